/*
 * Extends History so that each entry its levels report through entryAdded is written by the writer
 * of HistoryPersistence. The constructor finds the monitor id for the path, type and unit, flushes
 * the writer, and reads every stored aggregate for the four interval lengths. It keeps each
 * aggregate as an entry of the matching level and only then takes the writer. If persistence is
 * not initialised, or the database fails, the writer field stays null and the history lives in
 * memory only.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

import com.sap.engine.library.monitor.history.Extremum;
import com.sap.engine.library.monitor.history.History;
import com.sap.engine.library.monitor.history.HistoryStatistics;

/**
 * History that keeps its values like History and also stores each entry its levels keep through
 * the writer of HistoryPersistence. On creation it reads back the aggregates stored before for
 * the same path and cluster node. Before HistoryPersistence.init has run it keeps its values in
 * memory only.
 */
public class PersistentHistory extends History {
	private static final int MILLIS_PER_MINUTE = 60000;

	/**
	 * Aggregation intervals in milliseconds, indexed by the interval code of HistoryStatistics.
	 */
	private static final int[] AGR_INTERVALS = new int[] {MILLIS_PER_MINUTE, 5*MILLIS_PER_MINUTE,
														  15*MILLIS_PER_MINUTE, 60*MILLIS_PER_MINUTE};

	/**
	 * The writer is transient, so it is not serialized; a null writer means nothing is stored.
	 */
	private transient AgregationWriter writer;
	private int monitorId;

	/**
	 * Creates the history of a monitor and shows the aggregates stored for it before.
	 * 
	 * @param path tree path of the monitor
	 * @param type type of the monitor
	 * @param unit unit of the monitor values
	 */
	public PersistentHistory (String path, int type, String unit) {
		super();
		
		// Held in a local variable and copied to the field only after the stored aggregates were
		// read, so a failure while reading leaves the field null.
		AgregationWriter writer = HistoryPersistence.getWriter();
		if (writer == null) {
			Logger.warning("Monitoring history persistence not initialized. History of " + path + " is kept in memory and not stored");
			return;
		}
		try {
			monitorId = HistoryPersistence.getMonitorRegistry().getMonitorId(path, type, unit);
			// rows still held back by the writer are written before reading
			writer.flush();
			
			// The outer index of the result matches the index into AGR_INTERVALS, which is also
			// the interval code passed on to toHistoryStatistics.
			MonitorAgregation[][] stored = HistoryPersistence.getReader().retreiveAllAgregations(monitorId, AGR_INTERVALS);
			for (int i = 0; i < stored.length; i++) {
				for (int j = 0; j < stored[i].length; j++) {
					keepEntry(toHistoryStatistics(stored[i][j], i));
				}
			}
			this.writer = writer;
		} catch (SQLException sqex) {
			Logger.log(sqex);
			Logger.warning("Monitoring history of " + path + " is kept in memory and not stored");
		}
	}

	/**
	 * Stores the entry through the writer. Entries without values are not stored.
	 */
	protected void entryAdded (HistoryStatistics entry) {
		// An entry with no measurements has no minimum or maximum, and skipping it also keeps
		// those getters from being dereferenced when they would return null.
		if (writer == null || entry.getMeasurementCounts() == 0) return;
		
		try {
			// The interval is converted from minutes to milliseconds, e.g. 15 * 60000 = 900000.
			writer.storeAgregate(monitorId, entry.getStartTimestamp(), entry.getTimeIntervalLength() * MILLIS_PER_MINUTE, 
								 entry.getAverage(), entry.getStandardDeviation(), 
								 entry.getMinimum().getValue(), entry.getMaximum().getValue(), entry.getMeasurementCounts());
		} catch (SQLException sqex) {
			Logger.log(sqex);
		}
	}

	/*
	 * The entry holds average and standard deviation as well as the sums they come from, so it
	 * reads and aggregates alike in both averaging modes.
	 */
	private HistoryStatistics toHistoryStatistics (MonitorAgregation agr, int intervalCode) {
		int counts = agr.getMeasurementCounts();
		double avg = agr.getAverage();
		double stdev = agr.getStandardDeviation();
		
		// The sums are rebuilt from average and population standard deviation: sum = avg * counts,
		// sum of squares = counts * (stdev² + avg²); e.g. counts 4, avg 3, stdev 1 give 12 and 40.
		// The casts hold because MonitorAgregation builds its extrema as Extremum or returns null.
		return new HistoryStatistics(agr.getStartTimestamp(), intervalCode, 1, counts, 
									 (Extremum)agr.getMinimum(), (Extremum)agr.getMaximum(), 
									 avg * counts, counts * (stdev * stdev + avg * avg), avg, stdev);
	}
}
