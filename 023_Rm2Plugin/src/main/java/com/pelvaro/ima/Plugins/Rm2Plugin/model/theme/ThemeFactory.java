package com.pelvaro.ima.Plugins.Rm2Plugin.model.theme;

import java.awt.Color;

import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.ChartTheme;

/**
 * The chart style chosen in the look-and-feel dialog: 0 the display style (light lines on a dark
 * plot), 1 the printing style (dark lines on white).
 */
public class ThemeFactory
{
    private int styleIndex = 0;

    public int getLookAndFeelIndex()
    {
        return styleIndex;
    }

    public void selectStyle(int index)
    {
        styleIndex = index;
    }

    public ChartTheme getChartTheme()
    {
        if (styleIndex == 1)
        {
            return new ChartTheme(Color.white, Color.black, Color.white, Color.lightGray);
        }
        return new ChartTheme(Color.lightGray, Color.black, Color.black, new Color(0, 128, 0));
    }
}
