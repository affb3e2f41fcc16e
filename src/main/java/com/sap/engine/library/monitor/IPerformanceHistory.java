package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * The values of a monitor node for the last minutes, quarter hours and hours, most recent first.
 */
public interface IPerformanceHistory {

  /**
   * Returns the entries of the last minutes.
   */
  public ITimedSerializable[] getMinuteHistory();

  /**
   * Returns the entries of the last quarter hours.
   */
  public ITimedSerializable[] getQuarterHistory();

  /**
   * Returns the entries of the last hours.
   */
  public ITimedSerializable[] getHourHistory();

  /**
   * Updates the history with a new value.
   * @return true if a new minute entry has been written.
   */
  public boolean update(Serializable value);

  /**
   * Returns an XML string with the values of the history.
   */
  public String toXml();
}
