package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorNodeListener;
import com.sap.engine.library.monitor.IValueChangeListener;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;
import com.sap.tc.logging.Location;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Implements Comparator itself so getSubNodes can pass this node to a TreeSet; compare() orders
 * nodes by name, while equals() is plain identity.
 */
public abstract class AbstractMonitorNode implements IMonitorNode, Comparator {

  private final static String ENGINE_DESCRIPTION_ID = "J2EE engine root";
  private final static String ENGINE_DESCRIPTION = "Root of the J2EE engine";
  private final static String ENGINE_CONFIG_GROUP = "SAP_J2EE_Engine";
  
  protected final static Location location = 
    Location.getLocation("com.sap.engine.library.monitor.impl0.MonitorObjectFactory");

  /**
   * Kept in insertion order; getSubNodes returns a name-sorted copy, buildXmlSubTree uses this
   * order directly.
   */
  protected transient Vector m_subnodes = new Vector();
  protected transient IMonitorNode m_parent = null;
  protected String m_name = "";
  protected boolean m_isConfigured = false;
  protected long m_creationTime;
  protected long m_lastChangeDate = System.currentTimeMillis();
  protected String m_description = "";
  private String descriptionID = "";
  private String configurationGroup = "";
  protected int m_color = 0;
  protected transient Vector m_changeListener = null;
  protected transient Vector nodeListeners = null; // node listener to CCMS module
  protected String owner;
  private boolean volatility;

  protected static String EOL = System.getProperty("line.separator");

  protected static volatile IMonitorNode s_instance = null;
  protected String path;
  
  // true if the node has already reported some value
  public boolean hasReportedValue = false;

  private int dataCollectionType;
  private int reactOnCollectionFailure;
  private int periodValue;
  private int periodUnit;
  private String analysisMethod;
  private String autoreactionMethod;
  
  /**
   * Starts at -1, and CCMS calls here only run when the group state is above 0, so a node stays
   * unknown to CCMS until setGroupState gives it a positive value.
   */
  protected int groupState = -1;

  /**
   * Creation time and last change date start equal, so the first value update measures from
   * construction.
   */
  public AbstractMonitorNode(String name) throws InvalidNameException {

    // A null or empty name is rejected with InvalidNameException.
    if ((name == null) || (name.length() == 0))
      throw new InvalidNameException();
    
    m_name = name;

    m_creationTime = System.currentTimeMillis();
    m_lastChangeDate = m_creationTime;
    m_changeListener = new java.util.Vector(0);
    nodeListeners = new Vector();
  }

  /**
   * this constructor shuld be only used by deserialization mechanism
   */
  protected AbstractMonitorNode() {
    // System.getProperty returns null when the property is unset; "" keeps later concatenations
    // from printing "null".
    if (EOL == null) EOL = "";
    m_changeListener = new java.util.Vector(0);
    nodeListeners = new Vector();
  }

  /**
   * Returns the subnodes of this node.<br>
   * The nodes are ordered by their name.
   * @!scope customer
   */
  public IMonitorNode[] getSubNodes() {
    int len = m_subnodes.size();
    // The set uses compare(), so entries are ordered by name and subnodes with equal names count
    // as one entry.
    TreeSet set = new TreeSet(this);
    for (int i=0; i<len; i++)
      set.add(m_subnodes.elementAt(i));
    Iterator setIter = set.iterator();
    IMonitorNode[] tempNodes = new IMonitorNode[set.size()];
    int p=0;
    while (setIter.hasNext()) {
       tempNodes[p] = (IMonitorNode)setIter.next();
       p++;
    }
    return tempNodes;
  }

  /**
   * Returns the subnode with the given name or null if no such node exists.
   * @!scope customer
   */
  public IMonitorNode subNodeWithName(String name) {
    // Scans from the end, so with duplicate names the most recently added match is returned.
    for (int i = m_subnodes.size()-1; i >= 0; i--)
      if (((IMonitorNode)m_subnodes.elementAt(i)).getName().equals(name))
        return (IMonitorNode) m_subnodes.elementAt(i);
    return null;
  }

  /**
   * Returns the parent of this node or null if this is the root.
   * @!scope customer
   */
  public IMonitorNode getParent()
  {
    return m_parent;
  }

  /**
   * Add the given node as a subnode of this node.
   * @!scope customer
   */
  public synchronized void addSubNode(IMonitorNode subNode)
  {
    // The cast requires the subnode to be an AbstractMonitorNode, otherwise ClassCastException.
    // The subnode's path is not recomputed here.
    m_subnodes.addElement(subNode);
    ((AbstractMonitorNode)subNode).m_parent = this;
    MonitorTreeStructureChangeEvent event = new MonitorTreeStructureChangeEvent(this, true);
    // Structure listeners run while this node's lock is held; true marks an addition.
    MonitorTreeListenerRegistry.getInstance().processStructureChange(event);
  }

