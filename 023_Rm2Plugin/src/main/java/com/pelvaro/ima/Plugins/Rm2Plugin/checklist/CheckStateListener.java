package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

/**
 *  Listener for check state changes in the check list 
 */
public interface CheckStateListener  {

	/**
	* Any check state changed
	 @param checkList check list raising the event
	 @param index index of item in list
	*/
	public void CheckStateChanged( CheckList2 checkList, int index );
	
}
