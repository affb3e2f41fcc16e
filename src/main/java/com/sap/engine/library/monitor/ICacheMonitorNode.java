package com.sap.engine.library.monitor;

/**
 * A performance monitor node that measures the usage of a cache.
 */
public interface ICacheMonitorNode extends IPerformanceMonitorNode {

  /**
   * Sets the max size of the cache.
   */
  public void setMaxSize(long maxSize);

  /**
   * Returns the max size
   */
  public long getMaxSize();

  /**
   * Sets the current usage of the cache.
   */
  public void setCurrentUsage(long size);

  /**
   * Returns the current usage.
   */
  public long getCurrentUsage();

  /**
   * Returns the current usage in % .
   */
  public double getCurrentUsageInPercent();

  /**
   * Returns the max usage in this session.
   */
  public long getMaxUsage();

  /**
   * Returns the max usage in this session in %
   */
  public double getMaxUsageInPercent();
}
