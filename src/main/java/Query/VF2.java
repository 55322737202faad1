package Query;

import Graph.Graph_2;
import Graph.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * VF2 (Cordella et al.): graph-subgraph isomorphism of the pattern q in the data graph g
 */
public class VF2 {
	private Graph_2 g = null;
	private Graph_2 q = null;
	private boolean print = true;
	private boolean searched = false;
	// each complete match found, pattern id -> data id
	private Vector<HashMap<Integer, Integer>> matches = new Vector<HashMap<Integer, Integer>>();

	public VF2(Graph_2 g, Graph_2 q) {
		this.g = g;
		this.q = q;
	}

	// core_1/core_2: the matched data and pattern nodes, pair by pair; in/out: the terminal sets
	public void Match(Vector<Node> core_1, Vector<Node> core_2, Vector<Node> in_1, Vector<Node> in_2,
			Vector<Node> out_1, Vector<Node> out_2) {
		if (core_2.size() == q.GetNodeSize()) {
			HashMap<Integer, Integer> match = new HashMap<Integer, Integer>();
			String s = "";
			for (int i = 0; i < core_2.size(); i++) {
				match.put(core_2.get(i).GetID(), core_1.get(i).GetID());
				s += core_2.get(i).GetID() + "->" + core_1.get(i).GetID() + " ";
			}
			matches.add(match);
			if (print)
				System.out.println(s.trim());
			return;
		}
		// the candidate pairs: out sets first, then in sets, then all unmatched nodes
		Vector<Node> set_1 = out_1, set_2 = out_2;
		if (out_2.isEmpty()) {
			set_1 = in_1;
			set_2 = in_2;
		}
		if (set_2.isEmpty()) {
			set_1 = new Vector<Node>(g.GetNodeSet().values());
			set_1.removeAll(core_1);
			set_2 = new Vector<Node>(q.GetNodeSet().values());
			set_2.removeAll(core_2);
		}
		Node m = set_2.get(0);
		for (Node u : set_2)
			if (u.GetID() < m.GetID())
				m = u;
		for (Node n : set_1) {
			if (!Feasible(n, m, core_1, core_2, in_1, in_2, out_1, out_2))
				continue;
			Vector<Node> c_1 = new Vector<Node>(core_1), c_2 = new Vector<Node>(core_2);
			c_1.add(n);
			c_2.add(m);
			Match(c_1, c_2, Terminal(g.GetParents(n), in_1, c_1), Terminal(q.GetParents(m), in_2, c_2),
					Terminal(g.GetChildren(n), out_1, c_1), Terminal(q.GetChildren(m), out_2, c_2));
		}
	}

	// true when some complete match maps pattern node u to data node v
	public boolean CallMatch_II(Node u, Node v) {
		// the graphs don't change between calls: search once
		if (!searched) {
			matches.clear();
			print = false;
			Match(new Vector<Node>(), new Vector<Node>(), new Vector<Node>(), new Vector<Node>(),
					new Vector<Node>(), new Vector<Node>());
			print = true;
			searched = true;
		}
		for (HashMap<Integer, Integer> match : matches)
			if (match.get(u.GetID()) == v.GetID())
				return true;
		return false;
	}

	private boolean Feasible(Node n, Node m, Vector<Node> core_1, Vector<Node> core_2, Vector<Node> in_1,
			Vector<Node> in_2, Vector<Node> out_1, Vector<Node> out_2) {
		if (!n.GetAttribute().equals(m.GetAttribute()))
			return false;
		// every edge between the new pair and the matched nodes, either way, stands in both graphs
		for (int i = 0; i < core_1.size(); i++) {
			if (Edge(g, n, core_1.get(i)) != Edge(q, m, core_2.get(i))
					|| Edge(g, core_1.get(i), n) != Edge(q, core_2.get(i), m))
				return false;
		}
		// look-ahead: the data node needs as many neighbours in each terminal set, and outside them
		int[] c_1 = Count(g, n, core_1, in_1, out_1), c_2 = Count(q, m, core_2, in_2, out_2);
		for (int i = 0; i < c_1.length; i++)
			if (c_1[i] < c_2[i])
				return false;
		return true;
	}

	private boolean Edge(Graph_2 gr, Node from, Node to) {
		HashSet<Node> children = gr.GetChildren(from);
		return children != null && children.contains(to);
	}

	// successors, then predecessors, of n: in the in set, in the out set, and in neither nor the core
	private int[] Count(Graph_2 gr, Node n, Vector<Node> core, Vector<Node> in, Vector<Node> out) {
		int[] c = new int[6];
		HashSet<Node>[] sets = new HashSet[] { gr.GetChildren(n), gr.GetParents(n) };
		for (int k = 0; k < 2; k++) {
			if (sets[k] == null)
				continue;
			for (Node x : sets[k]) {
				if (in.contains(x))
					c[3 * k]++;
				if (out.contains(x))
					c[3 * k + 1]++;
				if (!core.contains(x) && !in.contains(x) && !out.contains(x))
					c[3 * k + 2]++;
			}
		}
		return c;
	}

	// the old terminal set with the new node's neighbours, less the matched nodes
	private Vector<Node> Terminal(HashSet<Node> neighbours, Vector<Node> old, Vector<Node> core) {
		HashSet<Node> set = new HashSet<Node>(old);
		if (neighbours != null)
			set.addAll(neighbours);
		set.removeAll(core);
		return new Vector<Node>(set);
	}
}
