/*
 * Action that asks for a file in a save dialog with an HTML filter, then opens the chosen path in
 * a new ReportRendererView built from the plugin's current object. The dialog is shown again after
 * a null path. The loop ends on cancel or once a view is opened.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportRendererView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveReportViewAction extends BaseAction
{
	private final RmActionFactory plugin;

	public SaveReportViewAction(RmActionFactory plugin, String text, String tooltip,
								ImageIcon icon)
	{
		super(text, icon);
		this.plugin = plugin;

		setShortDescriptionText(tooltip);
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Despite its name, validFile controls the loop: it stays true until a report view is
		// opened or the dialog returns anything but 0.
		boolean validFile = true;
        //Create a file save dialog
        ImaFileChooser fileChooser = new ImaFileChooser("",
															RmPlugin.getInstance(),
															4, false,
															true, (short)
															361);
		fileChooser.setTitle(RmPlugin.getString(
										  "REPORT_RENDERER_VIEW_SAVED"));
		String accessibleText = RmPlugin.getString(
										  "REPORT_RENDERER_VIEW_SAVED_APPROVE");
		// The label's mnemonic marker is stripped for the button text and passed on separately as
		// the button's mnemonic key.
		fileChooser.getChooser().setApproveButtonText(MnemonicUtil.stripMnemonics(accessibleText));
		fileChooser.getChooser().setApproveButtonMnemonic(MnemonicUtil.getMnemonic(accessibleText));
		fileChooser.getChooser().addChoosableFileFilter(new FileNameExtensionFilter(RmPlugin.getString(
										 "REPORT_RENDERER_HTML_FILTER_DESCRIPTION"), "html"));
		//Let the user choose a file to save to
		while (validFile)
		{
			// A return of 0 is taken as approval; any other result reaches the else branch and
			// ends the loop.
			if (fileChooser.showDialog((Component) null, MnemonicUtil.stripMnemonics(accessibleText)) == 0)
			{
				ResolvedPath f = fileChooser.getSelectedFile();
				String filePath = f.getPath();

				// The root of the chosen path is mapped to an id through DocumentUtils, and the
				// new view receives that id along with the path.
				int newDcsIndex = DocumentUtils.getInstance().getIdByName(f.getRoot());

				String viewTitle = RmPlugin.getString("REPORT_RENDERER_VIEW_SAVED");
				viewTitle +=  " " + f.getPath();

				// When the path is null, an info message is shown and the loop shows the dialog
				// again instead of opening a view.
				if (f.getPath() != null)
				{
					//Open the saved report in a new view
					ReportRendererView view = new ReportRendererView(
						 plugin.plugin.getCurrentObject(),
						 newDcsIndex, f.getPath(), viewTitle, true);
					// The opened copy has saving turned off and is added to a folder, and then the
					// loop ends.
					view.disableSaving();
					view.addToFolder();
					validFile = false;
				}
				else
				{
					ImaContext.getService().showInfo
						(RmPlugin.getString("REPORT_RENDERER_VIEW_BAD_FILE_NAME")
						 , RmPlugin.getString("REPORT_RENDERER_VIEW_INVALID_FILE_TITLE"),
						 2);
				}
			}
			else
			{
				validFile = false;
			}
		}
	}
}
