package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IAvailabilityMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * Availability is the share of elapsed time spent with value true, kept as a fraction in
 * m_availability and reported as a percentage.
 */
public class AvailabilityMonitorNode extends PerformanceMonitorNode implements IAvailabilityMonitorNode {

  protected boolean m_value = false;
  protected long m_timeOnTrue;    // The time in milliseconds for which this node had value true
  protected long m_timeOnFalse;   // The time in milliseconds for which this node had value false
  protected double m_availability = 1.0; // availability of the monitored object between 0 and 1

  public AvailabilityMonitorNode(String name)  throws InvalidNameException {
    super(name);
  }

  /**
   * Build the type specific part of the XML String representing this node.<br>
   * For more details about the structure see the toXML( ) documentation.
   * @!scope internal
   */
  protected String buildXmlAttributes() {
    String result = "<attributes>";

    result = result + getAttributeString("availability", getAvailability());
    result = result + getAttributeString("value", m_value);

    result = result + "</attributes>";
    return result;
  }

  public void setValue(final boolean value) {
    boolean first = !hasReportedValue;
    hasReportedValue = true; 
    long currentTime = System.currentTimeMillis();
    // get the milliseconds since the last time the value was updated
    long timeDiff = currentTime - m_lastChangeDate;

    // add the time to the counter of the value held until now; on the first value, the time
    // since creation goes to that value
    if (first ? value : m_value)
      m_timeOnTrue += timeDiff;
    else
      m_timeOnFalse += timeDiff;
    m_value = value;
    // Stays 1 (100 %) while no time has accrued, e.g. a first call in the same millisecond as
    // creation.
    m_availability = 1;
    double sum = m_timeOnTrue + m_timeOnFalse;
    if (sum != 0)
      m_availability = m_timeOnTrue/sum;
    double availabilityInPercent = m_availability * 100;
    checkThresholds(availabilityInPercent);
    if (isKeepingHistory())
      history.update(new Double(availabilityInPercent));
    // Updated only after thresholds and history, so the next interval starts at this call.
    m_lastChangeDate = currentTime;
    //plug-in to CCMS
    CcmsConnector connector = CcmsConnector.getInstance();
    if (connector != null && getGroupState() > 0) {
      connector.reportAvailability(this, availabilityInPercent);
    }
  }

  public boolean getValue() {
    return m_value;
  }

  public int getTyp() {
    return 15;
  }

  /**
   * Return the time in milliseconds for which this monitor node had value true
   */
  public long getTimeOnTrueInMilliseconds() {
    return m_timeOnTrue;
  }

  /**
   * Return the time in milliseconds for which this monitor node had value false
   */
  public long getTimeOnFalseInMilliseconds() {
    return m_timeOnFalse;
  }

  protected void alert() {
    alert("Warning");
  }

  /**
   * Implementation of IAvailabilityMonitorNode
   */
  public double getAvailability() { return m_availability*100.0; }

  /**
   * The fraction from 0 to 1, not the percentage.
   */
  protected Serializable getValueForPerformanceHistory() { return new Double(m_availability); }

  public String getMostSignificantValueAsString() {
    if(hasReportedValue) 
          return Util.round(m_availability*100.0) + " %";
    else 
          return "No value has been reported yet";
  }

  /**
   * Sets the thresholds for this node and resets them using the current value of this node.
   * This could lead to a change of the status color of this node and the triggering of the alert
   * if any was implicitly or explicitly demanded in the case of newly set thresholds.
   */
  public void setThresholdsAndCheck(IThresholds thresholds) {
    super.setThresholds(thresholds);
    // Checked on the percentage scale, the same one setValue uses.
    super.checkThresholds(100*m_availability);
  }

}
