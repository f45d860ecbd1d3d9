/*
 * Shared java.awt.Insets presets for the plugin's layouts, built once in the static initializer.
 * Arguments run top, left, bottom, right, so paddingIndent32Top3 leaves 3 above, 32 left, 0 below
 * and 12 right.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.Insets;

public class LayoutInsets
{
    public static final Insets paddingBottomLarge;
    public static final Insets paddingNone;
    public static final Insets paddingIndent32;
    public static final Insets paddingTop3;
    public static final Insets indentedPadding;
    public static final Insets paddingIndent32Top3;
    public static final Insets paddingTop6;
    public static final Insets paddingTop9;
    public static final Insets paddingIndent20Top9;
    public static final Insets paddingDefault;
    public static final Insets indentedPaddingAlt;
    public static final Insets paddingIndent20;
    public static final Insets noInsets;
    
    static
    {
		// Insets fields are public and mutable, so altering one of these shared objects changes
		// every layout that uses it; equal values, such as paddingNone and paddingDefault, are
		// still separate objects.
		paddingBottomLarge = new Insets(0, 12, 5, 12);
		paddingNone = new Insets(0, 12, 0, 12);
		paddingIndent32 = new Insets(0, 32, 0, 12);
		paddingTop3 = new Insets(3, 12, 0, 12);
		indentedPadding = new Insets(3, 20, 0, 12);
		paddingIndent32Top3 = new Insets(3, 32, 0, 12);
		paddingTop6 = new Insets(6, 12, 0, 12);
		paddingTop9 = new Insets(9, 12, 0, 12);
		paddingIndent20Top9 = new Insets(9, 20, 0, 12);
    	paddingDefault = new Insets(0, 12, 0, 12);
    	indentedPaddingAlt = new Insets(3, 20, 0, 12);
    	paddingIndent20 = new Insets(0, 20, 0, 12);
    	noInsets = new Insets(0,0,0,0);
    }
}
