package com.sap.engine.library.monitor.impl0;

import com.sap.engine.library.monitor.IPerformanceHistory;
import com.sap.engine.library.monitor.ITimedSerializable;
import com.sap.engine.library.monitor.TimedSerializable;

import java.io.Serializable;

/**
 * Implements the performance history of IPerformanceMonitorNodes. The history keeps the values
 * of the last 30 minutes, the last 16 quarter hours and the last 24 hours, most recent first.
 * A new entry is only written when an update happens in a new minute, quarter hour or hour.
 */
public class PerformanceHistory implements  IPerformanceHistory {

  /**
   * Amount of milliseconds in one minute :
   * 60 * 1000 milliseconds.
   */
  protected static final long s_minuteInMilliSeconds = 60 * 1000;

  /**
   * Amount of milliseconds in one quarter hour :
   * 15 * 60 * 1000 milliseconds.
   */
  protected static final long s_quarterInMilliSeconds = 15 * 60 * 1000;
  
  /**
   * Amount of milliseconds in one hour :
   * 60 * 60 * 1000 milliseconds.
   */
  protected static final long s_hourInMilliSeconds = 60 * 60 * 1000;
  
  /**
   * Number of minutes to keep in the history.
   */
  protected static final int s_minutesToKeep = 30;

  /**
   * Number of quarter hours to keep in the history.
   */
  protected static final int s_quartersToKeep = 16;
  
  /**
   * Number of hours to keep in the history.
   */
  protected static final int s_hoursToKeep = 24;
  
  /**
   * Default Constructor
   */
  public PerformanceHistory() {
    // The bucket indices start at the current time, so an update within the same minute as
    // construction writes nothing, and the first entry only appears once a new minute has begun.
    m_lastActualMinute   = getActualMinute();
    m_lastActualQuarter  = getActualQuarter();
    m_lastActualHour     = getActualHour();

    // Every slot is filled with an empty entry, so the getters and toXml never meet a null element
    // before the arrays have wrapped.
    for (int count = 0; count < s_minutesToKeep; ++count) {
      m_minutesArray[count] = new TimedSerializable();
    }
    
    for (int count = 0; count < s_quartersToKeep; ++count) {
      m_quartersArray[count] = new TimedSerializable();
    }
    
    for (int count = 0; count < s_hoursToKeep; ++count) {
      m_hoursArray[count] = new TimedSerializable();
    }
  }
  
/**
 * Returns the actual minute as a long value proportional to the current system time
 * and the amount of milliseconds in one minute
 */
  public final long getActualMinute() {
    // Integer division yields the number of whole minutes since the epoch. For example, 125000 ms
    // / 60000 = 2. Only changes of this value matter, not its size.
    return (System.currentTimeMillis() / s_minuteInMilliSeconds);
  }

/**
 * Returns the actual quarter hour as a long value proportional to the current system time
 * and the amount of milliseconds in one quarter hour
 */
  public final long getActualQuarter() {
    return (System.currentTimeMillis() / s_quarterInMilliSeconds);
  }

/**
 * Returns the actual hour as a long value proportional to the current system time
 * and the amount of milliseconds in one hour
 */
  public final long getActualHour() {
    return (System.currentTimeMillis() / s_hourInMilliSeconds);
  }

    
/**
 * Returns for the last 30 minutes an array of ITimedSerializable objects
 * ordered in the time of occurence with nearest values first.
 * An entry is only written for a minute in which an update has happened.
 */
  public ITimedSerializable[] getMinuteHistory() {
    // The internal array itself is returned, so the caller sees later shifts and any change the
    // caller makes to it.
    return(m_minutesArray);
  }

/**
 * Returns for the last 16 quarter hours ( 15 minutes ) an array of ITimedSerializable objects
 * ordered in the time of occurence with nearest values first.
 */
  public ITimedSerializable[] getQuarterHistory() {
    return(m_quartersArray);
  }

/**
 * Returns for the last 24 hours an array of ITimedSerializable objects
 * ordered in the time of occurence with nearest values first.
 */
  public ITimedSerializable[] getHourHistory() {
    return(m_hoursArray);
  }
    
/**
 * Updates the PerformanceHistory with a new value of the monitor. A new entry is only
 * written when the minute, quarter hour or hour has changed since the last entry.
 * @return true if a new minute entry has been written, otherwise :
 *         false.
 * @param value New value to insert in the array.
 */
  public boolean update( Serializable value ) {
    // The initial value is always overwritten by updateMinutes.
    boolean minutesUpdated = true;
    // A single timestamp is taken so that the minute, quarter and hour buckets are derived from
    // the same instant.
    long    currentTime = System.currentTimeMillis();
    
    // The updates are nested. A quarter boundary is also a minute boundary and an hour boundary is
    // also a quarter boundary, because all three are aligned to the epoch. For example, 3600000 ms
    // is minute 60, quarter 4 and hour 1, so a changed hour is never skipped because of an
    // unchanged minute.
    minutesUpdated = updateMinutes( currentTime, value );
    if ( minutesUpdated ) {
      if ( updateQuarters( currentTime, value ) ) {
        updateHours( currentTime, value );
      }
    }

    // Reports only whether a minute entry was written, even if quarter or hour entries were also
    // added.
    return( minutesUpdated );
  }

