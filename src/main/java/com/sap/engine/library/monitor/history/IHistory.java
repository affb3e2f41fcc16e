package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * The history of the values of a performance monitor node.
 */
public interface IHistory {

  /**
   * Adds a value that stands for one measurement.
   */
  public void update(Serializable value);

  /**
   * Adds a value that stands for the given number of measurements.
   */
  public void update(Serializable value, int counts);

  /**
   * Moves the entries of finished intervals on to the levels that keep them.
   */
  public void refresh();

  /**
   * Sets the averaging mode: 0 averages all values, 1 averages the interval averages.
   */
  public void setAveragingMode(int averagingMode);
}
