/*
 * Checked base exception for monitor nodes; InvalidNameException extends it, and the state node's
 * setState declares it.
 */
package com.sap.engine.library.monitor;

/**
 * Thrown when a monitor node can't take a value.
 */
public class MonitorException extends Exception {

  /**
   * Creates an exception without a message.
   */
  public MonitorException() {
    super();
  }

  /**
   * Creates an exception with the given message.
   */
  public MonitorException(String message) {
    super(message);
  }
}
