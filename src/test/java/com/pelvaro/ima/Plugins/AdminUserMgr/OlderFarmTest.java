package com.pelvaro.ima.Plugins.AdminUserMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdminService;
import standin.Farm;

/**
 * The administrators of an older farm, whose server service offers features up to 4 and so reports
 * no release levels: the plug-in's earlier forms, a wizard of two pages and Properties of one page.
 */
public class OlderFarmTest {

    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        farm.getRoot().values.put("feature 8", "4"); // the server service of an older release
        h.logOn();
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
    }

    @Test
    public void newAdministratorWizardOfTwoPages() {
        select(Farm.ADMINS);
        h.menu("Actions", "New", "CitrixAdminNew");
        Window wizard = waitForWindowWithText("WelcomeToWizard");
        waitFor("domains listed", () -> onEdt(() -> find(wizard, JComboBox.class, null).getItemCount() > 1));
        onEdt(() -> {
            find(wizard, JComboBox.class, null).setSelectedItem(find(wizard, JComboBox.class, null).getItemAt(1));
            find(wizard, AbstractButton.class, "ShowUsers").doClick();
            return null;
        });
        waitFor("bob listed", () -> onEdt(() -> bob(wizard) != null));
        onEdt(() -> {
            bob(wizard).setSelectedValue(bob(wizard).getModel().getElementAt(index(bob(wizard))), false);
            find(wizard, AbstractButton.class, "Add").doClick();
            return null;
        });
        press(wizard, "Next");
        press(wizard, "FullAdmin");
        press(wizard, "Finish");
        waitFor("bob added", () -> farm.findAdmin("CORP\\bob", -1) != null);
        assertEquals("full", farm.findAdmin("CORP\\bob", -1).privileges);
        farm.removeAdmin(farm.findAdmin("CORP\\bob", -1));
        AdminService.folderChanged(h.server, Farm.ADMINS);
    }

    @Test
    public void propertiesOfOnePage() {
        Farm.Admin alice = farm.findAdmin("CORP\\alice", -1);
        select(Farm.ADMINS + "/CORP\\alice");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("CORP\\alice Configuration");
        assertEquals(asList("UserInfo"), pages(properties));
        waitFor("view only shown", () -> onEdt(() -> find(properties, AbstractButton.class, "ViewOnly").isSelected()));
        press(properties, "FullAdmin");
        click(properties, "OK");
        waitFor("alice saved", () -> "full".equals(alice.privileges));
        alice.privileges = "view";
    }

    private static JList<?> bob(Window w) {
        for (JList<?> list : findAll(w, JList.class)) if (list.isShowing() && index(list) >= 0) return list;
        return null;
    }

    private static int index(JList<?> list) {
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (String.valueOf(list.getModel().getElementAt(i)).endsWith("(CORP\\bob)")) return i;
        return -1;
    }

    private static void press(Window w, String text) {
        waitFor("button " + text, () -> {
            AbstractButton b = find(w, AbstractButton.class, text);
            return b != null && b.isShowing() && b.isEnabled();
        });
        click(w, text);
    }

    /** Opens the folders on the way and selects the node (labels below the farm root). */
    private static void select(String path) {
        String part = null;
        for (String name : path.split("/")) {
            String p = part = part == null ? name : part + "/" + name;
            waitFor("tree row " + p, () -> row(p) != null);
            onEdt(() -> {
                tree.expandPath(row(p));
                return null;
            });
        }
        onEdt(() -> {
            tree.setSelectionPath(row(path));
            return null;
        });
        waitFor(path + " selected", () -> ImaContext.getService().getCurrentObject() == row(path).getLastPathComponent());
    }

    private static TreePath row(String path) {
        for (int r = 0; r < tree.getRowCount(); r++) {
            TreePath p = tree.getPathForRow(r);
            StringBuilder s = new StringBuilder();
            for (int i = 1; i < p.getPathCount(); i++)
                s.append(i > 1 ? "/" : "").append(((ResourceTreeNode) p.getPathComponent(i)).getLabel());
            if (path.equals(s.toString())) return p;
        }
        return null;
    }
}
