package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * Two ints read from one reply.
 */
public class IntPair
{
    public int first;
    public int second;
}
