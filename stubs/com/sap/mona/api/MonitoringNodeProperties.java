/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds the properties of a node.
 */
package com.sap.mona.api;

/**
 * The properties of a node: its MTE class (the configuration group it is customized by, at most
 * 40 characters) and its methods.
 */
public class MonitoringNodeProperties
{
    String m_mteClass;
    private MethodSet m_methods;

    /**
     * Creates the properties of the given MTE class and methods.
     */
    public MonitoringNodeProperties(String mteClass, MethodSet methods)
    {
        m_mteClass = mteClass;
        m_methods = methods;
    }

    /**
     * Returns the methods, or null.
     */
    public MethodSet getMethods()
    {
        return m_methods;
    }

    /**
     * Sets the methods.
     */
    public void setMethods(MethodSet methods)
    {
        m_methods = methods;
    }
}
