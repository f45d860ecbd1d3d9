/*
 * Works the console's administrator management through its Swing windows against a farm whose
 * records the tests also change and read directly. One console is started and logged on for the
 * whole class. Each test selects nodes of the farm tree, drives menus, dialogs and the open
 * folder's details or grid table, and then checks both the farm's Admin records and what the
 * console shows. Changes made straight to the farm reach the console only once
 * AdminService.folderChanged announces them. Because the console and farm are shared, tests that
 * add administrators take them away again at their end. The UI is read on the event thread through
 * onEdt, and waitFor polls until it has caught up.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.AdminUserMgr.AdminSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;
import com.pelvaro.ima.Plugins.AdminMgr.ItemGridTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdminService;
import standin.Farm;

/**
 * The farm's administrators (AdminUserMgr), worked as a user does against the stand-in farm: the
 * "Administrators" folder of the farm tree, its Actions, the new-administrator wizard, the
 * administrators' Properties, the Permissions of a folder and Remove server of a server.
 */
public class AdministratorsTest {

    /**
     * The single console for every test; its server holds the farm, and its frame holds the menus
     * and toolbar that the helpers search.
     */
    private static ConsoleHarness h;
    /**
     * The farm the console reads. Tests edit its Admin records directly, playing another console,
     * and read them back to see what the UI saved.
     */
    private static Farm farm;
    /**
     * The farm tree of the main frame, looked up once after logon; open() selects its nodes, and
     * row lookups read it.
     */
    private static AdminTree tree;

    @BeforeClass
    public static void start() throws Exception {
        // The farm is taken from the server before logon; the tree is taken after h.logOn(), once
        // the console's main window holds it.
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
        tree = farmTree();
    }

    @Test
    public void administratorsAreListedWithPrivilegeAndStatus() {
        // The folder is opened before carol is added, so added() waits for her row under the
        // expanded folder.
        open("Administrators");
        Farm.Admin carol = added("LAB\\carol", "custom");
        detailsView();
        // The details rows are rebuilt after the folder change, so carol's row is polled for. The
        // two initial administrators are asserted only once it shows, by which time the list has
        // been read again.
        waitFor("details", () -> details().contains("LAB\\carol | Custom | Enabled2"));
        assertTrue(details().toString(), details().containsAll(asList("CORP\\admin | Full Admin | Enabled2",
                "CORP\\alice | View Only | Enabled2")));
        removed(carol);
    }

    @Test
    public void builtInAccountShowsAsLocalAdministrator() {
        // An account in the built-in domain is listed under the text LocalAdmin rather than its
        // account name, and that text is what the waits poll for.
        Farm.Admin builtIn = farm.addAdmin(DomainNode.BUILTIN_DOMAIN + "\\Administrators", "full");
        // A record added straight to the farm is not seen until the folder change is announced;
        // the same holds for the removal below.
        AdminService.folderChanged(h.server, Farm.ADMINS);
        open("Administrators");
        waitFor("local administrators shown", () -> members().contains("LocalAdmin"));
        farm.removeAdmin(builtIn);
        AdminService.folderChanged(h.server, Farm.ADMINS);
        // The test ends only once the entry has left the list, so later tests start from the
        // initial members.
        waitFor("gone", () -> !members().contains("LocalAdmin"));
    }

    @Test
    public void newAdministratorWizard() {
        open("Administrators");
        h.menu("Actions", "New", "CitrixAdminNew");
        Window wizard = waitForWindowWithText("WelcomeToWizard");
        // the account typed: a name the farm does not know is refused, naming it, and then mended
        press(wizard, "TypeName");
        // Typing a name opens a separate Check Names window; its first editable field takes the
        // account.
        Window names = waitForWindowWithText("Check Names");
        type(names, 0, "CORP\\nobody");
        click(names, "OK");
        // The refusal names the rejected account; after OK the Check Names window stays open for
        // the corrected name.
        click(waitForWindowWithText("The name CORP\\nobody can not be used."), "OK");
        type(names, 0, "CORP\\bob");
        click(names, "OK");
        // Next becomes enabled only once a name has been accepted.
        waitFor("Next enabled", () -> find(wizard, AbstractButton.class, "Next").isEnabled());
        press(wizard, "Next");
        // The alert page is recognised by its Email label. type() addresses fields by their order
        // among the shown editable fields, so 0 is the email and 1 the phone number.
        waitFor("alert page", () -> shown(wizard).contains("Email"));
        type(wizard, 0, "bob@corp.example");
        type(wizard, 1, "555 0100");
        // gateway() first waits for the combo to list both gateways, so selecting by name cannot
        // miss an item that has not loaded yet.
        gateway(wizard, "Provider Two");
        press(wizard, "Next");
        press(wizard, "FullAdmin");
        press(wizard, "Finish");
        // The wizard saves after Finish without blocking this thread, so the farm is polled before
        // the record is read.
        waitFor("bob added", () -> farm.findAdmin("CORP\\bob", -1) != null);
        Farm.Admin bob = farm.findAdmin("CORP\\bob", -1);
        assertEquals("full", bob.privileges);
        // The alerts array holds the email, phone number and gateway, in that order.
        assertEquals(asList("bob@corp.example", "555 0100", "Provider Two"), asList(bob.alerts));
        waitFor("bob in the tree", () -> row("Administrators/CORP\\bob") != null);
        // Cleans up directly on the farm and announces it, so bob does not stay for later tests.
        farm.removeAdmin(bob);
        AdminService.folderChanged(h.server, Farm.ADMINS);
    }

