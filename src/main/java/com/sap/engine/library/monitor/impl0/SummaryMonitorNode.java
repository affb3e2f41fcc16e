/*
 * Models an inner node of the monitor tree that carries no value of its own. It reports type code
 * 0 and contributes empty XML: no structures and an empty attributes element. Everything else it
 * does comes from AbstractMonitorNode.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.ISummaryMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

/**
 * A monitor node that sums up the colors of its subnodes; the root of the monitor tree is one.
 */
public class SummaryMonitorNode extends AbstractMonitorNode implements ISummaryMonitorNode {

  /**
   * Creates an instance of a SummaryMonitorNode.
   * @param name The name of the node.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid name.
   */
  public SummaryMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Returns the typ of the node.
   */
  public int getTyp() {
    // Type code of summary nodes, the same as the one of the other inner nodes.
    return 0;
  }

  /**
   * Build XML structures
   * @return XML structures string
   */
  protected String buildXmlStructures() {
    return "";
  }

  /**
   * Return XML attributes string
   * @return XML attributes string
   */
  protected String buildXmlAttributes() {
    // Returns an empty attributes element, whereas buildXmlStructures returns nothing at all.
    return "<attributes></attributes>";
  }
}
