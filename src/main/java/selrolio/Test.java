/*
 * Loads fragment graphs A and B, their dealA and dealB counterparts, and the four boundary sets
 * that disReach.main also reads, from serialized files in the working directory, then prints each
 * one for inspection.
 */
package selrolio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;

public class Test extends Thread implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException 
	{
		// A file holding an object of a different type makes the cast throw ClassCastException.
		CrossList[] A=(CrossList[]) CrossList.readobject("A.ser");
		CrossList[] dealA=(CrossList[]) CrossList.readobject("dealA.ser");
		CrossList[] B=(CrossList[]) CrossList.readobject("B.ser");
		CrossList[] dealB=(CrossList[]) CrossList.readobject("dealB.ser");
		
		HashSet<Integer> Ao = (HashSet<Integer>) CrossList.readobject("Ao.ser");
		HashSet<Integer> Bo = (HashSet<Integer>) CrossList.readobject("Bo.ser");
		HashSet<Integer> Ai = (HashSet<Integer>) CrossList.readobject("Ai.ser");
		HashSet<Integer> Bi = (HashSet<Integer>) CrossList.readobject("Bi.ser");
	
		System.out.println("A:");
		CrossList.printList(A);
		System.out.println("B:");
		CrossList.printList(B);
		System.out.println("dealA");
		CrossList.printList(dealA);
		System.out.println("dealB");
		CrossList.printList(dealB);
		System.out.println("Ao:"+Ao.toString());
		System.out.println("Bo:"+Bo.toString());
		System.out.println("Ai:"+Ai.toString());
		System.out.println("Bi:"+Bi.toString());
	}

}
