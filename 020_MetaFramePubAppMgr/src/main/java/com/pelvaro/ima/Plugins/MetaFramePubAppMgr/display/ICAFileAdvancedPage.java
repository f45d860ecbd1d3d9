package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.help.HelpTopics;
import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Ext.Framework.panels.PanelContext;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ColorDepthStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.CompressionPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.EncryptionPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard page made of five sub-panels. Each page-level call is passed on to them, and the page
 * watches the encryption level combo while it is entered.
 */
public class ICAFileAdvancedPage 
        extends WizardPage
        implements DocumentListener
{
	public ICAFileAdvancedPage()
	{
	    // Exceptions from buildLayout are only printed. If one is thrown before its last line,
	    // changeListener stays null.
	    tags.add("ica");
	    
	    try
	    {
	        buildLayout();
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }

        setInitialized(true);
	}
	
    public void apply(PanelContext parent)
    {
    	// The base class applies first. tagPanel only receives the context, while the others apply
    	// their own values.
    	super.apply(parent);
    	sizePanel.apply(parent);
        tagPanel.setContext(parent);
        optionPanel.apply(parent);
        choicePanel.apply(parent);
        textPanel.apply(parent);
    }

    /**
    * Passes the flag on to every sub-panel. When the flag is true, the
    * encryption level listener is detached during the update and attached again afterwards.
    */
    public void setActive(boolean isActive)
    {
        if(isActive)
        {
            // Removing the listener before the sub-panels update keeps it from firing on changes
            // made here; onEnter attaches it again afterwards.
            onExit();
        }

        tagPanel.setEditMode(isActive);
        optionPanel.updateColorDepth(isActive);
        choicePanel.setActive(isActive);
        sizePanel.transferValue(isActive);
        textPanel.setActive(isActive);
        
        if(isActive)
        {
            onEnter();
        }
    }

    public void refresh()
    {
       tagPanel.loadSettings();
       optionPanel.loadState();
       choicePanel.loadSettings();
       sizePanel.loadValue();
       textPanel.loadSettings();
       // Runs after every sub-panel has loaded, and the base refresh runs last.
       sizePanel.clearChoices();
       super.refresh();
	}

    public boolean hasValidInput()
	{
	    // Checks stop at the first failing panel, in this order. choicePanel is not part of this
	    // check.
	    boolean ok = tagPanel.hasValidInput();
	    if(ok)
	       ok = optionPanel.hasValidInput();
	    
	    if(ok)
	       ok = sizePanel.hasValidInput();
	       
	    if(ok)
	       ok = textPanel.hasValidInput();
	       
	    return ok;
	}
	
	public boolean isValidFor(boolean contrl)
	{
	    // Unlike hasValidInput, this also asks choicePanel; && stops at the first false.
	    return tagPanel.isValidInput(contrl) 
	        && optionPanel.canProceed(contrl)
	        && choicePanel.checkLevel(contrl)
	        && sizePanel.validateInput(contrl)
	        && textPanel.isValid(contrl);
	}
	
	public void onEnter()
	{
        // Listen for changes of the encryption level
        choicePanel.getLevelCombo().addSelectionListener(changeListener);
        super.onEnter();
	}
	
	public void onExit()
	{
	    choicePanel.getLevelCombo().removeSelectionListener(changeListener);
	    super.onExit();
	}
	
	public String getTitle()
	{
	    return IcaFileDocument.titleWriteIca2;
	}
	
	public String getDescription()
	{
	    return IcaFileDocument.titleChoosePath;
	}
    
    public void updateButtons()
    {
        // Buttons 1 and 2 are enabled only while this page is the current one.
        if(isCurrentPage())
        {
            ((Wizard)getWizard()).getButtonPanel().setButtonEnabled(1, true);
            ((Wizard)getWizard()).getButtonPanel().setButtonEnabled(2, true);
        }
    }
    
    public boolean isSkippable()
    {
        return false;
    }
    
    public boolean isDone()
    {
        IcaFileDocument doc = (IcaFileDocument)getWizard();
        // The page counts as done only when the document has a completion callback.
        if(doc.hasCompletionCallback())
            return true;
        else
            return false;
    }
    
	public boolean confirm(boolean contrl)
	{
		// When contrl is true, only choicePanel decides the result. Otherwise the level is stored
		// and the combined check decides.
		boolean isvalid = hasValidInput();
		if(contrl)
		{
			isvalid = choicePanel.hasValidInput();
		}
		else
		{
			resetState();
		}
		return isvalid;
	}
	
	public void resetState()
	{
	    choicePanel.storeLevel();
	}
	
   public void saveHelpTopic()
    {
        HelpTopics.setTopic(getPageId());
    }
    
   
    public String getPageId() { return "jatICAFileWizS1"; }
   
    public void changedUpdate(DocumentEvent evt)
    {
        // A false flag skips the listener detach and reattach in setActive, so every document edit
        // refreshes the sub-panels directly.
        setActive(false);
        if(isCurrentPage())
            ((Wizard)getWizard()).getButtonPanel().setButtonEnabled(2, true);
    }
    
    public void insertUpdate(DocumentEvent evt)
    {
        changedUpdate(evt);
    }
    
    public void removeUpdate(DocumentEvent evt)
    {
        changedUpdate(evt);
    }
   
    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getWizard()).getWizardIcon();
    }
    
    public void onShow()
    {
        tagPanel.focusSelectedField();
    }
   
    public void attachKeyListener(KeyListener kl)
    {
       // Must cover the same panels as detachKeyListener so that every listener attached here is
       // removed there.
       tagPanel.addKeyListenerToControls(kl);
       optionPanel.addComboKeyListener(kl);
       choicePanel.addFieldKeyListener(kl);
       textPanel.addFieldKeyListener(kl);
    }
    
    public void detachKeyListener(KeyListener kl)
    {
       tagPanel.removeKeyListenerFromControls(kl);
       optionPanel.removeComboKeyListener(kl);
       choicePanel.removeFieldKeyListener(kl);
       textPanel.removeFieldKeyListener(kl);
    }

    public void onLeave()
    {
        // Same removal as onExit, but followed by the base onLeave instead of onExit.
        choicePanel.getLevelCombo().removeSelectionListener(changeListener);
        super.onLeave();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  BEGIN PRIVATE
    //

    private void buildLayout()
        throws Exception
    {
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder = new TitledBorder(etchedBorder, ResourceManager.getString("Window_Size"));

        holderPanel.setLayout(holderLayout);
        
        setLayout(mainLayout);
        
        advancedPanel.setBorder(titledBorder);
        advancedPanel.setLayout(panelLayout);


        // Rows are numbered with row++ in the order they are added, so inserting a component
        // shifts every row below it.
        setPreferredSize(new Dimension(425, 440));
        
        int row = 0;
        add(sizePanel, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutConstants.insetsNone, 0, 0));
            
        // The empty spacer panels have weighty 0.2 and absorb extra height between the content
        // rows. Rows with weighty 0 keep their preferred height.
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
        
        add(textPanel, new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutConstants.insetsNone, 0, 0));
            
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
            
        add(advancedPanel, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutConstants.insetsNoTopAlt, 0, 0));
            
        // tagPanel sits inside advancedPanel, whose titled border carries the Window_Size text.
        advancedPanel.add(tagPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
        LayoutConstants.insetsNone, 0, 0));
            
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
        
        add(optionPanel, new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutConstants.insetsNone, 0, 0));
            
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
         
        add(choicePanel, new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutConstants.insetsNone, 0, 0));
            
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
            
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
            
            
        // Created last, so the listener exists only once every panel has been built.
        changeListener = new ListenerOffL(this);
    } // end of buildLayout()
    
    public String toString() {
    	return "ICAFileAdvanced";
    }
    
    //  END PRIVATE
    //
    ////////////////////////////////////////////////////////////////////////////////
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //  BEGIN MEMBER VARIABLES
    //
    private GridBagLayout mainLayout = new GridBagLayout();
    private BasePanel advancedPanel = new BasePanel();
    private Border etchedBorder;
    private TitledBorder titledBorder;
    private GridBagLayout panelLayout = new GridBagLayout();

    private BasePanel holderPanel = new BasePanel();
    private GridBagLayout holderLayout = new GridBagLayout();
    
    private Vector tags = new Vector();
    private DesktopSettingsPanel tagPanel = new DesktopSettingsPanel(2);

    private ColorDepthStep optionPanel = new ColorDepthStep(2);
    
    private AppNameField sizePanel = new AppNameField();
    
    private EncryptionPanel choicePanel = new EncryptionPanel(2);

    private CompressionPanel textPanel = new CompressionPanel(2);

    private ActionListener changeListener;
    //  END MEMBER VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////////////
    
    
}
