/*
 * Filename filter that accepts a name only when it ends with ".jar", case-sensitively; null names
 * are rejected and the directory is not examined.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Plugin file browsing filter.
 */
class JarFileFilter implements java.io.FilenameFilter
{
    private final PluginMap owner;

    public JarFileFilter(final PluginMap owner)
    {
        this.owner = owner;
    }

    public boolean accept(final File dir, final String filename)
    {
        return (filename != null) ? filename.endsWith(".jar") : false;
    }
}
