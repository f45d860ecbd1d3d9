package com.pelvaro.ima.Plugins.ServerGrpMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;
import com.pelvaro.ima.Plugins.ViewMgr.toolbar.CommandToolBar;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdminService;
import standin.Farm;
import standin.ServerGroupService;

/**
 * The server groups plug-in (024), worked as a user does against the stand-in farm: the groups
 * under the farm's "Server Groups" node, their creation, deletion, properties and drops.
 */
public class ServerGroupsTest {

    private static final String MENU = "InstallationManagement";
    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    @BeforeClass
    public static void logOn() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        farm = h.server.getFarm();
        tree = farmTree();
    }

    @Test
    public void treeShowsTheGroupsAndFollowsTheNotices() {
        select("Server Groups");
        waitFor("the farm's groups", () -> children("Server Groups").contains("Web Servers"));
        // another administrator's changes come with the installation service's notice
        Farm.Node print = farm.addNode(farm.serverGroups(), Farm.SERVER_GROUP, "Print Servers");
        print.values.put("members", "SRV02, WEB01");
        AdminService.notice(h.server, 36, 2289, new CommandBuffer());
        waitFor("Print Servers shown", () -> children("Server Groups").contains("Print Servers"));
        // a group's node shows its members
        select("Server Groups/Print Servers");
        waitFor("its members", () -> findAll(h.frame(), SortableTable.class).stream().anyMatch(t -> t.isShowing()
                && t.getRowCount() == 2 && "SRV02".equals(t.getValueAt(0, 0)) && "WEB01".equals(t.getValueAt(1, 0))));
        farm.removeNode(print);
        AdminService.notice(h.server, 36, 2289, new CommandBuffer());
        waitFor("Print Servers gone", () -> !children("Server Groups").contains("Print Servers"));
    }

    @Test
    public void createGroup() {
        Window dialog = createDialog();
        assertTrue(items(dialog, 0).containsAll(asList("SRV01", "SRV02", "WEB01")));
        name(dialog, "Lab Servers");
        select(dialog, 0, "SRV01", "SRV02");
        click(dialog, "Add");
        waitFor("two servers assigned", () -> items(dialog, 1).size() == 2);
        click(dialog, "OK");
        waitFor("dialog closed", () -> !dialog.isShowing());
        waitFor("group in the farm", () -> farm.serverGroups().findChild("Lab Servers") != null);
        assertEquals("SRV01, SRV02", farm.serverGroups().findChild("Lab Servers").values.get("members"));
        waitFor("group in the tree", () -> children("Server Groups").contains("Lab Servers"));
    }

    @Test
    public void groupNameRules() {
        Window dialog = createDialog();
        String forty = "Servers of the second floor, east wing 1";
        for (String[] bad : new String[][] { { "a/b", "ILLEGAL_CHARS_MESSAGE" }, { "  ", "EMPTY_FOLDER_NAME_MESSAGE" },
                { forty + "2", "MAX_GROUP_NAME_WARNING_PART1 40 MAX_GROUP_NAME_WARNING_PART2" },
                { " web SERVERS ", "FOLDER_NAME_NOT_UNIQUE_MESSAGE" } }) {
            name(dialog, bad[0]);
            click(dialog, "OK");
            click(waitForWindowWithText(bad[1]), "OK");
        }
        assertTrue(dialog.isShowing());
        assertEquals(1, farm.serverGroups().children.stream().filter(g -> g.name.equalsIgnoreCase("web servers")).count());
        name(dialog, forty);
        click(dialog, "OK");
        waitFor("dialog closed", () -> !dialog.isShowing());
        waitFor("40 characters taken", () -> farm.serverGroups().findChild(forty) != null);
    }

    @Test
    public void deleteGroup() {
        Farm.Node old = farm.addNode(farm.serverGroups(), Farm.SERVER_GROUP, "Old Servers");
        old.values.put("members", "");
        AdminService.notice(h.server, 36, 2289, new CommandBuffer());
        waitFor("Old Servers shown", () -> row("Server Groups/Old Servers") != null);
        for (String answer : new String[] { "No", "Yes" }) {
            select("Server Groups/Old Servers");
            h.menu("Actions", MENU, "DeleteServerGroupAction");
            click(waitForWindowWithText("DELETE_FOLDER_CONFIRM_MESSAGE_PART1Old ServersDELETE_FOLDER_CONFIRM_MESSAGE_PART2"), answer);
            if (answer.equals("No")) assertNotNull(farm.serverGroups().findChild("Old Servers"));
        }
        waitFor("Old Servers deleted", () -> farm.serverGroups().findChild("Old Servers") == null);
        waitFor("Old Servers gone from the tree", () -> row("Server Groups/Old Servers") == null);
    }

    /** One group picked in the Server Groups list and deleted with the toolbar, one from its tree node with the Delete key. */
    @Test
    public void deleteGroupsFromTheListAndTheTree() {
        groups("Lab East", "Lab West");
        select("Server Groups");
        waitFor("both listed", () -> shown().containsAll(asList("Lab East", "Lab West")));
        clickMember("Lab East", 0, 1);
        toolbar("DeleteServerGroupAction");
        click(waitForWindowWithText("DELETE_FOLDER_CONFIRM_MESSAGE_PART1Lab EastDELETE_FOLDER_CONFIRM_MESSAGE_PART2"), "Yes");
        waitFor("Lab East deleted", () -> farm.serverGroups().findChild("Lab East") == null);
        listAndToolbarFollow();
        assertNotNull(farm.serverGroups().findChild("Lab West"));

        select("Server Groups/Lab West");
        SwingUtilities.invokeLater(() -> key(tree, KeyEvent.VK_DELETE, 0, KeyEvent.CHAR_UNDEFINED)); // the question waits
        click(waitForWindowWithText("DELETE_FOLDER_CONFIRM_MESSAGE_PART1Lab WestDELETE_FOLDER_CONFIRM_MESSAGE_PART2"), "Yes");
        waitFor("Lab West deleted, gone from the tree", () -> farm.serverGroups().findChild("Lab West") == null
                && row("Server Groups/Lab West") == null);
        assertNotNull(farm.serverGroups().findChild("Web Servers"));
        select("Server Groups");
        listAndToolbarFollow();
    }

    /** A group's row, the toolbar's Properties, a new name typed, OK: the list holds the farm's groups, not the old name. */
    @Test
    public void renameGroupFromItsListRow() {
        groups("Lab North");
        select("Server Groups");
        waitFor("Lab North listed", () -> shown().contains("Lab North"));
        clickMember("Lab North", 0, 1);
        toolbar("Properties");
        Window properties = waitForWindowWithText("Lab North Configuration");
        waitFor("the name field", () -> find(properties, JTextField.class, null) != null && find(properties, JTextField.class, null).isShowing());
        typeOver(find(properties, JTextField.class, null), "Lab South");
        click(properties, "OK");
        waitFor("renamed in the farm", () -> farm.serverGroups().findChild("Lab South") != null);
        listAndToolbarFollow();
    }

    /** Installation Management's ServerGroups shown first: a group created under Server Groups still shows there, and in both. */
    @Test
    public void serverGroupsFollowOnceTheInstallationManagerShowsThem() {
        groups();
        selectInTree(tree, "Installation Management/ServerGroups");
        waitFor("its groups", () -> children("Installation Management/ServerGroups").contains("Web Servers"));
        select("Server Groups");
        toolbar("CreateServerGroupAction");
        Window dialog = waitForWindowWithText("CreateServerGroupCaption");
        typeOver(find(dialog, JTextField.class, null), "Lab East");
        onEdt(() -> { JList<?> l = findAll(dialog, JList.class).get(0); Rectangle r = l.getCellBounds(0, 0); mouseClick(l, r.x + 5, r.y + 3, false); return null; });
        click(dialog, "Add");
        waitFor("a server assigned", () -> items(dialog, 1).size() == 1);
        click(dialog, "OK");
        waitFor("Lab East in the farm", () -> farm.serverGroups().findChild("Lab East") != null);
        listAndToolbarFollow();
        waitFor("and there", () -> children("Installation Management/ServerGroups").contains("Lab East"));
    }

    @Test
    public void editGroupNameAndMembers() {
        select("Server Groups/Office Servers");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("ServerGrpPropertiesTabCaption");
        // list 0 holds the pages, 1 the servers not in the group, 2 its members
        assertTrue(items(properties, 1).contains("WEB01") && !items(properties, 1).contains("SRV01"));
        assertEquals(asList("SRV01", "SRV02"), items(properties, 2));
        select(properties, 2, "SRV02");
        click(properties, "Remove");
        waitFor("SRV02 back among the others, in name order", () -> items(properties, 1).contains("SRV02")
                && items(properties, 1).stream().sorted().collect(Collectors.toList()).equals(items(properties, 1)));
        select(properties, 1, "WEB01");
        click(properties, "Add");
        waitFor("WEB01 a member", () -> items(properties, 2).equals(asList("SRV01", "WEB01")));
        // another group's name is refused, whatever its case
        name(properties, "WEB servers");
        click(properties, "OK");
        click(waitForWindowWithText("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), "OK");
        name(properties, "Office Hosts");
        click(properties, "OK");
        waitFor("properties closed", () -> !properties.isShowing());
        waitFor("renamed in the farm", () -> farm.serverGroups().findChild("Office Hosts") != null);
        assertEquals("SRV01, WEB01", farm.serverGroups().findChild("Office Hosts").values.get("members"));
        waitFor("renamed in the tree", () -> row("Server Groups/Office Hosts") != null && row("Server Groups/Office Servers") == null);
    }

    @Test
    public void dragServersOntoGroup() throws AWTException {
        // (run again after a lost drag, it finds the group and the server there already)
        if (farm.serverGroups().findChild("Spare Servers") == null) {
            farm.addNode(farm.serverGroups(), Farm.SERVER_GROUP, "Spare Servers").values.put("members", "");
            AdminService.notice(h.server, 36, 2289, new CommandBuffer());
        }
        select("Server Groups/Spare Servers");
        // a server joins the farm: the tree is told, and the plug-in by the common server's notice
        if (farm.findNode("Servers/NEW01") == null) {
            Farm.Node added = farm.addNode(farm.findNode("Servers"), Farm.SERVER, "NEW01");
            AdminService.membersAdded(h.server, added);
            ServerGroupService.serverCreated(h.server, added);
        }
        dragUntil("NEW01 in Web Servers", "Servers/NEW01", "Server Groups/Web Servers",
                () -> farm.serverGroups().findChild("Web Servers").values.get("members").equals("WEB01, NEW01"));
        // a group is no server: refused with a message
        dragUntil("the refusal", "Server Groups/Spare Servers", "Server Groups/Web Servers",
                () -> message("IllegalServerGroupMember") != null);
        click(message("IllegalServerGroupMember"), "OK");
        assertEquals("WEB01, NEW01", farm.serverGroups().findChild("Web Servers").values.get("members"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void memberListsFollowThePlatformFilter() {
        Window dialog = createDialog();
        select(dialog, 0, "SRV01");
        click(dialog, "Add");
        waitFor("SRV01 assigned", () -> items(dialog, 1).equals(asList("SRV01")));
        // every stand-in server runs Windows 2000: without that platform none is offered
        click(dialog, "PlatformW2KLabel");
        waitFor("none offered", () -> items(dialog, 0).isEmpty());
        select(dialog, 1, "SRV01");
        click(dialog, "Remove");
        waitFor("SRV01 taken out", () -> items(dialog, 1).isEmpty());
        assertEquals(asList(), items(dialog, 0));
        click(dialog, "PlatformW2KLabel");
        waitFor("all offered again", () -> items(dialog, 0).containsAll(asList("SRV01", "SRV02", "WEB01")));
        click(dialog, "Cancel");
        waitFor("dialog closed", () -> !dialog.isShowing());
    }

    /**
     * Drags one tree row onto another with the mouse until the outcome shows. The row is selected
     * first, as a click does: pressed while another is selected, it would become the console's
     * object mid-drag, and the tool bar that follows it would move the tree under the mouse.
     */
    private static void dragUntil(String what, String from, String to, Callable<Boolean> done) throws AWTException {
        select(from);
        ConsoleHarness.dragUntil(what, new Robot(), rowPoint(tree, from), tree, rowPoint(tree, to), tree, done);
    }

    /** The farm gets the groups, as another administrator's change, without those the jobs here leave (a run again). */
    private static void groups(String... add) {
        for (String g : asList("Lab East", "Lab West", "Lab North", "Lab South"))
            if (farm.serverGroups().findChild(g) != null) farm.removeNode(farm.serverGroups().findChild(g));
        for (String g : add) farm.addNode(farm.serverGroups(), Farm.SERVER_GROUP, g).values.put("members", "");
        AdminService.notice(h.server, 36, 2289, new CommandBuffer());
    }

    /** The names the Server Groups list shows, all its cells. */
    private static TreeSet<String> shown() {
        return onEdt(() -> {
            TreeSet<String> names = new TreeSet<>();
            for (int r = 0; r < table().getRowCount(); r++)
                for (int c = 0; c < table().getColumnCount(); c++) if (table().getValueAt(r, c) != null) names.add(table().getValueAt(r, c).toString());
            return names;
        });
    }

    /**
     * The tree and the list hold exactly the farm's groups, and the toolbar's delete, when it is
     * offered, asks about one of them (answered No).
     */
    private static void listAndToolbarFollow() {
        waitFor("tree and list as the farm, the console idle", () -> {
            TreeSet<String> groups = new TreeSet<>();
            for (Farm.Node g : farm.serverGroups().children) groups.add(g.name);
            return groups.equals(shown()) && groups.equals(new TreeSet<>(children("Server Groups"))) && !ImaContext.getService().isWaiting();
        });
        AbstractButton delete = onEdt(() -> tool("DeleteServerGroupAction"));
        if (delete == null || !onEdt(delete::isEnabled)) return;
        SwingUtilities.invokeLater(delete::doClick);
        Window question = waitForWindowWithText("DELETE_FOLDER_CONFIRM_MESSAGE_PART1");
        String asked = texts(question).replaceAll("(?s).*DELETE_FOLDER_CONFIRM_MESSAGE_PART1(.*)DELETE_FOLDER_CONFIRM_MESSAGE_PART2.*", "$1");
        click(question, "No");
        assertNotNull("the toolbar's delete asks about " + asked, farm.serverGroups().findChild(asked));
    }

    /** Clicks the toolbar's button, once the toolbar offers it. */
    private static void toolbar(String text) {
        waitFor(text + " on the toolbar", () -> tool(text) != null && tool(text).isEnabled());
        SwingUtilities.invokeLater(onEdt(() -> tool(text))::doClick);
    }

    /** The toolbar's button with the text, or null. */
    private static AbstractButton tool(String text) {
        return find(find(h.frame(), CommandToolBar.class, null), AbstractButton.class, text);
    }

    private static Window createDialog() {
        select("Server Groups");
        h.menu("Actions", MENU, "CreateServerGroupAction");
        return waitForWindowWithText("CreateServerGroupCaption");
    }

    private static void name(Window dialog, String text) {
        onEdt(() -> { find(dialog, JTextField.class, null).setText(text); return null; });
    }

    /** Selects the servers in the dialog's list with the index, as clicks with Ctrl do. */
    private static void select(Window dialog, int list, String... servers) {
        List<String> names = items(dialog, list);
        onEdt(() -> {
            JList<?> l = findAll(dialog, JList.class).get(list);
            l.clearSelection();
            for (String server : servers) l.addSelectionInterval(names.indexOf(server), names.indexOf(server));
            return null;
        });
    }

    private static List<String> items(Window dialog, int list) {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            JList<?> l = findAll(dialog, JList.class).get(list);
            for (int i = 0; i < l.getModel().getSize(); i++) names.add(String.valueOf(l.getModel().getElementAt(i)));
            return names;
        });
    }

    /** Opens the tree down to the node and selects it, as clicks in the tree do. */
    private static void select(String path) {
        selectInTree(tree, path);
    }
}