  /**
   * Always returns true.
   */
  public final boolean needsUpdate() {
    return true;
  }
  
/**
 *  Returns an XML String with the values of the PerformanceHistory.
 */
  public String toXml() {
    // The result is a flat sequence of elements with no enclosing root. Labels are 1-based, so "1
    // min" is array index 0, the most recent entry.
    String XML = "";
    String time = "";

    // minutes
    for ( int count = 1; count <= s_minutesToKeep; ++count ) {
      time  = (count) + " min";
      XML   += writeXmlValue( time, m_minutesArray[count-1] );
    }
    
    // quarters
    for ( int count = 1; count <= s_quartersToKeep; ++count ) {
      time  = (count) + " quarter";
      XML   += writeXmlValue( time, m_quartersArray[count-1] );
    }

    // hours
    for ( int count = 1; count <= s_hoursToKeep; ++count ) {
      time  = (count) + " hour";
      XML   += writeXmlValue( time, m_hoursArray[count-1] );
    }
      
    return( XML );
  }

  /**
   * Updates the history for each last minute with the new given value
   */
  private boolean updateMinutes( long currentTime, Serializable value ) {
    boolean updateDone = false;    
    long currentMinute = getActualMinute( currentTime );
    long minutesSinceLastUpdate = ( currentMinute - m_lastActualMinute );
    
    // Any nonzero difference, including a negative one after the clock is set back, adds exactly
    // one entry. After a gap of five minutes the array still shifts by one slot only, so index i
    // is the i-th most recent minute with an update, not i minutes ago.
    if ( minutesSinceLastUpdate != 0 ) {
      updateDone = true;
      m_lastActualMinute = currentMinute;
      // Shifting must come before adding, or index 0 would be overwritten before it is copied to
      // index 1. The oldest entry at the last index is dropped.
      shiftExistingEntries( m_minutesArray  );
      addNewEntry( m_minutesArray, currentTime, value );
    }
    
    return updateDone;
  }
  
  /**
   * Updates the history for each last quarter of an hour with the new given value
   */
  private boolean updateQuarters( long currentTime, Serializable value ) {
    boolean updateDone = false;        
    long currentQuarter = getActualQuarter( currentTime );    
    long quartersSinceLastUpdate = ( currentQuarter - m_lastActualQuarter );

    if ( quartersSinceLastUpdate != 0 ) {
      updateDone = true;
      m_lastActualQuarter = currentQuarter;
      shiftExistingEntries( m_quartersArray );
      addNewEntry( m_quartersArray, currentTime, value );
    }
    
    return updateDone;
  }

  /**
   * Updates the history for each last hour with the new given value
   */
  private boolean updateHours( long currentTime, Serializable value ) {
    boolean updateDone = false;        
    long currentHour = getActualHour( currentTime );    
    long hoursSinceLastUpdate = ( currentHour - m_lastActualHour );

    if ( hoursSinceLastUpdate != 0 ) {
      updateDone = true;      
      m_lastActualHour = currentHour;
      shiftExistingEntries( m_hoursArray );
      addNewEntry( m_hoursArray, currentTime, value );
    }
    
    return updateDone;
  }
  
  /**
   *  Shifts all entries by one position towards the end of the array, starting from the highest
   *  index down to index 1. The last entry gets lost.
   */
  private static void shiftExistingEntries( ITimedSerializable[] array ) {
    // The loop runs downwards so each element is copied before it is overwritten. Run upwards, it
    // would copy array[0] into every slot.
    for ( int i = ( array.length - 1 ); i > 0; --i ) {
      array[i] = array[i-1];
    }
  }
  
  /**
   * Puts the new value at the beginning of the list.
   */
  private static void addNewEntry( ITimedSerializable[] array, long currentTime, Serializable value ) {
    // A fresh object is created, so index 0 never shares an instance with the entries shifted
    // down.
    array[0] = new TimedSerializable( currentTime, value );
  }

    /**
     * Return the minute of the given time
     * @param currentTime current time in milli seconds
     * @return the long value proportional to the given time
     */
  private static final long getActualMinute( long currentTime ) {
    // Same bucket calculation as the public method, but applied to a timestamp taken once by the
    // caller.
    return( currentTime / s_minuteInMilliSeconds );
  }

  /**
   * Return the quarter of an hour of the given time
   * @param currentTime current time in milli seconds
   * @return the long value proportional to the given time
   */
  private static final long getActualQuarter( long currentTime ) {
    return( currentTime / s_quarterInMilliSeconds );
  }

  /**
   * Return the hour of the given time
   * @param currentTime current time in milli seconds
   * @return the long value proportional to the given time
   */
  private static final long getActualHour( long currentTime ) {
    return( currentTime / s_hourInMilliSeconds );
  }

    /**
     * Return xml value for the date
     * @param time prefix
     * @param object history entry
     * @return XML value
     */
  private static final String writeXmlValue( String time, Object object ) {
    // The entry is rendered through string concatenation, so its toString() text appears in the
    // value attribute and a null entry appears as "null".
    return "<history-value time=\"" + time + "\" value=\"" + object + "\" />";
  }  
  
  /**
   * Array with timed serializables - last 30 minutes
   */
  protected ITimedSerializable[] m_minutesArray  = new TimedSerializable[s_minutesToKeep];
  
  /**
   * Array with timed serializables - last 16 quarter hours
   */
  protected ITimedSerializable[] m_quartersArray = new TimedSerializable[s_quartersToKeep];
  
  /**
   * Array with timed serializables - last 24 hours
   */
  protected ITimedSerializable[] m_hoursArray    = new TimedSerializable[s_hoursToKeep];

  /**
   * The last known value of the performance history.
   */
  protected ITimedSerializable m_lastKnownValue = new TimedSerializable( );

  /**
   * The last actual minute, is initialized with the actual minute
   */
  private long m_lastActualMinute;

  /**
   * The last actual quarter of an hour, is initialized with the actual quarter of an hour
   */
  private long m_lastActualQuarter;
  
  /**
   * The last actual hour, is initialized with the actual hour
   */
  private long m_lastActualHour;
  
  /**
   * Value one hour ago; not set by this class.
   */
  private Serializable valueOneHourAgo = null;
}
