package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ICounterMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;

import java.io.Serializable;

public class CounterMonitorNode extends PerformanceMonitorNode implements ICounterMonitorNode
{
	/**
	 * Running total of every value passed to add since the last reset or set.
	 */
	protected long m_counter; // Sum

	/**
	 * Creates a CounterMonitorNode with the specified name.
	 *
	 * @param name the name of the CounterMonitorNode
	 */
	public CounterMonitorNode(String name) throws InvalidNameException
	{
		super(name);
	}

	@Override
	protected String buildXmlAttributes()
	{
		String result = "<attributes>";
		result = result + getAttributeString("counter", m_counter);
		result = result + "</attributes>";

		return result;
	}

	/**
	* Adds the specified <code>value</code> to the current counter.
	*
	* @param value the value
	*/
	public synchronized void add(long value)
	{
		// Thresholds and history see the new running total, not the increment. For example, adding
		// 5 to 10 checks 15.
		m_counter += value;
    checkThresholds(m_counter);
    if (isKeepingHistory()) history.update(new Long(m_counter));
    
		m_lastChangeDate = System.currentTimeMillis();
  }

	/**
	* Resets the counter.
	*/
	public synchronized void reset()
	{
		// Reset neither checks thresholds nor updates history. The previous threshold state
		// remains until the next add.
		m_counter = 0;
    m_lastChangeDate = System.currentTimeMillis();
  }

	/**
	* Returns the sum.
	*
	* @return the sum
	*/
	public long getSum()
	{
		return m_counter;
	}

	/**
	* Returns the type of the ISpecificMonitor
	*
	* @return the type
	*/
	@Override
	public int getTyp()
	{
		return 12;
	}

	@Override
	protected void alert()
  {
    alert("");
	}

  /**
   * Sets the counter to value
   * 
   * @param value the counter
   */ 
  public synchronized void set(long value) {
    // Routing through add means the new value is checked against thresholds, recorded in history
    // and timestamped like any increment.
    m_counter = 0;
    add(value);
  }
  
	@Override
	protected Serializable getValueForPerformanceHistory() {
    return new Long(m_counter);
  }
  
  @Override
  public String getMostSignificantValueAsString() {
    return new Long(m_counter).toString() + " " + getUnit();
  }  
  
  /**
   * @see com.sap.engine.library.monitor.IMeasureMonitor#setThresholdsAndCheck(com.sap.engine.library.monitor.IThresholds)
   */
  @Override
  public void setThresholdsAndCheck(IThresholds thresholds) {
    super.setThresholds(thresholds);
    super.checkThresholds(m_counter);
  }  
}
