package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IBooleanMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;

import java.io.Serializable;

public class BooleanMonitorNode extends PerformanceMonitorNode implements IBooleanMonitorNode {
 
  protected boolean m_value = false;
  protected long measuredTime; // measuring time of the event
  protected boolean m_alertOnTrue = false;
  protected boolean m_alertOnFalse = false;
  protected int m_colorForTrue = 0;
  protected int m_colorForFalse = 0;
  
  protected long m_timeOnTrue;	  // The time in milliseconds for which this node had value true
  protected long m_timeOnFalse;   // The time in milliseconds for which this node had value false

  public BooleanMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Build the type specific part of the XML String representing this node.<br>
   * For more details about the structure see the toXML( ) documentation.
   * @!scope internal
   */
  protected String buildXmlAttributes() {
    String result = "<attributes>";

    result += getAttributeString("value", m_value);
    result += getAttributeString("time on true", m_timeOnTrue);
    result += getAttributeString("time on false", m_timeOnFalse);

    result += "</attributes>";
    return result;
  }
  public void setValue(boolean value) {
    boolean first = !hasReportedValue;
    hasReportedValue = true;
    measuredTime = System.currentTimeMillis();
    // Like AvailabilityMonitorNode, the elapsed interval is credited to the value held until now,
    // and on the first value, the time since creation to that value.
    long timeDiff = measuredTime - m_lastChangeDate;
    if (first ? value : m_value)
      m_timeOnTrue += timeDiff;
    else
      m_timeOnFalse += timeDiff;
    m_value = value;
    if (value)
      m_color = m_colorForTrue;
    else
      m_color = m_colorForFalse;
    // color 3 is red
    if (m_color == 3 && m_alertOnRed)
      alert();
    // measuredTime also stamps the history value built in getValueForPerformanceHistory.
    m_lastChangeDate = measuredTime;
    fireEvent(new ValueChangeEvent(this));
  }
  public boolean getValue() {
    return m_value;
  }
  public void setKeepingHistory(boolean keepHistory) {
    m_keepHistory = keepHistory;

    if (m_keepHistory && history == null) {
    }
  }
  public void setColorForFalse(int color) {
    m_colorForFalse = color;
  }
  public int getColorForFalse() {
    return m_colorForFalse;
  }
  public void setColorForTrue(int color) {
    m_colorForTrue = color;
  }
  public int getColorForTrue() {
    return m_colorForTrue;
  }
  public void setAlertOnFalse(boolean alert) {
    m_alertOnFalse = alert;
  }
  public boolean getAlertOnTrue() {
    return m_alertOnTrue;
  }
  public void setAlertOnTrue(boolean alert) {
    m_alertOnTrue = alert;
  }
  public boolean getAlertOnFalse() {
    return m_alertOnFalse;
  }

  public int getTyp() {
    return 5;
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

  protected Serializable getValueForPerformanceHistory() { 
    // Carries cumulative totals; BooleanPerformanceHistory subtracts the counters of the entry it
    // compares against.
    return new BooleanHistoryValue(m_timeOnTrue, m_timeOnFalse, m_value, measuredTime);
  }

  /**
   * Sets the thresholds for this node without checking them.
   */
  public void setThresholdsAndCheck(IThresholds thresholds) {
    // Unlike AvailabilityMonitorNode, no threshold check runs here.
    super.setThresholds(thresholds);
  }
  
}
