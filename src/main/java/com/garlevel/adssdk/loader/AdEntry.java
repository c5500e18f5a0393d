/*
 * One configured ad entry: how many sequence slots it takes or at which positions, an optional cap
 * on counted loads, a geo filter and fallback network names. AdSequence builds these from the
 * config and updates the shown and retry counts.
 */
package com.garlevel.adssdk.loader;

class AdEntry {

	String name;
	int count;
	int[] sequence;
	/**
	 * -1 means no cap; only capped entries are counted and pruned from the sequence.
	 */
	int maxCount = -1;
	private int shownCount = 0;
	// 0 = only the listed geos, 1 = all except the listed geos, -1 = no filter
	private int geoType = 0;
	String[] geos = null;
	String[] fallbacks;
	/**
	 * -1 means unset, and AdSequence.applyEntryRetry then leaves the network's own retry count
	 * alone.
	 */
	private int retryCount = -1;
	final AdSequence owner;

	public AdEntry(AdSequence owner, String name, int count, int[] sequence, int maxCount, int geoType, String[] geos, String[] fallbacks) {
		this.owner = owner;
		this.name = name;
		this.count = count;
		this.sequence = sequence;
		this.maxCount = maxCount;
		this.geoType = geoType;
		this.geos = geos;
		this.fallbacks = fallbacks;
	}

	/**
	 * Concatenates with no separator, e.g. {"US","DE"} gives "USDE"; a null array or an all-empty
	 * result gives null.
	 */
	private String join(String[] strings) {
		String result = "";
		if (strings != null) {
			for (int idx = 0; idx < strings.length; idx++) {
				result = result + strings[idx];
			}
		}
		if (result.length() == 0)
			return null;
		return result;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setShownCount(int shownCount) {
		this.shownCount = shownCount;
	}

	public String[] getFallbacks() {
		return fallbacks;
	}

	public int getShownCount() {
		return shownCount;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int[] getSequence() {
		return sequence;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getGeoType() {
		return geoType;
	}

	public String[] getGeos() {
		return geos;
	}

	@Override
	public String toString() {
		return name + " count: " + count + " max: " + maxCount + " geoType: " + geoType + " Geo: " + join(geos) + " fall: " + join(fallbacks);
	}

}
