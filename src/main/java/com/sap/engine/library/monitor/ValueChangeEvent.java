/*
 * Immutable event that carries only the node whose value changed; a listener gets the new value
 * from that node.
 */
package com.sap.engine.library.monitor;

/**
 * Tells that the value of a monitor node has changed.
 */
public class ValueChangeEvent {

  private IMonitorNode m_node;

  /**
   * Creates an event for the given node.
   */
  public ValueChangeEvent(IMonitorNode node) {
    m_node = node;
  }

  /**
   * Returns the node whose value has changed.
   */
  public IMonitorNode getNode() {
    return m_node;
  }
}
