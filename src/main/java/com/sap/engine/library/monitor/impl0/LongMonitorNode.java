package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ILongMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * Holds the latest long value together with the smallest and largest values seen.
 */
public class LongMonitorNode extends PerformanceMonitorNode implements ILongMonitorNode {

    protected long m_value;
    protected long m_maxValue;
    protected long m_minValue;

    /**
     * Creates a LongMonitorNode with the specified name.
     *
     * @param name the name of the LongMonitorNode
     */
    public LongMonitorNode(String name) throws InvalidNameException {
        super(name);
    }

    @Override
    protected void alert() {
		alert("");
	}

    @Override
    protected String buildXmlAttributes(){
        String result = "<attributes>";
        result = result + getAttributeString("value", m_value);
        result = result + getAttributeString("maxValue", m_maxValue);
        result = result + getAttributeString("minValue", m_minValue);
        result = result + "</attributes>";

        return result;
    }

    /**
     * Sets the current value and updates min and max value if necessary.
     *
     * @param value the new value
     */
    public void setValue(long value) {
        long currentTime = System.currentTimeMillis();
        boolean first = !hasReportedValue;
        // Set before any other step, so getMostSignificantValueAsString shows a value from the
        // first call on.
        hasReportedValue = true;
        // The first value since creation seeds both min and max, so they are not compared with the
        // initial 0.
        if (first) {
            m_minValue = value;
            m_maxValue = value;
        }
        else{
          if(m_minValue > value){
             m_minValue = value;
          }
          if(m_maxValue < value){
             m_maxValue = value;
          }
        }
        
        m_value = value;
        checkThresholds(value);
        // History receives the value as a Double, so longs beyond 2^53 are rounded there.
        // getValueForPerformanceHistory returns an exact Long.
        if (isKeepingHistory()) history.update(new Double(value));
        m_lastChangeDate = currentTime;
        CcmsConnector connector = CcmsConnector.getInstance();
        if (connector != null) {
          // The value is sent to the connector only when the group state is positive.
          if (getGroupState() > 0) {
            connector.reportLong(this, value);
          }
        }
    }

    /**
     * Returns the current value.
     *
     * @return the current value
     */
    public long getValue() { return m_value; }

    /**
     * Returns the max value.
     *
     * @return the max value
     */
    public long getMaxValue() { return m_maxValue; }

    /**
     * Returns the min value.
     *
     * @return the min value
     */
    public long getMinValue() { return m_minValue; }

    /**
     * Returns the type of this node
     *
     * @return the type
     */
    @Override
    public int getTyp() { return 2; }
    
    @Override
    protected Serializable getValueForPerformanceHistory() {
        return new Long(m_value);
    }
    
  @Override
  public String getMostSignificantValueAsString() {
    if (hasReportedValue) {
      return new Long(m_value).toString() + " " + getUnit();
    } else {
      return "No value has been reported yet";
    }    
  }
  
  /**
   * @see com.sap.engine.library.monitor.IMeasureMonitor#setThresholdsAndCheck(com.sap.engine.library.monitor.IThresholds)
   */
  @Override
  public void setThresholdsAndCheck(IThresholds thresholds) {
    super.setThresholds(thresholds);
    super.checkThresholds(m_value);
  }
}
