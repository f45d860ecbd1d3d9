/*
 * Abstract row model that adds nothing to a; server models extend it.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

public abstract class ServerRowModel extends a {    	    
}
