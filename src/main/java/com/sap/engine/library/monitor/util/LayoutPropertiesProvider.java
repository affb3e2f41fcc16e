package com.sap.engine.library.monitor.util;

import com.sap.engine.library.monitor.mapping.MappingPropertiesProvider;

import java.util.Properties;

/**
 * Each bundle is built once per instance on first call and cached. Every later call returns the
 * same object, so a caller that changes it changes it for all later callers.
 */
public class LayoutPropertiesProvider extends MappingPropertiesProvider {

  /**
   * Implementation of the supertype method. Returns the Properties bundle
   * that is appropriate for the node type. The concrete string values in
   * the properties reflect their names occurring on the GUI.
   *
   * @see com.sap.engine.library.monitor.mapping.MappingPropertiesProvider#getDefaultProperties(int)
   */
  @Override
  public Properties getDefaultProperties(int nodeType) {
    // Types 9 and 10 share the state layout. Type 16 and any unlisted value fall back to the
    // simple layout.
    switch (nodeType) {
      case 1: // integer
        return getPropertiesForIntegerNode();
      case 2: // long
        return getPropertiesForLongNode();
      case 3: // double
        return getPropertiesForDoubleNode();
      case 4: // float
        return getPropertiesForFloatNode();
      case 5: // boolean
        return getPropertiesForBooleanNode();
      case 6: // string
        return getPropertiesForStringNode();
      case 7: // table
        return getPropertiesForTableNode();
      case 8: // pool
        return getPropertiesForPoolNode();
      case 9:
      case 10: // state
        return getPropertiesForStateNode();
      case 11: // cache
        return getPropertiesForCacheNode();
      case 12: // counter
        return getPropertiesForCounterNode();
      case 13: // frequency
        return getPropertiesForFrequencyNode();
      case 14: // quality rate
        return getPropertiesForQualityRateNode();
      case 15: // availability
        return getPropertiesForAvailabilityNode();
      case 17: // duration
        return getPropertiesForDurationNode();
      default:
        return getPropertiesForSimpleNode();
    }
  }

  private Properties propertiesForSimpleNode;

  /**
   * Creates a Properties bundle with general field names as keys and their
   * labels as values.
   */
  protected Properties getPropertiesForSimpleNode() {
    if (propertiesForSimpleNode == null) {
      propertiesForSimpleNode = new Properties();
      propertiesForSimpleNode.setProperty("labelForDescription", "Description: ");
      propertiesForSimpleNode.setProperty("labelForName", "Name: ");
      propertiesForSimpleNode.setProperty("labelForCreationDate", "Creation date: ");
      propertiesForSimpleNode.setProperty("labelForLastChangeDate", "Last change date: ");
    }
    return propertiesForSimpleNode;
  }

  private Properties propertiesForPerformanceNode;

  /**
   * Creates a properties bundle with keys defined for the layout of
   * performance nodes that are nodes that contain performance data for a
   * period of time.
   */
  protected Properties getPropertiesForPerformanceNode() {
    if (propertiesForPerformanceNode == null) {
      // Cloned so the performance keys are not added to the cached simple bundle, which others
      // still use. The clone is shallow, which is enough since all values are strings.
      propertiesForPerformanceNode = (Properties) getPropertiesForSimpleNode().clone();
      propertiesForPerformanceNode.setProperty("labelForHistory", "Performance history");
      // Labels come in singular and plural pairs for minutes, quarters and hours.
      propertiesForPerformanceNode.setProperty("labelMinuteSingular", "minute ago: ");
      propertiesForPerformanceNode.setProperty("labelMinutePlural", "minutes ago: ");
      propertiesForPerformanceNode.setProperty("labelQuarterSingular", "quarter ago: ");
      propertiesForPerformanceNode.setProperty("labelQuarterPlural", "quarters ago: ");
      propertiesForPerformanceNode.setProperty("labelHourSingular", "hour ago: ");
      propertiesForPerformanceNode.setProperty("labelHourPlural", "hours ago: ");
      propertiesForPerformanceNode.setProperty("headerMinutes", "Minutes ");
      propertiesForPerformanceNode.setProperty("headerQuarters", "Quarters ");
      propertiesForPerformanceNode.setProperty("headerHours", "Hours");
    }
    return propertiesForPerformanceNode;
  }

  private Properties propertiesForIntegerNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a integer
   * node.
   */
  protected Properties getPropertiesForIntegerNode() {
    if (propertiesForIntegerNode == null) {
      // Cloning the performance bundle gives integer nodes the simple and history labels. Their
      // value keys stay out of the shared performance bundle.
      propertiesForIntegerNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForIntegerNode.setProperty("labelForValue", "Value:  ");
      propertiesForIntegerNode.setProperty("labelForMaxValue", "Maximum:  ");
      propertiesForIntegerNode.setProperty("labelForMinValue", "Minimum:  ");
    }
    return propertiesForIntegerNode;
  }

