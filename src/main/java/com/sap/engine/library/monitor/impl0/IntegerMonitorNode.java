package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.ITimedExtremum;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.TimedExtremum;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * Holds the latest int value. Min and max are kept with the time each extreme was reached.
 */
public class IntegerMonitorNode extends PerformanceMonitorNode implements IIntegerMonitorNode {

    protected int m_value;
    protected ITimedExtremum m_maxValue = new TimedExtremum();
    protected ITimedExtremum m_minValue = new TimedExtremum();
    
    /**
     * Creates an IntegerMonitorNode with the specified name.
     *
     * @param name the name of the IntegerMonitorNode
     */
    public IntegerMonitorNode(String name) throws InvalidNameException{
        super(name);
    }

    /**
     * Returns the type of the ISpecificMonitor 
     * @return the type
     */
    @Override
    public int getTyp(){
        return 1;
    } 

    @Override
    protected  String buildXmlAttributes(){
    	String result = "<attributes>";
    	result = result + getAttributeString("value", m_value);
        // Only the extreme values are written as attributes. Their timestamps are not.
        result = result + getAttributeString("maxValue", m_maxValue.getExtremum());    	
    	result = result + getAttributeString("minValue", m_minValue.getExtremum());
    	result = result + "</attributes>";

    	return result;
    }

	@Override
	protected void alert() {
		alert("");
	}
	
    @Override
    protected Serializable getValueForPerformanceHistory() {
        return new Integer(m_value);
    }
	
    /**
     * Sets the current value and updates the min and max value if necessary.
     * 
     * @param value the new value  
     */
    public void setValue(int value) {
	boolean first = !hasReportedValue;
	hasReportedValue = true;
	long currentTime = System.currentTimeMillis();
	// The first value since creation seeds both extrema with the current time, so they are not
	// compared with the empty initial extrema.
	if (first) {
	    m_minValue.setExtremum(value);
	    m_minValue.setTimeStamp(currentTime);
	    m_maxValue.setExtremum(value);
        m_maxValue.setTimeStamp(currentTime);
	} else {
	    // The comparisons are strict. A repeated equal extreme keeps the timestamp of when it was
	    // first reached.
	    if (m_minValue.getExtremum() > value) {
		m_minValue.setExtremum(value);
		m_minValue.setTimeStamp(currentTime);
	    }
	    if (m_maxValue.getExtremum() < value) {
		m_maxValue.setExtremum(value);
		m_maxValue.setTimeStamp(currentTime);
	    }
	}
	m_value = value;
	checkThresholds(value);
	if (isKeepingHistory()) {
	    history.update(new Integer(value));
	}
	m_lastChangeDate = currentTime;    
	CcmsConnector connector = CcmsConnector.getInstance();
	if (connector != null) {
      // The value is sent to the connector only when the group state is positive.
      if (getGroupState() > 0) {
        connector.reportInteger(this, value);
      }
	}  
    }
    
	/**
	* Returns the current value.
	*
	* @return the current value
	*/
    public int getValue() {
        return m_value;
    }
    
	/**
	* Returns the max value.
	*
	* @return the max value
	*/
    public ITimedExtremum getMaxValue() {
        // Returns the field itself. Setters called on it change this node's recorded maximum.
        return m_maxValue;
    }
    
	/**
	* Returns the min value.
	*
	* @return the min value
	*/
    public ITimedExtremum getMinValue() {
        return m_minValue;
    }

    @Override
    public String getMostSignificantValueAsString() {
        if (hasReportedValue) {
          return new Integer(m_value).toString() + " " + getUnit();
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
    // check the current Value for Warning/Error
    super.checkThresholds(m_value);
  } 
}
