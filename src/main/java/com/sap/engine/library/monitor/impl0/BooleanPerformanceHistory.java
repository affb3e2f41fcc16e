package com.sap.engine.library.monitor.impl0;

import java.io.Serializable;

/** 
* @!scope internal 
*/ 

public class BooleanPerformanceHistory extends PerformanceHistory {
 
  public BooleanPerformanceHistory() {
    super();
  }

  public boolean update(Serializable newValue) {
    // When no update is due, the value is neither stored nor modified.
    if (! needsUpdate()) return false;
    BooleanHistoryValue val = (BooleanHistoryValue)newValue;
    BooleanHistoryValue last = m_lastTotals;
    BooleanHistoryValue totals = new BooleanHistoryValue(val.m_timeOnTrue, val.m_timeOnFalse, val.m_value, val.measuredTime);
    // Mutates the passed object in place. Example: totals 5000/1000 (true/false) against the
    // totals 3000/1000 of the entry in slot 0 are stored as 2000/0. With no entry yet the totals
    // are kept unchanged.
    if (last != null) {
       val.m_timeOnFalse -= last.m_timeOnFalse;
       val.m_timeOnTrue -= last.m_timeOnTrue;
    }
    if (!super.update(val)) return false;
    m_lastTotals = totals;
    return true;
  }

  /**
   * The totals of the entry in slot 0, which itself holds their differences.
   */
  private BooleanHistoryValue m_lastTotals = null;
}
