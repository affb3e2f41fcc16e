package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * Reads stored aggregates of monitor values.
 */
public interface PersistentStorageReader {

	/**
	 * Reads all aggregates of a monitor and aggregation interval, padding gaps from startTime.
	 * 
	 * @param monitorId id of the monitor
	 * @param agrInterval aggregation interval in milliseconds
	 * @param startTime time to pad from, in milliseconds
	 * @return the aggregates in time order
	 */
	public MonitorAgregation[] retreiveAgregations (int monitorId, int agrInterval, long startTime) throws SQLException;

	/**
	 * Reads the aggregates of a monitor and aggregation interval that lie within startTime and
	 * startTime + interval; interval 0 reads all of them.
	 * 
	 * @param monitorId id of the monitor
	 * @param agrInterval aggregation interval in milliseconds
	 * @param startTime beginning of the time window in milliseconds
	 * @param interval length of the time window in milliseconds, or 0
	 * @return the aggregates in time order
	 */
	public MonitorAgregation[] retreiveAgregations (int monitorId, int agrInterval, long startTime, long interval) throws SQLException;

	/**
	 * Reads all aggregates of a monitor, one array for each of the given aggregation intervals.
	 * 
	 * @param monitorId id of the monitor
	 * @param agrIntervals aggregation intervals in milliseconds
	 * @return the aggregates of agrIntervals[i] in time order at index i
	 */
	public MonitorAgregation[][] retreiveAllAgregations (int monitorId, int[] agrIntervals) throws SQLException;
}