    @Test
    public void deleteOneOrSeveralAdministrators() {
        Farm.Admin bob = added("CORP\\bob", "full");
        open("Administrators/CORP\\bob");
        h.menu("Actions", "CitrixAdminSub", "Delete");
        // With one administrator selected, the question names the account.
        click(waitForWindowWithText("Delete the administrator CORP\\bob?"), "Yes");
        waitFor("bob deleted", () -> farm.findAdmin("CORP\\bob", -1) == null && row("Administrators/CORP\\bob") == null);
        // The removed record is checked by identity, not only by its account name.
        assertFalse(farm.getAdmins().contains(bob));

        // New records with the same accounts are added for the multi-select half of the test.
        added("CORP\\bob", "view");
        added("LAB\\carol", "view");
        open("Administrators");
        waitFor("both listed", () -> members().containsAll(asList("CORP\\bob", "LAB\\carol")));
        clickMember("CORP\\bob", 0, 1);
        // The Ctrl-click adds carol to bob's selection, so Delete acts on both.
        clickMember("LAB\\carol", InputEvent.CTRL_DOWN_MASK, 1);
        h.menu("Actions", "CitrixAdminSub", "Delete");
        // With two selected, the question counts them instead of naming them.
        click(waitForWindowWithText("Delete the 2 selected administrators?"), "Yes");
        waitFor("both deleted", () -> farm.findAdmin("CORP\\bob", -1) == null && farm.findAdmin("LAB\\carol", -1) == null
                && !members().contains("CORP\\bob") && !members().contains("LAB\\carol"));
        // The initial administrators survive the delete of the other two.
        assertTrue(members().containsAll(asList("CORP\\admin", "CORP\\alice")));
    }

    @Test
    public void deletingAnAdministratorAlreadyGoneSaysSo() {
        Farm.Admin bob = added("CORP\\bob", "full");
        open("Administrators/CORP\\bob");
        farm.removeAdmin(bob); // another console deletes it; this one is not told
        h.menu("Actions", "CitrixAdminSub", "Delete");
        // The console still asks its usual question. Deleting then finds the account gone in the
        // farm and reports it with the UserNotExist message.
        click(waitForWindowWithText("DeleteConfirm"), "Yes");
        click(waitForWindowWithText("UserNotExist"), "OK");
        // The folder change is announced only after the error, so that the stale row is what gets
        // cleared.
        AdminService.folderChanged(h.server, Farm.ADMINS);
        waitFor("bob gone", () -> row("Administrators/CORP\\bob") == null);
    }

    @Test
    public void disableAndEnable() {
        // alice is one of the initial administrators, so she is enabled again at the end for the
        // tests that follow.
        Farm.Admin alice = farm.findAdmin("CORP\\alice", -1);
        open("Administrators/CORP\\alice");
        h.menu("Actions", "CitrixAdminSub", "Disable");
        waitFor("alice disabled", () -> !alice.enabled);
        // The folder is opened so that the details show alice's status column.
        open("Administrators");
        detailsView();
        waitFor("shown disabled", () -> details().contains("CORP\\alice | View Only | Disabled2"));
        open("Administrators/CORP\\alice");
        h.menu("Actions", "CitrixAdminSub", "Enable");
        waitFor("alice enabled", () -> alice.enabled);
        // Enabling must leave the privilege level as it was, view for alice.
        assertEquals("view", alice.privileges);
    }

    @Test
    public void aRowsMenuActsOnItsAdministrator() {
        Farm.Admin bob = added("CORP\\bob", "full"), carol = added("LAB\\carol", "view");
        open(Farm.ADMINS);
        detailsView();
        waitFor("their rows", () -> details().containsAll(asList("CORP\\bob | Full Admin | Enabled2", "LAB\\carol | View Only | Enabled2")));
        // bob's row is selected first, so the check below shows that the right-clicked row, not
        // the selection, decides what Disable acts on.
        clickMember("CORP\\bob", 0, 1);
        // members() lists the details' first column in row order, so indexOf gives the row to
        // right-click.
        clickItem(rightClick(table(), members().indexOf("LAB\\carol")), "Disable");
        waitFor("carol disabled", () -> details().contains("LAB\\carol | View Only | Disabled2"));
        // Disabling carol must leave the selected bob enabled.
        assertTrue(bob.enabled);
        // no row highlighted: bob's row offers Disable, and its Delete deletes bob
        waitFor("the console idle", () -> !ImaContext.getService().isWaiting());
        // A Ctrl-click on carol, the only highlighted row, deselects her and leaves no row
        // selected.
        clickMember("LAB\\carol", InputEvent.CTRL_DOWN_MASK, 1);
        waitFor("no row highlighted", () -> table().getSelectedRowCount() == 0);
        JPopupMenu menu = rightClick(table(), members().indexOf("CORP\\bob"));
        // popupItem looks in the open popup; Disable is offered because bob is enabled.
        assertNotNull(onEdt(() -> popupItem("Disable")));
        clickItem(menu, "Delete");
        click(waitForWindowWithText("DeleteConfirm"), "Yes");
        waitFor("bob deleted", () -> farm.findAdmin("CORP\\bob", -1) == null && !members().contains("CORP\\bob"));
        // bob's delete must leave carol's record in the farm.
        assertTrue(farm.getAdmins().contains(carol));
        removed(carol);
    }

