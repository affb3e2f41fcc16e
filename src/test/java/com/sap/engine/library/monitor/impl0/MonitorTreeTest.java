/*
 * Exercises the monitor tree: a single root built on demand, nodes that keep their sub nodes
 * sorted by name and know their parent and path, and removal that works only on leaves. Structure
 * changes and alerts go to listeners held by MonitorTreeListenerRegistry, and value changes go to
 * listeners on each node. Status colours run 0 for none, 1 for green, 2 for yellow and 3 for red,
 * and a parent shows the highest colour below it. After each test the root is deleted, which also
 * gives the next test a new registry.
 */
package com.sap.engine.library.monitor.impl0;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.IMonitorNodeListener;
import com.sap.engine.library.monitor.ISummaryMonitorNode;
import com.sap.engine.library.monitor.IValueChangeListener;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.MonitorThresholds;
import com.sap.engine.library.monitor.ValueChangeEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MonitorTreeTest {

  /** Records the events the registry hands on. */
  static class Recorder implements IMonitorTreeListener {
    /**
     * Raw lists of the events, in order of arrival.
     */
    List structure = new ArrayList();
    List alerts = new ArrayList();
    public void structureChanged(MonitorTreeStructureChangeEvent event) { structure.add(event); }
    public void alertReceived(MonitorTreeAlertEvent event) { alerts.add(event); }
  }

  @AfterEach
  void reset() {
    AbstractMonitorNode.deleteRootInstance();
  }

  /**
   * The registry is a singleton, and registering before any node is built lets the recorder see
   * every event of the test.
   */
  private static Recorder register() {
    Recorder recorder = new Recorder();
    MonitorTreeListenerRegistry.getInstance().registerListener(recorder);
    return recorder;
  }

  @Test
  void treeKeepsPathsSortedSubNodesAndStructureEvents() throws Exception {
    Recorder recorder = register();
    IMonitorNode root = AbstractMonitorNode.getRootInstance();
    // The root is made once and then handed back on each call.
    assertSame(root, AbstractMonitorNode.getRootInstance());
    assertTrue(root instanceof ISummaryMonitorNode);
    assertTrue(root.isConfigured());
    // Paths are set top down, so a node's path is its parent's path plus its own name.
    root.setPath();
    SimpleMonitorNode server = new SimpleMonitorNode("Server");
    root.addSubNode(server);
    server.setPath();
    IntegerMonitorNode c = new IntegerMonitorNode("c");
    IntegerMonitorNode a = new IntegerMonitorNode("a");
    StringMonitorNode b = new StringMonitorNode("b");
    server.addSubNode(c);
    server.addSubNode(a);
    server.addSubNode(b);
    a.setPath();
    assertEquals("/", root.getPath());
    assertEquals("/Server", server.getPath());
    assertEquals("/Server/a", a.getPath());
    assertSame(server, a.getParent());

    // The sub nodes were added as c, a and b, and they come back sorted by name.
    IMonitorNode[] subNodes = server.getSubNodes();
    assertEquals(3, subNodes.length);
    assertSame(a, subNodes[0]);
    assertSame(b, subNodes[1]);
    assertSame(c, subNodes[2]);

    // a second node with an existing name counts once and leaves no empty slot
    IntegerMonitorNode a2 = new IntegerMonitorNode("a");
    // a2 takes the place of a rather than adding a fourth entry.
    server.addSubNode(a2);
    assertEquals(3, server.getSubNodes().length);
    assertSame(a2, server.subNodeWithName("a"));
    assertNull(server.subNodeWithName("x"));

    assertEquals(5, recorder.structure.size());
    MonitorTreeStructureChangeEvent added = (MonitorTreeStructureChangeEvent) recorder.structure.get(1);
    assertSame(server, added.getNode());
    assertTrue(added.isAdded());

    // after a delete, the next call builds a fresh root and a fresh registry
    AbstractMonitorNode.deleteRootInstance();
    // The old root is gone, and getRootInstance builds another one.
    assertNotSame(root, AbstractMonitorNode.getRootInstance());
    new SimpleMonitorNode("x").addSubNode(new SimpleMonitorNode("y"));
    // The recorder was registered on the old registry, so events of the new tree do not reach it.
    assertEquals(5, recorder.structure.size());

    // An empty or null name is rejected.
    assertThrows(InvalidNameException.class, () -> new SimpleMonitorNode(""));
    assertThrows(InvalidNameException.class, () -> new IntegerMonitorNode(null));
  }

  @Test
  void onlyLeavesAreRemoved() throws Exception {
    Recorder recorder = register();
    SimpleMonitorNode parent = new SimpleMonitorNode("parent");
    SimpleMonitorNode inner = new SimpleMonitorNode("inner");
    IntegerMonitorNode leaf = new IntegerMonitorNode("leaf");
    parent.addSubNode(inner);
    inner.addSubNode(leaf);
    parent.setPath();
    inner.setPath();
    final int[] unregistered = {0};
    leaf.registerNodeListener(new IMonitorNodeListener() {
      public void unregister() { unregistered[0]++; }
    });

    // inner still has a sub node, so remove leaves it in place.
    inner.remove(null);
    assertSame(parent, inner.getParent());
    assertEquals(1, parent.getSubNodes().length);

    // The leaf is removed, and its node listener is told to unregister exactly once.
    leaf.remove(Boolean.TRUE);
    assertNull(leaf.getParent());
    assertEquals(0, inner.getSubNodes().length);
    assertEquals(1, unregistered[0]);
    // The removal event carries inner, the node that lost the sub node, and isAdded is false.
    MonitorTreeStructureChangeEvent removed = (MonitorTreeStructureChangeEvent) recorder.structure.get(2);
    assertSame(inner, removed.getNode());
    assertEquals(false, removed.isAdded());

    // removeSubNode matches by name
    parent.removeSubNode(new SimpleMonitorNode("inner"));
    // A new node named inner is enough to remove the stored one.
    assertEquals(0, parent.getSubNodes().length);
  }

  @Test
  void statusColorIsTheSubtreeMaximumAndXmlShowsTheTree() throws Exception {
    SimpleMonitorNode top = new SimpleMonitorNode("top");
    SimpleMonitorNode group = new SimpleMonitorNode("group");
    SimpleMonitorNode empty = new SimpleMonitorNode("empty");
    IntegerMonitorNode yellow = new IntegerMonitorNode("yellow");
    StateMonitorNode red = new StateMonitorNode("red");
    top.addSubNode(group);
    top.addSubNode(empty);
    group.addSubNode(yellow);
    group.addSubNode(red);
    yellow.setThresholds(new MonitorThresholds(1, 10, 30, 20, 5));
    // 15 lies in the yellow range of these thresholds, so the node shows 2.
    yellow.setValue(15);
    red.setRedStates(new String[] {"down"});
    red.setState("down");
    // A node with no sub nodes and no value shows 0.
    assertEquals(0, empty.getStatusColor());
    assertEquals(2, yellow.getStatusColor());
    // group takes the red of its state child over the yellow of its integer child, and top takes
    // the red from group.
    assertEquals(3, group.getStatusColor());
    assertEquals(3, top.getStatusColor());
    red.remove(null);
    // Removing the red leaf drops every parent back to the yellow that is left below it.
    assertEquals(2, top.getStatusColor());

    // A node with no attributes and no sub nodes still writes an empty attributes element; the
    // type is 0 here and 1 for an integer node.
    assertEquals("<node name=\"empty\" type=\"0\"> <attributes></attributes></node>\n", empty.toXml());
    String xml = top.toXml();
    assertTrue(xml.startsWith("<node name=\"top\" type=\"0\"> <attributes></attributes><subnodes> \n"
        + "<node name=\"group\" type=\"0\">"), xml);
    assertTrue(xml.contains("<node name=\"yellow\" type=\"1\"> <attributes><attribute name=\"value\" value = \"15\"/>"), xml);
    assertTrue(xml.endsWith(" </subnodes></node>\n"), xml);
  }

  @Test
  void turningRedAlertsTheRegisteredListenerOnce() throws Exception {
    Recorder recorder = register();
    IntegerMonitorNode node = new IntegerMonitorNode("load");
    node.setThresholds(new MonitorThresholds(1, 80, 95, 90, 70));
    // 97 is red with these thresholds. The alert goes out when the colour turns red, so setting 99
    // right after adds none.
    node.setValue(97);
    node.setValue(99);
    assertEquals(1, recorder.alerts.size());
    MonitorTreeAlertEvent alert = (MonitorTreeAlertEvent) recorder.alerts.get(0);
    assertSame(node, alert.getNode());
    // An integer node's alert carries an empty message.
    assertEquals("", alert.getMessage());
    node.setValue(50);
    // Going back to 50 and then up to 97 turns the node red again, which alerts a second time.
    node.setValue(97);
    assertEquals(2, recorder.alerts.size());

    // a boolean node alerts on a red value only when asked to
    BooleanMonitorNode flag = new BooleanMonitorNode("flag");
    flag.setColorForFalse(3);
    // False shows red but sends no alert while alerting on red is off.
    flag.setValue(false);
    assertEquals(2, recorder.alerts.size());
    flag.setAlertOnRed(true);
    // With alerting on, a false value alerts even though the value did not change, and the message
    // is Warning.
    flag.setValue(false);
    assertEquals("Warning", ((MonitorTreeAlertEvent) recorder.alerts.get(2)).getMessage());

    MonitorTreeListenerRegistry.getInstance().unregisterListener(recorder);
    node.setValue(50);
    node.setValue(97);
    // After unregistering, a new change to red no longer reaches the recorder.
    assertEquals(3, recorder.alerts.size());
  }

  @Test
  void valueChangesReachTheRegisteredListener() throws Exception {
    final List changed = new ArrayList();
    IValueChangeListener listener = new IValueChangeListener() {
      public void stateChanged(ValueChangeEvent event) { changed.add(event.getNode()); }
    };
    IntegerMonitorNode number = new IntegerMonitorNode("number");
    BooleanMonitorNode flag = new BooleanMonitorNode("flag");
    PropertiesMonitorNode props = new PropertiesMonitorNode("props");
    StateMonitorNode state = new StateMonitorNode("state");
    StringMonitorNode text = new StringMonitorNode("text");
    TableMonitorNode table = new TableMonitorNode("table");
    AbstractMonitorNode[] nodes = {number, flag, props, state, text, table};
    for (int i = 0; i < nodes.length; i++)
      nodes[i].registerEventListener(listener);
    number.setValue(1);
    flag.setValue(true);
    props.setProperties(new String[][] {{"k", "v"}});
    state.setState("up");
    text.setText("hello");
    table.setTable(new String[] {"h"}, new Serializable[][] {{"e"}});
    // Each node type tells the listener once per set call, in the order of the calls.
    assertEquals(java.util.Arrays.asList(nodes), changed);

    number.unregisterEventListener(listener);
    number.setValue(2);
    // After unregistering, number's change is not recorded.
    assertEquals(6, changed.size());
  }
}
