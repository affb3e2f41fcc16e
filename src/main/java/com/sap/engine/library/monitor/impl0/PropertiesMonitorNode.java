package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPropertiesMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.mapping.ccms.CcmsConnector;

/**
 * Ensures an implementation of the IPropertiesMonitorNode interface. It takes care of handling 
 * the properties set on this type of monitor node and it has a two dimensional array as value of it.
 * 
 * Note that there are no alert functionality for attribute monitor nodes.
 */
public class PropertiesMonitorNode extends AttributeMonitorNode implements IPropertiesMonitorNode {

  /**
   * Creates an instance of the node.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public PropertiesMonitorNode(String name) throws InvalidNameException {
    super(name);
  }

  /**
   * Builds the structures xml string.
   * @return structures xml string
   */
  protected String buildXmlStructures() {
    String result = "<properties>";
    // A null array produces "<properties></properties>". Each row itself must be non-null.
    for (int i = 0; properties != null && i < properties.length; ++i) {
      result += "<tr>";
      for (int j = 0; j < properties[i].length; ++j) {
        // Each cell gets a leading space, and a null cell prints as "null".
        result += "<td> " + properties[i][j] + "</td>";
      }
      result += "</tr>";
    }
    result += "</properties>";
    return result;
  }
  
  /**
   * Builds the attributes xml string. 
   * @return attributes xml string
   */
  protected String buildXmlAttributes() {

    String pattrib = "<attributes>";

    pattrib += "</attributes>";
    return (pattrib);
  }

  /**
   * Returns the type of the node.
   * @return the type of the node.
   */
  public int getTyp() {
    // Type code of properties monitor nodes.
    return 16;
  }

  /**
   * Sets the value of the properties monitor node and reports it to CCMS.
   * @param value The properties of the node
   * @exception IllegalArgumentException declared by the interface
   */
  public void setProperties(String[][] value) throws
      IllegalArgumentException {

    // Set even for a null value, so getMostSignificantValueAsString returns "" from now on.
    hasReportedValue = true;
    // The caller's array is stored without copying, so later changes to it are visible here.
    properties = value;
    m_lastChangeDate = System.currentTimeMillis();
    fireEvent(new ValueChangeEvent(this));

    CcmsConnector connector = CcmsConnector.getInstance();
    // Reported to CCMS only when a connector exists and the group state is positive.
    if ((connector != null) && (this.getGroupState() > 0)) {
      connector.reportProperty(this, properties);
    }
  }

  /**
   * Returns the properties with rows and columns swapped.
   * @return The swapped properties, or null if there are none.
   */
  public String[][] getProperties() {
    String[][] revertedArray = null;

    // All rows are assumed to have the length of the first row. For example, 2 rows of 3 columns
    // become 3 rows of 2 columns.
    if (properties != null && properties.length > 0 && properties[0] != null) {
      int dimension1 = properties.length;
      int dimension2 = properties[0].length;
      
      revertedArray = new String[dimension2][dimension1];

      for (int i = 0; i < properties.length; i++) {
        for (int j = 0; j < properties[0].length; j++) {
          revertedArray[j][i] = properties[i][j];
        }
      }
    }
    
    return revertedArray;
  }    

  /**
   * Returns the most significant monitor value.
   * @return String Contains the most significant value
   */
   public String getMostSignificantValueAsString() {
     // Once any value has been set, the empty string is returned.
     if (this.hasReportedValue)
       return "";
     else
       return "No value has been reported yet";
   }
   
   private String[][] properties;   
}
