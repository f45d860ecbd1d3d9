/*
 * Builds one wizard step for writing an ICA file from five sub-panels stacked in a single grid
 * column, and passes each page call on to those sub-panels. activate loads every panel from the
 * owning document, and hasValidInput hands their values back. setActive2 refreshes the panels.
 * onEnter and onExit attach and detach a listener on choicePanel's level combo together with the
 * child setup and teardown, and setActive2(true) runs its refresh between the two. Text document
 * edits also refresh the panels and enable a navigator button while the step is active.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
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

public class ICAFileAdvancedPage 
        extends BaseTabbedView
        implements DocumentListener
{
	public ICAFileAdvancedPage()
	{
	    // tags is filled before buildLayout and init run; the field initializer has already
	    // created the Vector by this point.
	    tags.add("ica");
	    
	    // A failure while building the layout is only printed, so the page is still constructed
	    // and init() still runs, possibly with changeListener unset.
	    try
	    {
	        buildLayout();
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }

        init();
	}
	
    public void setOwner(BaseDocument parent)
    {
    	// The owner document goes to all five sub-panels as well, because they load their values
    	// from it and save them back to it.
    	super.setOwner(parent);
    	sizePanel.setOwner(parent);
        tagPanel.setOwner(parent);
        optionPanel.setOwner(parent);
        choicePanel.setOwner(parent);
        textPanel.setOwner(parent);
    }

    /**
    * Passes the flag on to every sub-panel. When the flag is true, the
    * encryption level listener is detached during the update and attached again afterwards.
    */
    public void setActive2(boolean isActive)
    {
        if(isActive)
        {
            onExit();
        }

        tagPanel.setActive2(isActive);
        optionPanel.setActive2(isActive);
        choicePanel.setActive2(isActive);
        sizePanel.setActive2(isActive);
        textPanel.setActive2(isActive);
        
        if(isActive)
        {
            onEnter();
        }
    }

    public void activate()
    {
       // Every sub-panel is loaded first. sizePanel.clearChoices runs after all of them and before
       // super.activate().
       tagPanel.loadSettings();
       optionPanel.loadState();
       choicePanel.loadSettings();
       sizePanel.loadValues();
       textPanel.loadSettings();
       sizePanel.clearChoices();
       super.activate();
	}

    public boolean hasValidInput()
	{
	    // Each panel checks and hands its values to the document; the first failing panel stops
	    // the rest, in this order. choicePanel is not part of this.
	    boolean ok = tagPanel.applySettings(false);
	    if(ok)
	       ok = optionPanel.commitOnNavigate(false);
	    
	    if(ok)
	       ok = sizePanel.saveValues(false);
	       
	    if(ok)
	       ok = textPanel.saveSettings();
	       
	    return ok;
	}
	
	public boolean setExpanded(boolean contrl)
	{
	    // The && chain stops at the first panel that returns false, and the panels after it are
	    // not called at all. The order is tag, option, choice, size, text.
	    return tagPanel.setExpanded(contrl) 
	        && optionPanel.setExpanded(contrl)
	        && choicePanel.setExpanded(contrl)
	        && sizePanel.setExpanded(contrl)
	        && textPanel.setExpanded(contrl);
	}
	
	public void onEnter()
	{
        // Listen for changes of the encryption level
        choicePanel.getLevelCombo().addActionListener2(changeListener);
        // The listener is attached before the children are set up. onExit removes it before
        // disposing them.
        initChildren(this);
	}
	
	public void onExit()
	{
	    choicePanel.getLevelCombo().removeActionListener2(changeListener);
	    disposeChildren(this);
	}
	
	public String getTitle()
	{
	    return IcaFileDocument.titleWriteIca2;
	}
	
	public String getDescription()
	{
	    return IcaFileDocument.titleChoosePath;
	}
    
    public void refresh()
    {
        // Navigator buttons 1 and 2 are enabled only while this step is the active one; otherwise
        // nothing changes.
        if(isActive())
        {
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(1, true);
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, true);
        }
    }
    
    public boolean isSkippable()
    {
        return false;
    }
    
    public boolean isSelected()
    {
        IcaFileDocument doc = (IcaFileDocument)getOwner();
        // The step counts as selected exactly when the owner document has a completion callback.
        if(doc.hasCompletionCallback())
            return true;
        else
            return false;
    }
    
	public boolean setActive(boolean contrl)
	{
		// The controls are read back first. When contrl is true, only choicePanel decides the
		// result. Otherwise the level is stored and the combined check decides.
		setActive2(false);
		// hasValidInput runs in both branches, so its panels save their values up to the first
		// failure even when contrl is true, though the result is then replaced.
		boolean isvalid = hasValidInput();
		if(contrl)
		{
			isvalid = choicePanel.saveSettings();
		}
		else
		{
			// With contrl false, the level is stored without going through
			// choicePanel.saveSettings.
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
        // The wizard dialog's key is the help topic the Help key opens.
        if (((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp() != null)
            ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp().setKey(getTitle2());
    }
    
   
    /**
     * Help topic key for this step, read by saveHelpTopic.
     */
    public String getTitle2() { return "jatICAFileWizS1"; }
   
    public void changedUpdate(DocumentEvent evt)
    {
        // Every edit refreshes the sub-panels through setActive2(false), which leaves the level
        // listener attached. Button 2 is then enabled only if this step is active.
        setActive2(false);
        if(isActive())
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, true);
    }
    
    public void insertUpdate(DocumentEvent evt)
    {
        // Inserts and removals take the same path as attribute changes.
        changedUpdate(evt);
    }
    
    public void removeUpdate(DocumentEvent evt)
    {
        changedUpdate(evt);
    }
   
    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getOwner()).getWizardIcon();
    }
    
    public void onFocus()
    {
        tagPanel.onFocus();
    }
   
    public void addNavigationKeyListener(KeyListener kl)
    {
       // sizePanel gets no navigation key listener, and the remove method below works on the same
       // four panels.
       tagPanel.addKeyListenerToControls(kl);
       optionPanel.addInputKeyListener(kl);
       choicePanel.addFieldKeyListener(kl);
       textPanel.addFieldKeyListener(kl);
    }
    
    public void removeNavigationKeyListener(KeyListener kl)
    {
       tagPanel.removeKeyListenerFromControls(kl);
       optionPanel.removeInputKeyListener(kl);
       choicePanel.removeFieldKeyListener(kl);
       textPanel.removeFieldKeyListener(kl);
    }

    public void onLeave()
    {
        // Same removal as onExit, but followed by the base leave step, setActive(false).
        choicePanel.getLevelCombo().removeActionListener2(changeListener);
        disposeChildren(this);
        super.setActive(false);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  BEGIN PRIVATE
    //

    private void buildLayout()
        throws Exception
    {
        // The etched border with its title frames only advancedPanel, which holds tagPanel.
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder = new TitledBorder(etchedBorder, ResourceManager.getString("Window_Size"));

        holderPanel.setLayout(holderLayout);
        
        setLayout(mainLayout);
        
        advancedPanel.setBorder(titledBorder);
        advancedPanel.setLayout(panelLayout);


        // The preferred size of the whole page is 425 by 440.
        setPreferredSize(new Dimension(425, 440));
        
        // Rows 0 to 10 form one column. Content rows get weightx 1.0, and empty JPanel spacers
        // with weighty 0.2 sit between them. Spare height is split by weighty: six spacers at 0.2
        // plus three rows at 1.0 make 4.2. With 42 spare pixels, each 1.0 row gains about 10 and
        // each spacer about 2, while sizePanel and advancedPanel, at 0, gain nothing.
        int row = 0;
        add(sizePanel, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutConstants.insetsNone, 0, 0));
            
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
            
        // tagPanel is placed at 0,0 inside advancedPanel's own grid, not in the page grid.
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
            
        // Two spacers, rows 9 and 10, end the column.
        add(new JPanel(), new GridBagConstraints(0, row++, 1, 1, 0, 0.2, 
            GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, 
            LayoutConstants.insetsNone, 0, 0));
            
            
        // The listener is created last. onEnter, onExit and onLeave pass it to the level combo.
        changeListener = new AdvancedPageActionListener(this);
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
    
    /**
     * Holds this page's tag strings; the constructor adds "ica".
     */
    private Vector tags = new Vector();
    /**
     * The five sub-panels are created with the fields, before the constructor body, so buildLayout
     * and setOwner can use them.
     */
    private DesktopSettingsPanel tagPanel = new DesktopSettingsPanel(2);

    private ColorDepthStep optionPanel = new ColorDepthStep(2);
    
    private AppNameField sizePanel = new AppNameField();
    
    private EncryptionPanel choicePanel = new EncryptionPanel(2);

    private CompressionPanel textPanel = new CompressionPanel(2);

    /**
     * Set at the end of buildLayout and passed to the level combo's add and remove calls.
     */
    private ActionListener changeListener;
    //  END MEMBER VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////////////
    
    
}
