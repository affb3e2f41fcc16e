/*
 * Holds one aggregate read back from storage and serves it through IHistoryStatistics. The reader
 * fills it through the setters, and PersistentHistory converts it into a HistoryStatistics.
 * Interval lengths are kept in milliseconds and turned into minutes only for
 * getTimeIntervalLength. Minimum and maximum are boxed, so null marks an aggregate that has no
 * values, such as one made by the start-time constructor to fill a gap.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.engine.library.monitor.history.Extremum;
import com.sap.engine.library.monitor.history.IExtremum;
import com.sap.engine.library.monitor.history.IHistoryStatistics;

/**
 * One aggregate of a monitor as stored in BC_MON_AGREGATES. The aggregation interval is kept in
 * milliseconds. An aggregate made from a start time only stands for an interval without values.
 */
public class MonitorAgregation implements IHistoryStatistics {
	private static final int MILLIS_PER_MINUTE = 60000;

	private int monitorId;
	/**
	 * The interval is in milliseconds and held in an int; 60 minutes is 3600000, well within
	 * range.
	 */
	private int interval;
	private long startTimestamp;
	private double average;
	private double standardDeviation;
	/**
	 * These stay null until their setters run, and the extremum getters then return null.
	 */
	private Double minimum;
	private Double maximum;
	private int counts;

	/**
	 * Creates an aggregate of a monitor.
	 * 
	 * @param monitorId id of the monitor
	 * @param interval aggregation interval in milliseconds
	 */
	public MonitorAgregation (int monitorId, int interval) {
		this.monitorId = monitorId;
		this.interval = interval;
	}

	/**
	 * Creates an aggregate without values, which fills a gap.
	 * 
	 * @param startTimestamp start time in milliseconds
	 */
	public MonitorAgregation (long startTimestamp) {
		// Monitor id, interval and counts stay 0, and minimum and maximum stay null.
		this.startTimestamp = startTimestamp;
	}

	/**
	 * Returns the id of the monitor.
	 */
	public int getMonitorId () {
		return monitorId;
	}

	/**
	 * Returns the aggregation interval in milliseconds.
	 */
	public int getInterval () {
		return interval;
	}

	/**
	 * Sets the start time in milliseconds.
	 */
	public void setStartTimestamp (long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	/**
	 * @see IHistoryStatistics#getStartTimestamp()
	 */
	public long getStartTimestamp () {
		return startTimestamp;
	}

	/**
	 * @see IHistoryStatistics#getTimeIntervalLength()
	 */
	public int getTimeIntervalLength () {
		// Integer division, e.g. 300000 / 60000 = 5 minutes.
		return interval / MILLIS_PER_MINUTE;
	}

	/**
	 * Sets the average value.
	 */
	public void setAvgerage (double average) {
		this.average = average;
	}

	/**
	 * @see IHistoryStatistics#getAverage()
	 */
	public double getAverage () {
		return average;
	}

	/**
	 * Sets the standard deviation.
	 */
	public void setStandardDeviation (double standardDeviation) {
		this.standardDeviation = standardDeviation;
	}

	/**
	 * @see IHistoryStatistics#getStandardDeviation()
	 */
	public double getStandardDeviation () {
		return standardDeviation;
	}

	/**
	 * Sets the minimal value.
	 */
	public void setMinimum (double minimum) {
		this.minimum = new Double(minimum);
	}

	/**
	 * Returns the minimal value, timed at the start of the interval; null if none was set.
	 * 
	 * @see IHistoryStatistics#getMinimum()
	 */
	public IExtremum getMinimum () {
		// A stored aggregate carries no time for its extremum, so the start of the interval stands
		// in as the timestamp.
		return (minimum == null) ? null : new Extremum(minimum.doubleValue(), startTimestamp);
	}

	/**
	 * Sets the maximal value.
	 */
	public void setMaximum (double maximum) {
		this.maximum = new Double(maximum);
	}

	/**
	 * Returns the maximal value, timed at the start of the interval; null if none was set.
	 * 
	 * @see IHistoryStatistics#getMaximum()
	 */
	public IExtremum getMaximum () {
		return (maximum == null) ? null : new Extremum(maximum.doubleValue(), startTimestamp);
	}

	/**
	 * Sets the count of measurements.
	 */
	public void setMeasurementCounts (int counts) {
		this.counts = counts;
	}

	/**
	 * @see IHistoryStatistics#getMeasurementCounts()
	 */
	public int getMeasurementCounts () {
		return counts;
	}
}
