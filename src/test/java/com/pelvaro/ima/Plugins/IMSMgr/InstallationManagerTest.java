package com.pelvaro.ima.Plugins.IMSMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Farm;

/**
 * The installation manager plug-in (012 with 013's data layer), worked as a user does against the
 * stand-in farm's installation service.
 */
public class InstallationManagerTest {

    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    @BeforeClass
    public static void logOn() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        farm = h.server.getFarm();
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
    }

    @Test
    public void nodeShowsSummaryPackagesAndServerGroups() {
        select("Installation Management");
        waitFor("its children", () -> children("Installation Management").containsAll(asList("Summary", "Packages", "ServerGroups")));
        waitForData();
        select("Installation Management/Summary");
        waitFor("all applications", () -> rows("AllApplications").containsAll(asList("Word", "Document Reader")));
        tab("AllJobs");
        waitFor("all jobs", () -> rows("AllJobs").contains("Install Reader"));
        select("Installation Management/Packages");
        waitFor("the folders and packages", () -> children("Installation Management/Packages").equals(asList("Office", "Reader")));
        select("Installation Management/Packages/Office");
        waitFor("the folder's packages", () -> children("Installation Management/Packages/Office").equals(asList("Office 2003", "Office Update")));
        select("Installation Management/ServerGroups");
        waitFor("the farm's server groups", () -> children("Installation Management/ServerGroups").equals(asList("Office Servers", "Web Servers")));
    }

    @Test
    public void packagesOnAServer() {
        waitForData();
        select("Servers/SRV01");
        tab("InstalledPackages");
        waitFor("the packages installed on SRV01", () -> rows("InstalledPackages").equals(asList("Office 2003", "Reader")));
    }

    /** Waits until the plug-in holds the farm's packages, as a user waits for the console. */
    private static void waitForData() {
        select("Installation Management");
        waitFor("the farm's packages", () -> ResourceStrings.getCache().getPackages().size() == 3
                && ResourceStrings.getCache().getJobs().size() == 1);
    }

    /** Shows the details tab of that name. */
    private static void tab(String name) {
        waitFor("tab " + name, () -> onEdt(() -> {
            for (JTabbedPane tabs : findAll(h.frame(), JTabbedPane.class))
                if (tabs.isShowing() && tabs.indexOfTab(name) >= 0) {
                    tabs.setSelectedIndex(tabs.indexOfTab(name));
                    return true;
                }
            return false;
        }));
    }

    /** The first column of the table showing in the details tab of that name. */
    private static List<String> rows(String name) {
        return onEdt(() -> {
            for (JTabbedPane tabs : findAll(h.frame(), JTabbedPane.class)) {
                int index = tabs.indexOfTab(name);
                if (tabs.isShowing() && index >= 0 && tabs.getSelectedIndex() == index)
                    for (SortableTable table : findAll((Container) tabs.getComponentAt(index), SortableTable.class)) {
                        List<String> names = new ArrayList<String>();
                        for (int row = 0; row < table.getRowCount(); row++)
                            names.add(String.valueOf(table.getValueAt(row, 0)));
                        return names;
                    }
            }
            return new ArrayList<String>();
        });
    }

    /** Opens the tree down to the node and selects it, as clicks in the tree do. */
    private static void select(String path) {
        String part = null;
        for (String name : path.split("/")) {
            String p = part = part == null ? name : part + "/" + name;
            waitFor("tree row " + p, () -> row(p) != null);
            onEdt(() -> { tree.expandPath(row(p)); return null; });
        }
        onEdt(() -> { tree.setSelectionPath(row(path)); return null; });
        waitFor(path + " selected", () -> ImaContext.getService().getCurrentObject() == row(path).getLastPathComponent());
        onEdt(() -> { tree.requestFocus(); return null; });
        waitFor("focus in the tree", () -> tree.isFocusOwner() && AdminMgr.getSelectedObjects().length == 1
                && AdminMgr.getSelectedObjects()[0] == row(path).getLastPathComponent());
    }

    private static TreePath row(String path) {
        return ConsoleHarness.row(tree, path);
    }

    private static List<String> children(String path) {
        return ConsoleHarness.children(tree, path);
    }
}
