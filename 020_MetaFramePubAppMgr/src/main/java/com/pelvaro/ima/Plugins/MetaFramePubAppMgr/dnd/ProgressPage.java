package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

import com.pelvaro.ima.Ext.Framework.ui.Document;
import com.pelvaro.ima.Ext.Framework.ui.Page;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows progress over a document that must implement Countable.
 */
public class ProgressPage
    extends Page
{

    public ProgressPage(String messageKey)
    {
        super(2);
        this.messageKey = messageKey;
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
        // Navigation stays locked and the page stays in progress until advance() reaches count().
        setNavigationLocked(true);
        setInProgress(true);
    }
    
    public void setDocument(Document panel)
    {
        super.setDocument(panel);
        ((Page)status).setDocument(panel);
        status.clearChoices();
    }
    
    public void onShow()
    {
        // Throws ClassCastException unless the document is Countable. The maximum is set before
        // the page is shown.
        progressBar.setMaximum(((Countable)getDocument()).count());
        super.onShow();
        status.clearChoices();
    }
    
    public void setEditable(boolean v)
    {   
    }
    
    /**
     * Editing is ignored and this always reports true.
     */
    public boolean canEdit(boolean v)
    {
        return true;
    }
    
    public void advance()
    {
        status.clearChoices();
        progressBar.setValue(progressBar.getValue()+1);
        status.onShow();
        status.setEditable(false);
        // Equality check: with count 3, the third advance() completes the page. With a count of 0
        // it is never reached, because the value reaches 1 on the first advance().
        if (progressBar.getValue() == ((Countable)getDocument()).count())
        {
            setCancelEnabled(false);
            setInProgress(false);
        }
    }
    
    public void onHide()
    {
    }
    
    private void layoutComponents()
    throws Exception
    {
        messageLabel.setText(ResourceManager.getString(messageKey));
        setLayout(new GridBagLayout());
         
        this.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                LayoutConstants.insetsNone, 0, 0));
        
        this.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                LayoutConstants.insetsBottom5, 0, 0));
        
        this.add(status, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                LayoutConstants.insetsNone, 0, 0));
        
        this.add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                LayoutConstants.insetsNone, 0, 0));
        
        this.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                LayoutConstants.insetsNone, 0, 0));
        
        this.add(progressBar, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 12, 12, 12), 0, 0));
               
        this.add(new JPanel(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                LayoutConstants.insetsNone, 0, 0));

    }
    
    private JLabel messageLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();
    private String messageKey;
    private AppNameField status = new AppNameField();

}
