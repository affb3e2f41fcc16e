/*
 * Persists monitor aggregates into BC_MON_AGREGATES and deletes the ones older than each
 * interval's retention period. storeAgregate places values in a bounded WriterQueue; DBWriterJob
 * waits on it and drains it through writeQueued into writeAgregate. That method filters
 * out-of-range values, takes IDs from an IDRange reserved through IDAllocator, and adds rows to
 * the insert batch. Almost every method that touches conn, psInsert, psDelete or flushCount is
 * synchronized on the writer, so queue draining, batch execution, deletes and reconnects run one
 * at a time. IDAllocator must be initialized first; otherwise construction fails with
 * HistoryPersistenceException.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedList;

import javax.sql.DataSource;

/**
 * storeAgregate queues aggregates, and a background thread writes them through one connection with
 * autocommit off, in batches of up to FLUSH_AMOUNT rows. flush also writes what is still queued,
 * and close stops the thread.
 */
public class DBAgregationWriter implements AgregationWriter {
	private static final String TABLE = "BC_MON_AGREGATES";
	
	/**
	 * Set by disable once the writer job has given up; storeAgregate and writeAgregate then return
	 * at once.
	 */
	private boolean disabled = false;
	
	private DataSource ds;
	private Connection conn;
	private PreparedStatement psInsert;
	private PreparedStatement psDelete;
	/**
	 * Supplies the ID column of each inserted row.
	 */
	private IDRange range;
	/**
	 * Number of rows added to the insert batch since it was last executed.
	 */
	private int flushCount;
	
	private static final int FLUSH_AMOUNT = 500;
	
	private static final String SQL_INSERT_AGREGATE = 
			"INSERT INTO "+TABLE+" (ID, MONITOR_ID, START_TIME, AGR_INTERVAL, AVG_VALUE, STD_DEVIATION, " +		//$JL-SQL$
									"MIN_VALUE, MAX_VALUE, COUNTS) " +										
									"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";	

	private static final String SQL_DELETE_AGREGATES = 
			"DELETE FROM "+TABLE+" WHERE AGR_INTERVAL = ? AND START_TIME < ?";								//$JL-SQL$

	/**
	 * writeAgregate rejects rows whose positive minimum is below MIN_OPENSQL_DOUBLE or whose
	 * absolute maximum is above MAX_OPENSQL_DOUBLE.
	 */
	private static final double MIN_OPENSQL_DOUBLE = 1.0E-64d;
	private static final double MAX_OPENSQL_DOUBLE = 9.90E+62d;
	
	/*
	 * Writer queue.
	 */
	private class WriterQueue {
		private int limit;
		private LinkedList list;
		
		/**
		 * 1000 * 60 * 2 ms is 120000 ms, so the wait lasts two minutes.
		 */
		private final long DEQUEUE_TIMEOUT = 1000*60*2;
		
		public WriterQueue(int limit) {
			this.limit = limit;
			list = new LinkedList();
		}

		public synchronized boolean enqueue(Object value) {
			// A full queue drops the value with a warning, but still notifies so the waiting
			// writer drains it.
			if (list.size() >= limit) {
				Logger.warning("Monitor aggregation overflow. Value skipped");			
				notify();
				return false;
			}
			list.addLast(value);
			notify();
			return true;
		}
		
		/**
		 * Returns the first value and leaves it queued for writeQueued, or null when nothing
		 * arrives within DEQUEUE_TIMEOUT (2 minutes) or the wait is interrupted. The writer job
		 * treats null as a timeout and keeps looping until close.
		 */
		public synchronized Object dequeue() {
			if (list.size() > 0) {
				return list.getFirst();
			} else {
				try {				
					// The wait releases the lock, so enqueue can add a value, and its notify ends
					// the wait early.
					wait(DEQUEUE_TIMEOUT);
				} catch (InterruptedException ex) {
					return null;
				}
				synchronized (this) {
					if (list.size() > 0)
						return list.getFirst();
					else
						return null;
				}
			}
		}
		
