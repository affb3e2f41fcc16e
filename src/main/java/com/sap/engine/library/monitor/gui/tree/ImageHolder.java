/*
 * Holds three cube icons as shared constants, each loaded once at class initialization from an
 * images folder resolved relative to this class's package.
 */
package com.sap.engine.library.monitor.gui.tree;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageHolder {
	
    public final static Icon aMethodRed = new ImageIcon(ImageHolder.class.getResource("images/cube_red.gif"));
    public final static Icon aMethodBlue = new ImageIcon(ImageHolder.class.getResource("images/cube_blue.gif"));
    public final static Icon aMethodGroup = new ImageIcon(ImageHolder.class.getResource("images/cube_group.gif"));

}
