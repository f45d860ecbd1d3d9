package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowHandler;
import com.pelvaro.ima.Ext.Profile.ImaProfile;
import com.pelvaro.ima.Plugins.PluginMgr.IMAPluginManager;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The console's main frame and its start. The view manager renders into this frame; closing it
 * runs the same shutdown as the Exit action, which ends the process through setCloseMode.
 */
public class MainFrame extends JFrame implements WindowHandler {

	public MainFrame() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public JFrame getFrame() {
		return this;
	}

	/**
	 * Called at the end of the console's shutdown; the mode is the exit status.
	 */
	public void setCloseMode(int mode) {
		dispose();
		System.exit(mode);
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			ImaContext.getSettings().shutdown();
		}
	}

	/**
	 * Command line switches are "-name:value" profile settings, e.g. -port:2513.
	 */
	public static void main(String[] args) {
		ImaContext.setProfile(new ImaProfile(args));
		ViewManagerPlugin views = new ViewManagerPlugin();
		IMAPluginManager plugins = new IMAPluginManager();
		ImaContext.initialize(views, plugins);

		MainFrame frame = new MainFrame();
		views.setWindowHandler(frame);
		frame.getContentPane().add(views.getPanel());
		frame.pack();
		plugins.attach(plugins, views, frame);
		plugins.initialize();
	}
}
