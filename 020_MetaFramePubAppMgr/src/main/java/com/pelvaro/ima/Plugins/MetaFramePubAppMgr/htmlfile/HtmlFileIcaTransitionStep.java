/*
 * Builds an informational wizard step that shows one block of resource text and has no inputs, so
 * it is always valid to leave and has nothing to store. Its title and icon come from the owning
 * HtmlFileDocument, and its help topic comes from getTitle2. When the step is active, refresh
 * enables navigator button 15. The owner is cast to both HtmlFileDocument and WizardDocument, so
 * it must be of a type that satisfies both casts.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Informational wizard step showing the HTML transition instructions.
 */
public class HtmlFileIcaTransitionStep extends BaseTabbedView
{

    /**
     * The constructor builds the user interface.
     */
    public HtmlFileIcaTransitionStep()
    {
        // A failure while building the layout is printed, and init still runs, leaving an empty or
        // partial page.
        try
        {
            buildUi();
        }
        catch (Exception lException)
        {
            lException.printStackTrace();
        }
        init();
    }

    /**
     * Nothing on this page can be invalid, so advancing is never blocked.
     */
    public boolean setExpanded(boolean canShowUserErrors)
    {
        return true;
    }

    public void setActive2(boolean stateEntered)
    {
    }

    public void applyVisibility(boolean updatedWebSessionRequested)
    {
        // The wizard moves by step name, so the next step needs no enabling here.

    }

    public String getTitle()
    {
        return HtmlFileDocument.choosePathHtml;
    }

    public String getDescription()
    {
        return null;
    }

    public void refresh()
    {
        // The button is enabled only while this step is the active one; an inactive step leaves
        // the navigator unchanged.
        if (isActive())
        {
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(15, true);
        }
    }

    /**
     * @return false always.
     */
    public boolean isSelected()
    {
        return false;
    }

    /**
     * @return true always.
     */
    public boolean isEnabled()
    {
        return true;
    }

    public void reset()
    {
        // Help is looked up by the fixed topic id from getTitle2, not by the display title.
        IMAHelpMgr.showHelp(getTitle2());
    }

    public String getTitle2()
    {
        return "jatICAtoHTML";
    }

    public ImageIcon getIcon()
    {
        return ((HtmlFileDocument) getOwner()).getIcon();
    }

    public void onFocus()
    {
    }

    public void addNavigationKeyListener(KeyListener listener)
    {
        // nothing to do
    }

    private void buildUi() throws Exception
    {
        // layout setup.
        this.setLayout(new GridBagLayout());

        // The text row has vertical weight 0 and the filler panel below has weight 1.0, so all
        // extra height goes to the filler and the text stays at the top.
        add(new LabelTextArea(ResourceManager.getString("HTML_Transition_Instructions")), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
    }

    public String toString()
    {
        return "HTMLFileICATransitionWizardStep";
    }
}
