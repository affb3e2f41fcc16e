/*
 * Registry with one instance that fans events out to IMonitorTreeListeners. Listeners are added
 * and removed through the Vector. The process methods walk an array copy of the listeners and call
 * each one in order on the calling thread.
 */
package com.sap.engine.library.monitor.impl0;

import java.util.Vector;

/**
 * Hands the structure changes of the monitor tree and the alerts of its nodes on to the
 * registered listeners. There is one instance, reached through getInstance().
 */
public class MonitorTreeListenerRegistry {

  /**
   * The instance is created lazily and can be dropped again by deleteInstance.
   */
  private static MonitorTreeListenerRegistry s_instance = null;

  /**
   * The registered IMonitorTreeListeners.
   */
  private Vector m_listeners = new Vector();

  private MonitorTreeListenerRegistry() {
  }

  /**
   * Returns the instance of the registry; it is created on the first call.
   */
  public synchronized static MonitorTreeListenerRegistry getInstance() {
    // Creation happens under the class lock, so concurrent first calls share one instance.
    if (s_instance == null)
      s_instance = new MonitorTreeListenerRegistry();
    return s_instance;
  }

  /**
   * Deletes the instance together with its listeners; the next getInstance call creates a new one.
   */
  public synchronized static void deleteInstance() {
    // Callers that still hold the old instance keep its listeners; new getInstance callers start
    // with an empty registry.
    s_instance = null;
  }

  /**
   * Registers a listener for structure changes and alerts.
   */
  public void registerListener(IMonitorTreeListener listener) {
    // Duplicates are not checked, so a listener that is registered twice is informed twice.
    m_listeners.addElement(listener);
  }

  /**
   * Unregisters a listener; it is not informed anymore.
   */
  public void unregisterListener(IMonitorTreeListener listener) {
    // Only the first matching registration is removed.
    m_listeners.removeElement(listener);
  }

  /**
   * Informs all registered listeners of a structure change.
   */
  public void processStructureChange(MonitorTreeStructureChangeEvent event) {
    // A copy is walked, so a listener may unregister itself while it is informed.
    Object[] listeners = m_listeners.toArray();
    // A listener that throws stops the loop, and the listeners after it are not informed of that
    // event.
    for (int i = 0; i < listeners.length; i++)
      ((IMonitorTreeListener) listeners[i]).structureChanged(event);
  }

  /**
   * Informs all registered listeners of an alert.
   */
  public void processAlert(MonitorTreeAlertEvent event) {
    // The copy lets listeners register or unregister during the call without changing who receives
    // this alert.
    Object[] listeners = m_listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((IMonitorTreeListener) listeners[i]).alertReceived(event);
  }
}
