/*
 * Wraps a VerbosePage editor in a wizard step, with instruction text above it and a note below,
 * and forwards the step's lifecycle calls to it. setOwner hands the same document to both, and
 * activate runs the base class before the editor. Leaving needs the base tryClose and then the
 * editor's tryClose to succeed. Validation, focus and navigation key listeners are delegated to
 * the editor. The description switches on the document's write-ICA flag, which
 * LaunchModeChoiceStep stores.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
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
 * The HtmlFileVerbosePage class shows a VerbosePage together with instructions and a note.
 */
public class HtmlFileVerbosePage extends BaseTabbedView
{

    /**
     * No args constructor.
     */
    public HtmlFileVerbosePage()
    {
        // Construction errors are printed rather than thrown, and init is called either way.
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

    public void setOwner(BaseDocument settings)
    {
        // The base page takes its document first, then the embedded editor receives the same
        // document, whose flag it loads and saves.
        super.setOwner(settings);
        verboseEditor.setOwner(settings);
    }

    public void activate()
    {
        // The base page is activated before the embedded editor, the same order that setOwner
        // uses.
        super.activate();

        verboseEditor.activate();
    }

    /**
     * Test whether we can navigate away; the embedded editor must agree as well.
     */
    public boolean canLeave()
    {
        boolean result = super.tryClose();

        if (result)
        {
            // The editor is asked only if the base page agreed, so a refusal from the base page
            // skips the editor's tryClose and whatever that call does.
            result = verboseEditor.tryClose();
        }

        return result;
    }

    public void setActive2(boolean showError)
    {
        // The flag is passed straight through; this page keeps no selection state of its own.
        verboseEditor.setActive2(showError);
    }

    /**
     * @return Whether the page is in a state where we can advance.
     */
    public boolean setExpanded(boolean showErrors)
    {
        // Whether the wizard may advance is decided entirely by the editor.
        return verboseEditor.setExpanded(showErrors);
    }

    /**
     * When not committing, the page is still checked but leaving always succeeds.
     */
    public boolean setActive(boolean commit)
    {
        boolean result;

        // When committing, canLeave's verdict is returned, so a refusal keeps the user on this
        // page.
        if (commit)
        {
            result = canLeave();
        }
        else
        {
            // Without commit, canLeave still runs, so both tryClose calls happen, but its answer
            // is ignored. If the editor refuses, the result is still true and the page is marked
            // clean.
            canLeave();
            result = true;
        }

        if (result)
        {
            // The dirty mark is cleared only on a successful result, which is always the outcome
            // when commit is false.
            setDirty(false);
        }

        return result;
    }

    public String getTitle()
    {
        return HtmlFileDocument.htmlFileName;
    }

    public String getDescription()
    {
        String title;

        // The document's write-ICA flag, which LaunchModeChoiceStep sets from its embedded radio,
        // picks the description: true gives embeddedWindowSize and false gives appearance.
        if (((HtmlFileDocument) getOwner()).getWriteIca())
        {
            title = HtmlFileDocument.embeddedWindowSize;
        }
        else
        {
            title = HtmlFileDocument.appearance;
        }

        return title;
    }

    public void refresh()
    {
        // Navigator button 3 is enabled only while this step is active.
        if (isActive())
        {
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(3, true);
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
     * @return false always.
     */
    public boolean isEnabled()
    {
        return false;
    }

    public void reset()
    {
        // Help opens at the fixed topic id returned by getTitle2.
        IMAHelpMgr.showHelp(getTitle2());
    }

    public String getTitle2()
    {
        return "jatHTMLFileWiz6";
    }

    public javax.swing.ImageIcon getIcon()
    {
        return ((HtmlFileDocument) getOwner()).getIcon();
    }

    public void onFocus()
    {
        verboseEditor.onFocus();
    }

    public void addNavigationKeyListener(KeyListener listener)
    {
        // Navigation keys are hooked onto the editor's own controls; removeNavigationKeyListener
        // must be given the same listener to undo this.
        verboseEditor.attachKeyListener(listener);
    }

    public void removeNavigationKeyListener(KeyListener listener)
    {
        verboseEditor.detachKeyListener(listener);
    }

    private void buildUi() throws Exception
    {
        // component setup
        instructions.setText(ResourceManager.getString("HTML_File_Verbose_Instructions"));

        // layout setup
        this.setLayout(gridLayout);

        noteText.setText(ResourceManager.getString("HTML_File_Verbose_Note"));
        notePanel.setLayout(noteLayout);

        // component adding
        add(instructions, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        // Extra height is split by vertical weight. The two 0.2 fillers around the editor each get
        // 1/12 of the 2.4 total, and the note and the last filler get 5/12 each. The instructions
        // and editor rows keep their preferred height.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(verboseEditor, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        add(noteText, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
    }

    public String toString()
    {
        return "HTMLFileVerbose";
    }

    private GridBagLayout gridLayout = new GridBagLayout();
    private LabelTextArea instructions = new LabelTextArea();
    private BasePanel notePanel = new BasePanel();
    private LabelTextArea noteText = new LabelTextArea();
    /**
     * The embedded editor to which all validation, focus and key handling is delegated.
     */
    private VerbosePage verboseEditor = new VerbosePage();
    private GridBagLayout noteLayout = new GridBagLayout();
}
