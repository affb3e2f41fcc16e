/*
 * Checks that aggregate rows read back from BC_MON_AGREGATES come out per monitor and per
 * interval, ordered by start time, with empty entries filling the slots where no row was stored.
 * JUnit makes a new instance for each test, so each test gets its own in-memory database, filled
 * by setUp and dropped by tearDown.
 */
package com.sap.engine.library.monitor.history.persistence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DBAgregationReaderTest {

	private final TestDb db = new TestDb();

	private final DBAgregationReader reader = new DBAgregationReader(db.ds);

	/**
	 * The field initializers run as part of construction, and TestDb's constructor throws
	 * SQLException, so the constructor has to declare it.
	 */
	DBAgregationReaderTest() throws Exception {
	}

	@BeforeEach
	void setUp() throws Exception {
		// minute rows with a gap at 720000 and 780000, five-minute rows with a gap at 600000
		db.insert(1, 1, 600000, 60000);
		db.insert(2, 1, 660000, 60000);
		db.insert(3, 1, 840000, 60000);
		db.insert(4, 1, 300000, 300000);
		db.insert(5, 1, 900000, 300000);
		// Monitor 2's row sits in monitor 1's first gap, so a read that ignored the monitor id
		// would show a stored row at 720000 instead of an empty one.
		db.insert(6, 2, 720000, 60000);
	}

	@AfterEach
	void tearDown() throws Exception {
		db.close();
	}

	private static void assertStarts(long[] expected, MonitorAgregation[] agregations) {
		assertEquals(expected.length, agregations.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], agregations[i].getStartTimestamp());
		}
	}

	@Test
	void readsTimeWindowAndPadsGaps() throws Exception {
		long[] padded = {600000, 660000, 720000, 780000, 840000};
		// Monitor 1's minute rows are stored at 600000, 660000 and 840000, and the two missing
		// slots between them come back as entries.
		MonitorAgregation[] all = reader.retreiveAgregations(1, 60000, 0);
		assertStarts(padded, all);
		assertEquals(5, all[1].getAverage());
		assertEquals(1, all[1].getStandardDeviation());
		assertEquals(2, all[1].getMinimum().getValue());
		assertEquals(8, all[1].getMaximum().getValue());
		assertEquals(3, all[1].getMeasurementCounts());
		// An interval of 60000 ms is reported as a length of 1, in minutes.
		assertEquals(1, all[1].getTimeIntervalLength());
		// A padded slot has no measurements and no minimum.
		assertEquals(0, all[2].getMeasurementCounts());
		assertNull(all[2].getMinimum());

		// the window holds the rows that start and end inside it, padded too
		assertStarts(padded, reader.retreiveAgregations(1, 60000, 600000, 300000));
		// Of the rows starting in 660000 to 840000, only the one at 660000 also ends inside; the
		// row at 840000 ends at 900000, and with a single row there is no gap to pad.
		assertStarts(new long[] {660000}, reader.retreiveAgregations(1, 60000, 660000, 180000));
		// The five-minute rows start at 300000, before the window, and end at 1200000, after it,
		// so nothing is returned.
		assertStarts(new long[0], reader.retreiveAgregations(1, 300000, 600000, 300000));
	}

	@Test
	void readsAllIntervalsEachPaddedOnItsOwn() throws Exception {
		MonitorAgregation[][] all = reader.retreiveAllAgregations(1, new int[] {60000, 300000, 900000});
		assertStarts(new long[] {600000, 660000, 720000, 780000, 840000}, all[0]);
		// The five-minute rows at 300000 and 900000 get one padded slot at 600000.
		assertStarts(new long[] {300000, 600000, 900000}, all[1]);
		assertEquals(5, all[1][2].getTimeIntervalLength());
		// No row uses the 900000 interval, so its array is empty rather than null.
		assertStarts(new long[0], all[2]);

		// a read that fails, here on an interval left out of the list, gives its connection back
		assertThrows(NullPointerException.class, () -> reader.retreiveAllAgregations(1, new int[] {60000}));
		// H2 lists every open session, and the one left is TestDb's own connection.
		assertArrayEquals(new long[] {1}, db.longs("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"));
	}
}
