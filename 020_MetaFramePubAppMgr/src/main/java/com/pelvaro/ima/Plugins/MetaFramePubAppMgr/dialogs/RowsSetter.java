/*
 * Contract for replacing an object's rows with a given Vector.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.util.Vector;

public interface RowsSetter {
	
	public void setRows( Vector rows );

}
