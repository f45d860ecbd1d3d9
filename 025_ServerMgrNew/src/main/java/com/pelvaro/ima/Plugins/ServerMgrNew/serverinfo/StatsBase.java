/*
 * Empty base type for the stats holders; it adds nothing to BaseEntity.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

public class StatsBase extends BaseEntity {
	public StatsBase() {
	}


}
