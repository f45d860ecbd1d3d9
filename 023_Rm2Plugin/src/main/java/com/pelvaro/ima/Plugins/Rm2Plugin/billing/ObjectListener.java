/*
 * Receiver for billing events. Each method matches one BillingEventDispatcher code, and
 * objectChanged gets both the old and the new object.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

public interface ObjectListener {

	public void reset();

	public void objectAdded(BillingObject object);

	public void objectDeleted(BillingObject object);

	public void objectUpdated(BillingObject object);

	public void objectChanged(BillingObject oldObject, BillingObject newObject);

	public void actionCompleted();

}
