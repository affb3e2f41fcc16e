package com.sap.engine.library.monitor;

import com.sap.engine.library.monitor.history.IHistory;

/**
 * An attribute node whose values are turned into colors through thresholds, which can keep a
 * history of its values and alert when it turns red.
 */
public interface IPerformanceMonitorNode extends IMonitorNode {

  /**
   * Sets the thresholds without checking the current value against them.
   */
  public void setThresholds(IThresholds thresholds);

  /**
   * Returns the thresholds, or null if none are set.
   */
  public IThresholds getThresholds();

  /**
   * Sets the thresholds and checks the current value against them.
   */
  public void setThresholdsAndCheck(IThresholds thresholds);

  /**
   * Returns the unit of the values.
   */
  public String getUnit();

  /**
   * Sets the unit of the values; null is stored as an empty string.
   */
  public void setUnit(String unit);

  /**
   * Refreshes and returns the history, or returns null if no history is kept.
   */
  public IHistory getHistory();

  /**
   * Switches keeping a history on or off.
   * @param keepHistory true for keeping, false otherwise.
   * @param averagingMode averaging mode of a newly created history.
   * @param isPersistent true for a persistent history.
   */
  public void setKeepingHistory(boolean keepHistory, int averagingMode, boolean isPersistent);

  /**
   * Returns true if a history is kept.
   */
  public boolean isKeepingHistory();

  /**
   * Returns the type of the value that is relevant for alerts.
   */
  public int getAlertRelevantValueType();

  /**
   * Sets the type of the value that is relevant for alerts, 1 to 6.
   */
  public void setAlertRelevantValueType(int valueType) throws IllegalArgumentException;

  /**
   * Sets whether the node alerts when it turns red.
   */
  public void setAlertOnRed(boolean alert);

  /**
   * Returns whether the node alerts when it turns red.
   */
  public boolean getAlertOnRed();
}
