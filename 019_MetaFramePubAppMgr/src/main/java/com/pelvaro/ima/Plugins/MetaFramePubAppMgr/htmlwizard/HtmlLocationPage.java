/*
 * Wizard step where the user picks the path the HTML file is written to, using FileBrowsePanel
 * with "html" and "htm" as accepted path entries. Advancing runs the base checks, and finishing
 * also needs the file browser to validate the file.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.FileBrowsePanel;

import javax.swing.ImageIcon;

/**
 * HTMLLocationPage for the ICAFileDocument.  Creates that path that HTMl file will
 * be written to.
 * 
 */
public class HtmlLocationPage extends FileBrowsePanel
{

	/**
	 * Creates a new <code>HtmlLocationPage</code>.
	 */
	public HtmlLocationPage()
	{
		 super(IcaFileDocument.verbosePageText, IcaFileDocument.htmlFileSummaryText, 1, 2, "File_Browse_Desc_HTML", "", "", false);
		 setDescription(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("HTML_EXT_Instructions"));
		 pathEntries.add("html");
		 pathEntries.add("htm");
		 setWizardMode(true);
	}

	public ImageIcon getStepIcon()
	{
		return ((IcaFileDocument)getDocument()).getIcon();
	}

	public boolean checkDirectory(boolean warnUser)
	{
		return fileBrowser.verifyDirectory(warnUser);
	}

	public boolean canAdvance(boolean finishing)
	{
		boolean result = super.canAdvance(finishing);

		if(result && finishing)
		{
			result = fileBrowser.validateFile();
		}

		return result;
	}

	public boolean ensureDirectory(boolean canAdvance)
	{
		// When not advancing, the directory is still checked without warning the user, but the
		// trailing || true forces the result to true, so leaving backward is never blocked.
		boolean result = (canAdvance ? validateInput() : (checkDirectory(false) || true));

		if(result)
		{
			// pathChanged is cleared only once the path has been accepted.
			pathChanged = false;
		}
	
		return result;
	}

	public void showHelp()
	{
		IMAHelpMgr.displayTopic(getHelpId());
	}

	public String getHelpId()
	{
		return "jatHTMLFileWiz7";
	}

	public String toString()
	{
		return "HTMLFileHTMLLocation";
	}
}
