/*
 * Computes, for each pattern vertex, the set of data-graph vertices that simulate it: same label,
 * and every pattern edge u→n answered by a data edge to a vertex still in sim(n). Graphs are
 * arrays of CrossList headers. Index 0 carries the vertex set, and each header G[v] starts
 * circular right (out-edge) and down (in-edge) lists. initidx must run on the data graph first,
 * because it caches the predecessor, successor and PSET data that EfficientSimilarity reads.
 * EfficientSimilarity seeds sim from labels and out-degree, then prunes it through premv until no
 * pattern vertex has pending removals.
 */
package selrolio;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

public class MySimulation
{
	/**
	 * Pattern vertex to the data vertices still matching it; EfficientSimilarity adds to a set
	 * already present rather than replacing it.
	 */
	public HashMap<Integer, HashSet<Integer>> sim = new HashMap<Integer, HashSet<Integer>>();
	/**
	 * For pattern vertex u, data vertices that have at least one successor but none in sim(u);
	 * every pattern predecessor of u must drop them.
	 */
	public HashMap<Integer, HashSet<Integer>> premv = new HashMap<Integer, HashSet<Integer>>();
	private HashMap<Integer, HashSet<Integer>> pre = new HashMap<Integer, HashSet<Integer>>();
	private HashMap<Integer, HashSet<Integer>> suc = new HashMap<Integer, HashSet<Integer>>();
	/**
	 * Union of all predecessor sets, i.e. every data vertex with an out-edge; each initidx call
	 * adds to it and nothing clears it.
	 */
	private HashSet<Integer> PSET = new HashSet<Integer>();
	
	public void initidx(CrossList[] G)
	{
		for(Integer v:G[0].set)
		{
			HashSet<Integer> pset = new HashSet<Integer>();
			CrossList pTemp = G[v];
			// Following down from the header visits v's in-edges until the circular list returns
			// to G[v]; row is each edge's source, while the right walk below reads col as the
			// target.
			while(pTemp.down != G[v]) //入边
			{
				pTemp = pTemp.down;
				pset.add(pTemp.row);
			}
			pre.put(v, pset);
			if (pset.size() > 0) {
				PSET.addAll(pset);
			}

			HashSet<Integer> cset = new HashSet<Integer>();
			pTemp = G[v];
			while(pTemp.right != G[v]) //出边
			{
				pTemp = pTemp.right;
				cset.add(pTemp.col);
			}
			suc.put(v, cset);
		}
	}
	
	public void EfficientSimilarity(CrossList[] P, HashMap<Integer, String> attrP, CrossList[] G, HashMap<Integer, String> attrG)
	{
		for(Integer u:P[0].set) //初始化sim
		{
			HashSet<Integer> posmat = new HashSet<Integer>();
			HashSet<Integer> remove = new HashSet<Integer>();
			remove.addAll(PSET);
			
			HashSet<Integer> simset = sim.get(u);
			if(simset == null) simset = new HashSet<Integer>();
			
			String lu = attrP.get(u);
			
			// A pattern vertex with no out-edges needs only the label; otherwise the data vertex
			// also needs an out-edge. Collecting every candidate's predecessors in posmat makes
			// PSET minus posmat the vertices with no successor among the candidates.
			if(CrossList.outDegreeOf(P, u) == 0)
			{

				for(Integer v:G[0].set)
				{
					String lv = attrG.get(v);
					if(lu.equals(lv)) 
					{ 
						simset.add(v);
						if(pre.get(v).isEmpty() == false) posmat.addAll(pre.get(v));	
					}
				}
					
			}
			else
			{
				for(Integer v:G[0].set)
				{
					String lv = attrG.get(v);
					if(lu.equals(lv) && CrossList.outDegreeOf(G, v) != 0) 
					{
						simset.add(v);
						if(pre.get(v).isEmpty() == false) posmat.addAll(pre.get(v));
					}
				}
			}
			
			sim.put(u, simset);
			remove.removeAll(posmat);
			premv.put(u, remove);
		}
		
		//premv融合动态维护
		Queue<Integer> q = new LinkedList<Integer>();
		for(Integer n:premv.keySet())
		{
			HashSet<Integer> hs = premv.get(n);
			if(hs.isEmpty() == false)
			{
				q.add(n);
			}
		}
			
		//遍历删除premv中的节点
		while(q.isEmpty() == false)
		{
			Integer n = q.poll();
			
			//寻找前驱
			CrossList pTemp = P[n];
			// Each pattern predecessor u has an edge u→n, so any w in sim(u) that lies in premv(n)
			// has no successor in sim(n) and cannot simulate u.
			while(pTemp.down != P[n])
			{
				pTemp = pTemp.down;
				Integer u = pTemp.row;
				// This local shadows the field but is the same set object, so removals change
				// this.sim directly.
				HashSet<Integer> sim = this.sim.get(u);
				for(Integer w:premv.get(n))
				{
					if(sim.contains(w))
					{
						sim.remove(w);
						//寻找w的前驱ww:如果ww在sim(u)中没有后继,将ww加入premv(u)
						CrossList pTemp2 = G[w];
						// Removing w may leave a predecessor ww with no successor left in sim(u);
						// such ww join premv(u), and u is queued again so its own pattern
						// predecessors get pruned.
						while(pTemp2.down != G[w])
						{
							pTemp2 = pTemp2.down;
							Integer ww = pTemp2.row;
							HashSet<Integer> cset = new HashSet<Integer>();
							cset.addAll(suc.get(ww));
							cset.retainAll(sim);
							if(cset.isEmpty())
							{
								premv.get(u).add(ww);
								if(q.contains(u) == false) q.add(u);
							}
						}
					}
				}
			}
			// Clearing after processing means n returns to the queue only when new entries arrive.
			// In main, premv(1)={1,3,5} meets no member of sim(2)={2,4,6}, and premv(2)={2,4,6}
			// meets no member of sim(1)={1,3,5}, so nothing is removed.
			premv.get(n).clear();
		}
			
	}
	