    @Test
    public void aCellsMenuInTheDefaultViewActsOnItsAdministrator() {
        Farm.Admin bob = added("CORP\\bob", "full"), carol = added("LAB\\carol", "view");
        open(Farm.ADMINS);
        // Switches to the list view, then leaves the folder and opens it again, so it is shown in
        // the grid (ItemGridTable) that the wait checks for.
        view("VIEW_LIST");
        open("Servers");
        open(Farm.ADMINS);
        // cells() reads every cell, because the grid lays the members out across columns rather
        // than one per row.
        waitFor("their cells", () -> table() instanceof ItemGridTable && cells().containsAll(asList("CORP\\bob", "LAB\\carol")));
        // the first right-click after the folder opens, with the focus in the tree where it was opened
        waitFor("the focus in the tree", () -> focus(tree));
        // rightClickMember clicks the cell's point with the right button and returns once the
        // popup offers Properties.
        clickItem(rightClickMember("LAB\\carol"), "Disable");
        waitFor("carol disabled", () -> !carol.enabled);
        // and after her Properties window, the focus gone back to the tree
        clickItem(rightClickMember("LAB\\carol"), "Properties");
        Window properties = waitForWindowWithText("LAB\\carol Configuration");
        click(properties, "Cancel");
        // Both the closed window and an idle console are waited for before the focus check, so the
        // next right-click meets the same state as the first.
        waitFor("properties closed, the console idle", () -> !properties.isShowing() && !ImaContext.getService().isWaiting());
        waitFor("the focus in the tree", () -> focus(tree));
        JPopupMenu menu = rightClickMember("LAB\\carol");
        JMenuItem disable = onEdt(() -> popupItem("Disable"));
        // carol is disabled at this point, so Disable must be listed but greyed, and Enable is the
        // item clicked.
        assertTrue("Disable shown, greyed for carol", disable != null && !disable.isEnabled());
        clickItem(menu, "Enable");
        waitFor("carol enabled", () -> carol.enabled);
        assertTrue(bob.enabled);
        removed(bob);
        removed(carol);
    }

    @Test
    public void aRowsMenuAfterADeleteInTheDetails() {
        Farm.Admin bob = added("CORP\\bob", "full");
        added("LAB\\carol", "view");
        open(Farm.ADMINS);
        detailsView();
        waitFor("their rows", () -> details().containsAll(asList("CORP\\bob | Full Admin | Enabled2", "LAB\\carol | View Only | Enabled2")));
        // The listener sets the flag whenever the plug-in's permission map fires, which the test
        // takes as the list having been read again.
        AtomicBoolean reloaded = new AtomicBoolean();
        onEdt(() -> {
            ((AdminUserMgrPlugin) ImaContext.getPlugin((short) 0x400D)).getPermissionMap().addListener(e -> reloaded.set(true));
            return null;
        });
        clickMember("LAB\\carol", 0, 1);
        clickItem(rightClick(table(), members().indexOf("LAB\\carol")), "Delete");
        Window confirm = waitForWindowWithText("DeleteConfirm");
        // Reset just before Yes, so only a reload after the delete counts and not one from the
        // earlier additions.
        reloaded.set(false);
        click(confirm, "Yes");
        waitFor("carol's row gone, the list read again", () -> reloaded.get() && !members().contains("LAB\\carol"));
        // After the delete, at most one row may remain selected.
        assertTrue(onEdt(() -> table().getSelectedRowCount() <= 1));
        // A later right-click on bob's row must still offer an enabled Properties.
        assertTrue(enabledItems(rightClick(table(), members().indexOf("CORP\\bob"))).contains("Properties"));
        removed(bob);
    }

