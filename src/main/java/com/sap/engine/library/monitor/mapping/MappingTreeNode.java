/*
 * Extends the GUI monitor tree node so that a view can colour a node by the worst state found
 * below it. getColorRecursive walks the subtree depth first to find that state.
 */
package com.sap.engine.library.monitor.mapping;

import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.gui.tree.MonitorTreeNode;

/**
 * A tree node that shows a monitor object together with the highest colour of its subtree.
 */
public class MappingTreeNode extends MonitorTreeNode {

	/**
	 * Returns the highest status colour of this node's monitor object and of its child
	 * MappingTreeNodes and their subtrees: 0 unset, 1 green, 2 yellow, 3 red.
	 *
	 * @return the highest colour, 0 if nothing below has one
	 */
	public int getColorRecursive() {
		int color = 0;
		IMonitorNode monObject = getMonitorObject();
		if (monObject != null) {
			color = monObject.getStatusColor();
		}
		for (int i = 0; i < getChildCount(); i++) {
			Object child = getChildAt(i);
			// Children of other node types are skipped together with their whole subtrees, so a
			// MappingTreeNode below such a child does not count.
			if (child instanceof MappingTreeNode) {
				int childColor = ((MappingTreeNode) child).getColorRecursive();
				if (childColor > color) {
					color = childColor;
				}
			}
		}
		return color;
	}

}
