package com.pelvaro.ima.Plugins.LicenseMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.LicenseService;

/**
 * The licensing node and a server's Licenses tab (LicenseMgr), as a user works them against the
 * stand-in farm, which holds the farm's license groups with no license in them and refuses every
 * license change. Texts are the plug-in's resource keys (it has no bundle).
 */
public class LicensesTest {

    private static ConsoleHarness h;
    private static AdminTree tree;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        tree = farmTree();
    }

    @Test
    public void licensesNodeShowsTheGroupsWithNoLicense() {
        select("LicensesNodeName");
        assertTrue(tabTitles().containsAll(asList("SummaryTab", "ConnectionTab", "ProductTab", "LicenseNumbersTab")));
        // the farm's three servers, by product and by edition, and no connection license
        showTab("SummaryTab");
        waitFor("summary", () -> rows().equals(asList("3 0", "3 0")));
        showTab("ProductTab");
        waitFor("product group", () -> rows().contains("Product Licenses 0"));
        showTab("LicenseNumbersTab");
        waitFor("no license number", () -> rows().isEmpty());

        showTab("ConnectionTab");
        waitFor("connection group", () -> rows().contains("Connection Licenses 0"));
        doubleClickRow(0);
        Window group = waitForWindowWithText("ServersStringsWindowName");
        JTabbedPane tabs = onEdt(() -> find(group, JTabbedPane.class, null));
        assertEquals(asList("ServersPrivTab", "StringsPrivTab", "SubnetsPrivTab"), onEdt(() -> titles(tabs)));
        assertEquals("0", onEdt(() -> labelAfter(group, "TotalInUseLabel")));
        click(group, "OK");
        waitFor("group window closed", () -> !group.isShowing());
    }

    @Test
    public void addLicenseNumberIsCheckedThenRefused() {
        h.menu("Actions", "AddLicenseStaticMenuAction");
        Window dialog = waitForWindowWithText("ENTER_SERIALNUMBER_CAPTION");
        JTextField number = onEdt(() -> find(dialog, JTextField.class, null));
        onEdt(() -> {
            number.setText("   ");
            return null;
        });
        click(dialog, "OK");
        // a blank number is refused by the console itself
        click(waitForWindowWithText("ERROR_807"), "OK");
        onEdt(() -> {
            number.setText(" ABCDE-FGHIJ-KLMNO-PQRST-UVWXY ");
            return null;
        });
        click(dialog, "OK");
        // the stand-in refuses every license number; the dialog stays for another try
        click(waitForWindowWithText("ERROR_802"), "OK");
        assertEquals("ABCDE-FGHIJ-KLMNO-PQRST-UVWXY", onEdt(number::getText));
        assertTrue(onEdt(dialog::isShowing));
        click(dialog, "Cancel");
        waitFor("dialog closed", () -> !dialog.isShowing());
    }

    /** The number row shows each time the dialog opens (it was lost now and then): clicked and typed into. */
    @Test
    public void addLicenseDialogShowsItsNumberRow() throws Exception {
        Robot robot = new Robot();
        for (int i = 0; i < 10; i++) { // the size it opened with was lost about one time in four
            h.menu("Actions", "AddLicenseStaticMenuAction");
            Window dialog = waitForWindowWithText("ENTER_SERIALNUMBER_CAPTION");
            JTextField number = onEdt(() -> find(dialog, JTextField.class, null));
            waitFor("the number row shown", () -> number.getHeight() > 0 && number.getY() + number.getHeight() <= number.getParent().getHeight());
            Point p = onEdt(() -> { Point c = new Point(number.getWidth() / 2, number.getHeight() / 2); SwingUtilities.convertPointToScreen(c, number); return c; });
            robot.mouseMove(p.x, p.y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.keyPress(KeyEvent.VK_A);
            robot.keyRelease(KeyEvent.VK_A);
            waitFor("typed into the number", () -> "a".equals(number.getText()));
            click(dialog, "Cancel");
            waitFor("dialog closed", () -> !dialog.isShowing());
        }
    }

    @Test
    public void newAssignmentFindsNoLicenseToAssign() {
        h.menu("Actions", "NewAssignmentStaticMenuAction");
        click(waitForWindowWithText("ERROR_860"), "OK");
    }

    @Test
    public void licenseNumberActionsNeedALicenseNumber() {
        select("LicensesNodeName");
        showTab("LicenseNumbersTab");
        waitFor("no license number", () -> rows().isEmpty());
        assertEquals(asList(false, false, false), enabled("Actions", "LicensePluginSubMenu",
                "ActivateLicenseHotkeyAction", "RemoveLicenseHotkeyAction", "CopyHotkeyAction"));
    }

    @Test
    public void serverLicensesTabShowsNoLicenseInUse() {
        select("Servers/SRV01");
        showTab("LicensesTab");
        waitFor("total in use", () -> "0".equals(labelAfter(h.frame(), "TotalInUseByServerLabel")));
        // the load succeeded and found no license: the empty row says so, not that nothing loaded
        waitFor("no license row", () -> rows().equals(asList("NO_LICENSES_AVAILABLE")));
        assertEquals(asList(false, false), enabled("Actions", "LicensePluginSubMenu",
                "ChangeAssignmentHotkeyAction", "DropAssignmentHotkeyAction"));
    }

    @Test
    public void refreshShowsWhatTheFarmHoldsNow() {
        select("LicensesNodeName");
        showTab("ProductTab");
        waitFor("product group", () -> rows().contains("Product Licenses 0"));
        h.server.getFarm().getRoot().values.put("licensegroup 7", "Extra Licenses|product");
        try {
            popup("RefreshPopupAction");
            waitFor("group added meanwhile", () -> rows().contains("Extra Licenses 0"));
        } finally {
            h.server.getFarm().getRoot().values.remove("licensegroup 7");
        }
        // another console changed the licenses: the farm's status event refreshes the view
        LicenseService.notify(h.server, LicenseService.SERVICE, LicenseService.STATUS_CHANGED);
        waitFor("group gone after the status event", () -> !rows().contains("Extra Licenses 0") && !rows().isEmpty());
    }

    @Test
    public void autoRefreshIsKeptInTheProfile() {
        h.menu("View", "Preferences");
        Window prefs = waitForWindow("preferences", w -> find(w, javax.swing.JList.class, null) != null
                && pages(w).contains("AUTO_REFRESH_CAPTION"));
        showPage(prefs, "AUTO_REFRESH_CAPTION");
        waitFor("auto refresh page", () -> find(prefs, JCheckBox.class, "AUTO_REFRESH_CHECKBOX") != null);
        onEdt(() -> {
            find(prefs, JCheckBox.class, "AUTO_REFRESH_CHECKBOX").doClick();
            find(prefs, javax.swing.JComboBox.class, null).setSelectedIndex(0);
            return null;
        });
        click(prefs, "OK");
        waitFor("preferences closed", () -> !prefs.isShowing());
        assertEquals("true", ImaContext.getProfile().getValue("ima", "Application Settings", "AutoRefreshLicensing", null));
        assertEquals("10", ImaContext.getProfile().getValue("ima", "Application Settings", "LicensingRefreshInterval", null));

        select("LicensesNodeName");
        showTab("ProductTab");
        waitFor("product group", () -> rows().contains("Product Licenses 0"));
        h.server.getFarm().getRoot().values.put("licensegroup 8", "Refreshed Licenses|product");
        try {
            waitFor("group added, refreshed by itself", () -> rows().contains("Refreshed Licenses 0"));
        } finally {
            h.server.getFarm().getRoot().values.remove("licensegroup 8");
        }
    }

    /** Right-clicks the showing table and clicks the item of the popup menu it opens. */
    private static void popup(String item) {
        onEdt(() -> {
            for (JTable t : findAll(h.frame(), JTable.class))
                if (t.isShowing())
                    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, true));
            return null;
        });
        waitFor("popup item " + item, () -> popupItem(item) != null);
        javax.swing.JMenuItem found = onEdt(() -> popupItem(item));
        javax.swing.SwingUtilities.invokeLater(() -> {
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            found.doClick(0);
        });
    }

    /** Whether the items at the end of the menu path are enabled, as the user sees them. */
    private static List<Boolean> enabled(String menu, String submenu, String... items) {
        h.menu(menu, submenu);
        List<Boolean> out = onEdt(() -> {
            List<Boolean> states = new ArrayList<>();
            for (String item : items) {
                javax.swing.JMenuItem found = null;
                for (javax.swing.MenuElement e : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath())
                    if (e instanceof javax.swing.JMenu)
                        for (java.awt.Component c : ((javax.swing.JMenu) e).getMenuComponents())
                            if (c instanceof javax.swing.JMenuItem && item.equals(((javax.swing.JMenuItem) c).getText()))
                                found = (javax.swing.JMenuItem) c;
                states.add(found == null ? null : found.isEnabled());
            }
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return states;
        });
        return out;
    }

    /** Rows of the table showing, each as its name and count columns. */
    private static List<String> rows() {
        return onEdt(() -> {
            List<String> out = new ArrayList<>();
            for (JTable t : findAll(h.frame(), JTable.class)) {
                if (!t.isShowing()) continue;
                for (int r = 0; r < t.getRowCount(); r++) {
                    StringBuilder s = new StringBuilder();
                    for (int c = 1; c < Math.min(3, t.getColumnCount()); c++)
                        if (t.getValueAt(r, c) != null) s.append(s.length() > 0 ? " " : "").append(t.getValueAt(r, c).toString().trim());
                    out.add(s.toString());
                }
            }
            return out;
        });
    }

    /** Selects the node at the path below the farm root, opening the folders on the way. */
    static void select(String path) {
        waitFor("tree row " + path, () -> row(path) != null);
        onEdt(() -> {
            tree.setSelectionPath(row(path));
            return null;
        });
        waitFor(path + " selected", () -> ImaContext.getService().getCurrentObject() == row(path).getLastPathComponent());
    }

    static TreePath row(String path) {
        return onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                TreePath p = tree.getPathForRow(r);
                StringBuilder s = new StringBuilder();
                for (int i = 1; i < p.getPathCount(); i++) s.append(i > 1 ? "/" : "").append(p.getPathComponent(i));
                if (path.equals(s.toString())) return p;
                if (path.startsWith(s + "/")) tree.expandRow(r);
            }
            return null;
        });
    }

    static List<String> tabTitles() {
        waitFor("tabs", () -> !titles(mainTabs()).isEmpty());
        return onEdt(() -> titles(mainTabs()));
    }

    private static JTabbedPane mainTabs() {
        for (JTabbedPane t : findAll(h.frame(), JTabbedPane.class))
            if (t.isShowing()) return t;
        return null;
    }

    private static List<String> titles(JTabbedPane tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) out.add(tabs.getTitleAt(i));
        return out;
    }

    /** Brings the main window's tab with the title to the front, as a click on it does. */
    static void showTab(String title) {
        waitFor("tab " + title, () -> titles(mainTabs()).contains(title));
        onEdt(() -> {
            mainTabs().setSelectedIndex(mainTabs().indexOfTab(title));
            return null;
        });
    }

    /** Selects the row of the showing table and double-clicks it. */
    private static void doubleClickRow(int row) {
        JTable t = onEdt(() -> {
            for (JTable table : findAll(h.frame(), JTable.class))
                if (table.isShowing()) return table;
            return null;
        });
        onEdt(() -> {
            t.setRowSelectionInterval(row, row);
            return null;
        });
        java.awt.Rectangle r = onEdt(() -> t.getCellRect(row, 1, true));
        // The window it opens is modal, so the click is posted rather than waited for.
        javax.swing.SwingUtilities.invokeLater(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false)));
    }

    /** The text of the label that follows the label with the text, in the window. */
    private static String labelAfter(Container root, String label) {
        List<javax.swing.JLabel> labels = findAll(root, javax.swing.JLabel.class);
        for (int i = 0; i + 1 < labels.size(); i++)
            if (label.equals(labels.get(i).getText())) return labels.get(i + 1).getText();
        return null;
    }

    /** Insert on the summary's popup menu adds a license, as in every other license menu. */
    @Test
    public void insertOnTheSummaryPopupAddsALicense() {
        select("LicensesNodeName");
        showTab("SummaryTab");
        waitFor("summary", () -> rows().equals(asList("3 0", "3 0")));
        JTable table = onEdt(() -> {
            for (JTable t : findAll(h.frame(), JTable.class))
                if (t.isShowing()) return t;
            return null;
        });
        onEdt(() -> {
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, true));
            return null;
        });
        waitFor("popup menu", () -> popupItem("RefreshPopupAction") != null);
        SwingUtilities.invokeLater(() -> key(table, KeyEvent.VK_INSERT, 0, KeyEvent.CHAR_UNDEFINED));
        Window dialog = waitForWindowWithText("ENTER_SERIALNUMBER_CAPTION");
        click(dialog, "Cancel");
        waitFor("dialog closed", () -> !dialog.isShowing());
    }

    /** A status change still pending when the user logs off does not stop later ones refreshing the view. */
    @Test
    public void statusChangeRefreshesAfterLoggingOffWhileOneWasPending() {
        LicenseService.notify(h.server, LicenseService.SERVICE, LicenseService.STATUS_CHANGED);
        LicenseService.notify(h.server, LicenseService.SERVICE, LicenseService.STATUS_CHANGED);
        try {
            Thread.sleep(1000); // both events reach the console
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        h.logOff();
        try {
            Thread.sleep(7000); // the pending refresh comes due while logged off
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        h.logOn();
        tree = farmTree();
        select("LicensesNodeName");
        showTab("ProductTab");
        waitFor("product group", () -> rows().contains("Product Licenses 0"));
        h.server.getFarm().getRoot().values.put("licensegroup 9", "Later Licenses|product");
        try {
            LicenseService.notify(h.server, LicenseService.SERVICE, LicenseService.STATUS_CHANGED);
            waitFor("group added, shown after the status event", () -> rows().contains("Later Licenses 0"));
        } finally {
            h.server.getFarm().getRoot().values.remove("licensegroup 9");
        }
    }
}
