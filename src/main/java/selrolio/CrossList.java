/*
 * Stores a sparse directed graph as a cross-linked list and partitions, searches, prints and
 * serializes it. The graph is an array of header nodes indexed by vertex id. Slot 0 holds the row
 * count, column count and element count, plus the set of vertex ids seen. Slot i heads two
 * circular lists: the row list of edges leaving i, kept in col order through right, and the column
 * list of edges entering i, kept in row order through down. randomPartitionGraph splits the edges
 * into two halves saved to files, which PartitionGraph and dealGraph reload and extend.
 */
package selrolio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Scanner;

public class CrossList implements Serializable{
	private static final long serialVersionUID = 1L;
	/**行号 */
    int row;
    /**列号 */
    int col;
    /** 非零元素个数*/
    int len;
    /**指向另一个头节点 */
    CrossList next;
    /**向右的指针域，即指向同一行下一个非零元素 */
    CrossList right;
    /**向下的指针域，即指向同列下一个非零元素 */
    CrossList down;
    
    /***构造方法 */
    CrossList(int row,int col){
        // Both pointers start at the node itself, so an unlinked node forms an empty circular
        // list; insertEdge overwrites them when it links the node.
        this.row=row;
        this.col=col;
        this.right=this;
        this.down=this;
    }
    /**图中出现过的结点集合（由头结点保存） */
    public HashSet<Integer> set=new HashSet<Integer>();
    public  void addVertex(Integer n) {
        set.add(n);
    }
    /**
     * This form leaves right and down null; init and simpleInit set them on every header they
     * create.
     */
    public CrossList(){}
    public static CrossList[] p; 	//头结点指针数组
    public static int max(int a,int b){
        return a>b?a:b;
    }
    public static void init(){
        //初始化带头结点的十字链表
        Scanner sca=new Scanner(System.in);
        int row,col,len;
        row=sca.nextInt();
        col=sca.nextInt();
        len=sca.nextInt();
        // There is one header per index up to the larger of row and col, plus slot 0, so index 0
        // never stands for a vertex; for example, row 8 and col 8 give nine headers.
        p=new CrossList[max(row,col)+1];
        p[0]=new CrossList();
        //存储链表空间
        p[0].row=row;   //用头结点保存图的有效行和列和非零元的个数
        p[0].col=col;
        p[0].len=len;
        p[0].next=null; //头结点指针域为空
        p[0].right=p[0];    //头结点向右指针域指向自己
        p[0].down=p[0]; //头结点向下指针域指向自己
        int i;
        int Max=max(p[0].row,p[0].col);    
        CrossList pTemp=p[0];   
        for (i=1;i<=Max;i++){
            p[i]=new CrossList();
            p[i].row=0;
            p[i].col=0;
            // Chains headers 1..Max through next in index order: each new header takes pTemp's old
            // next, which is null, and then pTemp moves on to it.
            p[i].next=pTemp.next;
            pTemp.next=p[i];
            pTemp=p[i];
            p[i].right=p[i];     //向右指针指向自己
            p[i].down=p[i];      //向下指针指向自己
        }
    }
    /**
     * Builds the same structure as init, but takes the sizes as arguments and returns the array,
     * so the static p is left alone; randomPartitionGraph uses it to make empty graphs with the
     * original's sizes.
     */
    public static CrossList[] simpleInit(int row,int col,int len){
        //初始化带头结点的十字链表
    	CrossList[] temp=new CrossList[max(row,col)+1];
        temp[0]=new CrossList();
        //存储链表空间
        temp[0].row=row;   //用头结点保存图的有效行和列和非零元的个数
        temp[0].col=col;
        temp[0].len=len;
        temp[0].next=null; //头结点指针域为空
        temp[0].right=temp[0];    //头结点向右指针域指向自己
        temp[0].down=temp[0]; //头结点向下指针域指向自己
        int i;
        int Max=max(temp[0].row,temp[0].col);    
        CrossList pTemp=temp[0];   
        for (i=1;i<=Max;i++){
        	temp[i]=new CrossList();
        	temp[i].row=0;
        	temp[i].col=0;
        	temp[i].next=pTemp.next;
        	pTemp.next=temp[i];
            pTemp=temp[i];
        	temp[i].right=temp[i];     //向右指针指向自己
        	temp[i].down=temp[i];      //向下指针指向自己
        }
        return temp;
    }
  //计算结点出度
    public static Integer outDegreeOf(CrossList[] p,Integer u){
    	// Counts the nodes on row u's circular list, i.e. the edges leaving u; an empty row gives
    	// 0 because the header points to itself.
    	CrossList pTemp=p[u];
    	Integer cnt=0;
    	while(pTemp.right!=p[u]){  
    		cnt++;
    		pTemp=pTemp.right;
        }
    	return cnt;
    }
    // 全随机划分算法
    public static void randomPartitionGraph(CrossList[] p){
    	// 2个十字链表为一个子问题, 存储邻居结点 需要版本G1和G2
    	HashMap<Integer,ArrayList<Integer>> other1=new HashMap<Integer,ArrayList<Integer>>();
    	HashMap<Integer,ArrayList<Integer>> other2=new HashMap<Integer,ArrayList<Integer>>();
    	
    	int row,col,len;	// storage the three arguments of the graph
    	row=p[0].row;
    	col=p[0].col;
    	len=p[0].len;
    	Random rand=new Random();
    	CrossList[] A=simpleInit(row, col,len);	 // Construct A graph
    	CrossList[] B=simpleInit(row, col,len); // Construct B graph
    	int i;
    	// Only rows 1..row are scanned, and each edge goes to exactly one half, with a one-in-two
    	// chance for each.
    	for(i=1;i<=row;i++){	// visit the edge and match the i-th row
    		CrossList pTemp=p[i];
    		ArrayList<Integer> col1=new ArrayList<Integer>();	// other1 	neighbors
    		ArrayList<Integer> col2=new ArrayList<Integer>();  // other2 neighbors
    		while(pTemp.right!=p[i]){	// visit the edge and match the i-th col
    			int flag=rand.nextInt(2);
    			// Flag 1 sends the edge to A and records its head in col2; flag 0 sends it to B
    			// and records it in col1. So other2 lists the edges that are in A, and other1 the
    			// edges that are in B.
    			if(flag==1){
    				insertEdge(A,pTemp.right.row,pTemp.right.col);	// add edge to A graph
    				col2.add(pTemp.right.col);
    			}
    			else{
    				insertEdge(B,pTemp.right.row,pTemp.right.col);	// add edge to B graph
    				col1.add(pTemp.right.col);
    			}
    			pTemp=pTemp.right;
    		}	//while
    		// Every row gets an entry, possibly an empty list, so other1.get(i) and other2.get(i)
    		// are non-null for i in 1..row.
    		other1.put(i, col1);
    		other2.put(i, col2);
    	}	// for
    	// These are fixed files in the working directory; GraphOne reads A.ser and other1.ser, and
    	// GraphTwo reads B.ser and other2.ser.
    	writeobject(A,"A.ser"); 
    	writeobject(B,"B.ser");
        writeobject(other1,"other1.ser"); 
    	writeobject(other2,"other2.ser"); 
    }
    // 最大公共子图划分算法
    public static void PartitionGraph(CrossList[] p) throws FileNotFoundException, IOException, ClassNotFoundException{
    	// Reloads A and B from the files written by randomPartitionGraph, so that method must run
    	// first.
    	HashSet<Integer> Ai=new HashSet<Integer>();
    	HashSet<Integer> Bi=new HashSet<Integer>();
    	HashSet<Integer> Ao=new HashSet<Integer>();
    	HashSet<Integer> Bo=new HashSet<Integer>();
    	
    	CrossList[] A=(CrossList[])readobject("A.ser"); 
    	CrossList[] B=(CrossList[])readobject("B.ser");
    	// Derive the intersection 
    	HashSet<Integer> Aset=(HashSet<Integer>)A[0].set.clone(); //copy for retain
    	HashSet<Integer> Bset=(HashSet<Integer>)B[0].set.clone(); //copy for retain
    	Aset.retainAll(Bset);
    	// Iterate the intersection to traverse the two graphs 
    	for(int i:Aset){
    		CrossList pTemp;
    		pTemp=A[i];
    		// The heads of A's edges out of i go into Bo, and i goes into Bi when A's column i is
    		// non-empty, i.e. when i has an incoming edge in A; the B half fills Ao and Ai the
    		// same way.
    		while(pTemp.right!=A[i]){	// go right in graph A
    			Bo.add(pTemp.right.col);
    			pTemp=pTemp.right;
    		}
    		pTemp=A[i];
    		if(pTemp.down!=A[i]){	// go down in graph A
    			Bi.add(i);
    		}
    		pTemp=B[i];
    		while(pTemp.right!=B[i]){	// go right in graph B
    			Ao.add(pTemp.right.col);
    			pTemp=pTemp.right;
    		}
    		pTemp=B[i];
    		if(pTemp.down!=B[i]){	// go down in graph B
    			Ai.add(i);
    		}
    	}
        writeobject(Ai,"Ai.ser"); 
    	writeobject(Bi,"Bi.ser");
    	writeobject(Ao,"Ao.ser"); 
        writeobject(Bo,"Bo.ser");
        // dealGraph reloads A.ser, B.ser, Ao.ser and Bo.ser, so all four writes above must come
        // first.
        dealGraph(p);
    }
    // 对图进行预处理，沿原图的down指针把相关的边补充到子图中
    public static void dealGraph(CrossList[] p) throws FileNotFoundException, IOException, ClassNotFoundException{
        CrossList[] A=(CrossList[])readobject("A.ser"); 
    	CrossList[] B=(CrossList[])readobject("B.ser"); 	
    	
    	HashSet<Integer> Ao=(HashSet<Integer>)readobject("Ao.ser");        
    	HashSet<Integer> Bo=(HashSet<Integer>)readobject("Bo.ser");        
    	
    	CrossList pTemp;
    	// For each id in Ao, walks column i of the original graph p, which holds every edge
    	// entering i, and copies into A the edges whose tail is a vertex of A and whose head is
    	// not; for Bo, the copy into B needs only the tail to be in B.
    	for(int i:Ao){	// in A graph
    		pTemp=p[i];
    		while(pTemp.down!=p[i]) {	// iterate the down
    			if(A[0].set.contains(pTemp.down.row)&&!(A[0].set.contains(pTemp.down.col))){	// row in A, col not in A
    				insertEdge(A,pTemp.down.row,pTemp.down.col);
    			}
    			pTemp=pTemp.down;
    		}
    	}
    	for(int i:Bo){	// in B graph
    		pTemp=p[i];
    		while(pTemp.down!=p[i]){	// iterate the down
    			if(B[0].set.contains(pTemp.down.row)){	// row in B
    				insertEdge(B,pTemp.down.row,pTemp.down.col);
    			}
    			pTemp=pTemp.down;
    		}
    	}
    	// The results go to separate files, so A.ser and B.ser keep the split as
    	// randomPartitionGraph wrote it.
    	writeobject(A,"dealA.ser");
    	writeobject(B,"dealB.ser");
    }
    //插入一条弧
    public static void insertEdge(CrossList[] p,int row,int col){
        CrossList node=new CrossList(row,col);
        int i=node.row;
        int j=node.col;
        // The bounds are the sizes kept in slot 0; when a check fails, a message is printed and
        // nothing is linked.
        if(i<0||j<0||i>p[0].row||j>p[0].col){
            System.out.println("请输入正确的行号和列号！！！");
            return;
        }
        //按列号顺序插入第i行，调整右指针域
        CrossList pTemp=p[i]; //pTemp作为临时指针遍历行第i行元素
        // Stops before the first node whose col is not less than j, which keeps the row sorted;
        // for example, after insertEdge(p,1,3), inserting (1,2) places the new node in front of 3.
        // A duplicate edge is linked in front of the existing one.
        while(pTemp.right!=p[i]&&pTemp.right.col<j){
            pTemp=pTemp.right;
        }
        node.right=pTemp.right;
        pTemp.right=node;

        //按行号顺序插入第j列，调整下指针域
        pTemp=p[j];
        // Same walk down column j by row, so column lists stay sorted by tail vertex.
        while(pTemp.down!=p[j]&&pTemp.down.row<i){
            pTemp=pTemp.down;
        }
        node.down=pTemp.down;
        pTemp.down=node;
        // Both endpoints join slot 0's vertex set, which PartitionGraph and dealGraph treat as the
        // graph's vertices.
        p[0].addVertex(row);
        p[0].addVertex(col);
    }
    //删除一条弧
    public static boolean removeEdge(CrossList[] p,CrossList Edge){
        // Matches by identity, so Edge must be a node object already linked into p, not a new node
        // with the same row and col.
        int i=Edge.row;
        int j=Edge.col;
        
        //删除第i行上的结点
        CrossList preTemp=p[i];
        CrossList pTemp=p[i].right;
        // Keeps preTemp one node behind pTemp; the loop stops at Edge or at the last node, and the
        // row unlink happens only if Edge was found.
        while(pTemp!=Edge&&pTemp.right!=p[i]){
            preTemp=preTemp.right;
            pTemp=pTemp.right;
        }
        if(pTemp==Edge){
            preTemp.right=pTemp.right;
        }
        
        //删除第j列上的结点
        preTemp=p[j];
        pTemp=p[j].down;
        while(pTemp!=Edge&&pTemp.down!=p[j]){
            preTemp=preTemp.down;
            pTemp=pTemp.down;
        }
        // The return value is true only when Edge was found in column j.
        if(pTemp==Edge){
            preTemp.down=pTemp.down;
            return true;
        }
        return false;
    }

