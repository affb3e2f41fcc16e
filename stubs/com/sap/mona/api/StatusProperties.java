/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds the properties of a status node.
 */
package com.sap.mona.api;

/**
 * The properties of a status node: those of an attribute and its alert mode.
 */
public class StatusProperties extends AttributeNodeProperties
{
    private byte m_alertMode = 0;

    /**
     * Creates the properties of the given MTE class and methods.
     */
    public StatusProperties(String mteClass, MethodSet methods)
    {
        super(mteClass, methods);
    }

    /**
     * Sets the alert mode.
     */
    public void setAlertMode(byte alertMode)
    {
        m_alertMode = alertMode;
    }
}
