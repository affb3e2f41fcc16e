package com.sap.engine.library.monitor;

/**
 * A performance monitor node that measures the average duration of events.
 */
public interface IDurationMonitorNode extends IPerformanceMonitorNode {

  /**
   * Adds a number of events and the time they took.
   */
  public void increment(long incrementalNumber, long incrementalTime);

  /**
   * Sets the total number of events and their total time.
   */
  public void set(long totalNumber, long totalTime);

  /**
   * Returns the average duration of the last increment.
   */
  public double getCurrentDuration();

  /**
   * Returns the average duration of all events.
   */
  public double getAverageDuration();

  /**
   * Returns the total number of events.
   */
  public long getTotalNumber();

  /**
   * Returns the total time of all events.
   */
  public long getTotalTime();
}
