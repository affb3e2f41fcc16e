package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * interface for an extreme value of a history interval together with the time it was reached
 *
 */
public interface IExtremum extends Serializable {

	/**
	 * returns the extreme value
	 * 
	 * @return extreme value
	 */
	public double getValue();

	/**
	 * returns the time the extreme value was reached, in milliseconds
	 * 
	 * @return timestamp of the extreme value
	 */
	public long getTimestamp();
}
