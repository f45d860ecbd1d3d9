/*
 * Per-key counters stored as decimal strings in a Properties table. Every method is synchronized
 * on the store.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import java.util.Enumeration;
import java.util.Properties;

class CounterStore {
	/**
	 * A missing key starts at 0, so the first increment("a") stores "1" and returns 1.
	 */
	public synchronized int increment(String hash) {
		int count = 0;
		if (counts.containsKey(hash)) {
			count = getCount(hash);
		}
		count++;
		counts.setProperty(hash, String.valueOf(count));
		return count;
	}

	/**
	 * For a key never seen before, this stores "0" and so creates the entry.
	 */
	public synchronized int decrement(String hash) {
		// never goes below zero
		int count = getCount(hash);
		if (count > 0) {
			count--;
		}
		counts.setProperty(hash, String.valueOf(count));
		return count;
	}

	public synchronized int getCount(String hash) {
		return Integer.parseInt(counts.getProperty(hash, "0"));
	}

	public synchronized int getTotal() {
		int total = 0;
		Enumeration keys = counts.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			total += getCount(key);
		}
		return total;
	}

	/**
	 * Keys remain after a reset with the value "0", so getTotal then returns 0 while the set of
	 * keys is unchanged.
	 */
	public synchronized void reset() {
		Enumeration keys = counts.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			counts.setProperty(key, "0");
		}
	}

	private Properties counts = new Properties();
}