  private Properties propertiesForLongNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a long
   * node.
   */
  protected Properties getPropertiesForLongNode() {
    if (propertiesForLongNode == null) {
      // Long, double and float use the same value, maximum and minimum labels as integer. Each
      // still gets its own bundle, so changing one leaves the others intact.
      propertiesForLongNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForLongNode.setProperty("labelForValue", "Value:  ");
      propertiesForLongNode.setProperty("labelForMaxValue", "Maximum:  ");
      propertiesForLongNode.setProperty("labelForMinValue", "Minimum:  ");
    }
    return propertiesForLongNode;
  }

  private Properties propertiesForDoubleNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a double
   * node.
   */
  protected Properties getPropertiesForDoubleNode() {
    if (propertiesForDoubleNode == null) {
      propertiesForDoubleNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForDoubleNode.setProperty("labelForValue", "Value:  ");
      propertiesForDoubleNode.setProperty("labelForMaxValue", "Maximum:  ");
      propertiesForDoubleNode.setProperty("labelForMinValue", "Minimum:  ");
    }
    return propertiesForDoubleNode;
  }

  private Properties propertiesForFloatNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a float
   * node.
   */
  protected Properties getPropertiesForFloatNode() {
    if (propertiesForFloatNode == null) {
      propertiesForFloatNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForFloatNode.setProperty("labelForValue", "Value:  ");
      propertiesForFloatNode.setProperty("labelForMaxValue", "Maximum:  ");
      propertiesForFloatNode.setProperty("labelForMinValue", "Minimum:  ");
    }
    return propertiesForFloatNode;
  }

  private Properties propertiesForBooleanNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a boolean
   * node.
   */
  protected Properties getPropertiesForBooleanNode() {
    if (propertiesForBooleanNode == null) {
      // The time labels here say milliseconds, while the availability bundle uses the same keys
      // with seconds.
      propertiesForBooleanNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForBooleanNode.setProperty("labelForValue", "Value:  ");
      propertiesForBooleanNode.setProperty("labelForTimeOnTrue", "Time on true in ms:  ");
      propertiesForBooleanNode.setProperty("labelForTimeOnFalse", "Time on false in ms:  ");
    }
    return propertiesForBooleanNode;
  }

  private Properties propertiesForAvailabilityNode;

  /**
   * Creates a properties bundle with keys defined for the layout of an
   * availability node.
   */
  protected Properties getPropertiesForAvailabilityNode() {
    if (propertiesForAvailabilityNode == null) {
      propertiesForAvailabilityNode = (Properties) getPropertiesForPerformanceNode().clone();
      // Overrides labelForValue with different text from the numeric bundles.
      propertiesForAvailabilityNode.setProperty("labelForValue", "Last reported value:  ");
      propertiesForAvailabilityNode.setProperty("labelForAvailability", "Availability in percent: ");
      propertiesForAvailabilityNode.setProperty("labelForTimeOnTrue", "Available time in sec:  ");
      propertiesForAvailabilityNode.setProperty("labelForTimeOnFalse", "Non available time in sec:  ");
    }
    return propertiesForAvailabilityNode;
  }

  private Properties propertiesForStringNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a string
   * node.
   */
  protected Properties getPropertiesForStringNode() {
    if (propertiesForStringNode == null) {
      // String, table and state layouts start from the simple bundle, so they carry no history or
      // minute, quarter and hour labels.
      propertiesForStringNode = (Properties) getPropertiesForSimpleNode().clone();
      propertiesForStringNode.setProperty("labelForText", "Monitored string:  ");
    }
    return propertiesForStringNode;
  }

  private Properties propertiesForTableNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a table
   * node.
   */
  protected Properties getPropertiesForTableNode() {
    if (propertiesForTableNode == null) {
      propertiesForTableNode = (Properties) getPropertiesForSimpleNode().clone();
      propertiesForTableNode.setProperty("labelForEntries", "Content  ");
    }
    return propertiesForTableNode;
  }

