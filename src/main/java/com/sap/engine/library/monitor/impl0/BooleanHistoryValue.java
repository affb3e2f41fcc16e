package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IBooleanHistoryValue;
import com.sap.engine.library.monitor.ITimedSerializable;

import java.io.Serializable;

/**
 * Values of instances of this class represent the percentages
 * of the time interval of the history in which a <i>BooleanMonitorNode</i>
 * had the value <i>true</i>.
 * @!scope internal
 */

public class BooleanHistoryValue implements IBooleanHistoryValue, Serializable, ITimedSerializable {
 
  /**
   * Protected so BooleanPerformanceHistory can rewrite the counters in place.
   */
  protected long m_timeOnTrue;	  // The time in milliseconds for which this node had value true
  protected long m_timeOnFalse;   // The time in milliseconds for which this node had value false
  protected boolean m_value;
  protected long measuredTime; // measuring time of the event

  public BooleanHistoryValue(long timeOnTrue, long timeOnFalse, boolean value, long measuredTime) {
    m_timeOnTrue = timeOnTrue;
    m_timeOnFalse = timeOnFalse;
    m_value = value;
    this.measuredTime = measuredTime;
  }

  /**
   * Returns the time, in milliseconds, that the boolean value
   * was true during the duration of the history measurement
   * @!scope customer
   */
  public long getTimeOnTrue() {
    return m_timeOnTrue;
  }

  /**
   * Returns the time in milliseconds that the boolean value
   * was false during the duration of the history measurement
   * @!scope customer
   */
  public long getTimeOnFalse() {
   return m_timeOnFalse;
  }

  /**
   * Returns the percentage of the time of that the boolean value
   * was true during the duration of the history measurement
   * @!scope customer
   */
  public double getPercentageOnTrue() {
    // With no recorded time the value counts as fully true (100). Example: 3000 ms true and 1000
    // ms false gives 100.0 * 3000 / 4000 = 75.0; the 100.0 makes this floating-point division.
    long sum = m_timeOnTrue+m_timeOnFalse;
    if (sum == 0)
      return 100;
    else
      return 100.0 * m_timeOnTrue / sum;
  }

  /**
   * Returns the boolean value of the history measurement
   * @!scope customer
   */
  public boolean getBooleanValue() {
    return m_value;
  }

  public String toString() {
    if (m_value) return "true";
    else           return "false";
  }

  /**
   * Returns the time at which the value of this object was obtained.
   * This is a custom value and its resolution may be arbitrary.
   * @!scope internal
   */
  public long getTimeStamp() {
    return measuredTime;
  }

  public void setTimeStamp(long timeInMillis) {
    // No-op; the timestamp is fixed at construction.
    return; //ignore
  }

  public java.io.Serializable getValue() {
    return new Boolean(m_value);
  }

  /**
   * No-op; the value is fixed at construction.
   */
  public void setValue(java.io.Serializable value) {
    return; //ignore
  }
}
