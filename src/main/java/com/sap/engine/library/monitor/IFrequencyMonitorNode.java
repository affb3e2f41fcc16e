package com.sap.engine.library.monitor;

/**
 * A performance monitor node that measures the frequency of events.
 */
public interface IFrequencyMonitorNode extends IPerformanceMonitorNode {

  /**
   * Reports the specified number of events to the FrequencyMonitorNode.
   */
  public void reportEvents(int number);

  /**
   * Returns the current frequency.
   */
  public double getFrequency();

  /**
   * Returns the max frequency.
   */
  public double getMaxFreqency();

  /**
   * Returns the min freqency.
   */
  public double getMinFrequency();
}
