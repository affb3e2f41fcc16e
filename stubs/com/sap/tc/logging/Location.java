/*
 * Stand-in for the logging API com.sap.tc.logging, which no registry serves; it hands on to
 * java.util.logging: a location is the logger of its name.
 */
package com.sap.tc.logging;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A named place in the code that traces are written for.
 */
public class Location {

  private final Logger logger;

  private Location(String name) {
    logger = Logger.getLogger(name);
  }

  /**
   * Returns the location of the given name.
   */
  public static Location getLocation(String name) {
    return new Location(name);
  }

  /**
   * Returns the location of the given class.
   */
  public static Location getLocation(Class c) {
    return new Location(c.getName());
  }

  /**
   * Writes the records of this location and of the locations below it to the log too.
   */
  public void addLog(Log log) {
    logger.addHandler(log.handler);
  }

  /**
   * Stops writing the records of this location to the log.
   */
  public void removeLog(Log log) {
    logger.removeHandler(log.handler);
  }

  public boolean beDebug() { return logger.isLoggable(Level.FINE); }
  public boolean beInfo() { return logger.isLoggable(Level.INFO); }
  public boolean beWarning() { return logger.isLoggable(Level.WARNING); }
  public boolean beError() { return logger.isLoggable(Level.SEVERE); }

  public void debugT(String msg) { logger.log(Level.FINE, msg); }
  public void debugT(String msg, Object[] args) { log(Level.FINE, msg, args); }
  public void infoT(String msg) { logger.log(Level.INFO, msg); }
  public void infoT(String msg, Object[] args) { log(Level.INFO, msg, args); }
  public void warningT(String msg) { logger.log(Level.WARNING, msg); }
  public void warningT(String msg, Object[] args) { log(Level.WARNING, msg, args); }
  public void errorT(String msg) { logger.log(Level.SEVERE, msg); }
  public void errorT(String msg, Object[] args) { log(Level.SEVERE, msg, args); }

  /**
   * Traces a throwable that was caught.
   */
  public void catching(Throwable t) {
    logger.log(Level.WARNING, "caught " + t, t);
  }

  /**
   * Traces a throwable with a message at the given severity.
   */
  public void traceThrowableT(int severity, String msg, Throwable t) {
    logger.log(Severity.toLevel(severity), msg, t);
  }

  private void log(Level level, String msg, Object[] args) {
    if (logger.isLoggable(level))
      logger.log(level, MessageFormat.format(msg, args));
  }
}
