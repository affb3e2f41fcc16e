/*
 * Tree node that carries a name, a numeric type and a fallback icon, and can be bound to a monitor
 * object whose status color then decides the icon shown.
 */
package com.sap.engine.library.monitor.gui.tree;

import com.sap.engine.library.monitor.IMonitorNode;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class MonitorTreeNode
	extends DefaultMutableTreeNode {

	
	private String	name;	
	private int	  type;	
	private Icon  icon;
    /**
     * Public, and also set through setMonitorObject; while it is null, getIcon returns the stored
     * icon.
     */
    public IMonitorNode node;
	
    public MonitorTreeNode(){};
    
	public MonitorTreeNode(String name, int type, Icon icon) {
		this.name = name;
		this.type = type;
		this.icon = icon;
		}

	public String getName() {
		return name;
		}

	public void setName(String newName) {
		name = newName;
		}

	public int getType() {
		return type;
		}

	public void setType(int type) {
		this.type = type;
		}

	/**
	 * Colors 3, 2 and 1 map to the red, yellow and green LED; any other color, or no bound object,
	 * falls back to the stored icon.
	 */
	public Icon getIcon() {
        if (node != null) {
            int color = node.getStatusColor();
        if (color == 3) {
            return com.sap.engine.library.monitor.gui.ImageHolder.aIconRed;
            }
        if (color == 2) {
            return com.sap.engine.library.monitor.gui.ImageHolder.aIconYellow;
            }
        if (color == 1) {
            return com.sap.engine.library.monitor.gui.ImageHolder.aIconGreen;
            }        
            }
		return icon;
		}

	public void setIcon(Icon icon) {
		this.icon = icon;
		}
       public Object clone() {
        // The copy is built fresh, so it has no children and no bound monitor object, and it keeps
        // whichever icon getIcon resolves at this moment.
        MonitorTreeNode node =new MonitorTreeNode(name, type, this.getIcon());
        return node;
        }
       public void setMonitorObject(IMonitorNode node) {
        this.node = node;
        }
       public IMonitorNode getMonitorObject() {
        return node;
        }
       
}