    @Test
    public void propertiesAreSavedAndReadBack() {
        Farm.Admin carol = added("LAB\\carol", "view");
        open("Administrators/LAB\\carol");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("LAB\\carol Configuration");
        // The alert page shows first, which is why its Email label is waited for before typing.
        waitFor("pages", () -> pages(properties).containsAll(asList("AlertDetailsTitle", "PrivilegeType", "Permissions")));
        waitFor("alert page", () -> shown(properties).contains("Email"));
        type(properties, 0, "carol@lab.example");
        showPage(properties, "PrivilegeType");
        // press() waits until the FullAdmin choice is shown and enabled before clicking it.
        press(properties, "FullAdmin");
        click(properties, "OK");
        // alerts[0] is the email, in the order the wizard test also checks.
        waitFor("carol saved", () -> "full".equals(carol.privileges) && "carol@lab.example".equals(carol.alerts[0]));

        carol.alerts[1] = "555 0199"; // changed elsewhere; the pages read the farm's values
        // The gateway is changed directly in the farm as well, so the reopened pages must show
        // values they did not save themselves.
        carol.alerts[2] = "Provider Two";
        h.menu("Actions", "Properties");
        Window again = waitForWindowWithText("LAB\\carol Configuration");
        // The email and phone number come from the shown text fields; the gateway is read from the
        // showing combo on the event thread.
        waitFor("values read back", () -> shown(again).contains("carol@lab.example") && shown(again).contains("555 0199")
                && onEdt(() -> "Provider Two".equals(combo(again).getSelectedItem())));
        showPage(again, "PrivilegeType");
        // The privilege page shows the saved level as the selected FullAdmin choice.
        waitFor("full selected", () -> onEdt(() -> find(again, AbstractButton.class, "FullAdmin").isSelected()));
        click(again, "Cancel");
        removed(carol);
    }

    @Test
    public void folderPermissionsOfACustomAdministrator() {
        open(Farm.ADMINS);
        Farm.Admin carol = added("LAB\\carol", "custom");
        // uid() builds the key the farm uses for a node: 25 in the middle 16 bits and the node's
        // id in the low 32. grants is keyed by this long.
        long servers = uid(farm.findNode("Servers"));
        // The ids list is the administrator's overall tasks, and grants holds the task ids per
        // folder. Both are set before the console first reads carol.
        carol.ids.addAll(asList(81, 82));
        carol.grants.put(servers, new ArrayList<>(asList(81, 82)));
        detailsView();
        // Only the account and status are matched, leaving the privilege column of a custom
        // administrator unchecked.
        waitFor("carol known", () -> details().stream().anyMatch(r -> r.startsWith("LAB\\carol") && r.endsWith("Enabled2")));

        // grant one more task on the folder
        open("Servers");
        h.menu("Actions", "PermissionsHK");
        Window dialog = waitForWindowWithText("ChangeType");
        // selectAdmin waits for the row, then selects it by index, as a click would.
        selectAdmin(dialog, "LAB\\carol");
        // checked() lists the ticked rows in tree order, so the comparison fixes the order as well
        // as the names.
        waitFor("carol's tasks checked", () -> checked(dialog).equals(asList("Server_Management", "View_Server_Info", "Edit_SNMP")));
        // toggle() clicks near the row's left edge, where the check box sits.
        toggle(dialog, "Remove_Server");
        click(dialog, "OK");
        // The new task id is appended to the folder's grant list; the overall ids gain it as well.
        waitFor("granted", () -> asList(81, 82, 84).equals(carol.grants.get(servers)));
        assertTrue(carol.ids.toString(), carol.ids.containsAll(asList(81, 82, 84)));

        // take the folder's permissions away again
        h.menu("Actions", "PermissionsHK");
        Window again = waitForWindowWithText("ChangeType");
        selectAdmin(again, "LAB\\carol");
        // Remove becomes enabled only once an administrator row is selected.
        waitFor("Remove enabled", () -> onEdt(() -> find(again, AbstractButton.class, "Remove").isEnabled()));
        click(again, "Remove");
        // The removal asks how to proceed, and the first option is the one taken.
        click(waitForWindowWithText("RemoveOption1"), "RemoveOption1");
        waitFor("carol off the list", () -> !admins(again).contains("LAB\\carol"));
        click(again, "OK");
        // Revoking drops the folder's key from grants entirely rather than leaving an empty list.
        waitFor("revoked", () -> !carol.grants.containsKey(servers));
        removed(carol);
    }

