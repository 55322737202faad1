/*
 * Holds a directed graph of labelled nodes keyed by id, with each edge stored twice, in a child
 * map and a parent map, so neighbours are found either way. Neighbour queries turn ids back into
 * nodes through the node map. RanGraphGen fills the graph randomly, and GenInducedSubGraph copies
 * a node set with the edges among it, which the d-hop method feeds with every node within d steps
 * in either direction.
 */
package Graph;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class Graph_2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private HashMap<Integer, Node> nodes = new HashMap<Integer, Node>();
    // edges by node id, both ways
    private HashMap<Integer, HashSet<Integer>> children = new HashMap<Integer, HashSet<Integer>>();
    private HashMap<Integer, HashSet<Integer>> parents = new HashMap<Integer, HashSet<Integer>>();
    private int edgesize = 0;

    public Graph_2(){}

    public HashMap<Integer, Node> GetNodeSet(){
        return this.nodes;
    }

    public void InsNode(Node n){
        nodes.put(n.GetID(), n);
    }

    public void InsEdge(Node from, Node to){
        // Set.add is false for a repeated edge, so duplicates leave the parent map and edge count
        // unchanged.
        if(children.computeIfAbsent(from.GetID(), k -> new HashSet<Integer>()).add(to.GetID())){
            parents.computeIfAbsent(to.GetID(), k -> new HashSet<Integer>()).add(from.GetID());
            edgesize++;
        }
    }

    public HashSet<Node> GetChildren(Node n){
        return ToNodes(children.get(n.GetID()));
    }

    public HashSet<Node> GetParents(Node n){
        return ToNodes(parents.get(n.GetID()));
    }

    // a new set of this graph's nodes, or null where there are none
    private HashSet<Node> ToNodes(HashSet<Integer> ids){
        if(ids == null || ids.isEmpty())
            return null;
        HashSet<Node> set = new HashSet<Node>();
        for(int id : ids)
            set.add(nodes.get(id));
        return set;
    }

    public int GetNodeSize(){
        return nodes.size();
    }

    public int GetEdgeSize(){
        return edgesize;
    }

    public Graph_2 RanGraphGen(int vsize, int esize){
        String[] labels = {"A", "B", "C"};
        Random rand = new Random();
        for(int i = 1; i <= vsize; i++)
            InsNode(new Node(i, labels[rand.nextInt(labels.length)], null, null));
        // Self-pairs and repeated picks add nothing, so the loop runs until esize distinct edges
        // exist; esize must not exceed vsize*(vsize-1), e.g. 6 for vsize 3.
        while(edgesize < esize){
            int from = rand.nextInt(vsize) + 1;
            int to = rand.nextInt(vsize) + 1;
            if(from != to)
                InsEdge(nodes.get(from), nodes.get(to));
        }
        return this;
    }

    public void Display(){
        for(Node n : nodes.values())
            System.out.println("node " + n.GetID() + " : " + n.GetAttribute());
        for(int from : children.keySet())
            for(int to : children.get(from))
                System.out.println("edge " + from + " -> " + to);
    }

    public SubGraph GenInducedSubGraph(HashSet<Node> set){
        SubGraph sub = new SubGraph();
        for(Node n : set)
            sub.InsNode(n);
        // Only edges with both ends in the set are copied; scanning children alone suffices since
        // each edge has one tail.
        for(Node n : set){
            HashSet<Integer> ids = children.get(n.GetID());
            if(ids == null)
                continue;
            for(int id : ids)
                if(sub.GetNodeSet().containsKey(id))
                    sub.InsEdge(n, nodes.get(id));
        }
        return sub;
    }

    // v may be a copy of this graph's node: it is found by id
    public SubGraph Gen_d_Hop_Induced_SubGraph(Node v, int d){
        HashSet<Integer> ids = new HashSet<Integer>();
        HashSet<Integer> frontier = new HashSet<Integer>();
        if(nodes.containsKey(v.GetID()))
            frontier.add(v.GetID());
        ids.addAll(frontier);
        // Each round adds the nodes one hop further, ignoring direction: with edges 1->2 and 3->2,
        // d=1 from node 1 gives {1,2} and d=2 adds 3.
        for(int i = 0; i < d; i++){
            HashSet<Integer> next = new HashSet<Integer>();
            for(int id : frontier){
                next.addAll(children.getOrDefault(id, new HashSet<Integer>()));
                next.addAll(parents.getOrDefault(id, new HashSet<Integer>()));
            }
            // Dropping seen ids keeps each node out of later frontiers, so none is expanded twice.
            next.removeAll(ids);
            ids.addAll(next);
            frontier = next;
        }
        HashSet<Node> set = new HashSet<Node>();
        for(int id : ids)
            set.add(nodes.get(id));
        return GenInducedSubGraph(set);
    }
}
