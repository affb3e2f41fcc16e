package com.sap.engine.library.monitor;

/**
 * A performance monitor node that sums up values.
 */
public interface ICounterMonitorNode extends IPerformanceMonitorNode {

  /**
   * Adds the specified <code>value</code> to the current counter.
   */
  public void add(long value);

  /**
   * Resets the counter.
   */
  public void reset();

  /**
   * Returns the sum.
   */
  public long getSum();

  /**
   * Sets the counter to value
   */
  public void set(long value);
}