    @Test
    public void folderPermissionsAddedPropagatedAndRetyped() {
        open(Farm.ADMINS);
        Farm.Admin carol = added("LAB\\carol", "custom"), dave = added("LAB\\dave", "custom");
        long servers = uid(farm.findNode("Servers")), web = uid(farm.findNode("Servers/Web"));
        // dave holds one task, on Servers only, so the propagation below has a second custom
        // administrator to copy.
        dave.ids.add(82);
        dave.grants.put(servers, new ArrayList<>(asList(82)));
        detailsView();
        // Exactly two enabled rows from the LAB domain means that both carol and dave are shown.
        waitFor("carol and dave known", () -> details().stream().filter(r -> r.startsWith("LAB\\") && r.endsWith("Enabled2")).count() == 2);

        // Add: carol holds no task on the folder yet; added, she is given one
        open("Servers");
        h.menu("Actions", "PermissionsHK");
        Window dialog = waitForWindowWithText("ChangeType");
        // The initial administrator's row shows that the list has loaded, so carol's absence is
        // then meaningful.
        waitFor("the folder's administrators", () -> admins(dialog).contains("CORP\\admin"));
        assertFalse(admins(dialog).contains("LAB\\carol"));
        click(dialog, "Add");
        Window add = waitForWindowWithText("AddAdministratorsInstruct");
        // The Add dialog's only list is searched by text, and carol's row is selected in it.
        onEdt(() -> {
            JList<?> list = find(add, JList.class, null);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if ("LAB\\carol".equals(String.valueOf(list.getModel().getElementAt(i)))) list.setSelectedIndex(i);
            return null;
        });
        click(add, "OK");
        // After Add, carol is listed but ticked on nothing; one task is ticked so she holds a
        // grant.
        selectAdmin(dialog, "LAB\\carol");
        toggle(dialog, "View_Server_Info");
        click(dialog, "OK");
        waitFor("granted on Servers", () -> asList(81).equals(carol.grants.get(servers)));
        // Nothing has reached the sub-folder yet.
        assertNull(carol.grants.get(web));

        // Propagate All: every custom administrator's tasks go to the sub-folders, carol's and dave's
        Window all = permissionsOf("LAB\\carol");
        click(all, "PropageteAllToSubFolders");
        click(waitForWindowWithText("PropagateWarning"), "OK");
        click(all, "OK");
        // Propagating all copies every custom administrator's tasks to the sub-folder, so dave's
        // grant arrives although carol was the one selected.
        waitFor("granted on Servers/Web", () -> asList(81).equals(carol.grants.get(web)) && asList(82).equals(dave.grants.get(web)));

        // Propagate: the selected administrator's tasks, one more granted first
        Window one = permissionsOf("LAB\\carol");
        // The extra task is ticked in the dialog and then propagated for carol alone.
        toggle(one, "Remove_Server");
        click(one, "PropageteToSubFolders");
        click(waitForWindowWithText("PropagateWarningForSelectedAdmin"), "OK");
        click(one, "OK");
        // The sub-folder gets both of carol's tasks, and Servers keeps them in the same order.
        waitFor("both on Servers/Web", () -> asList(81, 84).equals(carol.grants.get(web)));
        assertEquals(asList(81, 84), carol.grants.get(servers));

        // Change type: carol made a full administrator from the folder's permissions
        Window type = permissionsOf("LAB\\carol");
        click(type, "ChangeType");
        Window privileges = waitForWindowWithText("PrivilegeType");
        click(privileges, "FullAdmin");
        click(privileges, "OK");
        // Column 1 of the permissions table shows the privilege; the row is found through
        // admins().
        waitFor("carol shown as full", () -> onEdt(() -> {
            JTable t = find(type, JTable.class, null);
            return "FullAdmin".equals(String.valueOf(t.getValueAt(admins(type).indexOf("LAB\\carol"), 1)));
        }));
        click(type, "OK");
        // The farm gains the new privilege level only once OK saves the dialog.
        waitFor("carol full", () -> "full".equals(carol.privileges));
        removed(carol);
        removed(dave);
    }

    /** Actions > Permissions of the selected folder, with the administrator selected and its tasks shown. */
    private static Window permissionsOf(String admin) {
        // Opens the dialog and selects the administrator. The non-empty wait means this suits only
        // an administrator who already holds a task on the folder.
        h.menu("Actions", "PermissionsHK");
        Window dialog = waitForWindowWithText("ChangeType");
        selectAdmin(dialog, admin);
        waitFor(admin + "'s tasks", () -> !checked(dialog).isEmpty());
        return dialog;
    }

    @Test
    public void removeServerAsksFirst() {
        open("Servers/SRV02");
        h.menu("Actions", "ServerSub", "RemoveServer");
        // No leaves the farm unchanged, and the menu is opened again for the real removal.
        click(waitForWindowWithText("RemoveServer_Confirmation"), "No");
        h.menu("Actions", "ServerSub", "RemoveServer");
        click(waitForWindowWithText("RemoveServer_Confirmation"), "Yes");
        waitFor("SRV02 removed", () -> farm.findNode("Servers/SRV02") == null && row("Servers/SRV02") == null);
        // Only the chosen server goes; its sibling stays in the farm.
        assertNotNull(farm.findNode("Servers/SRV01"));
    }

    @Test
    public void newCustomAdministratorWithTheTasksOfAFolder() {
        open(Farm.ADMINS);
        h.menu("Actions", "New", "CitrixAdminNew");
        Window wizard = waitForWindowWithText("WelcomeToWizard");
        // pickAccount selects the domain, shows its users, selects the display text and adds it,
        // then waits until Next is enabled.
        pickAccount(wizard, "LAB", "Carol Clark (LAB\\carol)");
        press(wizard, "Next");
        waitFor("alert page", () -> shown(wizard).contains("Email"));
        // The alert page is left empty.
        press(wizard, "Next");
        press(wizard, "Custom");
        press(wizard, "Next");
        waitFor("permissions page", () -> shown(wizard).contains("SelectTasks"));
        onEdt(() -> {
            // Folder rows show their node text; the trailing space keeps a name that merely begins
            // with Servers from matching, and the last match is selected.
            JTree folders = find(wizard, RestrictedTree.class, null);
            for (int r = 0; r < folders.getRowCount(); r++)
                if (folders.getPathForRow(r).getLastPathComponent().toString().contains("adminObject: Servers "))
                    folders.setSelectionRow(r);
            return null;
        });
        // A folder's tasks are listed only after the folder is selected, so the tree is polled.
        waitFor("the servers' tasks", () -> tasks(wizard).contains("View_Server_Info"));
        toggle(wizard, "View_Server_Info");
        press(wizard, "Finish");
        waitFor("carol added", () -> farm.findAdmin("LAB\\carol", -1) != null);
        Farm.Admin carol = farm.findAdmin("LAB\\carol", -1);
        assertEquals("custom", carol.privileges);
        // The grant sits under the uid of the Servers node.
        assertEquals(asList(81), carol.grants.get(uid(farm.findNode("Servers"))));
        // the tasks left ticked only: the Administrators folder's Allow_CMC_Logon and the Servers folder's
        assertEquals(carol.ids.toString(), new HashSet<>(asList(23, 81)), new HashSet<>(carol.ids));
        removed(carol);
    }

