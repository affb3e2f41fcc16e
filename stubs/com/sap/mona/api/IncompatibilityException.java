/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is one of its errors.
 */
package com.sap.mona.api;

/**
 * Thrown when a node of the same name but of another kind exists under the parent.
 */
public class IncompatibilityException extends JMonException
{
    /**
     * Creates the error with the given message.
     */
    public IncompatibilityException(String message)
    {
        super(message);
    }
}
