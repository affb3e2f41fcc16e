/*
 * Stores a state text together with a color. setState updates the value, the color and the time of
 * the last change, notifies the node's listeners through a ValueChangeEvent, and then reports to
 * CCMS when a connector is present. The color itself is chosen by the caller of setState. The XML
 * builders and getMostSignificantValueAsString read the stored state back.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ICommonStateMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

/**
 * The abstract parent of the state monitor nodes: it keeps a state text together with the color
 * that the subclass determines for it.
 */
public abstract class CommonStateMonitorNode extends AttributeMonitorNode implements ICommonStateMonitorNode {

  /**
   * The current state.
   */
  protected String m_state = null;

  /**
   * True if the node was created as one that can go back to green explicitly.
   */
  protected boolean m_explicitGreen = false;

  /**
   * The alert mode handed to CCMS.
   */
  protected int m_alertMode = 0;

  /**
   * Creates an instance of a CommonStateMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public CommonStateMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Creates an instance of a CommonStateMonitorNode.
   * @param name The name of the object.
   * @param canGoGreen True if the node can go back to green explicitly.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public CommonStateMonitorNode(String name, boolean canGoGreen) throws InvalidNameException {
    super(name);
    // Only this constructor can set the explicit-green flag; the one-argument constructor leaves
    // it false.
    m_explicitGreen = canGoGreen;
  }

  /**
   * Sets the state of the node together with its color and reports both to CCMS.
   * @param state The new state.
   * @param color The color of the state: 0 unset, 1 green, 2 yellow, 3 red.
   */
  public void setState(String state, int color) {
    // Setting this flag switches getMostSignificantValueAsString from its placeholder text to the
    // stored state.
    hasReportedValue = true;
    m_state = state;
    m_color = color;
    // The change time is taken before the event fires, so listeners see the new time.
    m_lastChangeDate = System.currentTimeMillis();
    // Listeners are told of the change before CCMS, and they are told even when CCMS is not.
    fireEvent(new ValueChangeEvent(this));
    CcmsConnector connector = CcmsConnector.getInstance();
    // Reported to CCMS only when a connector exists and the group state is positive.
    if ((connector != null) && (getGroupState() > 0)) {
      // Without a connector, or with a group state of 0 or less, the new state is only kept
      // locally.
      connector.reportStatus(this, state, color);
    }
  }

  /**
   * Returns true if the node can go back to green explicitly.
   */
  public boolean isExplicitGreen() {
    return m_explicitGreen;
  }

  /**
   * Returns the alert mode of the node.
   */
  public int getAlertMode() {
    return m_alertMode;
  }

  /**
   * Sets the alert mode of the node.
   */
  public void setAlertMode(int alertMode) {
    m_alertMode = alertMode;
  }

  /**
   * Returns the current state, or a note that no state has been reported yet.
   */
  public String getMostSignificantValueAsString() {
    // Until setState has run once, the placeholder text is returned even if m_state was set in
    // another way.
    if (hasReportedValue)
      return m_state;
    else
      return "No value has been reported yet";
  }

  /**
   * Returns the attributes xml string with the current state.
   */
  protected String buildXmlAttributes() {
    // The state goes into the attributes element through getAttributeString, even when it is still
    // null.
    String pattr = "<attributes>";
    pattr += getAttributeString("state", m_state);
    pattr += "</attributes>";
    return pattr;
  }

  /**
   * Build XML structures
   * @return XML structures string
   */
  protected String buildXmlStructures() {
    // State nodes have no structures, so the empty string is returned.
    return "";
  }
}