    @Test
    public void escapeOnTheAccountPickersButtonsCancelsTheWizard() {
        open(Farm.ADMINS);
        h.menu("Actions", "New", "CitrixAdminNew");
        Window wizard = waitForWindowWithText("WelcomeToWizard");
        pickAccount(wizard, "LAB", "Carol Clark (LAB\\carol)");
        // The Add button is looked up on the event thread, and the wait lets the focus settle on
        // it before the key is sent.
        AbstractButton add = onEdt(() -> find(wizard, AbstractButton.class, "Add"));
        waitFor("Add focused", () -> onEdt(() -> focus(add)));
        onEdt(() -> {
            // The Escape press goes to the Add button itself, with no modifiers and no key
            // character.
            key(add, KeyEvent.VK_ESCAPE, 0, KeyEvent.CHAR_UNDEFINED);
            return null;
        });
        waitFor("the wizard closed", () -> !wizard.isShowing());
    }

    @Test
    public void customTasksOfTheAdministratorsFolderReadBackAsSaved() {
        Farm.Admin carol = added("LAB\\carol", "custom");
        // carol's ids are set in the farm before her properties open, so the page shows what is
        // read from the farm.
        carol.ids.addAll(asList(21, 23, 24));
        open(Farm.ADMINS + "/LAB\\carol");
        Window properties = administratorsTasks("LAB\\carol");
        // The ticked tasks in tree order; comparing lists fixes the order too.
        assertEquals(asList("Admin_User_Management", "View_User_Management", "Allow_CMC_Logon", "Allow_WI_Logon"), checked(properties));
        toggle(properties, "View_User_Management");
        toggle(properties, "Allow_WI_Logon");
        click(properties, "OK");
        // After two tasks are unticked, exactly one id remains in the farm.
        waitFor("saved", () -> asList(23).equals(carol.ids));
        Window again = administratorsTasks("LAB\\carol");
        // Reopening shows the saved state rather than the edits the page last held.
        assertEquals(asList("Admin_User_Management", "Allow_CMC_Logon"), checked(again));
        click(again, "Cancel");
        removed(carol);
    }

    /** Actions > Properties of the selected administrator, on its Permissions page with the Administrators folder clicked. */
    private static Window administratorsTasks(String account) {
        // The folder is clicked with the mouse at the centre of its row bounds, and the page is
        // returned once that folder's tasks are listed.
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText(account + " Configuration");
        waitFor("pages", () -> pages(properties).contains("Permissions"));
        showPage(properties, "Permissions");
        waitFor("the Administrators folder", () -> folder(properties) != null);
        onEdt(() -> {
            JTree folders = find(properties, RestrictedTree.class, null);
            Rectangle b = folders.getPathBounds(folder(properties));
            mouseClick(folders, b.x + b.width / 2, b.y + b.height / 2, false);
            return null;
        });
        waitFor("its tasks", () -> tasks(properties).contains("Allow_WI_Logon"));
        return properties;
    }

    /** The Administrators folder's row in the folder tree of the window, or null. */
    private static javax.swing.tree.TreePath folder(Window w) {
        // Unlike the Servers lookup in the wizard test, this returns the first matching row.
        JTree folders = find(w, RestrictedTree.class, null);
        for (int r = 0; r < folders.getRowCount(); r++)
            if (folders.getPathForRow(r).getLastPathComponent().toString().contains("adminObject: Administrators "))
                return folders.getPathForRow(r);
        return null;
    }

    @Test
    public void permissionsAreForFoldersOnly() {
        open("Servers");
        assertTrue(actionEnabled("PermissionsHK"));
        open("Administrators/CORP\\alice");
        assertFalse(actionEnabled("PermissionsHK"));
        open("Applications");
        assertTrue(actionEnabled("PermissionsHK"));
    }

    // ---- helpers ----