  /**
   * Removes this node from the monitorNodeTree.
   * If this node is registered as remote resource, it will be removed from CCMS too.
   * If the node to be removed is not a leaf, a warning is logged and nothing is removed.
   * @!scope customer
   */
  public synchronized void remove(Boolean isRemovedFromCcmsPersistence) {
    // Only leaves are removed; the check comes first so that nothing is half removed.
    if (getSubNodes().length > 0) {
      location.warningT("monitor node " + this.getPath() + "is not an end node and can not be removed");
      return;
    }
    // CCMS deregistration runs while the node is still attached to its parent, before it is
    // detached and its node listeners are unregistered.
    removeFromCcms(isRemovedFromCcmsPersistence);
    removeFromMonitorTree();

    Iterator it = this.nodeListeners.iterator();
    while (it.hasNext()) {
      ((IMonitorNodeListener) it.next()).unregister();
    }
  }

  /**
   * Similar to remove operation, this method removes the subnodes with
   * the name of the given node from the monitor tree.
   * A subnode that is not a leaf is not removed.
   *
   * @!scope provider
   */
  public void removeSubNode(IMonitorNode subNode) {
    // Matches by name rather than identity. Passing null lets each node's volatility flag decide
    // the CCMS persistence argument.
    IMonitorNode subNodes[] = getSubNodes();
    for (int i = 0; i < subNodes.length; i++) {
      if (subNodes[i].getName().equals(subNode.getName()))
        subNodes[i].remove(null);
    }
  }

  /**
   * Returns the name of this node.
   * @!scope customer
   */
  public String getName() { return m_name; }

  /**
   * Sets the name of this node.
   */
  public void setName(String name) { m_name = name; }

  /**
   * Sets the description of this node.
   * @!scope provider
   */
  public void setDescription(String description) { m_description = description; }

  /**
   * Returns the description text of this node.
   * Use {@link #getDescriptionID() getDescriptionID()} to get the description ID.
   */
  public String getDescription()  { return m_description; }

  /**
   * Sets the description id of this node.
   * <!-- @!scope internal -->
   */
  public void setDescriptionID(String id) {
    // null is stored as "", so getDescriptionID never returns null.
    if (id == null)
       descriptionID = "";
    else
       descriptionID = id;
  }

  /**
   * Returns the description ID of this node.
   * <!-- @!scope internal -->
   */
  public String getDescriptionID() { return descriptionID; }

  /**
   * Returns the analysis method of the node
   */
  public String getAnalysisMethod() {return analysisMethod; }

  /**
   * Sets the analysis method of the node
   * @!scope internal
   */
  public void setAnalysisMethod(String analysisMethod) {
    this.analysisMethod = analysisMethod;
  }

  /**
   * Returns the autoreaction method of the node
   */
  public String getAutoreactionMethod() {return autoreactionMethod; }

  /**
   * Sets the autoreaction method of the node
   * <!-- @!scope internal -->
   */
  public void setAutoreactionMethod(String autoreactionMethod) {
    this.autoreactionMethod = autoreactionMethod;
  }


  /**
   * Sets a flag if the monitorNode is volatile.<br>
   * The flag is used when the node is removed from CCMS.
   * @!scope provider
   */
  public void setVolatile(boolean volatility) {
    this.volatility = volatility;
  }

  /**
   * Returns true if the node is volatile.<br>
   * This method does <b>not</b> provide information about the current state
   * of the monitor node.
   * @!scope provider
   */
  public boolean isVolatile() {
    return volatility;
  }

  public void setOwner(String nodeOwner) {
    owner = nodeOwner;
  }

  public String getOwner() {
    return owner;
  }

  /**
   * Sets the configuration group that identifies the configuration of this node.<br>
   * The passed string may be <tt>null</tt>.
   */
  public void setConfigurationGroup(String group) {
    if (group == null)
       configurationGroup = "";
    else
       configurationGroup = group;
  }

  public String getConfigurationGroup() { return configurationGroup; }

  /**
   * Add this node to CCMS as a remote resource.
   * @!scope provider
   */
  public void addToCcms()
  {
    CcmsConnector connector = CcmsConnector.getInstance();
    // Same gate as removeFromCcms: no connector or a group state of 0 or less means no
    // registration.
    if (connector != null && getGroupState() > 0)
      connector.registerNode(this);
  }

