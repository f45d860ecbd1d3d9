/*
 * Fans a billing event out to a Vector of ObjectListener objects. A subclass keeps the listener
 * list and passes it to dispatch, along with an event code and up to two BillingObject values.
 * dispatch then calls the matching listener method on each entry in list order. CostCentreEventBus
 * and FeeProfileNotifier both extend this class and own such lists.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Iterator;
import java.util.Vector;

public abstract class BillingEventDispatcher {

	/**
	 * Event codes run from 0 to 5, and dispatch switches on these exact values, so any other
	 * number is ignored without error.
	 */
	public static final int EVENT_RESET = 0;

	public static final int EVENT_ADDED = 1;

	public static final int EVENT_UPDATED = 2;

	public static final int EVENT_CHANGED = 3;

	public static final int EVENT_DELETED = 4;

	public static final int EVENT_ACTION_COMPLETED = 5;

	/**
	 * Each entry is cast to ObjectListener, so a non-listener in the Vector throws
	 * ClassCastException after the earlier entries were already called. The Vector's iterator is
	 * fail-fast: a listener that adds or removes listeners on this same Vector while being called
	 * makes the next step throw ConcurrentModificationException.
	 */
	protected void dispatch(Vector listeners, int eventType, BillingObject object1, BillingObject object2) {

		Iterator iter = listeners.iterator();

		// There is no default branch, so an unknown event type reaches no listener, and object2 is
		// read only in the EVENT_CHANGED case.
		switch (eventType) {
			case EVENT_RESET:
				while (iter.hasNext()) {
					ObjectListener listener = (ObjectListener) iter.next();
					listener.reset();
				}
				break;

			case EVENT_ADDED:
				while (iter.hasNext()) {
					ObjectListener listener = (ObjectListener) iter.next();
					listener.objectAdded(object1);
				}
				break;

			case EVENT_UPDATED:
				while (iter.hasNext()) {
					ObjectListener listener = (ObjectListener) iter.next();
					listener.objectUpdated(object1);
				}
				break;

			case EVENT_CHANGED:
				while (iter.hasNext()) {
					ObjectListener listener = (ObjectListener) iter.next();
					listener.objectChanged(object1, object2);
				}
				break;

			case EVENT_DELETED:
				while (iter.hasNext()) {
					ObjectListener listener = (ObjectListener) iter.next();
					listener.objectDeleted(object1);
				}
				break;
				
			case EVENT_ACTION_COMPLETED:
				while (iter.hasNext()) {
					ObjectListener listener = (ObjectListener) iter.next();
					listener.actionCompleted();
				}
				break;				

		}

	}
}
