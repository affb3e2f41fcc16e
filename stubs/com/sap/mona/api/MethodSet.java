/*
 * Stand-in for the monitoring agent's client API (com.sap.mona.api), which writes into the agent's
 * shared memory and can't be had here. It keeps the monitoring tree in memory instead;
 * this class holds the methods of a node.
 */
package com.sap.mona.api;

/**
 * The methods of a node; each may be null.
 */
public class MethodSet
{
    private AnalysisMethod m_analysisMethod;
    private AutoReactionMethod m_autoReactionMethod;
    private String m_dataCollectionMethod;

    /**
     * Creates a set with only an analysis method.
     */
    public MethodSet(AnalysisMethod analysisMethod)
    {
        this(analysisMethod, null, null);
    }

    /**
     * Creates a set with the analysis, auto-reaction and data collection method.
     */
    public MethodSet(AnalysisMethod analysisMethod, AutoReactionMethod autoReactionMethod, String dataCollectionMethod)
    {
        m_analysisMethod = analysisMethod;
        m_autoReactionMethod = autoReactionMethod;
        m_dataCollectionMethod = dataCollectionMethod;
    }

    /**
     * Returns the analysis method, or null.
     */
    public AnalysisMethod getAnalysisMethod()
    {
        return m_analysisMethod;
    }

    /**
     * Sets the analysis method.
     */
    public void setAnalysisMethod(AnalysisMethod analysisMethod)
    {
        m_analysisMethod = analysisMethod;
    }

    /**
     * Returns the auto-reaction method, or null.
     */
    public AutoReactionMethod getAutoReactionMethod()
    {
        return m_autoReactionMethod;
    }

    /**
     * Sets the auto-reaction method.
     */
    public void setAutoReactionMethod(AutoReactionMethod autoReactionMethod)
    {
        m_autoReactionMethod = autoReactionMethod;
    }
}
