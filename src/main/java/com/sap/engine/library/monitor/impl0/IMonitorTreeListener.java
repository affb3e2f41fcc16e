package com.sap.engine.library.monitor.impl0;

/**
 * Hears of the structure changes of the monitor tree and of the alerts of its nodes; it is
 * registered with the MonitorTreeListenerRegistry.
 */
public interface IMonitorTreeListener {

  /**
   * Called when a node has been added to or removed from the monitor tree.
   */
  public void structureChanged(MonitorTreeStructureChangeEvent event);

  /**
   * Called when a node of the monitor tree alerts.
   */
  public void alertReceived(MonitorTreeAlertEvent event);
}
