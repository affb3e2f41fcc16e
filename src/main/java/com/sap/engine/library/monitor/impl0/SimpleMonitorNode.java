package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IObjectMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

/**
 * A monitor node without a value of its own. Description, color and the
 * other common functionality come from the AbstractMonitorNode implementation.
 */
public class SimpleMonitorNode extends AbstractMonitorNode implements IObjectMonitorNode {
  
  /**
   * Creates an instance of a SimpleMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid name.
   */
  public SimpleMonitorNode(String name) throws  InvalidNameException  {
    super(name);
  }

  /**
   * Returns the typ of the node.
   */
  public int getTyp( ) {
    // Type code of simple monitor nodes.
    return 0;
  }

  /**
   * Build XML structures
   * @return XML structures string
   */
  protected String buildXmlStructures() {
    // Unlike buildXmlAttributes, no element at all is written here.
    return "";
  }

  /**
   * Return XML attributes string
   * @return XML attributes string
   */
  protected String buildXmlAttributes() {
    String pattr ="<attributes>";
    
    pattr += "</attributes>";
    
    return pattr;
  }

}
