/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class is the base of the performance attributes.
 */
package com.sap.mona.api;

/**
 * An attribute node that collects values.
 */
public abstract class PerformanceAttribute extends MonitoringNode
{
    PerformanceAttribute(MonitoringNode parent, String name, int kind)
    {
        super(parent, name, kind);
    }
}
