/*
 * Offers two menu labels for TrackGraphProcessor and maps the chosen label to a walk over the
 * matching graph registry. Any action that is not the server label selects the app walk.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class TrackGraphMenu implements NamedActionHandler
{
	private final TrackGraphProcessor processor;
	
	TrackGraphMenu(TrackGraphProcessor proc)
	{
		this.processor = proc;
	}

    public String[] getNames()
    {
    	return new String[]{"Show Registered Server Track Graphs","Show Registered App Track Graphs"}; 
    }

    public void handleAction(String action)
    {
    	if (action.equals("Show Registered Server Track Graphs"))
    		TrackGraphProcessor.showServerGraphs(this.processor);
    	else
    		TrackGraphProcessor.showAppGraphs(this.processor);
    }
	
}
