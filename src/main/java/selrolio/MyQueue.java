/*
 * FIFO queue over a LinkedList, used by CrossList.BFS: push appends at the tail, pop removes the
 * head, and front reads the head without removing it.
 */
package selrolio;

import java.util.LinkedList;

public class MyQueue {
    public LinkedList list = new LinkedList();
    public int size(){			//计算队列的大小
        return list.size(); 
    }
    public void push(Object obj) {			//在序列的尾部加入一个元素，即入队
        list.addLast(obj);	
    }
    public Object pop(){			//移除队列头元素，即出队
        // Throws on an empty queue, while front returns null in that case.
        return list.removeFirst();		
    }
    public Object front(){
        return list.peekFirst();		//查看队列的头元素，但是不删除这个元素
    }
    public boolean isEmpty(){		//如果队列为空返回true，否则返回false
        return list.isEmpty();
    }
    /**
     * Demo that prints true, then sizes 3, 2, 4 and 4, removes 147, shows 258 at the front and
     * ends with false.
     */
    public static void main(String[] args) {
        MyQueue llq = new MyQueue();
        System.out.println(llq.isEmpty());
    llq.push("147");
    llq.push("258");
    llq.push("369");
    System.out.println(llq.size());
    System.out.println("移除队列头元素：" + llq.pop());
    System.out.println(llq.size());
    llq.push("abc");
    llq.push("def");
    System.out.println(llq.size());
    System.out.println("查看队列的头元素：" + llq.front());
    System.out.println(llq.size());
    System.out.println(llq.isEmpty());

        }
    }
