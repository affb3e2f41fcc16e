/*
 * Holds a table value, column names plus rows of Serializable cells, for an attribute node.
 * setTable replaces both arrays, stamps the change time, notifies listeners and forwards the table
 * to the CCMS connector. getTableFileName derives a flat file name from the node path.
 * buildXmlStructures renders each row as a list of named values, while the attributes element
 * stays empty.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

import java.io.Serializable;

/**
 * An attribute node whose value is a table: a header with the column names and rows of entries.
 */
public class TableMonitorNode extends AttributeMonitorNode implements ITableMonitorNode {

  /**
   * The column names.
   */
  protected String[] m_header = new String[0];

  /**
   * The rows of the table.
   */
  protected Serializable[][] m_entries = new Serializable[0][];

  /**
   * Creates an instance of a TableMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public TableMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Returns the type of the node.
   */
  public int getTyp() {
    // Type code of table monitor nodes.
    return 7;
  }

  /**
   * Sets the header and the rows of the table and reports them to CCMS.
   * @param header The column names.
   * @param entries The rows of the table.
   */
  public void setTable(String[] header, Serializable[][] entries) {
    hasReportedValue = true;
    // Both arrays are kept as passed, not copied, so later changes by the caller show through the
    // getters and the XML. Null arrays are stored as well.
    m_header = header;
    m_entries = entries;
    m_lastChangeDate = System.currentTimeMillis();
    fireEvent(new ValueChangeEvent(this));
    CcmsConnector connector = CcmsConnector.getInstance();
    // Reported to CCMS only when a connector exists and the group state is positive.
    if ((connector != null) && (getGroupState() > 0)) {
      connector.reportTable(this, header, entries);
    }
  }

  /**
   * Returns the column names of the table.
   */
  public String[] getHeader() {
    return m_header;
  }

  /**
   * Returns the rows of the table.
   */
  public Serializable[][] getEntries() {
    return m_entries;
  }

  /**
   * Returns the plain name of the file the table is written to: the path of the node without
   * the leading "/" and with every separator replaced by "_", e.g. "/A/B" gives "A_B".
   */
  public String getTableFileName() {
    // The path is filled by setPath on first use when it is not set yet.
    if (path == null) {
      setPath();
    }
    // Example: "/Server/Threads" becomes "Server/Threads", then "Server_Threads". Backslashes are
    // replaced too, so "a\b" gives "a_b".
    String fileName = path.startsWith("/") ? path.substring(1) : path;
    return fileName.replace('/', '_').replace('\\', '_');
  }

  /**
   * Returns the most significant monitor value.
   * @return String Contains the most significant value
   */
  public String getMostSignificantValueAsString() {
    // Once a table has been set, the empty string is returned, as for properties nodes.
    if (hasReportedValue)
      return "";
    else
      return "No value has been reported yet";
  }

  /**
   * Builds the attributes xml string.
   * @return attributes xml string
   */
  protected String buildXmlAttributes() {
    return "<attributes></attributes>";
  }

  /**
   * Builds the structures xml string: one structure with a row for each entry and a value for
   * each column.
   * @return structures xml string
   */
  protected String buildXmlStructures() {
    String result = "<structures><structure name=\"" + m_name + "\">";
    // A null entries array yields a structure with no rows.
    for (int i = 0; m_entries != null && i < m_entries.length; ++i) {
      result += "<row index=\"" + i + "\">";
      for (int j = 0; j < m_entries[i].length; ++j) {
        // Cells beyond the header get an empty column name. Example: header {"a"} and row {1, 2}
        // give name "a" value "1", then name "" value "2".
        String column = (m_header != null && j < m_header.length) ? m_header[j] : "";
        result += "<value name=\"" + column + "\" value=\"" + m_entries[i][j] + "\"/>";
      }
      result += "</row>";
    }
    result += "</structure></structures>";
    return result;
  }
}
