package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;

/**
 * Behaves as a PropertiesMonitorNode and differs only by the type code it returns.
 */
public class ConfigurationMonitorNode extends PropertiesMonitorNode implements IPropertiesMonitorNode {

    /**
     * Creates a node with the specified name
     * 
     * @param name The name.
     */
    public ConfigurationMonitorNode(String name) throws InvalidNameException {
        super(name);
    }

    /**
     * Returns the type of this node
     * 
     * @return the type
     */
    @Override
    public int getTyp() {
        return 18;
    }
}
