/*
 * Progress view for a batch run, made of a message read from a resource key, an AppNameField
 * status line and a progress bar. The owner must implement Countable. Its count sets the bar's
 * maximum whenever setActive2 runs, and each advance call adds one step. The page starts disabled
 * with a wait cursor, and once the bar reaches the count it clears the owner flag and restores the
 * default cursor.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPage
    extends BaseView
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
        disableAll();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    
    public void setOwner(BaseDocument panel)
    {
        super.setOwner(panel);
        ((BaseView)status).setOwner(panel);
        // The status field shares the page's owner and starts out empty.
        status.clearChoices();
    }
    
    public void setActive2(boolean shown)
    {
        // The maximum is reset on every call, whether shown or hidden, so a changed count is
        // picked up. The current value is not reset.
        progressBar.setMaximum(((Countable)getOwner()).count());
        status.clearChoices();
    }
    
    public void setEditable(boolean v)
    {   
    }
    
    public boolean setExpanded(boolean v)
    {
        return true;
    }
    
    public void advance()
    {
        status.clearChoices();
        progressBar.setValue(progressBar.getValue()+1);
        status.setActive2(true);
        status.disableAll();
        // The equality test restores the cursor exactly at the last step, for example on the third
        // advance when count is 3. An owner count of 0 is never matched, because the value is at
        // least 1 after the first advance.
        if (progressBar.getValue() == ((Countable)getOwner()).count())
        {
            setOwnerFlag(false);
            setCursor(Cursor.getDefaultCursor());

        }
    }
    
    public void onHide()
    {
    }

    public void onFocus()
    {
        status.onFocus();
    }

    
    private void layoutComponents()
    throws Exception
    {
        messageLabel.setText(ResourceManager.getString(messageKey));
        setLayout(new GridBagLayout());
         
        // Empty JPanels in rows 0, 3, 4 and 6 act as vertical spacers. Row 6 has weight 1.0 in
        // both directions, so it takes most of the spare space.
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
