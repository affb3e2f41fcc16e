package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IQualityRateMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * This class provides functionality to hold and provide data for quality tries.
 */
public class QualityRateMonitorNode extends PerformanceMonitorNode implements  IQualityRateMonitorNode {

  /**
   * Creates an instance of a QualityRateMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public QualityRateMonitorNode(String name) throws  InvalidNameException {
     super(name);
  }

  /**
   * Builds the attributes xml string.
   * @return attributes xml string
   */
  protected String buildXmlAttributes() {
    String pattr = "<attributes>";
    
    pattr += getAttributeString("averageQualityRate", getAverageQualityRate() );

    pattr += getAttributeString("currentQualityRate", m_currentQualityRate );

    pattr += getAttributeString("totalTries", m_totalTries );

    pattr += getAttributeString("successfulTries", m_successfulTries );

    pattr += getAttributeString("minQualityRate", m_minQualityRate );

    pattr += getAttributeString("maxQualityRate", m_maxQualityRate );

    pattr += "</attributes>";
    
    return( pattr );
  }

  /**
   * Get value for performance history
   * @return always null
   */
  protected Serializable getValueForPerformanceHistory() {
    // Always null. The quality rate history is fed directly by addTries instead.
    return null;
  }

  /**
   * Send a node alert
   */
  protected void alert () {
    alert("");
  }

  /**
   * Returns the typ of the node.
   */
  public int getTyp() {
    // Type code of quality rate monitor nodes.
    return 14;
  }

  /**
   * Returns the most significant monitor value, the current quality rate in percent.
   * @return String Contains the most significant value
   */
   public String getMostSignificantValueAsString() {
     if (this.hasReportedValue) {
       // The rate is kept as a fraction from 0 to 1 and scaled to percent only for display.
       return new Double(Util.round(m_currentQualityRate * PERCENT_MAPPING)).toString() + " %";
     }
     else {
       return "No value has been reported yet";
     }
   }

  /**
   * Increments the total and successful tries on top of the existing ones and
   * reports the current quality rate to CCMS. This method is used when an occurence
   * has to be recorded as an increment to the existing tries of the monitor.
   * The current quality rate is the rate of the given increment.
   * If the successful tries are negative or greater than the total tries, only
   * the totals are changed.
   *
   * On update the method checks the thresholds against the new value and
   * updates the monitor into the corresponding color.
   * @param totalTries Total tries to record.
   * @param successfulTries Successful tries to record
   */
  public void addTries(long totalTries, long successfulTries ) {
    hasReportedValue = true;

    // Totals are accumulated before validation, so an invalid increment still changes the totals
    // and therefore the average rate. Negative increments come from resetTries.
    this.m_totalTries += totalTries;
    this.m_successfulTries += successfulTries;

        // Check if input values are valid:
        if ( successfulTries<0 || totalTries<successfulTries ) {
          // The early return skips the rate, the threshold check, history, extrema, last change
          // date and the CCMS report.
          return;
        }

        // Determine the current quality rate:
        if ( successfulTries > 0 ) {
          // This is the rate of this increment only, not the cumulative rate. For example, 8
          // successful of 10 gives 0.8. totalTries is at least successfulTries here, so it is not
          // zero.
          m_currentQualityRate = ((double)successfulTries) / ((double)totalTries) ;
        }
        else {
                // Zero tries count as full quality, matching getAverageQualityRate.
                if( totalTries == 0) {
                  // If we have 0 tries, we have quality rate 1:
                  m_currentQualityRate = 1;
                }
                else {
                  // Otherwise we have 0 successful tries and
                  // therefore quality rate 0:
                  m_currentQualityRate = 0 ;
                }
        }
    
    
    // Calculate current quality rate percent.
    double currentQualityRatePercent = m_currentQualityRate * PERCENT_MAPPING;
    
    // Check thresholds.
    checkThresholds(currentQualityRatePercent);

      //insert the last value
      if (isKeepingHistory()) {
          // History receives the percentage, not the fraction.
          history.update(new Double(currentQualityRatePercent));
      }
    
    // Set extremal quality rates; the first valid rate initializes both.
    if (extremaInitiated) {
      if (m_currentQualityRate > m_maxQualityRate)
        m_maxQualityRate = m_currentQualityRate;
            if (m_currentQualityRate < m_minQualityRate)
              m_minQualityRate = m_currentQualityRate;
    }
    else {
      // Before the first valid call getMaxQualityRate returns 0 and getMinQualityRate returns 1.
      // The first valid rate replaces both.
      m_maxQualityRate = m_minQualityRate = m_currentQualityRate;
      extremaInitiated=true;
    }

    
    
    // Only valid increments update the last change date.
    this.m_lastChangeDate = System.currentTimeMillis();

    CcmsConnector connector = CcmsConnector.getInstance();
    if ((connector != null) && (this.getGroupState() > 0)) {
      connector.reportQuality(this, currentQualityRatePercent);
    }
  }

