/*
 * Checks the attribute monitor nodes. A state node colours its state from red, yellow and green
 * lists, a properties node stores its rows turned into columns, and string and table nodes keep
 * their values; each node shows its value in toXml. Colours run 0 for none, 1 for green, 2 for
 * yellow and 3 for red. The shared root is deleted after each test so the tree starts empty.
 */
package com.sap.engine.library.monitor.impl0;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.IMonitorNode;

import java.io.Serializable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AttributeNodesTest {

  @AfterEach
  void reset() {
    AbstractMonitorNode.deleteRootInstance();
  }

  @Test
  void stateColoursComeFromTheStateLists() throws Exception {
    StateMonitorNode node = new StateMonitorNode("state");
    node.setRedStates(new String[] {"DOWN", "HALF"});
    node.setYellowStates(new String[] {"HALF", "SLOW"});
    node.setGreenStates(new String[] {"UP"});
    // HALF is in both the red and the yellow list and gets 3, so red wins.
    assertEquals(3, node.determineColor("HALF"));
    assertEquals(2, node.determineColor("SLOW"));
    assertEquals(1, node.determineColor("UP"));
    // A state that is in no list, or a null state, gets 0.
    assertEquals(0, node.determineColor("other"));
    assertEquals(0, node.determineColor(null));
    // This text stands for a node that has no value yet.
    assertEquals("No value has been reported yet", node.getMostSignificantValueAsString());

    node.setState("SLOW");
    assertEquals(2, node.getStatusColor());
    assertEquals("SLOW", node.getMostSignificantValueAsString());
    // The type written in the XML is 9 for a state node.
    assertEquals("<node name=\"state\" type=\"9\"> <attributes><attribute name=\"state\" value = \"SLOW\"/></attributes></node>\n",
        node.toXml());
    // A null list is kept as an empty array, so getRedStates does not return null here.
    node.setRedStates(null);
    assertEquals(0, node.getRedStates().length);
    node.setState("DOWN");
    // With the red list gone, DOWN is in no list and gets 0.
    assertEquals(0, node.getStatusColor());
  }

  @Test
  void propertiesAreTurnedRound() throws Exception {
    PropertiesMonitorNode node = new PropertiesMonitorNode("props");
    assertNull(node.getProperties());
    assertEquals("No value has been reported yet", node.getMostSignificantValueAsString());
    node.setProperties(new String[][] {{"k1", "v1", "a"}, {"k2", "v2", "b"}});
    // Two rows of three become three columns of two: element i of the result holds column i of
    // every input row.
    String[][] turned = node.getProperties();
    assertEquals(3, turned.length);
    assertArrayEquals(new String[] {"k1", "k2"}, turned[0]);
    assertArrayEquals(new String[] {"v1", "v2"}, turned[1]);
    assertArrayEquals(new String[] {"a", "b"}, turned[2]);
    // Once properties are set, the node's most significant value is an empty string.
    assertEquals("", node.getMostSignificantValueAsString());
    // Each cell is written with a leading space.
    assertTrue(node.toXml().contains("<properties><tr><td> k1</td><td> v1</td><td> a</td></tr><tr><td> k2</td>"), node.toXml());
    node.setProperties(new String[0][]);
    // An empty array counts as no properties and reads back as null.
    assertNull(node.getProperties());
  }

  @Test
  void stringAndTableNodesKeepTheirValues() throws Exception {
    StringMonitorNode text = new StringMonitorNode("text");
    assertEquals("No value has been reported yet", text.getMostSignificantValueAsString());
    text.setText("running since 10:00");
    assertEquals("running since 10:00", text.getText());
    assertEquals("running since 10:00", text.getMostSignificantValueAsString());
    assertTrue(text.toXml().contains("<attribute name=\"text\" value = \"running since 10:00\"/>"));

    IMonitorNode root = AbstractMonitorNode.getRootInstance();
    // The root's path is set before nodes are added below it.
    root.setPath();
    SimpleMonitorNode parent = new SimpleMonitorNode("Server");
    root.addSubNode(parent);
    parent.setPath();
    TableMonitorNode table = new TableMonitorNode("Thread Table");
    parent.addSubNode(table);
    String[] header = {"name", "state"};
    // Entries may be any Serializable, and the Integer is written as 3 in the XML.
    Serializable[][] entries = {{"t1", "run"}, {"t2", new Integer(3)}};
    table.setTable(header, entries);
    assertArrayEquals(header, table.getHeader());
    assertArrayEquals(entries, table.getEntries());
    // the path gives the file name, without separators; the path is set on first use
    assertEquals("Server_Thread Table", table.getTableFileName());
    // The path joins the names under the root with slashes.
    assertEquals("/Server/Thread Table", table.getPath());
    assertTrue(table.toXml().contains("<structures><structure name=\"Thread Table\"><row index=\"0\">"
        + "<value name=\"name\" value=\"t1\"/><value name=\"state\" value=\"run\"/></row><row index=\"1\">"
        + "<value name=\"name\" value=\"t2\"/><value name=\"state\" value=\"3\"/></row></structure></structures>"),
        table.toXml());
  }
}
