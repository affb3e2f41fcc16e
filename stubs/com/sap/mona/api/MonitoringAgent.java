/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead; this
 * class is the attachment to the agent's segment: 99 outside system mode (system property
 * "sap.jmon.nosystem" is "true" at connect), else the SAPSYSTEM number of the profile named by
 * "sapccmsr.profile". The tree outlives a disconnect, as the agent's segment does.
 */
package com.sap.mona.api;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * Attaches to the agent's segment and detaches from it.
 */
public final class MonitoringAgent
{
    private static final int NO_SYSTEM_SEGMENT = 99;

    private static boolean s_connected = false;
    private static int s_connection = -1;

    private MonitoringAgent()
    {
    }

    /**
     * Attaches to the segment under the given application name.
     * @exception JMonException if in system mode the profile can't be read or gives no SAPSYSTEM.
     */
    public static synchronized void connect(String applicationName) throws JMonException
    {
        if("true".equals(System.getProperty("sap.jmon.nosystem")))
            s_connection = NO_SYSTEM_SEGMENT;
        else
        {
            String profile = System.getProperty("sapccmsr.profile");
            try
            {
                Properties entries = new Properties();
                InputStream in = new FileInputStream(profile);
                entries.load(in);
                in.close();
                s_connection = Integer.parseInt(entries.getProperty("SAPSYSTEM").trim());
            }
            catch(Exception e)
            {
                throw new JMonException("No segment number in profile '" + profile + "' (" + e + ").");
            }
        }
        s_connected = true;
    }

    /**
     * Detaches from the segment; its nodes stay.
     */
    public static synchronized void disconnect()
    {
        s_connected = false;
        s_connection = -1;
    }

    /**
     * Returns true while attached.
     */
    public static synchronized boolean isConnected()
    {
        return s_connected;
    }

    /**
     * Returns the number of the attached segment, -1 when not attached.
     */
    public static synchronized int getConnection()
    {
        return s_connection;
    }

    /**
     * Returns the name of the local host.
     * @exception JMonException if it can't be found.
     */
    public static String getHostName() throws JMonException
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch(Exception e)
        {
            throw new JMonException("Unknown host name (" + e + ").");
        }
    }

    /**
     * Detaches and empties the segment, as a new agent would start (for tests).
     */
    public static synchronized void reset()
    {
        disconnect();
        NodeFactory.clear();
    }
}
