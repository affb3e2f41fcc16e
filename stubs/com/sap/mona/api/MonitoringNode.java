/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is a node of that tree (summary nodes are plain MonitoringNodes).
 */
package com.sap.mona.api;

import java.util.Vector;

/**
 * A node of the monitoring tree. Its long name is the long name of its parent and its own name,
 * joined by a backslash; a root's long name is its name.
 */
public class MonitoringNode
{
    static final String LONG_NAME_SEPARATOR = "\\";

    final int m_kind;
    final MonitoringNode m_parent;
    final Vector m_subNodes = new Vector();
    XMIMessage m_description = null;
    MonitoringNodeProperties m_properties = null;
    volatile boolean m_deleted = false;
    private String m_name;
    private String m_longName;

    MonitoringNode(MonitoringNode parent, String name, int kind)
    {
        m_parent = parent;
        m_name = name;
        m_kind = kind;
        m_longName = (parent == null) ? name : parent.getLongName() + LONG_NAME_SEPARATOR + name;
    }

    /**
     * Returns the name of the node.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Returns the name that identifies the node in the whole tree.
     */
    public String getLongName()
    {
        return m_longName;
    }

    /**
     * Fails when the node was deleted.
     */
    void checkExists() throws NodeNotExistingException
    {
        if(m_deleted)
            throw new NodeNotExistingException("Node '" + m_longName + "' does not exist.");
    }
}
