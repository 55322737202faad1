/*
 * Filters candidate data-graph node ids down to those that VF2.CallMatch_II accepts for one
 * pattern node, keeping the input order.
 */
package Query;

import Graph.Graph_2;
import Graph.Node;

import java.util.HashMap;
import java.util.Vector;

public class function {
	public Vector<Integer> IsoCheck(Graph_2 Q, int u_index, int[] v_index_set, Graph_2 G){
		HashMap<Integer,Node> vset=G.GetNodeSet();
		VF2 vf2=new VF2(G,Q);
		Node u=Q.GetNodeSet().get(u_index);
		Vector<Integer> ans=new Vector<Integer>();
		for (int index:v_index_set){
			Node v=vset.get(index);
			boolean ismatch= vf2.CallMatch_II(u,v);
			if(ismatch){
				ans.add(index);
			}
		}
		return ans;
	}  
	public static void main(String[] args){
		executor exe=new executor();
		Graph_2 p=exe.patternGen(),g=exe.graphGen();
		function f=new function();
		int [] v_index_set=new int[3];
		v_index_set[0]=1;
		v_index_set[1]=2;
		v_index_set[2]=3;
		// Tests pattern node 2 against data nodes 1, 2 and 3 and prints each one that is kept.
		Vector<Integer> set=f.IsoCheck(p,2,v_index_set,g);
		for(int i:set){
			System.out.println(i);
		}
	}
}
