package com.sap.engine.library.monitor;

/**
 * A history entry of a boolean monitor node.
 */
public interface IBooleanHistoryValue {

  /**
   * Returns the time in milliseconds for which the value was true.
   */
  public long getTimeOnTrue();

  /**
   * Returns the time in milliseconds for which the value was false.
   */
  public long getTimeOnFalse();

  /**
   * Returns the percentage of the time for which the value was true.
   */
  public double getPercentageOnTrue();

  /**
   * Returns the boolean value.
   */
  public boolean getBooleanValue();
}
