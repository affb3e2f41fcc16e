package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * An attribute node whose value is a table.
 */
public interface ITableMonitorNode extends IMonitorNode {

  /**
   * Returns the column names of the table.
   */
  public String[] getHeader();

  /**
   * Returns the rows of the table.
   */
  public Serializable[][] getEntries();

  /**
   * Returns the plain name of the file the table is written to.
   */
  public String getTableFileName();
}
