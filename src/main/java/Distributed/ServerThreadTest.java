/*
 * Serves one client connection. For each incoming bag it computes the union of the d-hop induced
 * subgraphs of g around the bag's nodes, and sends the same bag back with that subgraph attached.
 * A bag whose random value is 0.0 ends the session.
 */
package Distributed;

import Graph.Graph_2;
import Graph.Node;
import Graph.SubGraph;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashSet;

public class ServerThreadTest extends Thread {

    private static final ObjectInputFilter BAG_FILTER =
            ObjectInputFilter.Config.createFilter("Distributed.*;Graph.*;java.util.*;java.lang.*;!*");

    private Socket socket = null;
    private ObjectInputStream dis = null;
    private ObjectOutputStream dos = null;
    private Graph_2 g = null;
    private int d = 0;

    public ServerThreadTest(Socket sk, Graph_2 g, int d){
        this.socket = sk;
        this.g = g;
        this.d = d;
    }

    public void run(){
        try {
            dis = new ObjectInputStream(socket.getInputStream());
            dis.setObjectInputFilter(BAG_FILTER);
            // The input stream is created first, so it can read the header the client's output
            // stream has already written.
            dos = new ObjectOutputStream(socket.getOutputStream());
            while(true){
                try {
                    Bag bag = (Bag)dis.readObject();
                    // a random value of 0 marks the end of the session
                    if(bag.GetRandom() == 0.0){
                        // The streams and socket are closed here before leaving the loop. The
                        // finally block closes the socket again, which has no effect on an already
                        // closed socket.
                        dis.close();
                        dos.close();
                        socket.close();
                        break;
                    }
                    // The reply keeps the requestor and random value, and the attached subgraph is
                    // never null, even for an empty node set. That non-null subgraph is what makes
                    // Client.ReceiveData classify the bag as a Response.
                    SubGraph sub = RetrieveInfo(g, bag.GetVset(), d);
                    bag.SetSubGraph(sub);
                    SendData(bag);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void SendData(Bag bag){
        try {
            dos.writeObject(bag);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public SubGraph RetrieveInfo(Graph_2 curSub, HashSet<Node> vset, int d){
        SubGraph ans = new SubGraph();
        for(Node v : vset){
            SubGraph sub = curSub.Gen_d_Hop_Induced_SubGraph(v, d);
            ans.Merges(sub);
        }
        return ans;
    }
}
