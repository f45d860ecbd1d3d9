/*
 * The fee profile counterpart of CostCentreEventBus. One lazily built instance holds the
 * listeners, and static calls add, remove or clear them, or send an event to each in registration
 * order.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Vector;

public class FeeProfileNotifier extends BillingEventDispatcher {

	private Vector listeners;

	private static FeeProfileNotifier instance;

	private FeeProfileNotifier() {
		this.listeners = new Vector();
	}

	/**
	 * Duplicates are kept, so the same listener registered twice is called twice per event.
	 */
	public static void addListener(ObjectListener newListener) {
		getInstance().listeners.add(newListener);
	}

	public static void removeListener(ObjectListener removeListener) {
		getInstance().listeners.remove(removeListener);
	}

	public static void clearListeners() {
		getInstance().listeners.clear();
	}

	private static FeeProfileNotifier getInstance() {
		if (instance == null) {
			instance = new FeeProfileNotifier();
		}
		return instance;
	}

	/**
	 * Accepts only FeeProfile objects; object2 is read only for EVENT_CHANGED.
	 */
	public static void dispatch(int eventType, FeeProfile object1, FeeProfile object2) {
		getInstance().dispatch(getInstance().listeners, eventType, object1, object2);
	}
}
