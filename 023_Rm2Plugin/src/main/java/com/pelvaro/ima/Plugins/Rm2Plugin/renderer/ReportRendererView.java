/*
 * Shows HTML report content in a read-only editor pane inside a dockable panel, with menus to
 * save, export and print it. Each constructor pairs the view with a ReportRendererDoc as its owner
 * and then runs initView. initView sets up the saving and printing helpers, a keep-alive worker
 * for uncached reports, a one-time URL protocol handler registration and the layout. setActive2
 * moves HTML from the document into the editor, setCurrentReport switches reports through the
 * document, and saveReport runs a file chooser loop before handing the export to RmReportSal.
 * Listener events are forwarded to the registered StringEventListeners.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLDocument;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.filechooser.IcaFileSystemView;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.filechooser.RemoteFile;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.printing.PrintingWrapper;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.services.ThreadRegistry;

/**
 * View for an HTML report.
 * <p>
 * Used to show one, or many reports (each identified by a ReportId).
 */
public class ReportRendererView extends BaseView implements HyperlinkListener,
		StringEventListener {
	protected ResourceTreeNode reportData; // RMS data for this instance

	protected ComponentItem reportPanel; // docking window

	/**
	 * Shared by every instance and bumped once per construction, so the first view gets instanceId
	 * 1, the second 2, and so on.
	 */
	protected static int instanceCount = 0;

	/**
	 * This view's value of instanceCount at construction, used by getTitle to make each panel
	 * title distinct.
	 */
	protected int instanceId;

	/**
	 * Passed to the document and to DocumentUtils.getNameById when baseUrl is built.
	 */
	protected int reportIndex;

	/**
	 * Null when the view was built from a file path, so addReport, removeReport, clearReports and
	 * getReports need the list constructor.
	 */
	protected HandleList reportList;

	protected ReportItem currentReport;

	protected String fileName;

	protected String title;

	/**
	 * Nothing in this class reads or writes this vector.
	 */
	protected Vector pendingItems = new Vector();

	/**
	 * Static, so it is set by whichever instance first registers the protocol handler and is then
	 * used as the HTML base by all views.
	 */
	protected static URL baseUrl; // base RMS url 

	/**
	 * Stays false if setting the system property throws SecurityException, so the next instance
	 * tries again.
	 */
	static boolean protocolHandlerRegistered = false; // true once the handler packages have been set

	protected PrintingWrapper m_util;

	protected TabFreeEditorPane editor;
	
	// listeners
	protected Vector listeners = new Vector();

	/**
	 * Holds the content length that setActive2 last reserved through ReportMemoryBudget.
	 */
	protected long lastTimestamp = 0;

	/**
	 * When false, initView starts and registers a ReportKeepAliveThread.
	 */
	protected boolean fromCache = true;

	protected boolean menuBarVisible = true;

	protected boolean hidden = false;
	
	/**
	 * Left at true by the list constructor; the path constructor recomputes both flags from the
	 * file extension.
	 */
	protected boolean isHtml = true;
	protected boolean isCsv = false;

	protected RmReportSal saver; // to save the reports!

	protected JButton helpButton;

	private JMenu viewMenu;

	protected JMenuBar menuBar;

	JScrollPane scrollPane;

	/**
	 * Background thread started for reports that are not cached.
	 */
	protected ReportKeepAliveThread worker;

	protected boolean savingEnabled = true;

	/**
	 * These four flags are static, so setSavingEnabled on one view changes them for every view.
	 */
	protected static boolean appendReportIdToName = true;

	protected static boolean promptOnSave = true;

	protected static boolean showSaveOptions = true;

	protected static boolean skipPromptAfterWarning = true;

	protected SaveOptionsView saveOptions;

	/**
	 * this should be overridden to provide a suitable implementation of the
	 * EditorPane
	 */
	protected void createEditor() {
		// The editor must exist before initView, because PrintingWrapper and createScrollPane both
		// take it.
		editor = new TabFreeEditorPane(this);
		editor.setContentType("text/html");
		editor.setEditable(false);
		editor.addHyperlinkListener(this);
	}

	/**
	 * The first element of the list becomes the current report, or none when the list is empty.
	 * Only this constructor adds a StringEventListener.
	 */
	public ReportRendererView(ResourceTreeNode data, int index,
			HandleList list, boolean cached) {
		// Delegates with the localised default title.
		this(data, index, list, RmPlugin
				.getString("REPORT_RENDERER_TITLE"), cached);
	}

	public ReportRendererView(ResourceTreeNode data, int index,
			HandleList list, String ttl, boolean cached) {
		// A null list throws at list.size() below.
		super(2,true,true);

		fromCache = cached;
		createEditor(); // do this first
		reportData = data;
		reportIndex = index;
		reportList = list;
		title = ttl;
		instanceCount++;
		// do not let overflow
		if (instanceCount > Integer.MAX_VALUE)
			instanceCount = 0;
		// Set after the increment, so it never equals another live view's id unless the counter is
		// reset.
		instanceId = instanceCount;

		if (list.size() > 0)
			currentReport = (ReportItem) list.getAt(0);
		else
			currentReport = null;

		// The document receives the first report item, or null for an empty list.
		ReportRendererDoc doc = new ReportRendererDoc(reportData,
				reportIndex, currentReport);
		// hook doc and view together
		setOwner(doc);
		doc.addView(this); // the view

		initView();
	}

	public ReportRendererView(ResourceTreeNode data, int index, String path,
			String ttl, boolean cached) throws RuntimeException {
		// Builds a view for a single file; path must not be null, since its extension is read
		// below.
		super(2, true, true); 
		
		fromCache = cached;
		createEditor(); // do this first
		reportData = data;
		reportIndex = index;
		fileName = path;
		reportList = null;
		title = ttl;
		instanceCount++;
		// do not let overflow
		if (instanceCount > Integer.MAX_VALUE)
			instanceCount = 0;
		instanceId = instanceCount;

		ReportRendererDoc doc = new ReportRendererDoc(reportData,
				reportIndex, path);
		// hook doc and view together
		setOwner(doc);
		doc.addView(this); // the view

		// Extension check is case-insensitive: "out.html" and "OUT.HTM" set isHtml, "data.csv"
		// sets isCsv, and "notes.txt" leaves both false.
		String uppy = path.toUpperCase();
		isHtml = uppy.endsWith(".HTM") || uppy.endsWith(".HTML");
		isCsv = uppy.endsWith(".CSV");
		
		// Runs last so that createFileMenu, reached through layoutComponents, sees the isHtml and
		// reportList values set above.
		initView();
	}

	public java.awt.Component getComponent(){
		return this;
	}
	
	private void initView() {
		// Order matters: helpers and worker first, then the handler registration, then
		// layoutComponents, which must run before the ComponentItem takes this view as its
		// content.
		saver = new RmReportSal(RmPlugin.getInstance());
		m_util = new PrintingWrapper(reportData,editor,false);
		
		// Only reports that are not cached get a keep-alive worker. onSelect stops and
		// unregisters it.
		if (fromCache == false) {
			worker = new ReportKeepAliveThread(this);
			ThreadRegistry.register(worker);
		}

		// The java.protocol.handler.pkgs property lists packages, separated by "|", where
		// java.net.URL looks for protocol handlers; the package of the runtime class is appended,
		// so a subclass in another package registers that package instead.
		if (!protocolHandlerRegistered) {
			try {
				String pkgs = null;

				pkgs = System.getProperty(PROTOCOL_HANDLER_PACKAGES);

				// append this package to the handler packages
				String handler = this.getClass().getPackage().getName();

				if (pkgs == null)
					pkgs = handler;
				else
					pkgs = pkgs + "|" + handler;

				System.setProperty(PROTOCOL_HANDLER_PACKAGES, pkgs);

				try {
					// If no handler for the internal protocol can be found, the URL constructor
					// throws MalformedURLException and baseUrl falls back to an empty file URL.
					String rmsUrl = (DocumentUtils.getInstance().getNameById(reportIndex));
					baseUrl = new URL(INTERNAL_PROTOCOL, rmsUrl, "");
				} catch (MalformedURLException mux) {
					try {
						baseUrl = new URL("file", "", "");
					}
					catch (MalformedURLException mux2) {
					}
				}
				// Set only after setProperty succeeds, so registration happens at most once per
				// JVM.
				protocolHandlerRegistered = true;

			} catch (SecurityException sx) {
				// not worried if this fails
			}
		}

		layoutComponents();
		reportPanel = new ComponentItem(RmPlugin
				.getInstance(), getTitle(true), this);
		reportPanel.setModel(this);
		// Flags are combined by bitwise OR and passed as one status value.
		reportPanel
				.setStatus(1 | 0x10 | 2 | 0x20);

		reportPanel.setLevel(1);
		reportPanel.markDirty(false);
		reportPanel.setVisible(false);
		reportPanel.setKey("rmsReport_View");
		// The panel starts hidden and clean and is shown later through addToFolder.
		setPendingAction(reportPanel);

		// Tells the document that its views are in place, after the panel exists.
		getReportModel().AllViewsHaveBeenAdded();
	}

	/**
	 * Uses the current report's title when one is set, else the constructor title; with indexed
	 * true it appends a space and instanceId NUL characters.
	 */
	private String getTitle(boolean indexed) {
		String tmp = "";
		if (currentReport == null)
			tmp = title;
		else
			tmp = currentReport.title;

		if (indexed)
			tmp += " "
					+ nullChars(instanceId);
		return tmp;
	}

	/**
	 * Returns a string of nullchars "\0" characters, so 3 gives three and 0 or a negative count
	 * gives an empty string.
	 */
	protected String nullChars(int nullchars) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nullchars; i++) {
			sb.append("\0");
		}
		return sb.toString();
	}

	/**
	 * Lays out the label and scrolling editor in the centre, the Close and Help buttons at the
	 * bottom right and, when menuBarVisible is true, the menu bar at the top.
	 */
	protected void layoutComponents() {
		setLayout(new BorderLayout(5, 5));

		// content panel is at the top of the layout
		BasePanel contentPanel = new BasePanel(true, true);
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new TitledBorder(""));
		contentPanel.setPreferredSize(new Dimension(760, 500));
		contentPanel.add(ComponentFactory.createLabel(
				"REPORT_RENDERER_TEXT", editor),
				BorderLayout.NORTH);
		contentPanel.add(createScrollPane(), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(createCloseButton());

		buttonPanel.add(createHelpButton());
		// add the main components
		add(contentPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		if (menuBarVisible)
			add(getMenuBar(), BorderLayout.NORTH);
	}

	/**
	 * Every item is built up front, but page setup, scaling and print are only added when
	 * isFeatureEnabled returns true.
	 */
	protected JMenu createFileMenu() {
		JMenu fileMenu = ComponentFactory.createLabelledPanel(
				"REPORT_RENDERER_FILE", false);
		JMenuItem saveHtml = ComponentFactory.createMenuItem(
				createSaveHtmlAction(), "REPORT_RENDERER_SAVE_HTML");
		JMenuItem saveCdf = ComponentFactory.createMenuItem(
				createSaveCdfAction(), "REPORT_RENDERER_SAVE_CDF");
		// all menus, fully enabled to start with
		JMenuItem pgSetup = ComponentFactory.createMenuItem(
				createPageSetupAction(), "REPORT_RENDERER_PAGE_SETUP");
		JMenuItem scalOpt = ComponentFactory.createMenuItem(
				createScalingAction(), "REPORT_RENDERER_SCALING_OPTIONS");
		JMenuItem print = ComponentFactory.createMenuItem(
				createPrintAction(), "REPORT_RENDERER_PRINT");
		// then configure anything as required
		saveHtml.setEnabled(false);
		saveCdf.setEnabled(false);
		// Both save items stay disabled for non-HTML files; Save HTML also needs the list
		// constructor, while Save CDF only needs isHtml.
		if (isHtml) {
			// saving as html requires a report item
			if (reportList!=null)
				saveHtml.setEnabled(true);
			// any report will do for CDF
			saveCdf.setEnabled(true);
		}
		fileMenu.add(saveHtml);
		fileMenu.add(saveCdf);
		// build the menu
		if (isFeatureEnabled()) {
			fileMenu.addSeparator();
			fileMenu.add(pgSetup);
			fileMenu.add(scalOpt);
			fileMenu.add(print);
		}
		return fileMenu;
	}

	/**
	 * Stores the menu in the viewMenu field so setSavingEnabled and disableSaving can hide or show
	 * it later; they fail if this has not run yet.
	 */
	protected JMenu createViewMenu() {
		// building the view menu
		JMenu viewMenu = ComponentFactory.createLabelledPanel(
				"REPORT_RENDERER_VIEW", false);
		viewMenu
				.add(
						ComponentFactory
								.createMenuItem(
										createViewOptionsAction(false),
										"REPORT_RENDERER_VIEW_SAVE_OPTIONS")
						);
		this.viewMenu = viewMenu;
		return viewMenu;
	}

	/**
	 * Builds the bar lazily once; setMenusEnabled and hideMenuPopups read the field directly and
	 * rely on layoutComponents having called this when menuBarVisible is true.
	 */
	protected JMenuBar getMenuBar() {
		if (menuBar==null)
		{
			menuBar = new JMenuBar();			
			menuBar.add(createFileMenu());
			menuBar.add(createViewMenu());
		}
		return menuBar;
	}

	protected void setMenusEnabled(boolean enabled) {
		if (menuBarVisible)
			for (int i = 0; i < menuBar.getMenuCount(); i++) {
				menuBar.getMenu(i).setEnabled(enabled);
			}
	}

	protected void hideMenuPopups() {
		if (menuBarVisible)
			for (int i = 0; i < menuBar.getMenuCount(); i++) {
				menuBar.getMenu(i).setPopupMenuVisible(false);
			}
	}

	/**
	 * Refreshes the panel title before handing the panel to the window service, so the dialog
	 * shows the current report's title.
	 */
	public void addToFolder() {
		reportPanel.setTitle(getTitle(true));
		WindowService ap = ImaContext
				.getService();
		ap.showDialogOwned(reportPanel, reportData, ap.getOwnerWindow());
	}

	public void sendEmail() {
		WindowService ap = ImaContext
				.getService();
		ap.showMessage(getTitle(true), reportData);
	}

	public void executePending(boolean active) {
		super.executePending(active);
	}

	public void onFocus() {
		editor.requestFocus();
	}

	public boolean setExpanded(boolean force) {
		return true;
	}

	/**
	 * Does nothing unless ok is true and the owning document reports a positive content length.
	 */
	public void setActive2(boolean ok) {
		ReportRendererDoc doc = (ReportRendererDoc) getOwner();
		if (ok) {
			long delay = -1;
			if (doc != null) {
				delay = doc.getContentLength();
			}

			// When sizeExceeded is false the document's HTML is replaced by the too-big message;
			// otherwise the length is recorded in lastTimestamp and reserved through
			// ReportMemoryBudget.
			if (delay > 0) {
				if (doc.sizeExceeded == false) {
					doc.setHtml(getTooBigMessage());
				} else {
					// place a reservation on the heap big enough for
					// this item
					lastTimestamp = delay;
					ReportMemoryBudget.reserve(lastTimestamp);
				}

				// The base URL is set on the HTMLDocument after setText, because setText fills the
				// document the editor already holds.
				editor.setText(doc
						.getHtml());
				((HTMLDocument) editor.getDocument())
						.setBase(baseUrl);
				
				if (currentReport != null && reportPanel != null) {
					reportPanel.setTitle(getTitle(true));
				}
				// release the HTML string held by the document
				doc.setHtml((String) null);

				// Re-enables the controls that setCurrentReport disabled, then moves the caret to
				// offset 0 so the view starts at the top.
				updateToolbar(true);
				scrollToTop();
			}
		}
	}

	public String getTooBigMessage() {
		String msg = RmPlugin.getFormattedString(
				"REPORT_TOO_BIG_ERR", new String[] { getTitle(false) });
		return msg;
	}

	protected void updateToolbar(boolean enabled) {
		ComponentFactory.setEnabledRecursive(this, enabled);
		setMenusEnabled(enabled);
	}

	protected void scrollToTop() {
		// this is needed to scroll to top of document
		editor.setCaretPosition(0);
	}

	/**
	 * Handles only ACTIVATED events from a TabFreeEditorPane; the fragment of the link (for
	 * "page#totals", "totals") is passed to navigateTo, and may be null when the link has none.
	 */
	public void hyperlinkUpdate(final HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			JEditorPane pane = (JEditorPane) e.getSource();
			if (pane instanceof TabFreeEditorPane) {
				try {
					URL url = e.getURL();
					if (url != null) {
						// get the anchor name
						String id = url.getRef();
						((TabFreeEditorPane) pane).navigateTo(id);
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	protected BaseAction createHelpAction() {
		return new HelpAction(this);
	}

	protected BaseAction createCloseAction() {
		return new CloseAction(this);
	}

	protected BaseAction createSaveHtmlAction() {
		return new SaveHtmlAction(this);
	}

	protected BaseAction createSaveCdfAction() {
		return new SaveCdfAction(this);
	}

	protected BaseAction createPageSetupAction() {
		return new PageSetupAction(this);
	}

	protected BaseAction createScalingAction() {
		return new ScalingOptionsAction(this);
	}

	protected BaseAction createPrintAction() {
		return new PrintAction(this);
	}

	/**
	 * Returns the cached pane on later calls, so the resize, key and focus listeners are attached
	 * only once.
	 */
	protected JScrollPane createScrollPane() {
		if (scrollPane!=null)
			return scrollPane;

		scrollPane = new JScrollPane(editor,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		scrollPane.addComponentListener(new ScrollBlockResizeListener(this));

		// Arrow scrolling moves 10 pixels and block scrolling 30 pixels on both axes.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		scrollPane.getHorizontalScrollBar().setBlockIncrement(30);
		scrollPane.getVerticalScrollBar().setBlockIncrement(30);

		editor.addKeyListener(new ReportScrollKeyAdapter(this));
		FocusBorderListener fl = new FocusBorderListener(
				this);
		editor.addFocusListener(fl);

		return scrollPane;
	}

	/**
	 * JScrollPane wraps its view in a JViewport, so the editor's grandparent is the scroll pane;
	 * this needs createScrollPane to have run.
	 */
	protected JScrollPane getScrollPane() {
		return (JScrollPane) editor
				.getParent().getParent();
	}

	protected JButton createHelpButton() {
		RendererActionButton help = new RendererActionButton(this, createHelpAction());
		// bind key to action
		ComponentFactory.bindAction(help,
				createHelpAction(), KeyStroke.getKeyStroke(
						KeyEvent.VK_F1, 0, true));

		MnemonicUtil.setHotKey(help, RmPlugin
				.lookupString("HELP"));
		return help;
	}

	protected JButton createCloseButton() {
		JButton close = new RendererToolButton(this, createCloseAction());
		// Binding in this panel's ancestor map makes Escape close the view while focus is anywhere
		// inside it.
		InputMap keyIn = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap keyAct = getActionMap();
		keyIn.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"EscPressed");
		keyAct.put("EscPressed", createCloseAction());
		return close;
	}

	
	// for file exports
	public String buildOutputName(String filename, ReportItem reportObject,
			int format) {
		
		// Format 1 gives "csv"; any other format gives "html".
		String ext = "html";
		if (format==1)
		{
			ext = "csv";
		}
		String dottedExt = "." + ext;
		// The extension check is case-sensitive: "sales" becomes "sales.csv", "a.txt" becomes
		// "a.txt.html" and "A.HTML" becomes "A.HTML.html".
		int index = filename.lastIndexOf('.');
		if (index == -1)
			filename += ("." + ext);
		else if (!filename.substring(index).equals(dottedExt)) {
			filename += ("." + ext);
		}
		// Inserts the sanitised report description before the extension, so "report.csv" with
		// description "Q1 Sales" becomes "reportQ1_Sales.csv"; reportObject must not be null here.
		if (savingEnabled && appendReportIdToName) {
			String fileRoot = filename.substring(0, filename
					.lastIndexOf('.'));
			String fileExt = filename.substring(filename.lastIndexOf('.'));
			String extName = sanitizeFileName(reportObject
					.getDescription());
			filename = fileRoot + extName + fileExt;
		}
		return filename;
	}

	/**
	 * Format 0 saves HTML, format 1 saves CSV, and any other format returns before a dialog is
	 * shown.
	 */
	private void saveReport(int format) { 
		
		// With saving enabled and promptOnSave set, the options view is shown and, while
		// skipPromptAfterWarning is true, the method returns without opening the chooser.
		if (savingEnabled && promptOnSave) {
			// get the options
			new SaveOptionsView(this, true, false).showView();
			if (skipPromptAfterWarning)
				return;

		}

		String scope;
		String extension;
		String filterDescription;

		switch (format) {
		
		case 0:
			scope = RmPlugin.getString("REPORT_RENDERER_SAVE_HTML_TITLE");
			extension = "html";
			filterDescription = RmPlugin
					.getString("REPORT_RENDERER_HTML_FILTER_DESCRIPTION");
			break;
		case 1:
			if (isCsv)
				scope = RmPlugin.getString("REPORT_RENDERER_SAVE_CDF_TITLE");
			else
				scope = RmPlugin.getString("REPORT_RENDERER_CONVERT_TO_CDF");
			extension = "csv";
			filterDescription = RmPlugin
					.getString("REPORT_RENDERER_CDF_FILTER_DESCRIPTION");
			break;
		default:
			return;
		}

		ReportRendererDoc rd = (ReportRendererDoc) getOwner();
		String name = rd.getLabel();

		// get the dialog initialised
		ImaFileChooser dia;

		dia = new ImaFileChooser(name, RmPlugin.getInstance(), 4, false, false,
				(short) 361);

		dia.getChooser().setMultiSelectionEnabled(false);
		dia.setTitle(scope);
		String tag = RmPlugin
				.getString("REPORT_RENDERER_SAVE_APPROVE");
		dia.getChooser().setApproveButtonText(MnemonicUtil.stripMnemonics(tag));
		dia.getChooser().setApproveButtonMnemonic(MnemonicUtil.getMnemonic(tag));

		addFileFilters(dia);
		dia.getChooser().setFileFilter(new FileNameExtensionFilter(filterDescription,
				extension));

		onSaveDialogShown(dia);

		// loop until a destination is chosen or the dialog is cancelled
		boolean pass2 = false;
		boolean justerror = true;
		boolean bCancelled = false;
		String os = "";
		int hi_target = -1;
		String ofile = "";
		while (pass2 == false && bCancelled == false) {

			int result = dia.showDialog(this, MnemonicUtil.stripMnemonics(tag));
			ResolvedPath fs = dia.getSelectedFile();

			if (result == JFileChooser.APPROVE_OPTION) {

				// A selection lacking a path or root shows an invalid-selection message and the
				// dialog opens again.
				if (fs != null && fs.getPath() != null
						&& fs.getRoot() != null) {

					os = fs.getRoot();
					// The root name is mapped to an id that becomes the export target.
					hi_target = DocumentUtils
							.getInstance().getIdByName(os);
					ofile = fs.getPath();
					ofile = buildOutputName(ofile, currentReport,
							format);

					// check for physical file overwrite
					String sFilename = buildOutputName(dia.getChooser()
							.getSelectedFile().getAbsolutePath(), currentReport,
							format);
					RmPlugin plugin = RmPlugin.getInstance();
					IcaFileSystemView gt = new IcaFileSystemView(plugin,
							dia);
					RemoteFile fp = new RemoteFile(sFilename, gt);
					IcaFileSystemView gt2 = new IcaFileSystemView(plugin,
							dia);
					// If the parent folder does not exist, an error is shown and the dialog
					// reopens.
					if (!new RemoteFile(fp.getParent(), gt2)
							.exists()) {
						ImaContext
								.getService()
								.setIntPropertyOn(
										getComponent(),
										RmPlugin.getString("REPORTS_FILE_SELECTION_INVALID"),
										RmMessages.reportsSaveReportFailed);
						pass2 = false;
						continue;
					}

					// Starts at 0, which equals JOptionPane.YES_OPTION, so a file that does not
					// exist yet passes without asking.
					int confirm = 0;
					if (fp.exists())
						confirm = ImaContext
								.getService()
								.showChoiceIn(
										getComponent(),
										RmPlugin
												.getFormattedString(
														"REPORT_RENDERER_OVERWRITE_MSG",
														new String[] { ofile }),
										RmPlugin
												.getString("REPORT_RENDERER_OVERWRITE_TITLE"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE);

					// Answering No reopens the dialog instead of cancelling the save.
					if (confirm != JOptionPane.YES_OPTION) {
						pass2 = false;
						continue;
					}

					// got a destination
					pass2 = true;
				} else {
					ImaContext
							.getService()
							.setIntPropertyOn(
									getComponent(),
									RmPlugin
											.getString("REPORTS_FILE_SELECTION_INVALID"),
									RmMessages.reportsSaveReportFailed);
					pass2 = false;
				}

			} 
			else {
				bCancelled = true;
			}
		}

		if (bCancelled == false) {
			// used to look up the target folder
			HexId fid = new HexId(0L);
			fid.setLow(rd.getReportId());

			Vector v = new Vector();
			v.addElement(ofile);
			Vector v2 = new Vector();
			Integer val = new Integer(hi_target);
			v2.addElement(val);

			OperationResult result = null;

			// A file-based HTML view with no report item saves the CSV through saveReportInFile
			// using fileName; every other case exports by the current report's id.
			if (currentReport == null
					&& isHtml == true && format == 1) {

				result = saver.saveReportInFile(
						new SaveReportHandler(this, v, v2),
						fid, fileName, hi_target, ofile);

			} else {

				result = saver.exportReport(new SaveReportHandler(
						this, v, v2), fid, format,
						currentReport.reportId,
						hi_target, ofile);

			}

			// Only a failure is reported here; the SaveReportHandler receives the file and target
			// vectors.
			if (result.isFailure()) {
				// report encountered some sort of problem
				ImaContext
						.getService().setIntPropertyOn(
								getComponent(),
								RmPlugin
										.getString("REPORTS_SAVE_REPORT_FAILED"),
								result.value);
			}
		}
	}

	/**
	 * This method is called between the initialisation of the FileChooser, and
	 * the calling of the display methods. Subclasses may override it.
	 */
	protected void onSaveDialogShown(ImaFileChooser dia) {

	}

	/**
	 * Re-adds each filter the chooser already offers; a null array adds nothing.
	 */
	protected void addFileFilters(ImaFileChooser dia) {
		FileFilter[] ff = dia.getChooser().getChoosableFileFilters();
		if (ff != null) {
			for (int i = 0; i < ff.length; i++) {
				dia.getChooser().addChoosableFileFilter(ff[i]);
			}
		}
	}

	public String getPanelTitle() {
		return reportPanel.getTitle();
	}

	/**
	 * Replaces spaces and the characters : " * | < > ? / \ with underscores, so "Q1: A/B" becomes
	 * "Q1__A_B"; a null name throws.
	 */
	public String sanitizeFileName(String filename) {
		String tail = filename.replace(' ', '_');
		tail = tail.replace(':', '_');
		tail = tail.replace('\"', '_');
		tail = tail.replace('*', '_');
		tail = tail.replace('|', '_');
		tail = tail.replace('<', '_');
		tail = tail.replace('>', '_');
		tail = tail.replace('?', '_');
		tail = tail.replace('/', '_');
		tail = tail.replace('\\', '_');
		return tail;

	}

	/**
	 * Get the model of this renderer.
	 */
	public ReportRendererDoc getReportModel() {
		return (ReportRendererDoc) getOwner();
	}

	/**
	 * Get the current report.
	 */
	public ReportItem getCurrentReport() {
		return currentReport;
	}

	/**
	 * Add the specified report to the Renderer handled by this instance.
	 */
	public void addReport(ReportItem item) {
		// These list methods require reportList, which the path constructor leaves null.
		reportList.add(item);
	}

	// allow removal of reports from this renderer
	public boolean removeReport(ReportItem item) {
		return reportList.remove(item);
	}

	public void clearReports() {
		reportList.clear();
	}

	// set the current report
	public boolean setCurrentReport(ReportItem item) {
		// force GC each time we switch reports!
		System.gc();
		// Returns false and changes nothing when the item is already current, or when there is no
		// owning document.
		if (item != currentReport) {

			// Popups are hidden and controls disabled until setActive2 re-enables them after the
			// new content is loaded.
			hideMenuPopups();
			// disable tool bar and queue the new item
			updateToolbar(false);

			ReportRendererDoc doc = (ReportRendererDoc) getOwner();

			currentReport = item;
			if (doc != null) {
				doc.setReport(currentReport);
				return true;
			}
		}
		return false;
	} 
	/**
	 * Formats each colour channel as two hex digits, so a white window colour (255, 255, 255)
	 * gives bgcolor '#ffffff'.
	 */
	public void showBlankPage() {
		Color c = SystemColor.window;
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		String s = "";
		s += String.format("%02x", r);
		s += String.format("%02x", g);
		s += String.format("%02x", b);
		editor.setText("<html>" +
				"  <body bgcolor='#" + s + "'>" + "  </body>"
				+ "</html>");
	}

	public Enumeration getReports() {
		return reportList.elements();
	}

	/**
	 * Listeners are kept in a Vector, so one added twice is notified twice and removeListener
	 * removes one entry at a time.
	 */
	public void addListener(StringEventListener listener) {
		listeners.addElement(listener);
	}

	public void removeListener(StringEventListener listener) {
		listeners.remove(listener);
	}

	// inhibit and default saving as required
	public void setSavingEnabled(boolean enabled) {
		// Switching saving on or off also sets the three static save flags, which affects every
		// view, and shows or hides this view's View menu.
		savingEnabled = enabled;
		if (savingEnabled == false) {
			appendReportIdToName = false;
			promptOnSave = false;
			showSaveOptions = false;
			viewMenu.setVisible(false);
		} else {
			appendReportIdToName = true;
			promptOnSave = true;
			showSaveOptions = true;
			viewMenu.setVisible(true);
		}
	}

	// turns saving off and hides the view menu
	public void disableSaving() {
		// Unlike setSavingEnabled, this leaves the static save flags untouched.
		savingEnabled = false;
		viewMenu.setVisible(false);
	}

	protected BaseAction createViewOptionsAction(boolean forText) {
		return new ViewSaveOptionsAction(this, forText);
	}

	// handle RendererObservers...
	public void onAdd(String id) {
		// Each event is forwarded to listeners in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			((StringEventListener) listeners.elementAt(i)).onAdd(id);
		}
	}

	public void onRename(String id) {
		for (int i = 0; i < listeners.size(); i++) {
			((StringEventListener) listeners.elementAt(i)).onRename(id);
		}
	}

	public void onDelete(String id) {
		// Moves focus to the editor before forwarding the delete.
		onFocus();
		for (int i = 0; i < listeners.size(); i++) {
			((StringEventListener) listeners.elementAt(i)).onDelete(id);
		}
	}

	public void onSelect(String id) {

		// Interrupts and unregisters the keep-alive worker before forwarding the selection, so
		// later selections find worker null and skip this step.
		if (worker != null) {
			worker.interrupt();
			ThreadRegistry.unregister(worker);
		}
		worker = null;

		for (int i = 0; i < listeners.size(); i++) {
			((StringEventListener) listeners.elementAt(i)).onSelect(id);
		}
	}

	protected void setDelay(long newMax) {
		// Writes newMax into the owning document's sizeLimit; the owner must be set.
		ReportRendererDoc doc = (ReportRendererDoc) getOwner();
		doc.sizeLimit = newMax;
	}

	/**
	 * Whether the page setup, scaling and print items are shown.
	 */
	protected boolean isFeatureEnabled() {
		// Returns the result of the license check, so the print-related menu items depend on the
		// installed license.
		return LicenseProcessor.hasFr3License();
	}

	public String toString() {
		return "ReportRendererView[currentReportId="
				+ currentReport + "]";
	}

	// lets the save actions start a save
	static void requestSave(ReportRendererView view, int format) {
		// Static entry point that lets the save actions in this package reach the private
		// saveReport.
		view.saveReport(format);
	}

	/**
	 * Standard Java system property naming the packages that java.net.URL searches for protocol
	 * handlers.
	 */
	protected static final String PROTOCOL_HANDLER_PACKAGES = "java.protocol.handler.pkgs";

	static ReportRendererImageCache sharedHandler;

	/**
	 * Protocol name used for baseUrl; the URL constructor finds a handler for it only through the
	 * registered package.
	 */
	static final String INTERNAL_PROTOCOL = "rmsinternal";
}
