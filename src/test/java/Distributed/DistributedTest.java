package Distributed;

import static org.junit.Assert.assertEquals;

import Graph.Graph_2;
import Graph.Node;
import Graph.SubGraph;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DistributedTest {

    // 1A->2B->3A->4B->5A
    private Graph_2 Chain() {
        Graph_2 g = new Graph_2();
        for (int i = 1; i <= 5; i++)
            g.InsNode(new Node(i, i % 2 == 1 ? "A" : "B", null, null));
        for (int i = 1; i < 5; i++)
            g.InsEdge(g.GetNodeSet().get(i), g.GetNodeSet().get(i + 1));
        return g;
    }

    // the part {1, 2} of a chain, 2 its out node
    private SubGraph Part() {
        Graph_2 g = Chain();
        HashMap<Integer, Node> v = g.GetNodeSet();
        SubGraph part = g.GenInducedSubGraph(new HashSet<Node>(Arrays.asList(v.get(1), v.get(2))));
        part.GetOutNodes().put(2, part.GetNodeSet().get(2));
        return part;
    }

    private Graph_2 Pattern(String label) {
        Graph_2 q = new Graph_2();
        q.InsNode(new Node(1, label, null, null));
        return q;
    }

    @Test(timeout = 20000)
    public void clientMergesTheServersHopSubgraphs() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Server server = new Server(port, Chain(), 2);
        server.setDaemon(true);
        server.start();
        // the server listens again after each client's closing bag
        for (int i = 0; i < 2; i++) {
            SubGraph part = Part();
            Client client = new Client("127.0.0.1", port, part, Pattern("B"), 2);
            client.GetSeeds();
            client.run();
            // two hops from 2, either way: 1, 3 and 4
            assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4)), part.GetNodeSet().keySet());
            assertEquals(3, part.GetEdgeSize());
        }
        // no out node matches the pattern: nothing to ask, and the client ends
        SubGraph part = Part();
        Client client = new Client("127.0.0.1", port, part, Pattern("C"), 2);
        client.GetSeeds();
        client.run();
        assertEquals(2, part.GetNodeSize());
    }
}
