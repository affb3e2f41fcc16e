package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPerformanceMonitorNode;
import com.sap.engine.library.monitor.IThresholds;
import com.sap.engine.library.monitor.InvalidNameException;
import com.sap.engine.library.monitor.ValueChangeEvent;
import com.sap.engine.library.monitor.history.History;
import com.sap.engine.library.monitor.history.IHistory;
import com.sap.engine.library.monitor.history.persistence.PersistentHistory;

import java.io.Serializable;

/**
 * Class which represents the superclass of general performance monitor nodes.
 */
public abstract class PerformanceMonitorNode extends AttributeMonitorNode implements  IPerformanceMonitorNode {

  /**
   * Constants used for intervals of thresholds.  
   */
  private static final int S_INTERVAL_GREEN = 0;
  /**
   * The GREEN_YELLOW and YELLOW_RED intervals are bands between two thresholds. Inside them the
   * colour mostly keeps its previous value (see checkThresholds).
   */
  private static final int S_INTERVAL_GREEN_YELLOW = 1;
  private static final int S_INTERVAL_YELLOW = 2;
  private static final int S_INTERVAL_YELLOW_RED = 3;
  private static final int S_INTERVAL_RED = 4;

  /**
   * Creates a PerformanceMonitorNode without a name.
   */
   public PerformanceMonitorNode() {
   }
   
  /**
   * Creates a PerformanceMonitorNode with the given name.
   * @param name The name of the node.
   * @exception InvalidNameException If the name is not valid.
   */
   public PerformanceMonitorNode(String name) throws  InvalidNameException {
     super(name);
   }

  /**
   * Set thresholds for performance monitor node values.
   *
   * @param thresholds Set thresholds for performance monitor node values.
   */
  public void setThresholds(IThresholds thresholds) {
    // Stores the thresholds only. The colour is not re-evaluated until the next checkThresholds
    // call, which setThresholdsAndCheck triggers.
    m_thresholds = thresholds;
  }

  /**
   * Get thresholds for performance monitor node values
   *
   * @return Get thresholds for performance monitor node values or null
   *         if there are no set thresholds.
   */
  public IThresholds getThresholds() {
    return m_thresholds;
  }

  /**
   * If the monitor keeps a history then it refreshes and returns it,
   * otherwise returns null.
   *
   * @return The history of values of the monitor or null if
   *         no history is kept.
   */

  public IHistory getHistory() {
    // The history is refreshed on every read. Returns null whenever keeping history is switched
    // off.
    if(history != null ) {
      history.refresh();
    }
    return history;
  }

  /**
   * Set keeping managed object history
   * @param keepHistory true for keeping, false otherwise.
   * @param averagingMode averaging mode of a newly created history.
   * @param isPersistent true for a persistent history.
   */
  public void setKeepingHistory(boolean keepHistory, int averagingMode, boolean isPersistent) {

    m_keepHistory = keepHistory;
    m_persistent = isPersistent;
    
    // Switching off discards the history, so switching on again starts from an empty history.
    if (m_keepHistory == false) {
      history = null;
    }

    if (m_keepHistory == true)  {
      // An existing history is kept as it is. A later call with another averagingMode or
      // isPersistent does not affect it unless keeping was switched off first.
      if  (history == null) {
        
        if (m_persistent) {
          // create persistent history

          // check for path
          if (path == null) {
            // PersistentHistory is created from path, so path is filled in here only when it has
            // not been set yet.
            setPath();
          }

          // Type and unit are passed at creation time. Later setUnit calls are not forwarded here.
          history = new PersistentHistory(path, getTyp(), getUnit());

        } else {
          // create in-memory history
          history = new History();
        }
        
        // The averaging mode applies only to a newly created history.
        history.setAveragingMode(averagingMode);
      }
    }
  }

