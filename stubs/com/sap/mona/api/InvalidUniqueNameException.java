/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is one of its errors.
 */
package com.sap.mona.api;

/**
 * Thrown when a unique name (the MTE class of a node) is longer than 40 characters.
 */
public class InvalidUniqueNameException extends JMonException
{
    /**
     * Creates the error with the given message.
     */
    public InvalidUniqueNameException(String message)
    {
        super(message);
    }
}
