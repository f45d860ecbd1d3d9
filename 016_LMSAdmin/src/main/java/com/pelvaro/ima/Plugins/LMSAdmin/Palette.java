package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Locale;

import javax.swing.table.DefaultTableCellRenderer;

// Contains global color settings for use by the plugin.
// Also contains global font definitions
public class Palette {

	// Constructor
	public Palette() {

		// All fields are set to null first and then filled by initColors and initFonts.
		dirty           = false;

		activeCaption     = null;
		activeCaptionText = null;

		highlight         = null;
		text              = null;
		lightHighlight    = null;
		plainText         = null;

		boldFont          = null;
		normalFont        = null;
        
        // The palette construction should initialize all the values.
        // Failure to do so will result in null instances in the palette.
        initColors();
        initFonts();
	}

	// Color initialization method
	public void initColors() {

		// Save current values from system colors
		activeCaption     = new Color(SystemColor.activeCaption.getRGB());
		// The current system colors are copied into plain Colors. Later system color changes are
		// not picked up until initColors runs again.
		activeCaptionText = new Color(SystemColor.activeCaptionText.getRGB());

		highlight         = new Color(SystemColor.controlHighlight.getRGB());
		text              = new Color(SystemColor.controlText.getRGB());
		
		lightHighlight    = new Color(SystemColor.controlLtHighlight.getRGB());
		// text and plainText both come from controlText.
		plainText         = new Color(SystemColor.controlText.getRGB());
	}

	// Font initialization method
	public void initFonts() {

		// The language comes from the framework's LocaleManager, not from the JVM default locale.
		String language = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getLocale().getLanguage();
		boolean isCJK = language.equals(Locale.JAPANESE.getLanguage()) || 
						language.equals(Locale.CHINESE.getLanguage())  || 
						language.equals(Locale.KOREAN.getLanguage());
		
		// The normal font is the table renderer's font at 10 point plain. The bold font is that at
		// 12 point bold.
		float fontSize         = 10.0f;    // default font size

		DefaultTableCellRenderer defRenderer = new DefaultTableCellRenderer();
		// Init fonts.
		normalFont = ((defRenderer.getFont()).deriveFont(Font.PLAIN, fontSize));
		if(isCJK == false) {
			boldFont = normalFont.deriveFont(Font.BOLD, 12.0f);
		}
		else {
			// For Japanese, Chinese and Korean, boldFont is left null, so anything using it must
			// handle null.
			boldFont = null;
		}	
	}

	// Skinning variable.
	public boolean dirty = false;

	// Skinning colors
	public Color activeCaption = null;
	public Color activeCaptionText = null;

	public Color highlight = null;
	public Color text = null;

	public Color lightHighlight = null;
	public Color plainText = null;

	// Fonts
	public Font boldFont = null;
	public Font normalFont = null;
}
