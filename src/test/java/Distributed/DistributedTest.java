/*
 * Checks a client and a server that exchange hop subgraphs over a local socket. The client holds
 * part of a five-node chain and asks the server, which holds the whole chain, about its out nodes
 * that match a one-node pattern, then merges the replies. The other tests cover a peer that closes
 * early, a relay whose client leaves, and a port already taken.
 */
package Distributed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Graph.Graph_2;
import Graph.Node;
import Graph.SubGraph;
import org.junit.Test;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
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
        // Node 2 is marked as an out node by hand, keyed by its id and taken from the part's own
        // node set.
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
        // Port 0 lets the system pick a free port, which is read here and then released for the
        // server to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Server server = new Server(port, Chain(), 2);
        // The server runs as a daemon thread so that, still listening when the test ends, it
        // doesn't keep the JVM running.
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
            // Node 5 is three hops from 2, so 4->5 stays out and the merged part has the edges
            // 1->2, 2->3 and 3->4.
            assertEquals(3, part.GetEdgeSize());
        }
        // no out node matches the pattern: nothing to ask, and the client ends
        SubGraph part = Part();
        Client client = new Client("127.0.0.1", port, part, Pattern("C"), 2);
        client.GetSeeds();
        client.run();
        assertEquals(2, part.GetNodeSize());
    }

    @Test(timeout = 20000)
    public void endsWhenThePeerIsGone() throws Exception {
        try (ServerSocket peer = new ServerSocket(0)) {
            // a server that takes the request and closes without an answer
            new Thread(() -> {
                try (Socket s = peer.accept()) {
                    // The header is written and flushed before reading, since each side's
                    // ObjectInputStream constructor blocks until the other side's header arrives.
                    // Then one request is read and the socket is closed without an answer.
                    new ObjectOutputStream(s.getOutputStream()).flush();
                    new ObjectInputStream(s.getInputStream()).readObject();
                } catch (Exception e) {
                }
            }).start();
            Client client = new Client("127.0.0.1", peer.getLocalPort(), Part(), Pattern("B"), 2);
            client.GetSeeds();
            // run must return once the stream ends without an answer; the timeout fails the test
            // if it hangs instead.
            client.run();
            // a client that leaves: the relay ends and closes its socket
            Socket c = new Socket("127.0.0.1", peer.getLocalPort());
            Socket s = peer.accept();
            new ObjectOutputStream(c.getOutputStream()).flush();
            c.close();
            // The relay gets the server end only after the client has closed, and it must end and
            // close that socket within the ten-second join.
            ServerThread th = new ServerThread(s);
            th.start();
            th.join(10000);
            assertFalse(th.isAlive());
            assertTrue(s.isClosed());
        }
    }

    @Test(expected = UncheckedIOException.class)
    public void serverRefusesAPortInUse() throws Exception {
        try (ServerSocket busy = new ServerSocket(0)) {
            // Building the server must fail with UncheckedIOException while busy still holds the
            // port.
            new Server(busy.getLocalPort(), Chain(), 2);
        }
    }
}
