package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.InitialisationListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServiceLifecycleListener;

import java.util.Vector;

/**
 * Keeps the lifecycle and initialisation listeners of the plugin and
 * starts the initialisation monitor.
 * 
 */
public class RmStateManager
{
  /**
   * Created on the first call to getInstance and kept for the life of the class.
   */
  protected static RmStateManager instance;

  protected static Vector listeners;
  protected static Vector stateListeners;

  protected RmInitialisationBlockingThread monitor;
  
  /**
   * The lists exist from class load, so listeners can be added before any reset.
   */
  static
  {
    listeners = new Vector();
    stateListeners = new Vector();
  }
  
  /**
   * Reset the listeners. 
   */
  public static void resetListeners()
  {
    // Replaces both lists with new empty ones, so listeners added earlier are no longer notified.
    listeners = new Vector();
    stateListeners = new Vector();
  }

  /**
   * Add a lifecycle listener.
   * @param listener
   */
  public static void addListener(ServiceLifecycleListener listener)
  {
    listeners.addElement(listener);
  } 
  
  /**
   * Add an initialisation listener.
   * @param listener
   */
  public static void addStateListener(InitialisationListener listener)
  {
    // Initialisation listeners are only stored here; notifyListeners walks only the lifecycle
    // list.
    stateListeners.addElement(listener);
  }
  
  /**
   * Start the initialisation monitor.
   *
   */
  public static void startMonitoring()
  {
    getInstance().startMonitor(); 
  }
  
  /**
   * Notify the lifecycle listeners.
   */
  public static void refreshListeners()
  {
    getInstance().notifyListeners();
  }
  
  private RmStateManager()
  {
  }
  
  private static RmStateManager getInstance()
  {
    if(instance == null)
      instance = new RmStateManager(); 
      
    return instance;
  }

  protected void startMonitor()
  {
    // Every call creates and launches a new monitor. The reference to the previous one is
    // overwritten, not stopped here.
    monitor = new RmInitialisationBlockingThread(this);
	  monitor.startWorker();
  }

  /**
   * Every lifecycle listener gets serviceFailed. An exception from one listener ends the loop, and
   * the rest are not told.
   */
  public void notifyListeners()
  {
    for(int i=0;i<listeners.size();i++)
    {
      ((ServiceLifecycleListener)listeners.elementAt(i)).serviceFailed();
    }
  }
}
