package com.pelvaro.ima.Plugins.IMSMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.util.List;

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
        waitFor("its children", () -> children("Installation Management").size() >= 2);
        System.out.println("CHILDREN " + children("Installation Management"));
        waitFor("the farm's packages", () -> ResourceStrings.getCache().getPackages().size() == 3);
        select("Installation Management/" + "Packages");
        try { Thread.sleep(3000); } catch (InterruptedException e) { }
        System.out.println("CHILDREN2 " + children("Installation Management/" + "Packages"));
        select("Installation Management/ServerGroups");
        try { Thread.sleep(2000); } catch (InterruptedException e) { }
        System.out.println("GROUPS " + children("Installation Management/ServerGroups"));
        System.out.println("FOLDERS " + ResourceStrings.getCache().getFolders());
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode pr = ResourceStrings.getPlugin().getPackagesRootObject();
        System.out.println("ROOT " + pr + " all=" + (pr == null ? -1 : pr.countChildren(false)) + " level=" + IMSMgrPlugin.getSharedLevel() + " mid=" + ResourceStrings.getPlugin().isAtLeastMid());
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