	/**
	 * searchcondition holds an attribute index, an operator and a value; an unknown operator or a
	 * null row gives false. "=" tests whether the search value contains value[attribute] as a
	 * substring, e.g. "AB" contains "B". "<=" and ">=" parse both sides as float, trimming only
	 * the row value: {"2","<=","10"} with value[2]=" 7.5" gives true.
	 */
	public boolean check(String[] searchcondition, String[] value) //判断是否在简单属性条件内
	{
		boolean ans=false;
		int attribute=Integer.valueOf(searchcondition[0]); //第i个属性
		String operator=searchcondition[1];
		String searchvalue=searchcondition[2];
		if(value!=null)
		{
			if(operator.equals("="))
			{
				if(value[attribute]!=null && searchvalue.contains(value[attribute]))
				{
					ans=true;
				}
			}
			else if(operator.equals("<="))
			{
				float searchu=Float.valueOf(searchvalue);
				if(value[attribute]!=null)
				{
					
					float valuev=Float.valueOf(value[attribute].trim());
					if(valuev<=searchu)
					{
						ans=true;
					}
				}
			}
			else if(operator.equals(">="))
			{
				float searchu=Float.valueOf(searchvalue);
				if(value[attribute]!=null)
				{
					float valuev=Float.valueOf(value[attribute].trim());
					if(valuev>=searchu)
					{
						ans=true;
					}
				}
			}
		}
		return ans;
	}
	
	public void output()
	{
		for(Integer u:sim.keySet())
		{
			HashSet<Integer> vset = sim.get(u);
			String s = new String();
			for(Integer v:vset)
			{
				// Prepending reverses iteration order and leaves a trailing separator: 2 then 4
				// yields "4, 2, ".
				s = v + ", " + s;
			}
			System.out.println(u + ": " + s);
		}
	}
	
	public CrossList[] patternGen()
	{
		CrossList[] P = CrossList.simpleInit(2, 2, 2);
		CrossList.insertEdge(P, 1, 2);
		CrossList.insertEdge(P, 2, 1);
		return P;
	}
	
	public CrossList[] graphGen()
	{
		CrossList[] P = CrossList.simpleInit(6, 6, 6);
		CrossList.insertEdge(P, 1, 2);
		CrossList.insertEdge(P, 2, 3);
		CrossList.insertEdge(P, 3, 4);
		CrossList.insertEdge(P, 4, 5);
		CrossList.insertEdge(P, 5, 6);
		CrossList.insertEdge(P, 6, 1);
		return P;
	}
	
	public static void main(String[] args) throws IOException, ClassNotFoundException
	{
		MySimulation sim = new MySimulation();
		CrossList[] P = sim.patternGen();
		HashMap<Integer, String> attrP = new HashMap<Integer, String>();
		attrP.put(1, "A");
		attrP.put(2, "B");
		
		CrossList[] G = sim.graphGen();
		HashMap<Integer, String> attrG = new HashMap<Integer, String>();
		attrG.put(1, "A");
		attrG.put(2, "B");
		attrG.put(3, "A");
		attrG.put(4, "B");
		attrG.put(5, "A");
		attrG.put(6, "B");

		// Only initidx and EfficientSimilarity fall inside the timed span.
		double start = System.currentTimeMillis();
		sim.initidx(G);
		sim.EfficientSimilarity(P, attrP, G, attrG);
		double end = System.currentTimeMillis();
		System.out.println("Time: " + (end - start));
		sim.output();
	}
}
