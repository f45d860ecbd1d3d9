/*
 * Callback passing the skin mode and four colours when the colour scheme changes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import java.awt.Color;

public interface ColorSchemeListener
{
    public void colorSchemeChanged(boolean isLightSkinning, Color foreColor, Color backColor, Color hilightColor, Color shadowColor);
}
