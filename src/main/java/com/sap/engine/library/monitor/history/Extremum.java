/*
 * Immutable pair of a double extreme value and the millisecond time when it was reached. History
 * creates a new one for each new minimum or maximum rather than changing the old one.
 */
package com.sap.engine.library.monitor.history;

/**
 * class for an extreme value of a history interval together with the time it was reached
 *
 */
public class Extremum implements IExtremum {

	/**
	 * extreme value
	 */
	private double value;

	/**
	 * time the extreme value was reached, in milliseconds
	 */
	private long timestamp;

	/**
	 * Extremum constructor
	 * 
	 * @param value
	 *            extreme value
	 * @param timestamp
	 *            time the extreme value was reached, in milliseconds
	 */
	public Extremum(double value, long timestamp) {

		this.value = value;
		this.timestamp = timestamp;
	}

	/**
	 * @see IExtremum#getValue()
	 */
	public double getValue() {

		return value;
	}

	/**
	 * @see IExtremum#getTimestamp()
	 */
	public long getTimestamp() {

		return timestamp;
	}
}
