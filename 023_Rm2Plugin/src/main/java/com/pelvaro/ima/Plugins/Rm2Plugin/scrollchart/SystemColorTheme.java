package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.SystemColor;

/**
 * The chart in the desktop's own colours.
 */
public class SystemColorTheme extends ChartTheme
{
    public SystemColorTheme()
    {
        super(SystemColor.menu, SystemColor.windowText, SystemColor.window, SystemColor.controlShadow);
    }
}
