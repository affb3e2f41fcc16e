package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.List;

/**
 * class for holding history data in five minutes intervals
 *
 */
public class FiveMinutesHistory extends IntervalHistory implements Serializable{
	
	/**
	 * contained QuartersHistory
	 */
	private QuartersHistory quartersHistory;

	public FiveMinutesHistory() {
		
		// The interval fields and quartersHistory are set here, so they are in place before init()
		// runs.
		initFiveMinutesHistory();
		init();
	}


	protected void determineAggregationIndices(long timestamp) {
		
		// Passes this level's own interval of 5 minutes and the next level's interval of 15
		// minutes.
		determineAggregationIndices(timestamp, 5, 15);
	}


	protected void aggregate() {
		
		List aggregateCandidates = getAggregateCandidates();
		HistoryStatistics histStat = HistoryStatistics.getAggregatedHistoryStatistics(aggregateCandidates, averagingMode);
		// The result is null only for an unknown averaging mode, and then nothing is passed on.
		if (histStat != null) {
			quartersHistory.addEntry(histStat);
		}
	}



	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {

		this.averagingMode = averagingMode;
		// The mode is forwarded because aggregation assumes that all entries were built with the
		// same mode.
		quartersHistory.setAveragingMode(averagingMode);
	}

	/**
	 * returns the next longer interval used to store data
	 * 
	 * @return QuartersHistory
	 */
	public QuartersHistory getQuartersHistory() {
		return quartersHistory;
	}

	
	private void initFiveMinutesHistory() {
		
		intervalLengthInMinutes = 5;
		arrayLength = 6;
		// 6/2 - 1 = 2.
		counterComparator = arrayLength/2 - 1;
		
		
		this.quartersHistory = new QuartersHistory();
	}

}
