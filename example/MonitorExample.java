/*
 * Builds a small tree of a root, a Server node and three attribute nodes, then prints each node's
 * path and status colour and the whole tree as XML. Each node is added to its parent before
 * setPath is called, because setPath builds the path from the parent's path.
 */
import com.sap.engine.library.monitor.IMonitorNode;
import com.sap.engine.library.monitor.MonitorThresholds;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;
import com.sap.engine.library.monitor.impl0.IntegerMonitorNode;
import com.sap.engine.library.monitor.impl0.PoolMonitorNode;
import com.sap.engine.library.monitor.impl0.SimpleMonitorNode;
import com.sap.engine.library.monitor.impl0.StateMonitorNode;

/**
 * Builds a small monitor tree under the root instance, sets thresholds and values and prints each
 * node's colour (0 unset, 1 green, 2 yellow, 3 red) and the tree as XML.
 */
public class MonitorExample {

  public static void main(String[] args) throws Exception {
    IMonitorNode root = AbstractMonitorNode.getRootInstance();
    root.setPath();

    SimpleMonitorNode server = new SimpleMonitorNode("Server");
    root.addSubNode(server);
    server.setPath();

    // higher is worse: green below 70, yellow from 80, red above 95
    IntegerMonitorNode threads = new IntegerMonitorNode("Threads");
    server.addSubNode(threads);
    threads.setPath();
    // Direction 1 means higher is worse. The thresholds come in this order: green-to-yellow 80,
    // yellow-to-red 95, red-to-yellow 90 and yellow-to-green 70. The value 85 below lies between
    // the two upward thresholds.
    threads.setThresholds(new MonitorThresholds(1, 80, 95, 90, 70));
    threads.setValue(85);

    // usage in percent, red above 90
    PoolMonitorNode connections = new PoolMonitorNode("Connections");
    server.addSubNode(connections);
    connections.setPath();
    connections.setThresholds(new MonitorThresholds(1, 60, 90, 80, 50));
    connections.setMaxPoolSize(20);
    connections.setCurrentPoolSize(20);
    // 19 used objects out of a current and maximum size of 20 is 95 percent, which is above the
    // yellow-to-red threshold of 90.
    connections.setNumberOfCurrentUsedObjects(19);

    StateMonitorNode state = new StateMonitorNode("State");
    server.addSubNode(state);
    state.setPath();
    state.setGreenStates(new String[] {"running"});
    state.setRedStates(new String[] {"stopped"});
    state.setState("running");

    IMonitorNode[] nodes = {root, server, threads, connections, state};
    for (int i = 0; i < nodes.length; i++)
      System.out.println(nodes[i].getPath() + ": colour " + nodes[i].getStatusColor());
    System.out.println(root.toXml());
  }
}
