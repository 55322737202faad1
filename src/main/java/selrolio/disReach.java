/*
 * Decides whether t is reachable from s when the graph is split into fragments. localEval runs
 * once per fragment with a shared Xv. It marks each out-node 1 if it reaches t inside the fragment
 * and -1 otherwise, and maps each in-node to the out-nodes it reaches there. evalDG spreads truth
 * backwards through these maps to a fixpoint, then checks whether a true node descends from s in
 * the graph rebuilt from the maps.
 */
package selrolio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;

public class disReach{
	//求某个点i的所有可达点j
	public static int[] reach(CrossList[] p, int i) 
	{
	      // Same breadth-first search as dGPM.reach: vis[k] becomes 1 for every vertex reached
	      // from i along out-edges, i included.
	      int m=p[0].row;
	      int[] vis=new int[m+1];
	      Arrays.fill(vis, 0);
	      MyQueue Q = new MyQueue();
	      Q.push(p[i]);
	      vis[i]=1;
	      while(!Q.isEmpty())
	      {
	        CrossList head=(CrossList) Q.front();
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
	
	
	public static Vector<HashMap<Integer, HashSet<Integer>>> localEval(CrossList[] F, HashSet<Integer> iset, HashSet<Integer> oset, HashMap<Integer, Integer> Xv, int s, int t) throws FileNotFoundException, IOException, ClassNotFoundException
    {
		//F表示当前分片子图，iset表示子图内的入结点集合，oset表示子图内的出结点集合
		HashSet<Integer> nodeSet=(HashSet<Integer>)F[0].set.clone();
		HashMap<Integer, HashSet<Integer>> des = new HashMap<Integer, HashSet<Integer>>();
		HashMap<Integer, HashSet<Integer>> vec = new HashMap<Integer, HashSet<Integer>>();
		Vector<HashMap<Integer, HashSet<Integer>>> rvset = new Vector<HashMap<Integer, HashSet<Integer>>>();
		//计算所有结点的所有后代结点
		for(int i:nodeSet)
		{
			des.put(i, getdes(F, i));
		}
		//对于初始结点，如果F公有子图内存在，则加入iset集合中
		if(nodeSet.contains(s)) iset.add(s);
		//对于终止结点，如果F公有子图内存在，则加入oset集合中
		if(nodeSet.contains(t)) oset.add(t);
		
		// s and t were just added to the caller's sets, so those sets keep them after the call. Xv
		// is shared across fragments, and an out-node present in several fragments keeps the value
		// from the last call.
		for(int v:oset)
		{
			
			if(v==t) Xv.put(v, 1); //最终结点也可能是在此处被赋值的true
			else if(des.get(v).contains(t)) Xv.put(v, 1); //公共结点直接赋值
			else Xv.put(v, -1);
		}
		
		// Same in-node to reachable out-node map as dGPM.localEval, now possibly including s as an
		// in-node and t as an out-node.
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
	
	
	//根据可达矩阵返回某个点v的可达点的集合
	public static HashSet<Integer> getdes(CrossList[] p, int v)
	{
		HashSet<Integer> set=new HashSet<Integer>();
		int[] vis=reach(p, v);
		for(int i=1;i<vis.length;i++)
		{
			if(vis[i]==1) set.add(i);
		}
		// v is dropped even when a cycle leads back to it.
		set.remove(v);
		return set;
	}
	
	//评价分布式图
	public static boolean evalDG(Vector<HashMap<Integer, HashSet<Integer>>> RVSET, HashMap<Integer, Integer> Xv, int s, int t) throws FileNotFoundException, IOException, ClassNotFoundException
	{
		//先确定所有为true的点
		HashSet<Integer> Vtrue=new HashSet<Integer>(); //存放为true的变量
		// Only the stored graph's row count is used, as the vertex count of the rebuilt graph p.
		CrossList[] A=(CrossList[]) CrossList.readobject("dealA.ser");
		int len = A[0].row;
		CrossList[] p=CrossList.simpleInit(len, len, len);
		Iterator<HashMap<Integer, HashSet<Integer>>> it = RVSET.iterator();
		
		// p is built before the fixpoint below clears sets inside RVSET, so it keeps every edge.
		while(it.hasNext())	{
            HashMap<Integer, HashSet<Integer>> value = it.next();
            for(int row:value.keySet())
            {
            	for(int col:value.get(row))
            	{
            		CrossList.insertEdge(p, row, col);
            	}
            }
		}
		
		Set<Map.Entry<Integer, Integer>> set = Xv.entrySet();
		Iterator<Map.Entry<Integer, Integer>> i = set.iterator();
		
		while(i.hasNext())
		{
			Map.Entry<Integer, Integer> me = i.next();
			if(me.getValue()==1)
			{
				Vtrue.add(me.getKey());
			}
		}
		// With no out-node reaching t inside its fragment, no path can end at t, so the answer is
		// false.
		if(Vtrue.isEmpty()) return false;
		else
		{
			
			int change=0;
			do
			{
				// Each pass adds every in-node whose set holds a true node and clears that set, so
				// change stays 0 once no non-empty set holds one. With maps {6:{3}} and {3:{6}}
				// and Xv(6)=1, pass one adds 3, pass two adds 6, and pass three changes nothing.
				change=0;
				HashSet<Integer> Add= new HashSet<Integer>(); 
				for(int v:Vtrue)
				{
					Iterator<HashMap<Integer, HashSet<Integer>>> iter = RVSET.iterator();
					while(iter.hasNext())	
					{
				          HashMap<Integer, HashSet<Integer>> value = iter.next();
				          for(int j:value.keySet())
				          {
				        	  if(value.get(j).contains(v))
				        	  {
				        		  Add.add(j);
				        		  change=1;
				        		  value.get(j).clear();
				        	  }
				          }
					}
				}
				Vtrue.addAll(Add);
			}while(change!=0);
		}
		
		System.out.println("Vtrue:"+Vtrue);
		// getdes excludes s itself, so the answer is true only when some true node is a proper
		// descendant of s in p.
		HashSet<Integer> judge=getdes(p, s);
		System.out.println("s在重构图的后辈结点:"+judge);
		judge.retainAll(Vtrue);
		if(judge.isEmpty()) return false;
		else return true;	
	}
	
	public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException
	{
		
		CrossList[] A=(CrossList[]) CrossList.readobject("dealA.ser");
		HashSet<Integer> Ai = (HashSet<Integer>) CrossList.readobject("Ai.ser");
		HashSet<Integer> Ao = (HashSet<Integer>) CrossList.readobject("Ao.ser");
		CrossList[] B=(CrossList[]) CrossList.readobject("dealB.ser");
		HashSet<Integer> Bi = (HashSet<Integer>) CrossList.readobject("Bi.ser");
		HashSet<Integer> Bo = (HashSet<Integer>) CrossList.readobject("Bo.ser");
		HashMap<Integer, Integer> Xv = new HashMap<Integer, Integer>();
		Vector<HashMap<Integer, HashSet<Integer>>> RVSET = new Vector<HashMap<Integer, HashSet<Integer>>>();
		
		Scanner sca=new Scanner(System.in);
		System.out.println("请输入起点和终点:");
		// Two integers are read, the start vertex then the end vertex.
		int s=sca.nextInt();
		int t=sca.nextInt();
		
		RVSET.addAll(localEval(A, Ai, Ao, Xv, s, t));
		RVSET.addAll(localEval(B, Bi, Bo, Xv, s, t));
		
		Iterator<HashMap<Integer, HashSet<Integer>>> iter = RVSET.iterator();
		while(iter.hasNext())	
		{
	          HashMap<Integer, HashSet<Integer>> value = iter.next();
	          System.out.println(value);
	    }
		Set<Map.Entry<Integer, Integer>> set = Xv.entrySet();
		Iterator<Map.Entry<Integer, Integer>> i = set.iterator();
		
		while(i.hasNext())
		{
			Map.Entry me = i.next();
			System.out.print(me.getKey() + ": ");
			System.out.println(me.getValue());
		}
		
		System.out.println(evalDG(RVSET, Xv, s, t));
	}
}
