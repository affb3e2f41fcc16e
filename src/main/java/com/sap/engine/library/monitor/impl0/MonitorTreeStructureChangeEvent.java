/*
 * Holds a node and an added-or-removed flag, both set once by the constructor and read through two
 * getters. Nothing here fires or routes the event.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorNode;

/**
 * Tells that a subnode has been added to or removed from a node of the monitor tree.
 */
public class MonitorTreeStructureChangeEvent {

  private IMonitorNode m_node;
  private boolean m_added;

  /**
   * Creates an event.
   * @param node The node whose subnodes have changed.
   * @param added True if a subnode has been added, false if one has been removed.
   */
  public MonitorTreeStructureChangeEvent(IMonitorNode node, boolean added) {
    // Stored as given, null included, since the constructor checks nothing.
    m_node = node;
    m_added = added;
  }

  /**
   * Returns the node whose subnodes have changed.
   */
  public IMonitorNode getNode() {
    return m_node;
  }

  /**
   * Returns true if a subnode has been added, false if one has been removed.
   */
  public boolean isAdded() {
    return m_added;
  }
}
