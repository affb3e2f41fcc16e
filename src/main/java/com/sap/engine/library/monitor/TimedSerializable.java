/*
 * Mutable holder of a value and its time stamp. The no-argument constructor leaves an empty entry
 * with a null value and time stamp 0, and the setters can replace either part later.
 */
package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * A value with its time stamp; an empty entry has no value and the time stamp 0.
 */
public class TimedSerializable implements ITimedSerializable {

  private long m_timeStamp = 0;
  private Serializable m_value = null;

  /**
   * Creates an empty entry.
   */
  public TimedSerializable() {
  }

  /**
   * Creates an entry with the given time stamp and value.
   */
  public TimedSerializable(long timeStamp, Serializable value) {
    m_timeStamp = timeStamp;
    m_value = value;
  }

  /**
   * @see ITimedSerializable#getTimeStamp()
   */
  public long getTimeStamp() { return m_timeStamp; }

  /**
   * @see ITimedSerializable#setTimeStamp(long)
   */
  public void setTimeStamp(long timeInMillis) { m_timeStamp = timeInMillis; }

  /**
   * @see ITimedSerializable#getValue()
   */
  public Serializable getValue() { return m_value; }

  /**
   * @see ITimedSerializable#setValue(Serializable)
   */
  public void setValue(Serializable value) { m_value = value; }

  /**
   * Returns the value as a string, or "" for an empty entry.
   */
  public String toString() {
    // The null check makes an empty entry print as an empty string instead of throwing a
    // NullPointerException; any other value prints through its own toString.
    return (m_value == null) ? "" : m_value.toString();
  }
}
