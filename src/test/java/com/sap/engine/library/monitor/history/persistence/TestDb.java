/*
 * Builds one in-memory H2 database per instance, with the schema loaded from the classpath. It
 * gives the tests helpers to run SQL, add aggregate rows and read a first column as long values.
 * close resets the static entry points before closing the connection that keeps the database
 * alive.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.jdbcx.JdbcDataSource;

/**
 * An in-memory H2 database made from the shipped schema; it lives while conn is open.
 */
class TestDb {

	/**
	 * Counts instances so that each one gets its own database name and no test sees another test's
	 * rows.
	 */
	private static int count;

	final JdbcDataSource ds = new JdbcDataSource();

	final Connection conn;

	TestDb() throws SQLException {
		ds.setURL("jdbc:h2:mem:history" + (count++));
		conn = ds.getConnection();
		exec("RUNSCRIPT FROM 'classpath:/com/sap/engine/library/monitor/history/persistence/schema.sql'");
	}

	void exec(String sql) throws SQLException {
		Statement st = conn.createStatement();
		st.execute(sql);
		st.close();
	}

	/** inserts an aggregate of monitor 1 with average 5, deviation 1, minimum 2, maximum 8 and 3 values */
	void insert(int id, int monitorId, long start, int interval) throws SQLException {
		// Values go in column order: id, monitor, start and interval, then average, deviation,
		// minimum, maximum and count.
		exec("INSERT INTO BC_MON_AGREGATES VALUES (" + id + ", " + monitorId + ", " + start + ", " + interval + ", 5, 1, 2, 8, 3)");
	}

	long[] longs(String sql) throws SQLException {
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(sql);
		// The array grows by one slot per row, and an empty result gives a zero-length array.
		long[] values = new long[0];
		while (rs.next()) {
			long[] more = new long[values.length + 1];
			System.arraycopy(values, 0, more, 0, values.length);
			more[values.length] = rs.getLong(1);
			values = more;
		}
		st.close();
		return values;
	}

	/** resets the entry point and the id allocator and drops the database */
	void close() throws SQLException {
		HistoryPersistence.close();
		try {
			// Any SQLException from closing the allocator is ignored, so tests that never set it
			// up still reach conn.close.
			IDAllocator.instance().close();
		} catch (SQLException notInitialized) {
		}
		// The connection is closed last, after the entry points that may hold its data source.
		conn.close();
	}
}
