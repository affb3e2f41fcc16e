/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is the base of its errors.
 */
package com.sap.mona.api;

/**
 * An error of the monitoring agent, with the agent's error code (0 when it gives none).
 */
public class JMonException extends Exception
{
    private int m_errorCode = 0;

    /**
     * Creates an error without an error code.
     */
    public JMonException(String message)
    {
        super(message);
    }

    /**
     * Creates an error with the given error code.
     */
    public JMonException(String message, int errorCode)
    {
        super(message);
        m_errorCode = errorCode;
    }

    /**
     * Returns the agent's error code, 300 for an invalid node name.
     */
    public int getErrorCode()
    {
        return m_errorCode;
    }
}
