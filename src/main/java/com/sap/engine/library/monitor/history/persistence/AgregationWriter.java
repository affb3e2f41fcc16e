package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * Stores aggregates of monitor values. Stored aggregates may be held back until flush.
 */
public interface AgregationWriter {

	/**
	 * Stores one aggregate.
	 * 
	 * @param monitorId id of the monitor (see MonitorRegistry)
	 * @param time start time of the aggregate in milliseconds
	 * @param interval length of the aggregation interval in milliseconds
	 * @param avgVal average value
	 * @param stdev standard deviation
	 * @param minVal minimal value
	 * @param maxVal maximal value
	 * @param counts count of measurements
	 */
	public void storeAgregate (int monitorId, long time, int interval, double avgVal, 
								double stdev, double minVal, double maxVal, int counts) throws SQLException;

	/**
	 * Deletes, for each interval, the aggregates that start before timestamp minus the
	 * persistence period of that interval.
	 * 
	 * @param intervals aggregation intervals in milliseconds
	 * @param persistencePeriods period to keep for each interval, in milliseconds
	 * @param timestamp current time in milliseconds
	 */
	public void deleteAgregations (int[] intervals, long[] persistencePeriods, long timestamp) throws SQLException;

	/**
	 * Writes the aggregates held back so far.
	 */
	public void flush () throws SQLException;

	/**
	 * Closes the storage.
	 */
	public void close () throws SQLException;
}
