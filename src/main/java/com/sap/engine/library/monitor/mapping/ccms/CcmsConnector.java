/*
 * Bridges the engine's monitor node tree to the CCMS monitoring agent through one shared
 * connector: createInstance attaches to the agent's shared memory, and removeInstance cleans up
 * and detaches. Report calls from the engine look up the CCMS object stored for a node in the
 * registry. On a miss they call registerNode, which picks a CCMS type with doMapping, registers
 * missing parents first, and builds the object through createMonitoringNode and NodeFactory. Nodes
 * that fail with naming, space or incompatibility errors are marked invalid, so later reports skip
 * them. Table nodes are also kept as files that triggerCyclicTasks rewrites, and the report and
 * register methods trace errors rather than throw them.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.library.monitor.ICommonStateMonitorNode;
import com.sap.engine.library.monitor.IFrequencyMonitorNode;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IObjectMonitorNode;
import com.sap.engine.library.monitor.IPerformanceMonitorNode;
import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.IStringMonitorNode;
import com.sap.engine.library.monitor.ISummaryMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.mona.api.AlertValue;
import com.sap.mona.api.AnalysisMethod;
import com.sap.mona.api.AttributeNodeProperties;
import com.sap.mona.api.AutoReactionMethod;
import com.sap.mona.api.ExceedThresholds;
import com.sap.mona.api.FallbelowThresholds;
import com.sap.mona.api.IncompatibilityException;
import com.sap.mona.api.InvalidUniqueNameException;
import com.sap.mona.api.JMonException;
import com.sap.mona.api.MethodSet;
import com.sap.mona.api.MonitoringAgent;
import com.sap.mona.api.MonitoringNode;
import com.sap.mona.api.MonitoringNodeProperties;
import com.sap.mona.api.NoMoreSpaceException;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;
import com.sap.mona.api.ObjectNode;
import com.sap.mona.api.PerfValueAttribute;
import com.sap.mona.api.PerformanceAttribute;
import com.sap.mona.api.PerformanceProperties;
import com.sap.mona.api.RootNode;
import com.sap.mona.api.StatusAttribute;
import com.sap.mona.api.StatusLineAttribute;
import com.sap.mona.api.StatusProperties;
import com.sap.mona.api.T100Message;
import com.sap.mona.api.TextAttribute;
import com.sap.mona.api.Thresholds;
import com.sap.mona.api.XMIMessage;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * CCMS Connector: implementation of CcmsConnectorAPI
 */
public final class CcmsConnector implements CcmsConnectorAPI
{
    /**
     * Passed to NodeFactory.createRootNode as the owner of every root node this class creates.
     */
    private static final String CONTEXT_OWNER = "SAP CCMS Connector";
    /**
     * Joins a node name and a property key into one text attribute name; for example, node "Props"
     * and key "user.dir" give "Props|user.dir". deleteNodes looks for the same "name|" prefix to
     * find such attributes.
     */
    private static final String PROPERTIES_SEPARATOR = "|";
    private static final String PATH_SEPARATOR = "/";
    /**
     * Analysis method used as the default for table text attributes in createTextAttribute4Table,
     * unless the node names its own.
     */
    private static final String ANALYSIS_SHOW_TABLE = "CCMS_SHOW_FILE_FROM_TEXT_ATTR_IN_GRID";

    //CCMS connector specific
    protected static final String XMI_MESSAGE_CLASS = "SAP J2EE Engine";
    /**
     * Compared against getPath(): the engine root and the applications root get generated names in
     * createMonitoringNode, and the system properties table becomes one text attribute per
     * property rather than a table file.
     */
    protected static final String ENGINE_PATH = "/";
    protected static final String APPLICATIONS_PATH = "/Applications";
    protected static final String SYSTEM_PROPS_PATH = "/System/System Properties";

    //CCMS constants
    private static final int ROOT_NODE			 = 100;
    private static final int SUMMARY_NODE		 = 101;
    private static final int OBJECT_NODE		 = 102;

    private static final int TEXT_ATTRIBUTE      = 200;
    private static final int TABLE_ATTRIBUTE     = 201;

    private static final int PERF_VALUE_ATTRIBUTE           = 300;
    private static final int PERF_FREQ_ATTRIBUTE            = 301;
    private static final int PERF_COUNTER_ATTRIBUTE         = 302;
    private static final int PERF_COUNTER_SEC_ATTRIBUTE     = 303;
    private static final int PERF_QUALITY_ATTRIBUTE         = 304;
    private static final int PERF_AVAIL_ATTRIBUTE           = 305;
    private static final int PERF_OCCUP_ATTRIBUTE           = 306;
    private static final int PERF_OCCUP_DIFF_ATTRIBUTE      = 307;

    private static final int STATUS_LINE_ATTRIBUTE          = 400;
    private static final int STATUS_EXP_ATTRIBUTE           = 401;

    private static final int LOG_CACHE_ATTRIBUTE            = 500;

    private static final int TEXT_ATTRIBUTE_SET         = 600;

    protected static final String CON_TRACE_FILE_NAME = "ccms_connector.trc";
    /**
     * Appended to the table directory and handed to the agent as its trace file while connect2Ccms
     * attaches.
     */
    protected static final String JMON_TRACE_FILE_NAME = "ccms_jmon.trc";

    private static final Location loc = Location.getLocation(CcmsConnector.class);

    /**
     * Single shared connector, set by createInstance and cleared by removeInstance.
     */
    private static CcmsConnector instance = null;
    /**
     * The registry holds the object created for each engine node, stored through addValid, and
     * records nodes marked invalid. finalCleanUp nulls all four fields.
     */
    private Registry registry = null;
    private RuntimeParameters params = null;
    private Selfmonitoring selfMonitoring = null;
    private Trace trace = null;

    /******************************************
     * CONSTRUCTORS/DESTRUCTORS
     ******************************************/
    private CcmsConnector(String sid, int j2eeInstanceNumber, int j2eeNodeNumber, boolean j2eeDispatcher,
				String j2eeProfile, String dirCcms, int tracelevel, boolean systemMode)
        throws AvailabilityException
    {
        // params is built first because Trace takes it and connect2Ccms reads the mode, profile,
        // table directory and trace level from it.
        params = new RuntimeParameters(sid, j2eeInstanceNumber, j2eeNodeNumber, j2eeDispatcher,
                                            j2eeProfile, dirCcms, new Date(), systemMode, tracelevel);
        trace = new Trace(params);

            loc.infoT("CcmsConnector ({0}, {1})", new Object[]{sid, params.getJ2eeInstanceNumber()});
            if(loc.beDebug())
            {
                loc.debugT("  J2eeNodeNumber: {0}",	new Object[]{new Integer(j2eeNodeNumber)});
                loc.debugT("  J2eeDispatcher: {0}",	new Object[]{new Boolean(j2eeDispatcher)});
                loc.debugT("  J2eeProfile: {0}",		new Object[]{j2eeProfile});
                loc.debugT("  DirCcms:        {0}",	new Object[]{dirCcms});
                loc.debugT("  Tracelevel:     {0}",	new Object[]{new Integer(tracelevel)});
                loc.debugT("  SystemMode:     {0}",	new Object[]{new Boolean(systemMode)});
                // Above trace level 4, a freshly created Throwable is logged so that the trace
                // shows the call stack leading here. The report and register methods do the same.
                if(tracelevel > 4)
                    loc.catching(new Throwable());
            }

        // The attach happens before the registry and self-monitoring are built. If it throws
        // AvailabilityException, the constructor fails and createInstance leaves instance null.
        connect2Ccms();
        registry = new Registry(params.getTableDirectory());
        selfMonitoring = new Selfmonitoring(params);
    }

