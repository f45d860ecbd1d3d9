/*
 * Keeps one shared registry of SubscriptionStatusListener objects keyed by event id and passes
 * incoming events on to them. registerHandlers routes six event ids, each paired with 52, to
 * processAlertsHandlerSubscriptionEvent, which looks up the listeners stored under the event's id
 * and calls each in turn. subscribeAlerts and unsubscribeAlerts pass the same six pairs to
 * RmPlugin.checkAccess and RmPlugin.alwaysAllowed, and unsubscribing also drops every listener.
 * getHandler exposes a debug action through AlertsConfigProcessorCommand.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionStatusListener;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class AlertsConfigProcessor implements LogHandlerProvider {
   /**
    * Creates the single instance on first call and returns that same object afterward; the
    * constructor is private, so this is the only way to obtain one.
    */
   public static AlertsConfigProcessor getInstance() {
      if (instance == null) {
         instance = new AlertsConfigProcessor();
      }
      return instance;
   }

   private AlertsConfigProcessor() {
      listeners = new HashMap();
   }

   /**
    * register the handlers which will cause this plugin to respond to various
    * messages
    * @param handlers the registry into which the handlers are to be placed
    */
   public void registerHandlers(EventMappingList handlers) {
      // alert
      handlers.addMapping(EventMapping.create((short) 19,
            52, this,
            "processAlertsHandlerSubscriptionEvent"));
      // Each mapping names the handler method by a string, so renaming
      // processAlertsHandlerSubscriptionEvent means changing all six strings here.
      handlers.addMapping(EventMapping.create((short) 20,
            52, this,
            "processAlertsHandlerSubscriptionEvent"));
      handlers.addMapping(EventMapping.create((short) 35,
            52, this,
            "processAlertsHandlerSubscriptionEvent"));
      handlers.addMapping(EventMapping.create((short) 36,
            52, this,
            "processAlertsHandlerSubscriptionEvent"));
      handlers.addMapping(EventMapping.create((short) 52,
               52, this,
               "processAlertsHandlerSubscriptionEvent"));
      handlers.addMapping(EventMapping.create((short) 53,
            52, this,
            "processAlertsHandlerSubscriptionEvent"));

   }

   /**
    * Keep this list in step with registerHandlers and unsubscribeAlerts, since all three use the
    * same six id pairs.
    */
   public void subscribeAlerts() {
      // alerts
      RmPlugin.checkAccess((short) 19,
            (short) 52);
      RmPlugin.checkAccess((short) 20,
            (short) 52);
      RmPlugin.checkAccess((short) 35,
            (short) 52);
      RmPlugin.checkAccess((short) 36,
            (short) 52);
      RmPlugin.checkAccess((short) 52,
            (short) 52);
      RmPlugin.checkAccess((short) 53,
            (short) 52);
   }

   /**
    * Mirrors subscribeAlerts with RmPlugin.alwaysAllowed, then empties the listener map so no
    * callbacks stay registered.
    */
   public void unsubscribeAlerts() {
      // alerts
      RmPlugin.alwaysAllowed((short) 19,
            (short) 52);
      RmPlugin.alwaysAllowed((short) 20,
            (short) 52);
      RmPlugin.alwaysAllowed((short) 35,
            (short) 52);
      RmPlugin.alwaysAllowed((short) 36,
            (short) 52);
      RmPlugin.alwaysAllowed((short) 52,
            (short) 52);
      RmPlugin.alwaysAllowed((short) 53,
            (short) 52);

      clearListeners();
   }

   /**
    * Listeners are grouped in a Vector per key, which is created on first use; the key should
    * equal the event id that processAlertsHandlerSubscriptionEvent looks up. Adding the same
    * listener twice under one key makes it run twice per event.
    */
   public void addListener(SubscriptionStatusListener l, int key) {
      Vector v = (Vector) (listeners.get(new Integer(key)));
      if (v == null) {
         v = new Vector();
         listeners.put(new Integer(key), v);
      }
      v.add(l);
      listenerCount++;
   }

   /**
    * Removes one occurrence of l from that key's Vector; an unknown key does nothing.
    */
   public void removeListener(SubscriptionStatusListener l, int key) {
      Vector v = (Vector) (listeners.get(new Integer(key)));
      if (v != null) {
         v.remove(l);
         listenerCount--;
      }
   }

   public void clearListeners() {
      listeners.clear();
   }

   /**
    * getEventId returns a short that is widened to an int key, so an event with id 20 reaches the
    * listeners added with key 20.
    */
   public void processAlertsHandlerSubscriptionEvent(ImaEvent dataMessage) {
      short notificationType = dataMessage.getEventId();
      Vector v = (Vector) (listeners.get(new Integer(notificationType)));
      if (v != null) {
         for (Enumeration e = v.elements(); e.hasMoreElements();) {
            SubscriptionStatusListener l = (SubscriptionStatusListener) e.nextElement();
            l.subscriptionChanged(dataMessage);
            // Rewinds the event after each listener so the next one reads the payload from the
            // start rather than from where the previous reader stopped.
            dataMessage.rewind();
         }
      }
   }

   /**
    * 
    * @return a debugging representation of the registered observers
    */
   public String describeListeners() {
      Iterator i = listeners.keySet().iterator();
      if (!i.hasNext()) {
         return "<none>";
      }
      String result = null;
      while (i.hasNext()) {
         Integer key = (Integer) (i.next());
         String sublist = ("0x" + Integer.toHexString(key.intValue()) + ":" + listeners.get(key));
         if (result == null) {
            result = "" + sublist;
         } else {
            result = (result + "," + sublist);
         }
      }
      return result;
   }

   /**
    * a displayable representation of the number of registered observers
    */
   public String toString() {
      return "AlertsConfigProcessor[listeners=" + listenerCount + "]";
   }

   public NamedActionHandler getHandler() {
      return new AlertsConfigProcessorCommand(this);
   }

   static void pruneKeysOf(AlertsConfigProcessor p) {
      p.pruneKeys();
   }

   private void pruneKeys() {
      Object[] keys = listeners.keySet().toArray();
      for (int i = 0; i < keys.length; i++) {
         Integer key = (Integer) (keys[i]);
      }
   }

   private static AlertsConfigProcessor instance = null;

   private int listenerCount = 0; // used only for reference now
   private HashMap listeners; // maintains a list of listeners by alert type

   private final String showListenersCommand = "Show AlertsConfigProcessor Listeners";
}
