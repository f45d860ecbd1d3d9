/*
 * Drives the console's farm tree and folder member list end to end, checking each user action
 * against both the Swing components and the farm model that the tests edit directly. A typical
 * test changes the model, then either announces the change through an AdminService call or
 * deliberately stays silent, and polls with waitFor until tree rows and member names catch up.
 * Input goes either through a java.awt.Robot, as real mouse and key events, or through events and
 * clicks dispatched on the event thread. Every test shares the static harness, farm, tree and
 * robot created once in start, so an open folder, view mode or added node can carry into the next
 * test. Several tests therefore select in the tree first or switch back to list view before they
 * end.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdminService;
import standin.Farm;

/**
 * The farm tree and its folders (AdminMgr), worked as a user does against the stand-in farm. The
 * servers plug-in registers the server folders (type 25, service 28), the published-applications
 * plug-in the application folders (23, service 13).
 */
public class FarmTreeTest {

    /**
     * One console and logged-on session for the whole class, kept across tests in whatever order
     * JUnit runs them.
     */
    private static ConsoleHarness h;
    /**
     * Model the tests edit directly; a change made here reaches the console only through an
     * AdminService notification or a refresh, and several tests depend on that gap.
     */
    private static Farm farm;
    /**
     * The farm tree, looked up once after logon; row lookups, key presses, popups and drop targets
     * all use this one instance.
     */
    private static AdminTree tree;
    /**
     * Sends platform-level input to whatever holds the focus or lies under the pointer, so the
     * console window must be showing and unobstructed for its clicks and keys to land.
     */
    private static Robot robot;

