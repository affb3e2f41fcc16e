/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds the properties of an attribute node.
 */
package com.sap.mona.api;

/**
 * The properties of an attribute node: those of a node, and how often its data is collected.
 */
public class AttributeNodeProperties extends MonitoringNodeProperties
{
    private int m_dataCollectionInterval = 0;
    private int m_inactiveTime = 0;

    /**
     * Creates the properties of the given MTE class, without methods.
     */
    public AttributeNodeProperties(String mteClass)
    {
        super(mteClass, null);
    }

    /**
     * Creates the properties of the given MTE class and methods.
     */
    protected AttributeNodeProperties(String mteClass, MethodSet methods)
    {
        super(mteClass, methods);
    }

    /**
     * Returns the seconds between two values, 0 when the node is not collected.
     */
    public int getDataCollectionInterval()
    {
        return m_dataCollectionInterval;
    }

    /**
     * Sets the seconds between two values.
     */
    public void setDataCollectionInterval(int seconds)
    {
        m_dataCollectionInterval = seconds;
    }

    /**
     * Sets the seconds without a value after which the node counts as inactive.
     */
    public void setInactiveTime(int seconds)
    {
        m_inactiveTime = seconds;
    }
}
