/*
 * Renders tree nodes with TreeRenderer into a JLabel and checks the icon and text. For a
 * MappingTreeNode, the icon follows the highest colour of its subtree and the text joins the name
 * with the value and unit. The helpers build an integer monitor node with fixed thresholds and
 * unit, and a tree node bound to it.
 */
package com.sap.engine.library.monitor.gui.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.MonitorThresholds;
import com.sap.engine.library.monitor.impl0.IntegerMonitorNode;
import com.sap.engine.library.monitor.mapping.MappingTreeNode;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class TreeRendererTest {

  private static IntegerMonitorNode monitor(String name, int value) throws Exception {
    IntegerMonitorNode node = new IntegerMonitorNode(name);
    node.setThresholds(new MonitorThresholds(1, 80, 95, 90, 70));
    node.setUnit("ms");
    node.setValue(value);
    return node;
  }

  private static MappingTreeNode treeNode(String name, IMonitorNode monitorObject) {
    MappingTreeNode node = new MappingTreeNode();
    node.setName(name);
    node.setMonitorObject(monitorObject);
    return node;
  }

  private static JLabel render(Object value) {
    // Uses a fresh JTree with the flags not selected, collapsed, not a leaf, row 0 and no focus.
    return (JLabel) new TreeRenderer().getTreeCellRendererComponent(new JTree(), value, false, false, false, 0, false);
  }

  /** A green node whose grandchild is yellow shows the yellow LED and "name (value)". */
  @Test
  void showsHighestColourOfSubtreeAndValue() throws Exception {
    MappingTreeNode root = treeNode("Threads", monitor("Threads", 50));
    // This node has no monitor object, so its colour comes only from its child; the walk still
    // descends through it because it is a MappingTreeNode.
    MappingTreeNode group = treeNode("Group", null);
    root.add(group);
    group.add(treeNode("Busy", monitor("Busy", 85)));

    JLabel label = render(root);
    assertSame(com.sap.engine.library.monitor.gui.ImageHolder.aIconYellow, label.getIcon());
    assertEquals("Threads (50 ms)", label.getText());
  }

  /** No monitor object and no children: inactive LED, bare name. Other tree nodes read "No Name". */
  @Test
  void showsInactiveNodeAndForeignNode() {
    JLabel label = render(treeNode("Empty", null));
    assertSame(com.sap.engine.library.monitor.gui.ImageHolder.aIconWhite, label.getIcon());
    assertEquals("Empty", label.getText());
    // A plain DefaultMutableTreeNode gets "No Name" even though its user object is "Other".
    assertEquals("No Name", render(new DefaultMutableTreeNode("Other")).getText());
  }

  /** The tree package's own images load beside its ImageHolder. */
  @Test
  void loadsTreeImages() {
    Icon[] icons = {ImageHolder.aMethodRed, ImageHolder.aMethodBlue, ImageHolder.aMethodGroup};
    for (int i = 0; i < icons.length; i++) {
      // Reading a dimension forces each icon to exist; a null entry fails with an exception rather
      // than an assertion.
      assertEquals(16, icons[i].getIconWidth());
    }
  }
}
