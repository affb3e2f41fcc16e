/*
 * Checks that IDAllocator hands out ids in blocks of 100, taken from a counter row per table name
 * that holds the last id reserved. It also checks that a new connection can replace the one the
 * allocator holds once that one is closed.
 */
package com.sap.engine.library.monitor.history.persistence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IDAllocatorTest {

	private final TestDb db = new TestDb();

	IDAllocatorTest() throws Exception {
	}

	@AfterEach
	void tearDown() throws Exception {
		db.close();
	}

	@Test
	void rangesComeFromTheCounterRow() throws Exception {
		IDAllocator.init(db.ds.getConnection(), HistoryPersistence.ID_COUNTER_TABLE);
		// a fresh counter row is made; its first block 1..100 counts as taken
		IDRange range = IDAllocator.instance().getRange("T");
		// The counter row starts at 100, so the range's first id is the one after it.
		assertEquals(101, range.getNextId());
		for (int i = 102; i <= 200; i++) {
			assertEquals(i, range.getNextId());
		}
		// Taking the range reserved 101 to 200 and stored 200 before any of those ids was used.
		assertArrayEquals(new long[] {200}, db.longs("SELECT COUNT_VALUES FROM BC_MON_ID_COUNTER WHERE TABLE_NAME = 'T'"));
		// the used-up block moves on to the next one
		assertEquals(201, range.getNextId());
		// Asking for 201 moves the stored value on by one whole block.
		assertArrayEquals(new long[] {300}, db.longs("SELECT COUNT_VALUES FROM BC_MON_ID_COUNTER WHERE TABLE_NAME = 'T'"));
		// A new range starts after the reserved block, not after the last id used.
		assertEquals(301, IDAllocator.instance().getRange("T").getNextId());
	}

	@Test
	void initAgainReplacesALostConnection() throws Exception {
		Connection first = db.ds.getConnection();
		IDAllocator.init(first, HistoryPersistence.ID_COUNTER_TABLE);
		// while the first connection is open, a second one is closed and not used
		Connection second = db.ds.getConnection();
		IDAllocator.init(second, HistoryPersistence.ID_COUNTER_TABLE);
		assertEquals(true, second.isClosed());
		first.close();
		// Once the held connection is closed, init takes the new one.
		IDAllocator.init(db.ds.getConnection(), HistoryPersistence.ID_COUNTER_TABLE);
		// This test has its own database, so the counter row is new and starts again at 101.
		assertEquals(101, IDAllocator.instance().getRange("T").getNextId());
	}
}
