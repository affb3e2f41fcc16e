/*
 * Holds the connector's start-up settings as read-only values. The constructor normalizes two of
 * them, padding the instance number and ending the directory with a separator. Every other field
 * is stored as given. Other classes read them through getters; for example, Selfmonitoring builds
 * its root node name from the system ID, instance and node number.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import java.io.File;
import java.util.Date;

/**
 * The settings the CCMS connector was created with.
 */
public class RuntimeParameters
{
    private String m_sid = null;
    private String m_j2eeInstanceNumber = null;
    private int m_j2eeNodeNumber = 0;
    private boolean m_j2eeDispatcher = false;
    private String m_j2eeProfile = null;
    private String m_tableDirectory = null;
    /** When the connector was created. */
    private Date m_startTime = null;
    private boolean m_systemMode = false;
    private int m_tracelevel = 0;

    /**
     * @param dirCcms the CCMS directory, or null for none.
     * @param startTime when the connector was created.
     */
    public RuntimeParameters(String sid, int j2eeInstanceNumber, int j2eeNodeNumber, boolean j2eeDispatcher,
                                String j2eeProfile, String dirCcms, Date startTime, boolean systemMode, int tracelevel)
    {
        m_sid = sid;
        // Instance numbers have two digits, e.g. 0 gives "00".
        m_j2eeInstanceNumber = (j2eeInstanceNumber < 10 && j2eeInstanceNumber >= 0) ? "0" + j2eeInstanceNumber : String.valueOf(j2eeInstanceNumber);
        m_j2eeNodeNumber = j2eeNodeNumber;
        m_j2eeDispatcher = j2eeDispatcher;
        m_j2eeProfile = j2eeProfile;
        // A null directory leaves m_tableDirectory null, which getTraceFileName turns into a bare
        // file name.
        if(dirCcms != null)
            m_tableDirectory = dirCcms.endsWith(File.separator) ? dirCcms : dirCcms + File.separator;
        m_startTime = startTime;
        m_systemMode = systemMode;
        m_tracelevel = tracelevel;
    }

    /**
     * Returns the system ID.
     */
    public String getSid()
    {
        return m_sid;
    }

    /**
     * Returns the instance number with two digits, e.g. "00".
     */
    public String getJ2eeInstanceNumber()
    {
        return m_j2eeInstanceNumber;
    }

    /**
     * Returns the number of the cluster node.
     */
    public int getJ2eeNodeNumber()
    {
        return m_j2eeNodeNumber;
    }

    /**
     * Returns true for a dispatcher, false for a server.
     */
    public boolean isJ2eeDispatcher()
    {
        return m_j2eeDispatcher;
    }

    /**
     * Returns the profile of the CCMS agent, or null.
     */
    public String getJ2eeProfile()
    {
        return m_j2eeProfile;
    }

    /**
     * Returns the CCMS directory ending in a separator, or null when none was given. The table
     * files, applications.xml and the traces are written there.
     */
    public String getTableDirectory()
    {
        return m_tableDirectory;
    }

    /**
     * Returns the connector's trace file in the CCMS directory (in the working directory when
     * there is none).
     */
    public String getTraceFileName()
    {
        // Only builds the string; no file is created or checked here.
        return (m_tableDirectory == null ? "" : m_tableDirectory) + CcmsConnector.CON_TRACE_FILE_NAME;
    }

    /**
     * Returns true in system mode, false in host mode.
     */
    public boolean isSystemMode()
    {
        return m_systemMode;
    }

    /**
     * Returns the trace level.
     */
    public int getTracelevel()
    {
        return m_tracelevel;
    }
}
