/*
 * Starts the connector over the in-memory monitoring agent for each test, builds monitor node
 * trees under the static root, and checks which agent nodes appear under long names made of the
 * engine root name and the node path, joined by backslashes. It covers how each node kind maps to
 * a performance, status, text or table attribute, and how nodes the agent lost are created again.
 * It also covers table files written by the cyclic task, the applications file kept across a
 * restart, the selfmonitoring lines that report invalid nodes, and deregistration. The connector,
 * the agent, the root and the node-limit property are all static, so each is reset after every
 * test.
 */
package com.sap.engine.library.monitor.mapping.ccms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.MonitorThresholds;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;
import com.sap.engine.library.monitor.impl0.BooleanMonitorNode;
import com.sap.engine.library.monitor.impl0.IntegerMonitorNode;
import com.sap.engine.library.monitor.impl0.PropertiesMonitorNode;
import com.sap.engine.library.monitor.impl0.SimpleMonitorNode;
import com.sap.engine.library.monitor.impl0.StateMonitorNode;
import com.sap.engine.library.monitor.impl0.StringMonitorNode;
import com.sap.engine.library.monitor.impl0.SummaryMonitorNode;
import com.sap.engine.library.monitor.impl0.TableMonitorNode;
import com.sap.mona.api.AlertValue;
import com.sap.mona.api.MonitoringAgent;
import com.sap.mona.api.MonitoringNode;
import com.sap.mona.api.NodeFactory;
import com.sap.mona.api.NodeNotExistingException;
import com.sap.mona.api.ObjectNode;
import com.sap.mona.api.PerfValueAttribute;
import com.sap.mona.api.RootNode;
import com.sap.mona.api.StatusLineAttribute;
import com.sap.mona.api.TextAttribute;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the connector with the in-memory stand-in as the monitoring agent.
 */
class CcmsConnectorTest {

  /**
   * This is the directory handed to the connector for its trace file, the table files and
   * applications.xml; each test gets a new one.
   */
  @TempDir
  Path dir;

  IMonitorNode root;
  IMonitorNode obj;

  @BeforeEach
  void start() throws Exception {
    connect();
    // Each node gets its path only once it is attached, so the root is given its own before any
    // child is added.
    root = AbstractMonitorNode.getRootInstance();
    root.setPath();
    obj = add(root, new SimpleMonitorNode("Obj"));
  }

  @AfterEach
  void stop() throws Exception {
    CcmsConnector.removeInstance();
    MonitoringAgent.reset();
    AbstractMonitorNode.deleteRootInstance();
    System.clearProperty(NodeFactory.MAX_NODES_PROPERTY);
  }

  private CcmsConnector connect() throws Exception {
    // The system name "ABC", the 0 and the 1 reappear in the root names below, as "ABC 00 ... 1".
    return CcmsConnector.createInstance("ABC", 0, 1, false, null, dir.toString(), 0, false);
  }

  /** Adds the node under the parent with a positive group state. */
  private static IMonitorNode add(IMonitorNode parent, IMonitorNode node) {
    parent.addSubNode(node);
    node.setPath();
    node.setGroupState(1);
    return node;
  }

  private static String cut(String name) {
    // Root names are cut at 40 characters; since "ABC 00 Serv 1 " takes 14, a host name of more
    // than 26 characters is shortened.
    return name.length() > 40 ? name.substring(0, 40) : name;
  }

  private static String engine() throws Exception {
    return cut("ABC 00 Serv 1 " + MonitoringAgent.getHostName());
  }

  private static MonitoringNode ccms(String longName) throws Exception {
    // Long names separate levels with a backslash, and attributes of a property or table row add
    // "|" and the key.
    return NodeFactory.getMonitoringNode(longName);
  }

  private static boolean exists(String longName) {
    try {
      NodeFactory.getMonitoringNode(longName);
      return true;
    } catch (NodeNotExistingException e) {
      // A lookup that finds nothing throws, and this turns that into false.
      return false;
    }
  }

