/*
 * Holds the settings of a wizard that writes an HTML file for a published application. It serves
 * them to the wizard pages through the CheckableSetting, IntegerRange, TextSetting and
 * IndexedStringStore accessors. onActivate asks the service to read the application, and
 * ReadApplicationCompleted stores its name and builds default paths if none were given. open sends
 * the display settings to the service, and HTMLFileCompleted writes the returned lines to the HTML
 * path before the inherited open runs. The HTML path is a static field, so it carries over between
 * instances.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.CheckableSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IndexedStringStore;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IntegerRange;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.ImageIcon;

public class HtmlFileDocument extends WizardDocument implements
		CheckableSetting, IntegerRange, TextSetting,
		IndexedStringStore {

	public HtmlFileDocument(ResourceTreeNode appTree, PublishedAppCommand service__,
			String icaFileName, boolean htmlWasRequested, boolean shouldCreateHtmlFile,
			int framesWidth, int framesHeight) {
		super(appTree);
		windowWidth = framesWidth;
		windowHeight = framesHeight;
		if (icaFileName.length() != 0) {
			pathSet = true;
			icaPath = icaFileName;
			// A path left by an earlier instance gives the directory, and the ICA file gives the
			// name. With / as separator, html_path /web/old.html and icaFileName /x/app.ica give
			// /web/app.ica here, then /web/app.html.
			if (html_path.length() > 0) {
				int lastSlash = icaFileName.lastIndexOf(ResourceManager
						.getString("Path_Seperator"));
				if (lastSlash > 0) {
					String directory = getDefaultDirectory();
					html_path = directory
							+ icaFileName.substring(lastSlash);
				}
			}
			// With no earlier path the ICA name is the base, so /x/app.ica ends as /x/app.html.
			if (html_path.length() == 0)
				html_path = icaFileName;
			// Searching the lower-cased copy also finds .ICA; only the last occurrence is cut, and
			// a name without it just gets .html added.
			int icaExtenstionLocation = html_path.toLowerCase().lastIndexOf(
					".ica");
			if (icaExtenstionLocation != -1)
				html_path = html_path.substring(0, icaExtenstionLocation);
			html_path = html_path + ".html";
		}
		// htmlEnabled keeps its default of true unless the caller passes a request.
		if (htmlWasRequested) {
			htmlEnabled = shouldCreateHtmlFile;
			htmlRequested = htmlWasRequested;
		}
		this.service = service__;

		// Loaded once here; HtmlFileChoosePage shows it through getIcon.
		icon = ResourceUtils.loadIcon(this,
				"com/pelvaro/ima/Plugins/MetaFramePubAppMgr", "Resources/wizard.gif",
				"");
	}

	/**
	 * The counter raised here is lowered in ReadApplicationCompleted.
	 */
	public void onActivate() {
		increment(ApplicationDocument.readAppAction);
		service.readApplication(getDataSource().getPrimaryValue(), this);
	}

	public Object ReadApplicationCompleted(ImaEvent msg) {
		String appNodeName = null;
		PublishedApp appData = new PublishedApp();
		OperationResult res = service.InterpretReadAppReply(msg,
				appData);
		if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
			appNodeName = appData.getDisplayName();
			appName = appNodeName;
			// Defaults are built only when the constructor got no ICA name. setTypedValue with
			// index 1 adds .html, so the app Sales gives <dir>/Sales.html. If html_path is still
			// empty, getDefaultDirectory falls back to user.dir.
			if (!pathSet) {
				String directory = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.IcaFileDocument.getDefaultDirectory();
				icaPath = directory
						+ ResourceManager.getString("Path_Seperator")
						+ appNodeName + ".ica";
				StringValue editBox = new StringValue(appName);
				setTypedValue(editBox, 1);
				html_path = getDefaultDirectory()
						+ ResourceManager.getString("Path_Seperator")
						+ editBox.value;
			}
		} else
			clearOnFailure();
		// Reached after a failed read too, so the counter is always lowered and the document
		// marked loaded.
		decrement(ApplicationDocument.readAppAction);
		AllViewsHaveBeenAdded();
		markLoaded();
		return null;
	}

	public Object handleError(ImaEvent msg) {
		clearOnFailure();
		return null;
	}

	private void clearOnFailure() {
	}

	/**
	 * The ICA path is made absolute against the working directory. The service's reply comes back
	 * to HTMLFileCompleted.
	 */
	public void generateHtmlFile() {
		File oeIcaFile = new File(icaPath);
		service.setAppDisplayInfo(getDataSource()
				.getPrimaryValue(), oeIcaFile.getAbsolutePath(), writeIca,
				createHtml, windowWidth, windowHeight, showPath, this);
	}

	public Object HTMLFileCompleted(ImaEvent msg) {
		Vector htmlTextVector = new Vector();
		OperationResult res = service.interpretAppDisplayInfoReply(msg,
				htmlTextVector);

		if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
			PrintWriter printWriter;
			// The file is overwritten, not appended. PrintWriter hides write errors, so checkError
			// after close turns a failed write into the IOException reported below; a failure to
			// open the file lands there too.
			try {
				printWriter = new PrintWriter(new FileWriter(getFirstValue(1),
						false));

				for (int i = 0; i < htmlTextVector.size(); i++) {
					String textLine = (String) htmlTextVector.elementAt(i);
					printWriter.println(textLine);
				}
				printWriter.flush();
				printWriter.close();
				if (printWriter.checkError())
					throw new IOException();
			} catch (IOException e) {
				ImaContext.getService().setIntProperty(
						ResourceManager.getString("FileWriteError"),
						ResultCodes.ERROR);
			}

		}
		// Busy is cleared and the inherited open runs on every reply, even when nothing was
		// written.
		setBusy(false);
		super.open();
		return null;
	}

	/**
	 * The strings match the names of the handler methods above.
	 */
	protected void setupViews() {
		super.createMapping(29,
				(short) 7,
				"HTMLFileCompleted");
		super.createMapping(29,
				(short) 1,
				"ReadApplicationCompleted");
	}

	/**
	 * Replaces the inherited open with a request: the inherited open runs only once
	 * HTMLFileCompleted has the reply.
	 */
	public void open() {
		setBusy(true);
		generateHtmlFile();
	}

	public void finish() {
		super.finish();
	}

	public String toString() {
		return "ICAFileDocument";
	}

	public boolean isChecked() {
		return htmlEnabled;
	}

	public void setChecked(boolean newBoolean) {
		htmlEnabled = newBoolean;
	}

	/**
	 * The IntegerRange accessors carry the window size: min is the width, max the height.
	 */
	public int getMinValue() {
		return windowWidth;
	}

	public void setMinValue(int width) {
		windowWidth = width;
	}

	public int getMaxValue() {
		return windowHeight;
	}

	public void setMaxValue(int height) {
		windowHeight = height;
	}

	/**
	 * Index 0 reads the ICA path; any other index reads the shared HTML path.
	 */
	public String getFirstValue(int which) {
		if (which == 0)
			return icaPath;
		else
			return html_path;
	}

	public void setFirstValue(String newName, int which) {
		if (which == 0)
			icaPath = newName;
		else
			html_path = newName;
	}

	/**
	 * Only index 1 has a value, and it is null until set.
	 */
	public String getThirdValue(int which) {
		if (which == 1)
			return html_secondary_path;
		return null;
	}

	public void setThirdValue(String newName, int which) {
		if (which == 1)
			html_secondary_path = newName;
	}

	/**
	 * Only the HTML entry (index 1) is changed in place. A name not ending in .html or .htm,
	 * compared without case, gets .html appended, so report becomes report.html and Page.HTM is
	 * kept.
	 */
	public void setTypedValue(StringValue editBox, int which) {
		String path = editBox.value.toLowerCase();
		if (which == 1) {
			if (!(path.endsWith(".html") | path.endsWith(".htm")))
				editBox.value += ".html";
		}

	}

	/**
	 * The index is ignored; there is a single description.
	 */
	public void setFourthValue(String newValue, int which) {
		description = newValue;
	}

	public String getFourthValue(int which) {
		return description;
	}

	public String getSecondValue(int which) {
		return "";
	}

	public void setSecondValue(String value, int which) {

	}

	/**
	 * The display name from the last successful read, or empty before one.
	 */
	public String getValue() {
		return appName;
	}

	public void setValue(String value) {

	}

	public boolean isValid(String value) {
		return true;
	}

	public boolean isAllowed(String value) {
		return false;
	}

	public boolean getWriteIca() {
		return writeIca;
	}

	public void setWriteIca(boolean newValue) {
		writeIca = newValue;
	}

	public boolean getCreateHtml() {
		return createHtml;
	}

	public void setCreateHtml(boolean newValue) {
		createHtml = newValue;
	}

	public boolean getShowPath() {
		return showPath;
	}

	public void setShowPath(boolean newValue) {
		showPath = newValue;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public boolean getPathSet() {
		return pathSet;
	}

	public boolean getHtmlRequested() {
		return htmlRequested;
	}

	/**
	 * Cuts the HTML path before its last separator: with /, /web/a.html gives /web. An empty path,
	 * no separator, or one only at index 0 falls back to the user.dir property.
	 */
	public static String getDefaultDirectory() {
		String ret = "";
		if (html_path.length() != 0) {
			int lastSlash = html_path.lastIndexOf(ResourceManager
					.getString("Path_Seperator"));
			if (lastSlash > 0)
				ret = html_path.substring(0, lastSlash);
		}
		if (ret.length() == 0)
			ret = System.getProperty("user.dir");
		return ret;
	}

	/**
	 * Names no step; a wizard asked to go there stays where it is.
	 */
	public static final String DUMMY = "";
	public static String htmlTransition = ResourceManager
			.getString("HTML_Transition");
	public static String choosePathHtml = ResourceManager
			.getString("Choose_Your_Path_HTML");
	public static String writeIcaFile = ResourceManager
			.getString("Write_ICA_File");
	public static String icaFileName = ResourceManager
			.getString("ICA_File_Name");
	public static String appearance = ResourceManager
			.getString("HTML_Application_Appearence");
	public static String webClientType = ResourceManager
			.getString("HTML_Web_Client_Type");
	public static String embeddedWindowSize = ResourceManager
			.getString("HTML_Embedded_Window_Size");
	public static String verbosePage = ResourceManager
			.getString("HTML_Verbose_Page");
	public static String htmlFileName = ResourceManager
			.getString("HTML_File_Name");
	public static String createHtmlFile = ResourceManager
			.getString("Create_HTML_File");
	public static String htmlFileSummary = ResourceManager
			.getString("HTML_File_Summary");
	/**
	 * The large width and height are the default window size.
	 */
	public static final int SMALL_WINDOW_WIDTH = 375;
	public static final int MEDIUM_WINDOW_WIDTH = 440;
	public static final int LARGE_WINDOW_WIDTH = 640;
	public static final int LARGE_WINDOW_HEIGHT = 480;

	private String appName = "";
	private boolean htmlEnabled = true;
	private int windowWidth = LARGE_WINDOW_WIDTH;
	private int windowHeight = LARGE_WINDOW_HEIGHT;
	private String icaPath = "";
	/**
	 * Static, so every instance reads and writes the same value.
	 */
	private static String html_path = "";
	private String html_secondary_path = null;
	private String description = "";
	private boolean writeIca = true;
	private boolean createHtml = false;
	private boolean showPath = true;
	private boolean pathSet = false;
	private boolean htmlRequested = false;

	private PublishedAppCommand service;
	private ImageIcon icon;
}