    /**
     * Prints every edge row by row from 1 to the stored row count, in col order within each row.
     */
    public static void printList(CrossList[] p){
        CrossList pTemp;
        for(int i=1;i<=p[0].row;i++){
            pTemp=p[i];
            while(pTemp.right!=p[i]){
                System.out.println("行号:"+pTemp.right.row+" "+"列号:"+pTemp.right.col+" ");
                pTemp=pTemp.right;
            }
        }
    }
    //确定图的非零元个数
    public static int getSize(CrossList p){
        // Returns the len field, which init and simpleInit set from their input; header 0 holds
        // the graph's count.
        return p.len;
    }

    //清空图
    public static void clear(CrossList p){
        p=null;
    }

    //确定图是否为空
    public static boolean isEmpty(CrossList p){
        // Only a null reference counts as empty.
        if(p==null)
            return true;
        return false;
    }

    //随机生成图
    public static void randgenerator(){
        // Adds 1000 random edges with both ends in 1..500 to the static p, so init must have run
        // first; pairs beyond its row or column count are refused by insertEdge with a message.
        Random rand=new Random();
        for(int q=0;q<1000;q++){
            Integer i=rand.nextInt(500)+1;
            Integer j=rand.nextInt(500)+1;
            insertEdge(p,i,j);
        }
        System.out.println("随机图生成完毕");
    }