  private static StatusLineAttribute selfmonitoring(String line) throws Exception {
    // The connector reports about itself under its own root, "Conn", in the selfmonitoring object.
    return (StatusLineAttribute) ccms(cut("ABC 00 Conn 1 " + MonitoringAgent.getHostName()) + "\\"
        + Selfmonitoring.OBJECT_NAME + "\\" + line);
  }

  @Test
  void integerValueReachesPerformanceNodeUnderEngineRoot() throws Exception {
    IntegerMonitorNode value = new IntegerMonitorNode("Int");
    value.setThresholds(new MonitorThresholds(1, 10, 20, 15, 5));
    add(obj, value);
    value.setValue(7);

    // The engine root is a root node, and a plain node under it is an object node.
    assertTrue(ccms(engine()) instanceof RootNode);
    assertTrue(ccms(engine() + "\\Obj") instanceof ObjectNode);
    assertEquals(7, ((PerfValueAttribute) ccms(engine() + "\\Obj\\Int")).getValue());
    // A node the agent lost is created again by the next report.
    NodeFactory.deleteNode(ccms(engine() + "\\Obj"));
    value.setValue(12);
    assertEquals(12, ((PerfValueAttribute) ccms(engine() + "\\Obj\\Int")).getValue());
  }

  @Test
  void mappingRefusesMisplacedAndUnsupportedNodesAndSplitsProperties() throws Exception {
    IMonitorNode summary = add(root, new SummaryMonitorNode("Sum"));
    StringMonitorNode underSummary = (StringMonitorNode) add(summary, new StringMonitorNode("S"));
    underSummary.setText("x");
    // A node under a summary node is not mapped at all.
    assertFalse(exists(engine() + "\\Sum\\S"));

    IMonitorNode unsupported = add(obj, new BooleanMonitorNode("Bool"));
    // Even an explicit registration creates nothing for a boolean node.
    CcmsConnector.getInstance().registerNode(unsupported);
    assertFalse(exists(engine() + "\\Obj\\Bool"));

    IMonitorNode system = add(root, new SimpleMonitorNode("System"));
    TableMonitorNode sysProps = (TableMonitorNode) add(system, new TableMonitorNode("System Properties"));
    sysProps.setTable(new String[] {"Name", "Value"}, new Serializable[][] {{"a", "1"}, {"b", "2"}});
    // A table named "System Properties" under "System" is mapped row by row to text attributes,
    // with the key after "|", and no table file is written for it.
    assertEquals("1", ((TextAttribute) ccms(engine() + "\\System\\System Properties|a")).getText());
    assertEquals("2", ((TextAttribute) ccms(engine() + "\\System\\System Properties|b")).getText());
    assertFalse(new File(dir.toFile(), sysProps.getTableFileName()).exists());

    // Properties are given column-wise: keys in row 0, values in row 1.
    PropertiesMonitorNode props = (PropertiesMonitorNode) add(obj, new PropertiesMonitorNode("Props"));
    props.setProperties(new String[][] {{"k1", "k2"}, {"v1", "v2"}});
    assertEquals("v1", ((TextAttribute) ccms(engine() + "\\Obj\\Props|k1")).getText());
    assertEquals("v2", ((TextAttribute) ccms(engine() + "\\Obj\\Props|k2")).getText());
    // A second call with fewer keys removes the attributes of the keys left out.
    props.setProperties(new String[][] {{"k1"}, {"new"}});
    assertEquals("new", ((TextAttribute) ccms(engine() + "\\Obj\\Props|k1")).getText());
    assertFalse(exists(engine() + "\\Obj\\Props|k2"));
  }

