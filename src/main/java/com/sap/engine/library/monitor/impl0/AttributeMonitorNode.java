/*
 * Common base for monitor nodes that carry their own value and color; both constructors just pass
 * on to AbstractMonitorNode.
 */
package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.InvalidNameException;

/**
 * The abstract base of the attribute nodes: the nodes that carry a value and a status color of
 * their own, instead of summing up the colors of their subnodes.
 */
public abstract class AttributeMonitorNode extends AbstractMonitorNode {

  /**
   * this constructor shuld be only used by deserialization mechanism
   */
  protected AttributeMonitorNode() {
    // Creates the node without a name, for use by deserialization.
    super();
  }

  /**
   * Creates an attribute node with the given name.
   * @param name The name of the node.
   * @exception InvalidNameException If the name is null or empty.
   */
  public AttributeMonitorNode(String name) throws InvalidNameException {
    // The name check is done by the superclass constructor.
    super(name);
  }
}
