package com.sap.engine.library.monitor.mapping;

import java.util.Properties;

/**
 * Supplies the labels a view shows for a monitor node. Subclasses choose the bundle by node type.
 */
public abstract class MappingPropertiesProvider {

  /**
   * Returns the Properties bundle for the given node type, with field names as keys and their
   * labels as values.
   *
   * @param nodeType the type code of the node, as returned by getTyp()
   * @return the bundle for the node type
   */
  public abstract Properties getDefaultProperties(int nodeType);

}
