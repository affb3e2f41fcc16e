/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is one of its errors.
 */
package com.sap.mona.api;

/**
 * Thrown when the segment is full: no more nodes fit in.
 */
public class NoMoreSpaceException extends JMonException
{
    /**
     * Creates the error with the given message.
     */
    public NoMoreSpaceException(String message)
    {
        super(message);
    }
}
