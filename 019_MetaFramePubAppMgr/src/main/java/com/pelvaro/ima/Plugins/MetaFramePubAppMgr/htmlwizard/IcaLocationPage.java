/*
 * Wizard step for choosing the local ICA file, a FileBrowsePanel accepting "ica" entries. It is
 * selectable only in embedded mode and reports appearanceText as its path. Finishing requires the
 * chosen file to be readable, with an error dialog otherwise; ensureDirectory uses skipReadCheck
 * to run input validation without that read check when not advancing.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.Managers;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.panels.FileBrowsePanel;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * ICALocationPaage for the IcaFileDocument.
 * 
 */
public class IcaLocationPage extends FileBrowsePanel
{
	/**
	 * Creates a new <code>IcaLocationPage</code>.
	 */
	public IcaLocationPage()
	{ 
		super(IcaFileDocument.writeIcaText, IcaFileDocument.appearanceText, 0, 2,
				 "File_Browse_Desc_ICA", "", "", true);
		setDescription(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("EXT_Instructions"));
		pathEntries.add("ica");
		setWizardMode(true);
	}

	public ImageIcon getStepIcon()
	{
		return ((IcaFileDocument)getDocument()).getIcon();
	}

	public boolean isSelectable()
	{
		if(((IcaFileDocument)getDocument()).isEmbeddedMode())
		{
			return true;
		}
		
		return false;
	}

	public String getPath()
	{
		return IcaFileDocument.appearanceText;
	}

	public boolean canAdvance(boolean finishing)
	{
		boolean result = super.canAdvance(finishing);

		// An empty field or a missing file makes canRead false, which blocks finishing unless
		// skipReadCheck is set.
		File icaFile = new File(fileBrowser.getPathField().getText());
		boolean fileRead = icaFile.canRead();
		
		if(finishing && !skipReadCheck)
		{
			if(!fileRead)
			{
				Managers.getMessageManager().showErrorDialog(this, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("ICAFileReadError"),
						ResultCodes.RESULT_CODE_22);
				result = false;
			}
		}

		return result;
	}

	public boolean ensureDirectory(boolean canAdvance)
	{
		boolean result;

		if(canAdvance)
			result = super.validateInput();
		else
		{
			// skipReadCheck is raised only around this validation, so the read check in canAdvance
			// is skipped if it runs; the result is then forced to true so a backward move is never
			// blocked.
			skipReadCheck = true;
			result = super.validateInput();
			skipReadCheck = false;
			result = true;
		}
		
		return result;
	}

	public void showHelp()
	{
		IMAHelpMgr.displayTopic(getHelpId());
	}

	public String getHelpId()
	{
		return "jatHTMLFileWiz2";
	}

	public String toString()
	{
		return "HTMLFileICALocation";
	}

	private boolean skipReadCheck = false;
}
