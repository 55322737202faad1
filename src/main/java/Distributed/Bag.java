/*
 * Serializable message exchanged over object streams between Client and the server threads. A
 * request carries a node set, a random value and the requestor address, and the reply is the same
 * bag with a SubGraph attached.
 */
package Distributed;

import Graph.Node;
import Graph.SubGraph;

import java.io.Serializable;
import java.util.HashSet;

public class Bag implements Serializable {
    private static final long serialVersionUID = -1596642234072096513L;
    private HashSet<Node> vset = null;
    private SubGraph sub = null;
    /**
     * Client and ServerThreadTest treat 0.0 as the end-of-session marker, so request bags carry a
     * Math.random() value instead.
     */
    private double ran = 0;
    private String requestor = null;
    /**
     * ServerThread routes a bag toward the owning address while this is null, and back to the
     * requestor once it is set.
     */
    private String responser = null;

    public Bag(){}

    public void SetVset(HashSet<Node> vset){
        this.vset = vset;
    }

    public void SetSubGraph(SubGraph sub){
        this.sub = sub;
    }

    public void SetRandom(double ran){
        this.ran = ran;
    }

    public void SetRequestor(String requestor){
        this.requestor = requestor;
    }

    public void SetResponser(String responser){
        this.responser = responser;
    }

    public HashSet<Node> GetVset(){
        return this.vset;
    }

    public SubGraph GetSubGraph(){
        return this.sub;
    }

    public double GetRandom(){
        return this.ran;
    }

    public String GetRequestor(){
        return this.requestor;
    }

    public String GetResponser(){
        return this.responser;
    }
}
