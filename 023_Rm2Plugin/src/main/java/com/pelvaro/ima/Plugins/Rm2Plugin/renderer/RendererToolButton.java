package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * This object defines a button built from an action.
 * It exists so that setEnabled can be overridden.
 * In other words, it is defined so as to not have a settable state.
 */
class RendererToolButton
		extends JButton {

	private final ReportRendererView view;



	//------------------------------------
	// constructors
	//------------------------------------

	/**
	 * Create one of these.
	 */
	RendererToolButton( ReportRendererView pnl, Action a ){
		// The action supplies the button's text, icon and handler. Its enabled state has no effect
		// here because setEnabled below does nothing, so the button keeps its initial enabled
		// state.
		super( a );
		view = pnl;
	}



	//------------------------------------
	// public methods
	//------------------------------------

	/**
	 * The enabled state of these buttons cannot be changed.
	 */
	public void setEnabled( boolean enabled ){}

}
