/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds thresholds that alert on values rising above them.
 */
package com.sap.mona.api;

/**
 * Thresholds that alert on values rising above them.
 */
public class ExceedThresholds extends Thresholds
{
    /**
     * Creates the thresholds from green to yellow, yellow to red, yellow to green and red to
     * yellow.
     */
    public ExceedThresholds(long greenToYellow, long yellowToRed, long yellowToGreen, long redToYellow)
    {
        super(greenToYellow, yellowToRed, yellowToGreen, redToYellow);
    }
}
