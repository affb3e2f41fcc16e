/*
 * Turns stored rows of BC_MON_AGREGATES into MonitorAgregation arrays, either for one aggregation
 * interval (optionally limited to a time window) or for several intervals in one query. The rows
 * come back in START_TIME order, and fromResultSet converts each one. Where the step from the
 * previous row spans more than one interval, it first adds placeholder entries built from a
 * timestamp alone, so callers get evenly spaced series. The conn field holds only the connection
 * of the latest getPreparedStatement call, and close releases that one.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

/**
 * Reads aggregates for one monitor from BC_MON_AGREGATES. Each query opens a new connection in
 * getPreparedStatement and closes it once the rows are read or the read fails.
 */
public class DBAgregationReader implements PersistentStorageReader {
	/**
	 * Set by getPreparedStatement and closed by close at the end of each read.
	 */
	private Connection conn;
	
	private DataSource ds;

	/**
	 * Keeps only rows lying wholly inside the window. For example, with start 1000, end 1600 and
	 * AGR_INTERVAL 60, a row at 1540 ends at 1600 and is kept, while a row at 1560 ends at 1620
	 * and is dropped.
	 */
	private static final String SQL_RETREIVE_AGREGATES_IN_TIMEFRAME = "SELECT " +				//$JL-SQL$
		"START_TIME, AVG_VALUE, STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS " +
		"FROM BC_MON_AGREGATES " +  
		"WHERE MONITOR_ID = ? AND AGR_INTERVAL = ? AND START_TIME >= ? AND (START_TIME + AGR_INTERVAL) <= ? "+ 
		"ORDER BY START_TIME";

	private static final String SQL_RETREIVE_AGREGATES = "SELECT " +				//$JL-SQL$
		"START_TIME, AVG_VALUE, STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS " +
		"FROM BC_MON_AGREGATES " +  
		"WHERE MONITOR_ID = ? AND AGR_INTERVAL = ? "+
		"ORDER BY START_TIME";
	
	/**
	 * AGR_INTERVAL is selected as column 7 so retreiveAllAgregations can route each row to its
	 * interval's list.
	 */
	private static final String SQL_RETREIVE_ALL_AGREGATES = "SELECT " +					//$JL-SQL$ 
					"START_TIME, AVG_VALUE, STD_DEVIATION, MIN_VALUE, MAX_VALUE, COUNTS, AGR_INTERVAL " +
					"FROM BC_MON_AGREGATES "+	"WHERE MONITOR_ID = ? " +
					"ORDER BY START_TIME";

	
	private static final String SQL_SELECT_MAX_ID_PREFIX = "SELECT MAX(ID) FROM ";					//$JL-SQL$


	public DBAgregationReader (DataSource ds) {
		this.ds = ds;
	}
	
	/**
	 * An interval of 0 selects the unbounded query, but startTime still seeds gap padding before
	 * the first row.
	 */
	public MonitorAgregation[] retreiveAgregations (int monitorId, int agrInterval, long startTime) throws SQLException {
		return retreiveAgregations (monitorId, agrInterval, startTime, 0);
	}

	public MonitorAgregation[] retreiveAgregations (int monitorId, int agrInterval, long startTime, long interval) throws SQLException {
		// Parameters 3 and 4 are bound below only for the windowed query.
		PreparedStatement ps = (interval == 0) ? getPreparedStatement (SQL_RETREIVE_AGREGATES)
								 :	  								   getPreparedStatement (SQL_RETREIVE_AGREGATES_IN_TIMEFRAME);
		
		long endTime = startTime + interval;
		List agregations = new ArrayList();
		// Seeding with startTime pads a gap between startTime and the first row; a startTime of 0
		// disables padding before the first row.
		long lastTimestamp = startTime;

		try {
			ps.setInt(1, monitorId);
			ps.setInt(2, agrInterval);
			
			if (interval > 0) {
				ps.setLong(3, startTime);
				ps.setLong(4, endTime);
			}
			ResultSet rs = ps.executeQuery();
		
			while (rs.next()) {
				lastTimestamp = fromResultSet (rs, agregations, monitorId, agrInterval, lastTimestamp);
			}
		
			rs.close();
			ps.close();
		} finally {
			// closing the connection also closes the statement and result set that a failure left open
			this.close();
		}

		// Placeholders sit in the array at their time positions, between the real rows.
		return (MonitorAgregation[])agregations.toArray(new MonitorAgregation[agregations.size()]);
	}

