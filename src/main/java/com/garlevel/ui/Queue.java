/*
 * Singly linked FIFO of objects with a running count. dequeue on an empty queue throws, and tail
 * is set to null when the last node leaves, so the next enqueue resets both ends.
 */
package com.garlevel.ui;

public class Queue {
	private Node head = null;
	private Node tail = null;
	private int count;

	public void enqueue(Object key) {
		Node ele = new Node(this);
		ele.value = key;

		if (isEmpty()) {
			this.head = ele;
			this.tail = ele;
		} else {
			this.tail.next = ele;
			this.tail = ele;
		}
		this.count++;
	}

	public boolean isEmpty() {
		return this.head == null;
	}

	public int getCount() {
		return count;
	}

	public Object dequeue() {
		if (this.isEmpty()) {
			throw new RuntimeException("Queue underflow");
		}
		Object ele = this.head.value;
		this.head = this.head.next;
		this.count--;
		if (this.isEmpty()) {
			this.tail = null;
		}
		return ele;
	}

	/**
	 * Drops every node at once without walking them.
	 */
	public void clear() {
		head = null;
		tail = null;
		count = 0;
	}
}
