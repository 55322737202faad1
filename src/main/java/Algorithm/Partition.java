/*
 * Splits a graph's nodes into random groups and writes each group to disk as an induced subgraph
 * with its boundary nodes marked. RandomPartition draws nodes without replacement into count sets.
 * ExportPartition takes those sets and writes one .sub file per set. It also writes a .map file
 * from each node to its 1-based part number, and a .g file holding the whole graph.
 */
package Algorithm;

import FileOpe.WriteFile;

import Graph.Graph_2;
import Graph.Node;
import Graph.SubGraph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

public class Partition {

    /**
     * Each pass picks a uniformly random remaining node, moves it into the current set, and stops
     * after size+1 nodes or when no nodes remain. count must be positive, since zero makes the
     * division throw ArithmeticException.
     */
    public Vector<HashSet<Node>> RandomPartition(Graph_2 g, int count){
        Vector<HashSet<Node>> res = new Vector<HashSet<Node>>();
        LinkedList<Node> allnodes = new LinkedList<Node>();
        allnodes.addAll(g.GetNodeSet().values());
        int size = allnodes.size()/count;
        for(int i = 0; i < count; i++){
            HashSet<Node> set = new HashSet<Node>();
            int j = 0;
            while(!allnodes.isEmpty()){
                int pos = (int)(Math.random() * allnodes.size());
                Node node = allnodes.get(pos);
                set.add(node);
                allnodes.remove(node);
                // j is incremented after the node is added, so a set can take size+1 nodes. With
                // 10 nodes and count 2, size is 5: the first set gets 6 nodes and the second gets
                // the remaining 4. Later sets can come out smaller or empty.
                if(++j > size) break;
            }
            res.add(set);
        }
        return res;
    }

    /**
     * Parts are numbered from 1 in iteration order, and that number goes both into the .sub file
     * name and into the location map. filePath is prefixed as is, so it must end with a separator.
     */
    public void ExportPartition(Graph_2 graph, Vector<HashSet<Node>> res, String filePath){
        WriteFile wf = new WriteFile();
        HashMap<Node, Integer> location = new HashMap<Node, Integer>();
        int i = 1;
        for(HashSet<Node> part : res) {
            double start = System.currentTimeMillis();
            SubGraph par = graph.GenInducedSubGraph(part);
            double end = System.currentTimeMillis();
            System.out.println("induced graph time: " + (end - start));
            HashMap<Integer, Node> innodes = new HashMap<Integer, Node>();
            HashMap<Integer, Node> outnodes = new HashMap<Integer, Node>();
            // A node with a child outside the part is recorded in innodes, and a node with a
            // parent outside the part is recorded in outnodes. A node can land in both maps.
            for(Node n : part) {
                HashSet<Node> child = graph.GetChildren(n);
                HashSet<Node> parent = graph.GetParents(n);
                if(child != null) {
                    child.removeAll(part);
                    if(!child.isEmpty()) {
                        innodes.put(n.GetID(), n);
                        System.out.println("in : " + n.GetID());
                    }
                }
                if(parent != null) {
                    parent.removeAll(part);
                    if(!parent.isEmpty()) {
                        outnodes.put(n.GetID(), n);
                        System.out.println("out : " + n.GetID());
                    }
                }
            }
            par.SetInNodes(innodes);
            par.SetOutNodes(outnodes);
            par.Display();
            // The name carries the subgraph's node count, edge count and part number, for example
            // G-6-9-1.sub.
            wf.WriteSubGraph(filePath + "G-" + par.GetNodeSize() + "-" + par.GetEdgeSize() + "-" + i + ".sub", par);
            for(Node n : part) {
                location.put(n, i);
            }
            i++;
        }
        wf.writeobject(filePath + "G-" + graph.GetNodeSize() + "-" + graph.GetEdgeSize() + ".map", location);
        wf.WriteGraph(filePath + "G-" + graph.GetNodeSize() + "-" + graph.GetEdgeSize() + ".g", graph);
    }

    /**
     * Demo run on a random graph with 10 nodes and 20 edges, split into 2 parts, with the elapsed
     * milliseconds of each phase printed.
     */
    public static void main(String[] args){
        Partition par = new Partition();
        Graph_2 g = new Graph_2();
        int vsize = 10;
        int esize = 20;
        g.RanGraphGen(vsize, esize);
        g.Display();

        String filePath = "D://Data//Random//";

        double s1 = System.currentTimeMillis();
        Vector<HashSet<Node>> res = par.RandomPartition(g, 2);
        double s2 = System.currentTimeMillis();
        System.out.println("time 1 : " + (s2 - s1));
        par.ExportPartition(g, res, filePath);
        double s3 = System.currentTimeMillis();
        System.out.println("time 2 : " + (s3 - s2));
    }
}
