package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

/**
 * Told whether a server answers as running (the primary master knows it).
 */
interface ServerStateCallback
{
    void onServerState(int id, boolean state);
}
