package com.sap.engine.library.monitor;

/**
 * Hears of the value changes of the monitor nodes it is registered with.
 */
public interface IValueChangeListener {

  /**
   * Called when the value of a monitor node has changed.
   */
  public void stateChanged(ValueChangeEvent event);
}
