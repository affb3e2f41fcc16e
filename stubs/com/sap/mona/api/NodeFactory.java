/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead; this
 * class creates, finds and deletes its nodes and holds the rules of the segment: names and MTE
 * classes of at most 40 characters, one kind of node per name under a parent, and a segment of
 * at most "sap.jmon.maxnodes" nodes (system property, 10000 when not set).
 */
package com.sap.mona.api;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Creates, finds and deletes the nodes of the monitoring tree. Creating a node that exists as the
 * same kind returns it with the new description, properties and text.
 */
public final class NodeFactory
{
    /** The system property that sets how many nodes the segment holds. */
    public static final String MAX_NODES_PROPERTY = "sap.jmon.maxnodes";
    private static final int DEFAULT_MAX_NODES = 10000;
    private static final int MAX_NAME_LENGTH = 40;
    private static final int INVALID_NAME = 300;

    private static final int ROOT = 100;
    private static final int SUMMARY = 101;
    private static final int OBJECT = 102;
    private static final int TEXT = 200;
    private static final int PERF_VALUE = 300;
    private static final int PERF_FREQ = 301;
    private static final int PERF_COUNTER = 302;
    private static final int PERF_COUNTER_SEC = 303;
    private static final int PERF_QUALITY = 304;
    private static final int PERF_AVAIL = 305;
    private static final int PERF_OCCUP = 306;
    private static final int PERF_OCCUP_DIFF = 307;
    private static final int STATUS_LINE = 400;
    private static final int STATUS_EXP = 401;

    /** The top nodes, in order of creation. */
    private static Vector s_roots = new Vector();
    /** All nodes of the segment by long name. */
    private static Hashtable s_nodes = new Hashtable();

    private NodeFactory()
    {
    }

    /**
     * Creates a top node for the given context owner.
     */
    public static RootNode createRootNode(String name, String contextOwner, XMIMessage description, MonitoringNodeProperties properties)
        throws JMonException
    {
        RootNode node = (RootNode) create(null, name, ROOT, description, properties);
        node.m_contextOwner = contextOwner;
        return node;
    }

    /**
     * Creates a summary node under the parent.
     */
    public static MonitoringNode createSummaryNode(MonitoringNode parent, String name, XMIMessage description, MonitoringNodeProperties properties)
        throws JMonException
    {
        return create(parent, name, SUMMARY, description, properties);
    }

    /**
     * Creates a monitoring object under the parent.
     */
    public static ObjectNode createObjectNode(MonitoringNode parent, String name, XMIMessage description, MonitoringNodeProperties properties)
        throws JMonException
    {
        return (ObjectNode) create(parent, name, OBJECT, description, properties);
    }

    /**
     * Creates a text attribute with the given text under the parent.
     */
    public static TextAttribute createTextAttribute(ObjectNode parent, String name, XMIMessage description, String text, AttributeNodeProperties properties)
        throws JMonException
    {
        TextAttribute node = (TextAttribute) create(parent, name, TEXT, description, properties);
        node.m_text = text;
        return node;
    }

    /**
     * Creates a status line under the parent.
     */
    public static StatusAttribute createStatusLineAttribute(ObjectNode parent, String name, XMIMessage description, StatusProperties properties)
        throws JMonException
    {
        return (StatusAttribute) create(parent, name, STATUS_LINE, description, properties);
    }

    /**
     * Creates a status attribute that goes back to green only when green is reported.
     */
    public static StatusAttribute createStatusExpAttribute(ObjectNode parent, String name, XMIMessage description, StatusProperties properties)
        throws JMonException
    {
        return (StatusAttribute) create(parent, name, STATUS_EXP, description, properties);
    }

