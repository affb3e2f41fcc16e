/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is a performance attribute that keeps the last reported value. The stand-in
 * makes every kind of performance attribute of this class, told apart by their kind.
 */
package com.sap.mona.api;

/**
 * A performance attribute to which values are reported.
 */
public class PerfValueAttribute extends PerformanceAttribute
{
    private int m_value = 0;

    PerfValueAttribute(MonitoringNode parent, String name, int kind)
    {
        super(parent, name, kind);
    }

    /**
     * Reports a value.
     * @exception NodeNotExistingException if the node was deleted.
     */
    public synchronized void report(int value) throws NodeNotExistingException
    {
        checkExists();
        m_value = value;
    }

    /**
     * Returns the last reported value (0 before the first).
     */
    public synchronized int getValue()
    {
        return m_value;
    }
}