		/**
		 * Unlike dequeue, this removes the entry; writeQueued uses it to take values.
		 */
		public synchronized Object poll() {
			return list.isEmpty() ? null : list.removeFirst();
		}
		
		public synchronized void clear() {
			list.clear();
		}
	}
	
	/*
	 * Database writer job
	 */
	private class DBWriterJob implements Runnable {
		/**
		 * Errors are counted over the life of the job and never reset, so the sixth failure stops
		 * it.
		 */
		final int MAX_ERRORS = 5;
		boolean running = true;
		
		public void run() {
			MonitorAgregation agreg = null;
			int errors = 0;
			
			Logger.log("Monitoring history database writer started");
			while (running) {
				// dequeue only peeks; the entries are removed by writeQueued.
				agreg = (MonitorAgregation)queue.dequeue();
				try {
					if (agreg != null) {
						writeQueued();
					} else {
						Logger.log("Timeout waiting for dequeue");
					}
				} catch (SQLException e) {
					Logger.log(e);
					errors++;
					if (errors > MAX_ERRORS) {
						Logger.error("Too many reconnection attempts. Database access unavailable");
						// With the writer disabled and the queue cleared, later storeAgregate
						// calls return without queueing.
						disable();
						queue.clear();
						running = false;
					}
				}
			}
			Logger.warning("Monitoring history database writer had stopped");
		}
	}
	
	private WriterQueue queue = new WriterQueue(1000);
	
	private DBWriterJob writerJob;
	private Thread writerThread;

	public DBAgregationWriter (DataSource ds) throws HistoryPersistenceException {
		try {
			this.ds = ds;
			conn = ds.getConnection();
			conn.setAutoCommit(false);

			psInsert = conn.prepareStatement(SQL_INSERT_AGREGATE);
			psDelete = conn.prepareStatement(SQL_DELETE_AGREGATES);
			range = IDAllocator.instance().getRange(TABLE);
			
			// writerJob is still null in the constructor, so each new writer starts its own
			// thread.
			if (writerJob == null || !writerJob.running) {
				writerJob = new DBWriterJob(); 
				writerThread = new Thread(writerJob);
				// As a daemon, the writer thread does not keep the JVM running.
				writerThread.setDaemon(true);
				writerThread.start();
			}
		} catch (SQLException sqex) {
			try {
				// Stops a thread started before the failure and closes the connection.
				this.close();
			} catch (SQLException ex) {
				Logger.log(ex);
			}
			throw new HistoryPersistenceException(sqex);
		}
	}
	
	public boolean isEnabled () {
		return !disabled;
	}
	
	public void disable() {
		disabled = true;
		Logger.error("Monitoring history database writer disabled");
	}
	
	public synchronized void storeAgregate (int monitorId, long time, int interval, double avgVal, 
											double stdev, double minVal, double maxVal, int counts) throws SQLException {
		if (disabled) return;

		MonitorAgregation agreg = new MonitorAgregation (monitorId, interval);
		agreg.setStartTimestamp(time);
		agreg.setAvgerage (avgVal);
		agreg.setStandardDeviation (stdev);
		agreg.setMinimum (minVal);
		agreg.setMaximum (maxVal);
		agreg.setMeasurementCounts (counts);
		
		// The enqueue result is ignored, so a value dropped on overflow is only reported by the
		// queue's warning.
		queue.enqueue(agreg);
	}
	
