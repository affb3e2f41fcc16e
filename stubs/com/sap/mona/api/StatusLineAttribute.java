/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is a status attribute that keeps the last reported colour and text. The
 * stand-in makes status lines and explicit-green status attributes of this class, told apart
 * by their kind.
 */
package com.sap.mona.api;

/**
 * A status attribute that shows the last reported colour and text.
 */
public class StatusLineAttribute extends StatusAttribute
{
    private AlertValue m_alertValue = null;
    private String m_text = null;

    StatusLineAttribute(MonitoringNode parent, String name, int kind)
    {
        super(parent, name, kind);
    }

    /**
     * Reports a colour with a text.
     * @exception NodeNotExistingException if the node was deleted.
     */
    public synchronized void report(AlertValue alertValue, String text) throws NodeNotExistingException
    {
        checkExists();
        m_alertValue = alertValue;
        m_text = text;
    }

    /**
     * Returns the last reported colour, or null.
     */
    public synchronized AlertValue getAlertValue()
    {
        return m_alertValue;
    }

    /**
     * Returns the last reported text, or null.
     */
    public synchronized String getText()
    {
        return m_text;
    }
}
