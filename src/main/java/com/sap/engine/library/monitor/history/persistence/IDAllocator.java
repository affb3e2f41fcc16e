package com.sap.engine.library.monitor.history.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * This class is used for allocating IDs from the ID table.
 */
public class IDAllocator {
	/**
	 * Single shared instance on one static connection. Each table's counter row is locked with
	 * SELECT ... FOR UPDATE and released by commit.
	 */
	private static final IDAllocator instance = new IDAllocator();
	
	private static Connection conn;
	
	private static boolean initialized = false;
	
	private static String table;
	private static String SQL_LOCK_ROW;
	private static String SQL_UPDATE_ROW;
	private static String SQL_INSERT_ROW;
	
	private static final String LOCK_ROW_TEMPLATE_SQL =
					"SELECT COUNT_VALUES FROM {0} " + 											//$JL-SQL$
					"WHERE TABLE_NAME = ? FOR UPDATE";
	private static final String UPDATE_ROW_TEMPLATE_SQL = 
					"UPDATE {0} SET START_VALUE =?, COUNT_VALUES = ? " +						//$JL-SQL$
					"WHERE TABLE_NAME = ?";
	private static final String INSERT_ROW_TEMPLATE_SQL = 
					"INSERT INTO {0} (TABLE_NAME, START_VALUE, COUNT_VALUES) " +				//$JL-SQL$ 
					"VALUES (?, ?, ?)";

	
	private static PreparedStatement lockPs;
	private static PreparedStatement updatePs;
	
	private static final int DEF_RESERVE_AMOUNT = 100;
	
	
	private IDAllocator() {
	}
	
	public static void init (Connection conn, String tableName) throws SQLException {
		
		// A second init while the first connection is open closes the new connection and keeps
		// using the first one.
		if (initialized && !IDAllocator.conn.isClosed()) {
			conn.close();
			return; // Already instatiated. Currently singleton					
		} else {
					
			// With autocommit off, the row lock holds until the commit in setRangeValues.
			conn.setAutoCommit (false);
		
			IDAllocator.conn = conn;
			IDAllocator.table = tableName;
		
			Object[] args = new Object[] {tableName};
		
			// The table name is placed in the SQL text itself, not bound as a parameter.
			SQL_LOCK_ROW = MessageFormat.format(LOCK_ROW_TEMPLATE_SQL, args);
			lockPs = conn.prepareStatement(SQL_LOCK_ROW);
		
			SQL_UPDATE_ROW = MessageFormat.format(UPDATE_ROW_TEMPLATE_SQL, args);
			updatePs = conn.prepareStatement(SQL_UPDATE_ROW);
				
			SQL_INSERT_ROW = MessageFormat.format(INSERT_ROW_TEMPLATE_SQL, args);
	
			initialized = true;
		}
	}
	
	public static IDAllocator instance() throws SQLException {
		if (!initialized) {
			throw new SQLException ("ID allocation not initialized. DB connection is not available");
		}
		return instance;
	}
	
	
	/*
	 * This method allows the row to be inserted in monitoring
	 * history counter tables.
	 */
	private void insertRow (String tableName) throws SQLException {
		PreparedStatement insert = null;
		try {
			insert = conn.prepareStatement (SQL_INSERT_ROW);
			insert.setString (1, tableName);
			// A new counter row starts at START_VALUE 1 with COUNT_VALUES DEF_RESERVE_AMOUNT.
			insert.setInt (2, 1);
			insert.setInt (3, DEF_RESERVE_AMOUNT);

			insert.executeUpdate();
		} catch (SQLException sqex) {
			// maybe we have inserted the row. Then rows locked
			ResultSet rs = lockRow (tableName);
			// If the insert failed but the row can now be locked, the failure is swallowed;
			// otherwise it is rethrown.
			if (rs == null) throw sqex;
			rs.close ();
		} finally {
			if (insert != null) 
				try { insert.close(); } catch (SQLException ex) {}
		}
	}
	
	/*
	 * This method locks the row. The row is unlocked on commit/rollback.
	 * 
	 * Warning: this method is not thread-safe. It should be protected externally of multiple
	 *			method-invocations.
	 */
	private ResultSet lockRow (String tableName) throws SQLException {
		lockPs.clearParameters();
		
		lockPs.setString (1, tableName);
		ResultSet rs = lockPs.executeQuery();
		
		// On a hit the result set is returned open and positioned on the row, and the caller must
		// close it. No row gives null.
		if (rs.next()) {
			return rs;
		} else {
			rs.close();
			return null;
		}
	}
	
	/*
	 * Increments the id counter table for the number of reserve times
	 * and sets its values into an instance of IDRange class.
	 */
	public synchronized IDRange getRange (String tableName) throws SQLException {
		IDRange range = new IDRange(tableName);
		setRangeValues(range);
		return range;
	}
	
	/**
	 * Example: COUNT_VALUES 100 becomes START_VALUE 101 and COUNT_VALUES 200, and the range gets
	 * IDs 101 to 200. A fresh row therefore first hands out 101, skipping 1 to 100. The commit
	 * releases the row lock.
	 */
	public synchronized void setRangeValues(IDRange range) throws SQLException {
		String rangeTableName = range.getTableName();
		
		ResultSet rs = lockRow (rangeTableName);
		if (rs == null) {
			insertRow (rangeTableName);
			rs = lockRow (rangeTableName);
		}
		try {
			int reserved = rs.getInt(1);
		
			updateRow (rangeTableName, reserved+1, reserved+DEF_RESERVE_AMOUNT);
			commit();
					
			range.setId(reserved+1);
			range.setReserved(reserved+DEF_RESERVE_AMOUNT);
		} catch (SQLException sqex) {
			// releases the row lock
			conn.rollback();
			throw sqex;
		} finally {
			rs.close();
		}
	}
	
	private void updateRow (String tableName, int startValue, int countValues) throws SQLException {
		updatePs.clearParameters();
		
		updatePs.setInt (1, startValue);
		updatePs.setInt (2, countValues);
		updatePs.setString (3, tableName);
		
		updatePs.executeUpdate();
	}
	
	
	private void commit () throws SQLException {
		conn.commit();
	}
	
	/**
	 * Resets initialized, so init can run again; instance() throws until it does.
	 */
	public void close() throws SQLException {
		conn.close();
		initialized = false;
	}	
}
