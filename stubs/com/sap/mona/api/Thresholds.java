/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds the thresholds of a performance node.
 */
package com.sap.mona.api;

/**
 * The four thresholds at which a performance node changes its colour.
 */
public abstract class Thresholds
{
    private long m_greenToYellow;
    private long m_yellowToRed;
    private long m_yellowToGreen;
    private long m_redToYellow;

    protected Thresholds(long greenToYellow, long yellowToRed, long yellowToGreen, long redToYellow)
    {
        m_greenToYellow = greenToYellow;
        m_yellowToRed = yellowToRed;
        m_yellowToGreen = yellowToGreen;
        m_redToYellow = redToYellow;
    }

    /**
     * Returns the kind and the four thresholds.
     */
    public String toString()
    {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) +
            "(G->Y " + m_greenToYellow + ", Y->R " + m_yellowToRed +
            ", Y->G " + m_yellowToGreen + ", R->Y " + m_redToYellow + ")";
    }
}