  private Properties propertiesForPoolNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a pool
   * node.
   */
  protected Properties getPropertiesForPoolNode() {
    if (propertiesForPoolNode == null) {
      propertiesForPoolNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForPoolNode.setProperty("labelForMaxPoolSize", "Maximal pool size:  ");
      // Readers must look keys up with exactly these spellings, including labelForCurentPoolSize
      // and labelForinitialPoolSize.
      propertiesForPoolNode.setProperty("labelForCurentPoolSize", "Current pool size:  ");
      propertiesForPoolNode.setProperty("labelForCurrentUsedObjects", "Number of currently used objects:  ");
      propertiesForPoolNode.setProperty("labelForMaxUsedObjects", "Maximal number of used objects:  ");
      propertiesForPoolNode.setProperty("labelForMinUsedObjects", "Minimal number of used objects:  ");
      propertiesForPoolNode.setProperty("labelForMinPoolSize", "Minimal pool size:  ");
      propertiesForPoolNode.setProperty("labelForinitialPoolSize", "Initial pool size:  ");
      propertiesForPoolNode.setProperty("labelForIncrementorSize", "Pool incrementor size  ");
      propertiesForPoolNode.setProperty("labelForUsageInPercent", "Usage in Percent:");
  }

    return propertiesForPoolNode;
  }

  private Properties propertiesForStateNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a state
   * node.
   */
  protected Properties getPropertiesForStateNode() {
    if (propertiesForStateNode == null) {
      propertiesForStateNode = (Properties) getPropertiesForSimpleNode().clone();
      propertiesForStateNode.setProperty("labelForState", "State:  ");
    }
    return propertiesForStateNode;
  }

  private Properties propertiesForCacheNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a cache
   * node.
   */
  protected Properties getPropertiesForCacheNode() {
    if (propertiesForCacheNode == null) {
      // Cache labels cover both absolute and percentage usage; the percentage keys end in
      // "Percent".
      propertiesForCacheNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForCacheNode.setProperty("labelForMaxSize", "Maximal size:  ");
      propertiesForCacheNode.setProperty("labelForMaxUsage", "Maximal usage:  ");
      propertiesForCacheNode.setProperty("labelForMaxUsagePercent", "Maximal usage (%):  ");
      propertiesForCacheNode.setProperty("labelForCurrentUsage", "Current usage:  ");
      propertiesForCacheNode.setProperty("labelForCurrentUsagePercent", "CurrentUsage (%):  ");
    }
    return propertiesForCacheNode;
  }

  private Properties propertiesForCounterNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a counter
   * node.
   */
  protected Properties getPropertiesForCounterNode() {
    if (propertiesForCounterNode == null) {
      propertiesForCounterNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForCounterNode.setProperty("labelForSum", "Sum:  ");
    }
    return propertiesForCounterNode;
  }

  private Properties propertiesForFrequencyNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a
   * frequency node.
   */
  protected Properties getPropertiesForFrequencyNode() {
    if (propertiesForFrequencyNode == null) {
      propertiesForFrequencyNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForFrequencyNode.setProperty("labelForFrequency", "Frequency:  ");
      propertiesForFrequencyNode.setProperty("labelForMaxFrequency", "Maximal frequency:  ");
      propertiesForFrequencyNode.setProperty("labelForMinFrequency", "Minimal frequency:  ");
    }
    return propertiesForFrequencyNode;
  }

  private Properties propertiesForQualityRateNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a quality
   * rate node.
   */
  protected Properties getPropertiesForQualityRateNode() {
    if (propertiesForQualityRateNode == null) {
      // Besides the rates, this adds the tries, hits and summary interval labels. The interval
      // label is in milliseconds.
      propertiesForQualityRateNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForQualityRateNode.setProperty("labelForCurrentQualityRate", "Current hit rate:  ");
      propertiesForQualityRateNode.setProperty("labelForAverageQualityRate", "Average hit rate since startup:  ");
      propertiesForQualityRateNode.setProperty("labelForTotalTries", "Total tries: ");
      propertiesForQualityRateNode.setProperty("labelForSuccessfulTries", "Total hits: ");
      propertiesForQualityRateNode.setProperty("labelForMinQualityRate", "Minimal rate: ");
      propertiesForQualityRateNode.setProperty("labelForMaxQualityRate", "Maximal rate: ");
      propertiesForQualityRateNode.setProperty("labelForSummaryInterval", "SummaryInterval (ms): ");
    }

    return propertiesForQualityRateNode;
  }

  private Properties propertiesForDurationNode;

  /**
   * Creates a properties bundle with keys defined for the layout of a
   * duration node.
   */
  protected Properties getPropertiesForDurationNode() {
    if (propertiesForDurationNode == null) {
      // Duration labels start in lower case, unlike the other bundles. The text is shown as it
      // stands.
      propertiesForDurationNode = (Properties) getPropertiesForPerformanceNode().clone();
      propertiesForDurationNode.setProperty("labelForCurrentAverageTime", "current average time: ");
      propertiesForDurationNode.setProperty("labelForAverageTimeSinceStartup", "average time since startup:  ");
      propertiesForDurationNode.setProperty("labelForTotalNumber", "total number: ");
      propertiesForDurationNode.setProperty("labelForTotalTime", "total time: ");
    }

    return propertiesForDurationNode;
  }

}
