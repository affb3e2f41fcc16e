package com.sap.engine.library.monitor;

/**
 * An attribute node that shows a state with a color.
 */
public interface ICommonStateMonitorNode extends IMonitorNode {

  /**
   * Returns the alert mode of the node.
   */
  public int getAlertMode();

  /**
   * Returns true if the node can go back to green explicitly.
   */
  public boolean isExplicitGreen();
}
