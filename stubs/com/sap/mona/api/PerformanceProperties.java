/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds the properties of a performance node.
 */
package com.sap.mona.api;

/**
 * The properties of a performance node: those of an attribute, its thresholds, unit, the kind
 * of value the alerts look at and the decimals shown.
 */
public class PerformanceProperties extends AttributeNodeProperties
{
    private Thresholds m_thresholds;
    private String m_unit;
    private byte m_relevantValueType = 0;
    private int m_decimals = 0;

    /**
     * Creates the properties of the given MTE class, methods, thresholds and unit.
     */
    public PerformanceProperties(String mteClass, MethodSet methods, Thresholds thresholds, String unit)
    {
        super(mteClass, methods);
        m_thresholds = thresholds;
        m_unit = unit;
    }

    /**
     * Sets the kind of value (last, average, ...) the alerts look at.
     */
    public void setRelevantValueType(byte relevantValueType)
    {
        m_relevantValueType = relevantValueType;
    }

    /**
     * Sets the number of decimals shown: a reported value is taken as hundredths with 2.
     */
    public void setDecimals(int decimals)
    {
        m_decimals = decimals;
    }
}
