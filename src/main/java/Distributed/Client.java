/*
 * Client side of the subgraph exchange, meant to be used in the order constructor, GetSeeds, run,
 * DistributedVF2. GetSeeds collects the local fragment's out nodes whose label matches some
 * pattern node. run sends those seeds to the server and waits for a reply bag carrying a subgraph,
 * then merges that subgraph into the local fragment g. Once the merge is done, the VF2 match runs
 * on g.
 */
package Distributed;

import FileOpe.ReadFile;

import Graph.Graph_2;
import Graph.Node;
import Graph.SubGraph;

import Query.VF2;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class Client extends Thread {

    /**
     * Only classes from the Distributed, Graph, java.util and java.lang packages may be
     * deserialized, and !* rejects everything else.
     */
    private static final ObjectInputFilter BAG_FILTER =
            ObjectInputFilter.Config.createFilter("Distributed.*;Graph.*;java.util.*;java.lang.*;!*");

    private Socket socket = null;
    private ObjectOutputStream dos = null;
    private ObjectInputStream dis = null;

    private String ip = "";
    private SubGraph g = null;
    private Graph_2 q = null;
    private int d = 0;
    private HashMap<String, HashSet<Node>> vset = null;

    /**
     * The local host address becomes the requestor tag on outgoing bags. If opening the socket
     * throws, the exception is printed and g, q, d and vset are left unset.
     */
    public Client(String IPAddr, int port, SubGraph g, Graph_2 q, int d){
        try {
            InetAddress addr = InetAddress.getLocalHost();
            this.ip = addr.getHostAddress();
            this.socket = new Socket(IPAddr, port);
            this.g = g;
            this.q = q;
            this.d = d;
            vset = new HashMap<String, HashSet<Node>>();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object output stream is created before the input stream because an ObjectInputStream
     * constructor blocks until it reads the peer's header. The server thread opens its streams in
     * the opposite order, so both sides make progress.
     */
    public void run(){
        try {
            dos = new ObjectOutputStream(socket.getOutputStream());
            dis = new ObjectInputStream(socket.getInputStream());
            dis.setObjectInputFilter(BAG_FILTER);
            String type = "";
            boolean flag = true;
            // An empty seed map skips the exchange entirely and goes straight to sending the close
            // bag.
            while(!vset.isEmpty()){
                // flag makes the requests go out only once. Later passes only read, either
                // answering incoming requests or stopping at the first bag that carries a
                // subgraph.
                if(flag) {
                    for (String addr : vset.keySet()) {
                        Bag bag = new Bag();
                        double ran = Math.random();
                        bag.SetVset(vset.get(addr));
                        bag.SetRandom(ran);
                        bag.SetRequestor(ip);
                        dos.writeObject(bag);
                    }
                    flag = false;
                }
                type = ReceiveData(g, d);
                if(type.equals("Response"))
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // a bag with random value 0 tells the server to close the connection
            try {
                Bag bag = new Bag();
                bag.SetRandom(0.0);
                dos.writeObject(bag);
                dis.close();
                dos.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All seeds are filed under the single key localhost. An out node is added at most once, as
     * soon as any pattern node has the same attribute label.
     */
    public void GetSeeds(){
        for(Node ov : g.GetOutNodes().values()){
            String vlabel = ov.GetAttribute();
            String address = "localhost";
            for(Node u : q.GetNodeSet().values()){
                String ulabel = u.GetAttribute();
                if(vlabel.equals(ulabel)){
                    HashSet<Node> set = vset.get(address);
                    if(set == null)
                        set = new HashSet<Node>();
                    set.add(ov);
                    vset.put(address, set);
                    break;
                }
            }
        }
    }

    /**
     * A bag without a subgraph is treated as a request: it is answered by attaching the d-hop
     * neighbourhood from curSub and echoing the bag back. A bag with a subgraph is merged into g.
     * The return value is an empty string when deserialization fails, which keeps run's loop
     * going.
     */
    public String ReceiveData(SubGraph curSub, int d) throws IOException {
        String type = "";
        try {
            Bag bag = (Bag)dis.readObject();
            if(bag.GetSubGraph() == null) {
                SubGraph sub = RetrieveInfo(curSub, bag.GetVset(), d);
                bag.SetSubGraph(sub);
                dos.writeObject(bag);
                type = "Request";
            }else if(bag.GetSubGraph() != null){
                SubGraph sub = bag.GetSubGraph();
                g.Merges(sub);
                type = "Response";
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Builds the union of the d-hop induced subgraphs around every seed, and yields an empty
     * SubGraph for an empty set.
     */
    public SubGraph RetrieveInfo(SubGraph curSub, HashSet<Node> vset, int d){
        SubGraph ans = new SubGraph();
        for(Node v : vset){
            SubGraph sub = curSub.Gen_d_Hop_Induced_SubGraph(v, d);
            ans.Merges(sub);
        }
        return ans;
    }

    /**
     * Starts the VF2 match from an empty partial mapping, with all six state vectors empty.
     */
    public void DistributedVF2(SubGraph g, Graph_2 q) throws ClassNotFoundException {
        VF2 vf2 = new VF2(g, q);
        Vector<Node> core_1 = new Vector<Node>();
        Vector<Node> core_2 = new Vector<Node>();
        Vector<Node> in_1 = new Vector<Node>();
        Vector<Node> in_2 = new Vector<Node>();
        Vector<Node> out_1 = new Vector<Node>();
        Vector<Node> out_2 = new Vector<Node>();

        vf2.Match(core_1, core_2, in_1, in_2, out_1, out_2);
    }

    /**
     * run is called directly rather than through start, so the exchange finishes on this thread
     * before matching begins. The timings printed are for construction, seeding, exchange and
     * matching.
     */
    public static void main(String[] args){
        ReadFile rf = new ReadFile();
        SubGraph g = (SubGraph)rf.read("D://Data//Random//G-50001-0-1.sub");
        Graph_2 q = new Graph_2();
        Graph_2 pattern = q.RanGraphGen(4, 6);
        q.Display();
        int d = 2;
        try {
            double t1 = System.currentTimeMillis();
            Client client = new Client("127.0.0.1", 8888, g, q, d);
            double t2 = System.currentTimeMillis();
            client.GetSeeds();
            double t3 = System.currentTimeMillis();
            client.run();
            double t4 = System.currentTimeMillis();
            client.DistributedVF2(g, pattern);
            double t5 = System.currentTimeMillis();
            System.out.println("Time used : " + (t2 - t1) + ", " + (t3 - t2) + ", " + (t4 - t3) + ", " + (t5 - t4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
