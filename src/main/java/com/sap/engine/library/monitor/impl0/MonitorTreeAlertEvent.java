/*
 * Carries the alerting node and its message to IMonitorTreeListener.alertReceived; both values are
 * fixed when the event is created.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorNode;

/**
 * Tells that a node of the monitor tree alerts.
 */
public class MonitorTreeAlertEvent {

  /**
   * Either value may be null, since the constructor does not check them.
   */
  private IMonitorNode m_node;
  private String m_message;

  /**
   * Creates an event.
   * @param node The node that alerts.
   * @param message The alert message.
   */
  public MonitorTreeAlertEvent(IMonitorNode node, String message) {
    m_node = node;
    m_message = message;
  }

  /**
   * Returns the node that alerts.
   */
  public IMonitorNode getNode() {
    return m_node;
  }

  /**
   * Returns the alert message.
   */
  public String getMessage() {
    return m_message;
  }
}
