/*
 * Runs the partitioning program, which must write a 10-node, 20-edge graph, its node map and two
 * part files into a fixed folder. It then checks each part's in and out nodes against the graph,
 * and checks test's listing of one part. The other tests check induced subgraphs, hop subgraphs
 * and merging on a small hand-built ring.
 */
package Algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import FileOpe.ReadFile;
import Graph.Graph_2;
import Graph.Node;
import Graph.SubGraph;
import jobs.Jobs;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class PartitionTest {

    @Test
    public void partitionWritesTheGraphAndItsPartsAndTestShowsAPart() throws Exception {
        File dir = new File("D:/Data/Random");
        dir.mkdirs();
        for (File f : dir.listFiles())
            f.delete();
        Partition.main(null);

        ReadFile rf = new ReadFile();
        Graph_2 g = rf.ReadGraph("D:/Data/Random/G-10-20.g");
        assertEquals(10, g.GetNodeSize());
        assertEquals(20, g.GetEdgeSize());
        assertEquals(10, ((HashMap<?, ?>) rf.read("D:/Data/Random/G-10-20.map")).size());
        // There must be two parts, and their sizes must add up to the graph's ten nodes, which is
        // checked after the loop.
        File[] subs = dir.listFiles((d, name) -> name.endsWith(".sub"));
        assertEquals(2, subs.length);
        int nodes = 0;
        for (File f : subs) {
            SubGraph sub = (SubGraph) rf.read(f.getPath());
            nodes += sub.GetNodeSize();
            // in: an edge leaves the part; out: an edge comes into it
            for (Node n : g.GetNodeSet().values()) {
                if (!sub.GetNodeSet().containsKey(n.GetID()))
                    continue;
                // Leaves is true when some child (here) or some parent (next line) lies outside
                // the part. So a node must be an in node exactly when it has such a child, and an
                // out node exactly when it has such a parent.
                assertEquals(Leaves(g.GetChildren(n), sub), sub.GetInNodes().containsKey(n.GetID()));
                assertEquals(Leaves(g.GetParents(n), sub), sub.GetOutNodes().containsKey(n.GetID()));
            }
        }
        assertEquals(10, nodes);

        SubGraph first = (SubGraph) rf.read(subs[0].getPath());
        // G1.g, a copy of the first part, is placed beside the other files before test.main runs,
        // and the output is then checked node by node against that part.
        Files.copy(subs[0].toPath(), new File(dir, "G1.g").toPath(), StandardCopyOption.REPLACE_EXISTING);
        String out = Jobs.Run("", () -> test.main(null));
        for (Node n : first.GetNodeSet().values()) {
            assertTrue(out.contains("node " + n.GetID() + " : " + n.GetAttribute()));
            // The newline after the id keeps an id such as 1 from matching the start of a longer
            // id such as 10.
            assertEquals(first.GetInNodes().containsKey(n.GetID()), out.contains("in node: " + n.GetID() + "\n"));
            assertEquals(first.GetOutNodes().containsKey(n.GetID()), out.contains("out node: " + n.GetID() + "\n"));
        }
    }

    private boolean Leaves(HashSet<Node> neighbours, SubGraph sub) {
        if (neighbours != null)
            for (Node m : neighbours)
                if (!sub.GetNodeSet().containsKey(m.GetID()))
                    return true;
        return false;
    }

    // 1->2->3->4, 4->1, 5 alone
    private Graph_2 Ring() {
        Graph_2 g = new Graph_2();
        for (int i = 1; i <= 5; i++)
            g.InsNode(new Node(i, "A", null, null));
        HashMap<Integer, Node> v = g.GetNodeSet();
        // i % 4 + 1 closes the ring: i = 4 gives 1, so the edges are 1->2, 2->3, 3->4 and 4->1.
        for (int i = 1; i <= 4; i++)
            g.InsEdge(v.get(i), v.get(i % 4 + 1));
        return g;
    }

    @Test
    public void inducedAndHopSubgraphsKeepOnlyTheirEdges() {
        Graph_2 g = Ring();
        HashMap<Integer, Node> v = g.GetNodeSet();
        // Only 1->2 and 4->1 have both ends in {1, 2, 4}, and node 2 keeps no child set because
        // its one child, 3, is left out.
        SubGraph sub = g.GenInducedSubGraph(new HashSet<Node>(Arrays.asList(v.get(1), v.get(2), v.get(4))));
        assertEquals(3, sub.GetNodeSize());
        assertEquals(2, sub.GetEdgeSize());
        assertNull(sub.GetChildren(v.get(2)));

        // the caller's set: removing from it leaves the graph as it was
        g.GetChildren(v.get(1)).clear();
        assertEquals(4, g.GetEdgeSize());
        assertFalse(g.GetChildren(v.get(1)).isEmpty());

        // a copy of node 1, one hop either way: 4, 1, 2
        SubGraph hop = g.Gen_d_Hop_Induced_SubGraph(new Node(1, "A", null, null), 1);
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 4)), hop.GetNodeSet().keySet());
        assertEquals(2, hop.GetEdgeSize());
        // Two hops reach 3 through 2 and through 4, which brings in all four ring edges.
        assertEquals(4, g.Gen_d_Hop_Induced_SubGraph(v.get(1), 2).GetEdgeSize());
    }

    @Test
    public void mergesMatchesNodesById() {
        Graph_2 g = Ring();
        SubGraph a = g.Gen_d_Hop_Induced_SubGraph(new Node(1, "A", null, null), 1);
        Graph_2 copy = Ring();
        SubGraph b = copy.Gen_d_Hop_Induced_SubGraph(copy.GetNodeSet().get(3), 1);
        // {4, 1, 2} and {2, 3, 4} come from separately built rings and merge by id to {1, 2, 3,
        // 4}, with 4->1 and 1->2 from a and 2->3 and 3->4 from b; the last check needs b's edge to
        // link a's own nodes.
        a.Merges(b);
        assertEquals(4, a.GetNodeSize());
        assertEquals(4, a.GetEdgeSize());
        assertTrue(a.GetChildren(a.GetNodeSet().get(2)).contains(a.GetNodeSet().get(3)));
    }
}
