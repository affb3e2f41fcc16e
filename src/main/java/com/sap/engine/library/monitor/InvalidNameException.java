/*
 * Checked exception for a monitor node name that is null or empty; it carries no message.
 */
package com.sap.engine.library.monitor;

/**
 * Thrown when a monitor node is given a null or empty name.
 */
public class InvalidNameException extends MonitorException {

  /**
   * Creates an exception without a message.
   */
  public InvalidNameException() {
    super();
  }
}
