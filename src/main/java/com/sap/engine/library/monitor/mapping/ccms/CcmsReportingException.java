/*
 * Narrows the connector error to reporting failures; it only passes the message and fatal flag on.
 */
package com.sap.engine.library.monitor.mapping.ccms;

/**
 * Thrown when a value can't be reported to CCMS.
 */
public class CcmsReportingException extends CcmsConnectorException
{
    /**
     * Creates an error, fatal or not.
     */
    public CcmsReportingException(String message, boolean fatal)
    {
        super(message, fatal);
    }
}
