/*
 * Global event channel for cost centre changes. The static methods work on one lazily created
 * instance, whose listener Vector feeds the inherited dispatcher. Listeners register with
 * addListener and then receive every event passed to dispatch.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Vector;

public class CostCentreEventBus extends BillingEventDispatcher {

    private Vector listeners;

    private static CostCentreEventBus instance;

    private CostCentreEventBus() {
        this.listeners = new Vector();
    }

    public static void addListener(ObjectListener newListener) {
        // Vector.add keeps duplicates, so a listener added twice hears each event twice, and
        // removeListener takes out only one entry.
        getInstance().listeners.add(newListener);
    }

    public static void removeListener(ObjectListener removeListener) {
        getInstance().listeners.remove(removeListener);
    }

    public static void clearListeners() {
        getInstance().listeners.clear();
    }

    private static CostCentreEventBus getInstance() {
        if (instance == null) {
            instance = new CostCentreEventBus();
        }
        return instance;
    }

    /**
     * Narrows both objects to CostCentre and forwards them, with the shared list, to the inherited
     * four-argument dispatch.
     */
    public static void dispatch(int eventType, CostCentre object1, CostCentre object2) {
        getInstance().dispatch(getInstance().listeners, eventType, object1, object2);
    }

}