    /*
     * Create an instance of CCMS Connector
     */
  public static final CcmsConnector createInstance(String sid, int j2eeInstanceNumber, int j2eeNodeNumber, boolean j2eeDispatcher,
				String j2eeProfile, String dirCcms, int tracelevel, boolean systemMode)
		throws CcmsConnectorException, AvailabilityException
    {
        // Later calls return the existing connector and ignore all arguments, even if they differ
        // from the ones it was created with.
        if(instance == null)
            instance = new CcmsConnector(sid, j2eeInstanceNumber, j2eeNodeNumber, j2eeDispatcher, j2eeProfile, dirCcms, tracelevel, systemMode);
        return instance;
    }

    /*
     * Get an instance of CCMS Connector
     */
    public static final CcmsConnector getInstance()
    {
        return instance;
    }

    /*
     * Remove an instance of CCMS Connector
     */
  public static final void removeInstance() throws CcmsConnectorException
    {
        if(instance == null)
            return;

        // Cleanup and nulling happen before the detach, so a failed disconnect still leaves no
        // instance. The failure reaches the caller as a CcmsConnectorException with the cause
        // attached.
        instance.finalCleanUp();
        instance = null;

        try
        {
            MonitoringAgent.disconnect();
        }
        catch(Throwable t)
        {
            throw new CcmsConnectorException("Could not detach from shared memory (" + t.getMessage() +").", t);
        }
    }

    private void connect2Ccms()
        throws AvailabilityException
    {
        // Agent options are set as JVM-wide system properties only around the connect call.
        // Outside system mode the nosystem flag is set; in system mode the profile path is passed
        // if one is known.
        Properties systemProperties = System.getProperties();
        if(!params.isSystemMode())
            systemProperties.put("sap.jmon.nosystem", "true");
        else
        {
            if(params.getJ2eeProfile() != null)
                systemProperties.put("sapccmsr.profile", params.getJ2eeProfile());
        }

        if(params.getTableDirectory() != null)
            systemProperties.put("sap.jmon.trcfile", params.getTableDirectory() + CcmsConnector.JMON_TRACE_FILE_NAME);
        // The trace level is passed as a string capped at 3: level 1 gives "1" and level 5 gives
        // "3". A negative level sets neither property.
        if(params.getTracelevel() >= 0)
        {
            String trace;
            if(params.getTracelevel() < 3)
                trace = new Integer(params.getTracelevel()).toString();
            else
                trace = "3";
            systemProperties.put("sap.jmon.jtrclevel", trace);
            systemProperties.put("sap.jmon.ctrclevel", trace);
        }

        try
        {
            // If this JVM is already attached, the existing connection must match the mode: 99
            // outside system mode, or the parsed instance number in system mode ("05" must equal
            // 5). The mismatch exception is thrown inside the try, so the catch below rewraps it
            // as an AvailabilityException.
            if(MonitoringAgent.isConnected())
            {
                if((!params.isSystemMode() && MonitoringAgent.getConnection() != 99) ||
                    (params.isSystemMode() && MonitoringAgent.getConnection() != Integer.parseInt(params.getJ2eeInstanceNumber())))
                    throw new CcmsConnectorException("Already attached to a different shared memory segment.");
                loc.infoT("Already attached to shared memory.");
            }
            else
                MonitoringAgent.connect("CCMS Connector");
        }
        catch(Throwable t)
        {
            throw new AvailabilityException("Could not attach to shared memory (" + t.getMessage() +").", t);
        }
        finally
        {
            // Removing the options in finally keeps them out of the JVM's properties whether or
            // not connect succeeded. A profile property that was set before this call is removed
            // as well.
            systemProperties.remove("sap.jmon.trcfile");
            systemProperties.remove("sap.jmon.jtrclevel");
            systemProperties.remove("sap.jmon.ctrclevel");
            systemProperties.remove("sap.jmon.nosystem");
            systemProperties.remove("sapccmsr.profile");
        }
   }

   /**
    * PUBLIC METHODS - CCMS API
    */

   public void triggerCyclicTasks()
   {
        // write the registered table attributes to their files
        long currentTimestamp = System.currentTimeMillis();
        // One timestamp is taken for the whole pass, so every table written in it carries the same
        // time. Nodes with no stored entry are skipped.
        ITableMonitorNode[] jTableNodes = registry.getTableNodes();
        for(int i = 0; i < jTableNodes.length; i++)
        {
                TableAttribute cTableNode = (TableAttribute) registry.get(jTableNodes[i]);
                if(cTableNode != null)
                        cTableNode.writeTableToFile(currentTimestamp, jTableNodes[i].getHeader(), jTableNodes[i].getEntries());
        }
    }

   /**
    * INTERNAL METHODS - OBJECTS MANAGEMENT
    */

    private StatusAttribute createStatusAttribute(ObjectNode ccmsParent, int ccmsNodeType, ICommonStateMonitorNode j2eeNode)
                                throws CcmsConnectorException, JMonException
    {
        //mandatory fields
        String name = j2eeNode.getName();
        // The configuration group becomes the CCMS class of the node. The node's own analysis and
        // auto-reaction methods are used, with no defaults.
        String mteClass = j2eeNode.getConfigurationGroup();
        XMIMessage description = getDescription(j2eeNode);
        MethodSet methods = getMethods(j2eeNode, null);

        StatusProperties ccmsProperties = new StatusProperties(mteClass, methods);

        // The alert mode is narrowed to a byte, so only values from -128 to 127 pass unchanged.
        int alertMode = j2eeNode.getAlertMode();
        ccmsProperties.setAlertMode((byte)alertMode);

        //optional fields
        setDataCollectionTime(j2eeNode, ccmsProperties);

        // Only the two status codes that doMapping produces are accepted here; any other code
        // throws with its flag set.
        switch(ccmsNodeType)
        {
            case CcmsConnector.STATUS_LINE_ATTRIBUTE:
                return NodeFactory.createStatusLineAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.STATUS_EXP_ATTRIBUTE:
                return NodeFactory.createStatusExpAttribute(ccmsParent, name, description, ccmsProperties);
            default:
                throw new CcmsConnectorException("Unknown CCMS status type.", true);
        }
    }

