/*
 * Checks that once HistoryPersistence is initialised, a monitor's history writes each closed
 * minute entry, and the five-minute entry that minute completes, to the database.
 * PersistentHistory then rebuilds the in-memory history chain from those rows for the same path,
 * type, unit and cluster node. Without init there is no writer, and values stay in memory only.
 */
package com.sap.engine.library.monitor.history.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.engine.library.monitor.history.History;
import com.sap.engine.library.monitor.history.HistoryStatistics;
import com.sap.engine.library.monitor.history.MinutesHistory;
import com.sap.engine.library.monitor.impl0.IntegerMonitorNode;
import com.sap.engine.library.monitor.impl0.SimpleMonitorNode;

class PersistentHistoryTest {

	/**
	 * FIFTH_MINUTE is 1000 hours plus four minutes. 1000 hours is a whole number of five-minute
	 * windows, so its window starts four minutes earlier.
	 */
	private static final long MINUTE = 60000;

	/** the last minute of a five-minute window */
	private static final long FIFTH_MINUTE = 1000 * 3600000L + 4 * MINUTE;

	private final TestDb db = new TestDb();

	PersistentHistoryTest() throws Exception {
	}

	@AfterEach
	void tearDown() throws Exception {
		db.close();
	}

	/** reports 4 and 8 in one minute, then closes that minute as if it were FIFTH_MINUTE */
	private static IntegerMonitorNode nodeWithClosedMinute() throws Exception {
		// Waits out the last five seconds of a minute so that both values set below fall in the
		// same real minute.
		while (System.currentTimeMillis() % MINUTE > MINUTE - 5000) {
			Thread.sleep(500);
		}
		SimpleMonitorNode server = new SimpleMonitorNode("Server");
		server.setPath();
		IntegerMonitorNode node = new IntegerMonitorNode("Threads");
		server.addSubNode(node);
		node.setKeepingHistory(true, 0, true);
		node.setValue(4);
		node.setValue(8);
		Field currentMinute = History.class.getDeclaredField("currentMinute");
		currentMinute.setAccessible(true);
		// Moving the history's current minute back to FIFTH_MINUTE puts the real time past it.
		currentMinute.setLong(node.getHistory(), FIFTH_MINUTE);
		// This call is made for its effect on the history: with the real time past the stored
		// minute, that minute is closed.
		node.getHistory();
		return node;
	}

	private static void assertEntry(List entries, long start, int minutes) {
		assertEquals(1, entries.size());
		HistoryStatistics entry = (HistoryStatistics) entries.get(0);
		assertEquals(start, entry.getStartTimestamp());
		assertEquals(minutes, entry.getTimeIntervalLength());
		assertEquals(2, entry.getMeasurementCounts());
		// The values 4 and 8 give an average of 6 and, over both values, a deviation of sqrt((4 +
		// 4) / 2) = 2.
		assertEquals(6, entry.getAverage(), 1e-9);
		assertEquals(2, entry.getStandardDeviation(), 1e-9);
		assertEquals(4, entry.getMinimum().getValue());
		assertEquals(8, entry.getMaximum().getValue());
	}

	@Test
	void storesClosedEntriesAndReadsThemBack() throws Exception {
		HistoryPersistence.init(db.ds, "node1");
		IntegerMonitorNode node = nodeWithClosedMinute();
		// the minute entry and the five-minute entry it completes
		HistoryPersistence.getWriter().flush();
		// There is one row for the closed minute and one for the five-minute entry it completes.
		assertEquals(2, db.longs("SELECT ID FROM BC_MON_AGREGATES").length);

		PersistentHistory again = new PersistentHistory(node.getPath(), node.getTyp(), node.getUnit());
		MinutesHistory minutes = again.getMinutesHistory();
		assertEntry(minutes.getEntries(), FIFTH_MINUTE, 1);
		// The five-minute entry starts at the window's first minute and has a length of 5.
		assertEntry(minutes.getFiveMinutesHistory().getEntries(), FIFTH_MINUTE - 4 * MINUTE, 5);
		// No quarter has ended, so that level is empty.
		assertEquals(0, minutes.getFiveMinutesHistory().getQuartersHistory().getEntries().size());

		// another cluster node has its own monitors
		HistoryPersistence.close();
		HistoryPersistence.init(db.ds, "node2");
		// The path is registered afresh under node2, which has no stored rows.
		assertEquals(0, new PersistentHistory(node.getPath(), node.getTyp(), node.getUnit())
			.getMinutesHistory().getEntries().size());
	}

	@Test
	void initAgainAndCloseWriteEveryQueuedAggregate() throws Exception {
		for (int round = 0; round < 2; round++) {
			// init is called again without close, and the aggregates queued in the first round
			// must still be written.
			HistoryPersistence.init(db.ds, "node1");
			int id = HistoryPersistence.getMonitorRegistry().getMonitorId("/Srv/Heap", 1, "MB");
			for (int i = 0; i < 5; i++) {
				HistoryPersistence.getWriter().storeAgregate(id, (round * 5 + i) * MINUTE, 60000, 5, 1, 2, 8, 3);
			}
		}
		HistoryPersistence.close();
		// Five aggregates per round, for both rounds.
		assertEquals(10, db.longs("SELECT ID FROM BC_MON_AGREGATES").length);
	}

	@Test
	void keepsValuesInMemoryBeforeInit() throws Exception {
		IntegerMonitorNode node = nodeWithClosedMinute();
		// Without init there is no writer, yet the closed minute is still kept in memory.
		assertNull(HistoryPersistence.getWriter());
		assertEntry(((History) node.getHistory()).getMinutesHistory().getEntries(), FIFTH_MINUTE, 1);
	}
}
