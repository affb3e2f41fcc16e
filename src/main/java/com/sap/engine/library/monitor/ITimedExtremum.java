package com.sap.engine.library.monitor;

/**
 * An extreme value together with the time at which it was reached.
 */
public interface ITimedExtremum {

  /**
   * Returns the extreme value.
   */
  public long getExtremum();

  /**
   * Sets the extreme value.
   */
  public void setExtremum(long extremum);

  /**
   * Returns the time at which the extreme value was reached, in milliseconds.
   */
  public long getTimeStamp();

  /**
   * Sets the time at which the extreme value was reached, in milliseconds.
   */
  public void setTimeStamp(long timeInMillis);
}
