/*
 * Reads a serialized SubGraph from a file, prints it, and lists the IDs of its in and out boundary
 * nodes.
 */
package Algorithm;

import FileOpe.ReadFile;

import Graph.Node;
import Graph.SubGraph;

public class test {

    public static void main(String[] args){
        ReadFile rf = new ReadFile();
        String path = "D://Data//Random//G1.g";
        // The cast requires that the file holds a SubGraph object.
        SubGraph g = (SubGraph)rf.read(path);
        g.Display();
        for(Node iv : g.GetInNodes().values())
            System.out.println("in node: " + iv.GetID());
        for(Node ov : g.GetOutNodes().values())
            System.out.println("out node: " + ov.GetID());
    }
}
