/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is a top node of that tree (a monitoring context).
 */
package com.sap.mona.api;

/**
 * A top node of the monitoring tree, created for a context owner.
 */
public class RootNode extends MonitoringNode
{
    String m_contextOwner = null;

    RootNode(String name, int kind)
    {
        super(null, name, kind);
    }
}
