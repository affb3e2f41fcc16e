package com.sap.engine.library.monitor;

/**
 * A performance monitor node that measures the usage of a pool.
 */
public interface IPoolMonitorNode extends IPerformanceMonitorNode {

  /**
   * Allows for the setting of the maximum pool size.
   */
  public void setMaxPoolSize(int size);

  /**
   * Returns the maximum pool size
   */
  public int getMaxPoolSize();

  /**
   * Set current pool size.
   */
  public void setCurrentPoolSize(int size);

  /**
   * Get current pool size.
   */
  public int getCurrentPoolSize();

  /**
   * Sets the number of objects which are currently used in this pool.
   */
  public void setNumberOfCurrentUsedObjects(int number);

  /**
   * Returns number of objects which are currently used in this pool.
   */
  public int getNumberOfCurrentUsedObjects();

  /**
   * Returns the maximum number of current used objects in this pool.
   */
  public int getMaxNumberOfCurrentUsedObjects();

  /**
   * Return the minimum number of current used objects in this pool.
   */
  public int getMinNumberOfCurrentUsedObjects();

  /**
   * Define minimum pool size of a pool monitor node
   */
  public void setMinPoolSize(int size);

  /**
   * Get the minimum pool size value.
   */
  public int getMinPoolSize();

  /**
   * Set the initial pool size
   */
  public void setInitialPoolSize(int size);

  /**
   * Get initial pool size
   */
  public int getInitialPoolSize();

  /**
   * Set increment size
   */
  public void setIncrementSize(int size);

  /**
   * Get increment size
   */
  public int getIncrementSize();
}
