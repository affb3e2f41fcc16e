/*
 * Exercises the history chain of a monitor node: minutes feed five-minute entries, then quarters,
 * then hours. Values are pushed with update and intervals are closed with refresh. Each level is
 * reached through the one below it. The tests check entry counts, start times, interval lengths,
 * measurement counts and statistics, in both averaging modes.
 */
package com.sap.engine.library.monitor.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.sap.engine.library.monitor.impl0.IntegerMonitorNode;

class HistoryTest {

	/** an hour-aligned time */
	private static final long BASE = 1000L * 3600000;

	/**
	 * One minute in milliseconds; BASE plus any multiple of it is a minute boundary.
	 */
	private static final long MINUTE = 60000;

	@Test
	void nodeValuesMakeOneMinuteEntry() throws Exception {
		// stay clear of a minute boundary, so all values fall into one minute
		while (System.currentTimeMillis() % MINUTE > MINUTE - 5000) {
			// Waits only when within 5 s of the next minute, until that minute has started.
			Thread.sleep(500);
		}
		IntegerMonitorNode node = new IntegerMonitorNode("historyNode");
		node.setKeepingHistory(true, 0, false);
		node.setValue(4);
		node.setValue(2);
		node.setValue(9);
		History history = (History) node.getHistory();
		// a zero-count report records no measurement
		history.update(new Integer(100), 0);
		assertEquals(0, history.getMinutesHistory().getEntries().size());

		// A time one minute later closes the current minute and turns the three values into one
		// entry.
		history.refresh(System.currentTimeMillis() + MINUTE);
		List entries = history.getMinutesHistory().getEntries();
		assertEquals(1, entries.size());
		HistoryStatistics entry = (HistoryStatistics) entries.get(0);
		assertEquals(1, entry.getTimeIntervalLength());
		assertEquals(0, entry.getStartTimestamp() % MINUTE);
		assertEquals(3, entry.getMeasurementCounts());
		assertEquals(2, entry.getMinimum().getValue());
		assertEquals(9, entry.getMaximum().getValue());
		// (4 + 2 + 9) / 3 = 5; the zero-count report of 100 leaves the minimum, maximum and
		// average untouched.
		assertEquals(5, entry.getAverage(), 1e-9);
	}

	@Test
	void chainAggregatesMinutesInBothModes() {
		// every five minutes: four minutes with one value 1, then one minute with value 6 counted 4
		// times; mode 0 averages all values (3.5, stddev 2.5), mode 1 the interval averages
		// (2, stddev 2 over the minutes and 0 over the identical 5-minute entries)
		double[][] expected = {{3.5, 2.5, 3.5, 2.5}, {2, 2, 2, 0}};
		for (int mode = 0; mode < 2; mode++) {
			// An array so that the anonymous subclass can increment the count.
			final int[] added = {0};
			History history = new History() {
				// Counts entries at every level of the chain, as the expected total of 77 below
				// shows.
				protected void entryAdded(HistoryStatistics entry) {
					added[0]++;
				}
			};
			history.setAveragingMode(mode);
			MinutesHistory minutes = history.getMinutesHistory();
			FiveMinutesHistory fives = minutes.getFiveMinutesHistory();
			QuartersHistory quarters = fives.getQuartersHistory();
			for (int m = 0; m < 60; m++) {
				// One second into minute m, so the value falls inside that minute.
				long time = BASE + m * MINUTE + 1000;
				if (m % 5 == 4) {
					// Minutes 4, 9, ..., 59 get 6 counted four times, so each window holds 4 + 4 =
					// 8 measurements summing 4 + 24 = 28, and 28 / 8 = 3.5.
					history.update(new Integer(6), 4, time);
				} else {
					history.update(new Integer(1), 1, time);
				}
				// Refreshing at the end of minute m closes it. At m = 4 this also closes the first
				// five-minute window, and at m = 14 the first quarter.
				history.refresh(BASE + (m + 1) * MINUTE);
				if (m == 3) {
					assertEquals(0, fives.getEntries().size());
				} else if (m == 4) {
					assertEquals(1, fives.getEntries().size());
				} else if (m == 13) {
					assertEquals(0, quarters.getEntries().size());
				} else if (m == 14) {
					assertEquals(1, quarters.getEntries().size());
				}
			}
			// minutes, 5-minute entries, quarters, hour
			assertEquals(60 + 12 + 4 + 1, added[0]);
			// Only 10 minute entries remain although 60 were added.
			assertEquals(10, minutes.getEntries().size());
			List fiveEntries = fives.getEntries();
			assertEquals(6, fiveEntries.size());
			HistoryStatistics five = (HistoryStatistics) fiveEntries.get(5);
			assertEquals(BASE + 55 * MINUTE, five.getStartTimestamp());
			assertEquals(5, five.getTimeIntervalLength());
			// Four minutes counted once plus one minute counted four times.
			assertEquals(8, five.getMeasurementCounts());
			assertEquals(expected[mode][0], five.getAverage(), 1e-9);
			assertEquals(expected[mode][1], five.getStandardDeviation(), 1e-9);
			assertEquals(4, quarters.getEntries().size());
			List hours = quarters.getHoursHistory().getEntries();
			assertEquals(1, hours.size());
			HistoryStatistics hour = (HistoryStatistics) hours.get(0);
			assertEquals(BASE, hour.getStartTimestamp());
			assertEquals(60, hour.getTimeIntervalLength());
			// Twelve windows of 8 measurements each.
			assertEquals(96, hour.getMeasurementCounts());
			assertEquals(1, hour.getMinimum().getValue());
			assertEquals(6, hour.getMaximum().getValue());
			assertEquals(expected[mode][2], hour.getAverage(), 1e-9);
			assertEquals(expected[mode][3], hour.getStandardDeviation(), 1e-9);
		}
	}

	@Test
	void windowWithMissingMinuteIsAggregated() {
		History history = new History();
		// minutes 0 to 3 and 5; minute 4, the last of the first window, stays empty
		for (int m = 0; m < 6; m++) {
			if (m != 4) {
				// Value m is stored with count 1 at the start of minute m, so minute 4 gets
				// nothing.
				history.update(new Integer(m), 1, BASE + m * MINUTE);
			}
		}
		FiveMinutesHistory fives = history.getMinutesHistory().getFiveMinutesHistory();
		// The update in minute 5 alone has not produced the window entry; only the refresh below
		// does.
		assertEquals(0, fives.getEntries().size());
		history.refresh(BASE + 6 * MINUTE);
		List entries = fives.getEntries();
		assertEquals(1, entries.size());
		HistoryStatistics five = (HistoryStatistics) entries.get(0);
		assertEquals(BASE, five.getStartTimestamp());
		// Only minutes 0 to 3 count; minute 5 belongs to the next window.
		assertEquals(4, five.getMeasurementCounts());
		// (0 + 1 + 2 + 3) / 4 = 1.5.
		assertEquals(1.5, five.getAverage(), 1e-9);
	}
}