  /**
   * Returns true if the monitor has been opened for keeping history, otherwise false.
   *
   * @return True if the monitor has been opened for keeping history, otherwise false.
   */
  public boolean isKeepingHistory() {
    return m_keepHistory;
  }

  /**
   * Sets if the monitor alerts on state Red.
   *
   * @param alert True for alert on Red state, false for no alert
   */
  public void setAlertOnRed(boolean alert) {
    m_alertOnRed=alert;
  }

  /**
   * Gets if the monitor alerts on state Red.
   * @return True for alert on Red state, false for no alert
   */
  public boolean getAlertOnRed() {
    return m_alertOnRed;
  }

  /**
   * Returns an int value that identifies the most significant reported value of a performance monitor.
   *
   * @return Int value that identifies the most significant reported value of a performance monitor.
   */
  public int getAlertRelevantValueType() {
    return alertRelevantValueType;
  }

  /**
   * Gets the unit of the node.
   * @return The unit of the node. Default value is an empty string.
   */
  public String getUnit() {
    return unit;
  }
  
  public void setAlertRelevantValueType(int valueType) throws IllegalArgumentException {
    // Only the values 1 to 6 are accepted. The field default is 1.
    if ((valueType == 3) || (valueType == 4) || (valueType == 2) || (valueType == 1) || (valueType == 5) || (valueType == 6)) {
      alertRelevantValueType = valueType;
    } else {
      throw new IllegalArgumentException("Unexpected type (" + valueType + ").");
    }
  }
  
  /**
   * Sets the unit of the node.
   * @param unit the unit of the node. null is stored as an empty string.
   */
  public void setUnit(String unit) {
    // null is stored as "" so getUnit never returns null and concatenated output never contains
    // "null".
    if (unit == null) {
      this.unit = "";
    } else {
      this.unit = unit;
    }
  }

  /**
   * Sets the thresholds and checks the current value against them.
   */
  public abstract void setThresholdsAndCheck(IThresholds thresholds);
  
  /**
   * Sets the color of the monitor according to the thresholds and
   * alerts if the color has changed to red.
   *
   * @param value the new value of the monitor
   */
  protected void checkThresholds(double value) {
    int newInterval = -1;      
      
    // Without thresholds the colour becomes 0 (unset) and no alert is sent.
    if (m_thresholds == null) {
      // The monitor isn't associated with a thresholds object.
      m_color = 0;
    }else {
      // The monitor is associated with a valid thresholds object so we check if the color must be changed.
      newInterval = getInterval(value);
      // The old colour is kept so that only a transition into red triggers an alert.
      int oldColor = m_color;
        
      if (newInterval == S_INTERVAL_RED){

        // red
        m_color = 3;
        
      } else if (newInterval == S_INTERVAL_YELLOW) {

        // yellow
        m_color = 2;
          
      } else if (newInterval == S_INTERVAL_GREEN) {

        // green
        m_color = 1;

      }else if (newInterval == S_INTERVAL_GREEN_YELLOW) {

        // Between green and yellow: a red or unset color becomes green,
        // otherwise the color is kept.
        if (m_color == 3 || m_color == 0) {
          // For example, with a positive direction, YellowToGreen 70 and GreenToYellow 80, the
          // value 75 stays green after green and stays yellow after yellow. It becomes green after
          // red or unset.
          m_color = 1;  
        }
        
      } else {
        // Between yellow and red: a green or unset color becomes red,
        // otherwise the color is kept.
        if (m_color == 1 || m_color == 0) {
          // Likewise, a value in the yellow/red band keeps yellow or red, but a green or unset
          // colour jumps straight to red.
          m_color = 3;
        }
      }

      // Repeated red values send no further alert until the colour has left red.
      if(oldColor != m_color && m_color == 3) {
        // We send alert only if the color of the monitor has changed to red.
        alert();
      }
    }
    fireEvent(new ValueChangeEvent(this));
  }

