/*
 * Runs pattern matching over a graph split into fragments. localEval reduces each fragment to a
 * map from its in-nodes to the out-nodes they reach inside it. restructuringGraph joins these maps
 * into one small graph, and MySimulation over that graph yields Vtrue. lEval then revisits each
 * full fragment, runs simulation locally and pairs undecided label matches with pattern vertices
 * when the graph vertex reaches a matched vertex. reach and getdes supply breadth-first
 * reachability along out-edges.
 */
package selrolio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class dGPM 
{
	public static Vector<HashMap<Integer,Integer>> lEval(CrossList[] F, HashMap<Integer, String> attrG, CrossList[] Q, HashMap<Integer, String> attrQ, HashSet<Integer> Vtrue)
	{
		 // One entry per (graph vertex, pattern vertex) pair: 1 when labels match and u has no
		 // out-edges, -1 when labels match but u has out-edges, 0 when labels differ.
		 Vector<HashMap<HashMap<Integer,Integer>,Integer>> Li = new Vector<HashMap<HashMap<Integer,Integer>,Integer>>();
		 Vector<HashMap<Integer,Integer>> sim = new Vector<HashMap<Integer,Integer>>();
		 // Seeding with Vtrue lets reachability toward vertices matched in the reduced graph count
		 // here.
		 HashSet<Integer> match = (HashSet<Integer>) Vtrue.clone();
		 for(int v:F[0].set)
		 {
			 
			 for(int u:Q[0].set)
			 {
				 if(attrG.get(v).equals(attrQ.get(u)) && CrossList.outDegreeOf(Q, u) == 0)
				 {
					HashMap<Integer,Integer> temp = new HashMap<Integer,Integer>();
					temp.put(v, u);
					HashMap<HashMap<Integer,Integer>,Integer> rvec = new HashMap<HashMap<Integer,Integer>,Integer>();
					rvec.put(temp, 1);
					Li.add(rvec);
					temp.clear();
					temp.put(u, v);
					sim.add(temp);
					match.add(v);
				 }
				 else if(attrG.get(v).equals(attrQ.get(u))) 
				 {
					HashMap<Integer,Integer> temp = new HashMap<Integer,Integer>();
					temp.put(v, u);
					HashMap<HashMap<Integer,Integer>,Integer> rvec = new HashMap<HashMap<Integer,Integer>,Integer>();
					rvec.put(temp, -1);
					Li.add(rvec);	
				 }
				 else
				 {
					 HashMap<Integer,Integer> temp = new HashMap<Integer,Integer>();
					 temp.put(v, u);
					 HashMap<HashMap<Integer,Integer>,Integer> rvec = new HashMap<HashMap<Integer,Integer>,Integer>();
				     rvec.put(temp, 0);
				     Li.add(rvec);
				 }
			 }	
		 }
		
		MySimulation SIM = new MySimulation();
		SIM.initidx(F);
		SIM.EfficientSimilarity(Q, attrQ, F, attrG);
		for(HashSet<Integer> simSet:SIM.sim.values())
		{
			for(Integer t:simSet)
			{
				match.add(t);
			}
		}
		
		Iterator<HashMap<HashMap<Integer,Integer>,Integer>> iter = Li.iterator();
		while(iter.hasNext())
		{
			HashMap<HashMap<Integer,Integer>,Integer> lvec = iter.next();
			for(Integer rval:lvec.values())
			{
				// Only -1 pairs are resolved: u is paired with v once for every member of match
				// that v reaches, v itself excluded, so the same pair can be added repeatedly.
				if(rval == -1) //只考虑为false的子图模式
				{
					for(HashMap<Integer,Integer> pair:lvec.keySet())
					{
						for(Integer vertex:pair.keySet())
						{
							for(Integer t:match)
							{
								if(getdes(F,vertex).contains(t))
								{
									HashMap<Integer,Integer> temp = new HashMap<Integer,Integer>(); //一定是只有一对键值对
									temp.put(pair.get(vertex), vertex);
									sim.add(temp);
								}
							}
						}
					}
				}
			}
		}
		
		// Each returned map has a single entry, pattern vertex to graph vertex.
		return sim;
	}
	
	public static void lMsg()
	{ 
	}
	
	//计算每个入点可达的出点
	public static Vector<HashMap<Integer, HashSet<Integer>>> localEval(CrossList[] F, HashSet<Integer> iset, HashSet<Integer> oset) throws FileNotFoundException, IOException, ClassNotFoundException
	{
		//F表示当前分片子图，iset表示子图内的入点集合，oset表示子图内的出点集合
		HashSet<Integer> nodeSet=(HashSet<Integer>)F[0].set.clone();
		// des caches each vertex's descendants; getdes excludes the vertex itself, so an in-node
		// never counts as reaching itself, even on a cycle.
		HashMap<Integer, HashSet<Integer>> des = new HashMap<Integer, HashSet<Integer>>();
		HashMap<Integer, HashSet<Integer>> vec = new HashMap<Integer, HashSet<Integer>>();
		Vector<HashMap<Integer, HashSet<Integer>>> rvset = new Vector<HashMap<Integer, HashSet<Integer>>>();
		//计算所有结点的所有后代结点
		for(int i:nodeSet)
		{
			des.put(i, getdes(F, i));
		}
		
		// Each in-node must be in F[0].set or des.get throws. In main, A's in-node 6 reaches 1, 2
		// and 3 via 6→1→2→3, giving 6→{3}; B's 3 reaches 6 via 3→4→5→6, giving 3→{6}.
		for(int v:iset)
		{
			HashSet<Integer> temp = new HashSet<Integer>();		
			for(int v0:oset)
			{
				if(des.get(v).contains(v0))
				{
					temp.add(v0);
				}
			}
			vec.put(v, temp);
		}
		rvset.add(vec);
		
		return rvset;
	}
	
	public static CrossList[] restructuringGraph(Vector<HashMap<Integer, HashSet<Integer>>> RVSET)
	{
		// Size is fixed at 8 to suit the eight-vertex demo fragments; each in-node to out-node
		// pair becomes an edge, e.g. 6→3 and 3→6 from main.
		int len =8;
		CrossList[] p=CrossList.simpleInit(len, len, len);
		Iterator<HashMap<Integer, HashSet<Integer>>> it = RVSET.iterator();
		while(it.hasNext())
		{
            HashMap<Integer, HashSet<Integer>> value = it.next();
            for(int row:value.keySet())
            {
            	for(int col:value.get(row))
            	{
            		CrossList.insertEdge(p, row, col);
            	}
            }
		}
		return p;
	}
	
	//求某个点i的所有可达点j
	public static int[] reach(CrossList[] p, int i)
	{
		// vis is indexed by vertex id up to p[0].row; each vertex is marked before it is queued,
		// so it enters the queue at most once, and the start counts as reached.
		int m=p[0].row;
		int[] vis=new int[m+1];
		Arrays.fill(vis, 0);
		MyQueue Q = new MyQueue();
		Q.push(p[i]);
		vis[i]=1;
		while(!Q.isEmpty())
		{
			CrossList head=(CrossList) Q.front();
			// Walking right from a header visits its out-edges until the circular list returns to
			// the header.
			CrossList pTemp=head.right;
			Q.pop();
			while(pTemp!=head)
			{
				if(vis[pTemp.col]==0)
				{
					vis[pTemp.col]=1;
					Q.push(p[pTemp.col]);
				}
				pTemp=pTemp.right;
			}
		}
		return vis;
	}
	
	//根据可达矩阵返回某个点v的可达点的集合
	public static HashSet<Integer> getdes(CrossList[] p, int v)
	{
		HashSet<Integer> set=new HashSet<Integer>();
		int[] vis=reach(p, v);
		for(int i=1;i<vis.length;i++)
			if(vis[i]==1) set.add(i);
		// v is dropped even when a cycle leads back to it: in graphGenA, getdes of 7 is {8}
		// although 7→8→7.
		set.remove(v);
		return set;
	}

	public static CrossList[] patternGen()
	{
		CrossList[] P = CrossList.simpleInit(2, 2, 2);
		CrossList.insertEdge(P, 1, 2);
		CrossList.insertEdge(P, 2, 1);
		return P;
	}
	
	public static CrossList[] graphGenA()
	{
		CrossList[] P = CrossList.simpleInit(8, 8, 8);
		CrossList.insertEdge(P, 1, 2);
		CrossList.insertEdge(P, 2, 3);
		CrossList.insertEdge(P, 6, 1);
		CrossList.insertEdge(P, 7, 8);
		CrossList.insertEdge(P, 8, 7);
		return P;
	}
	
	public static CrossList[] graphGenB()
	{
		CrossList[] P = CrossList.simpleInit(8, 8, 8);
		CrossList.insertEdge(P, 3, 4);
		CrossList.insertEdge(P, 4, 5);
		CrossList.insertEdge(P, 5, 6);
		return P;
	}
	
	public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException
	{
		HashSet<Integer> Ai = new HashSet<Integer>();
		HashSet<Integer> Ao = new HashSet<Integer>();
		HashSet<Integer> Bi = new HashSet<Integer>();
		HashSet<Integer> Bo = new HashSet<Integer>();
		// Vertices 3 and 6 occur in both fragments: A's path 6→1→2→3 ends where B's 3→4→5→6
		// starts.
		Ai.add(6);
		Ao.add(3);
		Bi.add(3);
		Bo.add(6);
		
		
		//构建邻接表
		CrossList[] P = patternGen();
		CrossList[] A = graphGenA();

		CrossList[] B = graphGenB();
		HashMap<Integer, String> attrG = new HashMap<Integer, String>();
		attrG.put(1, "A"); attrG.put(2, "B");  attrG.put(3, "A");
		attrG.put(4, "B"); attrG.put(5, "A");  attrG.put(6, "B");
		attrG.put(7, "A"); attrG.put(8, "B");
		
		HashMap<Integer, String> attrP = new HashMap<Integer, String>();
		attrP.put(1, "A"); attrP.put(2, "B");
		
		Vector<HashMap<Integer, HashSet<Integer>>> RVSET = new Vector<HashMap<Integer, HashSet<Integer>>>();	
		RVSET.addAll(localEval(A, Ai, Ao));
		RVSET.addAll(localEval(B, Bi, Bo));
	
		CrossList[] Rgraph = restructuringGraph(RVSET);

		MySimulation SIM = new MySimulation();
		SIM.initidx(Rgraph);
		SIM.EfficientSimilarity(P, attrP, Rgraph, attrG);
		// Every graph vertex that simulates some pattern vertex in the reduced graph; lEval starts
		// its match set from this.
		HashSet<Integer> Vtrue = new HashSet<Integer>();
		
		for(HashSet<Integer> sim:SIM.sim.values())
		{
			for(Integer t:sim)
			{
				Vtrue.add(t);
			}
		}
		
		Vector<HashMap<Integer,Integer>> Li = new Vector<HashMap<Integer,Integer>>();
		Li.addAll(lEval(A, attrG, P, attrP, Vtrue));
		Li.addAll(lEval(B, attrG, P, attrP, Vtrue));
		System.out.println(Li);
	}
}
