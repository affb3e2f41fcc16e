/*
 * Checks PerformanceHistory, which keeps the last 30 minute, 16 quarter and 24 hour values, newest
 * first. It writes an update only when a new minute has begun since the last entry, and a new
 * quarter or hour is then written to its own list too. The tests never wait for real time: goBack
 * moves the stored last period back by one through reflection. BooleanPerformanceHistory stores,
 * for each entry, the time spent true and the time spent false since the previous entry's totals.
 */
package com.sap.engine.library.monitor.impl0;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.ITimedSerializable;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class PerformanceHistoryTest {

  /** Lets the history believe that its last entry of the given kind was written one period ago. */
  private static void goBack(PerformanceHistory history, String field) throws Exception {
    Field f = PerformanceHistory.class.getDeclaredField(field);
    f.setAccessible(true);
    // Lowering the stored period by one makes the current period count as new on the next update.
    f.setLong(history, f.getLong(history) - 1);
  }

  @Test
  void entriesAreWrittenPerNewMinuteQuarterAndHour() throws Exception {
    PerformanceHistory history = new PerformanceHistory();
    assertEquals(30, history.getMinuteHistory().length);
    assertEquals(16, history.getQuarterHistory().length);
    assertEquals(24, history.getHourHistory().length);
    // within the minute of creation nothing is written
    assertFalse(history.update("same minute"));
    // Empty slots are filled from the start and print as an empty string.
    assertEquals("", history.getMinuteHistory()[0].toString());

    goBack(history, "m_lastActualMinute");
    assertTrue(history.update("first"));
    ITimedSerializable first = history.getMinuteHistory()[0];
    assertEquals("first", first.getValue());
    assertTrue(first.getTimeStamp() > 0);
    // Only the minute period was moved back, so the quarter list is unchanged.
    assertEquals("", history.getQuarterHistory()[0].toString());

    // a new quarter and hour count only together with a new minute
    goBack(history, "m_lastActualQuarter");
    goBack(history, "m_lastActualHour");
    // update returns false and writes nothing to any list.
    assertFalse(history.update("no minute"));
    goBack(history, "m_lastActualMinute");
    assertTrue(history.update("second"));
    assertEquals("second", history.getMinuteHistory()[0].getValue());
    // The new value goes in front, and the older one moves down a slot.
    assertSame(first, history.getMinuteHistory()[1]);
    assertEquals("second", history.getQuarterHistory()[0].getValue());
    assertEquals("second", history.getHourHistory()[0].getValue());

    String xml = history.toXml();
    // Each slot is labelled with its position, counted from 1, and its unit.
    assertTrue(xml.startsWith("<history-value time=\"1 min\" value=\"second\" />"
        + "<history-value time=\"2 min\" value=\"first\" /><history-value time=\"3 min\" value=\"\" />"), xml);
    assertTrue(xml.contains("<history-value time=\"1 quarter\" value=\"second\" /><history-value time=\"2 quarter\" value=\"\" />"));
    assertTrue(xml.endsWith("<history-value time=\"24 hour\" value=\"\" />"));

    // only the last 30 minutes are kept
    for (int i = 0; i < 28; i++) {
      goBack(history, "m_lastActualMinute");
      history.update(new Integer(i));
    }
    // first, second and 28 more values make 30, which puts first in the last slot.
    assertSame(first, history.getMinuteHistory()[29]);
    goBack(history, "m_lastActualMinute");
    history.update(new Integer(28));
    // One more value drops first off the end.
    assertEquals("second", history.getMinuteHistory()[29].getValue());
  }

  @Test
  void booleanHistoryStoresTheTimesSinceTheLastEntry() throws Exception {
    BooleanPerformanceHistory history = new BooleanPerformanceHistory();
    goBack(history, "m_lastActualMinute");
    // The first entry has no totals before it, so the times are stored as given.
    assertTrue(history.update(new BooleanHistoryValue(3000, 1000, true, 1)));
    BooleanHistoryValue stored = (BooleanHistoryValue) history.getMinuteHistory()[0].getValue();
    assertEquals(3000, stored.getTimeOnTrue());
    assertEquals(1000, stored.getTimeOnFalse());

    goBack(history, "m_lastActualMinute");
    assertTrue(history.update(new BooleanHistoryValue(5000, 1000, false, 2)));
    stored = (BooleanHistoryValue) history.getMinuteHistory()[0].getValue();
    // These are the differences from the previous totals: 5000 - 3000 = 2000 on true and 1000 -
    // 1000 = 0 on false, which is 100 percent on true.
    assertEquals(2000, stored.getTimeOnTrue());
    assertEquals(0, stored.getTimeOnFalse());
    assertEquals(100.0, stored.getPercentageOnTrue());
    // The entry prints the current boolean, which is false here.
    assertEquals("false", history.getMinuteHistory()[0].toString());

    // measured from the totals of the entry before, not from its differences
    goBack(history, "m_lastActualMinute");
    assertTrue(history.update(new BooleanHistoryValue(6000, 3000, true, 3)));
    stored = (BooleanHistoryValue) history.getMinuteHistory()[0].getValue();
    // 6000 - 5000 = 1000 on true and 3000 - 1000 = 2000 on false.
    assertEquals(1000, stored.getTimeOnTrue());
    assertEquals(2000, stored.getTimeOnFalse());
  }
}
