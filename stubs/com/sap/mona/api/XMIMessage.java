/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is the description of a node.
 */
package com.sap.mona.api;

/**
 * The description of a node: a message ID in a message class.
 */
public class XMIMessage
{
    private String m_messageClass;
    private String m_messageId;

    /**
     * Creates the description of the given message class and ID.
     */
    public XMIMessage(String messageClass, String messageId)
    {
        m_messageClass = messageClass;
        m_messageId = messageId;
    }

    /**
     * Returns "class:ID".
     */
    public String toString()
    {
        return m_messageClass + ":" + m_messageId;
    }
}
