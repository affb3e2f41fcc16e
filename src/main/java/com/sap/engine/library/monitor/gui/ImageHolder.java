/*
 * Loads the four status LED icons once, when the class is first used, and shares them as
 * constants; the tree node and the renderer pick among them by status color.
 */
package com.sap.engine.library.monitor.gui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageHolder {
	
    public final static Icon aIconRed = new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_RED.gif"));
    public final static Icon aIconYellow = new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_YELLOW.gif"));
    public final static Icon aIconGreen = new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_GREEN.gif"));
    public final static Icon aIconWhite = new ImageIcon(ImageHolder.class.getResource("images/ICON_LED_INACTIVE.gif"));

}
