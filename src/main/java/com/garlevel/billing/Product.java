/*
 * Holds an id, a description and a ProductType, all set once in the constructor; only the id is
 * read back.
 */
package com.garlevel.billing;

/**
 * A product sold in the store.
 */
public class Product {

	private String id;
	private String description;
	private ProductType type;

	public Product(String id, String description, ProductType type) {
		this.id = id;
		this.description = description;
		this.type = type;
	}

	public String getId() {
		return id;
	}
}
