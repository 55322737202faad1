/*
 * Runs the selrolio programs on one shared set of serialized files that CrossList.main writes for
 * an eight-node graph split into fragments A and B. Each test checks what a program prints or
 * stores. GraphOne and GraphTwo run as separate JVMs in a chosen working folder.
 */
package selrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jobs.Jobs;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelrolioTest {

    // job 1: the files every other job here reads
    @BeforeClass
    public static void split() throws Exception {
        // @BeforeClass runs this once before any test, so every test reads the same out.ser,
        // A.ser, B.ser and other files from the working folder.
        Jobs.Run("8 8 8", () -> CrossList.main(null));
    }

    private static HashSet<String> Edges(CrossList[] p) {
        // Rows 1 to p[0].row are walked. Each p[i] heads a circular row list, so following right
        // until it returns to p[i] visits every edge leaving i, recorded as row->col.
        HashSet<String> edges = new HashSet<String>();
        for (int i = 1; i <= p[0].row; i++)
            for (CrossList e = p[i].right; e != p[i]; e = e.right)
                edges.add(e.row + "->" + e.col);
        return edges;
    }

    private static HashSet<String> Found(String regex, String text) {
        HashSet<String> found = new HashSet<String>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
            found.add(m.group());
        return found;
    }

    @Test
    public void crossListPutsEachEdgeInOneFragment() throws Exception {
        HashSet<String> all = Edges((CrossList[]) CrossList.readobject("out.ser"));
        assertEquals(new HashSet<String>(Arrays.asList("1->3", "1->2", "2->5", "3->2", "3->4", "4->5", "4->7", "8->6")), all);
        HashSet<String> a = Edges((CrossList[]) CrossList.readobject("A.ser"));
        HashSet<String> b = Edges((CrossList[]) CrossList.readobject("B.ser"));
        // The sizes add up to eight and the union equals all eight edges, so each edge sits in
        // exactly one fragment.
        assertEquals(8, a.size() + b.size());
        a.addAll(b);
        assertEquals(all, a);
    }

    @Test
    public void testShowsTheSplit() throws Exception {
        String out = Jobs.Run("", () -> selrolio.Test.main(null));
        assertTrue(out.startsWith("A:\n"));
        assertTrue(out.contains("Ai:" + CrossList.readobject("Ai.ser") + "\n"));
        assertTrue(out.contains("Bi:" + CrossList.readobject("Bi.ser") + "\n"));
    }

    @Test
    public void simulationOfTheCycle() throws Exception {
        String out = Jobs.Run("", () -> MySimulation.main(null));
        // The text between the first "1: " and the next line break must hold exactly 1, 3 and 5,
        // and likewise 2, 4 and 6 after "2: ".
        assertEquals(new HashSet<String>(Arrays.asList("1", "3", "5")), Found("\\d+", out.split("1: ")[1].split("\n")[0]));
        assertEquals(new HashSet<String>(Arrays.asList("2", "4", "6")), Found("\\d+", out.split("2: ")[1].split("\n")[0]));
    }

    @Test
    public void dGPMMatchesAcrossFragments() throws Exception {
        String out = Jobs.Run("", () -> dGPM.main(null));
        assertEquals(new HashSet<String>(Arrays.asList("{1=1}", "{1=3}", "{1=5}", "{1=7}", "{2=2}", "{2=4}", "{2=6}", "{2=8}")),
                Found("\\{\\d+=\\d+\\}", out));
    }

    @Test
    public void disReachOverTheFragments() throws Exception {
        // 8 reaches 6 over the direct edge 8->6, while 5 has no outgoing edge in out.ser and so
        // reaches nothing.
        assertTrue(Jobs.Run("8 6", () -> disReach.main(null)).endsWith("true\n"));
        assertTrue(Jobs.Run("5 1", () -> disReach.main(null)).endsWith("false\n"));
    }

    private static String Reach(File dir, String pair) throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        String cp = System.getProperty("java.class.path");
        // Each child process runs with this classpath and UTF-8 output, in dir, where it reads its
        // .ser files.
        Process two = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp", cp, "selrolio.GraphTwo").directory(dir).start();
        new BufferedReader(new InputStreamReader(two.getInputStream(), "UTF-8")).readLine();
        Process one = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp", cp, "selrolio.GraphOne").directory(dir).start();
        one.getOutputStream().write((pair + "\n").getBytes("UTF-8"));
        one.getOutputStream().flush();
        // Reading to the end waits for GraphOne to exit; GraphTwo must then exit with status 0.
        String out = new String(one.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(0, two.waitFor());
        return out;
    }

    @Test(timeout = 30000)
    public void graphOneAndTwoOverASocket() throws Exception {
        File here = new File(".");
        assertTrue(Reach(here, "8 6").endsWith("\n可达\n"));
        assertTrue(Reach(here, "5 1").endsWith("\n不可达\n"));
        // every edge in B: GraphTwo gives the answer, and GraphOne still ends with it
        File allInB = new File("allInB");
        allInB.mkdir();
        CrossList[] p = (CrossList[]) CrossList.readobject("out.ser");
        // other1 lists each node's children from out.ser and other2 is empty, matching a split
        // where A has no edges and B holds them all.
        HashMap<Integer, ArrayList<Integer>> other1 = new HashMap<Integer, ArrayList<Integer>>(), other2 = new HashMap<Integer, ArrayList<Integer>>();
        for (int i = 1; i <= 8; i++) {
            other1.put(i, new ArrayList<Integer>());
            other2.put(i, new ArrayList<Integer>());
            for (CrossList e = p[i].right; e != p[i]; e = e.right)
                other1.get(i).add(e.col);
        }
        CrossList.writeobject(CrossList.simpleInit(8, 8, 8), "allInB/A.ser");
        CrossList.writeobject(p, "allInB/B.ser");
        CrossList.writeobject(other1, "allInB/other1.ser");
        CrossList.writeobject(other2, "allInB/other2.ser");
        // 1 reaches 5 through 1->2->5; 8 has only 8->6, and 6 has no outgoing edge, so 1 is out of
        // reach.
        assertTrue(Reach(allInB, "1 5").endsWith("\n可达\n"));
        assertTrue(Reach(allInB, "8 1").endsWith("\n不可达\n"));
    }

    @Test
    public void myQueueDemo() throws Exception {
        assertEquals("true\n3\n移除队列头元素：147\n2\n4\n查看队列的头元素：258\n4\nfalse\n", Jobs.Run("", () -> MyQueue.main(null)));
    }

    @Test
    public void insertEdgeRefusesAnEdgeOutOfRange() throws Exception {
        CrossList[] p = CrossList.simpleInit(5, 5, 5);
        // The edge 8->6 is refused on a list from simpleInit(5, 5, 5): insertEdge prints its error
        // and adds nothing to the rows or to p[0].set.
        assertEquals("请输入正确的行号和列号！！！\n", Jobs.Run("", () -> CrossList.insertEdge(p, 8, 6)));
        assertTrue(Edges(p).isEmpty());
        assertTrue(p[0].set.isEmpty());
    }

    @Test
    public void bfsFollowsEdgesForwardOnly() {
        CrossList[] p = CrossList.simpleInit(4, 4, 3);
        CrossList.insertEdge(p, 1, 2);
        CrossList.insertEdge(p, 2, 3);
        // Only 1->2 and 2->3 exist, so 3 reaches nothing, and node 4, which has no edges, is never
        // reached.
        assertTrue(CrossList.BFS(p, 1, 3));
        assertFalse(CrossList.BFS(p, 3, 1));
        assertFalse(CrossList.BFS(p, 1, 4));
    }
}
