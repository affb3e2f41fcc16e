package com.sap.engine.library.monitor;

/**
 * An attribute node whose value is a two dimensional array of properties.
 */
public interface IPropertiesMonitorNode extends IMonitorNode {

  /**
   * Returns the properties with rows and columns swapped, or null if there are none.
   */
  public String[][] getProperties();
}
