/*
 * Shared Insets and a spacer size for GridBag layouts. Insets take top, left, bottom and right in
 * that order, so most entries keep a right margin of 12, and their names mark the differences in
 * top, left and bottom.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;

public class LayoutConstants {
	
	public static final Insets insetsBottom5 = new Insets(0, 12, 5, 12);
	
	public static final Insets insetsNoTop = new Insets(0, 12, 0, 12);
	
	public static final Insets insetsIndent32 = new Insets(0, 32, 0, 12);
	
	public static final Insets insetsTop3 = new Insets(3, 12, 0, 12);
	
	public static final Insets insetsIndent20Top3 = new Insets(3, 20, 0, 12);
	
	public static final Insets insetsIndent32Top3 = new Insets(3, 32, 0, 12);
	
	public static final Insets insetsTop6 = new Insets(6, 12, 0, 12);
	
	public static final Insets insetsTop9 = new Insets(9, 12, 0, 12);
	
	/**
	 * Same values as insetsNoTop, but a separate object.
	 */
	public static final Insets insetsNoTopAlt = new Insets(0, 12, 0, 12);

	/**
	 * Same values as insetsIndent20Top3, but a separate object.
	 */
	public static final Insets insetsIndent20Top3Alt = new Insets(3, 20, 0, 12);
	
	public static final Insets insetsIndent20 = new Insets(0, 20, 0, 12);

	public static final Insets insetsNone = new Insets(0, 0, 0, 0);

	public static final Insets insetsAll12 = new Insets(12, 12, 12, 12);
	
	public static final Dimension rigidAreaSize = new Dimension(1,1);
	
	/**
	 * Each call returns a new 1 by 1 rigid area, so every container can get its own spacer.
	 */
	public static Component createSpacer() {
		return Box.createRigidArea(rigidAreaSize);
	}

}
