/*
 * Server half of the split reachability query: it holds edge half B and the cross list other2, and
 * answers each vertex id from GraphOne with a next vertex, the target, or -1.
 */
package selrolio;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

public class GraphTwo {
	public static void main(String[] arg) throws Exception {
		// 1.创建监听指定服务器端口的ServerSocket 
	    // 用来接收来自客户端的连接请求 
		ServerSocket socketConnection = new ServerSocket(1234);
		System.out.println("服务器已经开启，等待连接。");
		Socket socket = socketConnection.accept();
		ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
		// Reading accepts Integer and Number and rejects every other class, as on the client.
		in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.Integer;java.lang.Number;!*"));
		ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());

		CrossList[] B=(CrossList[])CrossList.readobject("B.ser"); 
		HashMap<Integer,ArrayList<Integer>> other2 = (HashMap<Integer,ArrayList<Integer>>)CrossList.readobject("other2.ser");

		// The first object read is the target; every later one is a start vertex, until -1
		// arrives.
		Integer to = (Integer)in.readObject();
		while(true){
			Integer from = (Integer)in.readObject();
			if(from.intValue()==-1){
				break;
			}
			// Returning the target makes GraphOne's next round succeed at once, because its start
			// then equals the target.
			if(CrossList.BFS(B,from,to)){
				out.writeObject(to);
			    out.flush();
				continue;
			}
			if(other2.isEmpty()){
				break;
			}
			ArrayList<Integer> val=other2.get(from);
        	if(val.isEmpty()){
          		CrossList pHead=B[from];
             	CrossList pTemp=B[from].right;		//指向该行第一个非零元
             	while(pTemp!=pHead && (other2.get(pTemp.col).isEmpty()))
             		pTemp=pTemp.right;
             	// A -1 reply makes GraphOne end its loop.
             	if(pTemp==pHead) {
            	 	out.writeObject(-1);
				 	out.flush();
				 	continue;
             	} 
             	else from=pTemp.col;
        	}
        	else if(val.contains(to)){
        		out.writeObject(to);
				out.flush();
            	continue;
        	}
        
        	// As in GraphOne, the entry is cleared before the vertex is sent back.
        	other2.get(from).clear();
			out.writeObject(from);
			out.flush();
		}

		in.close();
		out.close();
		System.out.println("服务器已经关闭");
	}
}
