package com.sap.engine.library.monitor;

/**
 * The thresholds that turn the values of a performance monitor node into colors.
 */
public interface IThresholds {

  /**
   * Returns the direction of the thresholds: 1 if higher values are worse, otherwise lower values
   * are worse.
   */
  public int getDirection();

  /**
   * Returns the threshold at which the color changes from green to yellow.
   */
  public long getThresholdFromGreenToYellow();

  /**
   * Returns the threshold at which the color changes from yellow to red.
   */
  public long getThresholdFromYellowToRed();

  /**
   * Returns the threshold at which the color changes from red back to yellow.
   */
  public long getThresholdFromRedToYellow();

  /**
   * Returns the threshold at which the color changes from yellow back to green.
   */
  public long getThresholdFromYellowToGreen();
}
