package com.sap.engine.library.monitor;

/**
 * A performance monitor node that holds a long value with its minimum and maximum.
 */
public interface ILongMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets the current value and updates min and max value if necessary.
   */
  public void setValue(long value);

  /**
   * Returns the current value.
   */
  public long getValue();

  /**
   * Returns the max value.
   */
  public long getMaxValue();

  /**
   * Returns the min value.
   */
  public long getMinValue();
}
