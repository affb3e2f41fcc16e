/*
 * Stand-in for the logging API com.sap.tc.logging, which no registry serves; it hands on to
 * java.util.logging.
 */
package com.sap.tc.logging;

import java.util.logging.Handler;

/**
 * The base of the destinations that a location writes to.
 */
public abstract class Log {

  /**
   * The handler that writes the records.
   */
  protected Handler handler;

  /**
   * Sets the formatter of the records.
   */
  public void setFormatter(Formatter formatter) {
    handler.setFormatter(formatter);
  }

  /**
   * Closes the destination.
   */
  public void close() {
    handler.close();
  }
}
