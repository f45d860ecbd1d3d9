/*
 * Tracks whether RM is present as one static flag set from an asynchronous request. checkRmPresent
 * opens a wait on the service and sends a request through the shared MonitorSal, with this object
 * as the callback. compare then sets the flag, ends the wait with the token saved in lastStatus,
 * and tells every SchemaChangeListener the result. refresh clears the flag before a new check, so
 * isRmPresent reads false until a successful reply arrives.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

import java.util.Vector;

/**
 * Checks whether RM is present and tells the change listeners.
 */
public class RmPresenceMonitor implements Scorer, LogHandlerProvider
{
  protected static RmPresenceMonitor instance;
  
  protected static boolean rmPresent = false;
  
  protected static MonitorSal presenceChecker;
  
  protected static Vector changeListeners = new Vector();

  protected int lastStatus;
  
  private RmPresenceMonitor() 
  {
  }
	
  /**
   * Only the first call's handler is used to build the MonitorSal; handlers passed on later calls
   * are ignored.
   */
  public static RmPresenceMonitor getInstance(EventPlugin handler)
  {
    if(instance == null)
    {
      instance = new RmPresenceMonitor();
      presenceChecker = new MonitorSal(handler);  
    }
    
    return instance;
  }
  
  public static void refresh(EventPlugin handler)
  {
    rmPresent = false;
    getInstance(handler).checkRmPresent();
  }
  
  public static boolean isRmPresent()
  {
    return rmPresent;
  }
  
  public static void addChangeListener(SchemaChangeListener listener)
  {
    changeListeners.addElement(listener);
  }
  
  public static void removeChangeListener(SchemaChangeListener listener)
  {
    changeListeners.removeElement(listener);
  }
  
  private void notifyListeners(boolean val)
  {
    for(int i=0;i<changeListeners.size();i++)
    {
      ((SchemaChangeListener)changeListeners.elementAt(i)).onChanged(val);
    }
  }
  
  public void checkRmPresent()
  {
     lastStatus = ImaContext.getService().beginWait();
     // Only a failed send is handled here; the result of a sent request arrives later in compare.
     if(!presenceChecker.execute(
       (short)4099,
       -9999999, 
       MonitorSal.EMPTY_ARGS, 
       this, 
       30,
       (short)256,
       null
     ).isSuccess())
     {
       rmPresent = false;
     }
  }

	/**
	 * Status 0 on a successful reply is the only case that yields true; any other status, an
	 * unsuccessful reply or an exception from the status read takes the false path below.
	 */
	public int compare(ImaEvent msg) 
	{
      if(MonitorSal.isSuccess(msg))
      {
  		try
  		{
  		  if(msg.getStatus() == 0)
  		  {
  		    rmPresent = true;
  		    ImaContext.getService().endWait(lastStatus);
  	        notifyListeners(true); 
  			return 0;
  		  }	
  		} 
  		catch (Exception ex) {}
      }
		
	  rmPresent = false;
	  notifyListeners(false);
	  ImaContext.getService().endWait(lastStatus);
	  return 0;
	}
	
	private final String showListenerName = "Show Schema Version Change Listener";
	
    private final String isRmInstalledName = "Is RM Installed";
	  
	public NamedActionHandler getHandler()
	{
	  return new RmPresenceListener(this);
	}
	
    public String toString()
    {
      return "RmPresent : ";
    }
}
