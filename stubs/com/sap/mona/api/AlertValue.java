/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is the colour a status node reports.
 */
package com.sap.mona.api;

/**
 * The alert value (colour) of a status report.
 */
public final class AlertValue
{
    public static final AlertValue GREEN = new AlertValue("GREEN");
    public static final AlertValue YELLOW = new AlertValue("YELLOW");
    public static final AlertValue RED = new AlertValue("RED");

    private String m_name;

    private AlertValue(String name)
    {
        m_name = name;
    }

    /**
     * Returns the name of the colour.
     */
    public String toString()
    {
        return m_name;
    }
}
