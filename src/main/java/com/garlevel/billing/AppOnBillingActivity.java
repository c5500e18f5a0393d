/*
 * onCreate asks the subclass for its products and then reports that setup is finished. purchase
 * always answers with onPurchaseFailed, and the price map is never filled, so it stays empty. The
 * product lookups read the array that createProducts returned, so they need onCreate to have run
 * first.
 */
package com.garlevel.billing;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity for in-app purchases. The store is not in this build: it has no prices and
 * answers every purchase as not paid (onPurchaseFailed). A paid purchase reaches the game only
 * through onPurchased.
 */
public abstract class AppOnBillingActivity extends Activity {

	private Product[] products;

	private Map<String, String> prices = new HashMap<String, String>();

	public abstract Product[] createProducts();

	public abstract void onPurchased(String productId);

	public abstract void onPurchaseFailed();

	public abstract void onSetupFinished();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		products = createProducts();
		onSetupFinished();
	}

	public void purchase(int index) {
		onPurchaseFailed();
	}

	public Map getPrices() {
		return prices;
	}

	public String getProductId(int index) {
		// The index must lie within the products array; an index out of range throws.
		return products[index].getId();
	}

	/**
	 * Searches by id in array order and returns the first match, or -1 when no product has that
	 * id.
	 */
	public int findProductIndex(String productId) {
		for (int i = 0; i < products.length; i++) {
			if (products[i].getId().equals(productId)) {
				return i;
			}
		}
		return -1;
	}
}
