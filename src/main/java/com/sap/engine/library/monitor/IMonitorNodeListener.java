package com.sap.engine.library.monitor;

/**
 * A listener that a caller registers with a monitor node; it is unregistered when the node is
 * removed.
 */
public interface IMonitorNodeListener {

  /**
   * Called when the node this listener is registered with is removed.
   */
  public void unregister();
}
