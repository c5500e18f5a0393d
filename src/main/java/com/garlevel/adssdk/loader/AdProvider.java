/*
 * Binds a name to an AdNetwork and sets that name on the network, so name lookups in
 * AdQueueManager match what the network reports.
 */
package com.garlevel.adssdk.loader;

import com.garlevel.adssdk.network.AdNetwork;

class AdProvider {
	final AdQueueManager owner;
	String name;
	AdNetwork provider;

	public AdProvider(AdQueueManager frameWork, String name, AdNetwork provider) {
		this.owner = frameWork;
		this.name = name;
		this.provider = provider;
		provider.setName(name);
	}

	public String getName() {
		return name;
	}

	public AdNetwork getProvider() {
		return provider;
	}

}