    /** Whether the item of the Actions menu is enabled, as the user sees when opening it. */
    private static boolean actionEnabled(String text) {
        // The menu is opened first, so the item's enabled state is read as the user would see it.
        h.menu("Actions");
        Boolean shown = onEdt(() -> {
            Boolean enabled = null;
            for (MenuElement m : h.frame().getJMenuBar().getSubElements()) {
                // Each element of the menu bar is cast to JMenu, and only the Actions menu is
                // searched.
                if (!"Actions".equals(((JMenu) m).getText())) continue;
                for (Component c : ((JMenu) m).getMenuComponents())
                    if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) enabled = c.isEnabled();
            }
            // Closes the open menu, so the next menu action starts from a closed menu bar.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return enabled;
        });
        // null means no such item; without this check, unboxing it below would throw
        // NullPointerException.
        if (shown == null) throw new AssertionError("no " + text + " in the Actions menu");
        return shown;
    }

    /** The administrators listed in the Permissions dialog. */
    private static List<String> admins(Window dialog) {
        return onEdt(() -> {
            JTable t = find(dialog, JTable.class, null);
            List<String> names = new ArrayList<>();
            // Column 0 of the permissions table holds the account names.
            for (int r = 0; r < t.getRowCount(); r++) names.add(String.valueOf(t.getValueAt(r, 0)));
            return names;
        });
    }

    /** Selects the administrator in the Permissions dialog's list, as a click does. */
    private static void selectAdmin(Window dialog, String name) {
        waitFor(name + " listed", () -> admins(dialog).contains(name));
        onEdt(() -> {
            JTable t = find(dialog, JTable.class, null);
            int r = admins(dialog).indexOf(name);
            // A one-row interval replaces any earlier selection.
            t.setRowSelectionInterval(r, r);
            return null;
        });
    }

    /** The tasks checked in the window's task tree. */
    private static List<String> checked(Window dialog) {
        return onEdt(() -> {
            JTree tasks = find(dialog, TreeWidget.class, null);
            List<String> names = new ArrayList<>();
            // getRowCount counts only visible rows, so tasks under collapsed nodes are not seen.
            for (int r = 0; r < tasks.getRowCount(); r++) {
                Object node = tasks.getPathForRow(r).getLastPathComponent();
                // Every row's node is cast to CheckboxTreeNode, so the task tree must be built
                // only of them.
                if (((CheckboxTreeNode) node).getChecked()) names.add(node.toString());
            }
            return names;
        });
    }

    /** The tasks listed in the window's task tree. */
    private static List<String> tasks(Window w) {
        return onEdt(() -> {
            JTree tasks = find(w, TreeWidget.class, null);
            List<String> names = new ArrayList<>();
            // As in checked(), only visible rows are listed.
            for (int r = 0; r < tasks.getRowCount(); r++) names.add(tasks.getPathForRow(r).getLastPathComponent().toString());
            return names;
        });
    }

    /** Clicks the check box of the task in the window's task tree. */
    private static void toggle(Window dialog, String task) {
        onEdt(() -> {
            JTree tasks = find(dialog, TreeWidget.class, null);
            for (int r = 0; r < tasks.getRowCount(); r++) {
                if (!task.equals(tasks.getPathForRow(r).getLastPathComponent().toString())) continue;
                Rectangle b = tasks.getRowBounds(r);
                // The full press, release and click sequence of the left button is dispatched 3
                // pixels inside the row's top-left corner.
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    tasks.dispatchEvent(new MouseEvent(tasks, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            b.x + 3, b.y + 3, 1, false, MouseEvent.BUTTON1));
                }
                // Only the first row with the task's text is clicked.
                return null;
            }
            // Thrown from inside onEdt when no visible row matches.
            throw new AssertionError("no task " + task);
        });
    }

    /** Adds the administrator to the farm, as another console would, and waits for it in the tree. */
    private static Farm.Admin added(String account, String privileges) {
        Farm.Admin admin = farm.addAdmin(account, privileges);
        AdminService.folderChanged(h.server, Farm.ADMINS);
        // A member's row exists only under an expanded folder, so the wait also ends when the
        // Administrators folder is collapsed.
        waitFor(account + " in the tree", () -> row(Farm.ADMINS + "/" + account) != null || !tree.isExpanded(row(Farm.ADMINS)));
        return admin;
    }

    private static void removed(Farm.Admin admin) {
        // No wait follows; later checks wait for the console themselves.
        farm.removeAdmin(admin);
        AdminService.folderChanged(h.server, Farm.ADMINS);
    }

    /** View > Details, unless the details show already (the View menu then lacks the item). */
    private static void detailsView() {
        view("VIEW_DETAILS");
    }

    /** The View menu's item of the view mode, unless that mode shows already. */
    private static void view(String mode) {
        // Up to 300 tries, 100 ms apart, about 30 seconds in all.
        for (int i = 0; i < 300; i++) {
            List<String> items = h.menuItems("View");
            if (items.contains(mode)) h.menu("View", mode);
            // Ends once any view mode is offered. When the requested mode already shows, the menu
            // lacks its item but holds the other modes, so nothing is clicked.
            if (items.stream().anyMatch(item -> item.startsWith("VIEW_"))) return;
            // Fires on tries 49, 99, 149 and so on, every fiftieth.
            if (i % 50 == 49) { // a list refreshed while it was being shown may keep them out: the folder shown again
                open("Servers");
                open(Farm.ADMINS);
            }
            try {
                Thread.sleep(100); // the view modes join the menu once the members show
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // No view mode appeared in the whole period.
        throw new AssertionError("no view modes in the View menu");
    }

    /** The members shown in the cells of the open folder's grid. */
    private static List<String> cells() {
        JTable t = table();
        List<String> names = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++)
            for (int c = 0; c < t.getColumnCount(); c++) names.add(String.valueOf(t.getValueAt(r, c)));
        return names;
    }

    /** Right-clicks the member's cell of the open folder as the mouse does; returns the popup menu. */
    private static JPopupMenu rightClickMember(String name) {
        // The cell's point is found before the click, which runs on the event thread.
        Point p = cell(name);
        onEdt(() -> {
            mouseClick(table(), p.x, p.y, true);
            return null;
        });
        waitFor("popup menu", () -> popupItem("Properties") != null);
        // The popup returned is the menu that holds the Properties item.
        return onEdt(() -> (JPopupMenu) popupItem("Properties").getParent());
    }

    /** Selects the node; the administrators' folder shows its members. */
    private static void open(String path) {
        ConsoleHarness.open(tree, path);
        // Only the Administrators folder itself is waited on, until a member table exists.
        if (path.equals(Farm.ADMINS)) waitFor("members shown", () -> table() != null);
    }

    /** The members of the selected folder as shown (the details' first column). */
    private static List<String> members() {
        List<String> names = new ArrayList<>();
        // Splitting on " | " keeps the account, which holds a backslash but no pipe.
        for (String row : details()) names.add(row.split(" \\| ")[0]);
        return names;
    }

    /** The rows of the details table, their cells joined with " | ". */
    private static List<String> details() {
        return onEdt(() -> {
            JTable t = table();
            List<String> rows = new ArrayList<>();
            // A null table gives an empty list, so waits can poll before the table exists.
            for (int r = 0; t != null && r < t.getRowCount(); r++) {
                StringBuilder s = new StringBuilder();
                for (int c = 0; c < t.getColumnCount(); c++)
                    s.append(c > 0 ? " | " : "").append(String.valueOf(t.getValueAt(r, c)).trim());
                rows.add(s.toString());
            }
            return rows;
        });
    }

    /** After a click on carol and Up to bob, the Actions menu, the toolbar's Properties and the Delete key act on bob. */
    @Test
    public void aKeyMoveInTheDefaultViewIsWhatTheActionsActOn() {
        Farm.Admin carol = farm.addAdmin("LAB\\carol", "view");
        // carol is added as disabled and without an announcement; bob's added() then announces the
        // change, which brings both of them in.
        carol.enabled = false;
        Farm.Admin bob = added("CORP\\bob", "full");
        open(Farm.ADMINS);
        view("VIEW_LIST");
        open("Servers");
        open(Farm.ADMINS);
        clickCarolThenUp();
        // The menu acts on bob, the row the Up key moved to; carol stays disabled.
        h.menu("Actions", "CitrixAdminSub", "Disable");
        waitFor("bob disabled", () -> !bob.enabled);
        assertFalse(carol.enabled);

        clickCarolThenUp();
        // The toolbar's Properties button is found by its tooltip.
        AbstractButton properties = onEdt(() -> findAll(h.frame(), AbstractButton.class).stream()
                .filter(b -> "Properties".equals(b.getToolTipText())).findFirst().get());
        // Clicked later on the event thread, so this thread can go on and wait for the window the
        // click opens.
        SwingUtilities.invokeLater(properties::doClick);
        Window bobs = waitForWindowWithText("CORP\\bob Configuration");
        click(bobs, "Cancel");
        waitFor("bob's properties closed", () -> !bobs.isShowing());

        clickCarolThenUp();
        SwingUtilities.invokeLater(() -> key(table(), KeyEvent.VK_DELETE, 0, KeyEvent.CHAR_UNDEFINED)); // the question waits
        // No keeps bob's record, which is then removed directly.
        click(waitForWindowWithText("Delete the administrator CORP\\bob?"), "No");
        removed(bob);
        removed(carol);
    }

    /** Clicks carol, then Up to bob; again while the console has not bob selected, as the list read again after a change drops it. */
    private void clickCarolThenUp() {
        // Waits for both cells and an idle console before any click.
        waitFor("their cells, the console idle", () -> table() instanceof ItemGridTable
                && cells().containsAll(asList("CORP\\bob", "LAB\\carol")) && !ImaContext.getService().isWaiting());
        // Holds the time of the last click and Up; 0 means none has happened yet.
        long[] clicked = { 0 };
        waitFor("bob selected", () -> {
            Object[] selected = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
            // Done only after at least one click of ours, and only with bob as the one selected
            // object.
            if (clicked[0] > 0 && selected != null && selected.length == 1 && "CORP\\bob".equals(String.valueOf(selected[0])))
                return true;
            // The click and Up are repeated at most once a second until the console has bob
            // selected.
            if (System.currentTimeMillis() - clicked[0] > 1000) {
                clicked[0] = System.currentTimeMillis();
                clickMember("LAB\\carol", 0, 1);
                // Up from carol is expected to move to bob, which the wait then checks.
                key(table(), KeyEvent.VK_UP, 0, KeyEvent.CHAR_UNDEFINED);
            }
            return false;
        });
    }
}