  private int getInterval(double value) {
    // Direction 1 means higher values are worse; any other direction value is treated as negative.
    // For example, with thresholds 70/80/90/95, positive direction gives: 60 green, 75 and exactly
    // 70 band, 85 yellow, 92 band, 97 red. Equality with a band threshold always falls into the
    // band.
    if(m_thresholds.getDirection() == 1 ) {
      // The thresholds are in positive direction.

      if (value < m_thresholds.getThresholdFromYellowToGreen()) {
        // We have GREEN state.
        return S_INTERVAL_GREEN;
      } else if (value <= m_thresholds.getThresholdFromGreenToYellow()) {
        // We have GREEN-YELLOW state.
        return S_INTERVAL_GREEN_YELLOW;
      } else if (value < m_thresholds.getThresholdFromRedToYellow()) {
        // We have YELLOW state.
        return S_INTERVAL_YELLOW;
      } else if (value <= m_thresholds.getThresholdFromYellowToRed()) {
        // We have YELLOW-RED state.
        return S_INTERVAL_YELLOW_RED;
      } else { 
        // We have RED state.
        return S_INTERVAL_RED;
      }
    }

    // The thresholds are in negative direction.

    if (value < m_thresholds.getThresholdFromYellowToRed()) {
      // We have RED state.
      return S_INTERVAL_RED;
    } else if (value <= m_thresholds.getThresholdFromRedToYellow()) {
      // We have YELLOW-RED state.
      return S_INTERVAL_YELLOW_RED;
    } else if (value < m_thresholds.getThresholdFromGreenToYellow()) {
      // We have YELLOW state.
      return S_INTERVAL_YELLOW;
    } else if (value <= m_thresholds.getThresholdFromYellowToGreen()) {
      // We have GREEN-YELLOW state.
      return S_INTERVAL_GREEN_YELLOW;
    } else {
      // We have GREEN state.
      return S_INTERVAL_GREEN;
    }
  }

  /**
   * Send alert when the state of the monitor node is changed.
   */
  protected void alert(String msg){
    // Create alert event with the current monitor node and the alert message.
    MonitorTreeAlertEvent mtAlertEvent = new MonitorTreeAlertEvent(this, msg);

    // Get monitor tree listener registry and the registry mechanism process the alert.
    MonitorTreeListenerRegistry.getInstance().processAlert(mtAlertEvent);
  }

  /**
   * Returns a performance history xml string
   * @return performance history xml string
   */
  protected final String buildXmlStructures() {
    // performance history
    // Output has the form <performance-history keepHistory="true"></performance-history>. Only the
    // flag is written.
    String XML = "<performance-history keepHistory=";
    if (m_keepHistory) {
      XML += "\"true\"";
    }
    else {
      XML += "\"false\"";
    }
    XML += ">";

    if (m_keepHistory) {
      if (history != null) {
      }
    }
    XML += "</performance-history>";

    return XML;
  }

  /**
   * Returns the value of the monitor which is written into the performance history.
   * @return the value of the monitor which is written into the performance history.
   */
   protected abstract Serializable getValueForPerformanceHistory();

/**
 * Sends an alert for this monitor. Called by checkThresholds when the color
 * of the monitor has changed to red.
 */
  protected abstract void alert();

  /**
   * The thresholds of the monitor.
   */
  protected IThresholds m_thresholds = null;

  /**
   * Flag which indicated if history has to be kept for this monitor
   */
  protected boolean     m_keepHistory = false;

  /**
   * If <code>true</code>, a persistent history is created for this node.
   */
  protected boolean m_persistent = false;
  
  /**
   * The history of the monitor values.
   */
  protected transient IHistory history = null;
  
  /**
   * Flag, which indicates whether this monitor alerts on red state change.
   */
  protected boolean m_alertOnRed = false;
  
  /**
   * The unit of the monitor.
   */
  private String unit = "";
  
  /**
   * The alertRelevantValueType of the monitor.
   */
  private int alertRelevantValueType = 1;
}
