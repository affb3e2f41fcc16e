/*
 * Checked exception for connector errors that adds one flag, fatal, to the message and the
 * optional cause. Constructors without a flag leave it at true, and callers read it through
 * isFatal to choose how to trace the error.
 */
package com.sap.engine.library.monitor.mapping.ccms;

/**
 * An error of the CCMS connector. A fatal one is traced as an error, another as a warning.
 */
public class CcmsConnectorException extends Exception
{
    /**
     * Defaults to true, so only an explicit false makes an error non-fatal.
     */
    private boolean m_fatal = true;

    /**
     * Creates a fatal error.
     */
    public CcmsConnectorException(String message)
    {
        super(message);
    }

    /**
     * Creates an error, fatal or not.
     */
    public CcmsConnectorException(String message, boolean fatal)
    {
        super(message);
        m_fatal = fatal;
    }

    /**
     * Creates a fatal error with its cause.
     */
    public CcmsConnectorException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Creates an error, fatal or not, with its cause.
     */
    public CcmsConnectorException(String message, boolean fatal, Throwable cause)
    {
        super(message, cause);
        m_fatal = fatal;
    }

    /**
     * Returns true if the error is fatal.
     */
    public boolean isFatal()
    {
        return m_fatal;
    }
}
