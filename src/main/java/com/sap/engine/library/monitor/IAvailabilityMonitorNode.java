package com.sap.engine.library.monitor;

/**
 * A performance monitor node that measures the availability of a resource.
 */
public interface IAvailabilityMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets whether the resource is available and recomputes the availability.
   */
  public void setValue(boolean value);

  /**
   * Returns whether the resource is available.
   */
  public boolean getValue();

  /**
   * Return the time in milliseconds for which this monitor node had value true
   */
  public long getTimeOnTrueInMilliseconds();

  /**
   * Return the time in milliseconds for which this monitor node had value false
   */
  public long getTimeOnFalseInMilliseconds();

  /**
   * Returns the availability in percent.
   */
  public double getAvailability();
}