    private PerformanceAttribute createPerformanceAttribute(ObjectNode ccmsParent, int ccmsNodeType, IPerformanceMonitorNode j2eeNode)
                                throws CcmsConnectorException, JMonException
    {
        //mandatory fields
        String name = j2eeNode.getName();
        String mteClass = j2eeNode.getConfigurationGroup();
        XMIMessage description = getDescription(j2eeNode);
        // For frequency nodes, getThresholds scales the thresholds by 100 to match the value that
        // reportFrequency multiplies by 100.
        Thresholds thresholds = getThresholds(j2eeNode);
        String unit = j2eeNode.getUnit();
        MethodSet methods = getMethods(j2eeNode, null);

        PerformanceProperties ccmsProperties = new PerformanceProperties(mteClass, methods, thresholds, unit);

        // getAlertRelevantValueType adjusts the value for frequency attributes, and the result is
        // then narrowed to a byte.
        int relevantValue = getAlertRelevantValueType(j2eeNode, ccmsNodeType);
        ccmsProperties.setRelevantValueType((byte)relevantValue);

        //optional fields
        setDataCollectionTime(j2eeNode, ccmsProperties);

        // Two decimals pair with the scaling by 100 of frequency values and thresholds; a
        // frequency of 12.34 is reported as the integer 1234.
        if(j2eeNode instanceof IFrequencyMonitorNode)
            ccmsProperties.setDecimals(2);

        if(loc.beDebug())
        {
            loc.debugT("  Unit:                             {0}",	new Object[]{unit});
            loc.debugT("  DataCollectionTime:               {0}",	new Object[]{new Integer(ccmsProperties.getDataCollectionInterval()).toString()});
            loc.debugT("  Thresholds:                       {0}",	new Object[]{thresholds});
        }

        // Each performance code has its own NodeFactory creator, and an unknown code throws.
        switch(ccmsNodeType)
        {
            case CcmsConnector.PERF_VALUE_ATTRIBUTE:
                return NodeFactory.createPerfValueAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_FREQ_ATTRIBUTE:
                return NodeFactory.createPerfFreqAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_COUNTER_ATTRIBUTE:
                return NodeFactory.createPerfCounterAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_COUNTER_SEC_ATTRIBUTE:
                return NodeFactory.createPerfCounterSecAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_QUALITY_ATTRIBUTE:
                return NodeFactory.createPerfQualityAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_AVAIL_ATTRIBUTE:
                return NodeFactory.createPerfAvailAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_OCCUP_ATTRIBUTE:
                return NodeFactory.createPerfOccupAttribute(ccmsParent, name, description, ccmsProperties);
            case CcmsConnector.PERF_OCCUP_DIFF_ATTRIBUTE:
                return NodeFactory.createPerfOccupDiffAttribute(ccmsParent, name, description, ccmsProperties);
            default:
                throw new CcmsConnectorException("Unknown CCMS performance type.", true);
        }
    }

    /**
     * Shared by plain string attributes and table attributes. The caller supplies the text and the
     * properties, whose method set getMethods merges with the node's own methods and writes back
     * before the attribute is created.
     */
    private TextAttribute createTextAttribute(IMonitorNode j2eeNode, ObjectNode ccmsParent, String text, AttributeNodeProperties properties)
                                throws JMonException
    {
        //mandatory fields
        String name = j2eeNode.getName();
        XMIMessage description = getDescription(j2eeNode);

        //get methods
        MethodSet defaultMethods = properties.getMethods();
        MethodSet methods =  getMethods(j2eeNode, defaultMethods);
        properties.setMethods(methods);

        //optional fields
        setDataCollectionTime(j2eeNode, properties);

        return NodeFactory.createTextAttribute(ccmsParent, name, description, text, properties);
    }

    /**
     * Builds the table attribute, whose text is the table file path. The path is a plain
     * concatenation of the table directory and the node's file name, so the directory string must
     * end with its own separator. The grid analysis method is the default unless the node names
     * another.
     */
    private TextAttribute createTextAttribute4Table(ITableMonitorNode j2eeNode, ObjectNode ccmsParent)
                                throws JMonException
    {
        //optional fields
        MethodSet defaultMethods = new MethodSet(new AnalysisMethod(ANALYSIS_SHOW_TABLE));
        MethodSet methods =  getMethods(j2eeNode, defaultMethods);

        AttributeNodeProperties nodeProperties = new AttributeNodeProperties(j2eeNode.getConfigurationGroup());
        nodeProperties.setMethods(methods);
        return createTextAttribute(j2eeNode, ccmsParent, params.getTableDirectory() + j2eeNode.getTableFileName(), nodeProperties);
    }

    /**
     * Turns each key/value row into a text attribute named "node|key" whose text is the value. It
     * then deletes the attributes left from the previous call that were not recreated. The
     * returned vector is what registerNode stores for the node.
     */
    private Vector createMultipleTextAttributes(IMonitorNode j2eeNode, ObjectNode ccmsParent, String[][] newProperties)
    {
        //prepare valid and old TextAttributes
        Vector newCcmsNodes = new Vector();
        // With no stored vector, any "node|…" attributes already under the parent are unknown to
        // the registry, so deleteNodes clears them by name prefix. Otherwise a clone is taken, so
        // the removals below leave the stored vector unchanged.
        Vector oldCcmsNodes = (Vector)registry.get(j2eeNode);
        if(oldCcmsNodes == null)
        {
            deleteNodes(ccmsParent, j2eeNode.getName());
            oldCcmsNodes = new Vector();
        }
        else
			oldCcmsNodes = (Vector)oldCcmsNodes.clone();

        //mandatory fields
        String mteClass = j2eeNode.getConfigurationGroup();
        XMIMessage description = getDescription(j2eeNode);

        //optional fields
        MethodSet methods = getMethods(j2eeNode, null);

        AttributeNodeProperties nodeProperties = new AttributeNodeProperties(mteClass);
        nodeProperties.setMethods(methods);
        setDataCollectionTime(j2eeNode, nodeProperties);

        //create property nodes
        if(newProperties != null)
            for(int i = 0; i < newProperties.length; i++)
            {
                try
                {
                    StringBuffer name = new StringBuffer(j2eeNode.getName());
                    name.append(PROPERTIES_SEPARATOR).append(newProperties[i][0]);
                    // All rows share one description, class, method set and collection interval;
                    // only the name and text differ.
                    TextAttribute property = NodeFactory.createTextAttribute(ccmsParent, name.toString(), description, newProperties[i][1], nodeProperties);
                    newCcmsNodes.add(property);

                    // Removing the new attribute from the old list relies on the library's
                    // equality between node objects. What remains afterwards belongs to keys that
                    // have disappeared, and those attributes are deleted below. A failed row is
                    // only traced, so the other rows are still created.
                    oldCcmsNodes.remove(property);
                }
                catch(Throwable all)
                {
                    trace.printDebug("createMultipleTextAttributes: CreateTextAttribute failed (" + all.getMessage() + ").", all);
                }
            }

        //delete previous TextAttributes
        deleteNodes(oldCcmsNodes);

        // The next call uses this vector as its old list once registerNode has stored it through
        // addValid.
        return newCcmsNodes;
    }

    /*
     * Properties are mapped to Attribute Nodes which has the Name of the Node and |PropertyName
     */
    private Vector createPropertiesAttribute(IPropertiesMonitorNode j2eeNode, ObjectNode ccmsParent)
    {
        // Rows come straight from the node's getProperties(); each row is [key, value].
        return createMultipleTextAttributes(j2eeNode, ccmsParent, j2eeNode.getProperties());
    }

    /*
     * System Properties are mapped to Attribute Nodes which has the Name of the Node and |PropertyName
     */
    private Vector createSystemPropertiesAttribute(ITableMonitorNode j2eeNode, ObjectNode ccmsParent)
    {
        // Rows are the table's entries cut down to their first two columns by cast2StringArray. A
        // null or empty table creates no attributes, so every previous one is deleted.
        return createMultipleTextAttributes(j2eeNode, ccmsParent, cast2StringArray(j2eeNode.getEntries()));
    }

    /*
     * Tables are mapped to Text Attributes (path=>file) and a local copy in a file
     */
    private TableAttribute createTableAttribute(ITableMonitorNode j2eeNode, ObjectNode ccmsParent)
                                throws CcmsConnectorException, JMonException
    {
        // createNewFile makes an empty file only if none exists and keeps an existing one. An
        // IOException becomes a CcmsConnectorException without the cause attached.
        String fileName = params.getTableDirectory() + j2eeNode.getTableFileName();
        try
        {
            File file = new File(fileName);
            file.createNewFile();
            TextAttribute ccmsNode = createTextAttribute4Table(j2eeNode, ccmsParent);
            return new TableAttribute(ccmsNode, file);
        }
        catch(IOException e)
        {
            throw new CcmsConnectorException("Could not create file '" + fileName + "'. Check permissions in the file system.");
        }
    }

