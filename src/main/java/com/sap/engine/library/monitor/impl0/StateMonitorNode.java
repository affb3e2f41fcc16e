package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IStateMonitorNode;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.MonitorException;

/**
 * State monitor node which determines its color from configured
 * red, yellow and green states.<br>
 * After the invocation of the setState() method the state monitor adjusts the color of the monitor node.
 */
public class StateMonitorNode extends CommonStateMonitorNode implements IStateMonitorNode {

  /**
   * Creates an instance of a StateMonitorNode.
   * @param name The name of the object.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public StateMonitorNode(String name) throws  InvalidNameException {
     super(name);
  }

  /**
   * Creates an instance of a StateMonitorNode.
   * @param name The name of the object.
   * @param canGoGreen Passed on to CommonStateMonitorNode.
   * @exception InvalidNameException If the argument <code>name</code> is not a valid object name.
   */
  public StateMonitorNode(String name, boolean canGoGreen) throws  InvalidNameException {
     super(name, canGoGreen);
  }
  
  /**
   * Set states that provide a RED value for the corresponding state monitor node
   *
   * @param states The states provide a RED value.
   */
  public void setRedStates(String[] states) {
    m_redStates = states;
    // null is replaced by an empty array, so the getter never returns null after this call. A
    // non-null array is stored without copying.
    if(m_redStates == null) {
      m_redStates = new String[0];
    }
  }

  /**
   * Set states that provide a GREEN value for the corresponding state monitor node
   *
   * @param states The states provide a GREEN value.
   */
  public void setGreenStates(String[] states) {
    m_greenStates = states;
    if(m_greenStates == null) {
      m_greenStates = new String[0];
    }
  }

  /**
   * Set states that provide a YELLOW value for the corresponding state monitor node
   *
   * @param states The states provide a YELLOW value.
   */
  public void setYellowStates(String[] states) {
    m_yellowStates = states;
    if(m_yellowStates == null) {
      m_yellowStates = new String[0];
    }
  }

  /**
   * Returns states that provide a RED value - sorted in the same way they have
   * been passed to the monitor.
   *
   * @return The states that provide a RED value.
   */
  public String[] getRedStates() {
    return m_redStates;
  }

  /**
   * Returns states that provide a GREEN value - sorted in the same way they have
   * been passed to the monitor.
   *
   * @return The states that provide a GREEN value.
   */
  public String[] getGreenStates() {
    return m_greenStates;
  }

  /**
   * Returns states that provide a YELLOW value - sorted in the same way they have
   * been passed to the monitor.
   *
   * @return The states that provide a YELLOW value.
   */
  public String[] getYellowStates() {
    return m_yellowStates;
  }

/**
   * Sets the state of the monitor node to the <code>state</code> parameter
   * together with the color determined for it from the red, yellow and green states.
   */
  public void setState(String state) throws
      MonitorException {

    //First we determine the color of the monitor.
    int color = determineColor(state);
    // The colour is derived from the configured state lists before the state is passed on.
    super.setState(state, color);
  }
  
  /**
   * Return type of monitor node
   * @return type of the state monitor node.
   */
  public int getTyp() {
      return 9;
  }
  
    /**
   * Determines color for a given state. Red states are checked first,
   * then yellow and green states; 0 is returned for null or unknown states.
   *
   * @param state the given string for which a color is to be determined.
   * @return int holding the color of a state string.
   */
  public int determineColor(String state) {
   // Get new color for monitor from the new state.
   if(state == null) {  // state can be null from outside.
      // A null state maps to 0 (unset) instead of failing in equals.
      return 0;
   }
   // Red is checked first, then yellow, then green, so a state listed in several lists gets the
   // most severe colour. For example, "DOWN" in both the red and yellow lists gives 3.
   for ( int i = 0; m_redStates != null && i < m_redStates.length; ++i ){
      if ( state.equals( m_redStates[i] ) ){
       return 3;
      }
   }

   for ( int i = 0; m_yellowStates != null && i < m_yellowStates.length; ++i ){
      if ( state.equals( m_yellowStates[i] ) ){
        return 2;
      }
   }

   for ( int i = 0; m_greenStates != null && i < m_greenStates.length; ++i ){
      if ( state.equals( m_greenStates[i] ) ){
        return 1;
      }
   }
   
   // A state found in no list maps to 0 (unset).
   return 0;
  }
  /**
   * The RED states.
   */
  protected String[] m_redStates = new String[0];
  /**
   * The YELLOW states.
   */
  protected String[] m_yellowStates = new String[0];
  /**
   * The GREEN states.
   */
  protected String[] m_greenStates = new String[0];
  
}
