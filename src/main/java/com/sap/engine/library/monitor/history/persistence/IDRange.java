/*
 * Hands out the ids from id up to reserved, both inclusive; when the block is used up, getNextId
 * asks IDAllocator to fill the range again through the two setters.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * A block of ids of one table, reserved in the id counter table by IDAllocator.
 */
public class IDRange {
	private String tableName;
	
	/** next id to hand out */
	private int id;
	
	/** last id of the block */
	private int reserved;

	/**
	 * Creates an empty range for the given table; IDAllocator fills it.
	 * 
	 * @param tableName name of the table the ids are for
	 */
	public IDRange (String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Returns the name of the table the ids are for.
	 */
	public String getTableName () {
		return tableName;
	}

	/**
	 * Sets the first id of the block.
	 */
	public void setId (int id) {
		this.id = id;
	}

	/**
	 * Sets the last id of the block.
	 */
	public void setReserved (int reserved) {
		this.reserved = reserved;
	}

	/**
	 * Hands out the ids of the block in order; once the block is used up, the next block is
	 * reserved.
	 * 
	 * @return the next id
	 */
	public synchronized int getNextId () throws SQLException {
		// Example: with id 10 and reserved 19, the calls return 10 through 19, and the call after
		// that finds 20 > 19 and reserves a new block; synchronized, so two callers never get the
		// same id.
		if (id > reserved) {
			IDAllocator.instance().setRangeValues(this);
		}
		return id++;
	}
}
