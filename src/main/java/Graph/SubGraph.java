/*
 * Extends Graph_2 with two id-keyed node maps, in-nodes and out-nodes, which this class only
 * stores and hands out by reference; Merges folds another subgraph's nodes and edges into this
 * one.
 */
package Graph;

import java.util.HashMap;
import java.util.HashSet;

public class SubGraph extends Graph_2 {
    private static final long serialVersionUID = 1L;
    private HashMap<Integer, Node> innodes = new HashMap<Integer, Node>();
    private HashMap<Integer, Node> outnodes = new HashMap<Integer, Node>();

    public SubGraph(){}

    public HashMap<Integer, Node> GetInNodes(){
        return this.innodes;
    }

    public HashMap<Integer, Node> GetOutNodes(){
        return this.outnodes;
    }

    public void SetInNodes(HashMap<Integer, Node> innodes){
        this.innodes = innodes;
    }

    public void SetOutNodes(HashMap<Integer, Node> outnodes){
        this.outnodes = outnodes;
    }

    // adds the other's nodes and edges, matching nodes by id
    public void Merges(SubGraph other){
        for(Node n : other.GetNodeSet().values())
            GetNodeSet().putIfAbsent(n.GetID(), n);
        for(Node n : other.GetNodeSet().values()){
            HashSet<Node> children = other.GetChildren(n);
            if(children != null)
                for(Node c : children)
                    InsEdge(n, c);
        }
    }
}
