/*
 * Checks that MonitorRegistry gives each monitor path one id per cluster node, stores it in
 * BC_MON_MONITORS, and finds it again through a later registry on the same node. The ids come from
 * IDAllocator, which is set up first.
 */
package com.sap.engine.library.monitor.history.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MonitorRegistryTest {

	private final TestDb db = new TestDb();

	MonitorRegistryTest() throws Exception {
	}

	@AfterEach
	void tearDown() throws Exception {
		db.close();
	}

	@Test
	void onePathOneIdAcrossInstances() throws Exception {
		IDAllocator.init(db.ds.getConnection(), HistoryPersistence.ID_COUNTER_TABLE);
		MonitorRegistry registry = new MonitorRegistry(db.ds.getConnection(), "node1");
		// Spaces around the path are ignored, so both spellings give one id.
		int id = registry.getMonitorId(" /Server/Threads ", 1, "");
		assertEquals(id, registry.getMonitorId("/Server/Threads", 1, ""));
		int other = registry.getMonitorId("/Server/Pool", 1, "ms");
		assertNotEquals(id, other);
		registry.close();

		// a later registry, as after a restart, finds the stored ids of its cluster node
		MonitorRegistry again = new MonitorRegistry(db.ds.getConnection(), "node1");
		assertEquals(id, again.getMonitorId("/Server/Threads", 1, ""));
		assertEquals(other, again.getMonitorId("/Server/Pool", 1, "ms"));
		again.close();
		// The same path on another node gets a new row and a new id.
		MonitorRegistry otherNode = new MonitorRegistry(db.ds.getConnection(), "node2");
		int id2 = otherNode.getMonitorId("/Server/Threads", 1, "");
		assertNotEquals(id, id2);
		assertNotEquals(other, id2);
		otherNode.close();
		// There are two rows for node1 and one for node2, and the second node1 registry added
		// none.
		assertEquals(3, db.longs("SELECT ID FROM BC_MON_MONITORS").length);
	}
}
