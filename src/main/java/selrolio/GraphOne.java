/*
 * Client half of a reachability query split across two processes: it holds edge half A and the
 * cross list other1, and exchanges Integer vertex ids with GraphTwo over a socket to the local
 * host.
 */
package selrolio;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class GraphOne {
	public static void main(String[] arg) throws Exception {
		// 1.创建客户端Socket，连接本机指定端口 
		Socket socketConnection = new Socket(InetAddress.getLocalHost(),
				1234);
		// 2.获取输出流，用于客户端向服务器端发送请求数据 
		ObjectOutputStream out = new ObjectOutputStream(socketConnection
				.getOutputStream());
		
		ObjectInputStream in = new ObjectInputStream(socketConnection
				.getInputStream());
		// Reading from this stream accepts Integer and Number and rejects every other class.
		in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.Integer;java.lang.Number;!*"));

		int flag = 0;
		
		CrossList[] A=(CrossList[])CrossList.readobject("A.ser"); 
		HashMap<Integer,ArrayList<Integer>> other1 = (HashMap<Integer,ArrayList<Integer>>)CrossList.readobject("other1.ser");
		Scanner sca = new Scanner(System.in);
		
		System.out.println("请输入起点和终点:");
		Integer from = sca.nextInt();
		Integer to = sca.nextInt();

			// The target is sent once, before the loop; GraphTwo reads it first and keeps it for
			// every round.
			out.writeObject(to);
			out.flush();
			long startTime = System.currentTimeMillis();
			// Each round tests reachability in A, then sends the current vertex to the peer and
			// takes the reply as the next start; a reply of -1 ends the loop.
			while(from.intValue()!=-1){	
				if(CrossList.BFS(A,from,to)||from.equals(to)){
					flag=1;
					break;
				}
				if(other1.isEmpty()){
					break;
				}
				ArrayList<Integer> val=other1.get(from);
				// With no cross edges from this vertex, the search moves to the first
				// out-neighbour in A that has some, or stops if none has.
				if(val.isEmpty()){
					CrossList pHead=A[from];
					CrossList pTemp=A[from].right;		//指向该行第一个非零元
					while(pTemp!=pHead && (other1.get(pTemp.col).isEmpty()))
						pTemp=pTemp.right;
					if(pTemp==pHead) break;
					from=pTemp.col;
				}
				else if(val.contains(to)){
			        flag=1;
			        break;
			    }
				// Clearing the entry makes any later visit to this vertex take the empty-list
				// branch.
				other1.get(from).clear();
				out.writeObject(from);out.flush();

			   	from = (Integer)in.readObject();
			}
			long endTime = System.currentTimeMillis();
			System.out.println("分布式算法的时间是:" + (endTime-startTime)+"毫秒");
			// Sending -1 makes GraphTwo leave its loop.
			out.writeObject(-1);
			out.flush();

		out.close();
		in.close();
		if(flag==1){
    		System.out.println("可达");
    	}else{
    		System.out.println("不可达");
    	}
	}
}
