/*
 * Builds and shows the wizard that creates an application. Each run reads the step titles, wires a
 * WizardPanel to a new RmAppWizardDocument and its step pages, binds a close key and wraps the
 * panel in a dialog item. The document is registered as the plugin's handler so that create and
 * icon replies reach it. The third page is added only when the server cache lists at least one
 * server, and the second page is told whether that page is absent. The static getters let the page
 * classes reach the titles and the dialog this action built.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.FileSAL.FileSalClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;


public class CreateRmAppAction
    extends BaseAction
{
    /**
     * Set on each run of actionPerformed, so the static title getters return null before the first
     * run.
     */
    private String step1Title;
    private String step2Title;
    private String step3Title;
    private String errorTitle;
    
    /**
     * One client per action; the document reaches it through getFileSal to decode icon replies.
     */
    private FileSalClient fileSal = new FileSalClient(RmPlugin.getInstance());

    private ComponentItem wizardDialog;

    public CreateRmAppAction(String text, String description)
    {
        super(text, RmPlugin.getInstance().getImage("Resources/smallAppIcon.gif", text));

        // With no description, no hot key is set.
        if (description != null)
        {
            MnemonicUtil.setHotKey(this, description);
        }
    }

    public CreateRmAppAction(String text)
    {
        this(text, null);
    }

    public void actionPerformed(ActionEvent ev)
    {

        boolean RmAppSvrSelectStep = false;
        Vector  svrList = RmServerCache.getSortedServerNames();
        if (svrList.size() > 0)
        {
            RmAppSvrSelectStep = true;
        }
        step1Title = RmPlugin.getString("RMAPP_WIZ_STEP1");
        step2Title = RmPlugin.getString("RMAPP_WIZ_STEP2");
        step3Title = RmPlugin.getString("RMAPP_WIZ_STEP3");
        errorTitle = RmPlugin.getString("ERROR_TITLE");

        WizardPanel theNWizard = new WizardPanel();
        RmAppWizardDocument doc = new RmAppWizardDocument(this);
        doc.setHost(theNWizard);
        RmAppWizardStep1 step1 = new RmAppWizardStep1(this, doc);
        // The flag passed is true when there are no servers, that is, when the selection page is
        // left out.
        RmAppWizardStep2 step2 = new RmAppWizardStep2(this, doc, !RmAppSvrSelectStep);
        theNWizard.setPreferredSize(new Dimension(700, 465));

        theNWizard.addPageComponent(step1Title, step1);
        // The server selection step is only offered when servers are known
        if (RmAppSvrSelectStep)
        {
            RmAppWizardStep3 step3 = new RmAppWizardStep3(this, doc);
            theNWizard.addPageComponent(step2Title, step2);
            theNWizard.addPageComponent(step3Title, step3);
        }
        else
        {
            theNWizard.addPageComponent(step2Title, step2);
        }

        // Key code 27 (AWT's Escape) closes the dialog through CloseAction, firing on key release.
        ComponentFactory.bindAction(theNWizard, new CloseAction(this), KeyStroke.getKeyStroke(27, 0, true));

        wizardDialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("RMAPP_WIZARD_TITLE"), theNWizard);
        wizardDialog.markDirty(true);

        doc.setItem(wizardDialog);

        RmPlugin.registerHandler(doc);

        // OR-ing keeps the dialog's existing priority bits and adds this one.
        wizardDialog.setPriority(wizardDialog.getPriority() | 0x20);
        theNWizard.refreshButtons();

        doc.close2();

    }
    public FileSalClient getFileSal()
    {
        return fileSal;
    }

    static ComponentItem getWizardDialog(CreateRmAppAction a)
    {
        return a.wizardDialog;
    }
    
    static String getStep2Title(CreateRmAppAction a)
    {
        return a.step2Title;
    }
    static String getStep3Title(CreateRmAppAction a)
    {
        return a.step3Title;
    }    
    static String getStep1Title(CreateRmAppAction a)
    {
        return a.step1Title;
    }
 
}
