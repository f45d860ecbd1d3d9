package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CallReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.IMAResultCodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.Tools.IconLoader;
import com.pelvaro.ima.Ext.Framework.Tools.Managers;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApplication;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.RequestIDs;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.AppNameInfo;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.HttpConfigurable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.IcaFileSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.Titled;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.prefs.Preferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * ApplicationDocument for the HTML File Generation Document
 * 
 */
public class IcaFileDocument extends WizardDocument implements IcaFileSettings, Titled, AppNameInfo, HttpConfigurable
{
	/**
	 * These resource strings are loaded once, when the class is initialised, and are shared by the
	 * pages as their titles and paths.
	 */
	public static String transitionText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_Transition");
	public static String choosePathText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Choose_Your_Path_HTML");
	
	public static String writeIcaText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Write_ICA_File");

    public static String icaFileNameText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("ICA_File_Name");	

	public static String appearanceText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_Application_Appearence");	

	public static String webClientTypeText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_Web_Client_Type");	

	public static String embeddedWindowSizeText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_Embedded_Window_Size");	
	
	public static String verbosePageText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_Verbose_Page");

	public static String htmlFileNameText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_File_Name");		

	public static String createHtmlFileText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Create_HTML_File");

    public static String htmlFileSummaryText = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_File_Summary");																								

	public final static int NARROW_WIDTH = 375;
	public final static int WIDE_WIDTH = 440;
	public final static int DEFAULT_WIDTH = 640;
	public final static int DEFAULT_HEIGHT = 480;

