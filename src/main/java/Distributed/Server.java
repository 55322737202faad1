/*
 * Listens on a port and hands each accepted connection to its own ServerThreadTest. That thread
 * answers requests with d-hop subgraphs of the loaded graph g. The static map and addrmap are
 * shared with ServerThread's routing, and each new Server replaces them.
 */
package Distributed;

import FileOpe.ReadFile;

import Graph.Graph_2;
import Graph.Node;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

public class Server extends Thread {

    private ServerSocket ss = null;
    private Graph_2 g = null;
    public static HashMap<String, ServerThread> map = null;
    public static HashMap<Node, String> addrmap = null;
    private int d = 0;

    /**
     * A failure to bind the port is rethrown as UncheckedIOException, so construction fails rather
     * than leaving ss null.
     */
    public Server(int port, Graph_2 g, int d){
        map = new HashMap<String, ServerThread>();
        addrmap = new HashMap<Node, String>();
        this.g = g;
        this.d = d;
        try {
            ss = new ServerSocket(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void SetAddrMap(HashMap<Node, String> addrmap){
        Server.addrmap = addrmap;
    }

    @Override
    public void run() {
        // Accepts connections forever. A failure on one accept is printed and listening continues.
        while(true){
            System.out.println("Listenning...");
            try {
                Socket socket = ss.accept();
                ServerThreadTest th = new ServerThreadTest(socket, g, d);
                th.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a stored graph and serves 3-hop neighbourhoods on port 8888, the port the client's
     * demo connects to.
     */
    public static void main(String[] args){
        String path = "D://Data//Random//";
        ReadFile rf = new ReadFile();
        Graph_2 g = rf.ReadGraph(path + "G-" + "100000-500000.g");
        int d = 3;
        Server server = new Server(8888, g, d);
        server.start();
    }
}