	/**
	 * Result index i belongs to agrIntervals[i]; duplicate entries share one list, so both
	 * positions get equal arrays.
	 */
	public MonitorAgregation[][] retreiveAllAgregations (int monitorId, int[] agrIntervals) throws SQLException {
		PreparedStatement retrAllAgr = getPreparedStatement (SQL_RETREIVE_ALL_AGREGATES);
		// Starts at 0 for each interval, so nothing is padded before its first row. Rows of all
		// intervals arrive interleaved in START_TIME order; each interval pads from its own last row.
		HashMap lastTimestamps = new HashMap();
		int intervalsAmount = agrIntervals.length;
		MonitorAgregation[][] allAgr = new MonitorAgregation[intervalsAmount][];
		HashMap agrMap = new HashMap();
		
		for (int i = 0; i < intervalsAmount; i++) {
			agrMap.put(new Integer(agrIntervals[i]), new ArrayList());
			lastTimestamps.put(new Integer(agrIntervals[i]), new Long(0));
		}
		
		try {
			retrAllAgr.setInt(1, monitorId);
			ResultSet rs = retrAllAgr.executeQuery();
			
			while (rs.next()) {
				// Column 7 selects both the target list and that interval's own last timestamp.
				Integer agrInterval = new Integer(rs.getInt(7));
				List agregs = (List)agrMap.get(agrInterval);
				
				long lastTimestamp = ((Long)lastTimestamps.get(agrInterval)).longValue();
				// The start time returned by fromResultSet becomes the reference for this
				// interval's next row.
				lastTimestamps.put(agrInterval, new Long(fromResultSet (rs, agregs, monitorId, agrInterval.intValue(), lastTimestamp)));
			}
			
			for (int i = 0; i < intervalsAmount; i++) {			
				List agregations = (List)agrMap.get(new Integer(agrIntervals[i]));
				MonitorAgregation[] agrResult = (MonitorAgregation[])agregations.toArray(new MonitorAgregation[agregations.size()]);
			
				allAgr[i] = agrResult;
			}

			rs.close();
			retrAllAgr.close();
		} finally {
			this.close();
		}

		return allAgr;
	}

	/**
	 * Copies columns 1 to 6 into a new aggregate, pads any gap before it, appends it, and returns
	 * its start time for the next call.
	 */
	private long fromResultSet(ResultSet rs, List agregs, int monitorId, int agrInterval, 
													long lastTimestamp) throws SQLException {

		MonitorAgregation agr = new MonitorAgregation (monitorId, agrInterval);
		long startTimestamp = rs.getLong(1);
		
		agr.setStartTimestamp (startTimestamp);
		agr.setAvgerage (rs.getDouble(2));
		agr.setStandardDeviation (rs.getDouble(3));
		agr.setMinimum (rs.getDouble(4));
		agr.setMaximum (rs.getDouble(5));
		agr.setMeasurementCounts (rs.getInt(6));
		
		// Padding happens only after a first timestamp is known, and only when the step from the
		// previous row exceeds the aggregation interval.
		if (lastTimestamp == 0 || (startTimestamp - lastTimestamp) <= agrInterval) {
			// do nothing.. it is correct place to set value;
			// if lastTimestamp == 0 we add nothing.
		} else {
			// Example: last 1000, new 1250, interval 60 gives placeholders at 1060, 1120 and 1180
			// before the row at 1250.
			addMissingEntries (agregs, lastTimestamp, startTimestamp, agrInterval);
		}
		
		agregs.add (agr);
		
		return startTimestamp;
	}
	
	private void addMissingEntries (List agregs, long lastTimestamp, long newTimestamp, int interval) {
		// Integer division truncates, so a step of 250 over 60 counts as 4 slots.
		int count = (int)((newTimestamp - lastTimestamp) / interval);
		
		// After the cap at 30, at most 29 placeholders are added for one gap.
		if (count > 30) {
			Logger.log("Too old aggregation found: " + new Date(lastTimestamp).toString());
			count = 30;
		}		
		
		// Starting at 1 and stopping before count skips both the previous row's slot and the new
		// row's slot.
		for (int i = 1; i < count; i++) {
			agregs.add (new MonitorAgregation(lastTimestamp + (i * interval)));
		}
	}

	/**
	 * If the first attempt fails, the error is logged, the connection is closed and one retry is
	 * made; a second failure propagates to the caller.
	 */
	public PreparedStatement getPreparedStatement (String sql) throws SQLException {
		PreparedStatement ps;
		try {
			conn = ds.getConnection();
					
			ps = conn.prepareStatement(sql);
		} catch (SQLException sqlEx) {
			Logger.log (sqlEx);
			this.close();

			conn = ds.getConnection();
						
			ps = conn.prepareStatement(sql);
		}
		return ps;		
	}
	
	public void close() {
		try {
			// Any exception, including one raised when no connection was ever set, is only logged.
			conn.close();
		} catch (Exception ex) {
			Logger.log (ex);
		}
	}
}
