package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.List;

/**
 * class for holding history data in quarter intervals
 *
 */
public class QuartersHistory extends IntervalHistory implements Serializable {

	/**
	 * contained HoursHistory
	 */
	private HoursHistory hoursHistory;

	
	
	public QuartersHistory() {
		
		// The interval fields and hoursHistory are set here, before init() runs.
		initQuartersHistory();
		init();
	}

	protected void determineAggregationIndices(long timestamp) {
		
		// Passes this level's own interval of 15 minutes and the next level's interval of 60
		// minutes.
		determineAggregationIndices(timestamp, 15, 60);
	}

	protected void aggregate() {
		
		List aggregateCandidates = getAggregateCandidates();
		HistoryStatistics histStat = HistoryStatistics.getAggregatedHistoryStatistics(aggregateCandidates, averagingMode);
		// The result is null only for an unknown averaging mode, and then hoursHistory receives
		// nothing.
		if (histStat != null) {
			hoursHistory.addEntry(histStat);
		}
	}

	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {
		this.averagingMode = averagingMode;
		// The mode is passed down so the hour level aggregates the same way.
		hoursHistory.setAveragingMode(averagingMode);
	}

	/**
	 * returns the next longer interval used to store data
	 * 
	 * @return hoursHistory
	 */
	public HoursHistory getHoursHistory() {
		return hoursHistory;
	}

	private void initQuartersHistory() {
		
		intervalLengthInMinutes = 15;
		arrayLength = 8;
		// 8/2 - 1 = 3.
		counterComparator = arrayLength/2 - 1;
		
		this.hoursHistory = new HoursHistory();
	}

}
