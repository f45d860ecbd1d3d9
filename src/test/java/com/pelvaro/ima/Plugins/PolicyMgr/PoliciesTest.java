package com.pelvaro.ima.Plugins.PolicyMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.IpPolicyItem.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.AllowDenyListView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.IpPolicyItem;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.NamePolicyItem;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.PolicyItem;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

import standin.PolicyService;

/**
 * The user policies plug-in (021), worked as a user does against the stand-in farm: the farm
 * tree's Policies node lists the policies, and its Actions > PolicySub menu and toolbar create,
 * rename, describe, copy, delete, enable, disable and move them; a policy's Properties hold its
 * rule settings.
 */
public class PoliciesTest {

    static ConsoleHarness h;
    static AdminTree tree;

    @Rule
    public TestRule closing = closingWindows();

    @BeforeClass
    public static void logOn() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        showDetails();
    }

    /** Selects the Policies node and shows its details: the list of policies. */
    static void showDetails() {
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
        selectInTree(tree, "Policies");
        waitShown("Office");
        h.menu("View", "VIEW_DETAILS");
        waitFor("the details", () -> table() != null && table().getColumnCount() == 4);
    }

    @Test
    public void listFollowsTheChangeNotices() {
        waitShown("Office", "Testers");
        // another console adds a policy and renames one: the stand-in's change notices tell this one
        PolicyService.add(h.server, "Kiosk");
        waitShown("Kiosk", "Office", "Testers");
        PolicyBaseDetails kiosk = policy("Kiosk");
        kiosk.setName("Kiosks");
        PolicyService.changed(h.server, kiosk, PolicyService.ADDED);
        waitShown("Kiosks", "Office", "Testers");
    }

    @Test
    public void createPolicy() {
        Window dialog = createDialog();
        // a name the farm holds already, whatever its case, is refused and the dialog stays
        type(dialog, "OFFICE", "");
        click(dialog, "OK");
        click(waitForWindowWithText("Policy_Names_Unique"), "OK");
        assertTrue(dialog.isShowing());
        type(dialog, "Remote", "For remote users");
        onEdt(() -> {
            find(dialog, JCheckBox.class, "Template_Select_Checkbox").doClick();
            find(dialog, JComboBox.class, null).setSelectedItem("Satellite");
            return null;
        });
        click(dialog, "OK");
        waitFor("dialog closed", () -> !dialog.isShowing());
        waitFor("Remote in the farm", () -> policy("Remote") != null);
        assertEquals("For remote users", policy("Remote").getDescription());
        assertEquals(names().size(), policy("Remote").getPriority());
        waitFor("Remote listed", () -> shown().contains("Remote"));
    }

    @Test
    public void renameAndDescribe() {
        add("Lab");
        pick("Lab");
        action("Rename_Policy");
        Window rename = waitForWindowWithText("Rename_Policy_Title");
        assertEquals("Lab", onEdt(() -> find(rename, JTextField.class, null).getText()));
        type(rename, "Lab Policy");
        click(rename, "OK");
        waitFor("renamed", () -> policy("Lab Policy") != null && policy("Lab") == null);
        waitFor("renamed in the list", () -> shown().contains("Lab Policy") && !shown().contains("Lab"));
        pick("Lab Policy");
        action("Edit_Policy_Desc");
        Window describe = waitForWindowWithText("Lab Policy Edit_Policy_Desc_Title");
        type(describe, "Second floor");
        click(describe, "OK");
        waitFor("described", () -> "Second floor".equals(policy("Lab Policy").getDescription()));
    }

    @Test
    public void copyOneAndSeveral() {
        add("Print", "Scan");
        pick("Print");
        action("Copy_Policy");
        waitFor("one copy", () -> policy("Copy_Of Print") != null);
        pick("Print", "Scan");
        action("Copy_Policy");
        // a second copy of Print takes a number, as the first copy's name is taken
        waitFor("two copies", () -> policy("Copy_Of Print0") != null && policy("Copy_Of Scan") != null);
        waitFor("copies listed", () -> shown().containsAll(asList("Copy_Of Print", "Copy_Of Print0", "Copy_Of Scan")));
    }

    /** F8, Copy's key, pressed on a selected policy copies it, as the menu item does. */
    @Test
    public void copyByItsKey() throws Exception {
        add("Fax");
        pick("Fax");
        JTable t = table();
        waitFor("the list with the focus", () -> focus(t));
        Robot robot = new Robot();
        robot.keyPress(java.awt.event.KeyEvent.VK_F8);
        robot.keyRelease(java.awt.event.KeyEvent.VK_F8);
        waitFor("Fax copied", () -> policy("Copy_Of Fax") != null);
    }

    @Test
    public void deleteOneAndSeveral() {
        add("Old 1", "Old 2", "Old 3");
        pick("Old 1");
        action("Delete_Policy");
        click(waitForWindowWithText("ConfirmPolDelete Old 1 ConfirmPolDelete2"), "No");
        assertNotNull(policy("Old 1"));
        action("Delete_Policy");
        click(waitForWindowWithText("ConfirmPolDelete Old 1 ConfirmPolDelete2"), "Yes");
        waitFor("Old 1 deleted", () -> policy("Old 1") == null);
        pick("Old 2", "Old 3");
        action("Delete_Policy");
        click(waitForWindowWithText("ConfirmPolDelete3"), "Yes");
        waitFor("both deleted", () -> policy("Old 2") == null && policy("Old 3") == null);
        waitFor("gone from the list", () -> !shown().contains("Old 2") && !shown().contains("Old 3") && !shown().contains("Old 1"));
    }

    @Test
    public void enableAndDisable() {
        add("Switch");
        pick("Switch");
        action("Disable_Policy");
        waitFor("disabled", () -> !policy("Switch").isEnabled());
        pick("Switch");
        action("Enable_Policy");
        waitFor("enabled", () -> policy("Switch").isEnabled());
    }

    @Test
    public void changePriority() {
        add("P1", "P2", "P3", "P4", "P5", "P6", "P7");
        pick("P7");
        action("Priority_SubMenu", "MoveUp");
        // each move shows in the details (the farm's notices re-sort them) before the next click, as
        // a row still moving under the mouse would take the click
        waitFor("P7 above P6", () -> names().indexOf("P7") == names().indexOf("P6") - 1 && rows().equals(farmRows()));
        pick("P7");
        action("Priority_SubMenu", "MoveTop");
        waitFor("P7 first", () -> names().get(0).equals("P7") && rows().equals(farmRows()));
        // the first policy can't move up
        pick("P7");
        assertFalse(onEdt(() -> button("MoveUp").isEnabled() || button("MoveTop").isEnabled()));
        // with Ctrl, down moves five places
        ctrlClick("MoveDown");
        waitFor("P7 sixth", () -> names().indexOf("P7") == 5 && rows().equals(farmRows()));
        pick("P7");
        action("Priority_SubMenu", "MoveBottom");
        waitFor("P7 last", () -> names().indexOf("P7") == names().size() - 1 && rows().equals(farmRows()));
        pick("P7");
        assertFalse(onEdt(() -> button("MoveDown").isEnabled() || button("MoveBottom").isEnabled()));
    }

    /**
     * Moves one after another, by the toolbar and the Actions menu (not only the first after the
     * details open): each time the details list the farm's priorities in its order, and the
     * toolbar follows the moved policy, still selected, to its place.
     */
    @Test
    public void movesReorderTheDetails() {
        add("Kiosk Users", "Lobby");
        for (String[] move : new String[][] { { "Lobby", "MoveUp" }, { "Kiosk Users", "MoveTop" }, { "Lobby", "MoveUp" }, { "Kiosk Users", "MoveDown" } }) {
            List<String> before = names();
            clickMember(move[0], 0, 1);
            waitFor(move[0] + "'s " + move[1] + " on", () -> selected(move[0]) && button(move[1]).isEnabled());
            if (move[1].equals("MoveTop")) action("Priority_SubMenu", "MoveTop");
            else onEdt(() -> { mouseClick(button(move[1]), 4, 4, false); return null; });
            waitFor(move[0] + " moved", () -> !names().equals(before));
            waitFor("the details in the farm's order", () -> rows().equals(farmRows()));
            int place = policy(move[0]).getPriority();
            waitFor("the toolbar for " + move[0] + " at " + place, () -> selected(move[0])
                    && button("MoveUp").isEnabled() == place > 1 && button("MoveDown").isEnabled() == place < names().size());
        }
        assertEquals(asList(2, names().size() - 1), asList(policy("Kiosk Users").getPriority(), policy("Lobby").getPriority()));
    }

    static boolean selected(String policy) {
        ResourceTreeNode[] selected = AdminMgr.getSelectedObjects();
        return selected != null && selected.length == 1 && policy.equals(String.valueOf(selected[0]));
    }

    /** The details view's rows: name and priority. */
    static List<String> rows() {
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < table().getRowCount(); r++) rows.add(table().getValueAt(r, 0) + " " + table().getValueAt(r, 1));
            return rows;
        });
    }

    /** The farm's policies as rows() shows them. */
    static List<String> farmRows() {
        List<String> rows = new ArrayList<>();
        for (PolicyBaseDetails p : PolicyService.policies(h.server)) rows.add(p.getName() + " " + p.getPriority());
        return rows;
    }

    @Test
    public void dragChangesPriority() throws Exception {
        add("D1", "D2", "D3");
        // the policies are dragged in the list view
        selectInTree(tree, "Policies");
        h.menu("View", "VIEW_LIST");
        try {
            waitFor("the list view", () -> table() != null && table().getClass().getSimpleName().equals("ItemGridTable"));
            // a policy dropped on another takes its place, and those after it move down one
            pick("D3"); // a click on it first, as a user does
            dragUntil("D3 dropped on D1", new Robot(), () -> cell("D3"), table(), () -> cell("D1"), table(),
                    () -> names().indexOf("D3") == names().indexOf("D1") - 1);
            assertEquals(names().indexOf("D1") + 1, names().indexOf("D2"));
        } finally {
            selectInTree(tree, "Policies");
            h.menu("View", "VIEW_DETAILS");
            waitFor("the details", () -> table() != null && table().getColumnCount() == 4);
        }
    }

    @Test
    public void ruleSettingsSavedAndReadBack() {
        add("Rules");
        Window p = properties("Rules");
        rule(p, "Limit_Printer_Rule", "Rule Enabled");
        onEdt(() -> { shown(p, JTextField.class).setText("5"); return null; });
        rule(p, "Ports_LPT_Rule", "Rule Disabled");
        rule(p, "Client_Printers_Connection_Rule", "Rule Enabled");
        onEdt(() -> { shown(p, JComboBox.class).setSelectedIndex(2); return null; });
        rule(p, "Security_SecureICA_Rule", "Rule Enabled");
        onEdt(() -> { shown(p, JComboBox.class).setSelectedIndex(1); return null; });
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
        // the window service's refresh after the update keeps the policy selected
        assertTrue(onEdt(() -> selected("Rules") && "Rules".equals(String.valueOf(table().getValueAt(table().getSelectedRow(), 0)))));
        Window again = properties("Rules");
        readBack(again, "Limit_Printer_Rule", "Rule Enabled", JTextField.class, "5");
        readBack(again, "Ports_LPT_Rule", "Rule Disabled", null, null);
        readBack(again, "Client_Printers_Connection_Rule", "Rule Enabled", JComboBox.class, "Connection setting 3");
        readBack(again, "Security_SecureICA_Rule", "Rule Enabled", JComboBox.class, "Encryption level 2");
        readBack(again, "Audio_Speakers_Rule", "Rule Not Configured", null, null);
        click(again, "Cancel");
    }

    /** The shadowing page names the policy's shadowers, each allowed or not, the wait cursor going once their names are in, and OK keeps them by their DNs. */
    @Test
    public void shadowersListed() {
        add("Shadow");
        PolicyService.settings(h.server, policy("Shadow")).getEntries().add(dn("alice"));
        PolicyService.settings(h.server, policy("Shadow")).getAliases().add(dn("bob"));
        Window p = properties("Shadow");
        rule(p, "Shadowing_Permissions_Rule", "Rule Enabled");
        waitFor("the shadowers", () -> {
            page(p, "Shadowing_Permissions_Rule", "Rule Enabled");
            JTable t = shown(p, JTable.class);
            List<String> rows = new ArrayList<>();
            for (int r = 0; t != null && r < t.getRowCount(); r++) rows.add(t.getValueAt(r, 0) + "=" + t.getValueAt(r, 1));
            PolicyPlugin plugin = PolicyPlugin.getInstance();
            return rows.equals(asList("CORP\\alice=" + plugin.getString("Allow_Label"), "CORP\\bob=" + plugin.getString("Deny_Label")));
        });
        // the names are in: the console's wait cursor is gone
        waitFor("no wait cursor", () -> onEdt(() -> h.frame().getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR));
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
        assertEquals(asList(dn("alice")), PolicyService.settings(h.server, policy("Shadow")).getEntries());
        assertEquals(asList(dn("bob")), PolicyService.settings(h.server, policy("Shadow")).getAliases());
    }

    @Test
    public void clientAddressRangeFilter() {
        Window filters = addressFilters();
        SwingUtilities.invokeLater(onEdt(() -> shownButton(filters, "Add"))::doClick);
        Window range = waitForWindowWithText("Start_Address");
        // a range that runs downwards is refused, and the dialog stays
        addresses(range, "10.0.0.9", "10.0.0.1");
        click(range, "OK");
        Window refused = waitForWindowWithText("Invalid_IP_Range_NotIncreasing");
        click(refused, "OK");
        waitFor("refusal closed", () -> !refused.isShowing());
        assertTrue(range.isShowing());
        addresses(range, "10.0.0.9", "10.0.0.20");
        click(range, "OK");
        waitFor("the range listed", () -> listed(filters, IpPolicyItem.class, "10.0.0.9 - 10.0.0.20"));
        // client names: one with a character a name can't hold is refused
        filterPage(filters, "Client_Name", "Enable_Client_Name_Filter");
        SwingUtilities.invokeLater(onEdt(() -> shownButton(filters, "Add"))::doClick);
        Window name = waitForWindowWithText("Add_Client_Name_Title");
        type(name, "kiosk/7");
        click(name, "OK");
        Window bad = waitForWindowWithText("Invalid_Client_Name");
        click(bad, "OK");
        waitFor("refusal closed", () -> !bad.isShowing());
        type(name, "kiosk-7*");
        click(name, "OK");
        waitFor("the name listed", () -> listed(filters, NamePolicyItem.class, "KIOSK-7*"));
        click(filters, "Cancel");
        waitFor("filters closed", () -> !filters.isShowing());
    }

    /** A single client address typed in the address dialog shows in full as it is typed, and is listed. */
    @Test
    public void clientAddressTyped() {
        Window filters = addressFilters();
        SwingUtilities.invokeLater(onEdt(() -> shownButton(filters, "Add"))::doClick);
        Window range = waitForWindowWithText("Start_Address");
        click(range, "IP_Address");
        List<JTextField> octets = onEdt(() -> findAll(findAll(range, IpAddressField.class).get(2), JTextField.class));
        waitFor("the address field on", () -> octets.get(0).isEnabled());
        String[] typed = { "10", "0", "0", "7" };
        for (int i = 0; i < 4; i++) typeKeys(octets.get(i), typed[i]);
        assertTrue("the octets' digits seen", onEdt(() -> octets.stream().allMatch(o -> o.getWidth() >= o.getPreferredSize().width)));
        click(range, "OK");
        waitFor("the address listed", () -> listed(filters, IpPolicyItem.class, "10.0.0.7"));
        click(filters, "Cancel");
        waitFor("filters closed", () -> !filters.isShowing());
    }

    /** A filter turned on for a policy that had none warns of the new filter options before OK saves it. */
    @Test
    public void newFilterOptionsWarned() {
        add("Hall", "Spare");
        // Hall has no filter, not even the user filter; the console reads the list again after a delete
        PolicyBaseDetails hall = policy("Hall");
        hall.setScoped(false);
        pick("Spare");
        action("Delete_Policy");
        click(waitForWindowWithText("ConfirmPolDelete Spare ConfirmPolDelete2"), "Yes");
        waitFor("Hall's user filter off", () -> !PolicyPlugin.getInstance().getPolicyList().getPolicyEntry(hall.getPolicyObject()).isScoped());
        pick("Hall");
        action("Edit_Settings");
        Window filters = waitForWindowWithText("Enable_Client_Name_Filter");
        filterPage(filters, "Client_Name", "Enable_Client_Name_Filter");
        SwingUtilities.invokeLater(onEdt(() -> shownButton(filters, "Add"))::doClick);
        Window name = waitForWindowWithText("Add_Client_Name_Title");
        typeKeys(find(name, javax.swing.text.JTextComponent.class, null), "hall-1");
        click(name, "OK");
        waitFor("the name listed", () -> listed(filters, NamePolicyItem.class, "HALL-1"));
        click(filters, "OK");
        click(waitForWindowWithText("Warning_Setting_New_Filter_Options"), "Yes");
        waitFor("filters closed", () -> !filters.isShowing());
        waitFor("Hall's client name filter on", () -> policy("Hall").isClientsIncluded());
    }

    @Test
    public void usersAllowedAndDenied() {
        add("Staff");
        PolicyBaseDetails staff = policy("Staff");
        staff.setUsers(new Vector<>(asList(dn("alice"), dn("bob"), dn("Sales"))));
        PolicyService.changed(h.server, staff, PolicyService.ADDED);
        // the Users page names the policy's accounts, all allowed; bob and the Sales group are denied
        Window filters = usersPage("Staff", "{CORP\\Sales=true, CORP\\alice=true, CORP\\bob=true}");
        deny(filters, "CORP\\bob");
        deny(filters, "CORP\\Sales");
        click(filters, "OK");
        waitFor("filters closed", () -> !filters.isShowing());
        waitFor("bob and Sales denied", () -> policy("Staff").getUsers().equals(asList(dn("alice")))
                && policy("Staff").getExcludedUsers().equals(asList(dn("bob"), dn("Sales"))));
        click(usersPage("Staff", "{CORP\\Sales=false, CORP\\alice=true, CORP\\bob=false}"), "Cancel");
    }

    /** Accounts typed and browsed on the Users page are added, allowed or denied, and kept after OK. */
    @Test
    public void usersAddedByTypingAndBrowsing() {
        add("Guests");
        Window filters = usersPage("Guests", "{}");
        SwingUtilities.invokeLater(onEdt(() -> shownButton(filters, "TypeName"))::doClick);
        Window typed = waitForWindowWithText("Check Names");
        typeKeys(find(typed, javax.swing.JTextArea.class, null), "CORP\\bob");
        click(typed, "OK");
        waitFor("bob listed", () -> allowed(filters).containsKey("CORP\\bob"));
        addAccount(find(filters, com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel.class, null), "LAB", "carol");
        // a browsed account is listed with its full name
        deny(filters, onEdt(() -> allowed(filters).keySet().stream().filter(a -> a.contains("LAB\\carol")).findFirst().get()));
        click(filters, "OK");
        waitFor("filters closed", () -> !filters.isShowing());
        waitFor("bob allowed, carol denied", () -> policy("Guests").getUsers().equals(asList(dn("bob")))
                && policy("Guests").getExcludedUsers().equals(asList(h.server.getFarm().findAccount("LAB", "carol").getDn())));
        click(usersPage("Guests", "{CORP\\bob=true, LAB\\carol=false}"), "Cancel");
    }

    @Test
    public void searchByUser() {
        Window w = policySearch();
        // the policies that apply to alice or her groups (LAB\Testers), then to bob
        assertTrue(found(w, "CORP\\alice").containsAll(asList("Office", "Testers")));
        List<String> bob = found(w, "CORP\\bob");
        assertTrue(bob.toString(), bob.contains("Office") && !bob.contains("Testers"));
        click(w, "OK");
        waitFor("search closed", () -> !w.isShowing());
    }

    /**
     * The resultant policy of a user merges the policies that apply to the user or the user's
     * groups: a rule that several configure takes the setting of the one with the higher priority.
     */
    @Test
    public void resultantPolicyOfAUser() {
        // alice is named by Office and is in LAB\Testers, which Testers names
        String high = names().indexOf("Office") < names().indexOf("Testers") ? "Office" : "Testers";
        String low = high.equals("Office") ? "Testers" : "Office";
        Window p = properties(low);
        rule(p, "Ports_LPT_Rule", "Rule Enabled");
        rule(p, "Audio_Speakers_Rule", "Rule Enabled");
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
        setRule(high, "Ports_LPT_Rule", "Rule Disabled");
        Window w = policySearch();
        assertTrue(found(w, "CORP\\alice").containsAll(asList("Office", "Testers")));
        Window resultant = resultant(w);
        // the higher priority's setting: LPT ports not turned off; speakers turned off, set by the lower only
        assertTrue(resultantPage(resultant, "Ports_LPT_Rule").contains("No"));
        assertTrue(resultantPage(resultant, "Audio_Speakers_Rule").contains("Yes"));
        close(resultant, w);
    }

    /**
     * View Resultant with the policies found: the window of their resultant policy, which shows
     * the folders of the rules it configures.
     */
    static Window resultant(Window w) {
        SwingUtilities.invokeLater(onEdt(() -> shownButton(w, "View_Resultant"))::doClick);
        return waitForWindowWithText("Client_Devices_Folder");
    }

    /** Sets the state of the policy's rule in its Properties. */
    static void setRule(String policy, String rule, String state) {
        Window p = properties(policy);
        rule(p, rule, state);
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
    }

    /** Closes the resultant policy and the search, and clicks the main window, which activates it again. */
    static void close(Window resultant, Window w) {
        click(resultant, "OK");
        click(w, "OK");
        waitFor("search closed", () -> !w.isShowing() && !resultant.isShowing());
        // the empty end of its menu bar
        java.awt.Point p = onEdt(() -> {
            javax.swing.JMenuBar bar = h.frame().getJMenuBar();
            java.awt.Point s = new java.awt.Point(bar.getWidth() - 5, bar.getHeight() / 2);
            SwingUtilities.convertPointToScreen(s, bar);
            return s;
        });
        try {
            Robot robot = new Robot();
            robot.mouseMove(p.x, p.y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        } catch (java.awt.AWTException e) {
            throw new AssertionError(e);
        }
        waitFor("the main window active", () -> h.frame().isActive());
    }

    /** Shows the rule's page in the read-only resultant policy and returns the texts it shows. */
    static List<String> resultantPage(Window w, String name) {
        List<String> texts = new ArrayList<>();
        waitFor(name + " shown", () -> {
            page(w, name, "Rule Enabled");
            texts.clear();
            for (JLabel l : findAll(w, JLabel.class)) if (l.isShowing()) texts.add(l.getText());
            return texts.contains(name) && (texts.contains("Yes") || texts.contains("No"));
        });
        return texts;
    }

    /** Opens Actions > Search with the policies' search type: the plug-in's own search panel. */
    static Window policySearch() {
        h.menu("Actions", "Search");
        Window w = waitForWindowWithText("Search Now");
        onEdt(() -> {
            JComboBox<?> types = find(w, JComboBox.class, null);
            for (int i = 0; i < types.getItemCount(); i++)
                if ("Search_Type".equals(String.valueOf(types.getItemAt(i)))) types.setSelectedIndex(i);
            return null;
        });
        waitFor("the criteria", () -> criteria(w) != null && criteria(w).getRowCount() == 5);
        return w;
    }

    /** The policy search's criteria table. */
    static JTable criteria(Window w) {
        for (JTable t : findAll(w, JTable.class)) if (t.isShowing() && t.getColumnCount() == 2) return t;
        return null;
    }

    /** Chooses the user as the search's user criterion, searches, and returns the policies found. */
    static List<String> found(Window w, String user) {
        choose(w, "User", "Choose_User_Search_Criteria", c -> type(c, user));
        return search(w);
    }

    /** Chooses the criterion of the row: its Choose window, filled by fill, then OK. */
    static void choose(Window w, String row, String title, java.util.function.Consumer<Window> fill) {
        onEdt(() -> {
            JTable t = criteria(w);
            for (int r = 0; r < t.getRowCount(); r++) if (row.equals(String.valueOf(t.getValueAt(r, 0)))) t.setRowSelectionInterval(r, r);
            return null;
        });
        SwingUtilities.invokeLater(onEdt(() -> shownButton(w, "Choose"))::doClick);
        Window choose = waitForWindowWithText(title);
        fill.accept(choose);
        click(choose, "OK");
        waitFor("the criterion set", () -> !choose.isShowing() && shownButton(w, "Search").isEnabled());
    }

    /** Searches with the criteria chosen and returns the names of the policies found. */
    static List<String> search(Window w) {
        onEdt(() -> { shownButton(w, "Search").doClick(); return null; });
        waitFor("the search done", () -> shownButton(w, "Search").isEnabled());
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int r = 0; results(w) != null && r < results(w).getRowCount(); r++) names.add(String.valueOf(results(w).getValueAt(r, 2)));
            return names;
        });
    }

    /** The policy search's results table. */
    static JTable results(Window w) {
        for (JTable t : findAll(w, JTable.class)) if (t.isShowing() && t.getColumnCount() == 5) return t;
        return null;
    }

    /** The DN under which the farm holds the CORP account. */
    static String dn(String name) {
        return h.server.getFarm().findAccount("CORP", name).getDn();
    }

    /** Opens the policy's filters on the Users page and waits for its accounts (allowed or not). */
    static Window usersPage(String policy, String accounts) {
        pick(policy);
        action("Edit_Settings");
        Window filters = waitForWindowWithText("Enable_Users_Filter");
        onEdt(() -> {
            JList<?> pages = find(filters, JList.class, null);
            for (int i = 0; i < pages.getModel().getSize(); i++)
                if ("Users".equals(String.valueOf(pages.getModel().getElementAt(i)))) pages.setSelectedIndex(i);
            return null;
        });
        waitFor("accounts " + accounts, () -> accounts.equals(allowed(filters).toString()));
        return filters;
    }

    /** The accounts the Users page lists, and whether each is allowed (its first button is on). */
    static java.util.Map<String, Boolean> allowed(Window w) {
        JList<?> list = accounts(w);
        java.util.Map<String, Boolean> allowed = new java.util.TreeMap<>();
        for (int i = 0; list.isShowing() && i < list.getModel().getSize(); i++) {
            Object row = list.getModel().getElementAt(i);
            Component c = ((javax.swing.ListCellRenderer<Object>) list.getCellRenderer()).getListCellRendererComponent((JList<Object>) list, row, i, false, false);
            allowed.put(AllowDenyListView.getTextOf(row), findAll((java.awt.Container) c, javax.swing.JRadioButton.class).get(0).isSelected());
        }
        return allowed;
    }

    /** The Users page's list of accounts, drawn with their allow and deny buttons. */
    static JList<?> accounts(Window w) {
        for (JList<?> list : findAll(w, JList.class)) if (list.getCellRenderer().getClass().getSimpleName().equals("AllowDenyCellRenderer")) return list;
        return null;
    }

    /** Clicks the account's deny button, as the mouse does. */
    static void deny(Window w, String account) {
        onEdt(() -> {
            JList<?> list = accounts(w);
            int row = 0;
            while (!account.equals(AllowDenyListView.getTextOf(list.getModel().getElementAt(row)))) row++;
            int width = new javax.swing.JRadioButton().getPreferredSize().width;
            java.awt.Rectangle cell = list.getCellBounds(row, row);
            int x = list.getWidth() - width - AllowDenyListView.getCenterOffset() + width / 2;
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, x, cell.y + 4, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor(account + " denied", () -> Boolean.FALSE.equals(allowed(w).get(account)));
    }

    /** The rules a client address or address range of a policy's client filter must meet. */
    @Test
    public void clientAddressRules() {
        assertTrue(isValidIp("10.0.0.1"));
        for (String bad : new String[] { "10.0.1", "10.0.0.256", "10.0.-1.1", "10.0.a.1" }) assertFalse(bad, isValidIp(bad));
        // a range runs upwards, comparing part by part
        assertTrue(isLessThan("10.0.0.9", "10.0.1.0"));
        assertFalse(isLessThan("10.0.1.0", "10.0.0.9"));
        assertFalse(isLessThan("10.0.0.9", "10.0.0.9"));
        // reserved addresses are refused
        for (String reserved : new String[] { "0.1.2.3", "127.0.0.1", "224.0.0.1", "239.255.0.1", "255.255.255.255", "bad" })
            assertTrue(reserved, isRestrictedIp(reserved));
        for (String usable : new String[] { "10.0.0.1", "223.255.255.255", "240.0.0.1", "255.255.255.254" })
            assertFalse(usable, isRestrictedIp(usable));
    }

    // ---- helpers ----
    /**
     * When a job fails, cancels the windows it left open (closes those without Cancel), so that
     * its rerun starts at the main window.
     */
    static TestRule closingWindows() {
        return new TestWatcher() {
            @Override
            protected void failed(Throwable e, Description d) {
                java.util.Set<Window> closed = new java.util.HashSet<>();
                waitFor("the job's windows closed", () -> {
                    boolean open = false;
                    for (Window w : Window.getWindows()) {
                        if (!w.isShowing() || w == h.frame()) continue;
                        open = true;
                        AbstractButton cancel = shownButton(w, "Cancel");
                        if (closed.add(w)) SwingUtilities.invokeLater(cancel != null ? cancel::doClick : w::dispose);
                    }
                    return !open;
                });
            }
        };
    }

    /** Selects the policy and opens its Properties: the rule settings. */
    static Window properties(String policy) {
        pick(policy);
        h.menu("Actions", "Properties");
        return waitForWindowWithText("Bandwidth_Folder");
    }

    /**
     * Shows the rule's page, as clicks in the tree do, and clicks the state button (when not null).
     * The page is shown again while the window reads the policy anew (on a change notice).
     */
    static void rule(Window w, String name, String state) {
        waitFor(name + " shown", () -> {
            AbstractButton button = page(w, name, state == null ? "Rule Enabled" : state);
            if (button != null && state != null && !button.isSelected()) button.doClick();
            return button != null && (state == null || button.isSelected());
        });
    }

    /** Shows the rule's page and waits for it to show the state and (when not null) the value. */
    static void readBack(Window w, String name, String state, Class<? extends Component> type, String value) {
        waitFor(name + " read back", () -> page(w, name, state) != null && radio(w, state).isSelected() && (type == null
                || value.equals(shown(w, type) instanceof JComboBox ? String.valueOf(((JComboBox<?>) shown(w, type)).getSelectedItem())
                        : ((JTextField) shown(w, type)).getText())));
    }

    /** Selects the rule in the tree; its page's state button once the page shows it, else null. */
    static AbstractButton page(Window w, String name, String state) {
        JTree t = find(w, JTree.class, null);
        for (int r = 0; r < t.getRowCount(); r++) {
            t.expandRow(r);
            if (name.equals(String.valueOf(t.getPathForRow(r).getLastPathComponent())) && !t.isRowSelected(r)) t.setSelectionRow(r);
        }
        // the state buttons show once the policy's settings are read
        JLabel title = find(w, JLabel.class, name);
        return title != null && title.isShowing() ? radio(w, state) : null;
    }

    /** Opens Office's filters on the client address page, its filter turned on. */
    static Window addressFilters() {
        pick("Office");
        action("Edit_Settings");
        Window filters = waitForWindowWithText("Enable_Client_IP_Filter");
        filterPage(filters, "Client_IP_Address", "Enable_Client_IP_Filter");
        return filters;
    }

    /** Shows the filter page with the title, as a click in the list does, and turns its filter on. */
    static void filterPage(Window filters, String title, String enable) {
        onEdt(() -> {
            JList<?> pages = find(filters, JList.class, null);
            for (int i = 0; i < pages.getModel().getSize(); i++)
                if (title.equals(String.valueOf(pages.getModel().getElementAt(i)))) pages.setSelectedIndex(i);
            shownButton(filters, enable).doClick();
            return null;
        });
    }

    /** True when a shown list of the window holds an item of the type with the label. */
    static boolean listed(Window w, Class<? extends PolicyItem> type, String label) {
        for (JList<?> list : findAll(w, JList.class))
            for (int i = 0; list.isShowing() && i < list.getModel().getSize(); i++)
                if (type.isInstance(list.getModel().getElementAt(i)) && label.equals(((PolicyItem) list.getModel().getElementAt(i)).getLabel())) return true;
        return false;
    }

    static AbstractButton shownButton(Window w, String text) {
        for (AbstractButton b : findAll(w, AbstractButton.class)) if (b.isShowing() && text.equals(b.getText())) return b;
        return null;
    }

    /** Types the range's start and end addresses. */
    static void addresses(Window range, String start, String end) {
        onEdt(() -> {
            List<IpAddressField> fields = findAll(range, IpAddressField.class);
            fields.get(0).setAddress(start);
            fields.get(1).setAddress(end);
            return null;
        });
    }

    static AbstractButton radio(Window w, String text) {
        for (AbstractButton b : findAll(w, AbstractButton.class)) if (b.isShowing() && (text + "*").equals(b.getText())) return b;
        return null;
    }

    static <T extends Component> T shown(Window w, Class<T> type) {
        for (T c : findAll(w, type)) if (c.isShowing()) return c;
        return null;
    }

    /** Adds the policies as another console does, and waits for the list to show them. */
    static void add(String... names) {
        for (String name : names) PolicyService.add(h.server, name);
        waitShown(names);
    }

    /** The stand-in's policies' names, in priority order. */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (PolicyBaseDetails p : PolicyService.policies(h.server)) names.add(p.getName());
        return names;
    }

    static PolicyBaseDetails policy(String name) {
        for (PolicyBaseDetails p : PolicyService.policies(h.server)) if (p.getName().equals(name)) return p;
        return null;
    }

    /** The names the Policies node shows. */
    static List<String> shown() {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            JTable t = table();
            for (int r = 0; t != null && r < t.getRowCount(); r++)
                for (int c = 0; c < t.getColumnCount(); c++) if (t.getValueAt(r, c) != null) names.add(t.getValueAt(r, c).toString());
            return names;
        });
    }

    static void waitShown(String... names) {
        // the plug-in's own list too: its priority moves look the policy up there
        waitFor("shown " + asList(names), () -> shown().containsAll(asList(names))
                && asList(names).stream().noneMatch(PolicyPlugin.getInstance().getPolicyList()::isNameUnused));
    }

    /** Selects the policies in the Policies node, the first by a click, the others by Ctrl clicks. */
    static void pick(String... names) {
        selectInTree(tree, "Policies");
        waitShown(names);
        for (int i = 0; i < names.length; i++) clickMember(names[i], i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK, 1);
        waitFor("selected " + asList(names), () -> {
            List<String> got = new ArrayList<>();
            if (AdminMgr.getSelectedObjects() != null) for (Object o : AdminMgr.getSelectedObjects()) got.add(String.valueOf(o));
            return got.size() == names.length && got.containsAll(asList(names));
        });
        // the menus and toolbar follow the selection
        waitFor("menus of " + names[0], () -> button("Delete_Policy") != null && button("Delete_Policy").isShowing());
    }

    /** Actions > PolicySub > the item (or submenu and item). */
    static void action(String... path) {
        String[] all = new String[path.length + 2];
        all[0] = "Actions";
        all[1] = "PolicySub";
        System.arraycopy(path, 0, all, 2, path.length);
        h.menu(all);
    }

    static Window createDialog() {
        selectInTree(tree, "Policies");
        action("Create_Policy");
        return waitForWindowWithText("Create_Policy_Title");
    }

    /** Types the texts into the window's text fields, in their order. */
    static void type(Window w, String... texts) {
        onEdt(() -> {
            List<javax.swing.text.JTextComponent> fields = findAll(w, javax.swing.text.JTextComponent.class);
            for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
            return null;
        });
    }


    static AbstractButton button(String text) {
        return find(h.frame(), AbstractButton.class, text);
    }

    /** Clicks the toolbar button with Ctrl held, as the mouse does. */
    static void ctrlClick(String text) {
        onEdt(() -> {
            AbstractButton b = button(text);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK,
                        4, 4, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }
}
