package com.sap.engine.library.monitor;

/**
 * A node without a value of its own under which attribute nodes hang.
 */
public interface IObjectMonitorNode extends IMonitorNode {
}