    //节点的内存大小
    public static void getMemory(){
        // Estimates the size of a node from the drop in free memory across 1000 allocations, so
        // the figure is approximate if the collector runs in between.
        long f1=Runtime.getRuntime().freeMemory();
        for(int i=0;i<1000;i++){
            new CrossList(1,1);
        }
        long f2=Runtime.getRuntime().freeMemory();
        System.out.println((f1-f2)/1000*1000000/(1024*1024));
    }
    //存储CrossList结构
    public static void writeobject(Object o,String filename){
    	// Exceptions are caught and printed to standard error, not thrown; the elapsed
    	// milliseconds are printed either way.
    	double start = System.currentTimeMillis(); 
        try{ 
            File file=new File(filename); 
            ObjectOutputStream oos=new ObjectOutputStream(new FileOutputStream(file)); 
            oos.writeObject(o);
            oos.close(); 
        }catch(Exception e){ 
            System.err.println("Error: "+e.getMessage()); 
        } 
        double end = System.currentTimeMillis(); 
        System.out.println("storage time:" + (end-start)+"毫秒");
    }
    /**
     * Throws if the file is missing or a class is unknown; callers cast the result to the type
     * they expect.
     */
    public static Object readobject(String filename) throws FileNotFoundException, IOException, ClassNotFoundException{
        File file=new File(filename);
        ObjectInputStream ois=new ObjectInputStream(new FileInputStream(file));
        return ois.readObject();
    }
    public static boolean BFS(CrossList[] p,int i,int j){
        int m=max(p[0].row,p[0].col);
        // vis is sized from the larger dimension, so every header index is a valid slot.
        int[] vis=new int[m+1];
        Arrays.fill(vis,0);	// 全部还未访问
        MyQueue Q=new MyQueue();
        Q.push(p[i]);
        vis[i]=1;
        CrossList head,pTemp;
        // Each dequeued header's row list gives the heads of its out-edges; a vertex is marked
        // when it is first queued, so it enters the queue at most once.
        while(!Q.isEmpty()){//队列不为空
            head=(CrossList) Q.front();
            pTemp=head.right;
            Q.pop();
            while(pTemp!=head){
                if(vis[pTemp.col]==0){
                    vis[pTemp.col]=1;
                    Q.push(p[pTemp.col]);//将p指向的某一节点压入到队列中进行BFS遍历
                }
                pTemp=pTemp.right;//进行BFS遍历
            }
        }
            // i is marked at the start, so a call with i equal to j returns true.
            if(vis[j]==1)
               return true;
            else
                return false;
    }
    
