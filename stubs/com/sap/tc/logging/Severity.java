/*
 * Stand-in for the logging API com.sap.tc.logging, which no registry serves; it hands on to
 * java.util.logging.
 */
package com.sap.tc.logging;

import java.util.logging.Level;

/**
 * The severities of log records.
 */
public class Severity {

  public static final int DEBUG = 500;
  public static final int INFO = 800;
  public static final int WARNING = 900;
  public static final int ERROR = 1000;

  /**
   * Returns the java.util.logging level of a severity.
   */
  static Level toLevel(int severity) {
    if (severity >= ERROR) return Level.SEVERE;
    if (severity >= WARNING) return Level.WARNING;
    if (severity >= INFO) return Level.INFO;
    return Level.FINE;
  }
}