    /**
     * Creates the CCMS object for a node whose code came from doMapping, under the object stored
     * for its parent. The result's type depends on the code: a monitoring node, an attribute, a
     * TableAttribute wrapper, or a Vector of text attributes. registerNode stores whatever comes
     * back.
     */
    private Object createMonitoringNode(IMonitorNode j2eeNode, int ccmsNodeType)
        throws CcmsConnectorException, JMonException
    {
        //get parent node
        MonitoringNode ccmsParent = null;
        IMonitorNode j2eeParent = j2eeNode.getParent();
        // If no entry is stored for the parent, ccmsParent stays null. Root nodes are created
        // without a parent; every other type passes ccmsParent to NodeFactory as it is.
        if(j2eeParent != null)
            ccmsParent = (MonitoringNode)registry.get(j2eeParent);

        try
        {
            // Order matters: 600 is tested first because the >= 500 test would otherwise reject
            // it. Each later >= test then takes one block; for example, 401 passes >= 400 and goes
            // to the status creator.
            if(ccmsNodeType == TEXT_ATTRIBUTE_SET)
            {
                // One code, two sources: the system properties table is read through its entries,
                // and any other node is read as a properties node.
                return j2eeNode.getPath().equals(SYSTEM_PROPS_PATH) ?
                            createSystemPropertiesAttribute((ITableMonitorNode)j2eeNode, (ObjectNode) ccmsParent) :
                            createPropertiesAttribute(	(IPropertiesMonitorNode)j2eeNode, (ObjectNode) ccmsParent);
            }
            else if(ccmsNodeType >= LOG_CACHE_ATTRIBUTE)
                throw new CcmsConnectorException("LogAttributes are not supported.");
            else if(ccmsNodeType >= STATUS_LINE_ATTRIBUTE)
                return createStatusAttribute((ObjectNode) ccmsParent, ccmsNodeType, (ICommonStateMonitorNode) j2eeNode);
            else if(ccmsNodeType >= PERF_VALUE_ATTRIBUTE)
                return createPerformanceAttribute((ObjectNode) ccmsParent, ccmsNodeType, (IPerformanceMonitorNode) j2eeNode);
            else if(ccmsNodeType == TEXT_ATTRIBUTE)
                return createTextAttribute(j2eeNode, (ObjectNode) ccmsParent, ((IStringMonitorNode)j2eeNode).getText(), new AttributeNodeProperties(j2eeNode.getConfigurationGroup()));
            else if(ccmsNodeType == TABLE_ATTRIBUTE)
                return createTableAttribute((ITableMonitorNode)j2eeNode, (ObjectNode) ccmsParent);
            else
            {
                //mandatory fields
                String name = j2eeNode.getName();
                String mteClass = j2eeNode.getConfigurationGroup();
                XMIMessage description = getDescription(j2eeNode);

                //optional fields
                MethodSet methods = getMethods(j2eeNode, null);

                MonitoringNodeProperties ccmsProperties = new MonitoringNodeProperties(mteClass, methods);

                switch(ccmsNodeType)
                {
                    // The engine root and the applications root get names generated from the
                    // instance, node and host. Other roots keep the node's own name.
                    case CcmsConnector.ROOT_NODE:
                            //engine root
                            if(j2eeNode.getPath().equals(ENGINE_PATH))
                                name = getEngineRootName();
                            //applications
                            else if(j2eeNode.getPath().equals(APPLICATIONS_PATH))
                                    name = getApplicationsRootName();

                        return NodeFactory.createRootNode(name, CONTEXT_OWNER, description, ccmsProperties);
                    case CcmsConnector.SUMMARY_NODE:
                        return NodeFactory.createSummaryNode(ccmsParent, name, description, ccmsProperties);
                    case CcmsConnector.OBJECT_NODE:
                        return NodeFactory.createObjectNode(ccmsParent, name, description, ccmsProperties);
                    default:
                        throw new CcmsConnectorException("Unknown CCMS node type." , true);
                }// end-switch
            }// end-else
        } // end - try
        catch(NoMoreSpaceException nmse)
        {
            // Each recognized failure marks the node invalid, so registerNode and the report
            // methods skip it from then on. The message is reported to self-monitoring before the
            // exception is rethrown to registerNode.
            registry.addInvalid(j2eeNode);
            String message = "Out of memory. See OSS note 657143 how to increase the segment size (" + nmse.getMessage() + ").";
            selfMonitoring.reportOutOfMemory(message);
            throw new CcmsConnectorException(message, true, nmse);
        }
        catch(InvalidUniqueNameException iune)
        {
            registry.addInvalid(j2eeNode);
            String message = params.getJ2eeNodeNumber() + ": Invalid configuration group for node'" + j2eeNode.getPath() + "' (" + j2eeNode.getConfigurationGroup() + ", max. 40 characters)";
            selfMonitoring.reportInvalidUniqueName(message);
            throw new CcmsConnectorException(message, true, iune);
        }
        catch(JMonException e)
        {
            // 300: invalid node name
            if(e.getErrorCode() == 300)
            {
                // Only this error code is converted; any other JMonException is rethrown
                // unchanged.
                registry.addInvalid(j2eeNode);
                String message = params.getJ2eeNodeNumber() + ": Invalid node name '" + j2eeNode.getPath() + "' (max. 40 characters)";
                selfMonitoring.reportInvalidUniqueName(message);
                throw new CcmsConnectorException(message, true, e);
            }
            throw e;
        }// end - catch
    }// end - createMonitoringNode()

    // Mapping J2EE => CCMS
    private int doMapping(IMonitorNode j2eeNode)
        throws CcmsMapException
    {
        // Chooses the CCMS code from the node's getTyp() value and from its parent, and rejects
        // trees that CCMS can't hold. Type 0 is an inner node. Any other type is an attribute,
        // which needs a parent that is an IObjectMonitorNode, not a root, summary or attribute.
        IMonitorNode j2eeParent = j2eeNode.getParent();
        int j2eeNodeType = j2eeNode.getTyp();
        int ccmsNodeType;
        // type 0: object node
        if(j2eeNodeType == 0)
        {
            // A parentless node, or the node at the applications path, becomes a root, so
            // applications get their own tree even though that node has a parent. Other inner
            // nodes need a type-0 parent and become summary or object nodes.
            if(j2eeParent == null || j2eeNode.getPath().equals(CcmsConnector.APPLICATIONS_PATH))
                ccmsNodeType = ROOT_NODE;
            else
                if(j2eeParent.getTyp() != 0)
                    throw new CcmsMapException("Inner node under attribute.", true);
                else
                    ccmsNodeType = (j2eeNode instanceof ISummaryMonitorNode) ? SUMMARY_NODE : OBJECT_NODE;
        }
        else
            if(j2eeParent == null)
                throw new CcmsMapException("Attribute is root.", true);
            else
                if(!(j2eeParent instanceof IObjectMonitorNode))
                    throw new CcmsMapException("Attribute under root, summary or attribute.", true);
        else
            switch(j2eeNodeType)
            {
                // Map Performance Attributes
                case 1:
                case 2:
                case 13:
                case 14:
                case 15:
                case 17:
                    // Types 1, 2, 13, 14, 15 and 17 all become plain value attributes;
                    // doReportInteger later casts the stored object to PerfValueAttribute.
                    ccmsNodeType = PERF_VALUE_ATTRIBUTE;
                    break;

                // Map String Attributes
                case 6:
                    ccmsNodeType = TEXT_ATTRIBUTE;
                    break;
                // Map Table Attributes
                case 7:
                    // The system properties table becomes a set of text attributes; every other
                    // table becomes a text attribute backed by a file.
                    if(j2eeNode.getPath().equals(CcmsConnector.SYSTEM_PROPS_PATH))
                            ccmsNodeType = TEXT_ATTRIBUTE_SET;
                    else
                            ccmsNodeType = TABLE_ATTRIBUTE;
                    break;

                // Map Status Attributes
                case 9:
                case 10:
                    // Nodes that report explicit green get the explicit status type; all others
                    // get the status line type.
                    ccmsNodeType = (((ICommonStateMonitorNode)j2eeNode).isExplicitGreen()) ? STATUS_EXP_ATTRIBUTE : STATUS_LINE_ATTRIBUTE;
                    break;

                // Map TextAttributes
                case 16:
                case 18:
                case 19:
                    // createMonitoringNode then reads these nodes as properties nodes, because
                    // their path isn't the system properties path.
                    ccmsNodeType = TEXT_ATTRIBUTE_SET;
                    break;

                default:
                    // An unsupported type throws, so registerNode traces it and creates nothing
                    // for the node.
                    throw new CcmsMapException("Unsupported J2EE node type (" + j2eeNodeType + ").", true);
            }// end-switch

        return ccmsNodeType;
    }// end DoMapping()

/*****************************************
 * PUBLIC METHODS - J2EE API
 ******************************************/
    /**
     * Registers the properties node.
     */
    public final void reportProperty(IMonitorNode j2eeNode, String[][] values)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportProperty ({0})",  new Object[]{j2eeNode.getPath()});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }

