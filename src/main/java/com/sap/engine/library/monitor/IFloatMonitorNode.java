package com.sap.engine.library.monitor;

/**
 * A performance monitor node that holds a float value with its minimum and maximum.
 */
public interface IFloatMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets the current value and updates the min and max value if necessary.
   */
  public void setValue(float value);

  /**
   * Returns the current value.
   */
  public float getValue();

  /**
   * Returns the max value.
   */
  public float getMaxValue();

  /**
   * Returns the min value.
   */
  public float getMinValue();
}
