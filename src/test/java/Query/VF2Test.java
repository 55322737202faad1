/*
 * Checks VF2 through the printed output of two demo programs. It also matches a two-node pattern
 * against two-node data graphs that differ in a label or a back edge.
 */
package Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Graph.Graph_2;
import Graph.Node;
import jobs.Jobs;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class VF2Test {

    @Test
    public void executorPrintsEveryMatch() throws Exception {
        String out = Jobs.Run("", () -> executor.main(null));
        // Matches may come in any order, so the printed lines, each a list of pattern->data pairs,
        // are compared as sets.
        assertEquals(new HashSet<String>(Arrays.asList("1->1 2->2 3->4", "1->2 2->3 3->5")),
                new HashSet<String>(Arrays.asList(out.trim().split("\n"))));
    }

    @Test
    public void functionKeepsTheNodesThatCanMatch() throws Exception {
        assertEquals("2\n3\n", Jobs.Run("", () -> function.main(null)));
    }

    // pattern A->B against data 1->2 with the given labels, and an edge back 2->1 in either graph
    private boolean Matches(String label2, boolean backInPattern, boolean backInData) {
        Graph_2 q = Pair("B", backInPattern), g = Pair(label2, backInData);
        return new VF2(g, q).CallMatch_II(q.GetNodeSet().get(1), g.GetNodeSet().get(1));
    }

    private Graph_2 Pair(String label2, boolean back) {
        Graph_2 gr = new Graph_2();
        Node a = new Node(1, "A", null, null), b = new Node(2, label2, null, null);
        gr.InsNode(a);
        gr.InsNode(b);
        gr.InsEdge(a, b);
        if (back)
            gr.InsEdge(b, a);
        return gr;
    }

    @Test
    public void pairsNeedEqualLabelsAndTheSameEdges() {
        assertTrue(Matches("B", false, false));
        assertTrue(Matches("B", true, true));
        assertFalse(Matches("A", false, false));
        // An edge in one graph alone fails either way, since Feasible needs each edge between a
        // new pair and the matched nodes to be present in both graphs or in neither.
        assertFalse(Matches("B", true, false));
        assertFalse(Matches("B", false, true));
    }
}