        // registerNode rebuilds the attributes from the node itself: its properties, or, for the
        // system properties table, its entries. This replaces the previous set.
        registerNode(j2eeNode);
    }

    /**
     * Mapping: StringAttribute => TextAttribute
     */
    public final void reportString(IMonitorNode j2eeNode, String text)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportString ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Text: {0}",  new Object[]{text});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }
        // registerNode builds the text attribute from the node's own getText(), not from the text
        // argument, and does so on every call.
        registerNode(j2eeNode);
    }

    /**
     * System/SystemProperties is mapped to a Text Attribute Node for each property,
     * other tables are written to a table file.
     */
    public final void reportTable(IMonitorNode j2eeNode, String[] header, Serializable[][] entries)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportTable ({0})",  new Object[]{j2eeNode.getPath()});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }

        try
        {
            //Table Attributes
            //System Properties
            if(j2eeNode.getPath().equals(CcmsConnector.SYSTEM_PROPS_PATH))
                reportProperty(j2eeNode, cast2StringArray(entries));

            //other tables and user tables
            else
            {
                //not registered	=> register
                TableAttribute tableNode = (TableAttribute) registry.get(j2eeNode);
                // The first report for a table registers it, unless the node is already marked
                // invalid.
                if (tableNode == null)
                {
                    // ignore invalid nodes.
                    if (registry.isInvalid(j2eeNode))
                    	return;

                	registerNode(j2eeNode);
                    tableNode = (TableAttribute) registry.get(j2eeNode);
                }
                //check node in cache, if not => register
                else //registered before
                {
                    TextAttribute ccmsNode = tableNode.getCcmsNode();
                    try
					{
						// update() serves as an existence check: if CCMS no longer has the node,
						// it is registered again and the new TableAttribute is used.
						ccmsNode.update();
					}
					catch(NodeNotExistingException nnee)
					{
						registerNode(j2eeNode);
						tableNode = (TableAttribute) registry.get(j2eeNode);
					}
                }

                // The file is rewritten on every report, in addition to the rewrite in
                // triggerCyclicTasks.
                tableNode.writeTableToFile(header, entries);
            }
        }
		catch(Throwable t)
		{
			// Every failure here is only traced, at the higher level; the caller never sees an
			// exception.
			if(trace.bePrint(true))
            {
                String j2eeNodePath = "";
                if(j2eeNode != null)
                    j2eeNodePath = j2eeNode.getPath();
                trace.printDebug("ReportTable " + j2eeNodePath, t);
            }
		}
    }

    /**
     * Mapping: PerformanceAttribute
     */
    public final void reportDuration(IMonitorNode j2eeNode, double duration)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportDuration ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Duration: {0}", new Object[]{new Double(duration)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }

        // Durations are truncated toward zero to an int; 12.9 gives 12, and values beyond the int
        // range are clamped.
        doReportInteger(j2eeNode, cast2Int(duration));
    }

    /**
     * Mapping: PerformanceAttribute
     */
    public final void reportInteger(IMonitorNode j2eeNode, int value)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportInteger ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Value: {0}", new Object[]{new Integer(value)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }
        doReportInteger(j2eeNode, value);
    }

    /**
     * Mapping: PerformanceAttribute
     */
    public final void reportLong(IMonitorNode j2eeNode, long value)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportLong ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Value: {0}", new Object[]{new Long(value)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }
        // Longs outside the int range are clamped; 5000000000 becomes 2147483647.
        doReportInteger(j2eeNode, cast2Int(value));
    }

   /**
     * Mapping: QualityAttribute
     */
    public final void reportQuality(IMonitorNode j2eeNode, double value)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportQuality ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  QualityRate: {0}", new Object[]{new Double(value)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }
        // Quality rates are truncated like the other doubles, so 99.7 reports 99.
        doReportInteger(j2eeNode, cast2Int(value));
    }

    /**
     * Mapping: FrequencyAttribute
     */
    public final void reportFrequency(IMonitorNode j2eeNode, double value)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportFrequency ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Value: {0}", new Object[]{new Double(value)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }
        // The value is scaled by 100 before truncation to keep two decimals; 3.456 gives 345. This
        // matches setDecimals(2) and the thresholds scaled by 100.
        doReportInteger(j2eeNode, cast2Int(value * 100));
    }

    /**
     * Mapping: AvailabilityAttribute
     */
    public final void reportAvailability(IMonitorNode j2eeNode, double value)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportAvailability ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Value: {0}",  new Object[]{new Double(value)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }
        // Truncated like the other doubles, with no scaling.
        doReportInteger(j2eeNode, cast2Int(value));
    }