	/**
	 * Creates a new empty <code>IcaFileDocument</code>.
	 * @param app the application service to use.
	 * @param icaPath The local path of the ICA file (if provided).
	 * @param showEmbedded Whether the embedded setting is given.
	 * @param embedded Is the file in embedded mode?
	 * @param width The width (if embedded).
	 * @param height The height (if embedded).
	 */
	public IcaFileDocument(AdminTreeNode server, PubAppService app, String icaPath, boolean showEmbedded, boolean embedded, int width, int height)
	{
		super(server);

		// The width and height arguments always replace the defaults, even when the document is
		// not embedded.
		windowWidth = width;
		windowHeight = height;

		// icaPath must not be null. An empty string means no ICA file was given, and both paths
		// are then set in ReadApplicationCompleted.
		if(icaPath.length() != 0)
		{
			hasIcaFile = true;
			this.icaPath = icaPath;

			// htmlPath is static, so a value left from an earlier document is reused: its
			// directory is combined with this ICA file's name. With separator "/", htmlPath
			// "/out/a.html" and icaPath "/x/b.ica" give "/out/b.ica", which becomes "/out/b.html"
			// below.
			if(htmlPath.length() > 0)
			{
				int index = icaPath.lastIndexOf(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Path_Seperator"));  // get last path seperator

				// Without a separator past position 0, htmlPath keeps its previous value.
				if(index > 0)
				{
					htmlPath = getPathDirectory() + icaPath.substring(index);  // path + name of ica file
				}
			}

			// default icaFile name + html
			if(htmlPath.length() == 0)
			{
				htmlPath = icaPath;
			}

			// The match ignores case and uses the last occurrence: "Report.ICA" becomes
			// "Report.html". Without ".ica", ".html" is appended to the whole path.
			int dotIcaIndex = htmlPath.toLowerCase().lastIndexOf(".ica");

			if(dotIcaIndex != -1)
			{
				htmlPath = htmlPath.substring(0, dotIcaIndex);
			}

			htmlPath += ".html";
		}

		// The embedded argument is used only when showEmbedded is true; otherwise the field keeps
		// its default of true.
		if(showEmbedded)
		{
			this.embedded = embedded;
			embeddedMode = showEmbedded;
		}

		appService = app;

		this.icon = IconLoader.loadIcon(this, "com/pelvaro/ima/Plugins/MetaFramePubAppMgr", "Resources/wizard.gif", "");
	}

	// ************************************ IMPLEMENTATION *****************************************

	/**
	 * Startup method.  Reads the app to set up the default file names.
	 */
	public void startPage()
	{
		beginRequest(RequestIDs.MethodGetAppInfo);
		appService.readApplication(getNode().getObjectUID(), this);
	}

	/**
	 * Async callback for ReadApplication, will set the icaFile name based on the application's name.
	 */
	public Object ReadApplicationCompleted(CallReply args)
	{
		PublishedApplication application = new PublishedApplication();

        // Only on success is appName set. On failure appName stays "" and the paths are unchanged.
        if (appService.InterpretReadAppReply(args, application).resultCode == IMAResultCodes.IMA_RESULT_SUCCESS)
		{
			appName = application.getName();

			// Defaults are filled in only when the constructor got no ICA path. With default
			// directory "/home/u", separator "/" and appName "Notepad", icaPath becomes
			// "/home/u/Notepad.ica" and the HTML name becomes "Notepad.html".
			if(!hasIcaFile)
			{
				String path = Preferences.getDefaultDirectory();
				icaPath = path + com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Path_Seperator") + appName + ".ica";
						
				StringHolder nameBox = new StringHolder(appName);
				ensureHtmlExtension(nameBox, 1);
				htmlPath = getPathDirectory() + com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Path_Seperator") + nameBox.value;
			}                
		}
        else
        {
			handleReadFailure();
        }

		endRequest(RequestIDs.MethodGetAppInfo);

		// update() runs after the paths are set, on both success and failure.
		update();

		return null;
	}

	/**
	 * Failure callback for the ReadApplication call.
	 */
	public Object readFailed(CallReply reply)
	{
		handleReadFailure();

		return null;
	}

	/**
	 * Handles the report of a read failure for the document.
	 */
	private void handleReadFailure()
	{
	}

	public void generateHtmlFile()
	{
		// The server receives the absolute ICA path. A relative path resolves against the current
		// working directory. The reply arrives in HTMLFileCompleted.
		File file = new File(icaPath);
		appService.buildHTMLFile(getNode().getObjectUID(), file.getAbsolutePath(),
									  autoOpen, fullScreen, windowWidth, windowHeight, resizable, this);
	}

	/**
	 * Async callback for the HTML file request; writes the file and finishes the document.
	 * Shows a message if the file cannot be written.
	 */
	public Object HTMLFileCompleted(CallReply callback)
	{
		Vector fileText = new Vector();

		if(appService.interpretHTMLFileReply(callback, fileText).resultCode == IMAResultCodes.IMA_RESULT_SUCCESS)
		{
			try
			{ 
				// This writes to the HTML path (type 1) and replaces any existing file. Each reply
				// element becomes one line.
				PrintWriter pw = new PrintWriter(new FileWriter(getPath(1), false));

				for(int i=0; i < fileText.size(); i++)
				{
					pw.println((String)fileText.elementAt(i));	
				}

				pw.flush();
				pw.close();
			}
			catch(IOException ex)
			{ 
				// Output message.	
				Managers.getMessageManager().showError(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("FileWriteError"),
							 ResultCodes.RESULT_CODE_23);
			}
		}
		else
		{
			// Output message.
			Managers.getMessageManager().showError(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("FileWriteError"),
						 ResultCodes.RESULT_CODE_23);
		}

		// release the wait cursor
		setWaiting(false);
		// The wait state is released and the wizard finished whether or not the reply or the file
		// write succeeded.
		super.startWizard();
		return null;
	}

	/**
	 * Configure the standard callbacks.
	 */
	protected void registerCallbacks()
	{
		// Each string is the name of a callback method of this class and must change with it.
		super.registerCallback(29, (short)7, "HTMLFileCompleted");		
		super.registerCallback(29, (short)1, "ReadApplicationCompleted");
	}

	/*
	 * Overridden to call the generateHtmlFile proc.
	 */
	public void startWizard()
	{
		// The base startWizard runs only from HTMLFileCompleted, after the server reply.
		setWaiting(true);
		 generateHtmlFile();
	}

	/**
	 * Cancels the document.
	 */
	public void cancel()
	{
		super.cancel();
	}

	public String toString()
	{
		return "ICAFileDocument";
	}

	/*************************** ACCESSORS / MUTATORS *****************************/

	/**
	 * Returns the embedded flag
     *
	 */
	public boolean isEmbedded()
	{
		return embedded;
	}

	/**
	 * Sets the embedded mode
     *
     */
	public void setEmbedded(boolean embedded)
	{
		this.embedded = embedded;
	}

	/**
	 * Returns windowWidth
     *
	 */
	public int getWindowWidth()
	{
		return windowWidth;
	}

	/**
	 * Sets the windowWidth
     *
	 */
	public void setWindowWidth(int windowWidth)
	{
		this.windowWidth = windowWidth;
	}

	/**
	 * Returns windowHeight
     *
     */
	public int getWindowHeight()
	{
		return windowHeight;
	}

	/**
	 * Sets the windowHeight
     *
     */
	public void setWindowHeight(int windowHeight)
	{
		this.windowHeight = windowHeight;
	}

	/**
	 * Returns the icaPath or htmlPath
     *
     * @param type  icafile or html file flag
     */
	public String getPath(int type)
	{
		// 0 selects the ICA path; any other value selects the HTML path.
		if(type == 0)
			return icaPath;
		else
			return htmlPath;
	}

	/**
	 * Sets the icaPath or htmlpath
	 *
	 * @param path  path
     * @param type  icafile or html file flag
	 */
	public void setPath(String path, int type)
	{
		if(type == 0)
		{
			this.icaPath = path;
		}
		else
		{
			this.htmlPath = path;
		}
	}

	/**
	 * Returns the alternate path
	 */
	public String getAlternatePath(int type)
	{
		// Only type 1 has an alternate path. The setter ignores every other type.
		if(type == 1)
			return alternatePath;
		else
			return null;
	}

	/**
	 * Sets the alternate path
     *
	 * @param path  path
     * @param type  icafile or html file flag
     */
	public void setAlternatePath(String path, int type)
	{
		if(type == 1)
			alternatePath = path;
	}

	/** 
	 * Ensures that the html file has an ".htm" or ".html" extension.
	 * 
	 * @param nameBox The holder of the html file name.
     * @param type  icafile or html file flag
	 */
	public void ensureHtmlExtension(StringHolder nameBox, int type)
	{
		// The check ignores case, but the suffix is added to the original value: "Page.HTM" is
		// kept, while "page.txt" becomes "page.txt.html". Other types leave the name unchanged.
		// The value must not be null.
		String fileName = nameBox.value.toLowerCase();

		if(type == 1)
		{
			if(!(fileName.endsWith(".html") || fileName.endsWith(".htm")))
			{
				nameBox.value += ".html";
			}
		}
	}

	/**
	 * Store the summary.
	 */
	public void setSummary(String summaryText, int type)
	{
		 // The type is ignored, so one summary is shared by all types.
		 this.summary = summaryText;
	}

	/**
	 * Gets the summary.
	 */
	public String getSummary(int type)
	{
		return summary;
	}

	public String getHelpText(int type)
	{
		return "";
	}

	public void setHelpText(String helpText, int type)
	{

	}

	public String getAppName()
	{
		return appName;
	}

	public void onStatus(String text)
	{ }

	public boolean validatePath(String path)
	{
		return true;
	}

	public boolean hasErrors(String path)
	{
		return false;
	}

	public boolean isAutoOpen()
	{
		return autoOpen;
	}

	public void setAutoOpen(boolean autoOpen)
	{
		this.autoOpen = autoOpen;
	}

	public boolean isFullScreen()
	{
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen)
	{
		this.fullScreen = fullScreen;
	}

	public boolean isResizable()
	{
		return resizable;
	}

	public void setResizable(boolean resizable)
	{
		this.resizable = resizable;
	}

	public ImageIcon getIcon()
	{
		return icon;
	}	

	public boolean hasIcaFileName()
	{
		return hasIcaFile;
	}

	public boolean isEmbeddedMode()
	{
		return embeddedMode;
	}

	/**
	 * This returns the directory part of htmlPath without a trailing separator, or user.dir when
	 * htmlPath is empty or has no separator past position 0. With "/", "/out/a.html" gives "/out",
	 * while "/a.html" gives user.dir.
	 */
	public static String getPathDirectory()
	{
		String pathDirectory = "";
		
		// get directory
		if(htmlPath.length() != 0)
		{
			// find last / in path
			int index = htmlPath.lastIndexOf(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Path_Seperator")); 

			if(index > 0) 
			{
				pathDirectory = htmlPath.substring(0, index);
			}
		}

		if(pathDirectory.length() == 0)
		{
			pathDirectory = System.getProperty("user.dir");
		}

		return pathDirectory;
	}


	// ************************************ DATA MEMBERS ********************************************

	private String appName = "";

	private boolean embedded = true;

	private int windowWidth = DEFAULT_WIDTH;

	private int windowHeight = DEFAULT_HEIGHT;

	private String icaPath = "";

	/**
	 * Static, so it is shared by every IcaFileDocument and outlives each one. The constructor and
	 * getPathDirectory rely on the earlier value.
	 */
	private static String htmlPath = "";

	private String alternatePath = null;

	private String summary = "";

	private boolean autoOpen = true;

	private boolean fullScreen = false;

	private boolean resizable = true;

	private boolean hasIcaFile = false;

	private boolean embeddedMode = false;

	private PubAppService appService;

	private ImageIcon icon; 

}
