/*
 * Preloads ads by keeping a queue of network names and loading them one at a time, moving on
 * whenever a load fails. Until AdSequence has parsed a config the queue holds every registered
 * network except video; afterwards it is refilled one sequence slot at a time, each followed by
 * its allowed fallbacks. Network callbacks clear the loading flag and either count the show or
 * advance the queue, and checkAndLoad starts or restarts the cycle.
 */
package com.garlevel.adssdk.loader;

import android.app.Activity;
import android.util.Log;

import com.garlevel.adssdk.AdController;
import com.garlevel.adssdk.AdEventListener;
import com.garlevel.adssdk.network.AdNetwork;
import com.garlevel.adssdk.network.AdmobNetwork;
import com.garlevel.adssdk.network.FacebookNetwork;
import com.garlevel.adssdk.network.VideoNetwork;

import java.util.Vector;

public class AdQueueManager implements AdEventListener {

	static private String defaultAdName = "ad";
	/**
	 * Static and shared by every manager; the constructor clears it before registering ad, fb and
	 * video, and index 0 is the default network.
	 */
	static public Vector<AdProvider> providers = new Vector<AdProvider>();
	private static AdNetwork currentAd;
	public static Vector<String> preloadQueue = new Vector<String>();
	long lastLoadTime;
	Vector<String> failedNames = new Vector<String>();
	/**
	 * Sequence names not yet queued; each refill moves one of them into the queue.
	 */
	Vector<String> fallbackNames = new Vector<String>();
	boolean fallbackAdded = false;
	private String currentName = null;
	/**
	 * Name of the network last shown; the first refill compares it with the sequence head so that
	 * network is not queued first again.
	 */
	private String lastLoadedName;
	private AdController listener;
	private boolean skipFirstFallback = false;
	AdSequence sequence;
	private boolean forceLoad = false;
	boolean ready = false;
	private boolean loading = false;

	public AdQueueManager(Activity act, AdController ads) {
		listener = ads;
		providers.removeAllElements();
		providers.add(new AdProvider(this, "ad", new AdmobNetwork(act, this)));
		providers.add(new AdProvider(this, "fb", new FacebookNetwork(act, this)));
		providers.add(new AdProvider(this, "video", new VideoNetwork(act, this)));
		currentAd = getProvider(defaultAdName);
		sequence = new AdSequence(this);
	}

	// always checks the failed names, whatever vector is passed
	private boolean containsName(Vector<String> names, String string) {
		for (String slot : failedNames) {
			if (slot.trim().equalsIgnoreCase(string.trim()))
				return true;
		}
		return false;
	}

	public static Vector<AdProvider> getProviders() {
		return providers;
	}

	/**
	 * When every queued name has failed, failed names are cleared, the queue rebuilt and the
	 * method calls itself; a network already holding a loaded ad is not loaded again and loading
	 * is cleared at once.
	 */
	private void loadNext() {
		while (preloadQueue.size() > 0) {
			if (containsName(failedNames, preloadQueue.get(0)))
				preloadQueue.remove(0);
			else
				break;
		}
		if (preloadQueue.size() > 0) {
			loading = true;
			lastLoadTime = System.currentTimeMillis();
			String name = preloadQueue.get(0);
			currentName = name;
			preloadQueue.remove(0);
			AdNetwork network = getProvider(name);
			sequence.applyEntryRetry(network);
			currentAd = network;
			Log.v("NewAds", "Going to load.. : " + name + " Retry for: " + network.getRetryCount());
			if (!network.isLoaded())
				network.load();
			else {
				Log.v("NewAds", "Already Loaded for : " + name);
				loading = false;
			}
		} else {
			failedNames.removeAllElements();
			refillQueue();
			loadNext();
		}
	}

	public AdSequence getSequence() {
		return sequence;
	}

	@Override
	public void onAdLoadFailed(String name) {
		// The name is marked failed and the next one is tried.
		loading = false;
		Log.v("NewAds", "Ad Failed to load..: " + name);
		failedNames.add(name);
		loadNext();
	}

	public Vector<String> getFallbackNames() {
		return fallbackNames;
	}

	@Override
	public void onAdClicked(String name) {
		AdController.instance.reportAdClicked(name);
	}

	@Override
	public void onAdLoaded(String name) {
		// Counts toward the entry's max and starts the session.
		Log.v("NewAds", "Ad Got Loaded..: " + name);
		loading = false;
		sequence.recordShown(name);
		listener.onSessionStart();
	}

