/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class names an analysis method.
 */
package com.sap.mona.api;

/**
 * The analysis method of a node: the name of the method the agent shows the node's data.
 */
public class AnalysisMethod
{
    private String m_name;

    /**
     * Creates the method of the given name.
     */
    public AnalysisMethod(String name)
    {
        m_name = name;
    }

    /**
     * Returns the name of the method.
     */
    public String getName()
    {
        return m_name;
    }
}