	public synchronized void writeAgregate (MonitorAgregation agreg) throws SQLException {
		if (disabled) return;
		
		// values outside the OpenSQL double range are skipped
		double minVal, maxVal;
		
		minVal = agreg.getMinimum().getValue();
		maxVal = agreg.getMaximum().getValue();
		
		// Example: a min of 1.0E-70 is skipped, a min of 0 or -1.0E-70 passes, and a max of
		// -1.0E63 is skipped because its absolute value is compared.
		if ((minVal > 0 && Math.abs(minVal) < MIN_OPENSQL_DOUBLE) || 
			(Math.abs(maxVal) > MAX_OPENSQL_DOUBLE)) {
			
			Logger.warning("Aggregation value outside OpenSQL limits. Aggregation skipped! [min: "+minVal+"; max: "+maxVal+"]");
			return;
		}
		
		psInsert.setInt(1, range.getNextId());
		psInsert.setInt(2, agreg.getMonitorId());
		psInsert.setLong(3, agreg.getStartTimestamp());
		psInsert.setInt(4, agreg.getInterval());
		psInsert.setDouble (5, agreg.getAverage());
		psInsert.setDouble (6, agreg.getStandardDeviation());
		
		psInsert.setDouble (7, minVal);
		psInsert.setDouble (8, maxVal);
		psInsert.setInt (9, agreg.getMeasurementCounts());
		
		// The row reaches the database only when the batch is executed and committed.
		executeInsert ();
	}

	/*
	 * Takes the queued aggregates and writes them, so none is taken without being written.
	 */
	private synchronized void writeQueued () throws SQLException {
		// At 500 rows, executeInsert calls flush, which re-enters writeQueued and drains the rest
		// before executing the batch.
		for (Object agreg = queue.poll(); agreg != null; agreg = queue.poll()) {
			writeAgregate((MonitorAgregation)agreg);
		}
	}

	private synchronized void executeInsert () throws SQLException {
		psInsert.addBatch();
		flushCount++;
		if (flushCount >= FLUSH_AMOUNT) {
			flush();
		}		
	}
	
	public synchronized void deleteAgregations(int[] intervals, long[] persistencePeriods, long timestamp ) throws SQLException {
		// Pending inserts are committed first. Each interval's cutoff is timestamp minus its
		// period: timestamp 10000 with period 3000 deletes rows of that interval starting before
		// 7000.
		flush();
		
		int count = intervals.length;
		
		// intervals and persistencePeriods are read pairwise by index.
		for (int i = 0; i < count; i++) {
			deleteAgregations (intervals[i], timestamp - persistencePeriods[i]);
		}
		// All the deletes of this call are committed together.
		commit();
	}

	private synchronized void deleteAgregations (int interval, long timestamp) throws SQLException {
		psDelete.clearParameters();
		psDelete.setInt(1, interval);
		psDelete.setLong(2, timestamp);
		
		psDelete.execute();
	}
	
	
	/**
	 * Writes the queued aggregates and executes all SQL statements added to the batch.
	 */
	public synchronized void flush() throws SQLException {
		writeQueued();
		// With nothing batched, neither executeBatch nor commit runs.
		if (flushCount > 0) {
			psInsert.executeBatch();
			commit();			
			// The counter is reset only after a successful commit.
			flushCount = 0;
		}
	}
	
	/**
	 * Commits connection.
	 */
	public synchronized void commit() throws SQLException {
		conn.commit();
	}
	

	public synchronized PreparedStatement getPreparedStmt(String sql) throws SQLException {
		// Reopen the connection before preparing the statement, and prepare the writer's own
		// statements on it again; the writer thread keeps running
		conn.close();
		
		conn = ds.getConnection();
		conn.setAutoCommit(false);
		psInsert = conn.prepareStatement(SQL_INSERT_AGREGATE);
		psDelete = conn.prepareStatement(SQL_DELETE_AGREGATES);
								
		// The returned statement runs on the writer's connection with autocommit off, so its
		// changes wait for the writer's next commit.
		return conn.prepareStatement(sql);
	}
	
	/**
	 * Stops the writer thread and closes the connection.
	 */
	public synchronized void close() throws SQLException {
		if (writerJob != null) {
			// The interrupt wakes a waiting dequeue, which returns null, and the loop then sees
			// running is false and ends.
			writerJob.running = false;
			writerThread.interrupt();
		}
		if (conn != null) 
			conn.close();		
	}	
	
}
