/*
 * Receives a call whenever a track graph document applies new limit values.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

public interface GraphUpdateListener
{
	public void onGraphUpdated();
}
