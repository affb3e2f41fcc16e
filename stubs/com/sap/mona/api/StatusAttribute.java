/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is the base of the status attributes.
 */
package com.sap.mona.api;

/**
 * An attribute node that shows a colour and a text.
 */
public abstract class StatusAttribute extends MonitoringNode
{
    StatusAttribute(MonitoringNode parent, String name, int kind)
    {
        super(parent, name, kind);
    }
}
