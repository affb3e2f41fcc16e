package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.List;

/**
 * class for holding history data in one minute intervals
 *
 */
public class MinutesHistory extends IntervalHistory implements Serializable {
	
	/**
	 * contained FiveMinutesHistory
	 */
	private FiveMinutesHistory fiveMinutesHistory;
	
	
	/**
	 * Creating this history builds the whole chain of one-minute, five-minute, quarter and hour
	 * levels.
	 */
	public MinutesHistory() {
		
		initMinutesHistory();
		init();
	}


	protected void determineAggregationIndices(long timestamp) {
		
		// Passes this level's own interval of 1 minute and the next level's interval of 5 minutes.
		determineAggregationIndices(timestamp, 1, 5);
	}


	protected void aggregate() {
		
		List aggregateCandidates = getAggregateCandidates();
		HistoryStatistics histStat = HistoryStatistics.getAggregatedHistoryStatistics(aggregateCandidates, averagingMode);
		// The result is null only for an unknown averaging mode, and then nothing is forwarded.
		if (histStat != null) {
			fiveMinutesHistory.addEntry(histStat);
		}
	}

	/**
	 * sets the averaging mode
	 * 
	 * @param averagingMode
	 */
	public void setAveragingMode(int averagingMode) {
		
		this.averagingMode = averagingMode;
		// Keeps the mode equal on every level below.
		fiveMinutesHistory.setAveragingMode(averagingMode);
	}

	/**
	 * returns the next longer interval used to store data
	 * 
	 * @return fiveMinutesHistory
	 */
	public FiveMinutesHistory getFiveMinutesHistory() {
		
		return fiveMinutesHistory;
	}
	
	
	private void initMinutesHistory() {
		
		intervalLengthInMinutes = 1;
		arrayLength = 10;
		// 10/2 - 1 = 4.
		counterComparator = arrayLength/2 - 1;
		
		this.fiveMinutesHistory = new FiveMinutesHistory();
	}

}
