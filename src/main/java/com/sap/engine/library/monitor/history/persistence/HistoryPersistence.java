/*
 * Holds, in static fields, the monitor registry, the aggregate writer and the aggregate reader
 * that PersistentHistory fetches when it is created. init first releases whatever an earlier init
 * opened and then builds the objects in order: IDAllocator first, then the registry, the writer
 * and the reader. close flushes and closes them and sets the fields back to null. Both methods are
 * synchronized on the class, but the getters read the fields without that lock.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Entry point of the history persistence. Once init has run with a data source that holds the
 * tables of the shipped schema (resource
 * com/sap/engine/library/monitor/history/persistence/schema.sql), each PersistentHistory created
 * afterwards stores its entries in the database and reads back those stored before under the
 * same path and cluster node.
 */
public class HistoryPersistence {
	/**
	 * Name of the id counter table used by IDAllocator.
	 */
	public static final String ID_COUNTER_TABLE = "BC_MON_ID_COUNTER";

	private static MonitorRegistry registry;
	private static DBAgregationWriter writer;
	private static DBAgregationReader reader;
	/**
	 * This flag tracks whether IDAllocator was set up, so close only closes the allocator instance
	 * when init got that far.
	 */
	private static boolean allocatorInitialized = false;

	private HistoryPersistence () {
	}

	/**
	 * Closes what an earlier init opened, as close does, then initialises IDAllocator on the id
	 * counter table and creates the monitor registry, the writer and the reader that persistent
	 * histories use.
	 * 
	 * @param ds data source of the database holding the tables
	 * @param clusterNodeName name of this cluster node; the monitors are registered under it
	 * @throws HistoryPersistenceException if the database cannot be used
	 */
	public static synchronized void init (DataSource ds, String clusterNodeName) throws HistoryPersistenceException {
		// An earlier setup is released first, so calling init again does not leave its connections
		// open.
		close();
		try {
			IDAllocator.init(ds.getConnection(), ID_COUNTER_TABLE);
			// The flag is set as soon as the allocator exists, so a failure in the following steps
			// still closes it.
			allocatorInitialized = true;
			// The allocator and the registry each get their own connection from the data source.
			registry = new MonitorRegistry(ds.getConnection(), clusterNodeName);
			writer = new DBAgregationWriter(ds);
			reader = new DBAgregationReader(ds);
		} catch (SQLException sqex) {
			// On failure everything opened so far is closed and the fields are cleared, so the
			// getters return null and new histories stay in memory.
			close();
			throw new HistoryPersistenceException(sqex);
		} catch (HistoryPersistenceException hpex) {
			close();
			throw hpex;
		}
	}

	/**
	 * Writes the pending aggregates, closes the connections and forgets registry, writer and
	 * reader; persistent histories created afterwards keep their values in memory only.
	 */
	public static synchronized void close () {
		try {
			if (writer != null) {
				// The flush comes before close so that aggregates held back by the writer are
				// written and not lost.
				writer.flush();
				writer.close();
			}
		} catch (SQLException sqex) {
			Logger.log(sqex);
		}
		// A failure in the writer is only logged, so the registry and the allocator are still
		// closed and the fields are still cleared.
		try {
			if (registry != null) {
				registry.close();
			}
			if (allocatorInitialized) {
				IDAllocator.instance().close();
			}
		} catch (SQLException sqex) {
			Logger.log(sqex);
		}
		allocatorInitialized = false;
		registry = null;
		writer = null;
		reader = null;
	}

	/**
	 * Returns the monitor registry, or null before init.
	 */
	public static MonitorRegistry getMonitorRegistry () {
		return registry;
	}

	/**
	 * Returns the writer, or null before init.
	 */
	public static AgregationWriter getWriter () {
		return writer;
	}

	/**
	 * Returns the reader, or null before init.
	 */
	public static PersistentStorageReader getReader () {
		return reader;
	}
}
