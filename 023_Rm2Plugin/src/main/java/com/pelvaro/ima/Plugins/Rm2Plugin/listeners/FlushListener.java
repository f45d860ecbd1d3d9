/*
 * Single no-argument callback asking an implementer to flush.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface FlushListener
{
    public void flush();
}
