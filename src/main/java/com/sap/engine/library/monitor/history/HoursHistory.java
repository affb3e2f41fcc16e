package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * class for holding history data in hour intervals
 *
 */
public class HoursHistory extends IntervalHistory implements Serializable {

	public HoursHistory() {
		
		initHoursHistory();
		init();
	}

	/**
	 * This is the last level, so entries are kept but not aggregated further.
	 */
	protected void determineAggregationIndices(long timestamp) {// no longer interval to aggregate into
	}

	protected void aggregate() {// no longer interval to aggregate into

	}

	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {
		// There is no further level to forward the mode to.
		this.averagingMode = averagingMode;
	}

	private void initHoursHistory() {
	
		intervalLengthInMinutes = 60;
		arrayLength = 24;
		// 24/2 - 1 = 11.
		counterComparator = arrayLength/2 - 1;	
	}

}
