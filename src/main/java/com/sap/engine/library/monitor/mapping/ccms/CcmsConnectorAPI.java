package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.IMonitorNode;

import java.io.Serializable;
import java.util.Collection;

/**
 * What the monitor tree hands to CCMS: the values its nodes report, and the registration of the
 * nodes that are mirrored there.
 */
public interface CcmsConnectorAPI
{
    /**
     * Does the periodic work: writes the registered tables to their files.
     */
    public void triggerCyclicTasks();

    /**
     * Reports the properties of a node; each property is a text attribute "node|key".
     */
    public void reportProperty(IMonitorNode j2eeNode, String[][] values);

    /**
     * Reports the text of a string node.
     */
    public void reportString(IMonitorNode j2eeNode, String text);

    /**
     * Reports the content of a table node.
     */
    public void reportTable(IMonitorNode j2eeNode, String[] header, Serializable[][] entries);

    /**
     * Reports a duration.
     */
    public void reportDuration(IMonitorNode j2eeNode, double duration);

    /**
     * Reports an integer value.
     */
    public void reportInteger(IMonitorNode j2eeNode, int value);

    /**
     * Reports a long value.
     */
    public void reportLong(IMonitorNode j2eeNode, long value);

    /**
     * Reports a quality rate.
     */
    public void reportQuality(IMonitorNode j2eeNode, double value);

    /**
     * Reports a frequency.
     */
    public void reportFrequency(IMonitorNode j2eeNode, double value);

    /**
     * Reports an availability.
     */
    public void reportAvailability(IMonitorNode j2eeNode, double value);

    /**
     * Reports a state with its colour (0 white, 1 green, 2 yellow, 3 red).
     */
    public void reportStatus(IMonitorNode j2eeNode, String text, int alertValue);

    /**
     * Registers the node, and the parents it needs, in CCMS.
     */
    public void registerNode(IMonitorNode j2eeNode);

    /**
     * Deregisters the node.
     * @param persistent true to delete its CCMS nodes too, false to keep them.
     */
    public void deregisterNode(IMonitorNode j2eeNode, boolean persistent);

    /**
     * Deletes the CCMS nodes of the application of the given name.
     */
    public void removeApplication(String applicationName);

    /**
     * Registers again the nodes of a configuration group that was customized.
     */
    public void customizeGroup(String configurationGroup, Collection j2eeNodes);
}