/**
 * Mapping: PerformanceAttribute
 */
    private void doReportInteger(IMonitorNode j2eeNode, int value)
    {
        // Shared by all numeric reports. It looks up the stored attribute, registers it on first
        // use, and retries once after registering again if CCMS reports the node gone.
        try
        {
            //check node in cache, if not => register
            PerfValueAttribute ccmsNode = (PerfValueAttribute) registry.get(j2eeNode);

            // Nodes marked invalid are dropped without any trace, so reports for them cost only a
            // lookup.
            if(ccmsNode == null)
            {
                // ignore invalid nodes.
                if (registry.isInvalid(j2eeNode))
                	return;

                registerNode(j2eeNode);
                ccmsNode = (PerfValueAttribute) registry.get(j2eeNode);

                if(ccmsNode != null)
                    ccmsNode.report(value);
                else
                    throw new NodeNotExistingException("Node is null.");
            }
            else //registered before
            {
                try
                {
                    ccmsNode.report(value);
                }
                catch(NodeNotExistingException nnee)
                {
                    // There is only one retry; a second failure on this path reaches the outer
                    // catches.
                    registerNode(j2eeNode);
                    ccmsNode = (PerfValueAttribute) registry.get(j2eeNode);
                    ccmsNode.report(value);
                }
            }
        }
        catch(NodeNotExistingException e)
        {
            // A missing node is traced with the flag false; any other failure is traced with the
            // flag true.
            if(trace.bePrint(false))
                trace.print("DoReportInteger", j2eeNode, e, false);
        }
        catch(Throwable t)
        {
            if(trace.bePrint(true))
                trace.print("DoReportInteger", j2eeNode, t, true);
        }
    }

    /**
     * Mapping: StatusAttribute => StatusLineAttribute, StatusExpAttribute
     */
    public final void reportStatus(IMonitorNode j2eeNode, String text, int alertValue)
    {
        if(loc.beDebug())
        {
            loc.debugT("ReportStatus ({0})",  new Object[]{j2eeNode.getPath()});
            loc.debugT("  Text: {0}", new Object[]{text});
            loc.debugT("  AlertValue: {0}", new Object[]{new Integer(alertValue)});
            if(params.getTracelevel() > 4)
                loc.catching(new Throwable());
        }

        try
        {
            //check node in cache, if not => register
            StatusLineAttribute ccmsNode = (StatusLineAttribute) registry.get(j2eeNode);
            // Same lookup, register and retry-once pattern as doReportInteger, with the colour
            // converted by getAlertValue.
            if(ccmsNode == null)
            {
                // ignore invalid nodes.
                if (registry.isInvalid(j2eeNode))
                	return;

                registerNode(j2eeNode);
                ccmsNode = (StatusLineAttribute) registry.get(j2eeNode);
                // getAlertValue runs before report, so white (0) or an unknown colour throws and
                // nothing is reported; a handler below traces the exception. On first use, the
                // node is still registered before this check.
                if(ccmsNode != null)
                    ccmsNode.report(getAlertValue(alertValue), text);
                else
                    throw new NodeNotExistingException("Node is null.");
            }
            else //registered before
            {
				try
				{
					ccmsNode.report(getAlertValue(alertValue), text);
				}
				catch(NodeNotExistingException nnee)
				{
					registerNode(j2eeNode);
					ccmsNode = (StatusLineAttribute) registry.get(j2eeNode);
					ccmsNode.report(getAlertValue(alertValue), text);
				}
            }
        }
        catch(NodeNotExistingException ex)
        {
            if(trace.bePrint(false))
                trace.print("ReportStatus", j2eeNode, ex, false);
        }
        catch(CcmsConnectorException e)
        {
            // Connector exceptions are traced at the level given by their own isFatal().
            if(trace.bePrint(e.isFatal()))
                trace.print("ReportStatus", j2eeNode, e, e.isFatal());
        }
        catch(Throwable t)
        {
            if(trace.bePrint(true))
                trace.print("ReportStatus", j2eeNode, t, true);
        }
    }// end-reportStatus()

/*
 * Register a node (with all description and built in attributes) in CCMS MTE hierarchy.
 */
    public final void registerNode(IMonitorNode j2eeNode)
    {
        // Builds the CCMS object for one node and stores it, in the three steps marked below.
        // Missing parents are registered recursively first, so registering a leaf creates its
        // whole missing branch up to a root. The method doesn't check whether the node itself is
        // already stored; each call creates it again and stores the result with addValid. Failures
        // are traced, never thrown, so callers check the registry afterwards.
        int ccmsNodeType;
        Object ccmsNode;
        IMonitorNode j2eeParentNode;
        MonitoringNode ccmsParentNode;
        MonitoringNode existingCcmsNode;

        try
        {
            if(j2eeNode == null)
                throw new CcmsConnectorException("Node is null.", true);

            if(loc.beInfo())
            {
                loc.infoT("RegisterNode ({0}, {1})",  new Object[]{j2eeNode.getName(), j2eeNode.getConfigurationGroup()});
                if(loc.beDebug())
                {
                    loc.debugT("  Type:          {0}", new Object[]{j2eeNode.getClass().getName()});
                    loc.debugT("  Path:          {0}", new Object[]{j2eeNode.getPath()});
                    loc.debugT("  Parent:        {0}", new Object[]{j2eeNode.getParent()});
                    loc.debugT("  DescriptionID: {0}", new Object[]{j2eeNode.getDescriptionID()});
                    if(params.getTracelevel() > 4)
                        loc.catching(new Throwable());
                }
            }

            // Ignore invalid nodes
            if(registry.isInvalid(j2eeNode))
            	return;

            // 1. map j2ee node to ccms node type.
            ccmsNodeType = doMapping(j2eeNode);

            // 2. register parent node
            j2eeParentNode = j2eeNode.getParent();
            // A parent that is stored or invalid is left alone, and an unstored one is registered
            // first. Whether that worked shows only if creation below fails.
            if(j2eeParentNode != null && !registry.isInvalid(j2eeParentNode))
            {
                ccmsParentNode = (MonitoringNode)registry.get(j2eeParentNode);
                if(ccmsParentNode == null)
                    registerNode(j2eeParentNode);

            }
            // 3. create node
            ccmsNode = null;
            try
            {
                ccmsNode = createMonitoringNode(j2eeNode, ccmsNodeType);
            }
            catch(NodeNotExistingException nnee)
            {
                // This exception means that the parent node does not exist.
                registerNode(j2eeNode.getParent());
                // The parent was registered again just above. If it is still missing or invalid,
                // this node is marked invalid too; otherwise creation is retried once.
                if(registry.get(j2eeNode.getParent()) == null || registry.isInvalid(j2eeNode.getParent()))
                {
                    registry.addInvalid(j2eeNode);
                    throw new CcmsConnectorException(j2eeNode.getPath() + " can't be created due to missing parent node(s).", true);
                }
                ccmsNode = createMonitoringNode(j2eeNode, ccmsNodeType);
            }
            catch (IncompatibilityException ie)
            {
                MonitoringNode ccmsParent = null;
                IMonitorNode j2eeParent = j2eeNode.getParent();
                if(j2eeParent != null)
                    ccmsParent = (MonitoringNode)registry.get(j2eeParent);
                // With no stored parent, the incompatibility marks the node invalid and is
                // reported to self-monitoring. With a parent, the existing CCMS node of the same
                // name under it is deleted and creation is retried once, which replaces a node of
                // an incompatible kind.
                if(ccmsParent == null)
                {
                    // This exception means that the parent node does not any more exist.
                    registry.addInvalid(j2eeNode);
                    String message = "Incompatibility detected. See OSS note 657143 how to handle this situation (" + ie.getMessage() + ").";
					selfMonitoring.reportIncompatibility(message);
                    throw new CcmsConnectorException(message, true, ie);
                }
                else
                {
                    // Find an obsolete node and delete it.
                    String name = j2eeNode.getName();
                    existingCcmsNode = NodeFactory.getMonitoringNode(ccmsParent, name);
                    NodeFactory.deleteNode(existingCcmsNode);
                    //Retry
                    ccmsNode = createMonitoringNode(j2eeNode, ccmsNodeType);
                }
            }

            // Only a non-null result is stored.
            if(ccmsNode != null)
                registry.addValid(j2eeNode, ccmsNode);
        }// end-try
        catch(NodeNotExistingException ex)
        {
            // NodeNotExistingException is traced with the flag false, connector exceptions at
            // their isFatal() level, and anything else with the flag true plus a debug trace.
            if(trace.bePrint(false))
                trace.print("RegisterNode", j2eeNode, ex, false);
        }
        catch(CcmsConnectorException e)
        {
            if(trace.bePrint(e.isFatal()))
            {
                String j2eeNodePath = "";
                if(j2eeNode != null)
                    j2eeNodePath = j2eeNode.getPath();
                trace.printDebug("RegisterNode " + j2eeNodePath, e);
            }
        }
        catch(Throwable t)
        {
            if(trace.bePrint(true))
            {
                trace.print("RegisterNode", j2eeNode, t, true);

                String j2eeNodePath = "";
                if(j2eeNode != null)
                    j2eeNodePath = j2eeNode.getPath();
                trace.printDebug("RegisterNode " + j2eeNodePath, t);
            }
        }
    }// end-registerNode()

    /**
     * Deregister a node from MTE Hierarchy
     *
     * @param j2eeNode Monitoring Node to deregister
     * @param persistent true for permanent deregistration, false for temporarily (e.g. for manual monitoring configuration).
     */
    public final void deregisterNode(IMonitorNode j2eeNode, boolean persistent)
    {
        try
        {
            if(j2eeNode == null)
                throw new CcmsConnectorException("Node is null.", true);

            if(loc.beInfo())
            {
                loc.infoT("DeregisterNode ({0}, {1})",  new Object[]{j2eeNode.getName(), new Boolean(persistent)});
                if(loc.beDebug())
                {
                    loc.debugT("  Type:   {0}", new Object[]{j2eeNode.getClass().getName()});
                    loc.debugT("  Path:   {0}", new Object[]{j2eeNode.getPath()});
                    loc.debugT("  Parent: {0}", new Object[]{j2eeNode.getParent()});
                    if(params.getTracelevel() > 4)
                        loc.catching(new Throwable());
                }
            }

            // Only the registry is called here, with the persistent flag passed through.
            registry.remove(j2eeNode, persistent);
        } catch (CcmsConnectorException e)
        {
            if(trace.bePrint(e.isFatal()))
            {
                String j2eeNodePath = "";
                if(j2eeNode != null)
                    j2eeNodePath = j2eeNode.getPath();
                trace.printDebug("DeregisterNode" + j2eeNodePath, e);
            }
        }
        catch(Throwable t)
        {
            if(trace.bePrint(true))
            {
                String j2eeNodePath = "";
                if(j2eeNode != null)
                    j2eeNodePath = j2eeNode.getPath();
                trace.printDebug("DeregisterNode " + j2eeNodePath, t);
            }
        }
    }

    public void removeApplication(String applicationName)
    {
        // Unlike deregisterNode, this call has no catch, so anything the registry throws reaches
        // the caller.
        registry.remove(applicationName);
    }

   /*
    * Customize Config Group
    */
    public void customizeGroup(String configurationGroup, Collection j2eeNodes)
    {
		try
		{
			// A null or empty collection throws with the flag false; the catch below logs at error
			// or warning level according to isFatal().
			if(j2eeNodes == null || j2eeNodes.isEmpty())
				throw new CcmsConnectorException("Empty configuration group.", false);
			if(loc.beInfo())
			{
                loc.infoT("CustomizeGroup ({0})",  new Object[]{configurationGroup});
				if(loc.beDebug())
				{
					loc.debugT("  Size:   {0}", new Object[]{new Integer(j2eeNodes.size())});
					if(params.getTracelevel() > 4)
						loc.catching(new Throwable());
				}
			}

			Iterator iter = j2eeNodes.iterator();
            while (iter.hasNext())
            {
                IMonitorNode element = (IMonitorNode) iter.next();
                // registerNode traces its own failures, so one bad node doesn't stop the rest. An
                // element that isn't an IMonitorNode ends the loop through the Throwable catch.
                registerNode(element);
			}
		}
		catch(CcmsConnectorException e)
		{
			if(e.isFatal())
                loc.errorT("CustomizeGroup: " + e.toString());
			else
                loc.warningT("CustomizeGroup: " + e.toString());
		}
		catch(Throwable t)
		{
            loc.errorT("CustomizeGroup: " + t.toString());
		}
    }


