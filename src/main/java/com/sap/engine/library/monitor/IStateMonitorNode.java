package com.sap.engine.library.monitor;

/**
 * A state monitor node that determines its color from configured red, yellow and green states.
 */
public interface IStateMonitorNode extends ICommonStateMonitorNode {

  /**
   * Set states that provide a RED value for the corresponding state monitor node
   */
  public void setRedStates(String[] states);

  /**
   * Set states that provide a GREEN value for the corresponding state monitor node
   */
  public void setGreenStates(String[] states);

  /**
   * Set states that provide a YELLOW value for the corresponding state monitor node
   */
  public void setYellowStates(String[] states);

  /**
   * Returns the states that provide a RED value.
   */
  public String[] getRedStates();

  /**
   * Returns the states that provide a GREEN value.
   */
  public String[] getGreenStates();

  /**
   * Returns the states that provide a YELLOW value.
   */
  public String[] getYellowStates();

  /**
   * Sets the state of the monitor node and the color determined for it.
   */
  public void setState(String state) throws MonitorException;

  /**
   * Determines the color for a given state.
   */
  public int determineColor(String state);
}
