/*
 * Checked exception that HistoryPersistence.init throws when setting up the database fails.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * Thrown when the history persistence cannot be set up; wraps the SQLException that caused it.
 */
public class HistoryPersistenceException extends Exception {

	/**
	 * Creates an exception for the given SQLException.
	 * 
	 * @param cause the SQLException that caused it
	 */
	public HistoryPersistenceException (SQLException cause) {
		// The message is copied from the SQLException, and the SQLException itself is kept as the
		// cause.
		super(cause.getMessage(), cause);
	}
}