  @Test
  void stateColourReachesStatusLine() throws Exception {
    StateMonitorNode state = (StateMonitorNode) add(obj, new StateMonitorNode("State"));
    AlertValue[] expected = {AlertValue.GREEN, AlertValue.YELLOW, AlertValue.RED};
    // Colours 1 to 3 map to green, yellow and red, and the text is the state name.
    for (int color = 1; color <= 3; color++) {
      state.setState("s" + color, color);
      StatusLineAttribute line = (StatusLineAttribute) ccms(engine() + "\\Obj\\State");
      assertSame(expected[color - 1], line.getAlertValue());
      assertEquals("s" + color, line.getText());
    }
    // Colour 0 is ignored, so the status line keeps the red and the text "s3".
    state.setState("white", 0);
    assertSame(AlertValue.RED, ((StatusLineAttribute) ccms(engine() + "\\Obj\\State")).getAlertValue());
    assertEquals("s3", ((StatusLineAttribute) ccms(engine() + "\\Obj\\State")).getText());

    // A node that goes back to green explicitly has a status attribute of its own kind.
    StateMonitorNode explicit = (StateMonitorNode) add(obj, new StateMonitorNode("Explicit", true));
    explicit.setState("bad", 3);
    assertSame(AlertValue.RED, ((StatusLineAttribute) ccms(engine() + "\\Obj\\Explicit")).getAlertValue());
  }

  @Test
  void stringTextReachesTextNode() throws Exception {
    StringMonitorNode text = (StringMonitorNode) add(obj, new StringMonitorNode("Str"));
    text.setText("hello");
    assertEquals("hello", ((TextAttribute) ccms(engine() + "\\Obj\\Str")).getText());
    // Each call replaces the text of the same attribute.
    text.setText("again");
    assertEquals("again", ((TextAttribute) ccms(engine() + "\\Obj\\Str")).getText());
  }

  @Test
  void tableIsWrittenAndRewrittenByCyclicTask() throws Exception {
    TableMonitorNode table = (TableMonitorNode) add(obj, new TableMonitorNode("Tab"));
    String[] header = {"Key", "Value"};
    table.setTable(header, new Serializable[][] {{"first", "1"}});
    File file = new File(dir.toFile(), table.getTableFileName());
    // A table node's attribute holds the path of the file the table is written to, and the first
    // report is written at once.
    assertEquals(file.getPath(), ((TextAttribute) ccms(engine() + "\\Obj\\Tab")).getText());
    assertTrue(Files.readString(file.toPath()).contains("first"));

    // A second report in the same cycle is left to the cycle.
    table.setTable(header, new Serializable[][] {{"second", "2"}});
    assertFalse(Files.readString(file.toPath()).contains("second"));
    CcmsConnector.getInstance().triggerCyclicTasks();
    assertTrue(Files.readString(file.toPath()).contains("second"));

    // After a cycle the next report is written at once.
    CcmsConnector.getInstance().triggerCyclicTasks();
    table.setTable(header, new Serializable[][] {{"third", "3"}});
    assertTrue(Files.readString(file.toPath()).contains("third"));
  }

  @Test
  void applicationTopNodesAreKeptInApplicationsXml() throws Exception {
    IMonitorNode apps = add(root, new SimpleMonitorNode("Applications"));
    IMonitorNode kept = add(apps, new SimpleMonitorNode("Kept"));
    // The owner names the application whose entry in applications.xml carries the node.
    kept.setOwner("keptApp");
    IMonitorNode lost = add(apps, new SimpleMonitorNode("Lost"));
    lost.setOwner("lostApp");
    ((AbstractMonitorNode) kept).addToCcms();
    ((AbstractMonitorNode) lost).addToCcms();

    String appRoot = cut("ABC 00 Appl 1 " + MonitoringAgent.getHostName());
    Path xml = dir.resolve("applications.xml");
    // The file holds each owner together with the long name of its node under the applications
    // root, "Appl".
    assertTrue(Files.readString(xml).contains("lostApp"));
    assertTrue(Files.readString(xml).contains(appRoot + "\\Kept"));

    // Restart: the agent kept one node and lost the other.
    CcmsConnector.removeInstance();
    NodeFactory.deleteNode(ccms(appRoot + "\\Lost"));
    // On reconnecting, the connector drops the entries whose node the agent no longer has and
    // keeps the others.
    connect();
    assertFalse(Files.readString(xml).contains("lostApp"));
    assertTrue(Files.readString(xml).contains("keptApp"));

    // Removing an application deletes its node from the agent and its entry from the file.
    CcmsConnector.getInstance().removeApplication("keptApp");
    assertFalse(exists(appRoot + "\\Kept"));
    assertFalse(Files.readString(xml).contains("keptApp"));
  }