    /**
     * Runs once for the class; farmTree is called only after logOn has returned. The Robot
     * constructor throws on a headless display, which fails the whole class here.
     */
    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
        tree = farmTree();
        robot = new Robot();
    }

    @Test
    public void treeShowsTheFarmAndFollowsItsChanges() {
        // Loading is asynchronous, so the member list is polled rather than read once.
        open("Servers/Web");
        waitFor("WEB01 in the members", () -> members().contains("WEB01"));
        // SRV01 sits directly under Servers, so this row exists only because opening Servers/Web
        // also expanded Servers on the way.
        assertNotNull(row("Servers/SRV01"));
        open("Applications");
        assertTrue(members().containsAll(asList("Office", "Notepad")));

        // The folder is added to the model only; the folderChanged call that follows is what makes
        // the console re-read Applications. The test removes it again the same way so later tests
        // see Applications unchanged.
        Farm.Node lab = farm.addNode(farm.findNode("Applications"), Farm.FOLDER, "Lab");
        AdminService.folderChanged(h.server, "Applications");
        waitFor("Lab in the tree and the members", () -> row("Applications/Lab") != null && members().contains("Lab"));
        farm.removeNode(lab);
        AdminService.folderChanged(h.server, "Applications");
        waitFor("Lab gone", () -> row("Applications/Lab") == null && !members().contains("Lab"));
    }

    @Test
    public void createFolderRefusesAUsedName() {
        open("Servers");
        // Web already exists under Servers, so the first name must be refused. Answering the same
        // title again expects the name prompt to come back after OK.
        h.menu("Actions", "New", "CREATE_FOLDER_MENUITEM");
        answer("CREATE_FOLDER_WINDOW_TITLE", "Web");
        click(waitForWindowWithText("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), "OK");
        answer("CREATE_FOLDER_WINDOW_TITLE", "Racks");
        waitFor("Racks in the tree", () -> row("Servers/Racks") != null && members().contains("Racks"));
        // Checks that the create reached the model as a folder, not just the display. Racks stays
        // in the farm for later tests.
        assertEquals(Farm.FOLDER, farm.findNode("Servers/Racks").kind);
    }

    @Test
    public void renameFolderWithF2() {
        farm.addNode(farm.findNode("Servers"), Farm.FOLDER, "Old");
        AdminService.folderChanged(h.server, "Servers");
        open("Servers/Old");
        h.menuItems("Actions", "FOLDER_MANAGEMENT");
        // F2 must reach the tree; press waits until the tree holds the focus before the robot
        // sends the key.
        press(tree, KeyEvent.VK_F2);
        answer("RENAME_FOLDER_WINDOW_TITLE", "New");
        waitFor("New in the tree", () -> row("Servers/New") != null && row("Servers/Old") == null);
        // The old name is gone from the model, so the rename was carried to the farm.
        assertNull(farm.findNode("Servers/Old"));
    }

    @Test
    public void deleteSeveralFoldersAsksOnce() {
        Farm.Node apps = farm.findNode("Applications");
        // membersAdded hands the new nodes over one by one, unlike folderChanged, which names only
        // the parent path.
        AdminService.membersAdded(h.server, farm.addNode(apps, Farm.FOLDER, "Old1"), farm.addNode(apps, Farm.FOLDER, "Old2"));
        open("Applications");
        waitFor("Old1 and Old2 shown", () -> members().containsAll(asList("Old1", "Old2")));
        // The second argument is the modifier mask and the third the click count, as the double
        // click in upDoubleClickAndTypeAhead passes 2. Ctrl on the next click keeps Old1 selected.
        clickMember("Old1", 0, 1);
        clickMember("Old2", InputEvent.CTRL_DOWN_MASK, 1);
        h.menuItems("Actions", "FOLDER_MANAGEMENT");
        // Delete goes to the member table, where both folders are selected.
        press(table(), KeyEvent.VK_DELETE);
        click(waitForWindowWithText("AreYouSure"), "Yes");
        waitFor("both deleted", () -> !members().contains("Old1") && !members().contains("Old2"));
        assertNull(farm.findNode("Applications/Old1"));
        assertNull(farm.findNode("Applications/Old2"));
        // After Yes no second confirmation is showing, so two folders drew a single question.
        assertNull(onEdt(() -> message("AreYouSure")));
        waitFor("progress closed", () -> message("Progress") == null);

        open("Servers");
        // Web holds WEB01, so its deletion is confirmed and then refused, and WEB01 must still be
        // in the model.
        clickMember("Web", 0, 1);
        h.menu("Actions", "FOLDER_MANAGEMENT", "DELETE_FOLDER_MENUITEM");
        click(waitForWindowWithText("DELETE_FOLDER_CONFIRM_MESSAGE"), "Yes");
        click(waitForWindowWithText("CANT_DELETE_NONEMPTY_FOLDER_MESSAGE"), "OK");
        assertNotNull(farm.findNode("Servers/Web/WEB01"));
    }

    @Test
    public void moveFromTheMenuAndByDragAndDrop() {
        Farm.Node apps = farm.findNode("Applications");
        AdminService.membersAdded(h.server, farm.addNode(apps, Farm.APP, "Paint"), farm.addNode(apps, Farm.APP, "Draw"),
                farm.addNode(apps, Farm.FOLDER, "Tools"));
        open("Applications");
        waitFor("Paint shown", () -> members().contains("Paint"));
        clickMember("Paint", 0, 1);
        h.menu("Actions", "FOLDER_MANAGEMENT", "MOVE_OBJECTS");
        Window dialog = waitForWindowWithText("MOVE_OBJECTS_WINDOW_TITLE");
        // The dialog's folder tree fills asynchronously; dialogRow expands rows as it searches, so
        // each poll can see a level deeper.
        waitFor("Applications/Tools in the dialog", () -> dialogRow(dialog, "Applications/Tools") != null);
        onEdt(() -> {
            // Selects the target on the event thread instead of clicking it, so OK acts on a known
            // selection.
            find(dialog, javax.swing.JTree.class, null).setSelectionPath(dialogRow(dialog, "Applications/Tools"));
            return null;
        });
        click(dialog, "OK");
        // The model changes first; the member list follows later, so the two are awaited
        // separately.
        waitFor("Paint moved", () -> farm.findNode("Applications/Tools/Paint") != null);
        waitFor("Paint gone from the members", () -> !members().contains("Paint"));

        // Second route for the same move: Draw is dragged from the member table onto the Tools row
        // in the tree.
        dragUntil("Draw dropped on Tools", "Draw", "Applications/Tools", () -> farm.findNode("Applications/Tools/Draw") != null);
    }

    @Test
    public void anApplicationDroppedOnAServerInTheTree() {
        Farm.Node paint = farm.addNode(farm.findNode("Applications"), Farm.APP, "Paint4");
        // The values are set before membersAdded so the console sees them from the start; servers
        // starts empty so the drop's effect shows as SRV01.
        paint.values.put("command", "pbrush.exe");
        paint.values.put("users", "");
        paint.values.put("servers", "");
        AdminService.membersAdded(h.server, paint);
        // Servers is opened first so its SRV01 row is visible in the tree as a drop target while
        // Applications' members are listed.
        open("Servers");
        open("Applications");
        waitFor("Paint4 listed", () -> members().contains("Paint4"));
        // a server's first value, its uid, has no drop rule; its host value has the applications' one
        dragUntil("Paint4 on SRV01", "Paint4", "Servers/SRV01", () -> "SRV01".equals(paint.values.get("servers")));
    }

    @Test
    public void upDoubleClickAndTypeAhead() {
        open("Applications");
        waitFor("Office listed", () -> members().contains("Office"));
        // A click count of 2 opens the Office folder, which then becomes the console's current
        // object.
        clickMember("Office", 0, 2);
        waitFor("Office open", () -> members().containsAll(asList("Calculator", "Word")));
        assertEquals(row("Applications/Office").getLastPathComponent(), ImaContext.getService().getCurrentObject());
        h.menu("Actions", "UP_ONE_FOLDER");
        waitFor("Applications open", () -> ImaContext.getService().getCurrentObject() == row("Applications").getLastPathComponent());
        // The S key goes to the focused tree, whose type-ahead is expected to select Server
        // Groups.
        press(tree, KeyEvent.VK_S);
        waitFor("Server Groups selected", () -> ImaContext.getService().getCurrentObject() == row("Server Groups").getLastPathComponent());
    }

    @Test
    public void viewModesAndRefresh() {
        open("Applications");
        h.menu("View", "VIEW_DETAILS");
        // the applications plug-in's columns, with each application's details as the farm gives them
        waitFor("details", () -> table().getColumnCount() == 6 && "Type".equals(table().getColumnName(2)));
        int notepad = members().indexOf("Notepad");
        waitFor("Notepad's details", () -> "Application".equals(table().getValueAt(notepad, 2)));
        // Details list each member once; the Notepad row is not duplicated.
        assertEquals(1, Collections.frequency(members(), "Notepad"));
        assertEquals("Folder", onEdt(() -> table().getValueAt(members().indexOf("Office"), 1)));
        h.menu("View", "VIEW_LARGE_ICONS");
        waitFor("large icons", () -> table() instanceof ItemGridTable && table().getColumnCount() > 1);
        // The large-icon row height is kept so the small-icon view can be told apart by shorter
        // rows.
        int large = onEdt(() -> table().getRowHeight());
        clickMember("Office", 0, 1); // a folder without an icon of its own, drawn selected with the console's default icon
        waitFor("Office drawn selected, with an icon", () -> {
            JTable t = table();
            Point p = cell("Office");
            // prepareRenderer builds the component the table would paint for Office's cell; its
            // labels are then searched for a non-null icon.
            Component shown = t.prepareRenderer(t.getCellRenderer(t.rowAtPoint(p), t.columnAtPoint(p)), t.rowAtPoint(p), t.columnAtPoint(p));
            return findAll((java.awt.Container) shown, javax.swing.JLabel.class).stream().anyMatch(l -> l.getIcon() != null);
        });
        h.menu("View", "VIEW_SMALL_ICONS");
        waitFor("small icons", () -> table().getColumnCount() > 1 && table().getRowHeight() < large);
        h.menu("View", "VIEW_LIST");
        // In list view members reads only column 0, so one name per row means the row count equals
        // the name count.
        waitFor("list", () -> table().getColumnCount() == 1 && table().getRowCount() == members().size());

        // changes the console is not told of show after a refresh of the node, then of a selection
        open("Applications/Office");
        // Outlook is added without a notification; only the Refresh item on Office's tree row can
        // bring it in.
        farm.addNode(farm.findNode("Applications/Office"), Farm.APP, "Outlook");
        popup(tree, rowPoint(tree, "Applications/Office"), "Refresh Office");
        waitFor("Outlook shown", () -> members().contains("Outlook"));
        // Sub is announced and opened so the console has loaded it before the unannounced
        // additions below.
        Farm.Node sub = farm.addNode(farm.findNode("Applications"), Farm.FOLDER, "Sub");
        AdminService.membersAdded(h.server, sub);
        open("Applications/Sub");
        farm.addNode(farm.findNode("Applications/Office"), Farm.APP, "Access");
        farm.addNode(sub, Farm.APP, "Player");
        open("Applications");
        clickMember("Office", 0, 1);
        // Both folders are selected, so the table popup's plain Refresh is expected to reload each
        // of them.
        clickMember("Sub", InputEvent.CTRL_DOWN_MASK, 1);
        popup(table(), cell("Sub"), "Refresh");
        waitFor("Access and Player shown", () -> children("Applications/Office").contains("Access")
                && children("Applications/Sub").contains("Player"));
    }

    @Test
    public void detailsDropTheMembersTheFarmRemoved() {
        Farm.Node apps = farm.findNode("Applications");
        Farm.Node one = farm.addNode(apps, Farm.APP, "Gone1"), two = farm.addNode(apps, Farm.APP, "Gone2");
        AdminService.membersAdded(h.server, one, two);
        ConsoleHarness.selectInTree(tree, "Applications"); // from the tree, not from members a test left selected
        open("Applications");
        h.menu("View", "VIEW_DETAILS");
        // Six columns and both names together mean the details rows for the new members are built.
        waitFor("Gone1 and Gone2 listed", () -> table().getColumnCount() == 6 && members().containsAll(asList("Gone1", "Gone2")));
        farm.removeNode(one);
        farm.removeNode(two);
        AdminService.folderChanged(h.server, "Applications");
        waitFor("Gone1 and Gone2 gone", () -> !members().contains("Gone1") && !members().contains("Gone2"));
        // Back to list view so later tests do not start in details.
        h.menu("View", "VIEW_LIST");
        waitFor("list", () -> table().getColumnCount() == 1);
    }

    @Test
    public void viewModesFromTheMenuAndTheRightClickMenu() {
        ConsoleHarness.selectInTree(tree, "Applications"); // from the tree, not from members a test left selected
        open("Applications");
        h.menu("View", "VIEW_DETAILS");
        // ticked compares whole lists, so exactly one view item may be ticked.
        waitFor("details", () -> table().getColumnCount() == 6 && ticked().equals(asList("VIEW_DETAILS")));
        rightClickBelowTheMembers();
        // Escape from the robot closes the popup; waiting on its item confirms it is gone before
        // the menu is used.
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        waitFor("the menu closed", () -> popupItem("VIEW_LIST") == null);
        h.menu("View", "VIEW_LIST");
        waitFor("list", () -> table().getColumnCount() == 1 && ticked().equals(asList("VIEW_LIST")));
        rightClickBelowTheMembers();
        // The popup item's parent is the popup menu itself, which clickItem then searches for the
        // item to click.
        clickItem(onEdt(() -> (javax.swing.JPopupMenu) popupItem("VIEW_DETAILS").getParent()), "VIEW_DETAILS");
        waitFor("details", () -> table().getColumnCount() == 6 && ticked().equals(asList("VIEW_DETAILS")));
        h.menu("View", "VIEW_LIST");
        waitFor("list", () -> table().getColumnCount() == 1 && ticked().equals(asList("VIEW_LIST")));
    }

    @Test
    public void rightClickOnADetailsRowInAFolder() {
        open("Applications/Office");
        h.menu("View", "VIEW_DETAILS");
        waitFor("details", () -> table().getColumnCount() == 6 && members().contains("Word"));
        // The popup is taken from Word's row index; the item list is put in the assertion message
        // so a failure shows what was offered.
        List<String> items = enabledItems(ConsoleHarness.popup(table(), members().indexOf("Word"), false));
        assertTrue(items.toString(), items.containsAll(asList("Refresh Word", "Properties")));
        // an administrator's row, whose text is not its node's name, gives its menu, acting on it
        open(Farm.ADMINS);
        h.menu("View", "VIEW_DETAILS");
        // Carol's row label is her account name, not the name of a node, and the Disable item must
        // still act on her.
        Farm.Admin carol = farm.addAdmin("LAB\\carol", "view");
        AdminService.folderChanged(h.server, Farm.ADMINS);
        waitFor("carol's row", () -> "Enabled2".equals(detail("LAB\\carol", 2)));
        clickItem(ConsoleHarness.popup(table(), members().indexOf("LAB\\carol"), false), "Disable");
        // Both the model flag and the shown status must change.
        waitFor("carol disabled", () -> !carol.enabled && "Disabled2".equals(detail("LAB\\carol", 2)));
        // Carol is removed and announced so the Administrators folder is back to its starting
        // content.
        farm.removeAdmin(carol);
        AdminService.folderChanged(h.server, Farm.ADMINS);
        h.menu("View", "VIEW_LIST");
        waitFor("list", () -> table().getColumnCount() == 1);
    }

    @Test
    public void theMenuOfARightClickedNodeActsOnIt() {
        open("Servers/Web");
        // SRV01 ends up current, so a monitor window naming WEB01 shows that the action followed
        // the right-clicked row, not the selection.
        open("Servers/SRV01");
        popup(tree, rowPoint(tree, "Servers/Web/WEB01"), "OPENMONITORACTION");
        Window monitor = waitForWindowWithText("OPENMONITORACTION: WEB01");
        onEdt(() -> {
            // WINDOW_CLOSING is dispatched on the event thread, as the window's close button would
            // send it.
            monitor.dispatchEvent(new java.awt.event.WindowEvent(monitor, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        waitFor("monitor closed", () -> !monitor.isShowing());
    }

    @Test
    public void farmPropertiesFromTheToolbarOnceTheFarmIsClicked() {
        open("Servers");
        // Row 0 is the farm; the click lands 8 pixels into its bounds, vertically centred.
        clickAt(tree, onEdt(() -> {
            Rectangle r = tree.getPathBounds(tree.getPathForRow(0));
            return new Point(r.x + 8, r.y + r.height / 2);
        }), InputEvent.BUTTON1_DOWN_MASK);
        // the console waits for the farm's pages with the tree disabled; the tree keeps the focus,
        // so its member list does not select a row that Properties would follow
        waitFor("Properties of the farm clicked", () -> {
            // The toolbar button is found by its tooltip, as it is searched afresh on every poll.
            javax.swing.AbstractButton properties = findAll(h.frame(), javax.swing.AbstractButton.class).stream()
                    .filter(b -> "Properties".equals(b.getToolTipText())).findFirst().get();
            // The button is clicked only once all three conditions hold; returning true then ends
            // the wait, so it is clicked a single time.
            if (ImaContext.getService().getCurrentObject() != tree.getPathForRow(0).getLastPathComponent()
                    || !tree.isFocusOwner() || !properties.isEnabled()) return false;
            // invokeLater runs the click on the event thread after events already queued.
            SwingUtilities.invokeLater(properties::doClick);
            return true;
        });
        // Cancel leaves the farm's configuration unchanged.
        click(waitForWindowWithText(farm.getName() + " Configuration"), "Cancel");
    }

    @Test
    public void deleteInAnApplicationsSessionListLeavesTheApplication() {
        ConsoleHarness.selectInTree(tree, "Applications/Notepad");
        h.showTab("Users");
        // h.table(null) is polled until the tab's table exists and lists the application's two
        // users in order.
        waitFor("the application's users", () -> h.table(null) != null && column(h.table(null), 0).equals(asList("alice", "bob")));
        JTable users = h.table(null);
        // Clicks 5 pixels into cell (0,0), vertically centred, giving the table both the selection
        // and the focus.
        clickAt(users, onEdt(() -> {
            Rectangle r = users.getCellRect(0, 0, false);
            return new Point(r.x + 5, r.y + r.height / 2);
        }), InputEvent.BUTTON1_DOWN_MASK);
        waitFor("alice's row with the focus", () -> users.isFocusOwner() && users.getSelectedRow() == 0);
        // Delete then Down: once the list has moved on to bob, the Delete key has been handled
        for (int key : new int[] { KeyEvent.VK_DELETE, KeyEvent.VK_DOWN }) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        // The selection reaching row 1 shows both keys were handled in order.
        waitFor("bob's row", () -> users.getSelectedRow() == 1);
        // No published-applications delete prompt is showing, so Delete here did not turn on the
        // application itself.
        assertNull(onEdt(() -> message("Delete Published Applications")));
    }

    @Test
    public void administratorsListAgainAndDetailsWithASelectedRow() {
        open(Farm.ADMINS);
        waitFor("members", () -> members().contains("CORP\\alice"));
        // List again with nothing selected in the grid, clicked on the event thread so an error fails here
        waitFor("view modes in the View menu", () -> h.menuItems("View").contains("VIEW_LIST"));
        onEdt(() -> {
            JMenu view = find(h.frame().getJMenuBar(), JMenu.class, "View");
            for (Component item : view.getMenuComponents())
                if (item instanceof JMenuItem && "VIEW_LIST".equals(((JMenuItem) item).getText().replace("*", ""))) ((JMenuItem) item).doClick(0);
            return null;
        });
        // the details list keeps a new administrator once its status is read, while a row is selected
        h.menu("View", "VIEW_DETAILS");
        waitFor("alice's status", () -> "Enabled2".equals(detail("CORP\\alice", 2)));
        // A row is selected before carol arrives, which is the case the details must handle.
        clickMember("CORP\\alice", 0, 1);
        Farm.Admin carol = farm.addAdmin("LAB\\carol", "view");
        AdminService.folderChanged(h.server, Farm.ADMINS);
        waitFor("carol listed with her status", () -> "Enabled2".equals(detail("LAB\\carol", 2)));
        farm.removeAdmin(carol);
        AdminService.folderChanged(h.server, Farm.ADMINS);
        h.menu("View", "VIEW_LIST");
        // After the removal is announced, carol must be gone from the list view too.
        waitFor("list", () -> table().getColumnCount() == 1 && !members().contains("LAB\\carol"));
    }

    @Test
    public void propertiesShowThePagesOfTheOtherPlugins() {
        open("Servers/SRV01");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("SRV01 Configuration");
        // containsAll lets other plug-ins add pages beside the three expected ones.
        waitFor("the servers plug-in's pages", () -> pages(properties).containsAll(asList("Information", "SNMP", "Hotfixes")));
        click(properties, "Cancel");
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void folderNameRules() {
        open("Servers");
        h.menu("Actions", "New", "CREATE_FOLDER_MENUITEM");
        // A slash is refused, then a name of spaces only, each with its own message followed by
        // the prompt again.
        answer("CREATE_FOLDER_WINDOW_TITLE", "a/b");
        click(waitForWindowWithText("ILLEGAL_CHARS_MESSAGE"), "OK");
        answer("CREATE_FOLDER_WINDOW_TITLE", "   ");
        click(waitForWindowWithText("EMPTY_FOLDER_NAME_MESSAGE"), "OK");
        // Hidden is put in the model without telling the console, so the padded name below can
        // only be refused if uniqueness is checked after trimming and against the farm.
        farm.addNode(farm.findNode("Servers"), Farm.FOLDER, "Hidden"); // the console is not told
        answer("CREATE_FOLDER_WINDOW_TITLE", "  Hidden ");
        click(waitForWindowWithText("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), "OK");
        // contains also counts a padded copy, so exactly one means no second folder was made.
        assertEquals(1, farm.findNode("Servers").children.stream().filter(n -> n.name.contains("Hidden")).count());
    }

    @Test
    public void moveRules() {
        Farm.Node apps = farm.findNode("Applications");
        Farm.Node a = farm.addNode(apps, Farm.FOLDER, "A");
        Farm.Node b = farm.addNode(apps, Farm.FOLDER, "B");
        // A and B each hold an application named Viewer, so moving A's Viewer into B clashes.
        AdminService.membersAdded(h.server, a, b, farm.addNode(a, Farm.APP, "Viewer"), farm.addNode(b, Farm.APP, "Viewer"));
        open("Applications/A");
        // the same name is refused in the target folder
        dragUntil("refusal", "Viewer", "Applications/B", () -> message("FOLDER_NAME_NOT_UNIQUE_MESSAGE") != null);
        click(message("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), "OK");
        // After the refusal Viewer is still in A.
        assertNotNull(farm.findNode("Applications/A/Viewer"));
        // a server does not go into an application folder
        open("Servers");
        // A single drag without retry: SRV01's tree row onto B's. Its outcome is checked at the
        // end, where SRV01 is still under Servers and B holds only its own Viewer.
        drag(robot, rowPoint(tree, "Servers/SRV01"), tree, rowPoint(tree, "Applications/B"), tree);
        open("Applications/A");
        // Moving Viewer up into Applications is allowed, since Applications has no member of that
        // name.
        dragUntil("Viewer moved up", "Viewer", "Applications", () -> farm.findNode("Applications/Viewer") != null);
        assertNotNull(farm.findNode("Servers/SRV01"));
        assertEquals(1, farm.findNode("Applications/B").children.size());
    }

    @Test
    public void treeMergesTheFarmsUpdates() {
        open("Servers");
        Farm.Node shelf = farm.addNode(farm.findNode("Servers"), Farm.FOLDER, "Shelf");
        AdminService.membersAdded(h.server, shelf);
        waitFor("Shelf added", () -> row("Servers/Shelf") != null);
        // an addition to a folder not yet opened waits for its opening
        AdminService.membersAdded(h.server, farm.addNode(shelf, Farm.SERVER, "S1"));
        farm.removeNode(farm.findNode("Servers/SRV02"));
        AdminService.membersRemoved(h.server, "Servers", "SRV02");
        // Once SRV02's later removal shows, the earlier S1 addition must still not appear under
        // the unopened Shelf.
        waitFor("SRV02 removed", () -> row("Servers/SRV02") == null);
        assertEquals(0, ((TreeNode) row("Servers/Shelf").getLastPathComponent()).getChildCount());
        open("Servers/Shelf");
        // Opening Shelf brings in S1 as its only member.
        assertEquals(asList("S1"), members());
        // a full list replaces the members: a renamed one goes, the new name comes
        farm.renameNode(farm.findNode("Servers/Shelf/S1"), "S2");
        AdminService.folderChanged(h.server, "Servers/Shelf");
        // The full list from folderChanged replaces the members, so S1 goes in both the member
        // list and the tree.
        waitFor("S1 renamed S2", () -> members().equals(asList("S2")) && children("Servers/Shelf").equals(asList("S2")));
    }

    @Test
    public void aRemovalThePlugInsAgreeToIsMadeOnTheEventThread() throws Exception {
        open("Servers");
        Farm.Node node = farm.addNode(farm.findNode("Servers"), Farm.FOLDER, "Gone");
        AdminService.membersAdded(h.server, node);
        waitFor("Gone shown", () -> row("Servers/Gone") != null);
        // The tree node is read on the event thread so the test holds the console's own node
        // object.
        ResourceTreeNode gone = onEdt(() -> (ResourceTreeNode) row("Servers/Gone").getLastPathComponent());
        // A count of 1 means one answer is awaited, so the reply below is the deciding one.
        gone.setRefCount(1); // one plug-in was asked whether it may go
        CommandBuffer yes = new CommandBuffer();
        yes.writeInt(OperationResult.IMA_RESULT_SUCCESS);
        // The reply carries only the success code; it is serialized before being handed to the
        // handler.
        ImaEvent reply = new ImaEvent((short) 16385, (short) 16389, AdminMgrMessages.NOTIFY, yes);
        reply.serialize();
        // its yes comes on the reply's thread while the event thread is busy, as when it paints the tree
        CountDownLatch busy = new CountDownLatch(1), done = new CountDownLatch(1);
        // Occupies the event thread until done is counted down, so any work the handler posts
        // there must wait.
        SwingUtilities.invokeLater(() -> {
            busy.countDown();
            try {
                // Waits at most TIMEOUT milliseconds, so a failing test cannot hold the event
                // thread forever.
                done.await(TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        });
        // Makes sure the event thread is already blocked before the handler runs.
        busy.await();
        boolean kept;
        try {
            new ReplyHandler(null, gone).compare(reply);
            // With the event thread blocked, the node must still be in its parent right after
            // compare returns.
            kept = gone.getParentNode().getIndex(gone) >= 0;
        } finally {
            // Releases the event thread even if compare throws, so later tests can run.
            done.countDown();
        }
        assertTrue("the folder's children changed off the event thread", kept);
        // Once released, the event thread carries out the removal and the row disappears.
        waitFor("Gone removed", () -> row("Servers/Gone") == null);
        // The model node is removed last so the farm matches the console again.
        farm.removeNode(node);
    }

    // ---- helpers ----

    /** The ticked view items of the View menu. */
    private static List<String> ticked() {
        // Read on the event thread; only radio items count, and their * markers are dropped from
        // the text.
        return onEdt(() -> {
            List<String> on = new ArrayList<>();
            for (Component item : find(h.frame().getJMenuBar(), JMenu.class, "View").getMenuComponents())
                if (item instanceof javax.swing.JRadioButtonMenuItem && ((JMenuItem) item).isSelected()) on.add(((JMenuItem) item).getText().replace("*", ""));
            return on;
        });
    }

    /** Right-clicks the blank space below the members, as a user does with the mouse. */
    private static void rightClickBelowTheMembers() {
        JTable members = table();
        // The point lies 20 pixels past the table's bottom, outside its rows, in the blank area
        // below them.
        clickAt(members, onEdt(() -> new Point(10, members.getHeight() + 20)), InputEvent.BUTTON3_DOWN_MASK);
        // Waiting on VIEW_LIST shows the background popup, not a row's menu, has opened.
        waitFor("the view items", () -> popupItem("VIEW_LIST") != null);
    }

    /** Clicks the mouse button at the point of the component. */
    private static void clickAt(Component c, Point p, int button) {
        // The component's screen position is read on the event thread; the robot then works from
        // the test thread.
        Point screen = onEdt(() -> {
            Point s = new Point(p);
            SwingUtilities.convertPointToScreen(s, c);
            return s;
        });
        robot.mouseMove(screen.x, screen.y);
        robot.mousePress(button);
        robot.mouseRelease(button);
    }

    /**
     * Walks visible rows, comparing each with pathOf; it expands the root and every ancestor of
     * the target, and because getRowCount is re-read each pass, rows shown by an expansion are
     * scanned in the same call. Returns null when the row is not there yet, so callers poll.
     */
    private static TreePath dialogRow(Window dialog, String path) {
        javax.swing.JTree folders = find(dialog, javax.swing.JTree.class, null);
        for (int r = 0; r < folders.getRowCount(); r++) {
            TreePath p = folders.getPathForRow(r);
            if (path.equals(pathOf(p))) return p;
            if (path.startsWith(pathOf(p) + "/") || p.getPathCount() == 1) folders.expandRow(r);
        }
        return null;
    }

    /** Opens the folders on the way and selects the node, as clicks in the tree do. */
    private static void open(String path) {
        ConsoleHarness.open(tree, path);
        // membersTab always returns true; it is called on each poll to bring the members tab
        // forward while the other two conditions decide.
        waitFor(path + " shown", () -> membersTab() && ImaContext.getService().getCurrentObject() == row(path).getLastPathComponent()
                && table() != null);
    }

    /** Brings the members tab to the front, as a user clicks it when another plug-in's tab is. */
    private static boolean membersTab() {
        return onEdt(() -> {
            for (javax.swing.JTabbedPane tabs : findAll(h.frame(), javax.swing.JTabbedPane.class))
                if (tabs.indexOfTab("FOLDER_MEMBERS_TAB") >= 0) tabs.setSelectedIndex(tabs.indexOfTab("FOLDER_MEMBERS_TAB"));
            return true;
        });
    }

    /**
     * In the grid view a row holds several names, so every column is read; other views read column
     * 0. Empty cells are skipped, and no table gives an empty list.
     */
    private static List<String> members() {
        return onEdt(() -> {
            JTable t = table();
            List<String> names = new ArrayList<>();
            for (int r = 0; t != null && r < t.getRowCount(); r++) {
                for (int c = 0; c < (t instanceof ItemGridTable ? t.getColumnCount() : 1); c++) {
                    if (t.getValueAt(r, c) != null) names.add(t.getValueAt(r, c).toString());
                }
            }
            return names;
        });
    }

    /** The column of the member's row in the details. */
    private static String detail(String member, int column) {
        // Uses the member's position in members as its row, which holds only where one row carries
        // one name, as in details; yields null until both column and member exist.
        return onEdt(() -> table().getColumnCount() > column && members().contains(member)
                ? String.valueOf(table().getValueAt(members().indexOf(member), column)).trim() : null);
    }

    /** Right-clicks at the point and clicks the item of the popup menu. */
    private static void popup(Component c, Point p, String item) {
        // Sends press and release, both marked as popup triggers, directly to the component, so
        // the popup opens whichever event the look and feel shows it on.
        onEdt(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1,
                        true, MouseEvent.BUTTON3));
            }
            return null;
        });
        waitFor("popup item " + item, () -> popupItem(item) != null);
        JMenuItem menuItem = onEdt(() -> popupItem(item));
        // The open popup is closed first so it does not stay up; the item then fires on the event
        // thread after this method returns, and callers wait for its effect.
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            menuItem.doClick(0);
        });
    }

    private static void press(Component c, int key) {
        // Focus is requested on the event thread and awaited, since robot keys go to the current
        // focus owner.
        onEdt(c::requestFocusInWindow);
        waitFor("focus in " + c.getClass().getSimpleName(), c::isFocusOwner);
        robot.keyPress(key);
        robot.keyRelease(key);
    }

    /**
     * Drags the member of the open folder onto the tree row until the outcome shows: under Xvfb
     * a drag now and then does not start.
     */
    private static void dragUntil(String what, String member, String toPath, Callable<Boolean> done) {
        // The member's cell and the target row are measured once, before the harness's retries
        // start.
        ConsoleHarness.dragUntil(what, robot, cell(member), table(), rowPoint(tree, toPath), tree, done);
    }
}
