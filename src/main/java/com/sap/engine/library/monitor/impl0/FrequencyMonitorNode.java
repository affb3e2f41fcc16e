package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.Util;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * The caller passes a cumulative event count. The frequency is the number of new events per second
 * since the previous report.
 */
public class FrequencyMonitorNode extends PerformanceMonitorNode implements IFrequencyMonitorNode {

    protected double m_minFrequency = 0.0;
    protected double m_maxFrequency = 0.0;
    protected double m_frequency = 0.0;

    protected int numberOfLastEvents = 0;
	protected int temp = 0;
	
    public FrequencyMonitorNode() {
        super();
    }

    /**
     * Creates a FrequencyMonitorNode with the specified name.
     *
     * @param name the name of the FrequencyMonitorNode
     */
    public FrequencyMonitorNode(String name) throws InvalidNameException {
        super(name);
    }

    @Override
    protected String buildXmlAttributes(){
        String result = "<attributes>";
        result = result + getAttributeString("frequency", m_frequency);
        result = result + getAttributeString("maxFrequency", m_maxFrequency);
        result = result + getAttributeString("minFrequency", m_minFrequency);
        result = result + "</attributes>";

        return result;
    }

    /**
     * Reports the specified number of events to the FrequencyMonitorNode.
     *
     * @param number the number of events
     */
    public void reportEvents(int number) {
        hasReportedValue = true;
        long currentTime = System.currentTimeMillis();
        // The interval runs from the previous report, or from creation for the first report.
        long timediff = currentTime - m_lastChangeDate;
        // Only the growth of the cumulative count matters. The new count becomes the baseline even
        // when it went down.
        int eventsDiff = number - numberOfLastEvents;
        numberOfLastEvents = number;

		// With no new events, or a count that went backwards, the frequency is 0. Min, max,
		// thresholds and history process it too.
		if (eventsDiff <= 0) {
			eventsDiff = 0;
			m_frequency = 0.0;
		} else {
	        // Example: 30 new events over 1500 ms give 30 / 1.5 = 20.0 per second. A zero interval
	        // gives Infinity.
	        m_frequency = ((double) eventsDiff) / ((double) timediff / 1000);
		}

        // The first report since creation seeds both min and max with the current frequency.
        if (m_creationTime == m_lastChangeDate) {
            m_maxFrequency = m_frequency;
            m_minFrequency = m_frequency;
        }

        if (m_frequency > m_maxFrequency) {
            m_maxFrequency = m_frequency;
        }

        if (m_frequency < m_minFrequency) {
            m_minFrequency = m_frequency;
        }

        // The timestamp is updated after the first-report test and before the threshold check.
        m_lastChangeDate = currentTime;
        checkThresholds(m_frequency);
        if (isKeepingHistory()) history.update(new Double(m_frequency));

		CcmsConnector connector = CcmsConnector.getInstance();
		if (connector != null) {
      if (getGroupState() > 0) {
        connector.reportFrequency(this, m_frequency);
      }
		}
    }

    /**
     * Returns the current frequency.
     *
     * @return the current frequency
     */
    public double getFrequency() {
        return m_frequency;
    }

    /**
     * Returns the max frequency.
     *
     * @return the max frequency
     */
    public double getMaxFreqency() {
        return m_maxFrequency;
    }

    /**
     * Returns the min freqency.
     *
     * @return the min frequency
     */
    public double getMinFrequency() {
        return m_minFrequency;
    }

    /**
     * Returns the type of the ISpecificMonitor
     *
     * @return the type
     */
    @Override
    public int getTyp() {
        return 13;
    }

    @Override
    protected void alert() {
		alert("");
	}

    @Override
    protected Serializable getValueForPerformanceHistory() {
        return new Double(m_frequency);
    }

    @Override
    public String getMostSignificantValueAsString() {
      if (hasReportedValue) {      
        // The unit is fixed as per second, and getUnit is not used.
        return Util.round(m_frequency) + " 1/s";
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
    super.checkThresholds(m_frequency);
  }
  
}