  @Test
  void tooLongNamesAndFullSegmentMakeNodesInvalid() throws Exception {
    // The name is 41 characters long, one more than the 40 allowed.
    IntegerMonitorNode longName = new IntegerMonitorNode("N234567890123456789012345678901234567890X");
    longName.setThresholds(new MonitorThresholds(1, 10, 20, 15, 5));
    add(obj, longName);
    longName.setValue(1);
    // The invalid node turns the selfmonitoring line red, naming the node's path.
    StatusLineAttribute names = selfmonitoring(Selfmonitoring.INVALID_UNIQUE_NAME);
    assertSame(AlertValue.RED, names.getAlertValue());
    assertTrue(names.getText().contains(longName.getPath()));
    // An invalid node is not tried again.
    names.report(AlertValue.GREEN, "");
    // The line was set back to green by hand, so if it stays green, this value was not reported.
    longName.setValue(2);
    assertSame(AlertValue.GREEN, names.getAlertValue());

    StringMonitorNode longGroup = (StringMonitorNode) add(obj, new StringMonitorNode("Grp"));
    // The configuration group is 41 characters long as well, and it is reported in the same line
    // with the words "configuration group".
    longGroup.setConfigurationGroup("G234567890123456789012345678901234567890X");
    longGroup.setText("x");
    assertFalse(exists(engine() + "\\Obj\\Grp"));
    assertTrue(names.getText().contains("configuration group"));

    // A node limit of 0 leaves no room for a new node, which the selfmonitoring reports as out of
    // memory.
    System.setProperty(NodeFactory.MAX_NODES_PROPERTY, "0");
    StringMonitorNode noSpace = (StringMonitorNode) add(obj, new StringMonitorNode("NoSpace"));
    noSpace.setText("x");
    assertFalse(exists(engine() + "\\Obj\\NoSpace"));
    assertSame(AlertValue.RED, selfmonitoring(Selfmonitoring.OUT_OF_MEMORY).getAlertValue());
    System.clearProperty(NodeFactory.MAX_NODES_PROPERTY);
    // With the limit lifted the node is still not created: like the too-long name, a node that
    // failed once is not tried again.
    noSpace.setText("y");
    assertFalse(exists(engine() + "\\Obj\\NoSpace"));
  }

  @Test
  void deregisterAndRemoveInstance() throws Exception {
    StringMonitorNode kept = (StringMonitorNode) add(obj, new StringMonitorNode("Kept"));
    kept.setText("x");
    StringMonitorNode deleted = (StringMonitorNode) add(obj, new StringMonitorNode("Deleted"));
    deleted.setText("x");
    TableMonitorNode table = (TableMonitorNode) add(obj, new TableMonitorNode("Tab"));
    table.setTable(new String[] {"K"}, new Serializable[][] {{"first"}});
    // The second report in the same cycle is still pending when the table is removed.
    table.setTable(new String[] {"K"}, new Serializable[][] {{"last"}});

    // FALSE deregisters the node but leaves its agent node in place, while TRUE deletes that node
    // too.
    kept.remove(Boolean.FALSE);
    deleted.remove(Boolean.TRUE);
    table.remove(Boolean.FALSE);
    assertTrue(exists(engine() + "\\Obj\\Kept"));
    assertFalse(exists(engine() + "\\Obj\\Deleted"));
    // The kept text node gives way to a node of another kind with its name.
    IntegerMonitorNode other = new IntegerMonitorNode("Kept");
    other.setThresholds(new MonitorThresholds(1, 10, 20, 15, 5));
    add(obj, other);
    other.setValue(5);
    assertEquals(5, ((PerfValueAttribute) ccms(engine() + "\\Obj\\Kept")).getValue());
    // The table's last report is written when it is deregistered.
    assertTrue(Files.readString(dir.resolve(table.getTableFileName())).contains("last"));

    CcmsConnector.removeInstance();
    // Removing the instance disconnects from the agent and leaves the trace file in the directory.
    assertNull(CcmsConnector.getInstance());
    assertFalse(MonitoringAgent.isConnected());
    assertTrue(dir.resolve(CcmsConnector.CON_TRACE_FILE_NAME).toFile().exists());
  }
}
