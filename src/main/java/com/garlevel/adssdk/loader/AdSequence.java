/*
 * Parses the mediation section of a downloaded XML config into AdEntry objects and fall filters,
 * then expands the entries into an ordered list of network names for the device country.
 * AdQueueManager copies that list through getSequence, which first drops entries that reached
 * their max, and asks findEntry and isFallFiltered which fallbacks to queue after each slot.
 * recordShown and applyEntryRetry connect load events to the entries. The constructor publishes
 * itself through the static instance field.
 */
package com.garlevel.adssdk.loader;

import android.util.Log;

import com.garlevel.adssdk.AdController;
import com.garlevel.adssdk.AdsConstants;
import com.garlevel.adssdk.XmlAttribute;
import com.garlevel.adssdk.XmlUtils;
import com.garlevel.adssdk.network.AdNetwork;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdSequence {

	public static AdSequence instance;
	AdQueueManager owner;
	private boolean initialized = false;
	// 0 = "mix" (slots by count), 1 = slots from the explicit "seq" positions
	private int mode = 0;
	Vector<AdEntry> entries = new Vector<AdEntry>();
	Vector<String> sequence = new Vector<String>();
	/**
	 * Slot position to entry, filled by buildSequence; in mix mode positions run from 0 upward,
	 * otherwise they are the "seq" numbers.
	 */
	private Hashtable<Integer, AdEntry> slots = new Hashtable<Integer, AdEntry>();
	/**
	 * Country code of the default locale, or "default" when it is empty or cannot be read; matched
	 * against geos case-insensitively.
	 */
	private String country;
	private Vector<FallFilter> fallFilters = new Vector<FallFilter>();

	public AdSequence(AdQueueManager owner) {
		this.owner = owner;
		instance = this;
		try {
			String code = Locale.getDefault().getCountry();
			if (code != null && code.trim().length() != 0)
				country = code;
			else
				country = "default";
		} catch (Exception e) {
			country = "default";
		}
	}

	private boolean containsValue(String[] geos, String value) {
		boolean contains = false;
		for (int idx = 0; idx < geos.length; idx++) {
			if (geos[idx].trim().equalsIgnoreCase(value.trim())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public AdEntry findEntry(String string) {
		AdEntry result = null;
		for (int idx = 0; idx < entries.size(); idx++) {
			if (entries.get(idx).getName().trim().equalsIgnoreCase(string.trim())) {
				result = entries.get(idx);
				break;
			}
		}
		return result;
	}

	public String getXmlValue(Node node, String string) {
		String result = null;
		ArrayList<XmlAttribute> attrs = XmlUtils.getAttributes(node);
		for (int idx = 0; idx < attrs.size(); idx++) {
			if (attrs.get(idx).getName().equalsIgnoreCase(string)) {
				result = attrs.get(idx).getValue();
				break;
			}
		}
		return result;
	}

	public Node findNodeWith(Node[] nodes, String value, String string) {
		Node result = null;
		for (int idx = 0; idx < nodes.length; idx++) {
			ArrayList<XmlAttribute> attrs = XmlUtils.getAttributes(nodes[idx]);
			for (int idx2 = 0; idx2 < attrs.size(); idx2++) {
				if (attrs.get(idx2).getName().equalsIgnoreCase(string) && attrs.get(idx2).getValue().equalsIgnoreCase(value)) {
					return nodes[idx];
				}
			}
		}
		return result;
	}

	/**
	 * An entry-level retry count overrides the network's own, including one set from a <name>_r
	 * attribute.
	 */
	public void applyEntryRetry(AdNetwork provider) {
		AdEntry entry = findEntry(provider.getName());
		if (entry != null && entry.getRetryCount() != -1)
			provider.setRetryCount(entry.getRetryCount());
	}

	public void parseConfig(Node node) {
		try {
			Node rootMedNode = null;
			if (XmlUtils.hasElement(node, "a/med")) {
				Node[] nodes = XmlUtils.selectNodes(node, "a/med");
				// With several med nodes, the one whose geo equals the device country wins, then
				// one with geo "all", then the first.
				if (nodes.length == 1)
					rootMedNode = nodes[0];
				else {
					rootMedNode = findNodeWith(nodes, getCountry(), "geo");
					if (rootMedNode == null)
						rootMedNode = findNodeWith(nodes, "all", "geo");
					if (rootMedNode == null) {
						rootMedNode = nodes[0];
					}
				}
			}
			if (rootMedNode != null) {
				String type = getXmlValue(rootMedNode, "type");
				Log.v("NewAds", "Type value: " + type);
				if (type.equalsIgnoreCase("mix"))
					mode = 0;
				else
					mode = 1;

				// The delay attribute is in seconds; delay="30" sets AdsConstants.delayMs to
				// 30000.
				if (hasXmlKey(rootMedNode, "delay")) {
					int adDelay = Integer.parseInt(getXmlValue(rootMedNode, "delay"));
					AdsConstants.delayMs = adDelay * 1000;
				}

				Vector<AdProvider> providers = AdQueueManager.getProviders();
				for (int i = 0; i < providers.size(); i++) {
					String string = providers.get(i).getProvider().getName() + "_r";
					if (hasXmlKey(rootMedNode, string)) {
						int retry = Integer.parseInt(getXmlValue(rootMedNode, string));
						providers.get(i).getProvider().setRetryCount(retry);
					}
				}

				NodeList childNodes = rootMedNode.getChildNodes();
				int nodeCount = childNodes.getLength();
				// Entries are collected here and swapped in only after every child parsed, so an
				// exception in any child leaves the previous entries in place and is swallowed by
				// the outer catch; delay, retries and filters read before it still apply.
				Vector<AdEntry> newEntries = new Vector<AdEntry>();
				for (int idx = 0; idx < nodeCount; idx++) {
					Node subNode = childNodes.item(idx);
					String name = subNode.getNodeName();
					if ("#text".equalsIgnoreCase(name)) {
						continue;
					}
					// A fallfilter element defines a named geo filter: gfilter "except" gives mode
					// 1, anything else mode 0, and no geos leaves it null so it never filters.
					if ("fallfilter".equalsIgnoreCase(name)) {
						String filterName = getXmlValue(subNode, "name");
						int filterMode = getXmlValue(subNode, "gfilter").equalsIgnoreCase("except") ? 1 : 0;
						String[] filterGeos = new String[] { "default" };
						if (hasXmlKey(subNode, "geos")) {
							String[] adCount = getXmlValue(subNode, "geos").trim().split(",");
							filterGeos = adCount;
						} else {
							filterGeos = null;
						}
						FallFilter filter = new FallFilter(this);
						filter.setFilterName(filterName);
						filter.setMode(filterMode);
						filter.setGeos(filterGeos);
						fallFilters.add(filter);
					} else {
						// Any other element is an entry named after the element; count is
						// required, while max, seq, gfilter, geos, fall and r are optional.
						int count = Integer.parseInt(getXmlValue(subNode, "count"));
						int max = -1;
						int retry = -1;
						if (hasXmlKey(subNode, "max")) {
							max = Integer.parseInt(getXmlValue(subNode, "max"));
						}
						int[] sequence = null;
						if (hasXmlKey(subNode, "seq")) {
							String[] splitted = getXmlValue(subNode, "seq").split(",");
							sequence = new int[splitted.length];
							for (int i = 0; i < splitted.length; i++) {
								sequence[i] = Integer.parseInt(splitted[i]);
							}
						}
						// -1 when gfilter is absent; buildSequence then gives the entry no slots
						// unless geos is also absent.
						int filterMode = -1;
						if (hasXmlKey(subNode, "gfilter")) {
							if (getXmlValue(subNode, "gfilter").equalsIgnoreCase("except")) {
								filterMode = 1;
							} else {
								filterMode = 0;
							}
						}
						String[] filterGeos = new String[] { "default" };
						if (hasXmlKey(subNode, "geos")) {
							String[] adCount = getXmlValue(subNode, "geos").trim().split(",");
							filterGeos = adCount;
						} else {
							filterGeos = null;
						}
						// Without a fall attribute the only fallback is the default ad network.
						String[] fallbacks = { "ad" };
						if (hasXmlKey(subNode, "fall")) {
							fallbacks = getXmlValue(subNode, "fall").split(",");
						}
						if (hasXmlKey(subNode, "r")) {
							retry = Integer.parseInt(getXmlValue(subNode, "r"));
						}
						AdEntry entry = new AdEntry(this, name, count, sequence, max, filterMode, filterGeos, fallbacks);
						if (retry != -1)
							entry.setRetryCount(retry);
						newEntries.add(entry);
					}
				}

				entries.removeAllElements();
				for (int i = 0; i < newEntries.size(); i++) {
					entries.add(newEntries.get(i));
					Log.v("NewAds", "downloading and parsing done: " + newEntries.get(i).toString());
				}

				buildSequence();

				// Clears pending sequence names so the next refill copies the new sequence.
				owner.getFallbackNames().removeAllElements();
				Log.v("NewAds", "downloading and parsing done");

				AdController.instance.postDebugLog("at first time after downloadin info");
			}
		} catch (Exception e) {

		}

	}

	public boolean isInitialized() {
		return initialized;
	}

	public int getSequenceSize() {
		return sequence.size();
	}

	/**
	 * Counts only capped entries; once the count reaches max, pruneSequence drops the name.
	 */
	public void recordShown(String string) {
		AdEntry entry = findEntry(string);
		if (entry != null && entry.getMaxCount() != -1)
			entry.setShownCount(entry.getShownCount() + 1);
	}

	public boolean hasXmlKey(Node node, String string) {
		boolean result = false;
		ArrayList<XmlAttribute> attrs = XmlUtils.getAttributes(node);
		for (int idx = 0; idx < attrs.size(); idx++) {
			if (attrs.get(idx).getName().equalsIgnoreCase(string)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public Vector<String> getSequence() {
		pruneSequence();
		return sequence;
	}

	/**
	 * Every filter with this name is checked and one match is enough: mode 0 filters when the
	 * country is unlisted, mode 1 when listed; e.g. mode 0 with geos {US} filters on a DE device.
	 */
	public boolean isFallFiltered(String string) {
		for (int idx = 0; idx < fallFilters.size(); idx++) {
			if (fallFilters.get(idx).getFilterName().trim().equalsIgnoreCase(string.trim())) {
				FallFilter filter = fallFilters.get(idx);
				if (filter.getGeos() != null) {
					if (filter.getMode() == 0 && !containsValue(filter.getGeos(), getCountry()))
						return true;
					else if (filter.getMode() == 1 && containsValue(filter.getGeos(), getCountry()))
						return true;
				}
			}
		}
		return false;
	}

	public void pruneSequence() {
		for (int idx = 0; idx < sequence.size(); idx++) {
			AdEntry entry = findEntry(sequence.get(idx));
			if (entry != null && entry.getMaxCount() != -1) {
				if (entry.getShownCount() >= entry.getMaxCount()) {
					sequence.remove(idx);
					// Steps back so the element shifted into this index is checked too.
					idx--;
					continue;
				}
			}
		}
	}

	/**
	 * In mix mode each passing entry takes count consecutive slots, so fb count 2 then ad count 1
	 * give slots 0,1 = fb and 2 = ad. Otherwise each seq position goes to the first entry listing
	 * it, up to the highest position.
	 */
	public void buildSequence() {
		int maxIdx = 0;
		if (mode == 0) {
			int curIdx = 0;
			for (AdEntry entry : entries) {
				// Geo test: no geos passes, geoType 0 needs the country listed, geoType 1 needs it
				// unlisted; any other geoType with geos fails.
				if (entry.getCount() > 0 && (entry.getGeos() == null || (entry.getGeos() != null && ((entry.getGeoType() == 0 && containsValue(entry.getGeos(), getCountry())) || (entry.getGeoType() == 1 && !containsValue(entry.getGeos(), getCountry())))))) {
					for (int idx = 0; idx < entry.getCount(); idx++) {
						slots.put(curIdx++, entry);
					}
				}
			}
			maxIdx = curIdx;
		} else {
			int curIdx = 0;
			for (AdEntry entry : entries) {
				if (entry.getSequence() != null && entry.getSequence().length > 0 && (entry.getGeos() == null || (entry.getGeos() != null && ((entry.getGeoType() == 0 && containsValue(entry.getGeos(), getCountry())) || (entry.getGeoType() == 1 && !containsValue(entry.getGeos(), getCountry())))))) {
					for (int idx = 0; idx < entry.getSequence().length; idx++) {
						// A position already claimed by an earlier entry is kept.
						if (slots.get(entry.getSequence()[idx]) == null) {
							slots.put(entry.getSequence()[idx], entry);
							curIdx = Math.max(curIdx, entry.getSequence()[idx]);
						}
					}
				}
			}
			maxIdx = curIdx;
		}
		for (int idx = 0; idx <= maxIdx; idx++) {
			if (slots.get(idx) != null) {
				// A slot's name is added when it is a registered network with no cap, or when its
				// entry's shown count is below its max.
				if ((owner.hasProvider(slots.get(idx).getName()) && slots.get(idx).getMaxCount() == -1) || slots.get(idx).getShownCount() < slots.get(idx).getMaxCount()) {
					sequence.add(slots.get(idx).getName());
					slots.get(idx).setShownCount(slots.get(idx).getShownCount() + 1);
				}
				// Shown counts go back to 0 after each slot, so counting toward max starts over
				// from the built sequence.
				slots.get(idx).setShownCount(0);
			}
		}

		for (int idx = 0; idx < sequence.size(); idx++) {
			Log.v("NewAds", "the final sequence is: " + sequence.get(idx));
		}
		initialized = true;
	}

	public String getCountry() {
		return country;
	}
}