/******************************************
 * PRIVATE METHODS
 ******************************************/

     /**
     * Generates the Root Name (for Engine)
     */
    private String getEngineRootName()
    {
        // For sid "ABC", instance "00", a server node 2 and host "myhost", the name is "ABC 00
        // Serv 2 myhost".
        String engineRootName =
                params.getSid() + " " + params.getJ2eeInstanceNumber() +
                (params.isJ2eeDispatcher() ? " Disp " : " Serv ") + params.getJ2eeNodeNumber() +
                " " + getHostName();

        // Names are capped at 40 characters, the same limit the invalid-name messages cite; longer
        // names are cut, and a warning is logged.
        if(engineRootName.length() > 40)
        {
            engineRootName = engineRootName.substring(0, 40);
            loc.warningT("Engine root name was truncated.");
        }
        return engineRootName;
    }

    /**
     * Generates the Root Name (for Applications)
     */
    private String getApplicationsRootName()
    {
        // The same inputs give "ABC 00 Appl 2 myhost"; the dispatcher flag plays no part here.
        String applicationsRootName =
                params.getSid() + " " + params.getJ2eeInstanceNumber() +
                " Appl " + params.getJ2eeNodeNumber() +
                " " + getHostName();

        if(applicationsRootName.length() > 40)
        {
            applicationsRootName = applicationsRootName.substring(0, 40);
            loc.warningT("Applications root name was truncated.");
        }
        return applicationsRootName;
    }

    /*
     * Get the Host Name from CCMS
     */
    private String getHostName()
     {
        try
        {
            // A null or empty host name is turned into an exception so that both cases take the
            // same trace path and return null.
            String host = MonitoringAgent.getHostName();
            if(host == null || host.length() == 0)
                throw new Exception("Invalid host name (" + host + ").");
            return host;
        }
        catch(Throwable t)
        {
            trace.printDebug("Could not read host name (" + t.toString() + ")", t);
            return null;
        }
    }

    /**
     * Transforms a J2EE alert value to CCMS
     */
  private AlertValue getAlertValue(int j2eeColor)
                                throws CcmsReportingException
    {
  	  // Engine colours 1 to 3 map to green, yellow and red. White (0) throws with the flag false,
  	  // and any other value throws with the flag true.
  	  switch(j2eeColor)
        {
            case 0:
                throw new CcmsReportingException("Alert value is 'WHITE'.", false);
            case 1:
                return AlertValue.GREEN;
            case 2:
                return AlertValue.YELLOW;
            case 3:
                return AlertValue.RED;
            default:
                throw new CcmsReportingException("Unknown alert value.", true);
        }
    }