	public void refillQueue() {
		preloadQueue.removeAllElements();

		// On the first refill, a sequence [fb, ad, fb] with fb just shown leaves fallbackNames
		// [ad, fb].
		if (sequence.isInitialized() && fallbackNames.size() == 0 && sequence.getSequenceSize() > 0) {
			fallbackNames.addAll(sequence.getSequence());
			if (!fallbackAdded && fallbackNames.size() > 0 && lastLoadedName != null && lastLoadedName.equalsIgnoreCase(fallbackNames.get(0))) {
				skipFirstFallback = true;
				fallbackNames.remove(0);
			}
			fallbackAdded = true;
		} else if (preloadQueue.size() == 0 && fallbackNames.size() == 0) {
			for (AdProvider provider : providers) {
				if (!"video".equalsIgnoreCase(provider.getName()))
					preloadQueue.add(provider.getName().trim());
			}
		}
		if (fallbackNames.size() != 0) {
			preloadQueue.add(fallbackNames.get(0));
			fallbackNames.remove(0);

			// first load the fallbackNames[0], and then its fallbacks
			String[] entryFallbacks = sequence.findEntry(preloadQueue.get(0)).getFallbacks();
			// Fallbacks naming no registered network or fall-filtered for the device country are
			// skipped; an entry fb with fall "ad,video" queues [fb, ad, video].
			for (int idx = 0; idx < entryFallbacks.length; idx++) {
				if (hasProvider(entryFallbacks[idx])) {
					if (!sequence.isFallFiltered(entryFallbacks[idx])) {
						preloadQueue.add(entryFallbacks[idx]);
					}
				}
			}

		}
	}

	@Override
	public void onAdRequested(String provider) {
		listener.postDebugLog("default");
	}

	public String getCurrentName() {
		return currentName;
	}

	public boolean hasProvider(String string) {
		for (AdProvider provider : providers) {
			if (provider.getName().trim().equalsIgnoreCase(string.trim()))
				return true;
		}
		return false;
	}

	public AdNetwork getProvider(String string) {
		for (AdProvider provider : providers) {
			if (provider.getName().trim().equalsIgnoreCase(string.trim()))
				return provider.getProvider();
		}
		// Names that match no registered network resolve to the default ad network through a
		// second call.
		if (AdQueueManager.defaultAdName.trim().equalsIgnoreCase(string.trim()))
			return providers.get(0).getProvider();
		else
			return getProvider(defaultAdName);
	}

	public boolean isFallbackPending() {
		// True when a parsed sequence exists but has not been queued yet and the queue head
		// differs from the name being loaded, unless a forced load already happened.
		return (preloadQueue != null && !preloadQueue.isEmpty() && sequence.isInitialized() && !fallbackAdded && currentName != null && !currentName.equals(preloadQueue.get(0)) && !forceLoad);
	}

	public void checkAndLoad() {
		// a load that has not reported back within 20 seconds no longer counts as running
		if (System.currentTimeMillis() - lastLoadTime >= 20000 && loading) {
			loading = false;
		}

		// A running load is cut short only for a pending sequence; forceLoad is never cleared in
		// this class, so that happens at most once per manager.
		if (loading) {
			if (!isFallbackPending())
				return;
			loading = false;
			this.forceLoad = true;
		}

		loading = false;
		failedNames.removeAllElements();
		refillQueue();
		loadNext();
	}

	/**
	 * Prefers the network last loaded, then the default, then the first loaded one in registration
	 * order; returns the shown name or "Default" when nothing is loaded.
	 */
	public String showNextAd() {
		if (currentAd != null && currentAd.isLoaded()) {
			lastLoadedName = currentAd.getName();
			currentAd.show();
			return currentAd.getName();
		} else if (getProvider(defaultAdName).isLoaded()) {
			lastLoadedName = defaultAdName;
			getProvider(defaultAdName).show();
			return defaultAdName;
		} else {
			for (AdProvider next : providers) {
				if (next.getProvider().isLoaded()) {
					lastLoadedName = next.getName();
					next.getProvider().show();
					return next.getProvider().getName();
				}
			}
		}
		return "Default";
	}

	/**
	 * The first two branches report readiness without showing; only the scan shows an ad. Since
	 * ready is set on every path, a loaded video is passed over only on the first call.
	 */
	public boolean tryShowNext() {
		if (currentAd != null && currentAd.isLoaded()) {
			ready = true;
			return true;
		} else if (getProvider(defaultAdName).isLoaded()) {
			ready = true;
			return true;
		} else {
			for (AdProvider next : providers) {
				if (next.getProvider().isLoaded()) {
					if (!ready && next.getProvider().getName().equalsIgnoreCase("video")) {
						ready = true;
						return false;
					} else {
						next.getProvider().show();
						ready = true;
						return true;
					}
				}
			}
		}
		ready = true;
		return false;
	}
}