    /**
     * Creates a performance attribute for plain values under the parent.
     */
    public static PerformanceAttribute createPerfValueAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_VALUE, description, properties);
    }

    /**
     * Creates a performance attribute for frequencies under the parent.
     */
    public static PerformanceAttribute createPerfFreqAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_FREQ, description, properties);
    }

    /**
     * Creates a performance attribute for counters under the parent.
     */
    public static PerformanceAttribute createPerfCounterAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_COUNTER, description, properties);
    }

    /**
     * Creates a performance attribute for counters per second under the parent.
     */
    public static PerformanceAttribute createPerfCounterSecAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_COUNTER_SEC, description, properties);
    }

    /**
     * Creates a performance attribute for quality rates under the parent.
     */
    public static PerformanceAttribute createPerfQualityAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_QUALITY, description, properties);
    }

    /**
     * Creates a performance attribute for availabilities under the parent.
     */
    public static PerformanceAttribute createPerfAvailAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_AVAIL, description, properties);
    }

    /**
     * Creates a performance attribute for occupancies under the parent.
     */
    public static PerformanceAttribute createPerfOccupAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_OCCUP, description, properties);
    }

    /**
     * Creates a performance attribute for changes of occupancy under the parent.
     */
    public static PerformanceAttribute createPerfOccupDiffAttribute(ObjectNode parent, String name, XMIMessage description, PerformanceProperties properties)
        throws JMonException
    {
        return (PerformanceAttribute) create(parent, name, PERF_OCCUP_DIFF, description, properties);
    }

    /**
     * Returns the node of the given long name.
     * @exception NodeNotExistingException if there is none.
     */
    public static synchronized MonitoringNode getMonitoringNode(String longName) throws NodeNotExistingException
    {
        MonitoringNode node = (longName == null) ? null : (MonitoringNode) s_nodes.get(longName);
        if(node == null)
            throw new NodeNotExistingException("Node '" + longName + "' does not exist.");
        return node;
    }

    /**
     * Returns the sub node of the given name.
     * @exception NodeNotExistingException if the parent or the sub node does not exist.
     */
    public static synchronized MonitoringNode getMonitoringNode(MonitoringNode parent, String name) throws NodeNotExistingException
    {
        checkExists(parent);
        MonitoringNode node = find(parent.m_subNodes, name);
        if(node == null)
            throw new NodeNotExistingException("Node '" + name + "' does not exist under '" + parent.getLongName() + "'.");
        return node;
    }

    /**
     * Returns the nodes below the parent, down to the given number of levels (1: its sub nodes).
     * @exception NodeNotExistingException if the parent does not exist.
     */
    public static synchronized Collection getSubNodes(MonitoringNode parent, int levels) throws NodeNotExistingException
    {
        checkExists(parent);
        Vector result = new Vector();
        addSubNodes(parent, levels, result);
        return result;
    }

    /**
     * Deletes the node with all nodes below it.
     * @exception NodeNotExistingException if the node does not exist.
     */
    public static synchronized void deleteNode(MonitoringNode node) throws NodeNotExistingException
    {
        checkExists(node);
        if(node.m_parent == null)
            s_roots.remove(node);
        else
            node.m_parent.m_subNodes.remove(node);
        markDeleted(node);
    }

    /**
     * Returns the full name of a node name. The stand-in refuses names that would have to be
     * abbreviated, so this is the name itself.
     */
    public static String getNonAbbreviatedName(String name)
    {
        return name;
    }

    /**
     * Empties the segment (a new agent).
     */
    static synchronized void clear()
    {
        s_roots = new Vector();
        s_nodes = new Hashtable();
    }

    private static synchronized MonitoringNode create(MonitoringNode parent, String name, int kind, XMIMessage description, MonitoringNodeProperties properties)
        throws JMonException
    {
        if(kind != ROOT)
            checkExists(parent);
        if(name.length() > MAX_NAME_LENGTH)
            throw new JMonException("Invalid node name '" + name + "' (max. " + MAX_NAME_LENGTH + " characters).", INVALID_NAME);
        if(properties != null && properties.m_mteClass != null && properties.m_mteClass.length() > MAX_NAME_LENGTH)
            throw new InvalidUniqueNameException("Invalid MTE class '" + properties.m_mteClass + "' (max. " + MAX_NAME_LENGTH + " characters).");

        Vector siblings = (parent == null) ? s_roots : parent.m_subNodes;
        MonitoringNode node = find(siblings, name);
        if(node != null)
        {
            if(node.m_kind != kind)
                throw new IncompatibilityException("Node '" + node.getLongName() + "' exists as another kind of node.");
        }
        else
        {
            if(s_nodes.size() >= Integer.getInteger(MAX_NODES_PROPERTY, DEFAULT_MAX_NODES).intValue())
                throw new NoMoreSpaceException("No more space in the segment for '" + name + "'.");
            node = newNode(parent, name, kind);
            siblings.add(node);
            s_nodes.put(node.getLongName(), node);
        }
        node.m_description = description;
        node.m_properties = properties;
        return node;
    }

    private static MonitoringNode newNode(MonitoringNode parent, String name, int kind)
    {
        switch(kind)
        {
            case ROOT:
                return new RootNode(name, kind);
            case SUMMARY:
                return new MonitoringNode(parent, name, kind);
            case OBJECT:
                return new ObjectNode(parent, name, kind);
            case TEXT:
                return new TextAttribute(parent, name, kind);
            case STATUS_LINE:
            case STATUS_EXP:
                return new StatusLineAttribute(parent, name, kind);
            default:
                return new PerfValueAttribute(parent, name, kind);
        }
    }

    private static void checkExists(MonitoringNode node) throws NodeNotExistingException
    {
        if(node == null)
            throw new NodeNotExistingException("Node is null.");
        node.checkExists();
    }

    private static MonitoringNode find(Vector nodes, String name)
    {
        Iterator it = nodes.iterator();
        while(it.hasNext())
        {
            MonitoringNode node = (MonitoringNode) it.next();
            if(node.getName().equals(name))
                return node;
        }
        return null;
    }

    private static void addSubNodes(MonitoringNode parent, int levels, Vector result)
    {
        if(levels < 1)
            return;
        Iterator it = parent.m_subNodes.iterator();
        while(it.hasNext())
        {
            MonitoringNode node = (MonitoringNode) it.next();
            result.add(node);
            addSubNodes(node, levels - 1, result);
        }
    }

    private static void markDeleted(MonitoringNode node)
    {
        node.m_deleted = true;
        s_nodes.remove(node.getLongName());
        Iterator it = node.m_subNodes.iterator();
        while(it.hasNext())
            markDeleted((MonitoringNode) it.next());
    }
}
