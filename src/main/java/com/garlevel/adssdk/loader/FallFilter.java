/*
 * A named geo filter read from a fallfilter element; AdSequence.isFallFiltered uses it to decide
 * whether a fallback name may be queued for the device country.
 */
package com.garlevel.adssdk.loader;

class FallFilter {
	String filterName;
	// 0 = filtered outside the listed geos, 1 = filtered inside the listed geos
	private int mode;
	/**
	 * Null means never filtering.
	 */
	String[] geos;
	final AdSequence owner;

	FallFilter(AdSequence owner) {
		this.owner = owner;
		mode = 0;
		geos = null;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public void setGeos(String[] geos) {
		this.geos = geos;
	}

	public int getMode() {
		return mode;
	}

	public String[] getGeos() {
		return geos;
	}
}
