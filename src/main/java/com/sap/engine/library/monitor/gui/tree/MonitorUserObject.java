/*
 * Plain value object naming a tree entry, with a type code and an icon; toString returns the name,
 * so a tree that labels nodes by their user object shows it.
 */
package com.sap.engine.library.monitor.gui.tree;

import javax.swing.Icon;

public class MonitorUserObject {

	/**
	 * Type codes 0 to 13 for getType; the constructor accepts any int, and nothing ties the stored
	 * type to this list.
	 */
	public static final int S_TYPE_NONE = 0;
	public static final int S_TYPE_INTEGER = 1;
	public static final int S_TYPE_LONG = 2;
	public static final int S_TYPE_DOUBLE = 3;
	public static final int S_TYPE_FLOAT = 4;
	public static final int S_TYPE_BOOLEAN = 5;
	public static final int S_TYPE_STRING = 6;
	public static final int S_TYPE_TABLE = 7;
	public static final int S_TYPE_POOL = 8;	
	public static final int S_TYPE_STATE = 9;	
	public static final int S_TYPE_CACHE = 10;	
	public static final int S_TYPE_COUNTER = 11;	
	public static final int S_TYPE_FREQUENCY = 12;
    public static final int S_TYPE_QUALITY_RATE = 13;
	private int	type;
	private String name;
	// ikonki da 6e sa
	private Icon  icon;

	public MonitorUserObject(String name,int type,Icon icon) {
		this.name = name;
		this.type = type;
		this.icon = icon;
    }
    //name of the tree object to show.
    public String getName() {
		return name;
    }
    //name of the tree object to show.
    public void setName(String newName) {
		name = newName;
    }
	//types are S_TYPE_INTEGER, S_TYPE_TABLE and etc.
    public int getType() {
		return type;
    }
    public String toString() {
		return name;
	}
    public Icon getIcon() {
		return icon;
	}

    /**
     * Only the name and the icon have setters; the type stays as set by the constructor.
     */
    public void setIcon(Icon newIcon) {
        icon = newIcon;
    }
}
