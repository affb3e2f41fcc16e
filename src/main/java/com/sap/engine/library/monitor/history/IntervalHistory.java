/*
 * Keeps the statistics entries of one interval length and hands finished windows of the next
 * longer interval on for aggregation. addEntry aligns an entry's start to its interval, inserts it
 * in time order into the bounded entries vector, reports it to the owning History, and then calls
 * the subclass's determineAggregationIndices. The subclass passes its two interval lengths to the
 * three-argument overload. That overload decides which windows are complete and has
 * aggregateWindow set the shared aggregation indices. aggregate must read those indices through
 * getAggregateCandidates during that same call, because the next window overwrites them.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * abstract class for holding history data in intervals of one length. The entries cover
 * intervals of this length aligned to the epoch; the newest arrayLength entries are kept.
 * When an entry completes a window of the next longer interval, the entries of that window
 * are aggregated and handed to the next level.
 *
 */
public abstract class IntervalHistory implements Serializable {

	/**
	 * milliseconds of one minute
	 */
	private static final long MILLIS_PER_MINUTE = 60000;

	/**
	 * length of the intervals of this level in minutes
	 */
	protected int intervalLengthInMinutes;

	/**
	 * count of entries kept
	 */
	protected int arrayLength;

	/**
	 * position of the last entry in a window of the next longer interval
	 */
	protected int counterComparator;

	/**
	 * averaging mode
	 */
	protected int averagingMode;

	/**
	 * the History this level belongs to; set by History when it builds the chain
	 */
	History owner;

	/**
	 * kept entries, oldest first
	 */
	private Vector entries;

	/**
	 * start of the window of the next longer interval that has entries but is not aggregated
	 * yet, -1 for none
	 */
	private long openWindowStart;

	/**
	 * index of the first entry to aggregate
	 */
	private int aggregationStartIndex;

	/**
	 * index after the last entry to aggregate
	 */
	private int aggregationEndIndex;


	/**
	 * initializes the level; called by the constructors of the levels once the interval
	 * fields are set
	 */
	protected void init() {

		// The capacity is one more than arrayLength because insertEntry adds the new entry before
		// it drops the oldest, so the vector briefly holds arrayLength + 1 entries.
		entries = new Vector(arrayLength + 1);
		// -1 marks that no window is waiting; real window starts are never negative, so a test of
		// >= 0 tells the two apart.
		openWindowStart = -1;
	}

	/**
	 * keeps an entry of this level and aggregates the windows it completes
	 * 
	 * @param entry
	 *            HistoryStatistics of an interval of this level
	 */
	protected void addEntry(HistoryStatistics entry) {

		long timestamp = entry.getStartTimestamp();
		// Aligns the start to the interval so that ordering and window tests compare whole
		// intervals, e.g. 130000 with a 1-minute interval becomes 130000 - 130000 % 60000 =
		// 120000; the long constant keeps the product from overflowing int.
		entry.setStartTimestamp(timestamp - timestamp % (intervalLengthInMinutes * MILLIS_PER_MINUTE));
		insertEntry(entry);
		// The owner is null until History links the level into its chain, so a level on its own
		// just keeps the entry.
		if (owner != null) {
			owner.entryAdded(entry);
		}
		// Runs last, so the new entry is already among the kept entries when its window is
		// aggregated.
		determineAggregationIndices(entry.getStartTimestamp());
	}

	/**
	 * puts an entry into the kept entries in time order, keeping no more than arrayLength
	 * 
	 * @param entry
	 *            HistoryStatistics of an interval of this level
	 */
	void insertEntry(HistoryStatistics entry) {

		int index = entries.size();
		// Searches from the newest end because entries usually arrive in time order; the strict
		// comparison puts an entry with an equal start after the entries already kept.
		while (index > 0 && ((HistoryStatistics) entries.get(index - 1)).getStartTimestamp() > entry.getStartTimestamp()) {
			index--;
		}
		entries.add(index, entry);
		// Dropping index 0 removes the oldest entry; an entry older than all the others in a full
		// vector is inserted at 0 and removed at once.
		if (entries.size() > arrayLength) {
			entries.remove(0);
		}
	}

