/*
 * Maps a monitor's tree path on this cluster node to its numeric ID in BC_MON_MONITORS. When no
 * row exists yet, it inserts one, taking the ID from a range reserved through IDAllocator, which
 * must be initialized first. After the first successful lookup, later calls for the same path
 * return the cached ID without a query.
 */
package com.sap.engine.library.monitor.history.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class MonitorRegistry {	
	private Connection conn;
	private String clusterNodeName;
	
	private PreparedStatement getIdPs;
	private PreparedStatement addMonPs;
	private IDRange range;
	
	/**
	 * Keyed by trimmed path; entries are never removed for the life of the registry.
	 */
	private HashMap cache = new HashMap();

	private static final String SQL_GET_MONITOR_ID =
						"SELECT ID FROM BC_MON_MONITORS " +											//$JL-SQL$
						"WHERE CLUSTER_NODE = ? AND TREE_PATH = ?";

	private static final String SQL_ADD_MONITOR =
						"INSERT INTO BC_MON_MONITORS (ID, CLUSTER_NODE, TREE_PATH, MONITOR_TYPE, UNIT) " + //$JL-SQL$ 
						"VALUES (?, ?, ?, ?, ?)";
	
	public MonitorRegistry(Connection conn, String clusterNodeName) throws SQLException {
		this.conn = conn;
		// Autocommit makes each inserted monitor row permanent as soon as it executes.
		this.conn.setAutoCommit(true);
		
		this.clusterNodeName = clusterNodeName;

		getIdPs = conn.prepareStatement(SQL_GET_MONITOR_ID);
		addMonPs = conn.prepareStatement(SQL_ADD_MONITOR);
				
		range = IDAllocator.instance().getRange("BC_MON_MONITORS");
	}

	public synchronized int getMonitorId(String nodePath, int nodeType, String nodeUnit) throws SQLException {
		int id = -1;
		
		// Trimming makes " a/b " and "a/b" the same monitor in both the cache and the query.
		String path = nodePath.trim();
		Integer cachedId = (Integer)cache.get(path);
		
		if (cachedId != null) 
			return cachedId.intValue();
		

		getIdPs.clearParameters();
			
		getIdPs.setString (1, clusterNodeName);
		getIdPs.setString (2, path);
		
		ResultSet rs = getIdPs.executeQuery();
		if (rs.next()) {
			id = rs.getInt(1);
		} else { 
			// nodeType and nodeUnit are used only for a new row; they are ignored for an existing
			// monitor.
			id = insertMonitor(path, nodeType, nodeUnit);
		}
		
		rs.close();

		cachedId = new Integer (id);
		cache.put(path, cachedId);

		return id;
	}
	
	private int insertMonitor(String path, int type, String unit) throws SQLException {
		int id = range.getNextId();
		try {
			addMonPs.clearParameters();
			
			addMonPs.setInt (1, id);
			addMonPs.setString (2, clusterNodeName);
			addMonPs.setString (3, path);
			addMonPs.setInt (4, type);
			// A null or empty unit is stored as SQL NULL.
			if (unit == null || unit.length() == 0) {
				addMonPs.setNull(5, Types.VARCHAR);
			} else {
				addMonPs.setString (5, unit);
			}
			
			addMonPs.execute();
		} catch (SQLException e) {
			Logger.error("Error inserting monitor [path: "+path+"] with id: "+id);
			// The rethrow skips caching in getMonitorId, so a later call tries the path again.
			throw e;
		}
		
		return id;
	}
	
	public synchronized void close () throws SQLException {
		conn.close();	
	}
}
