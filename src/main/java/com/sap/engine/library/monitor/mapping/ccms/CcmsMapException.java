/*
 * Narrows the connector error to mapping failures; it only passes the message and fatal flag on.
 */
package com.sap.engine.library.monitor.mapping.ccms;

/**
 * Thrown when a monitor node can't be mapped to a CCMS node.
 */
public class CcmsMapException extends CcmsConnectorException
{
    /**
     * Creates an error, fatal or not.
     */
    public CcmsMapException(String message, boolean fatal)
    {
        super(message, fatal);
    }
}
