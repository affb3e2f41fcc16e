package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ICacheMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Tracks cache usage against a maximum size. The percent fields hold fractions (0.25 means 25%),
 * and every getter, XML attribute and threshold check multiplies them by 100.
 */
public class CacheMonitorNode extends PerformanceMonitorNode implements ICacheMonitorNode {

  protected long m_currentUsage;
  protected long m_maxSize;
  protected long m_maxUsage;
  protected double m_currentUsageInPercent;
  protected double m_maxUsageInPercent;

  /**
   * Creates a CacheMonitorNode with the specified name.
   *
   * @param name the name of the CacheMonitorNode
   */
  public CacheMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Creates a CacheMonitorNode with the specified name and the specified max size.
   *
   * @param name the name of the CacheMonitorNode
   * @param maxsize the max size
   */
  public CacheMonitorNode(String name, long maxsize) throws InvalidNameException {
    super(name);
    // The max size is stored without calling calculatePercent, so both percent fields stay 0 until
    // the first setter call.
    m_maxSize = maxsize;
  }

  /**
   * Sets the max size of the cache.
   *
   * @param maxSize the max size
   */
  public void setMaxSize(long maxSize) {
    m_maxSize = maxSize;
    m_lastChangeDate = System.currentTimeMillis();
    calculatePercent();
  }

  /**
   * Returns the max size
   *
   * @return the max size
   */
  public long getMaxSize() {
    return m_maxSize;
  }

  /**
   * Sets the current usage of the cache.
   *
   * @param size the current size
   */
  public void setCurrentUsage(long size) {
    m_currentUsage = size;
    m_lastChangeDate = System.currentTimeMillis();
    calculatePercent();
  }

  /**
   * Returns the current usage.
   *
   * @return the current usage
   */
  public long getCurrentUsage() {
    return m_currentUsage;
  }
    
  /**
   * Returns the current usage in % .
   *
   * @return the current usage in % 
   */
  public double getCurrentUsageInPercent() {
    return m_currentUsageInPercent * 100;
  }

  /**
   * Returns the max usage in this session.
   *
   * @return the max usage in this session
   */
  public long getMaxUsage() {
    return m_maxUsage;
  }
  
  /**
   * Returns the max usage in this session in %
   *
   * @return the max usage in this session in %
   */
  public double getMaxUsageInPercent() {
    return m_maxUsageInPercent * 100;
  }

  /**
   * Returns the type of the ISpecificMonitor
   *
   * @return the type
   */
  @Override
  public int getTyp() {
    return 11;
  }

  @Override
  protected String buildXmlAttributes() {
    String result = "<attributes>";
    result = result + getAttributeString("currentUsage", m_currentUsage);
    result = result + getAttributeString("maxSize", m_maxSize);
    result = result + getAttributeString("currentUsageInPercent", m_currentUsageInPercent * 100);
    result = result + getAttributeString("maxUsageInPercent", m_maxUsageInPercent * 100);
    result = result + "</attributes>";

    return result;
  }

  /**
   * Recalculates current and max usage in %.
   */
  protected void calculatePercent() {
    // m_maxUsage is a high-water mark. It only ever rises, even when usage later drops or the max
    // size changes.
    if (m_currentUsage > m_maxUsage) {
      m_maxUsage = m_currentUsage;
    }
    
    // A zero max size avoids division by zero by reporting 100% for both values, and it skips
    // thresholds and history. The max percent stays at 1 after a nonzero size is set, until a
    // higher ratio replaces it.
    if (m_maxSize == 0) {
      m_currentUsageInPercent = 1;
      m_maxUsageInPercent = 1;
    } else {
      // Example: usage 250 of 1000 gives 0.25, reported as 25.0.
      m_currentUsageInPercent = (double)m_currentUsage / (double)m_maxSize;
      if (m_currentUsageInPercent > m_maxUsageInPercent) {
        m_maxUsageInPercent = m_currentUsageInPercent;
      }
      
      // Thresholds and history use the percent scale, the same one setThresholdsAndCheck uses.
      double usage = m_currentUsageInPercent * 100;
      checkThresholds(usage);
      if (isKeepingHistory()) history.update(new Double(usage));
    }
  }

  @Override
  protected void alert() {
    alert("Warning");
  }

  @Override
  protected Serializable getValueForPerformanceHistory() {
    return new Double(m_currentUsageInPercent * 100);
  }

  @Override
  public String getMostSignificantValueAsString() {
    return new Long(m_currentUsage).toString() + " " + getUnit();
  }
  
  /**
   * @see com.sap.engine.library.monitor.IMeasureMonitor#setThresholdsAndCheck(com.sap.engine.library.monitor.IThresholds)
   */
  @Override
  public void setThresholdsAndCheck(IThresholds thresholds) {
    super.setThresholds(thresholds);
    super.checkThresholds(m_currentUsageInPercent*100);
  }  
}
