/*
 * Relays bags between connections instead of answering them. A bag with no responser is sent to
 * the connection registered under the address that owns its first node. A bag with a responser
 * goes back to the requestor's connection. Lookups go through Server's static map and addrmap.
 */
package Distributed;

import Graph.Node;
import Graph.SubGraph;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashSet;

public class ServerThread extends Thread {

    private static final ObjectInputFilter BAG_FILTER =
            ObjectInputFilter.Config.createFilter("Distributed.*;Graph.*;java.util.*;java.lang.*;!*");

    private Socket socket = null;
    private ObjectInputStream dis = null;
    private ObjectOutputStream dos = null;

    public ServerThread(Socket sk){
        this.socket = sk;
    }

    public void run(){
        try {
            // The input stream is opened first to read the header that the client writes when it
            // creates its output stream.
            dis = new ObjectInputStream(socket.getInputStream());
            dis.setObjectInputFilter(BAG_FILTER);
            dos = new ObjectOutputStream(socket.getOutputStream());
            // Reads until an IOException, such as end of stream when the peer closes, ends the
            // loop. The socket is then closed.
            while(true){
                ReceiveData();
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

    public void ReceiveData() throws IOException {
        try {
            Bag bag = (Bag)dis.readObject();
            if(bag.GetResponser() == null){
                String responser = this.FindLocation(bag);
                bag.SetResponser(responser);
                ServerThread sth = Server.map.get(responser);
                sth.SendData(bag);
            }else{
                String requestor = bag.GetRequestor();
                ServerThread sth = Server.map.get(requestor);
                sth.SendData(bag);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by other connections' threads to write onto this connection's stream.
     */
    public void SendData(Bag bag){
        try {
            dos.writeObject(bag);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public SubGraph RetrieveInfo(SubGraph curSub, HashSet<Node> vset, int d){
        SubGraph ans = new SubGraph();
        for(Node v : vset){
            SubGraph sub = curSub.Gen_d_Hop_Induced_SubGraph(v, d);
            ans.Merges(sub);
        }
        return ans;
    }

    // the location of the first node decides the responser
    public String FindLocation(Bag bag) {
        // HashSet iteration has no defined order, so which node decides is unspecified. An empty
        // set yields an empty string, and a node missing from addrmap yields null.
        HashSet<Node> vset = bag.GetVset();
        String addr = "";
        for(Node v : vset){
            addr = Server.addrmap.get(v);
            break;
        }
        return addr;
    }
}
