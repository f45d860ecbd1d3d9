package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

/**
 * Stores all the native calls 
 *
 */
public class CIMANative { 
	/**
	 * Constructor
	 */
	public CIMANative()
	{
		
	}
	
	/**
	 * IsClientInstalled indicates if the client is installed or not
	 * @return if the client is installed or not
	 */
	public native boolean IsClientInstalled();
	/**
	 * LaunchLocalICAClient launches the local ICA client
	 * @param - command for the ica client to execute
	 * @return if the command was sucessfully executed or not
	 */
	public native boolean LaunchLocalICAClient(String command, boolean asyn); 
	
	/** 
	 * IsShadowEnabled indicates if shadowing is enabled or not
	 * @return if the shadowing is enabled or not
	 */
	public native boolean IsShadowEnabled();
	
	/**
	 * GetCurrentLogonID gets the current session ID of the user
	 * @return the logon ID of the current session ID
	 */
	public native int GetCurrentLogonID();

	/**
	 * GetComputerName gets the computer name of the user
	 * @return the computer name of current logon session of the user
	 */
	public native String GetComputerName();

	/**
	 * GetICAPort gets the ICA port number
	 * @return the ICA port number
	 */
	public native int GetICAPort();
	
	/**
	 * Runs once when the class is first loaded. If the Native library cannot be found, class
	 * initialization fails and no native method here can be called.
	 */
	static 
	{
		System.loadLibrary("Native");
	}
}
