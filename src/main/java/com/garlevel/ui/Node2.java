package com.garlevel.ui;

/**
 * Queue link node; ref holds the owning queue and is not read by Queue.
 */
class Node2 {

	Object value;
	Node2 next;
	final Queue ref;

	Node2(Queue qu) {
		ref = qu;
	}
}
