/*
 * Plain holder for four ad counters (impressions, clicks, fills, requests), each read and written
 * through its own getter and setter with no checks, so any int, negatives included, is kept as
 * given.
 */
package com.garlevel.adssdk;

public class AdStats{
	int impressions;
	int clicks;
	int fills;
	int requests;
	
	public int getImpressions() {
		return impressions;
	}
	public void setImpressions(int impressions) {
		this.impressions = impressions;
	}
	public int getClicks() {
		return clicks;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public int getFills() {
		return fills;
	}
	public void setFills(int fills) {
		this.fills = fills;
	}
	public int getRequests() {
		return requests;
	}
	public void setRequests(int requests) {
		this.requests = requests;
	}
	
	
	
}
