package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JEditorPane;

/**
 * An editor pane that does not process TAB key events itself.
 */
class TabFreeEditorPane

		extends JEditorPane {

	/**
	 * Consuming TAB in processComponentKeyEvent stops the pane's key bindings from acting on it,
	 * so no tab is inserted. Other keys pass on to the normal bindings.
	 */
	private final ReportRendererView view;



	//------------------------------------
	// constructor
	//------------------------------------

	/**
	 * Create one of these.
	 */
	TabFreeEditorPane( ReportRendererView pnl ){

		//do the default behavior
		super();

		//save the parent view
		view = pnl;
	}



	//------------------------------------
	// public methods
	//------------------------------------

	/**
	 * This method calls the superclass method scrollToReference().
	 */
	public void navigateTo( String target ) throws IOException {

		//call the superclass method
		scrollToReference( target );
	}


	/**
	 * Consume TAB key events so the pane does not handle them.
	 */
	protected void processComponentKeyEvent( KeyEvent e ){

		//if the key is TAB
		if( e.getKeyCode() == KeyEvent.VK_TAB  ||  e.getKeyChar() == '\t' ){
			
			//swallow the key event
			e.consume();
		}
	}

}
