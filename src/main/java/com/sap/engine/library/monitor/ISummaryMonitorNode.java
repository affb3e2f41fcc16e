package com.sap.engine.library.monitor;

/**
 * A node that sums up the colors of its subnodes; the root of the monitor tree is one.
 */
public interface ISummaryMonitorNode extends IMonitorNode {
}
