/*
 * Debug action handler for the presence monitor: one named action logs the change listener vector,
 * labelled with the monitor's toString text, and the other does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class RmPresenceListener implements NamedActionHandler
{
	private final RmPresenceMonitor owner;
	
	RmPresenceListener(RmPresenceMonitor owner)
	{
	  this.owner = owner;	
	}
	
	    public String[] getNames()
	    {
	      return new String[] {
	          "Show Schema Version Change Listener",
	          "Is RM Installed"
	      };
	    }

	    public void handleAction(String action)
	    {
	      // Names are matched with equals against the strings from getNames, and the logging reads
	      // the static RmPresenceMonitor.instance rather than owner.
	      if(action.equals("Show Schema Version Change Listener"))
	    	  MemoryMonitor.logVectorState(
	    		  RmPresenceMonitor.instance.toString(),
	          RmPresenceMonitor.changeListeners);
	      else
	      if(action.equals("Is RM Installed"))
	      {
	      }
	    }
}
