/*
 * Serializes a graph, subgraph or any object to a file path, overwriting it; failures only print
 * to standard error.
 */
package FileOpe;

import Graph.Graph_2;
import Graph.SubGraph;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class WriteFile {

    public void WriteSubGraph(String path, SubGraph g){
        writeobject(path, g);
    }

    public void WriteGraph(String path, Graph_2 g){
        writeobject(path, g);
    }

    public void writeobject(String path, Object o){
        try(ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))){
            // An object that cannot be serialized throws NotSerializableException, an IOException,
            // so it is printed too.
            oos.writeObject(o);
        } catch (IOException e) {
            System.err.println("Error: " + e.getMessage());
        }
    }
}
