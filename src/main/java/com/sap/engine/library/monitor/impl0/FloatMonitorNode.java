package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IFloatMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

/**
 * Holds the latest float value together with the smallest and largest values seen.
 */
public class FloatMonitorNode extends PerformanceMonitorNode implements IFloatMonitorNode {

    protected float m_value;
    protected float m_maxValue;
    protected float m_minValue;

    /**
     * Creates a FloatMonitorNode with the specified name.
     *
     * @param name the name of the FloatMonitorNode
     */
    public FloatMonitorNode(String name) throws InvalidNameException {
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
     * Sets the current value and updates the min and max value if necessary.
     *
     * @param value the new value
     */
    public void setValue(float value) {
        long currentTime = System.currentTimeMillis();
        // The first value since creation seeds both min and max, so they are not compared with the
        // initial 0.
        boolean first = !hasReportedValue;
        hasReportedValue = true;
        if (first) {
            m_minValue = value;
            m_maxValue = value;
        }
        else{
            if (m_minValue > value) m_minValue = value;
            if (m_maxValue < value) m_maxValue = value;
        }
        // Min and max are updated before the value is stored and checked.
        m_value = value;
        checkThresholds(value);
        // History receives a Double here, while getValueForPerformanceHistory returns a Float.
        if (isKeepingHistory()) history.update(new Double(value));
        m_lastChangeDate = currentTime;
    }

    /**
     * Returns the current value.
     *
     * @return the current value
     */
    public float getValue() { return m_value; }

    /**
     * Returns the max value.
     *
     * @return the max value
     */
    public float getMaxValue() { return m_maxValue; }

    /**
     * Returns the min value.
     *
     * @return the min value
     */
    public float getMinValue() { return m_minValue; }

	/**
	 * Returns the type of the ISpecificMonitor
	 *
	 * @return the type
	 */
	@Override
	public int getTyp() {
        return 4;
    }
    
  @Override
  protected Serializable getValueForPerformanceHistory() {
    return new Float(m_value);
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
