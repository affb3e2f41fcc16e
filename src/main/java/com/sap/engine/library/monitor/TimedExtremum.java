/*
 * Mutable pair of an extreme long value and the time in milliseconds when it was reached; the
 * setters store whatever they are given.
 */
package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * An extreme value with the time at which it was reached.
 */
public class TimedExtremum implements ITimedExtremum, Serializable {

  /**
   * Both fields start at 0, so an entry that was never set reads as value 0 at time 0.
   */
  private long m_extremum = 0;
  private long m_timeStamp = 0;

  /**
   * @see ITimedExtremum#getExtremum()
   */
  public long getExtremum() { return m_extremum; }

  /**
   * @see ITimedExtremum#setExtremum(long)
   */
  public void setExtremum(long extremum) { m_extremum = extremum; }

  /**
   * @see ITimedExtremum#getTimeStamp()
   */
  public long getTimeStamp() { return m_timeStamp; }

  /**
   * @see ITimedExtremum#setTimeStamp(long)
   */
  public void setTimeStamp(long timeInMillis) { m_timeStamp = timeInMillis; }
}
