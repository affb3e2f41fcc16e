package com.sap.engine.library.monitor;

/**
 * A performance monitor node that measures the rate of successful tries.
 */
public interface IQualityRateMonitorNode extends IPerformanceMonitorNode {

  /**
   * Adds total and successful tries to the existing ones.
   */
  public void addTries(long totalTries, long successfulTries);

  /**
   * Sets the total and successful tries as absolute values.
   */
  public void resetTries(long totalTries, long successfulTries);

  /**
   * Returns the current quality rate.
   */
  public double getCurrentQualityRate();

  /**
   * Returns the average quality rate.
   */
  public double getAverageQualityRate();

  /**
   * Returns the total tries in the quality rate method.
   */
  public long getTotalTries();

  /**
   * Returns the successful tries in the quality rate method.
   */
  public long getSuccessfulTries();

  /**
   * Returns the minimum quality rate.
   */
  public double getMinQualityRate();

  /**
   * Returns the maximum quality rate.
   */
  public double getMaxQualityRate();
}
