/*
 * Immutable holder of the direction and the four threshold values that IThresholds exposes. The
 * constructor stores its arguments without checking them, and each getter returns one field.
 */
package com.sap.engine.library.monitor;

import java.io.Serializable;

/**
 * Plain thresholds that a caller can hand to a performance monitor node.
 */
public class MonitorThresholds implements IThresholds, Serializable {

  /**
   * A value of 1 means higher values are worse; any other value means lower values are worse.
   */
  private int m_direction;
  private long m_greenToYellow;
  private long m_yellowToRed;
  /**
   * The two return thresholds are stored apart from the upward ones, so a caller can set, for
   * example, red-to-yellow 90 below yellow-to-red 95.
   */
  private long m_redToYellow;
  private long m_yellowToGreen;

  /**
   * Creates thresholds.
   * @param direction 1 if higher values are worse, otherwise lower values are worse.
   * @param greenToYellow threshold from green to yellow
   * @param yellowToRed threshold from yellow to red
   * @param redToYellow threshold from red back to yellow
   * @param yellowToGreen threshold from yellow back to green
   */
  public MonitorThresholds(int direction, long greenToYellow, long yellowToRed, long redToYellow, long yellowToGreen) {
    // Argument order matters: the two upward thresholds come before the two return thresholds, and
    // swapping them stores each value under the wrong getter.
    m_direction = direction;
    m_greenToYellow = greenToYellow;
    m_yellowToRed = yellowToRed;
    m_redToYellow = redToYellow;
    m_yellowToGreen = yellowToGreen;
  }

  /**
   * @see IThresholds#getDirection()
   */
  public int getDirection() { return m_direction; }

  /**
   * @see IThresholds#getThresholdFromGreenToYellow()
   */
  public long getThresholdFromGreenToYellow() { return m_greenToYellow; }

  /**
   * @see IThresholds#getThresholdFromYellowToRed()
   */
  public long getThresholdFromYellowToRed() { return m_yellowToRed; }

  /**
   * @see IThresholds#getThresholdFromRedToYellow()
   */
  public long getThresholdFromRedToYellow() { return m_redToYellow; }

  /**
   * @see IThresholds#getThresholdFromYellowToGreen()
   */
  public long getThresholdFromYellowToGreen() { return m_yellowToGreen; }
}
