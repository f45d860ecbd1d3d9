/*
 * Wizard page that stacks five settings sub-panels in one vertical column and passes each wizard
 * lifecycle call on to them. Context binding, activation, reset, key listeners, validity and
 * proceed checks go to the sub-panels, and their boolean answers are combined with logical AND.
 * The page's own ActionHandler listens on the combo of the EncryptionSettingsPanel. It is taken
 * off while the sub-panels are being activated and again on release. Moving forward commits that
 * panel through saveChanges only after the combined input check passes, while moving back calls
 * its saveLevel instead.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.core.FrameworkContext;
import com.pelvaro.ima.Ext.Framework.core.GroupPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.ColorDepthStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.CompressionStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.EncryptionSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.Spacing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ICAFileAdvancedPage extends WizardPage implements javax.swing.event.DocumentListener
{

    //-------------------------------   Constructor   -------------------------------
    public ICAFileAdvancedPage()
    {
        keywords.add("ica");
        // Layout failures are only printed, so the page is still marked ready even if initLayout
        // threw part way through.
        try
        {
            initLayout();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        setPageReady(true);
    }

    //-------------------------------   Binding   -------------------------------

    public void bindContext(FrameworkContext context)
    {
        // The superclass is bound first, then each of the five sub-panels receives the same
        // context object.
        super.bindContext(context);
        sessionOptions.bindContext(context);
        displayOptions.bindContext(context);
        soundOptions.bindContext(context);
        colorOptions.bindContext(context);
        httpOptions.bindContext(context);
    }

    //-------------------------------   Dispatch to the sub-panels   -------------------------------

    public void setActive(boolean active)
    {
        // The handler is removed before the sub-panels are activated and added back only after all
        // five have finished, so it is not attached while they change state. Deactivation leaves
        // the listeners as they are.
        if(active == true)
        {
            removeListeners();
        }
        displayOptions.setActive(active);
        soundOptions.setActive(active);
        colorOptions.setActive(active);
        sessionOptions.setActive(active);
        httpOptions.setActive(active);
        if(active == true)
        {
           addListeners();
        }
    }

    public void reset()
    {
        // Each sub-panel reloads its own values before the superclass reset runs. The session
        // panel's label is cleared only after its value has been reloaded.
        displayOptions.prepare();
        soundOptions.loadFromSettings();
        colorOptions.loadFromModel();
        sessionOptions.loadValue();
        httpOptions.loadFromSettings(); 
        sessionOptions.clearLabel();      
        super.reset();
    }

    //-------------------------------   Map onto our logic   -------------------------------
    public boolean isInputValid()
    {
        // Checks run in the order display, sound, session, HTTP and stop at the first false. The
        // encryption settings panel is not asked here; it is checked in canProceed and committed
        // in validatePage.
        boolean valid = displayOptions.isInputValid();
        if(valid == true)            
            valid = soundOptions.isInputValid();

        if(valid == true)
            valid = sessionOptions.isInputValid();

        if(valid == true)
            valid = httpOptions.isInputValid();        
        return(valid);
    }

    //-------------------------------   Validation   -------------------------------

    public boolean canProceed(boolean forward)
    {
        // All five sub-panels must allow the move. Because && short-circuits, panels after the
        // first refusal are not asked, so for example httpOptions.canProceed is never called when
        // displayOptions refuses.
        return(displayOptions.canProceed(forward) &&  
            soundOptions.canProceed(forward) &&
            colorOptions.canProceed(forward) &&
            sessionOptions.canProceed(forward) &&
            httpOptions.canProceed(forward));
    }

    //-------------------------------   Listeners   -------------------------------
    public void addListeners()
    {
        // The listener here is the ActionHandler built at the end of initLayout, attached before
        // the superclass adds its own listeners.
        colorOptions.getCombo().addActionListener(actionListener);
        super.addListeners();
    }

    public void removeListeners()
    {
        colorOptions.getCombo().removeActionListener(actionListener);
        super.removeListeners();
    }

    //-------------------------------   Titles   ---------------------
    public String getTitle()
    {
        return IcaFileDocument.writeIcaTitle2;
    }

    public String getDescription()
    {
        return IcaFileDocument.chooseYourPathTitle;
    }

    //-------------------------------   Button Updates   -------------------------------
    public void updateButtons()
    {
        // Buttons 1 and 2 are enabled only while this page is the current one; nothing is disabled
        // here.
        if(isCurrentPage() == true)
        {
            ( (WizardDocument) getDocument() ).getButtonBar().setButtonEnabled(1, true);
            ( (WizardDocument) getDocument() ).getButtonBar().setButtonEnabled(2, true);
        }
    }
    public boolean allowsBack()
    {
        // Back navigation is always refused from this page.
        return false;
    }

    //-------------------------------   Download page   -------------------------------

    public boolean isFileOutputEnabled()
    {
        // The cast assumes the page belongs to an IcaFileDocument; any other document type makes
        // it throw ClassCastException. The result is true exactly when that document reports a
        // callback.
        IcaFileDocument doc = (IcaFileDocument) getDocument();
        boolean hasCallback = doc.hasCallback();
        if(hasCallback)
        {
            return (true);
        }
        return false;
    }


    //-------------------------------   Commit and validate logic   -------------------------------
    public boolean validatePage(boolean forward)
    {
        // Going forward, the changes are saved only when the input is valid, and the result is
        // valid only if saveChanges also succeeds. Going back, the settings are cleared and the
        // isInputValid result is returned.
        boolean valid = isInputValid();

        if(forward == true)
        {
            valid = valid && colorOptions.saveChanges();
        }
        else
        {
            clearSettings();            
        }
        return(valid);
    }

    /**
    * Called when leaving the page backwards.
    */
    public void clearSettings()
    {
        // Leaving backwards stores only the encryption panel's level through saveLevel, not the
        // full saveChanges used going forward.
        colorOptions.saveLevel(); 
    }

    public void showHelp()
    {
        IMAHelpMgr.showTopic(getHelpId());
    }

    public String getHelpId()
    {
        return "jatICAFileWizS1";
    }

    //-------------------------------   Document listener methods   -------------------------------
    public void changedUpdate(javax.swing.event.DocumentEvent e)
    {
        // Any edit deactivates all sub-panels. Because setActive only touches listeners when
        // activating, they stay attached, and button 2 is then re-enabled if this page is showing.
        setActive(false);
        if(isCurrentPage() == true)
        {
            ( (WizardDocument) getDocument() ).getButtonBar().setButtonEnabled(2, true);
        }
    }

    public void insertUpdate(javax.swing.event.DocumentEvent e)
    {
        // Inserts and removals are handled exactly like attribute changes.
        changedUpdate(e);
    }

    public void removeUpdate(javax.swing.event.DocumentEvent e)
    {
        changedUpdate(e);
    }

    //-------------------------------   Icon methods   -------------------------------

    public javax.swing.ImageIcon getIcon()
    {
        IcaFileDocument doc = (IcaFileDocument) getDocument();
        return doc.getIcon();
    }

    /**
    * Focuses the first field of the window size panel.
    */
    public void focusFirstField()
    {
        displayOptions.focusFirstField();
    }

    public void attachKeyListener(KeyListener listener)
    {
        // The listener goes to four sub-panels; the AppNamePanel is not included, and
        // detachKeyListener mirrors the same four.
        displayOptions.attachKeyListener(listener);
        soundOptions.attachKeyListener(listener);
        colorOptions.attachKeyListener(listener);
        httpOptions.attachKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        displayOptions.detachKeyListener(listener);
        soundOptions.detachKeyListener(listener);
        colorOptions.detachKeyListener(listener);
        httpOptions.detachKeyListener(listener);
    }

    public void release()
    {
        // The combo handler is detached here as well as in removeListeners, before the superclass
        // releases the page.
        colorOptions.getCombo().removeActionListener(actionListener);
        super.release();
    }


    //-------------------------------   Layout Members   -------------------------------

	private GridBagLayout layout = new GridBagLayout();
	/**
	 * Bordered group that holds the screen-size selector inside the main column.
	 */
	private GroupPanel windowSizeGroup = new GroupPanel();
	private Border etchedBorder;
	private TitledBorder titledBorder;
	private GridBagLayout groupLayout = new GridBagLayout();
	private GroupPanel windowSizePanel = new GroupPanel();
	private GridBagLayout windowSizeLayout = new GridBagLayout();
    /**
     * Keyword list for the page; the constructor adds "ica" and nothing else in this class reads
     * it.
     */
    private java.util.Vector keywords = new java.util.Vector();

    //-------------------------------   Member Declarations   -------------------------------

    private ScreenSizeSelector displayOptions = new ScreenSizeSelector(2);
    /**
     * The four sub-panels declared with a constructor argument all receive 2. AppNamePanel uses
     * its no-argument constructor.
     */
    private ColorDepthStep soundOptions = new ColorDepthStep(2);
    private AppNamePanel sessionOptions = new AppNamePanel();    
  	private EncryptionSettingsPanel colorOptions = new EncryptionSettingsPanel(2);
    private CompressionStep httpOptions = new CompressionStep(2);

    //-------------------------------   Listeners and Handlers   -------------------------------    
    private java.awt.event.ActionListener actionListener;

    //--------------------- Initialization code for its layout manager ------------------------------------
    /**
    * Builds the GUI.
    */
    private void initLayout() throws Exception
    {   
        // Etched border with a white highlight and a mid-gray shadow (134, 134, 134), used as the
        // base of the titled border.
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134 ));

        // The title text comes from the "Window_Size" resource string.
        titledBorder = new TitledBorder(etchedBorder, ResourceManager.getString("Window_Size"));

        windowSizePanel.setLayout(windowSizeLayout);
        this.setLayout(layout);
        windowSizeGroup.setBorder(titledBorder);
        windowSizeGroup.setLayout(groupLayout);
        // Preferred size of 475 by 440.
        this.setPreferredSize(new Dimension(475, 440));

        // Rows 0 to 10 in a single column. Sub-panels in rows 2, 6 and 8 have weighty 1.0, and the
        // six filler panels in rows 1, 3, 5, 7, 9 and 10 have 0.2 each, for a total of 4.2. Extra
        // height therefore goes about 24 percent to each of those three sub-panels and about 5
        // percent to each filler. Rows 0 and 4 have weight 0 and keep their preferred height.
        this.add(sessionOptions, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        this.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
        this.add(httpOptions, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        this.add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
        // The window-size group uses indentInsets, unlike the other rows. The selector inside it
        // fills the group with weight 1.0 in both directions.
        this.add(windowSizeGroup, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.indentInsets, 0, 0));
        windowSizeGroup.add(displayOptions, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        this.add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.2
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
        this.add(soundOptions, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        this.add(new JPanel(), new GridBagConstraints(0, 7, 1, 1, 0.0, 0.2
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
        this.add(colorOptions, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        this.add(new JPanel(), new GridBagConstraints(0, 9, 1, 1, 0.0, 0.2
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));   
        this.add(new JPanel(), new GridBagConstraints(0, 10, 1, 1, 0.0, 0.2
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0)); 

        // Created last, after every component exists, and given this page as its target.
        actionListener = new ActionHandler(this);                  
    }    

    public String toString()
    {
        return "ICAFileAdvanced";
    }
}
