/*
 * Checks the writer that queues aggregates and writes them to BC_MON_AGREGATES on flush. It also
 * checks its delete by age, which removes, per listed interval, the rows that started before now
 * minus that interval's keep period. The shared ID allocator is set up before the writer is built
 * and is closed with the database in TestDb.close.
 */
package com.sap.engine.library.monitor.history.persistence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DBAgregationWriterTest {

	private final TestDb db = new TestDb();

	private DBAgregationWriter writer;

	DBAgregationWriterTest() throws Exception {
	}

	@BeforeEach
	void setUp() throws Exception {
		IDAllocator.init(db.ds.getConnection(), HistoryPersistence.ID_COUNTER_TABLE);
		writer = new DBAgregationWriter(db.ds);
	}

	@AfterEach
	void tearDown() throws Exception {
		writer.close();
		db.close();
	}

	@Test
	void queuedAggregatesReachTheTableOnFlush() throws Exception {
		// The arguments are monitor id, start, interval, average, deviation, minimum, maximum and
		// count, in the same order as the table's columns after the id.
		writer.storeAgregate(7, 60000, 60000, 5, 1, 2, 8, 3);
		// below the OpenSQL range: dropped
		writer.storeAgregate(7, 120000, 60000, 5, 1, 1.0E-70, 8, 3);
		writer.storeAgregate(7, 180000, 300000, 5, 1, -4, 8, 3);
		Thread.sleep(200);
		// Stored aggregates stay in the queue until flush, so after 200 ms the table is still
		// empty.
		assertEquals(0, db.longs("SELECT ID FROM BC_MON_AGREGATES").length);

		// the third row follows the dropped one in the queue
		writer.flush();
		assertArrayEquals(new long[] {60000, 180000}, db.longs("SELECT START_TIME FROM BC_MON_AGREGATES ORDER BY START_TIME"));
		assertArrayEquals(new long[] {60000, 300000}, db.longs("SELECT AGR_INTERVAL FROM BC_MON_AGREGATES ORDER BY START_TIME"));
		assertArrayEquals(new long[] {-4, 2}, db.longs("SELECT MIN_VALUE FROM BC_MON_AGREGATES ORDER BY MIN_VALUE"));

		// a statement on the reopened connection leaves the writer writing
		writer.getPreparedStmt("SELECT COUNT(*) FROM BC_MON_AGREGATES").close();
		writer.storeAgregate(7, 240000, 60000, 5, 1, 2, 8, 3);
		writer.flush();
		assertEquals(3, db.longs("SELECT ID FROM BC_MON_AGREGATES").length);
	}

	@Test
	void deleteRemovesRowsOlderThanTheirIntervalsPeriod() throws Exception {
		db.insert(1, 1, 0, 60000);
		db.insert(2, 1, 540000, 60000);
		db.insert(3, 1, 0, 300000);
		db.insert(4, 1, 300000, 300000);
		db.insert(5, 1, 0, 900000);
		// at 600000, keep two minutes of the minute rows and ten minutes of the five-minute rows
		writer.deleteAgregations(new int[] {60000, 300000}, new long[] {120000, 600000}, 600000);
		// With now at 600000, minute rows that started before 480000 go, so row 1 is removed and
		// row 2 at 540000 stays. The five-minute cutoff is 0, and row 3 starting at 0 stays, so a
		// row exactly at the cutoff is kept. Row 5's interval is not listed, so it is not touched.
		assertArrayEquals(new long[] {2, 3, 4, 5}, db.longs("SELECT ID FROM BC_MON_AGREGATES ORDER BY ID"));
		// A keep period of 0 moves both cutoffs to 600000, which removes rows 2, 3 and 4.
		writer.deleteAgregations(new int[] {60000, 300000}, new long[] {0, 0}, 600000);
		assertArrayEquals(new long[] {5}, db.longs("SELECT ID FROM BC_MON_AGREGATES ORDER BY ID"));
	}
}
