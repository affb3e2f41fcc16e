/*
 * Checked exception that carries a message and its cause, with no further state.
 */
package com.sap.engine.library.monitor.mapping.ccms;

/**
 * Thrown when the CCMS agent can't be reached: the connector can't attach to its shared memory.
 */
public class AvailabilityException extends Exception
{
    /**
     * Creates the error with its cause.
     */
    public AvailabilityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
