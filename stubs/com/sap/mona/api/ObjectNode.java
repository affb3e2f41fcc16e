/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is a monitoring object, the node attributes are created under.
 */
package com.sap.mona.api;

/**
 * A monitoring object: the parent of attribute nodes.
 */
public class ObjectNode extends MonitoringNode
{
    ObjectNode(MonitoringNode parent, String name, int kind)
    {
        super(parent, name, kind);
    }
}
