package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

/**
 * Receives a server state result, clears the parent's success flag unless
 * the state is on, and completes the parent.
 */
class PluginStateListener implements ServerStateCallback 
{
	
    /**
	 * Parent entry this class belongs to.
	 */
	final private ServerStatusRequest listener;
	
	PluginStateListener(ServerStatusRequest listener) {
		this.listener = listener;
	}

    public void onServerState(int id, boolean state) 
    {
        // success stays true only if it was already true and the state is on. complete runs in
        // every case.
        if (!state || !listener.success) 
        {
        	listener.success = false;
        }
        listener.complete();
    }
}
