/*
 * Shows the published applications it is given as a plain list under an instruction text, as a
 * page for one host of a multi-select. The constructor stores the application vector and the
 * owning ServerDocument, then builds the layout. prepareData attaches that document to each
 * application and only then fills the list. Nothing on the page is edited: transferData does
 * nothing, validate always passes and OnOK closes the page.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.pages.SettingsPage;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApplication;
import com.pelvaro.ima.Ext.Widgets.scroll.ScrollPaneStyler;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *This is a panel to contain status errors from one of the  hosts in a multi
 *select state.
 */
public class AppListErrorPanel extends SettingsPage
{

    public
    AppListErrorPanel(Vector apps, ServerDocument parent)
    {
        applications = apps;
        owner = parent;
        // The page data is an AppListModel bound to this panel and put in mode 32. getPageData
        // hands back this same object.
        appListModel = new AppListModel(this);
        appListModel.setMode(32);
        // A layout failure is only printed, so the panel is still constructed and can be shown
        // with a partial layout.
        try
        {
           buildUi();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
    } // Constructor

    public
    void prepareData()
    {
        // loop through each app handing it the server document.
        Enumeration appEnum = applications.elements();
        while (appEnum.hasMoreElements())
        {
            PublishedApplication app = (PublishedApplication) appEnum.nextElement();
            // The instanceof test skips null elements. Every other element gets the owner document
            // before the list is filled, so each entry shown already refers to it.
            if (app instanceof PublishedApplication)
            {
                app.setServerDocument(owner);
            }
        } // while there are more elements

        // The list displays the same vector it was given, so entries appear in the order passed to
        // the constructor.
        appList.setListData(applications);
        super.prepareData();
    } // prepareData

    public
    void transferData(boolean loading)
    {
    }

    public
    boolean validate(boolean valid)
    {
        return true;
    } // validate

    public
    void OnOK()
    {
        closePage(false);
    }

    public
    void setInitialFocus()
    {
        appList.requestFocus();
    }

    public
    PageData getPageData()
         {
       return appListModel;
    }

    private
    void buildUi() throws Exception
    {
        ScrollPaneStyler.apply(scrollPane);
        this.setLayout(layout);
        instructionLabel.setText(ResourceManager.getString("Error_Writting_Application_Instr"));
        // The scroll pane starts at row 2 and fills its cells in both directions, below the
        // instruction label, which spans five columns at row 0.
        this.add(scrollPane, new GridBagConstraints(0, 2, 4, 4, 1.0, 1.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,Spacing.smallTopInsets, 0, 0));
        scrollPane.getViewport().add(appList, null);
        this.add(instructionLabel, new GridBagConstraints(0,0,5,1,1,0,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.BOTH,
                                                          Spacing.defaultInsets,
                                                          0,0));

        instructionLabel.setColumns(48);

    } // buildUi

    private GridBagLayout layout = new GridBagLayout();
    private JScrollPane scrollPane = new JScrollPane();
    private JList appList = new JList();
    private Vector applications;
    MultiLineLabel instructionLabel = new MultiLineLabel();
    JPanel messagePanel = new JPanel();
    private ServerDocument owner;
    private AppListModel appListModel;

} // class AppListErrorPanel
