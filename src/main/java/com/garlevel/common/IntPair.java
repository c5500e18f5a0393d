/*
 * Holds two ints, first and second, fixed by the constructor.
 */
package com.garlevel.common;

public class IntPair {

	
	private int first,second;
	
	
	public IntPair(int first,int second){
		this.first=first;
		this.second=second;
	}
	
}
