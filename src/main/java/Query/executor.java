/*
 * Builds two small labelled directed graphs and runs a matcher over them from main. patternGen
 * makes a three-node pattern and graphGen a five-node data graph. Each adds every node before any
 * edge and gives each node an integer id and a label. main passes the data graph first and the
 * pattern second to VF2, then calls Match with six empty vectors.
 */
package Query;

import Graph.Graph_2;
import Graph.Node;

import java.util.Vector;

/**
 * 主函数
 *
 */
public class executor {
	/**
	 * Ignores d and returns a new graph with nothing inserted.
	 */
	public  Graph_2 patternGenLength(int d) {
		Graph_2 p=new Graph_2();
		return p;
	}
	  public  Graph_2 patternGen() {
	        /*
	        pattern graph
	        v1->a
	        v2->a
	        v3->b
	        v1->v2->v3
	         */
	        Graph_2 p = new Graph_2();
	        Node v1 = new Node(1, "A",null,null );
	        Node v2 = new Node(2, "A",null,null );
	        Node v3 = new Node(3, "B",null,null );
	        p.InsNode(v1);
	        p.InsNode(v2);
	        p.InsNode(v3);
	        // Both endpoints are inserted above before the edges that join them are added.
	        p.InsEdge(v1,v2);
	        p.InsEdge(v2,v3);
	        return p;
	    }
	    public  Graph_2 graphGen(){
	        /*
	        data graph
	        v1->a
	        v2->a
	        v3->a
	        v4->b
	        v5->b
	        v1->v2->v3
	         v2->v4
	         v3->v5
	        */
	        //return a graphGen whose index start from 1
	    	Graph_2 g=new Graph_2();
	        Node v1=new Node(1,"A",null,null);
	        Node v2=new Node(2,"A",null,null);
	        Node v3=new Node(3,"A",null,null);
	        Node v4=new Node(4,"B",null,null);
	        Node v5=new Node(5,"B",null,null);
	        g.InsNode(v1);
	        g.InsNode(v2);
	        g.InsNode(v3);
	        g.InsNode(v4);
	        g.InsNode(v5);
	        g.InsEdge(v1,v2);
	        g.InsEdge(v2,v3);
	        g.InsEdge(v2,v4);
	        g.InsEdge(v3,v5);
	        return g;
	    }

	    public static void main(String[] args) {
	        executor exe=new executor();
	        Graph_2 p=exe.patternGen(),g=exe.graphGen();
	        // The data graph goes first and the pattern second, the same order that
	        // function.IsoCheck uses.
	        VF2 vf2=new VF2(g,p);
	        Vector<Node> core_1=new Vector<Node>(),core_2=new Vector<Node>(),
	                in_1=new Vector<Node>(),in_2=new Vector<Node>(),
	                out_1=new Vector<Node>(),out_2=new Vector<Node>();
	        // All six vectors are passed in empty, as core, in and out pairs.
	        vf2.Match(core_1,core_2,in_1,in_2,out_1,out_2);
	    }
}
