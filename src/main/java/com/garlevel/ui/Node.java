/*
 * One link of a singly linked chain: a value and its successor.
 */
package com.garlevel.ui;

/**
 * Queue link node; ref holds the owning queue and is not read by Queue.
 */
class Node {

	Object value;
	Node next;
	final Queue ref;

	Node(Queue qu) {
		ref = qu;
	}
}
