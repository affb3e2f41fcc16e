/*
 * Each report method funnels into report, which calls createStatusLine to get or create the root
 * node, the object node and the named status line through NodeFactory. It then sets that line to
 * red with the message. Because the line is requested again on every report, a line the
 * constructor failed to create can still be created by a later report. Every CCMS failure is
 * caught as Throwable and turned into log output, so the constructor and the report methods throw
 * nothing.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.mona.api.AlertValue;
import com.sap.mona.api.JMonException;
import com.sap.mona.api.MethodSet;
import com.sap.mona.api.MonitoringAgent;
import com.sap.mona.api.MonitoringNodeProperties;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.ObjectNode;
import com.sap.mona.api.RootNode;
import com.sap.mona.api.StatusLineAttribute;
import com.sap.mona.api.StatusProperties;
import com.sap.mona.api.T100Message;
import com.sap.tc.logging.Location;

/**
 * Shows the connector's own problems in CCMS: each kind is a status line of the connector's own
 * ("<sid> <instance> Conn <node> <host>" / "CCMS Connector") that turns red with the message.
 * When CCMS can't take the report, the message is traced as an error.
 */
public class Selfmonitoring
{
    private static final Location loc = Location.getLocation(Selfmonitoring.class);

    private static final String CONTEXT_OWNER = "SAP CCMS Connector";
    private static final String MTE_CLASS = "CcmsConnectorSelfmonitoring";
    static final String OBJECT_NAME = "CCMS Connector";
    static final String OUT_OF_MEMORY = "Segment Space";
    static final String INVALID_UNIQUE_NAME = "Unique Names";
    static final String INCOMPATIBILITY = "Compatibility";

    private RuntimeParameters m_params = null;

    /**
     * Creates the status lines, so that a full segment can still be shown on them later.
     */
    public Selfmonitoring(RuntimeParameters params)
    {
        m_params = params;
        try
        {
            // All three lines share one try, so a failure on one line skips the lines after it;
            // the warning records the cause.
            createStatusLine(OUT_OF_MEMORY);
            createStatusLine(INVALID_UNIQUE_NAME);
            createStatusLine(INCOMPATIBILITY);
        }
        catch(Throwable t)
        {
            loc.warningT("Selfmonitoring: could not create the status lines (" + t.getMessage() + ").");
        }
    }

    /**
     * Shows that the segment is full.
     */
    public void reportOutOfMemory(String message)
    {
        report(OUT_OF_MEMORY, message);
    }

    /**
     * Shows a node name or configuration group that is too long.
     */
    public void reportInvalidUniqueName(String message)
    {
        report(INVALID_UNIQUE_NAME, message);
    }

    /**
     * Shows a CCMS node that is of another kind than the monitor node.
     */
    public void reportIncompatibility(String message)
    {
        report(INCOMPATIBILITY, message);
    }

    /**
     * Returns the name of the connector's own root node, cut to 40 characters.
     */
    String getRootName()
    {
        String host;
        try
        {
            // A failed host lookup leaves host null, so the name ends in "null" instead of
            // aborting.
            host = MonitoringAgent.getHostName();
        }
        catch(Throwable t)
        {
            host = null;
        }
        // Example: system ID "ABC", instance "00" and node 5 on host "h1" give "ABC 00 Conn 5 h1".
        String rootName = m_params.getSid() + " " + m_params.getJ2eeInstanceNumber() + " Conn " + m_params.getJ2eeNodeNumber() + " " + host;
        // Longer names are cut at the end, so a long host name loses its tail.
        return rootName.length() > 40 ? rootName.substring(0, 40) : rootName;
    }

    private void report(String statusLine, String message)
    {
        try
        {
            // The status line is fetched again on every report, so the root name, host included,
            // is recomputed each time.
            createStatusLine(statusLine).report(AlertValue.RED, message);
        }
        catch(Throwable t)
        {
            // The CCMS failure is appended to the original message, so the problem still reaches
            // the log.
            loc.errorT(message + " [not shown in CCMS: " + t.getMessage() + "]");
        }
    }

    /**
     * Creates the status line with its parents, or returns it if it exists.
     */
    private StatusLineAttribute createStatusLine(String name) throws JMonException
    {
        // The root is built first and the object node next, because each level is created under
        // the node above it.
        RootNode root = NodeFactory.createRootNode(getRootName(), CONTEXT_OWNER, T100Message.getDefaultMessage(),
                                                   new MonitoringNodeProperties(MTE_CLASS, new MethodSet(null, null, null)));
        ObjectNode object = NodeFactory.createObjectNode(root, OBJECT_NAME, T100Message.getDefaultMessage(),
                                                         new MonitoringNodeProperties(MTE_CLASS, new MethodSet(null, null, null)));
        return (StatusLineAttribute) NodeFactory.createStatusLineAttribute(object, name, T100Message.getDefaultMessage(),
                                                                          new StatusProperties(MTE_CLASS, new MethodSet(null, null, null)));
    }
}
