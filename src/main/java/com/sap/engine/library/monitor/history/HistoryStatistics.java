package com.sap.engine.library.monitor.history;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * class for representing accumulated history data of a certain time intervall.
 * provides diverse information on the statistics of the sample
 *
 */
public class HistoryStatistics implements IHistoryStatistics {

	/**
	 * beginning timestamp of the intervall
	 */
	private long timestamp;

	/**
	 * Extremum for mimimal value during interval
	 */
	private Extremum minimum;

	/**
	 * Extremum for maximal value during interval
	 */
	private Extremum maximum;

	/**
	 * sum of all values during interval (sum of counts * average)
	 */
	private double sum;
	
	/**
	 * sum of all squared values during interval
	 */
	private double squaredSum;

	/**
	 * count of values during interval
	 */
	private int counts;

	/**
	 * length of interval
	 */
	private int intervalLength;
	
	/**
	 * average value
	 */
	private double average;
	
	/**
	 * stddev
	 */
	private double standardDeviation;
	
	/**
	 * averaging mode
	 */
	private int averagingMode;



	/**
	 * default constructor
	 *  */
	public HistoryStatistics() {

		super();
	}

	/**
	 * HistoryStatistics constructor
	 * 
	 * @param timestamp
	 *            beginning timestamp of the intervall
	 * @param intervalLength
	 *            length of interval
	 * @param counts
	 *            count of values during interval
	 * @param minimum
	 *            Extremum for mimimal value during interval
	 * @param maximum
	 *            Extremum for maximal value during interval
	 * @param sum
	 *            sum of all values during interval (sum of counts * average)
	 * @param squaredSum
	 *            sum of all values² during interval
	 */

	public HistoryStatistics(long timestamp, int intervalLength, int averagingMode, int counts,
				Extremum minimum, Extremum maximum, double sum, double squaredSum, double average, double standardDeviation) {

		super();
		this.timestamp = timestamp;
		this.minimum = minimum;
		this.maximum = maximum;
		this.sum = sum;
		this.squaredSum = squaredSum;
		this.counts = counts;
		this.intervalLength = intervalLength;
		this.average = average;
		this.standardDeviation = standardDeviation;
		this.averagingMode = averagingMode;
	}


	/**
	 * @see IHistoryStatistics#getStartTimestamp()
	 */
	public long getStartTimestamp() {

		return timestamp;
	}

	/**
	 * @see IHistoryStatistics#getTimeIntervalLength()
	 */
	public int getTimeIntervalLength() {

		int timeIntervalLength;
		// Maps the internal code to minutes: 0 to 1, 1 to 5, 2 to 15 and 3 to 60; any other code
		// gives 0. Aggregation raises the code by one, so one-minute entries (code 0) yield a
		// five-minute entry (code 1).
		switch (intervalLength) {

			case 0 :
				timeIntervalLength = 1;
				break;
			case 1 :
				timeIntervalLength = 5;
				break;
			case 2 :
				timeIntervalLength = 15;
				break;
			case 3 :
				timeIntervalLength = 60;
				break;
			default:
				timeIntervalLength = 0;
		}
		return timeIntervalLength;
	}

	/**
	 * @see IHistoryStatistics#getMeasurementCounts()
	 */
	public int getMeasurementCounts() {

		return counts;
	}

	/**
	 * @see IHistoryStatistics#getMaximum()
	 */
	public IExtremum getMaximum() {

		return maximum;
	}

	/**
	 * @see IHistoryStatistics#getMinimum()
	 */
	public IExtremum getMinimum() {

		return minimum;
	}

	/**
	 * @see IHistoryStatistics#getAverage()
	 */
	public double getAverage() {

		double avg = 0;
		
		// Mode 0 derives the average from sum and counts, mode 1 returns the stored average, and
		// any other mode gives 0. In mode 0, counts 0 with sum 0 yields NaN.
		switch (averagingMode) {
			case 0:
				avg = sum/counts;
				break;
			case 1:
				avg = average;
		}
		
		return avg;
	}
	
	
	/**
	 * @see IHistoryStatistics#getStandardDeviation()
	 */
	public double getStandardDeviation() {

		double stddev = 0;
		
		switch (averagingMode) {
			case 0:
				double average = getAverage();
				// For example, values 2 and 4 give squaredSum 20, counts 2 and average 3, so
				// sqrt(10 - 9) = 1.
				stddev = Math.sqrt(squaredSum/counts - average*average); // sqrt (avg(Xi*Xi) - (average)^2)
				break;
			case 1:
				stddev = standardDeviation;
		}
		
		return stddev;
	}	

	

	/**
	 * returns the length representation of interval used internally
	 * 
	 * @return length representation
	 */
	public int getIntervalLength() {

		return intervalLength;
	}

	/**
	 * returns the sum of all values during interval
	 * 
	 * @return sum of values
	 */
	public double getSum() {

		return sum;
	}

	/**
	 * sets the sum of all values during interval
	 * 
	 * @param sum
	 *            current sum of values
	 */
	public void setAverage(double sum) {

		// This writes sum, not average; only mode 0 reads it back through getAverage.
		this.sum = sum;
	}

