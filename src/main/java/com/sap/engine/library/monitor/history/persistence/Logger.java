/*
 * Sends the trace messages and caught throwables of the history persistence to a single logging
 * location.
 */
package com.sap.engine.library.monitor.history.persistence;

import com.sap.tc.logging.Location;

/**
 * Writes the traces of the history persistence to the location of this package.
 */
public class Logger {
	/**
	 * One location, named after the package, is shared by all callers.
	 */
	private static final Location loc = Location.getLocation("com.sap.engine.library.monitor.history.persistence");

	/**
	 * Traces an informational message.
	 */
	public static void log (String msg) {
		loc.infoT(msg);
	}

	/**
	 * Traces a caught throwable.
	 */
	public static void log (Throwable t) {
		loc.catching(t);
	}

	/**
	 * Traces a warning.
	 */
	public static void warning (String msg) {
		loc.warningT(msg);
	}

	/**
	 * Traces an error.
	 */
	public static void error (String msg) {
		loc.errorT(msg);
	}
}
