/*
 * Builds the single harness window and holds the static registries it draws from: tab entries from
 * registerPanel and named-action handlers from registerProvider, both keyed by category. launch
 * must run before getWindow or getFrame return a frame, and before unregisterPanel, since the
 * cache and event tab panes are created while the frame is built. Toggle listeners switch the top
 * half between cache and event tabs and the category list; the bottom half holds the log and debug
 * tabs.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import com.pelvaro.ima.Plugins.Rm2Plugin.DebugControl;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class TestHarnessFrame extends JFrame
{
	/**
	 * Set by launch; null until then, so getWindow and getFrame return null before it runs.
	 */
	private static TestHarnessFrame instance;
	
	private static JTabbedPane cacheTabs;
	private static JTabbedPane eventTabs;
	private static JPanel globalListenerPanel;
	
	
	/**
	 * Static containers shared with the toggle listeners, which empty and refill these rather than
	 * rebuilding the split pane.
	 */
	private static JPanel bottomPanel = new JPanel(new BorderLayout());
	private static JPanel spacerPanel = new JPanel(new BorderLayout());
	private static JPanel placeholderPanel = new JPanel(new BorderLayout());
	private static JPanel topPanel = new JPanel(new BorderLayout());
	private static JPanel debugPanel = new JPanel(new BorderLayout());
	private static JPanel listPanel = new JPanel(new BorderLayout());
	
	private JTabbedPane debugTabs;
	private JPanel cacheStatusPanel;
	
	JToggleButton logFileToggle = new JToggleButton("Log File");
    JToggleButton cachesToggle = new JToggleButton("Rm2 Caches");
    JToggleButton classDebugToggle = new JToggleButton("Show Class Debug");

    public final static short FLAG_CACHE = 1;
    public final static short FLAG_EVENT = 2;
    public final static short FLAG_GLOBAL = 4;

    private static Vector tabEntries = new Vector();
    
	private static GuiListPanel guiList = new GuiListPanel();
	private static Hashtable callbackProviders = new Hashtable();

	private TestHarnessFrame()
	{
		super();
		
		Container mainPanel = getContentPane();
		mainPanel.setLayout(new BorderLayout());
		
		// The debug tabs build a LogPanel, whose LogTextArea redirects System.out and System.err
		// from here on.
		bottomPanel.add(buildDebugTabs());
		topPanel.add(buildCacheStatusPanel());
		
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		split.setOneTouchExpandable(true);
		split.setDividerSize(10);
		split.setTopComponent(topPanel);
		split.setBottomComponent(bottomPanel);
		
		mainPanel.add(BorderLayout.NORTH, buildToolBar()); 
		mainPanel.add(BorderLayout.CENTER, split);
		
		setTitle("Rm2 Plugin - Test Harness");

		setSize(1000, 800);	

		addWindowListener(new FrameCloseListener(this));
	}
	
	/**
	 * The split pane is built once per frame; each call then clears both tab panes and refills
	 * them from tabEntries, so later registrations appear on the next refresh.
	 */
	private JPanel buildCacheStatusPanel()
	{
		if (cacheStatusPanel == null)
		{
			cacheStatusPanel = new JPanel(new BorderLayout());
			
			JPanel eventPanel = new JPanel(new BorderLayout());

				eventTabs = new JTabbedPane();
				eventPanel.add(eventTabs);
			    eventPanel.setBorder(new TitledBorder("Event Processor - Notification Simulation"));

		    JPanel cachePanel = new JPanel(new BorderLayout());
		    
			    cacheTabs = new JTabbedPane();
			    cachePanel.add(cacheTabs);
			    cachePanel.setBorder(new TitledBorder("RM2 Cache Status"));
	
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			split.setOneTouchExpandable(true);
			split.setDividerSize(10);
			split.setLeftComponent(eventPanel);
			split.setRightComponent(cachePanel);		    
		    
			cacheStatusPanel.add(split);
			
		}
		
		eventTabs.removeAll();
		cacheTabs.removeAll();
		for (int i = 0; i < tabEntries.size(); i++)
		{
			TabEntry entry  = (TabEntry) tabEntries.elementAt(i);
			// An entry matching FLAG_CACHE goes to the cache tabs only; entries matching neither
			// flag here appear in no tab.
			if (entry.hasFlag(FLAG_CACHE))
			{
				// Adding a panel takes it out of any other parent, such as a category tab pane
				// built by createCallbackTabs.
				cacheTabs.addTab(entry.title, entry.panel);
			}
			else if (entry.hasFlag(FLAG_EVENT))
			{
				eventTabs.addTab(entry.title, entry.panel);
			}
	    }
		eventTabs.validate();
		cacheTabs.validate();
		repaint();

		return cacheStatusPanel;
    }
	
	private JTabbedPane buildDebugTabs()
	{
		// Created once and reused, so toggling the log view off and on keeps the same log text.
		if (debugTabs == null)
		{
			debugTabs = new JTabbedPane();
		    
		    LogPanel logPanel = new LogPanel();
			debugTabs.addTab("RM2 Debug Log", logPanel);
		    
		    //build Debug Control
			try
			{
				// If DebugControl.getPanel throws, the exception is swallowed and the tabs hold
				// only the log.
				debugTabs.addTab("Debug Control", DebugControl.getPanel());
			}
			catch(Exception e){}
		}
		
		return debugTabs;
	}
 
		
	/**
	 * Adds a scrollable wrapping panel as an extra cache tab and points globalListenerPanel at it;
	 * cacheTabs must already exist.
	 */
	private void buildGlobalListenerTab()
	{
		globalListenerPanel = new JPanel(new WrapFlowLayout());
		JPanel tabPanelHolder = new JPanel(new BorderLayout());
		tabPanelHolder.add(new JScrollPane(globalListenerPanel));
		cacheTabs.addTab("Global Listener Debug", tabPanelHolder);
	}

	private JToolBar buildToolBar()
	{
		JToolBar toolBar = new JToolBar();
		
			// Log file toggle
		    toolBar.add(logFileToggle);
		    // Caches Toggle
		    toolBar.add(cachesToggle);
		    // Class Debug Toggle
		    toolBar.add(classDebugToggle);

	    // Initial states match the content placed by the constructor; setSelected fires no action
	    // event, so no listener runs here.
	    logFileToggle.setSelected(true);
	    logFileToggle.addActionListener(new LogFileToggleListener(this));
	    cachesToggle.setSelected(true);
	    cachesToggle.addActionListener(new CacheToggleListener(this));
	    classDebugToggle.addActionListener(new DebugToggleListener(this));
	    classDebugToggle.setSelected(false);
		// Only the caches and class debug toggles are grouped, so at most one is selected; the log
		// file toggle switches on and off on its own.
		ButtonGroup group = new ButtonGroup();
		group.add(cachesToggle);
		group.add(classDebugToggle);
		
		return toolBar;
	}
	
	/**
	 * Also lists the category, where addGui ignores repeats; the panel reaches the cache view only
	 * on the next buildCacheStatusPanel.
	 */
	public static void registerPanel(JPanel panel, String title, String category, int flag)
	{
		TabEntry entry = new TabEntry(panel, title, category, flag);
		tabEntries.add(entry);
		guiList.addGui(category);
	}

	public static void unregisterPanel(JPanel panel)
	{
		for (int i = 0; i < tabEntries.size(); i++)
		{
			TabEntry entry  = (TabEntry) tabEntries.elementAt(i);
			if (entry.panel == panel)
			{
				cacheTabs.remove(panel);
				eventTabs.remove(panel);
				tabEntries.removeElementAt(i);
			}
	    }
	}
	
	
	/**
	 * The callback panel, when there is one, is the first tab, followed by the category's
	 * registered panels in registration order.
	 */
	public static JTabbedPane createCallbackTabs(String category)
	{
		JTabbedPane tabs = new JTabbedPane();
		
		JPanel callbackPanel = createCallbackPanel(category);
		if (callbackPanel != null)
			tabs.add("Call Back Panel", callbackPanel);

		addPanelsTo(category, tabs);
		
		return tabs;
	}
	
	public static void addPanelsTo(String category, JTabbedPane tabs)
	{
		for (int i = 0; i < tabEntries.size(); i++)
		{
			TabEntry entry = (TabEntry)tabEntries.elementAt(i);
			if (entry.category.equals(category))
			{
				tabs.add(entry.title, entry.panel);
			}
		}
	}
	
	/**
	 * Returns null when no handler is registered or it returns null names; an empty names array
	 * still gives a panel without buttons.
	 */
	public static JPanel createCallbackPanel(String category)
	{
		if (callbackProviders != null)
		{
			NamedActionHandler handler = (NamedActionHandler) callbackProviders.get(category);
			if (handler != null)
			{
				String[] buttonNames = handler.getNames();
				if (buttonNames != null)
				{
					JPanel panel = new JPanel(new BorderLayout());

					JPanel holderPanel = new JPanel(new WrapFlowLayout());
					panel.add(new JScrollPane(holderPanel));
					
					for(int i = 0; i < buttonNames.length; i++)
					{
						holderPanel.add(new HandlerButton(buttonNames[i], handler));
					}
					
					return panel;
				}
			}
		}
		
		return null;
	}
	
	public static void registerProvider(LogHandlerProvider provider, String category)
	{
		// Both branches store the new handler under the category, replacing any earlier one; only
		// the else branch lists the category.
		if (callbackProviders.contains(category))
		{
			callbackProviders.put(category, provider.getHandler());
		}
		else
		{
			callbackProviders.put(category, provider.getHandler());
			guiList.addGui(category);
		}
	}
	
	public static void launch()
	{
		instance = new TestHarnessFrame();
		instance.show();
	}
	
	public static Window getWindow()
	{
		return instance;
	}
	
	static JPanel getBottomPanel()
	{
		return bottomPanel;
	}
	
	static JTabbedPane buildDebugTabsOf(TestHarnessFrame thf)
	{
		return thf.buildDebugTabs();
	}

	static TestHarnessFrame getFrame()
	{
		return instance;
	}
	
	static JPanel getTopPanel()
	{
		return topPanel;
	}
	
	static JPanel buildCacheStatusOf(TestHarnessFrame thf)
	{
		return thf.buildCacheStatusPanel();
	}
	
	static GuiListPanel getGuiList()
	{
		return guiList;
	}
}
