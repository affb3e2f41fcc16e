package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * A value together with the time at which it was obtained.
 */
public interface ITimedSerializable extends Serializable {

  /**
   * Returns the time at which the value was obtained, in milliseconds.
   */
  public long getTimeStamp();

  /**
   * Sets the time at which the value was obtained, in milliseconds.
   */
  public void setTimeStamp(long timeInMillis);

  /**
   * Returns the value.
   */
  public Serializable getValue();

  /**
   * Sets the value.
   */
  public void setValue(Serializable value);
}
