/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is the agent's default description.
 */
package com.sap.mona.api;

/**
 * A description from the agent's own messages.
 */
public class T100Message extends XMIMessage
{
    private static final T100Message DEFAULT = new T100Message(null, null);

    private T100Message(String messageClass, String messageId)
    {
        super(messageClass, messageId);
    }

    /**
     * Returns the description of nodes without one of their own (no class, no ID).
     */
    public static T100Message getDefaultMessage()
    {
        return DEFAULT;
    }
}
