package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Page that edits only the application name. It registers itself as the AppNameField's listener to
 * refocus and reselect the name when it changes.
 */
public class RenameApplicationPanel extends BaseView
{
    /**
    * Creates a new RenameApplicationPanel to manage the application's name.
    */
    public RenameApplicationPanel()
    {
        super(true, true);

        appSettings = new AppNameField(this, 48);

        try
        {
            buildLayout();
        }
        catch (Exception xx)
        {
            xx.printStackTrace();
        }

        init();
    }


    public void setOwner(BaseDocument doc)
    {
        super.setOwner(doc);
        appSettings.setOwner(doc);
    }

    public void activate()
    {
        loadValues();
        super.activate();
    }

    /**
    * Loads information into our controls from the application document.
    */
    public void loadValues()
    {
        // Load application settings.
        appSettings.loadValues();
        
        // Select the text of the name field.
        appSettings.selectAll();
    }


    /**
    * Save the application name.
    */
    public boolean saveValues(boolean validate)
    {
        // Save the application name.
        boolean ok = appSettings.saveValues(validate);

        return ok;
    }


    /**
    * Validate the application name.
    */
    public boolean setExpanded(boolean silent)
    {
        return appSettings.setExpanded(silent);
    }


    /**
    * Transfer the values between the name field and this page.
    */
    public void setActive2(boolean on)
    {
        appSettings.setActive2(on);
        if (!on)
            saveValues(false);
       
        // Starts true, so the name text is selected the first time the page is shown; after that
        // only loadValues and onNameChanged select it, unless another class resets the flag.
        if (needsRefresh)
        {
        	needsRefresh = false;
        	appSettings.selectAll();
        }
    }

    public void onFocus()
    {
        // Focus the app name field.
        appSettings.onFocus();
    }

    /**
     * Nothing to do when the name is loaded.
     */
    public void onNameLoaded(String name)
    {
    }

    /**
     * Nothing to do when the path is loaded.
     */
    public void onPathLoaded(String path)
    {
    }


    /**
     * Callback when the name of the application changes.
     */
    public void onNameChanged(String name)
    {
        // Focus the app name field.
        appSettings.onFocus();
        
        // Select 
        appSettings.selectAll();
    }

    /**
     * Nothing to do when the icon changes.
     */
    public void onIconChanged(String path)
    {
    }

    /**
    * Cleans up application settings object.
    */
    public void clearChildren()
    {
        // The null check makes a second call harmless. After this, no other method may be called,
        // since appSettings is null.
        if (appSettings != null)
        {
            appSettings.clearChildren();
            appSettings = null;
        }

        super.clearChildren();
    }

    /**
    * Builds the layout for the dialog box.
    */
    private void buildLayout()
    throws Exception
    {        
        setLayout(new GridBagLayout());
        
        // As the only component, the empty rows above it take no space.
        add( appSettings,
            new GridBagConstraints(0, 3, 1, 2, 1.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   LayoutConstants.insetsNone, 0, 0));
    }

    /**
    * Return a unique name identifying this page.
    *
    * @return Name of this page.
    */
    public String toString()
    {
        return "RenameApplication";
    }


    /**
    * Return the help identifier for this page.
    *
    * @return help identifier for this page.
    */
    public String getTitle2()
    {
        return "jatRenameApp";
    }

    // Instance variables.
    private AppNameField appSettings = null;


    boolean needsRefresh = true;
}
