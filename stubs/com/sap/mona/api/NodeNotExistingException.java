/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is one of its errors.
 */
package com.sap.mona.api;

/**
 * Thrown when a node, or the parent of a node to create, does not exist (or was deleted).
 */
public class NodeNotExistingException extends JMonException
{
    /**
     * Creates the error with the given message.
     */
    public NodeNotExistingException(String message)
    {
        super(message);
    }
}