  /**
   * Type code written into the XML "type" attribute; subclasses override it
   * (AvailabilityMonitorNode 15, BooleanMonitorNode 5).
   */
  public int getTyp() { return 0; }

  /**
   * Returns the creation time of this node.
   * The resolution of this value may be arbitrary.
   */
  public Date getCreationTime() { return new Date(m_creationTime); }

  /**
   * Returns the time of the last change.
   * The resolution of this value may be arbitrary.
   */
  public Date getLastChangeDate() { return new Date(m_lastChangeDate); }

  /**
   * Returns true if this node was explicitly configured by a provider or false if it was created
   * automatically for other configured nodes.
   */
  public boolean isConfigured() {
    return m_isConfigured;
  }

  /**
   * Sets the configured parameter for this node.
   * @!scope provider
   */
  public void setConfigured(boolean isConfigured) {
    m_isConfigured = isConfigured;
  }

  /**
   * Returns the color of this node.<br>
   * For attribute nodes this is the node's own color.
   * For other nodes it is the maximum of the statuses of all subnodes.
   */
  public int getStatusColor() {
    // Attribute nodes keep their own color. Other nodes recompute the maximum over the whole
    // subtree on every call, and a node without subnodes yields 0.
    if (this instanceof AttributeMonitorNode)
      return m_color;
    else {
      int color = 0;
      IMonitorNode subNodes[] = getSubNodes();
      for(int i = 0; i < subNodes.length; i++) {
        int subColor = subNodes[i].getStatusColor();
        if(subColor > color)
          color = subColor;
      }
      return color;
    }
  }

  /**
   * Sets the color to the color retrieved by the getStatusColor operation.
   * @!scope internal
   */
  public void setColor() {
    // Caches the recomputed color so getColor can return it without walking the subtree.
    m_color = getStatusColor();
  }

  /**
   * Returns the specific color.
   * @see #getStatusColor()
   */
  public int getColor() { return m_color; }

 /**
   * Returns the path of this node.
   */
   
  public String getPath() {
    return path;
  }

  /**
   * Sets the path of this node from the path of its parent and its name.
   */
  public void setPath() {
    // The root path is "/". A child of the root gets "/" + name with no extra slash, e.g. "/A";
    // deeper nodes add a separator, e.g. "/A/B". The parent's path must already be set, since a
    // null parent path throws here.
    if (m_parent == null) {
      path = "/";
      location.infoT("Root node is created." + "Path:" + path);
    }
    else {
      // in this case the length of the pathStr is guessed out aproximately
      if (m_parent.getPath().length() == 1) {
        // Exact capacity: 1 for "/" plus the name length.
        StringBuffer pathStr = new StringBuffer(m_parent.getPath().length() + m_name.length());
        pathStr.append(m_parent.getPath());
        pathStr.append(m_name);
        path = pathStr.toString();
        location.infoT("Main node is created." + "Path:" + path);
      } else {
        // in this case the length of the pathStr is guessed out aproximately
        // one for the additional "/"
        StringBuffer pathStr = new StringBuffer(m_parent.getPath().length() + m_name.length() + 1);
        pathStr.append(m_parent.getPath());
        pathStr.append("/");
        pathStr.append(m_name);
        path = pathStr.toString();
        location.infoT("Node is created." + "Path:" + path);
      }
    }
  }

  /**
   * Returns the content of this node converted to an XML string.<br>
   * Format:
   * <pre>
   * &lt;node name=&quot;...&quot; type=&quot;[a type]&quot;&gt;
   *   &lt;attributes&gt;
   *    &lt;attribute name=&quot;[]&quot; value=&quot;[]&quot;/&gt;
   *    . . .
   *   &lt;/attributes&gt;
   *   &lt;structures&gt;
   *    &lt;structure name=&quot;[]&quot; &gt;
   *      &lt;row index=&quot;[a row number]&quot;&gt;
   *        &lt;value name=&quot;..&quot;value=&quot;..&quot;&gt;
   *        . . .
   *        &lt;/value&gt;
   *       ...
   *      &lt;/row&gt;
   *      ...
   *     &lt;/structure&gt;
   *    ...
   *   &lt;/structures&gt;
   *   &lt;subnodes&gt;
   *    &lt;node ...&gt;
   *    ...
   *    &lt;/node&gt;
   *    ....
   *   &lt;/subnodes&gt;
   * &lt;/node&gt;
   * </pre>
   */
  public final String toXml() {
    // The part order is fixed by the documented format; subclasses supply only the attributes and
    // structures parts.
    return (buildXmlStart() + buildXmlAttributes() + buildXmlStructures() + buildXmlSubTree() + "</node>\n");
  }

