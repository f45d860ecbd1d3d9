package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;
import com.pelvaro.ima.Ext.aiesal.FlaggedRecord;
import com.pelvaro.ima.Ext.aiesal.ItemRecord;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The settings of an isolation environment, edited by its Properties pages: the roots and the
 * security profile (a FlaggedRecord: the four roots, the disable flag and the profile as its
 * level), the rules (Setting records, in their order) and the applications associated with it
 * (ItemRecords). Read with requests 3 and 13, saved with 5, applications added with 39 and removed
 * with 33.
 */
public class AieSettingsTask extends BaseDocument
{
    protected FlaggedRecord settings = new FlaggedRecord();

    protected Vector rules = new Vector();

    protected Vector appRoots = new Vector();

    /** The applications as read, to tell which were added and which removed. */
    protected Vector originalApps = new Vector();

    protected AiesalClient settingsService = IsolationMgrPlugin.getOperations();

    public AieSettingsTask(ResourceTreeNode node)
    {
        super(node);
    }

    public boolean isEnabled()
    {
        return settings.isEnabled();
    }

    public void setEnabled(boolean flag)
    {
        settings.setEnabled(flag);
    }

    public String getSourceRoot()
    {
        return settings.getTitle();
    }

    public void setSourceRoot(String path)
    {
        settings.setTitle(path);
    }

    public String getOverrideRoot()
    {
        return settings.getAuthor();
    }

    public void setOverrideRoot(String path)
    {
        settings.setAuthor(path);
    }

    public String getApplicationName()
    {
        return settings.getSource();
    }

    public void setApplicationName(String path)
    {
        settings.setSource(path);
    }

    public String getRegistryRoot()
    {
        return settings.getCategory();
    }

    public void setRegistryRoot(String path)
    {
        settings.setCategory(path);
    }

    /** 0 enhanced, 1 relaxed. */
    public int getSecurityProfile()
    {
        return settings.getLevel();
    }

    public void setSecurityProfile(int profile)
    {
        settings.setLevel(profile);
    }

    public Vector getRules()
    {
        return rules;
    }

    public void setRules(Vector list)
    {
        rules = list;
    }

    public Vector getAppRoots()
    {
        return appRoots;
    }

    public void setAppRoots(Vector list)
    {
        appRoots = list;
    }

    /** A rule was added or removed on the Rules page: the pages have changes to apply. */
    public void updateRuleOrder()
    {
        setBusy(true);
    }

    public void setupViews()
    {
        createMapping(68, (short) 3, "handleGetEnvironment");
        createMapping(68, (short) 13, "handleGetApplications");
        createMapping(68, (short) 5, "handleSetResult");
        createMapping(68, (short) 39, "handleSetResult");
        createMapping(68, (short) 33, "handleSetResult");
    }

    public void onActivate()
    {
        settingsService.invokeRefFlag(this, getDataSource().getTypeValue(), true);
        increment("GetEnvironment");
        settingsService.invokeHandleRef(this, getDataSource().getTypeValue());
        increment("GetEnvironment");
        setServiceBusy(true);
    }

    public void handleGetEnvironment(ImaEvent resp)
    {
        OperationResult res = settingsService.invokeTypedList(resp, new StringValue(), settings, rules);
        if (res.isFailure())
            AieErrorReporter.reportErrorWithResult(-1071579129, res);
        loaded();
    }

    public void handleGetApplications(ImaEvent resp)
    {
        OperationResult res = settingsService.invokeRefListAlt(resp, appRoots);
        if (res.isFailure())
            AieErrorReporter.reportErrorWithResult(-1071579129, res);
        originalApps = new Vector(appRoots);
        loaded();
    }

    /** The pages are filled once both replies are in. */
    private void loaded()
    {
        if (decrement("GetEnvironment") > 0)
            return;
        setServiceBusy(false);
        markLoaded();
    }

    /**
     * Takes what the pages hold and sends the settings, the rules and the changed applications. A
     * page whose input is not valid says why and keeps the pages open.
     */
    public void finishViews()
    {
        for (Enumeration pages = getViews().elements(); pages.hasMoreElements();)
        {
            BaseView page = (BaseView) pages.nextElement();
            if (!page.setExpanded(true))
                throw new DataTypeException();
            page.setActive2(false);
        }
        if (!isLoaded())
            return;
        settingsService.invokeRefTypedList(this, getDataSource().getTypeValue(), settings, rules);
        for (Enumeration apps = appRoots.elements(); apps.hasMoreElements();)
        {
            ItemRecord app = (ItemRecord) apps.nextElement();
            if (!originalApps.contains(app))
                settingsService.invokeHandleRefBo(this, app.getId(), getDataSource().getTypeValue());
        }
        for (Enumeration apps = originalApps.elements(); apps.hasMoreElements();)
        {
            ItemRecord app = (ItemRecord) apps.nextElement();
            if (!appRoots.contains(app))
                settingsService.invokeHandleRefBoBo(this, getDataSource().getTypeValue(), app.getId());
        }
        originalApps = new Vector(appRoots);
    }

    public void handleSetResult(ImaEvent resp)
    {
        OperationResult res = settingsService.invokeBare(resp);
        if (res.isFailure())
            AieErrorReporter.reportErrorWithResult(-1071579128, res);
    }

    /**
     * A rule in words: its action, its kind of object and its object (for a redirection, where
     * to). For example "RULE_DESC_1_1" with the path of the file, when no bundle is loaded.
     */
    public static String getDescription(Setting rule)
    {
        return IsolationMgrPlugin.getFormattedStringWithArgs("RULE_DESC_" + rule.getCode() + "_" + rule.getIndex(),
            new Object[] { rule.getTitle(), rule.getSubtitle() });
    }
}
