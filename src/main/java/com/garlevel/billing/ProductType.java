/*
 * Declared with MANAGED first, so ordinal() gives 0 for MANAGED and 1 for UNMANAGED.
 */
package com.garlevel.billing;

/**
 * How the store keeps a product: UNMANAGED ones are consumed and can be bought again.
 */
public enum ProductType {
	MANAGED, UNMANAGED
}
