package com.sap.engine.library.monitor;

/**
 * A performance monitor node that holds a double value with its minimum and maximum.
 */
public interface IDoubleMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets the current value and updates the min, max value if necessary.
   */
  public void setValue(double value);

  /**
   * Returns the current value.
   */
  public double getValue();

  /**
   * Returns the max value.
   */
  public double getMaxValue();

  /**
   * Returns the min value.
   */
  public double getMinValue();
}
