package com.sap.engine.library.monitor;

/**
 * A performance monitor node that holds an int value with its minimum and maximum.
 */
public interface IIntegerMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets the current value and updates the min and max value if necessary.
   */
  public void setValue(int value);

  /**
   * Returns the current value.
   */
  public int getValue();

  /**
   * Returns the max value.
   */
  public ITimedExtremum getMaxValue();

  /**
   * Returns the min value.
   */
  public ITimedExtremum getMinValue();
}
