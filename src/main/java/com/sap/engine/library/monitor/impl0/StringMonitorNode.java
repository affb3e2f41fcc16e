/*
 * Holds a text value for an attribute node. setText stores the text, stamps the change time,
 * notifies listeners and forwards the text to the CCMS connector. The getters and the XML builders
 * read the stored text back. The hasReportedValue flag, set on the first setText, separates an
 * untouched node from one whose text was set to an empty string.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

/**
 * An attribute node whose value is a text.
 */
public class StringMonitorNode extends AttributeMonitorNode implements IStringMonitorNode {

  /**
   * The text of the node.
   */
  protected String m_text = "";

  /**
   * Creates an instance of a StringMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public StringMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Returns the type of the node.
   */
  public int getTyp() {
    // Type code of string monitor nodes.
    return 6;
  }

  /**
   * Sets the text of the node and reports it to CCMS.
   * @param text The new text.
   */
  public void setText(String text) {
    // Set before anything else and never cleared here, so even setText("") counts as a reported
    // value afterwards.
    hasReportedValue = true;
    m_text = text;
    m_lastChangeDate = System.currentTimeMillis();
    // Fired after the text and time are stored, so a listener that reads the node sees the new
    // state.
    fireEvent(new ValueChangeEvent(this));
    CcmsConnector connector = CcmsConnector.getInstance();
    // Reported to CCMS only when a connector exists and the group state is positive.
    if ((connector != null) && (getGroupState() > 0)) {
      connector.reportString(this, text);
    }
  }

  /**
   * Returns the text of the node.
   */
  public String getText() {
    return m_text;
  }

  /**
   * Returns the text, or a note that no text has been reported yet.
   */
  public String getMostSignificantValueAsString() {
    if (hasReportedValue)
      return m_text;
    else
      return "No value has been reported yet";
  }

  /**
   * Returns the attributes xml string with the text.
   */
  protected String buildXmlAttributes() {
    // The text becomes the single attribute named "text" between the attributes tags.
    String pattr = "<attributes>";
    pattr += getAttributeString("text", m_text);
    pattr += "</attributes>";
    return pattr;
  }

  /**
   * Build XML structures
   * @return XML structures string
   */
  protected String buildXmlStructures() {
    return "";
  }
}