  /**
   * Set your own tries numbers - absolute values. Implemented through the addTries(...)
   * function with the differences to the current totals.
   *
   * @param totalTries Total tries to record.
   * @param successfulTries Successful tries to record
   */
  public void resetTries( long totalTries, long successfulTries ) {
    // Calculate total and successful tries subtracting them from the new
    // values.
    long ttDiff = totalTries - this.m_totalTries;
    // For example, totals 100/90 reset to 120/100 add 20/10, giving a current rate of 0.5.
    // Resetting to lower values gives a negative success difference, so only the totals change.
    long stDiff = successfulTries - this.m_successfulTries;

    // Increment totalTries:
    addTries(ttDiff,stDiff ) ;
  }

  /**
   * Returns the current quality rate.
   * @return Returns the current quality rate.
   */
  public double getCurrentQualityRate() {
    return this.m_currentQualityRate;
  }

  /**
   * Returns the average quality rate.
   * @return Returns the average quality rate.
   */
  public double getAverageQualityRate() {
    // With no tries the average is 1, matching the current-rate convention for zero tries.
    if ( m_totalTries == 0 ){
      return 1;
    }
    return ((double)m_successfulTries) / ((double)m_totalTries) ;
  }

  /**
   * Returns the total tries in the quality rate method.
   * @return Returns the total tries in the quality rate method.
   */
  public long getTotalTries() {
    return this.m_totalTries;
  }

  /**
   * Returns the successful tries in the quality rate method.
   * @return Returns the successful tries in the quality rate method.
   */
  public long getSuccessfulTries() {
    return this.m_successfulTries;
  }

  /**
   * Returns the minimum quality rate.
   * @return Returns the minimum quality rate.
   */
  public double getMinQualityRate() {
    return this.m_minQualityRate;
  }

  /**
   * Returns the maximum quality rate.
   * @return Returns the maximum quality rate.
   *
   */
  public double getMaxQualityRate() {
    return this.m_maxQualityRate;
  }

   /**
   * Sets new thresholds for the monitor node and checks the current
   * quality rate against them.
   *
   * @param thresholds Set thresholds for performance monitor node values.
   */
  public void setThresholdsAndCheck(IThresholds thresholds) {
    super.setThresholds(thresholds);
    // Scales by 100 just as addTries does, so thresholds are always compared against percent
    // values.
    super.checkThresholds(m_currentQualityRate * PERCENT_MAPPING);
  }

  /**
   * Number describing how many times this behavior has been tried.
   */
  private long m_totalTries = 0;


  /**
   * Successful tries of this behavior.
   */
  private long m_successfulTries = 0;

  /**
   * Last recorded quality rate.
   */
  private double m_currentQualityRate = 1;

  /**
   * Minimum quality rate between starting the recording and the current moment.
   */
  private double m_minQualityRate = 1;

  /**
   * Maximum quality rate between starting the recording and the current moment.
   */
  private double m_maxQualityRate = 0;

  private static final int PERCENT_MAPPING = 100;
  private boolean extremaInitiated = false;

}
