/*
 * Loads a Java-serialized object from a file and, for ReadGraph, casts it to Graph_2.
 */
package FileOpe;

import Graph.Graph_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ReadFile {

    // what WriteFile wrote, or null where it can't be read
    public Object read(String path){
        try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path))){
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            System.err.println("Error: " + e.getMessage());
            return null;
        }
    }

    public Graph_2 ReadGraph(String path){
        // A null from read casts to null; an object of another class throws ClassCastException
        // here.
        return (Graph_2)read(path);
    }
}