  /**
   * Registers a change event listener.
   * If the value of this monitor node changes, the given event listener will be informed.
   */
  public synchronized void registerEventListener(IValueChangeListener listener) {
    m_changeListener.addElement(listener);
  }

  /**
   * Unregisters a change event listener.
   * If the value of this monitor node changes, the given event listener will not be informed anymore.
   */
  public synchronized void unregisterEventListener(IValueChangeListener listener) {
    m_changeListener.removeElement(listener);
  }

  /**
   *   For internal use only
   */

  public void registerNodeListener(IMonitorNodeListener nodeListener) {
     // Listeners registered here are unregistered when the node is removed.
     nodeListeners.add(nodeListener);
  }

  /**
   * Precondition: node1, node2 of type IMonitorNode
   *  Implementation of the Comparator interface
   * @!scope internal
   */
  public int compare(Object o1, Object o2) {
    // Both arguments must be IMonitorNode instances with non-null names, or a ClassCastException
    // or NullPointerException follows.
    IMonitorNode node1 = (IMonitorNode) o1;
    IMonitorNode node2 = (IMonitorNode) o2;
    return node1.getName().compareTo(node2.getName());
  }

  /**
   * Method that implements the Comparator interface
   */
  @Override
  public boolean equals(Object obj) {
    // Identity equality; hashCode is inherited from Object and stays consistent with it.
    return (this == obj);
  }

  /**
   * Returns the root instance
   * @!scope provider
   */
  public static IMonitorNode getRootInstance()
  {
    // createRootInstance rechecks under the class lock, so concurrent first calls get the same
    // root.
    if (s_instance == null)
      createRootInstance();
    return s_instance;
  }

  /**
   * Deletes the root instance from the monitor tree.
   * @!scope internal
   */
  public static void deleteRootInstance()
  {
    // After this, the next getRootInstance call builds a fresh root.
    MonitorTreeListenerRegistry.deleteInstance();
    s_instance = null;
  }

  /**
   * Returns an array containing the names of the path starting from this node up to the root element
   * @!scope internal
   */
  public String[] getReversePath() {
    // This node's name comes first and the root's last, e.g. node B under A under the root yields
    // ["B", "A", "Root"].
    java.util.Vector v = new java.util.Vector();
    IMonitorNode current = this;
    while (current != null) {
      v.addElement(current.getName());
      current = current.getParent();
    }
    int len = v.size();
    String[] result = new String[len];
    v.copyInto(result);
    return result;
  }

  /**
   * Returns the most significant current value of this monitor node as a String.
   * Implementations of this method shall be different for different realisations,
   * since the concept of "most significant value" depends on the type of indicator.
   * @!scope internal
   */
  public String getMostSignificantValueAsString() { return ""; }

  /**
   * Returns a XML String describing an attribute with the given name and int-type value.
   */
  protected final static String getAttributeString(String name, int value) {
    return "<attribute name=\"" + name + "\" value = \"" + value + "\"/>";
  }

  /**
   * Returns a XML String describing an attribute with the given name and long-type value.
   */
  protected final static String getAttributeString(String name, long value) {
    return "<attribute name=\"" + name + "\" value = \"" + value + "\"/>";
  }

  /**
   * Returns a XML String describing an attribute with the given name and float-type value.
   */
  protected final static String getAttributeString(String name, float value) {
    return "<attribute name=\"" + name + "\" value = \"" + value + "\"/>";
  }

  /**
   * Returns a XML String describing an attribute with the given name and double-type value.
   */
  protected final static String getAttributeString(String name, double value) {
    return "<attribute name=\"" + name + "\" value = \"" + value + "\"/>";
  }

  /**
   * Returns a XML String describing an attribute with the given name and boolean-type value.
   */
  protected final static String getAttributeString(String name, boolean value) {
    if (value)
      return "<attribute name=\"" + name + "\" value = \"true" + "\"/>";
    else
      return "<attribute name=\"" + name + "\" value = \"false" + "\"/>";
  }

  /**
   * Returns a XML String describing an attribute with the given name and Object-type value.
   */
  protected final static String getAttributeString(String name, Object value) {
    // A null value is printed as "null" by string concatenation.
    return "<attribute name=\"" + name + "\" value = \"" + value + "\"/>";
  }

  protected final String buildXmlStart() {
    String result = "<node name=\"" + m_name + "\" type=\"" + getTyp() + "\"> ";
    return result;
  }