	/**
	 * sets the Extremum for maximal value during interval
	 * 
	 * @param maximum
	 *            current Extremum for maximal value
	 */
	public void setMaximum(Extremum maximum) {

		this.maximum = maximum;
	}

	/**
	 * sets the Extremum for mimimal value during interval
	 * 
	 * @param minimum
	 *            current Extremum for mimimal value
	 */
	public void setMinimum(Extremum minimum) {

		this.minimum = minimum;
	}

	/**
	 * returns the squared sum of all values during interval
	 * 
	 * @return squared sum of values
	 */
	public double getSquaredSum() {

		return squaredSum;
	}
	
	/**
	 * sets the sum of all squared values during interval
	 * 
	 * @param squaredSum
	 *            current squared sum of values
	 */
	public void setSquaredSum(double squaredSum) {
	
		this.squaredSum = squaredSum;
	}
	
	/**
	 * sets the beginning timestamp of the intervall
	 * 
	 * @param timestamp
	 *            starting timestamp
	 */
	public void setStartTimestamp(long timestamp) {

		this.timestamp = timestamp;
	}

	/**
	 * sets the count of values during interval
	 * 
	 * @param counts
	 *            count of values
	 */
	public void setMeasurementCounts(int counts) {

		this.counts = counts;
	}

	/**
	 * sets the length of interval
	 * 
	 * @param intervalLength
	 *            length of interval
	 */
	public void setTimeIntervalLength(int intervalLength) {

		this.intervalLength = intervalLength;
	}

