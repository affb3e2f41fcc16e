package com.sap.engine.library.monitor;

/**
 * A node of the monitor tree. Attribute nodes report values and carry a status color, the other
 * nodes group their subnodes and show the highest color below them.
 */
public interface IMonitorNode {

  /**
   * Returns the subnodes of this node, ordered by their name.
   */
  public IMonitorNode[] getSubNodes();

  /**
   * Returns the subnode with the given name or null if no such node exists.
   */
  public IMonitorNode subNodeWithName(String name);

  /**
   * Returns the parent of this node or null if this is the root.
   */
  public IMonitorNode getParent();

  /**
   * Adds the given node as a subnode of this node.
   */
  public void addSubNode(IMonitorNode subNode);

  /**
   * Removes this node from the monitor tree if it is a leaf.
   * @param isRemovedFromCcmsPersistence passed on to CCMS; null lets the volatility flag decide.
   */
  public void remove(Boolean isRemovedFromCcmsPersistence);

  /**
   * Removes the subnodes with the name of the given node.
   */
  public void removeSubNode(IMonitorNode subNode);

  /**
   * Returns the path of this node.
   */
  public String getPath();

  /**
   * Sets the path of this node from the path of its parent and its name.
   */
  public void setPath();

  /**
   * Returns the name of this node.
   */
  public String getName();

  /**
   * Sets the name of this node.
   */
  public void setName(String name);

  /**
   * Returns the description text of this node.
   */
  public String getDescription();

  /**
   * Sets the description text of this node.
   */
  public void setDescription(String description);

  /**
   * Returns the description ID of this node.
   */
  public String getDescriptionID();

  /**
   * Sets the description ID of this node.
   */
  public void setDescriptionID(String id);

  /**
   * Returns the configuration group of this node.
   */
  public String getConfigurationGroup();

  /**
   * Sets the configuration group of this node.
   */
  public void setConfigurationGroup(String group);

  /**
   * Returns true if this node was explicitly configured.
   */
  public boolean isConfigured();

  /**
   * Sets the configured flag of this node.
   */
  public void setConfigured(boolean isConfigured);

  /**
   * Returns the owner of this node.
   */
  public String getOwner();

  /**
   * Sets the owner of this node.
   */
  public void setOwner(String nodeOwner);

  /**
   * Returns the analysis method of this node.
   */
  public String getAnalysisMethod();

  /**
   * Sets the analysis method of this node.
   */
  public void setAnalysisMethod(String analysisMethod);

  /**
   * Returns the autoreaction method of this node.
   */
  public String getAutoreactionMethod();

  /**
   * Sets the autoreaction method of this node.
   */
  public void setAutoreactionMethod(String autoreactionMethod);

  /**
   * Returns the data collection type of this node.
   */
  public int getDataCollectionType();

  /**
   * Sets the data collection type of this node.
   */
  public void setDataCollectionType(int dataCollectionType);

  /**
   * Returns the period value of the data collection.
   */
  public int getPeriodValue();

  /**
   * Sets the period value of the data collection.
   */
  public void setPeriodValue(int periodValue);

  /**
   * Returns the period unit of the data collection.
   */
  public int getPeriodUnit();

  /**
   * Sets the period unit of the data collection.
   */
  public void setPeriodUnit(int periodUnit);

  /**
   * Returns the group state; only a positive group state reaches CCMS.
   */
  public int getGroupState();

  /**
   * Sets the group state.
   */
  public void setGroupState(int state);

  /**
   * Returns the type code of this node.
   */
  public int getTyp();

  /**
   * Returns the status color: 0 unset, 1 green, 2 yellow, 3 red.
   */
  public int getStatusColor();

  /**
   * Returns the content of this node and its subtree as an XML string.
   */
  public String toXml();

  /**
   * Returns the most significant current value of this node as a String.
   */
  public String getMostSignificantValueAsString();
}
