package com.sap.engine.library.monitor;

/**
 * A performance monitor node that holds a boolean value and the times spent on true and false.
 */
public interface IBooleanMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets the value and credits the time since the last change to it.
   */
  public void setValue(boolean value);

  /**
   * Returns the current value.
   */
  public boolean getValue();

  /**
   * Sets whether a history is kept.
   */
  public void setKeepingHistory(boolean keepHistory);

  /**
   * Sets the color that the value false gives.
   */
  public void setColorForFalse(int color);

  /**
   * Returns the color that the value false gives.
   */
  public int getColorForFalse();

  /**
   * Sets the color that the value true gives.
   */
  public void setColorForTrue(int color);

  /**
   * Returns the color that the value true gives.
   */
  public int getColorForTrue();

  /**
   * Sets whether the value false alerts.
   */
  public void setAlertOnFalse(boolean alert);

  /**
   * Returns whether the value true alerts.
   */
  public boolean getAlertOnTrue();

  /**
   * Sets whether the value true alerts.
   */
  public void setAlertOnTrue(boolean alert);

  /**
   * Returns whether the value false alerts.
   */
  public boolean getAlertOnFalse();

  /**
   * Return the time in milliseconds for which this monitor node had value true
   */
  public long getTimeOnTrueInMilliseconds();

  /**
   * Return the time in milliseconds for which this monitor node had value false
   */
  public long getTimeOnFalseInMilliseconds();
}
