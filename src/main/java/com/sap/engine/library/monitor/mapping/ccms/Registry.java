/*
 * Keeps track of which monitor nodes are mapped, to what, and which nodes could not be mapped, and
 * records for each owner the long names of its application top nodes. The mapped value is one of
 * three things: a MonitoringNode, a TableAttribute or a Vector of nodes. The owner sets are
 * mirrored into applications.xml in the directory given to the constructor. The constructor loads
 * that file, and every change to a set rewrites it. remove(String) deletes all recorded nodes of
 * an owner through NodeFactory. remove(IMonitorNode, boolean) saves table content and can delete
 * the mapped nodes. After cleanUp every field is null, so no other method may be called.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import com.sap.engine.lib.xml.StandardDOMParser;
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.ITableMonitorNode;
import com.sap.mona.api.MonitoringNode;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Registry
{
    private static final Location loc = Location.getLocation(Registry.class);

    private static final String APP_REG_FILENAME = "applications.xml";

    private static final String ROOT_TAG = "apps";
    private static final String ROOT_TAG_BEGIN = "<" + ROOT_TAG + ">\n";
    private static final String ROOT_TAG_END = "</" + ROOT_TAG + ">";
    private static final String APP_TAG = "app";
    private static final String APP_NAME_ATTR = "name";
    private static final String APP_TAG_BEGIN = "  <" + APP_TAG + " " + APP_NAME_ATTR + "=\"";
    private static final String APP_TAG_END = "  </" + APP_TAG + ">\n";
    private static final String NODE_TAG = "node";
    private static final String NODE_TAG_BEGIN = "    <" + NODE_TAG + ">";
    private static final String NODE_TAG_END = "</" + NODE_TAG + ">\n";

    /**
     * Maps each monitor node to its mapped object; Hashtable rejects null, so a null mapNode in
     * addValid throws NullPointerException.
     */
    private Hashtable mapableNodes = new Hashtable();
    /**
     * addValid and addInvalid each remove the node from the other collection, so a node is either
     * mapped or invalid, not both.
     */
    private Set invalidNodes = Collections.synchronizedSet(new HashSet());
    /**
     * Owner name to a plain HashSet of long names; only these sets are written to the file.
     */
    private Hashtable applications = new Hashtable();
    /**
     * Valid nodes that pass isTableNode, kept so getTableNodes needs no scan of mapableNodes.
     */
    private Set tableNodeBuffer = Collections.synchronizedSet(new HashSet());
    private File appRegFile = null;

    /**
     * With a null regLoc or no existing file, applications starts empty. With a null regLoc,
     * appRegFile stays null, and later writes in persistAppRegistry fail and are only logged.
     */
    public Registry(String regLoc)
    {
        if ( regLoc != null )
        {
            appRegFile = new File(regLoc + File.separator + APP_REG_FILENAME);
            if ( appRegFile.exists() )
                initializeAppRegistry();
        }
    }

    /**
     * For an application top node, mapNode must be a MonitoringNode or the cast throws
     * ClassCastException. The file is rewritten only when a long name is new: owner "app1" holding
     * {A} gets no write for A again, and one write when B makes it {A,B}.
     */
    public final void addValid(IMonitorNode j2eeNode, Object mapNode)
    {
        invalidNodes.remove(j2eeNode);

        mapableNodes.put(j2eeNode, mapNode);

        if ( isTableNode(j2eeNode) )
            tableNodeBuffer.add(j2eeNode);

        String owner = j2eeNode.getOwner();

        if ( isApplicationTopNode(j2eeNode) )
        {
            MonitoringNode ccmsNode = (MonitoringNode) mapNode;
            if ( applications.containsKey(owner) )
            {
                HashSet ccmsNodes = (HashSet) applications.get(owner);
                if ( !ccmsNodes.contains(ccmsNode.getLongName()) )
                {
                    ccmsNodes.add(ccmsNode.getLongName());
                    persistAppRegistry();
                }
            }
            else
            {
                HashSet ccmsNodes = new HashSet();
                ccmsNodes.add(ccmsNode.getLongName());
                applications.put(owner, ccmsNodes);
                persistAppRegistry();
            }
        }
    }

    /**
     * Leaves applications untouched, so an owner's recorded long names stay in the file.
     */
    public final void addInvalid(IMonitorNode j2eeNode)
    {
        mapableNodes.remove(j2eeNode);
        invalidNodes.add(j2eeNode);
        tableNodeBuffer.remove(j2eeNode);
    }

    /**
     * Each node is deleted on its own, so one failure is logged and the loop goes on. The owner is
     * dropped from the file even if some deletions failed. An unknown owner causes no write.
     */
    public final void remove(String owner)
    {
        if ( applications.containsKey(owner) )
        {
            Iterator it = ((HashSet) applications.get(owner)).iterator();
            while ( it.hasNext() )
            {
                String ln = (String) it.next();
                try
                {
                    MonitoringNode ccmsNode = NodeFactory.getMonitoringNode(ln);
                    NodeFactory.deleteNode(ccmsNode);
                }
                catch ( Exception nnfe )
                {
                    loc.warningT("remove(String): " + nnfe.toString());
                }
            }
            applications.remove(owner);
            persistAppRegistry();
        }
    }

    public final void remove(IMonitorNode j2eeNode, boolean removeFromShm)
    {
        if ( isTableNode(j2eeNode) )
        {
            // The TableAttribute must be read before mapableNodes.remove at the end of this method
            // discards it.
            TableAttribute tableAttr = (TableAttribute) mapableNodes.get(j2eeNode);
            if ( tableAttr != null )
                tableAttr.writeTableToFileForced(((ITableMonitorNode) j2eeNode).getHeader(), ((ITableMonitorNode) j2eeNode).getEntries());
            tableNodeBuffer.remove(j2eeNode);
        }

        if ( removeFromShm )
        {
            // An unmapped node gives an empty Vector; firstElement then throws, and that is caught
            // and logged below.
            Vector ccmsNodes = getCcmsNodes(mapableNodes.get(j2eeNode));
            if ( isApplicationTopNode(j2eeNode) )
            {
                String owner = j2eeNode.getOwner();
                if ( applications.containsKey(owner) )
                {
                    try
                    {
                        MonitoringNode ccmsNode = (MonitoringNode) ccmsNodes.firstElement(); // nur ein Eintrag!!!
                        String ln = ccmsNode.getLongName();
                        HashSet nodes = (HashSet) applications.get(owner);
                        if ( nodes.contains(ln) )
                        {
                            nodes.remove(ln);
                            // Removing an owner whose set emptied matches initializeAppRegistry,
                            // which also drops applications with no nodes.
                            if ( nodes.isEmpty() )
                                applications.remove(owner);
                            persistAppRegistry();
                        }
                    }
                    catch ( Exception e )
                    {
                        loc.warningT("remove(IMonitorNode, boolean): " + e.toString());
                    }
                }
            }

            // For a Vector mapping, every element is deleted; a failure on one still lets the rest
            // be tried.
            Iterator it = ccmsNodes.iterator();
            while ( it.hasNext() )
            {
                MonitoringNode ccmsNode = (MonitoringNode) it.next();
                try
                {
                    NodeFactory.deleteNode(ccmsNode);
                }
                catch ( Exception e )
                {
                    loc.warningT("remove(IMonitorNode, boolean): " + e.toString());
                }
            }
        }

        // With removeFromShm false, the mapped nodes are kept, but this registry forgets them.
        mapableNodes.remove(j2eeNode);
        invalidNodes.remove(j2eeNode);
    }

    public final Object get(IMonitorNode j2eeNode)
    {
        return mapableNodes.get(j2eeNode);
    }

    public final ITableMonitorNode[] getTableNodes()
    {
        // toArray on the synchronized set copies under its lock, so the caller gets a snapshot.
        return (ITableMonitorNode[]) tableNodeBuffer.toArray(new ITableMonitorNode[tableNodeBuffer.size()]);
    }

    public final boolean isInvalid(IMonitorNode j2eeNode)
    {
        return (invalidNodes.contains(j2eeNode));
    }

    /**
     * Any later call on this instance throws NullPointerException on the nulled fields.
     */
    public final void cleanUp()
    {
        mapableNodes = null;
        invalidNodes = null;
        applications = null;
        tableNodeBuffer = null;
        appRegFile = null;
    }

    /**
     * Keeps only long names that existsInShm confirms. If any name is dropped, dirty makes it
     * rewrite the file so the stale names disappear.
     */
    private void initializeAppRegistry()
    {
        InputStream appRegStream = null;
        try
        {
            appRegStream = new FileInputStream(appRegFile);
            StandardDOMParser parser = new StandardDOMParser();
            Document doc = parser.parse(appRegStream);
            boolean dirty = false;

            // getElementsByTagName searches the whole document, so app elements are found at any
            // depth.
            NodeList appsN = doc.getElementsByTagName(APP_TAG);
            for ( int i = 0 ; i < appsN.getLength() ; i++ )
            {
                Element currentApp = (Element) appsN.item(i);
                NodeList appNsN = currentApp.getElementsByTagName(NODE_TAG);
                HashSet appNs = new HashSet();
                for ( int j = 0 ; j < appNsN.getLength() ; j++ )
                {
                    Element node = (Element) appNsN.item(j);
                    // A node element with no text child makes getFirstChild null and throws. The
                    // outer catch then ends the load, and apps already read stay in memory.
                    String ln = node.getFirstChild().getNodeValue();
                    if ( existsInShm(ln) )
                        appNs.add(ln);
                    else
                        dirty = true;
                }
                if ( !appNs.isEmpty() ) // applications without remaining nodes are dropped
                    applications.put(currentApp.getAttribute(APP_NAME_ATTR), appNs);
            }

            // Closed before persistAppRegistry, which opens the same file for writing.
            appRegStream.close();
            if ( dirty )
                persistAppRegistry();
        }
        catch ( Exception e )
        {
            loc.warningT("initializeAppRegistry: " + e.toString());
        }
        finally
        {
            // releases the file when parsing or reading failed before the close above
            if ( appRegStream != null )
                try { appRegStream.close(); } catch ( IOException e ) { }
        }
    }

    /**
     * Rewrites the whole file from memory each time. Hashtable order is unspecified, so entry
     * order can change between writes. Escaping lets initializeAppRegistry parse the file back:
     * app a&b is written as name="a&amp;b".
     */
    private void persistAppRegistry()
    {
        StringBuffer newAppRegFileContent = new StringBuffer(ROOT_TAG_BEGIN);
        Iterator applicationsIt = applications.entrySet().iterator();
        while ( applicationsIt.hasNext() )
        {
            Map.Entry element = (Map.Entry) applicationsIt.next();
            String appName = (String) element.getKey();
            newAppRegFileContent.append(APP_TAG_BEGIN).append(escapeXml(appName)).append("\">\n");
            Iterator nodeIt = ((HashSet) element.getValue()).iterator();
            while ( nodeIt.hasNext() )
            {
                String nodeLN = (String) nodeIt.next();
                newAppRegFileContent.append(NODE_TAG_BEGIN).append(escapeXml(nodeLN)).append(NODE_TAG_END);
            }
            newAppRegFileContent.append(APP_TAG_END);
        }
        newAppRegFileContent.append(ROOT_TAG_END);

        try
        {
            PrintStream ps = new PrintStream(new FileOutputStream(appRegFile));
            ps.println(newAppRegFileContent.toString());
            ps.close();
        }
        catch ( Exception e )
        {
            loc.warningT("persistAppRegistry: " + e.toString());
        }
    }

    // escapes XML special characters for attribute values and text content
    private static String escapeXml(String s)
    {
        if ( s == null )
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for ( int i = 0 ; i < s.length() ; i++ )
        {
            char c = s.charAt(i);
            switch ( c )
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only NodeNotExistingException counts as missing, so a name is dropped at load only when its
     * absence is reported explicitly.
     */
    private boolean existsInShm(String longName)
    {
        try
        {
            NodeFactory.getMonitoringNode(longName);
            return true;
        }
        catch ( NodeNotExistingException nnee )
        {
            return false;
        }
        catch ( Throwable t )
        {
            return true;          // on other errors the node is assumed to still exist
        }
    }

    private boolean isApplicationTopNode(IMonitorNode j2eeNode)
    {
        // Requires type code 0, a non-empty owner and a parent whose path equals
        // CcmsConnector.APPLICATIONS_PATH; all four must hold.
        return (j2eeNode.getTyp() == 0) && (j2eeNode.getOwner() != null) && (j2eeNode.getOwner().length() > 0) && (j2eeNode.getParent() != null) && (j2eeNode.getParent().getPath().equals(CcmsConnector.APPLICATIONS_PATH));
    }

    private boolean isTableNode(IMonitorNode j2eeNode)
    {
        // Type code 7 counts, except for the node at CcmsConnector.SYSTEM_PROPS_PATH.
        return (j2eeNode.getTyp() == 7) && !j2eeNode.getPath().equals(CcmsConnector.SYSTEM_PROPS_PATH);
    }

    /**
     * Turns any mapped value into a Vector of nodes, so remove can delete them uniformly. A Vector
     * mapping is returned itself, not copied. Null or an unknown type gives an empty Vector, and
     * an unknown type is also logged as an error.
     */
    private Vector getCcmsNodes(Object mapNode)
    {
        Vector ccmsNodes = new Vector();

        if ( mapNode != null )
        {
            if ( mapNode instanceof MonitoringNode )
                ccmsNodes.add(mapNode);
            else if ( mapNode instanceof TableAttribute )
                ccmsNodes.add(((TableAttribute) mapNode).getCcmsNode());
            else if ( mapNode instanceof Vector )
                return (Vector) mapNode;
            else
                loc.errorT("getCcmsNodes: Invalid type (" + mapNode.getClass().getName() + ").");
        }

        return ccmsNodes;
    }
}
