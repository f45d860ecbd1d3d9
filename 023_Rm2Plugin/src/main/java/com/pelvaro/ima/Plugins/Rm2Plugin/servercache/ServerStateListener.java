package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

/**
 * Receives a server state result, clears the parent's success flag unless
 * the state is on, and completes the parent.
 */
class ServerStateListener implements ServerStateCallback 
{
	
    /**
	 * Parent entry this class belongs to.
	 */
	final private ServerLookupRequest cache;
	
	ServerStateListener(ServerLookupRequest cache) {
		this.cache = cache;
	}

    public void onServerState(int id, boolean state) 
    {
        // success stays true only if it already was and the server is on. complete always runs.
        if (!state || !cache.success) {
        	cache.success = false;
        }
        cache.complete();
    }
}
