package com.sap.engine.library.monitor;

/**
 * An attribute node whose value is a text.
 */
public interface IStringMonitorNode extends IMonitorNode {

  /**
   * Returns the text of the node.
   */
  public String getText();
}