    //DFS算法的实现
    public static void DFS(CrossList[] p){
        // The walk starts only from vertex 1, so vertices not reachable from 1 are never visited.
        int m=max(p[0].row,p[0].col);
        int[] vis=new int[m+1];
        Arrays.fill(vis,0);
        DFS_visit(p,1,vis);
    }
    public static void DFS_visit(CrossList[] p,int i,int[] vis){
        vis[i]=1;
        CrossList head=p[i];
        CrossList pTemp=p[i].right;
        while(pTemp!=head){
            if(vis[pTemp.col]==0)
                DFS_visit(p,pTemp.col,vis);
            pTemp=pTemp.right;
        }
        // Each vertex is printed after all its unvisited successors, so the output is in
        // post-order.
        System.out.println("结点数:"+i);
    }
    /**
     * Reads the sizes from standard input, which need to be at least 8 for the sample edges,
     * round-trips the graph through out.ser, then writes the random split and the files derived
     * from it.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("请输入图的行数，列数，非零元素个数:");
        init();
        insertEdge(p,1,3);
        insertEdge(p,1,2);
        insertEdge(p,2,5);
        insertEdge(p,3,2);
        insertEdge(p,3,4);
        insertEdge(p,4,5);
        insertEdge(p,4,7);
        insertEdge(p,8,6);
        writeobject(p,"out.ser");
        CrossList[] f=(CrossList[]) readobject("out.ser");
        printList(f);
        randomPartitionGraph(p);
        PartitionGraph(p);
    }
}
