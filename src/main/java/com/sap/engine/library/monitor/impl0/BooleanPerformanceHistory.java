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
    BooleanHistoryValue last = (BooleanHistoryValue)m_minutesArray[0].getValue();
    // Mutates the passed object in place. Example: totals 5000/1000 (true/false) against slot 0
    // holding 3000/1000 are stored as 2000/0. With slot 0 empty the totals are kept unchanged.
    if (last != null) {
       val.m_timeOnFalse -= last.m_timeOnFalse;
       val.m_timeOnTrue -= last.m_timeOnTrue;
    }
    return super.update(val);
  }
}
