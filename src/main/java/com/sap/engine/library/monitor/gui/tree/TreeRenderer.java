/*
 * Paints each cell of a JTree with one reused label: mapping nodes get an LED icon from their
 * recursive status color and a name followed by their monitor object's most significant value,
 * while other nodes get no icon and the text "No Name". Selection only switches the background and
 * foreground between the look-and-feel tree colors.
 */
package com.sap.engine.library.monitor.gui.tree;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.mapping.MappingTreeNode;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeRenderer extends JLabel implements TreeCellRenderer {

    private Icon m_iconRed;
    private Icon m_iconYellow;
    private Icon m_iconGreen;
    private Icon m_iconWhite;
    private static String EMPTY_STRING = "";
    public TreeRenderer() {
        // A JLabel is not opaque by default, so without this the backgrounds set for each cell
        // would not be painted.
        setOpaque(true);
        initImages();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean isSelected,
                                                  boolean isExpanded,
                                                  boolean isLeaf, int row,
                                                  boolean isFocus) {


        // The cast throws ClassCastException for a tree value that is not a
        // DefaultMutableTreeNode.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        MappingTreeNode mappingNode = null;

        if (node instanceof MappingTreeNode)  {
             mappingNode = (MappingTreeNode) node;
          
                int color = mappingNode.getColorRecursive();
                // Color 0 and any value outside 0 to 3 both show the white inactive LED.
                switch (color) {
                    case 0: setIcon(m_iconWhite);
                        break;
                    case 1: setIcon(m_iconGreen);
                        break;
                    case 2: setIcon(m_iconYellow);
                        break;
                    case 3: setIcon(m_iconRed);
                        break;
                    default:
                        setIcon(m_iconWhite);
                }

        } else {
            // A plain node shows no icon, not the one of the cell painted before it.
            setIcon(null);
        }
        String valueStr = EMPTY_STRING;
        // Example: name "Pool" with value "42" gives "Pool (42)"; a missing monitor object, or a
        // null or empty value, leaves just "Pool".
        if (mappingNode != null) {
            IMonitorNode monObject = mappingNode.getMonitorObject();
            if (monObject != null) {
                valueStr = monObject.getMostSignificantValueAsString();
            }
                if  (valueStr != null && !valueStr.equals(EMPTY_STRING)) {
                    valueStr = " (" + valueStr + ")";
                } else {
                    valueStr = EMPTY_STRING;
                }
        }

        setText((mappingNode != null) ? mappingNode.getName() + valueStr: "No Name");

        // Both colors are set on every call because the same label paints every cell, so a
        // selected look would otherwise carry over to the next row.
        setBackground((isSelected) ? UIManager.getColor("Tree.selectionBackground") : UIManager.getColor("Tree.textBackground"));
        setForeground((isSelected) ? UIManager.getColor("Tree.selectionForeground") : UIManager.getColor("Tree.textForeground"));
        return this;

    }
   /**
    * Widens the label's natural size by 10 pixels and leaves the height unchanged.
    */
   public Dimension getPreferredSize() {

        Dimension retDimension = super.getPreferredSize();
        if (retDimension != null) {
            retDimension = new Dimension(retDimension.width + 10, retDimension.height);
        }

        return retDimension;
    }
    /**
     * Takes the shared LED icons. On any exception the trace is printed and the remaining fields
     * stay null.
     */
    private void initImages() {
       try {
                m_iconRed = com.sap.engine.library.monitor.gui.ImageHolder.aIconRed;
                m_iconYellow = com.sap.engine.library.monitor.gui.ImageHolder.aIconYellow;
                m_iconGreen = com.sap.engine.library.monitor.gui.ImageHolder.aIconGreen;
                m_iconWhite = com.sap.engine.library.monitor.gui.ImageHolder.aIconWhite;
      } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
