/*
 * Shows the published applications held in the enclosing ApplicationEnumDocument as rows of an
 * AppTable, with a ButtonBarPanel for that table laid out beneath it. The constructor builds the
 * layout once; loadFromModel then points AdminManager at the current server's node and registers
 * this panel with the document's details document, so onAppsChanged repaints when the app list
 * changes. refresh(true) reloads the table rows from the document's results Vector.
 * launchSelectedApp maps the selected row back into that same Vector to find the application, then
 * selects its console node and navigates to it.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.hostedapps;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.CommAppSAL.CommApp;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;
import com.pelvaro.ima.Ext.Framework.panels.ContainerPanel;
import com.pelvaro.ima.Ext.Framework.panels.DocumentPanel;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApplication;
import com.pelvaro.ima.Ext.Widgets.table.AppTable;
import com.pelvaro.ima.Ext.Widgets.table.ButtonBarPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationEnumDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.HostedAppsListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class HostedAppsPanel extends DocumentPanel
implements MouseListener, HostedAppsListener
{
    /**
     * Builds the panel.
     */
    public HostedAppsPanel()
    {
        // Any exception from buildUi is only printed, so construction still completes and the
        // panel is marked ready even if the layout is incomplete.
        try
        {
            buildUi();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        setReady(true);
    }


    public void loadFromModel()
    {
        super.loadFromModel();

        // The context is set from the current server's node before this panel starts listening for
        // app changes.
        AdminManager.setContext(AdminManager.lookup(CommApp.getCurrentServer()));
        ((ApplicationEnumDocument)getDocument()).getDetailsDoc().addListener(this);        
    }

 
    /**
      * @param refresh  true to force a refresh of the apps.  
     */
    public void refresh(boolean refresh)
    {
        // A false argument leaves the current rows untouched.
        if (refresh) {
            // Rows are cleared before the new results are set, so a refresh never leaves stale
            // rows behind.
            appTable.clearRows();
            Vector results = ((ApplicationEnumDocument)getDocument()).getResults();
            appTable.setRows(results);    
        }
    }


    /**
     * This panel never blocks moving on, whatever the argument.
     */
    public boolean canProceed(boolean ignoreState)
    {
        return true;
    }

    /**
     * Opens the console node of the selected application.
     */
    private void launchSelectedApp()
    {
        // With nothing selected the call does nothing.
        if (!appTable.getSelectionModel().isSelectionEmpty())
        {
            // The selected row index is used directly as an index into the document's results
            // Vector, so this relies on the table rows staying in the same order as that Vector.
            NodeInfo appInfo = AdminManager.lookup(
                ((PublishedApplication)((ApplicationEnumDocument)getDocument()).getResults().elementAt(
                    appTable.getSelectedRow())).getId());

            AdminManager.select(appInfo);
            ConsoleTools.getNavigator().navigate(appInfo, 1);
        }
    }

    /**
     * Gives the table the focus.
     */

    public void requestInitialFocus()
    {
        appTable.requestFocus();
    }

    /**
     * Unused required mouse events
     */

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e)
    {
        // In buildUi this panel is added as a mouse listener only to the vertical scroll bar, and
        // the source check keeps other sources from causing a repaint.
        if (e.getSource() instanceof JScrollBar)
        {
            // Force a repaint of the scroll pane after the scroll bar is released.
            tableScroll.repaint();
        }
    }

    /**
     * Repaints when the apps list in the Document was changed
     */

    public void onAppsChanged(Vector v)
    {
        repaint();
    }

    private void buildUi() throws Exception
    {
        GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);

        // The row class is loaded once and kept in the static cachedClass, so later panels reuse
        // it instead of calling loadClass again.
        appTable = new AppTable(cachedClass == null ? 
            (cachedClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.n")) : cachedClass);

        tableScroll = new com.pelvaro.ima.Ext.Widgets.table.TableScrollPane(appTable);
        tableScroll.getViewport().setOpaque(true);
        tableScroll.getViewport().setBackground(appTable.getBackground());

        listPanel = new ContainerPanel();
        listPanel.setLayout(new BorderLayout());
        listPanel.add(tableScroll, BorderLayout.CENTER);
        listPanel.setBackground(appTable.getBackground());

        /* Add the list panel (holding the scroll pane & table) to the Grid Bag */
        GridBagConstraints constraints = new GridBagConstraints();
        // REMAINDER ends the row after the list panel, so the button bar goes on the next row. The
        // weights of 1.0 give the list panel all the extra space in both directions.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        gridBag.setConstraints(listPanel, constraints);
        add(listPanel);


        tableScroll.getVerticalScrollBar().addMouseListener(this);

        /* Add the Button Bar Panel to the Grid Bag */
        ButtonBarPanel buttonBarPanel = new ButtonBarPanel(appTable);
        GridBagConstraints buttonBarConstraints = new GridBagConstraints();
        // The button bar fills only horizontally and has no vertical weight, so it keeps its
        // preferred height with a 5-pixel margin on every side.
        buttonBarConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonBarConstraints.weightx = 1.0;
        buttonBarConstraints.insets = new Insets(5,5,5,5);
        gridBag.setConstraints(buttonBarPanel, buttonBarConstraints);
        add(buttonBarPanel);

        /* Listens to mouse events on the table. */
        appTable.addMouseListener(new AppTableMouseListener(this));
    }

    public String toString()
    {
        return "MFPubApp:HostedApps";
    }

    public String getHelpTopic()
    {
        return "jatServerSelPubAppTab";
    }

    /**
     * The checked ClassNotFoundException is turned into a NoClassDefFoundError. That is an Error,
     * not an Exception, so it escapes the constructor's catch block.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }

        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private GridBagLayout gridLayout = new GridBagLayout();
    protected ContainerPanel listPanel = new ContainerPanel();
    private JPanel topPanel = new JPanel();
    private JPanel footerPanel = new JPanel();
    private GridBagLayout footerLayout = new GridBagLayout();
    private JLabel titleLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private AppTable appTable;
    private JScrollPane tableScroll;
    private JPanel wrapperPanel = new JPanel();
    /**
     * Shared by all instances of the panel. It is null until the first buildUi call fills it.
     */
    static Class cachedClass;
}
