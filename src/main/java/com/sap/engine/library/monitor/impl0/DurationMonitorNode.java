/*
 * Tracks a running count of events and their total time, and derives a per-step average duration
 * from each increment. increment adds to the totals and sets currentDuration to that step's time
 * divided by its count. It then checks thresholds, updates history if kept, stamps the change time
 * and reports to CcmsConnector when the group state is positive. set turns absolute totals into an
 * increment against the stored totals.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IDurationMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

public class DurationMonitorNode extends PerformanceMonitorNode implements IDurationMonitorNode {

  private long   totalNumber;
  private long   totalTime;
  private double currentDuration;

  /**
   * Creates a DurationMonitorNode with the specified name.
   *
   * @see PerformanceMonitorNode#PerformanceMonitorNode(String)
   *  
   * @param name the name
   */
  public DurationMonitorNode(String name) throws InvalidNameException {
     super(name);
  }

  /**
   * @see com.sap.engine.library.monitor.impl0.PerformanceMonitorNode#buildXmlAttributes()
   */
  @Override
  protected String buildXmlAttributes() {
    return "";
  }

  /**
   * @see com.sap.engine.library.monitor.impl0.PerformanceMonitorNode#getValueForPerformanceHistory()
   */
  @Override
  protected Serializable getValueForPerformanceHistory() {
    return null;
  }

  /**
   * @see com.sap.engine.library.monitor.impl0.MonitorNode#alert()
   */
  @Override
  protected void alert() {
        alert("");
	}

  @Override
  public int getTyp() {
    return 17;
  }

  /**
   * @see com.sap.engine.library.monitor.ISpecificMonitor#getMostSignificantValueAsString()
   */
  @Override
  public String getMostSignificantValueAsString() {
    if (hasReportedValue) {
      return new Double(Util.round(currentDuration)).toString() + " " + getUnit();
    } else {
      return "No value has been reported yet";
    }
  }

  /**
   * A value counts as reported even if a negative argument makes this return early, leaving totals
   * and currentDuration unchanged. Example: increment(4, 200) sets currentDuration to 50.0.
   */
  public void increment(long incrementalNumber, long incrementalTime) {
    hasReportedValue = true;
    // if not bigger than zero no report of CCMS will be given 
    if ((incrementalNumber < 0) || (incrementalTime < 0)) {
      return;
    }  
    totalNumber += incrementalNumber;
    totalTime   += incrementalTime; 
    if (incrementalNumber != 0) {
      // use the average value of the last measurement   
      currentDuration = ((double)incrementalTime)/((double)incrementalNumber);
      checkThresholds(currentDuration);
      if (isKeepingHistory()) history.update(new Double(currentDuration));
    } else {
      // With zero new events the duration is 0, thresholds are not checked, and history receives 0
      // through the two-argument update.
      currentDuration = 0;
      if (isKeepingHistory()) history.update(new Double(currentDuration), 0);
    }
    
    m_lastChangeDate = System.currentTimeMillis();
    
		CcmsConnector connector = CcmsConnector.getInstance();
		if (connector != null) {
      if (getGroupState() > 0) {
        connector.reportDuration(this, currentDuration);
      }
		}
  }

  /**
   * Example: with stored totals 10 and 500, set(14, 700) calls increment(4, 200), giving 50.0.
   * Totals below the stored ones produce negative deltas, which increment ignores.
   */
  public void set(long totalNumber, long totalTime) {
    increment(totalNumber - this.totalNumber, totalTime - this.totalTime);
  }

  public double getCurrentDuration() {
    return currentDuration;
  }

  public double getAverageDuration() {
    // With totalNumber 0 the double division gives NaN or infinity rather than throwing.
    return ((double)totalTime)/((double)totalNumber);
  }

  public long getTotalNumber() {
    return totalNumber;
  }

  public long getTotalTime() {
    return totalTime;
  }

/**
 * @see com.sap.engine.library.monitor.IMeasureMonitor#setThresholdsAndCheck(com.sap.engine.library.monitor.IThresholds)
 */
@Override
public void setThresholdsAndCheck(IThresholds thresholds) {
  // Rechecks the current duration against the new thresholds without waiting for the next
  // increment.
  super.setThresholds(thresholds);
  // check the current Value for Warning/Error
  super.checkThresholds(currentDuration);
}

}
