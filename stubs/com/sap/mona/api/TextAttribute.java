/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is a text attribute that keeps its text.
 */
package com.sap.mona.api;

/**
 * An attribute node that shows a text.
 */
public class TextAttribute extends MonitoringNode
{
    volatile String m_text = null;

    TextAttribute(MonitoringNode parent, String name, int kind)
    {
        super(parent, name, kind);
    }

    /**
     * Hands the node's text to the agent again.
     * @exception NodeNotExistingException if the node was deleted.
     */
    public void update() throws NodeNotExistingException
    {
        checkExists();
    }

    /**
     * Returns the text of the node.
     */
    public String getText()
    {
        return m_text;
    }
}