	/**
	 * determines the entries to aggregate after an entry with the given timestamp was kept,
	 * and aggregates them
	 * 
	 * @param timestamp
	 *            beginning timestamp of the entry
	 * @param intervalLength
	 *            length of the intervals of this level in minutes
	 * @param nextIntervalLength
	 *            length of the intervals of the next level in minutes
	 */
	protected void determineAggregationIndices(long timestamp, int intervalLength, int nextIntervalLength) {

		long windowLength = nextIntervalLength * MILLIS_PER_MINUTE;
		// Example: timestamp 540000 with intervalLength 1 and nextIntervalLength 5 gives
		// windowLength 300000 and windowStart 300000.
		long windowStart = timestamp - timestamp % windowLength;
		// an earlier window whose last position stayed empty is aggregated from what it has
		if (openWindowStart >= 0 && openWindowStart < windowStart) {
			// A newer window has started while an older one never got the entry at its last
			// position, so the older one is aggregated from the entries it has.
			aggregateWindow(openWindowStart, windowLength);
		}
		openWindowStart = windowStart;
		// The entry's position inside the window is counted in intervals of this level; in the
		// example (540000 - 300000) / 60000 = 4, so with a counterComparator of 4 the window is
		// complete.
		if ((timestamp - windowStart) / (intervalLength * MILLIS_PER_MINUTE) == counterComparator) {
			aggregateWindow(windowStart, windowLength);
			// The window is finished, so nothing is left waiting for a later entry.
			openWindowStart = -1;
		}
	}

	/**
	 * aggregates the kept entries of a window of the next longer interval
	 */
	private void aggregateWindow(long windowStart, long windowLength) {

		// The window is the half-open range from windowStart up to windowStart + windowLength; the
		// two scans rely on entries being sorted by start.
		aggregationStartIndex = 0;
		while (aggregationStartIndex < entries.size()
				&& ((HistoryStatistics) entries.get(aggregationStartIndex)).getStartTimestamp() < windowStart) {
			aggregationStartIndex++;
		}
		aggregationEndIndex = aggregationStartIndex;
		while (aggregationEndIndex < entries.size()
				&& ((HistoryStatistics) entries.get(aggregationEndIndex)).getStartTimestamp() < windowStart + windowLength) {
			aggregationEndIndex++;
		}
		// If all of the window's entries have already been dropped by the arrayLength limit, the
		// range is empty and aggregate is not called.
		if (aggregationStartIndex < aggregationEndIndex) {
			aggregate();
		}
	}

	/**
	 * returns the entries to aggregate, as determined by determineAggregationIndices
	 * 
	 * @return List of HistoryStatistics, oldest first
	 */
	protected List getAggregateCandidates() {

		// Returns a copy, so the caller's changes to the list do not reach the kept entries.
		return new ArrayList(entries.subList(aggregationStartIndex, aggregationEndIndex));
	}

	/**
	 * returns the kept entries
	 * 
	 * @return List of HistoryStatistics, oldest first
	 */
	public List getEntries() {

		// Returns a copy of the kept entries in their current time order.
		return new ArrayList(entries);
	}

	/**
	 * determines the entries to aggregate after an entry with the given timestamp was kept
	 * 
	 * @param timestamp
	 *            beginning timestamp of the entry
	 */
	protected abstract void determineAggregationIndices(long timestamp);

	/**
	 * aggregates the aggregate candidates and hands the result to the next level
	 */
	protected abstract void aggregate();

	/**
	 * sets the averaging mode of this level and the next levels
	 * 
	 * @param averagingMode
	 *            0 averages all values, 1 averages the interval averages
	 */
	public abstract void setAveragingMode(int averagingMode);

}