  protected final String buildXmlSubTree() {
    // No subnodes yields "" so the element is omitted entirely.
    int len = m_subnodes.size();
    if (len > 0) {
      String result = "<subnodes> ";
      for (int i=0; i<len; i++)
        result = result + "\n" + ((IMonitorNode)m_subnodes.elementAt(i)).toXml();
      result = result + "\n" + " </subnodes>";
      return result;
    }
    return "";
  }

  protected abstract String buildXmlStructures();
  protected abstract String buildXmlAttributes();

  /**
   * Sends an event to all listeners, that have subscribed for events.
   * @!scope internal
   */
  protected void fireEvent(ValueChangeEvent event) {
    // Iterating backwards lets a listener unregister itself during stateChanged without the loop
    // skipping the listeners still to be called.
    if (m_changeListener != null)
    for (int i=m_changeListener.size()-1; i>=0; i--)
      ((IValueChangeListener)m_changeListener.elementAt(i)).stateChanged(event);
  }

  /**
   * Removes this node from the parent node's subnodes.
   * If the node has no parent it remains unchanged.
   */
  private void removeFromMonitorTree() {
    // The event names the former parent because m_parent is cleared before it fires; false marks a
    // removal.
    if( this.getParent() != null) {
        IMonitorNode formerParent = this.getParent();
        ((AbstractMonitorNode)formerParent).m_subnodes.removeElement(this);
        m_parent = null;
        MonitorTreeStructureChangeEvent event = new MonitorTreeStructureChangeEvent(formerParent, false);
        MonitorTreeListenerRegistry.getInstance().processStructureChange(event);
    }
  }

  private void removeFromCcms(Boolean persistent) {
     CcmsConnector connector = CcmsConnector.getInstance();
     // A null persistent argument falls back to the volatility flag.
     if (connector != null && getGroupState() > 0)
       connector.deregisterNode(this, persistent == null ? volatility : persistent.booleanValue());
  }

  private synchronized static IMonitorNode createRootInstance() {
    // Recheck under the class lock, because getRootInstance tests s_instance without holding it.
    if (s_instance != null)
      return s_instance;
    try {
      IMonitorNode root = new SummaryMonitorNode("Root");
      AbstractMonitorNode.configureMonitorNode(root,
                                               ENGINE_DESCRIPTION_ID,
                                               ENGINE_DESCRIPTION,
                                               ENGINE_CONFIG_GROUP);
      s_instance = root;
    }  catch (InvalidNameException e) {
      location.errorT(e.getMessage());
    }
    return s_instance;
  }

  private static void configureMonitorNode(IMonitorNode node,
                                           String descriptionID,
                                           String descriptionText,
                                           String configGroupName) {
    node.setDescriptionID(descriptionID);
    node.setDescription(descriptionText);
    node.setConfigurationGroup(configGroupName);
    node.setConfigured(true);
  }

  public boolean getHasReportedValue() {
    return hasReportedValue;
  }

  /**
   * @return Returns the periodUnit.
   */
  public int getPeriodUnit() {
    return periodUnit;
  }

  /**
   * @param periodUnit The periodUnit to set.
   */
  public void setPeriodUnit(int periodUnit) {
    this.periodUnit = periodUnit;
  }

  /**
   * @return Returns the periodValue.
   */
  public int getPeriodValue() {
    return periodValue;
  }

  /**
   * @param periodValue The periodValue to set.
   */
  public void setPeriodValue(int periodValue) {
    this.periodValue = periodValue;
  }

  /**
   * @return Returns the dataCollectionType.
   */
  public int getDataCollectionType() {
    return dataCollectionType;
  }

  /**
   * @param dataCollectionType The dataCollectionType to set.
   */
  public void setDataCollectionType(int dataCollectionType) {
    this.dataCollectionType = dataCollectionType;
  }

  /**
   * @return Returns the reactOnCollectionFailure.
   */
  public int getReactOnCollectionFailure() {
    return reactOnCollectionFailure;
  }

  /**
   * @param reactOnCollectionFailure The reactOnCollectionFailure to set.
   */
  public void setReactOnCollectionFailure(int reactOnCollectionFailure) {
    this.reactOnCollectionFailure = reactOnCollectionFailure;
  }

  /**
   * @return Returns the nodeListeners.
   */
  public Vector getNodeListeners() {
    return nodeListeners;
  }

  /**
   * @return Returns the groupState.
   */
  public int getGroupState() {
    return groupState;
  }

  /**
   * @param state The groupState to set.
   */
  public void setGroupState(int state) {
    groupState = state;
  }
}
