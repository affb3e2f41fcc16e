package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPoolMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * This class provides functionality to hold and provide data for pools.
 * The history of the pool monitor holds the usage in percent, i.e. the
 * relation of the currently used objects to the maximum pool size.
 */
public class PoolMonitorNode extends PerformanceMonitorNode implements  IPoolMonitorNode {

  /**
   * Creates an instance of a PoolMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public PoolMonitorNode(String name) throws  InvalidNameException {
     super(name);
  }
    
  /**
   * Allows for the setting of the maximum pool size.
   * The usage of the pool is recalculated.
   */
  public void setMaxPoolSize(int size) {
        
    // Changing the maximum changes the percentage, so usage is recalculated. That also runs the
    // threshold check and writes a history entry.
    m_maxPoolSize = size;
    m_lastChangeDate = System.currentTimeMillis();

    calculateUsage();
  }
  /**
   * Returns the maximum pool size
   */
  public int getMaxPoolSize() {
    return m_maxPoolSize;
  }

  /**
   * Set current pool size.
   */
  public void setCurrentPoolSize(int size) {
    // The current pool size does not enter the usage, so no recalculation happens here.
    m_currentPoolSize = size;
    m_lastChangeDate = System.currentTimeMillis();
  }

  /**
   * Get current pool size.
   */
  public int getCurrentPoolSize() {
    return m_currentPoolSize;
  }

  /**
   * If number of objects which are currently used in this pool monitor node
   * changed then this method must be called to inform the monitor node about this change.
   */
  public void setNumberOfCurrentUsedObjects(int number) {
    m_numberOfCurrentUsedObjects = number;
    // The first count seeds the minimum, which would otherwise stay at its initial 0.
    if (!hasReportedValue)
      m_minNumberOfCurrentUsedObjects = number;
    hasReportedValue = true;
    m_lastChangeDate = System.currentTimeMillis();
    // Each call updates the extrema, checks thresholds and, if history is kept, writes a history
    // entry.
    calculateUsage();
  }

  /**
   * Returns number of objects which are currently used in this pool.
   */
  public int getNumberOfCurrentUsedObjects() {
    return m_numberOfCurrentUsedObjects;
  }

  /**
   * Returns the maximum number of current used objects in this pool.
   */
  public int getMaxNumberOfCurrentUsedObjects() {
    return m_maxNumberOfCurrentUsedObjects;
  }

  /**
   * Return the minimum number of current used objects in this pool.
   */
  public int getMinNumberOfCurrentUsedObjects() {
    return m_minNumberOfCurrentUsedObjects;
  }

  /**
   * Define minimum pool size of a pool monitor node
   */
  public void setMinPoolSize
  (int size) {
    m_minPoolSize = size;
    m_lastChangeDate = System.currentTimeMillis();
  }

  /**
   * Get the minimum pool size value.
   */
  public int getMinPoolSize() {
    return m_minPoolSize;
  }

  /**
   * Set the initial pool size
   */
  public void setInitialPoolSize(int size) {
    m_initialPoolSize = size;
    m_lastChangeDate = System.currentTimeMillis();
  }

  /**
   * Get initial pool size
   */
  public int getInitialPoolSize() {
    return m_initialPoolSize;
  }

  /**
   * Set increment size
   */
  public void setIncrementSize(int size) {
    m_incrementSize = size;
    m_lastChangeDate = System.currentTimeMillis();
  }

  /**
   * Get increment size
   */
  public int getIncrementSize() {
    return m_incrementSize;
  }

  /**
   * Returns the typ of the node.
   */
  public int getTyp() {
    // Type code of pool monitor nodes.
    return 8;
  }

  /**
   * Returns an XML String with the attributes of the pool monitor node.
   */
  protected String buildXmlAttributes() {
    
    String pattr = "<attributes>";
    
    pattr += getAttributeString("maxPoolSize", m_maxPoolSize );
    
    pattr += getAttributeString("minPoolSize", m_minPoolSize );

    pattr += getAttributeString("currentPoolSize", m_currentPoolSize );
    
    pattr += getAttributeString("numberOfCurrentUsedObjects", m_numberOfCurrentUsedObjects );
    
    pattr += getAttributeString("initialPoolSize", m_initialPoolSize );

    pattr += getAttributeString("incrementSize", m_incrementSize);
    pattr += "</attributes>";
    return( pattr );
  }
  
  /**
   * Sends an alert with an empty message. Called when the color of the
   * monitor has changed to red.
   */
  protected void alert () {
    alert("");
  }
  
  /**
   * Calculates the current pool usage
   */
  protected void calculateUsage() {
      
    // The maximum field starts at 0, so the first positive count becomes the maximum.
    if (m_numberOfCurrentUsedObjects > m_maxNumberOfCurrentUsedObjects) {
      m_maxNumberOfCurrentUsedObjects = m_numberOfCurrentUsedObjects;
    }

    // The minimum field is seeded with the first count in setNumberOfCurrentUsedObjects.
    if (m_numberOfCurrentUsedObjects < m_minNumberOfCurrentUsedObjects) {
      m_minNumberOfCurrentUsedObjects = m_numberOfCurrentUsedObjects;
    }

    // A zero maximum would make the double division yield Infinity or NaN, so usage is reported as
    // 0 instead.
    if (m_maxPoolSize == 0) {
       m_currentUsageInPercent = 0;
    } else {
      // For example, 15 used of 60 gives 25.0. The result is not clamped, so 90 used of 60 gives
      // 150.0.
      m_currentUsageInPercent = ((double) m_numberOfCurrentUsedObjects *
                 100) / m_maxPoolSize;
    }
    
    // Now we have to check if thresholds have to send alerts.
    checkThresholds(m_currentUsageInPercent);

    //insert the last value
    if (isKeepingHistory()) {
      // history is non-null whenever isKeepingHistory() is true, because setKeepingHistory creates
      // it in the same call that sets the flag.
      history.update(new Double(m_currentUsageInPercent));
    }
  }

  /**
   * Get value for performance history.
   * @return value for performance history as usage in percent
   */
  protected Serializable getValueForPerformanceHistory() {
    return new Double(m_currentUsageInPercent);
  }

  /**
   * Returns the most significant monitor value.
   * @return String Contains the current pool size and the unit
   */
   public String getMostSignificantValueAsString() {
    // Shows the current pool size, not the usage, with the unit appended without a separator. For
    // example, 12 and "conn" give "12conn".
    return  new Integer( m_currentPoolSize ).toString() + getUnit();
   }

   public void setThresholdsAndCheck(IThresholds thresholds) {
    super.setThresholds(thresholds);
    // Re-evaluates the colour for the stored usage without adding a history entry.
    super.checkThresholds(m_currentUsageInPercent);
   }
   
   /**
   * The maximum size of the pool
   */
  protected int m_maxPoolSize;
  /**
   * The current size of the pool
   */
  protected int m_currentPoolSize;
  
  /**
   * Number of objects which are currently used in this pool.
   */
  protected int m_numberOfCurrentUsedObjects;
  
  /* Holds the maximum number of objects which are currently used in this pool.
   */
  protected int m_maxNumberOfCurrentUsedObjects;
  
  /**
   * Holds the minimum number of objects which are currently used in this pool.
   */
  protected int m_minNumberOfCurrentUsedObjects;
  
  /**
   * Hold minimum pool size
   */
  protected int m_minPoolSize;
  
  /**
   * Hold initial pool size
   */
  protected int m_initialPoolSize;
  
  /**
   * Hold increment size
   */
  protected int m_incrementSize;
  
  /**
   * Hold current usage in percent
   */
  protected double m_currentUsageInPercent;
}
