/*
 * Gathers values into per-minute statistics: count, weighted sum, squared sum, minimum and
 * maximum. update first calls refresh, which closes a finished minute into a HistoryStatistics
 * entry and hands it to the minutes level. The levels form a chain of minutes, five minutes,
 * quarters and hours, and each level is reached from the one before it. The constructor gives
 * every level this object as owner. keepEntry bypasses the chain and places an entry directly on
 * the level of its length.
 */
package com.sap.engine.library.monitor.history;

import java.io.Serializable;

/**
 * in-memory history of the values of a performance monitor node. The values of the current
 * minute gather into one minute entry; once the minute is over, the entry goes to the minutes
 * level, which aggregates it on to the longer levels.
 *
 */
public class History implements IHistory, Serializable {

	/**
	 * milliseconds of one minute
	 */
	private static final long MILLIS_PER_MINUTE = 60000;

	/**
	 * the first level of the chain of levels
	 */
	private MinutesHistory minutesHistory;

	/**
	 * averaging mode
	 */
	private int averagingMode;

	/**
	 * beginning timestamp of the current minute, -1 before the first value of a minute
	 */
	private long currentMinute = -1;

	/**
	 * count of values during the current minute
	 */
	private int counts;

	/**
	 * sum of all values during the current minute
	 */
	private double sum;

	/**
	 * sum of all squared values during the current minute
	 */
	private double squaredSum;

	/**
	 * Extremum for minimal value during the current minute
	 */
	private Extremum minimum;

	/**
	 * Extremum for maximal value during the current minute
	 */
	private Extremum maximum;


	/**
	 * creates an empty history with the chain of minute, five-minute, quarter and hour levels
	 */
	public History() {

		minutesHistory = new MinutesHistory();
		// getLevels walks the chain, so the longer levels must already exist once the minutes
		// level is created.
		IntervalHistory[] levels = getLevels();
		for (int i = 0; i < levels.length; i++) {
			levels[i].owner = this;
		}
	}

	/**
	 * @see IHistory#update(Serializable)
	 */
	public void update(Serializable value) {

		// One measurement, stamped with the current time.
		update(value, 1);
	}

	/**
	 * @see IHistory#update(Serializable, int)
	 */
	public void update(Serializable value, int counts) {

		update(value, counts, System.currentTimeMillis());
	}

	/**
	 * @see IHistory#refresh()
	 */
	public void refresh() {

		refresh(System.currentTimeMillis());
	}

	/**
	 * @see IHistory#setAveragingMode(int)
	 */
	public void setAveragingMode(int averagingMode) {

		this.averagingMode = averagingMode;
		// The mode is stored for the minute entries built here and is also passed on to the
		// minutes level.
		minutesHistory.setAveragingMode(averagingMode);
	}

	/**
	 * returns the level of one minute intervals; the longer levels are reached through it
	 * 
	 * @return minutesHistory
	 */
	public MinutesHistory getMinutesHistory() {

		return minutesHistory;
	}

	/**
	 * adds a value that stands for the given number of measurements at the given time
	 */
	synchronized void update(Serializable value, int counts, long time) {

		// Refreshing first means a value that arrives after the minute has ended closes the old
		// minute and starts a new one, instead of being added to the old minute.
		refresh(time);
		if (currentMinute < 0) {
			// Rounds down to the start of the minute; for example, time 125000 opens the minute at
			// 120000.
			currentMinute = time - time % MILLIS_PER_MINUTE;
			this.counts = 0;
			sum = 0;
			squaredSum = 0;
			minimum = null;
			maximum = null;
		}
		// A count of zero or less still opens the minute but adds nothing to it.
		if (counts > 0) {
			// The value must be a Number; any other type throws ClassCastException, and null
			// throws NullPointerException.
			double v = ((Number) value).doubleValue();
			this.counts += counts;
			// The value is weighted by its count: value 4 with counts 3 adds 12 to sum and 48 to
			// squaredSum.
			sum += v * counts;
			squaredSum += v * v * counts;
			// The comparison is strict, so when values tie, the earliest time is kept.
			if (minimum == null || v < minimum.getValue()) {
				minimum = new Extremum(v, time);
			}
			if (maximum == null || v > maximum.getValue()) {
				maximum = new Extremum(v, time);
			}
		}
	}

	/**
	 * moves the entry of the current minute to the minutes level once the minute is over at
	 * the given time
	 */
	synchronized void refresh(long time) {

		// A minute that starts at 120000 closes only on a call at 180000 or later. Minutes with no
		// calls produce no entries.
		if (currentMinute >= 0 && time >= currentMinute + MILLIS_PER_MINUTE) {
			double average = 0;
			double standardDeviation = 0;
			if (counts > 0) {
				average = sum / counts;
				// Variance is the mean of the squares minus the square of the mean. max(0, ...)
				// stops a small negative rounding error from making sqrt return NaN. For example,
				// values 2 and 4 give 10 - 9 = 1, so the deviation is 1.
				standardDeviation = Math.sqrt(Math.max(0, squaredSum / counts - average * average));
			}
			minutesHistory.addEntry(new HistoryStatistics(currentMinute, 0, averagingMode, counts,
				minimum, maximum, sum, squaredSum, average, standardDeviation));
			// Resetting to -1 makes the next update open a fresh minute.
			currentMinute = -1;
		}
	}

	/**
	 * called once for every entry a level keeps: each closed minute entry and each aggregate
	 * handed to a longer level; does nothing here
	 * 
	 * @param entry
	 *            the kept entry
	 */
	protected void entryAdded(HistoryStatistics entry) {
	}

	/**
	 * puts an entry straight into the level of its interval length, in time order, without
	 * aggregating it and without calling entryAdded
	 * 
	 * @param entry
	 *            HistoryStatistics of 1, 5, 15 or 60 minutes
	 */
	protected synchronized void keepEntry(HistoryStatistics entry) {

		IntervalHistory[] levels = getLevels();
		for (int i = 0; i < levels.length; i++) {
			// An entry whose length matches no level is not kept.
			if (levels[i].intervalLengthInMinutes == entry.getTimeIntervalLength()) {
				levels[i].insertEntry(entry);
			}
		}
	}

	/**
	 * returns the levels from the shortest to the longest interval
	 */
	private IntervalHistory[] getLevels() {

		// Builds a new array on each call by following the chain from the minutes level.
		FiveMinutesHistory fiveMinutesHistory = minutesHistory.getFiveMinutesHistory();
		QuartersHistory quartersHistory = fiveMinutesHistory.getQuartersHistory();
		return new IntervalHistory[] {minutesHistory, fiveMinutesHistory, quartersHistory,
			quartersHistory.getHoursHistory()};
	}
}
