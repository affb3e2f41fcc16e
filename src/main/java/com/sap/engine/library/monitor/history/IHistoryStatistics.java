package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * interface for the accumulated history data of a certain time interval
 *
 */
public interface IHistoryStatistics extends Serializable {

	/**
	 * returns the beginning timestamp of the interval, in milliseconds
	 * 
	 * @return beginning timestamp
	 */
	public long getStartTimestamp();

	/**
	 * returns the length of the interval in minutes (1, 5, 15 or 60)
	 * 
	 * @return length of interval in minutes
	 */
	public int getTimeIntervalLength();

	/**
	 * returns the count of values during the interval
	 * 
	 * @return count of values
	 */
	public int getMeasurementCounts();

	/**
	 * returns the maximal value during the interval with the time it was reached
	 * 
	 * @return Extremum for maximal value, null if there was no value
	 */
	public IExtremum getMaximum();

	/**
	 * returns the minimal value during the interval with the time it was reached
	 * 
	 * @return Extremum for minimal value, null if there was no value
	 */
	public IExtremum getMinimum();

	/**
	 * returns the average value of the interval
	 * 
	 * @return average value
	 */
	public double getAverage();

	/**
	 * returns the standard deviation of the interval
	 * 
	 * @return standard deviation
	 */
	public double getStandardDeviation();
}