/**
     * Get the description
     */
    private XMIMessage getDescription(IMonitorNode j2eeNode)
    {
        try
        {
            // A null or empty ID, or an Exception while building the message, falls through to the
            // library's default message.
            String descriptionID = j2eeNode.getDescriptionID();
            if(descriptionID != null && descriptionID.length() > 0)
                return new XMIMessage(XMI_MESSAGE_CLASS, descriptionID);
        }
        catch(Exception e)
        {
            // We catch 'Exception' and not 'Throwable' because we don't want
            // to catch 'OutOfMemory' and other severe errors.
            trace.printDebug("Bad description ID (" + j2eeNode.getDescriptionID() + ") for " + j2eeNode.getName() + ".", e);
        }
        return T100Message.getDefaultMessage();
    }

 /**
 * Set the data collection time
 */
    private void setDataCollectionTime(
        IMonitorNode j2eeNode,
        AttributeNodeProperties ccmsProperties)
    {
        /* ATTENTION: Implementation specific
         * Last point is set to inactive state if groups are not active => DataCollectionInterval is set to 0
         */
        if (j2eeNode.getDataCollectionType() == 0 &&
            j2eeNode.getGroupState() > 0)
        {
            // Only collection type 0 with a positive group state gets an interval. Unit 0 uses
            // factor 60, unit 1 uses 3600, and any other unit uses 86400.
            int factor;
            if (j2eeNode.getPeriodUnit() == 0)
                factor = 60;
            else if (j2eeNode.getPeriodUnit() == 1)
                factor = 3600;
            else
                factor = 86400;

            // A period of 5 with unit 0 gives an interval of 300 and an inactive time of 600; a
            // period of 2 with unit 1 gives 7200 and 7500.
            int dataCollectionTime = j2eeNode.getPeriodValue() * factor;
            ccmsProperties.setDataCollectionInterval(dataCollectionTime);
            ccmsProperties.setInactiveTime(dataCollectionTime + 300);
        }
        else
        {
            ccmsProperties.setDataCollectionInterval(0);
            ccmsProperties.setInactiveTime(0);
        }
    }

    /**
     * Get MethodSet for CCMS node
     */
    private MethodSet getMethods(IMonitorNode j2eeNode, MethodSet defaultMethods)
    {
        // Without defaults, an empty set is built. A non-empty method name on the node wins;
        // otherwise the default's name is copied back into the node, so after this call the node
        // and the set agree.
        if(defaultMethods == null)
            defaultMethods = new MethodSet(null, null, null);

        if(j2eeNode.getAnalysisMethod() != null && j2eeNode.getAnalysisMethod().length() != 0)
            defaultMethods.setAnalysisMethod(new AnalysisMethod(j2eeNode.getAnalysisMethod()));
        else
            if(defaultMethods.getAnalysisMethod() != null)
                j2eeNode.setAnalysisMethod(defaultMethods.getAnalysisMethod().getName());

        if(j2eeNode.getAutoreactionMethod() != null && j2eeNode.getAutoreactionMethod().length() != 0)
            defaultMethods.setAutoReactionMethod(new AutoReactionMethod(j2eeNode.getAutoreactionMethod()));
        else
            if(defaultMethods.getAutoReactionMethod() != null)
                j2eeNode.setAutoreactionMethod(defaultMethods.getAutoReactionMethod().getName());

        // The returned set is the passed-in defaults object itself, changed in place.
        return defaultMethods;
    }

    /**
    * Get Thresholds for CCMS node
    */
    private Thresholds getThresholds(IPerformanceMonitorNode j2eeNode)
    {
        Thresholds thresholds;

        IThresholds j2eeThresholds = j2eeNode.getThresholds();

        // Frequency nodes get every threshold multiplied by 100, so 5 becomes 500, to match the
        // scaling in reportFrequency. Direction 1 builds exceed thresholds, and any other
        // direction builds fall-below thresholds.
        if(j2eeNode instanceof IFrequencyMonitorNode)
        {
            if(j2eeThresholds.getDirection() == 1)
                thresholds = new ExceedThresholds
                    (100 * j2eeThresholds.getThresholdFromGreenToYellow(),
                     100 * j2eeThresholds.getThresholdFromYellowToRed(),
                     100 * j2eeThresholds.getThresholdFromYellowToGreen(),
                     100 * j2eeThresholds.getThresholdFromRedToYellow());
            else
                thresholds = new FallbelowThresholds
                    (100 * j2eeThresholds.getThresholdFromGreenToYellow(),
                     100 * j2eeThresholds.getThresholdFromYellowToRed(),
                     100 * j2eeThresholds.getThresholdFromYellowToGreen(),
                     100 * j2eeThresholds.getThresholdFromRedToYellow());
        }
        else
            if(j2eeThresholds.getDirection() == 1)
                thresholds = new ExceedThresholds
                    (j2eeThresholds.getThresholdFromGreenToYellow(),
                     j2eeThresholds.getThresholdFromYellowToRed(),
                     j2eeThresholds.getThresholdFromYellowToGreen(),
                     j2eeThresholds.getThresholdFromRedToYellow());
            else
                thresholds = new FallbelowThresholds
                    (j2eeThresholds.getThresholdFromGreenToYellow(),
                     j2eeThresholds.getThresholdFromYellowToRed(),
                     j2eeThresholds.getThresholdFromYellowToGreen(),
                     j2eeThresholds.getThresholdFromRedToYellow());

        return thresholds;
    }

    /**
    * Get RelevantValueType for CCMS node
    */
    private int getAlertRelevantValueType(IPerformanceMonitorNode j2eeNode, int ccmsNodeType)
    {
        // For frequency attributes, values 1, 2 and 3 are replaced by 4; all other combinations
        // pass unchanged.
        int relevantValue = j2eeNode.getAlertRelevantValueType();

        if(ccmsNodeType == PERF_FREQ_ATTRIBUTE &&
            (relevantValue == 1 ||
            relevantValue == 2 ||
            relevantValue == 3))
            // not supported => set default
            return 4;
        else
            return relevantValue;
    } //end-getAlertRelevantValueType()

    /**
    *	Delete existing Nodes (not registered)
    */
    private void deleteNodes(ObjectNode ccmsParent, String j2eeName)
    {
		try
		{
        	// Looks only at the direct subnodes returned for depth argument 1. A failed delete is
        	// traced and the loop goes on; a failure listing the subnodes ends the whole method
        	// with a trace.
        	Iterator ccmsNodes = NodeFactory.getSubNodes(ccmsParent, 1).iterator();
        	while (ccmsNodes.hasNext())
        	{
            	MonitoringNode ccmsNode = (MonitoringNode) ccmsNodes.next();
				String ccmsNodeName = NodeFactory.getNonAbbreviatedName(ccmsNode.getName());
				// The full name must start with "name|"; for name "Props", "Props|user.dir"
				// matches, but "Props2|x" and "Props" itself do not.
				if(ccmsNodeName.startsWith(j2eeName + PROPERTIES_SEPARATOR))
				{
                	try
					{
						NodeFactory.deleteNode(ccmsNode);
					}
					catch(Throwable t)
					{
						trace.printDebug("deleteNodes: DeleteNode failed (" + t.getMessage()+ ").", t);
					}
				}
			}
		}
		catch(Throwable all)
		{
			trace.printDebug("deleteNodes: GetSubNodes failed (" + all.getMessage() + ").", all);
		}
    }

    /**
    *	Delete the given Nodes
    */
    private void deleteNodes(Vector ccmsNodes)
    {
        // Each delete is tried on its own, and a failure only logs a warning.
        Iterator iter = ccmsNodes.iterator();
        while (iter.hasNext())
        {
            try
            {
                NodeFactory.deleteNode((MonitoringNode) iter.next());
            } catch (Throwable t)
            {
                loc.warningT("deleteNodes: DeleteNode failed (" + t.getMessage() + ").");
            }
        }
    }


    /**
     * Transform Properties Object to String[][]
     */
    private String[][] cast2StringArray(Serializable[][] inArray)
    {
        String[][] outArray = null;
        // Returns null for a null or empty array, or one whose first row is null. Otherwise only
        // the first two columns of each row are kept, and each is cast to String.
        if (inArray == null || inArray.length == 0 || inArray[0] == null)
            return outArray;

        outArray = new String[inArray.length][2];
        for (int i = 0; i < inArray.length; i++)
        {
            outArray[i][0] = (String) inArray[i][0];
            outArray[i][1] = (String) inArray[i][1];
        }

        return outArray;
    }

    private int cast2Int(double value)
    {
        // Clamps to the int range and then truncates toward zero: 3e9 gives 2147483647, -2.7 gives
        // -2, and NaN gives 0 by the language's cast rule.
        if (value > Integer.MAX_VALUE)
            return Integer.MAX_VALUE;
        if (value < Integer.MIN_VALUE)
            return Integer.MIN_VALUE;
        return (int)value;
    }

    private void finalCleanUp()
    {
        // The registry is cleaned up before the references are dropped, and the trace is closed
        // last, so registry cleanup can still use the other fields.
        registry.cleanUp();
        registry = null;
        params = null;
        selfMonitoring = null;

        trace.close();
        trace =null;
    }
}// end-class CcmsConnector