	/**
	 * returns an aggregated HistoryStatistics of a list of HistoryStatistics
	 * that all refer to the same time unit. If their interval lengths differ,
	 * an error is printed and an empty HistoryStatistics is returned.
	 * <br>
	 * Additionally, it is ASSUMED, that all HistoryStatistics passed to this method
	 * have been computed with the same averaging mode. <br>
	 * 
	 * @param aggregateCandidates
	 *            List containing all HistoryStatisics object to be aggregated
	 * @return aggregated HistoryStatisics object, or null for an unknown averaging mode
	 */
	public static HistoryStatistics getAggregatedHistoryStatistics(List aggregateCandidates, int averagingMode) {

		// Mode 0 merges raw sums, mode 1 averages the per-entry averages, and any other mode
		// leaves this null. The list must not be empty and its first element must not be null,
		// because the interval check reads that element directly.
		HistoryStatistics historyStatistics = null;
		
		switch (averagingMode) {
			case 0 :
				historyStatistics = getAggregatedHistoryStatisticsAA(aggregateCandidates);
				break;
			case 1 :
				historyStatistics = getAggregatedHistoryStatisticsTA(aggregateCandidates);
				break;
		}
		
		return historyStatistics;
	}
	
	
	public void print() {

		// Empty entries, such as the result of an inconsistent aggregation, can carry null
		// extrema, so only counts are printed for them.
		if (counts != 0) {
			System.out.println("timestamp: "+new Date(timestamp).toString()
					+" minimum: "+minimum.getValue()
					+" maximum: "+maximum.getValue()
					+" average: "+getAverage()
					+" stdvar: "+getStandardDeviation()
					+" counts: "+counts
					+" intervalLength: "+intervalLength);
		} else {
			System.out.println("timestamp: "+new Date(timestamp).toString()
					+" counts: "+counts
					+" intervalLength: "+intervalLength);
		}
	}


	
	/**
	 * Mode 1 aggregation: each non-empty entry adds its average once, however many values it
	 * holds. Entries with counts 10 and 100 and averages 10 and 20 give average 15 and standard
	 * deviation sqrt((100 + 400)/2 - 225) = 5. The result stores no sum or squaredSum.
	 */
	private static HistoryStatistics getAggregatedHistoryStatisticsTA(List aggregateCandidates) {

		int intervalLength = getCommonIntervalLength(aggregateCandidates);
		if (intervalLength >= 0) {
			// timestamp = oldest timestamp
			long timestamp = ((HistoryStatistics) aggregateCandidates.get(0)).getStartTimestamp();
			// minimum and maximum start with the first HistoryStatistics of List
			IExtremum minimum =((HistoryStatistics) aggregateCandidates.get(0)).getMinimum();
			IExtremum maximum = ((HistoryStatistics) aggregateCandidates.get(0)).getMaximum();
			// sum of counts
			int counts = 0;

			Iterator it = aggregateCandidates.iterator();
			HistoryStatistics histStats;
			int mCounts;
			int effectiveArrayLength = 0;
			
			double avg;
			double avgSum = 0;
			double avgSquaredSum = 0;
			
			while (it.hasNext()) {
				histStats = (HistoryStatistics) it.next();
				if (histStats != null) {
					
					mCounts = histStats.getMeasurementCounts();
					// Entries without values are left out of the average and deviation, but they
					// still take part in timestamp and extrema selection.
					if (mCounts > 0) {
						counts += mCounts;
						
						avg = histStats.getAverage();
						avgSum += avg;
						avgSquaredSum += (avg * avg);
						
						effectiveArrayLength++;
					} 
					
					if (histStats.getStartTimestamp() < timestamp) {
						timestamp = histStats.getStartTimestamp();
					}
					
					// select minimum
					if (minimum != null && histStats.getMinimum() != null) {
						// current minimum value is less than the one already found
						if (histStats.getMinimum().getValue() < minimum.getValue()) {
							minimum = histStats.getMinimum();
						}
					} else if (minimum == null && histStats.getMinimum() != null) {
						minimum = histStats.getMinimum();
					}
					
					// select maximum
					if (maximum != null && histStats.getMaximum() != null) {
						// current maximum value is greater than the one already found
						if (histStats.getMaximum().getValue() > maximum.getValue()) {
							maximum = histStats.getMaximum();
						}
					} else if (maximum == null && histStats.getMaximum() != null) {
						maximum = histStats.getMaximum();
					}
				}
			}
			
			// calculate average and STDDEV over the averages of the non-empty entries
			double average = avgSum/effectiveArrayLength;
			// If no entry had values, effectiveArrayLength is 0 and both results are NaN.
			double standardDeviation = Math.sqrt(avgSquaredSum/effectiveArrayLength - (average*average));
			
			return  new HistoryStatistics(timestamp, intervalLength+1,
				1, counts, (Extremum) minimum, (Extremum) maximum, 0, 0, average, standardDeviation);
		}
		
		// else
		(new Exception("inconsistent interval length")).printStackTrace();
		// Here intervalLength is -1, so the empty result carries code 0.
		return new HistoryStatistics(0, intervalLength + 1, 1, 0, null, null, 0, 0, 0, 0);
	} 

	
	/**
	 * Mode 0 aggregation: sums, squared sums and counts are added, so getAverage and
	 * getStandardDeviation on the result cover all underlying values. Entries with 2 values
	 * summing to 6 and 3 values summing to 9 give 15/5 = 3.
	 */
	private static HistoryStatistics getAggregatedHistoryStatisticsAA(List aggregateCandidates) {

		int intervalLength = getCommonIntervalLength(aggregateCandidates);
		if (intervalLength >= 0) {
			// timestamp = oldest timestamp
			long timestamp = ((HistoryStatistics) aggregateCandidates.get(0)).getStartTimestamp();
			// minimum and maximum start with the first HistoryStatistics of List
			IExtremum minimum =((HistoryStatistics) aggregateCandidates.get(0)).getMinimum();
			// Null extrema are skipped and the first non-null one found is adopted; the chosen
			// Extremum instance itself is kept.
			IExtremum maximum = ((HistoryStatistics) aggregateCandidates.get(0)).getMaximum();
			// sum of all sums and counts
			double sum = 0;
			double squaredSum = 0;
			int counts = 0;

			Iterator it = aggregateCandidates.iterator();

			HistoryStatistics histStats;
			while (it.hasNext()) {
				histStats = (HistoryStatistics) it.next();
				if (histStats != null) {
					sum += histStats.getSum();
					squaredSum += histStats.getSquaredSum();
					counts += histStats.getMeasurementCounts();
					
					// The result starts at the earliest timestamp among all non-null entries,
					// whatever their order in the list.
					if (histStats.getStartTimestamp() < timestamp) {
						timestamp = histStats.getStartTimestamp();
					}
					
					// select minimum
					if (minimum != null && histStats.getMinimum() != null) {
						// current minimum value is less than the one already found
						if (histStats.getMinimum().getValue() < minimum.getValue()) {
							minimum = histStats.getMinimum();
						}
					} else if (minimum == null && histStats.getMinimum() != null) {
						minimum = histStats.getMinimum();
					}
					
					// select maximum
					if (maximum != null && histStats.getMaximum() != null) {
						// current maximum value is greater than the one already found
						if (histStats.getMaximum().getValue() > maximum.getValue()) {
							maximum = histStats.getMaximum();
						}
					} else if (maximum == null && histStats.getMaximum() != null) {
						maximum = histStats.getMaximum();
					}
				}
			}
			return  new HistoryStatistics(timestamp, intervalLength + 1,
				0, counts, (Extremum) minimum, (Extremum) maximum, sum, squaredSum, 0, 0);
		}
		
		// else
		(new Exception("inconsistent interval length")).printStackTrace();
		return new HistoryStatistics(0, intervalLength + 1, 0, 0, null, null, 0, 0, 0, 0);
	}	



	/**
	 * Returns the code of the first element, or -1 if any non-null entry differs from it; null
	 * entries are skipped. Callers treat a negative result as a mismatch.
	 */
	private static int getCommonIntervalLength(List aggregateCandidates) {

		int intervalLength = ((HistoryStatistics) aggregateCandidates.get(0)).intervalLength;

		Iterator it = aggregateCandidates.iterator();
		HistoryStatistics histTemp = null;
		while (it.hasNext()) {
			histTemp = (HistoryStatistics) it.next();
			if (histTemp != null) {
				if (histTemp.intervalLength != intervalLength) {
					return -1;
				}
			}
		}
		return intervalLength;
	}
	
}
