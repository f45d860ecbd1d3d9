/*
 * Wizard step for entering a file path and optional arguments through an embedded PathField,
 * stored in the owner document under the key given to the constructor. activate fills the controls
 * from the document and setActive2(false) saves them back. Every edit in either text field marks
 * the PathField dirty and re-evaluates the navigator buttons. setExpanded(true) is the validation
 * step: it resolves a bare file name against the working directory, offers to create a missing
 * parent directory and writes the absolute path back. The owner is cast to WizardDocument for
 * button updates and to IndexedStringStore for reading and writing the path.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

// A panel meant to be wizard step that does file path entry
public abstract class FileBrowsePanel 
    extends BaseTabbedView
    implements DocumentListener
{

    /**
     * fileTypes is already an empty Vector here because field initializers run before the
     * constructor body, so the PathField receives a non-null list. pathKey picks the document
     * entry, and the PathField is given the same key that setExpanded reads and writes.
     */
    public FileBrowsePanel(String title, 
                            String prompt, 
                            int pathKey,
                            int type,
                            String helpContextID,
                            String helpURLID,
                            String searchContextID,
                            boolean allowCLArgs
                            )
    {
        fileKey = pathKey;
        this.title = title;
        this.prompt = prompt;
        browser = new PathField(true,
                                false,
                                true,
                                type,
                                "File_Browse_Title_GENERIC",
                                helpContextID,
                                fileTypes,
                                fileKey,
                                helpURLID,
                                searchContextID,
                                allowCLArgs
                               );
        
        try
        {
            // A layout failure is only printed, so construction goes on and the listeners below
            // are still attached.
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Both the path field and the arguments field report to changedUpdate, so editing either
        // one re-evaluates the navigator buttons.
        browser.getPathField().getDocument().addDocumentListener(this);
        browser.getArgsField().getDocument().addDocumentListener(this);
        
    }
    
    /**
     * The owner must be set before refresh, changedUpdate or setExpanded, because each of them
     * casts it.
     */
    public void setOwner(BaseDocument arg0)
    {
        super.setOwner(arg0);
        browser.setOwner(arg0);
    }
    
    public void activate()
    {
        super.activate();
        // The controls are refilled from the document on each activation, after the base class has
        // activated the view.
        browser.loadValues();
    }

    /**
     * Copying the controls out also stores the path in the document, which the checks and the
     * wizard's finish read.
     */
    public void setActive2(boolean show)
    {
        browser.setActive2(show);
        // Values are saved only when the panel is hidden. Showing it just passes the flag on.
        if (!show)
            browser.saveValues(false);
    }
    
    /**
     * Input is valid exactly when the PathField's own setExpanded(true) check passes. The starting
     * true only gates that call.
     */
    public boolean checkInput()
    {
        boolean result;
        
        result = true;
        if (result)
        {
            result = browser.setExpanded(true);
        }
            
        return result;
    }
    
    public void setEditable(boolean editable)
    {
        // The flag is inverted, so setEditable(false), which runs on every text edit, marks the
        // PathField dirty.
        browser.setDirty(!editable);
    }
    
    public boolean canEdit(boolean keep)
    {
        // Delegates straight to the PathField and skips the directory handling in this class's
        // setExpanded.
        return browser.setExpanded(keep); 
    }
    
    /**
     * The heading comes from the constructor's prompt argument and the description from its title
     * argument. setTitle and setPrompt change only the labels, not these values.
     */
    public String getTitle()
    {
        return prompt;
    }
    
    public String getDescription()
    {
        return title;
    }
    
    public void refresh()
    {
        
        // Does nothing while the panel is inactive, so a step that is not showing leaves the
        // navigator alone.
        if (isActive())
        {
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(1, true);
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, browser.setExpanded(false));
        }
    }
    
    public boolean isSkippable()
    {
        return false;
    }
    
    public boolean isSelected()
    {
        return false;
    }

    /**
     * With keep false the result is always true, but checkInput still runs for its effect on the
     * PathField. With keep true, the PathField check must pass before any directory handling.
     */
    public boolean setExpanded(boolean keep)
    {
       
    	boolean result = checkInput();
  
        if (!keep)
        {
            result = true;
            
        }
        
        // Even when the user declines to create the directory, the stored value is still replaced
        // by the file's absolute path before false is returned.
        if (result && keep)
        {
            // make sure the path exists
            File execFile = new File(((IndexedStringStore)getOwner()).getFirstValue(fileKey));
        	
        	// getParent is null for a bare name such as app.exe, which has no directory part.
        	String pathName = execFile.getParent();
        	if(pathName == null)
        	{
				// a bare file name is resolved against the working directory
				pathName = System.getProperty("user.dir");
				// The working directory and a backslash are put in front of the name, so C:\work
				// and app.exe give C:\work\app.exe. That value is stored both as the typed value
				// and as the first value.
				StringValue pathStoreValue = new StringValue( pathName + "\\" + ((IndexedStringStore)getOwner()).getFirstValue(fileKey));
				((IndexedStringStore)getOwner()).setTypedValue(pathStoreValue, fileKey);
				((IndexedStringStore)getOwner()).setFirstValue(pathStoreValue.value, fileKey);
				
				// The joined path is read back so the parent check below uses the rewritten value,
				// here C:\work.
				execFile = new File(((IndexedStringStore)getOwner()).getFirstValue(fileKey));
				pathName = execFile.getParent();
        	}

        	File path = new File(pathName);
            if (!path.exists())
            {
                // Only a return of 0 from the confirmation creates the directories. Any other
                // answer fails the step.
                if (ImaContext.getService().showConfirmIn(this,
                                        path.getAbsolutePath() + " " + 
                                        ResourceManager.getString("PathDoesNotExist"),
                                        ResourceManager.getString("PathDoesNotExistTitle"),
                                        0) ==
                                        0)
                {
                    path.mkdirs();
                }
                else
                {
                    result = false;
                }
            }
            ((IndexedStringStore)getOwner()).setFirstValue((execFile.getAbsolutePath()), fileKey);
        }

        return result;
    }
 
    
    

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e)
    {
        setEditable(false);
        // While the panel is active, buttons 4 and 8 are enabled on every edit, and button 2
        // follows the result of browser.setExpanded(false).
        if (isActive())
        {
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(4, true);
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(8, true);
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, browser.setExpanded(false));
            
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e)
    {
        // Insertions and removals get the same handling as attribute changes.
        changedUpdate(e);

    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }
    
    public void setPrompt(String aPrompt)
    {
        instructionsText.setText(aPrompt);
    }
    
    public void setTitle(String aTitle)
    {
        titleText.setText(aTitle);
    }
    
    public void onFocus()
    {
        browser.onFocus();
    }

    public void onHide()
    {
        // Unlike setActive2(false), hiding this way does not save the PathField values back to the
        // document.
        browser.setActive2(false);
    }
    
    public void addNavigationKeyListener(KeyListener keyListener)
    {
        browser.attachKeyListener(keyListener);
    }
    
    public void removeNavigationKeyListener(KeyListener keyListener)
    {
        browser.detachKeyListener(keyListener);
    }
    
    /**
     * Single-column grid that stacks the title, instructions and path field in rows 0 to 2. The
     * instructions get a smaller vertical weight (0.7 against 1.0), and an empty BasePanel in row
     * 3 fills the remaining space.
     */
    private void layoutComponents() throws Exception
    {
  
        // The instructions start as the resource text, and setPrompt can replace them later.
        instructionsText.setText(ResourceManager.getString("Filename_Instructions"));
        
        setLayout(layout);
        buttonPanel.setLayout(panelLayout);
        this.add(titleText, new GridBagConstraints(0, 
                                                    0, 
                                                    1, 
                                                    1, 
                                                    1.0, 
                                                    1.0,
                                                    GridBagConstraints.CENTER, 
                                                    GridBagConstraints.BOTH,
                                                    LayoutConstants.insetsBottom5, 
                                                    0, 
                                                    0));

        this.add(instructionsText, new GridBagConstraints(0, 
                                                    1, 
                                                    1, 
                                                    1, 
                                                    1.0, 
                                                    0.7,
                                                    GridBagConstraints.CENTER, 
                                                    GridBagConstraints.BOTH,
                                                    LayoutConstants.insetsBottom5, 
                                                    0, 
                                                    0));
        this.add(browser, new GridBagConstraints(0, 
                                                    2, 
                                                    1, 
                                                    1, 
                                                    1.0, 
                                                    1.0,
                                                    GridBagConstraints.CENTER, 
                                                    GridBagConstraints.BOTH,
                                                    LayoutConstants.insetsNone, 
                                                    0, 
                                                    0));
        this.add(new BasePanel(), new GridBagConstraints(0, 
                                                    3, 
                                                    2, 
                                                    1, 
                                                    1.0, 
                                                    1.0,
                                                    GridBagConstraints.CENTER, 
                                                    GridBagConstraints.BOTH,
                                                    LayoutConstants.insetsNone, 
                                                    0, 
                                                    0));
    }

    private GridBagLayout layout = new GridBagLayout();
    private LabelTextArea titleText = new LabelTextArea();
    private LabelTextArea instructionsText = new LabelTextArea();
    private BasePanel buttonPanel = new BasePanel();
    private GridBagLayout panelLayout = new GridBagLayout();
    
    /**
     * Used to containt the PathField
     */
    protected PathField browser;
    private String title;
    private String prompt;
    private int fileKey;
    
    /**
     * Protected so subclasses can fill it. This same Vector object is handed to the PathField by
     * the constructor.
     */
    protected Vector fileTypes = new Vector();

}
