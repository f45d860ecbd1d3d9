package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource-monitoring plug-in (023) as the console loads it from Plugins/Rm2Plugin.jar, worked
 * as a user does against the stand-in farm (standin.RmService): the Resource Manager node and its
 * tabs, the alerts watcher window, a monitored server's log and the choice of the masters.
 */
public class RmPluginTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void logOn() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        waitFor("the monitoring service found", RmPresenceMonitor::isRmPresent);
    }

    /** The titles of the showing tabs of the main window. */
    static List<String> tabs() {
        return onEdt(() -> {
            List<String> titles = new ArrayList<>();
            for (JTabbedPane t : findAll(h.frame(), JTabbedPane.class))
                if (t.isShowing())
                    for (int i = 0; i < t.getTabCount(); i++) titles.add(t.getTitleAt(i));
            return titles;
        });
    }

    @Test
    public void startRunsItsServicesWithoutAWindow() {
        // the initialisation monitor starts the plug-in's services: the masters are asked for
        int primary = (int) h.server.getFarm().findNode("Servers/SRV01").id;
        waitFor("the primary master known", () -> com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor.getPrimaryFms() == primary);
        // and it opens no window of its own, which would take the activation from the main window
        for (Window w : onEdt(Window::getWindows))
            assertFalse(w instanceof java.awt.Frame && "RM_FULL_NAME".equals(((java.awt.Frame) w).getTitle()));
    }

    @Test
    public void resourceManagerNodeAndItsTabs() {
        h.select("Resource Manager");
        waitFor("the plug-in's tabs", () -> tabs().containsAll(asList("RM_WATCHER_TAB_TITLE", "REPORTS_TAB_NAME",
                "ALERT_HANDLER_SMS_TAB_LABEL", "ALERT_HANDLER_SNMP_TAB_LABEL", "ALERT_HANDLER_MAPI_TAB_LABEL",
                "MASTERMONITOR_TAB_TITLE")));
        // a folder of the farm that the plug-in does not serve shows none of them
        h.select("Applications");
        waitFor("the folder's tabs", () -> !tabs().isEmpty() && !tabs().contains("RM_WATCHER_TAB_TITLE"));
    }

    @Test
    public void alertsWatcherWindow() {
        selectInTree(farmTree(), "Resource Manager");
        h.menu("Actions", "RM_WATCHER");
        Window watcher = waitForWindowWithText("RM_WATCHER_TITLE");
        assertNotNull("the alerts list", onEdt(() -> find(watcher, JTable.class, null)));
        onEdt(() -> {
            watcher.dispatchEvent(new WindowEvent(watcher, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        waitFor("the watcher closed", () -> !watcher.isShowing());
        // closed, it is let go, so the next Watcher opens a new window
        waitFor("the watcher released", () -> RmActionFactory.getActiveView() == null);
    }

    /** Picks the primary and secondary master in the change window and presses its OK. */
    static void chooseMasters(Window change, String primary, String secondary) {
        onEdt(() -> {
            List<JComboBox> boxes = findAll(change, JComboBox.class);
            boxes.get(0).setSelectedItem(primary);
            boxes.get(1).setSelectedItem(secondary);
            return null;
        });
        click(change, "OK");
    }

    @Test
    public void primaryAndSecondaryMaster() {
        h.select("Resource Manager");
        h.showTab("MASTERMONITOR_TAB_TITLE");
        waitFor("the masters shown", () -> texts(h.frame()).contains("MASTERMONITOR_PRIMARY_MASTER\nSRV01\nMASTERMONITOR_SECONDARY_MASTER\nSRV02\n"));
        click(h.frame(), "MASTERMONITOR_CHANGE");
        Window change = waitForWindowWithText("MASTERMONITOR_CHANGE_SERVERS_WELCOME");
        // the same server twice is refused, and the window stays for another choice
        chooseMasters(change, "SRV01", "SRV01");
        waitFor("the refusal", () -> message("MASTERMONITOR_SERVERS_SAME_PRIMARY_MSG") != null);
        click(message("MASTERMONITOR_SERVERS_SAME_PRIMARY_MSG"), "OK");
        waitFor("the refusal closed", () -> message("MASTERMONITOR_SERVERS_SAME_PRIMARY_MSG") == null);
        assertTrue(change.isShowing());
        assertEquals("SRV02", h.server.getFarm().getRoot().values.get("rm.secondary"));
        // both answer the ping: the farm keeps the new secondary, and the tab reads it back
        chooseMasters(change, "SRV01", "WEB01");
        waitFor("the change window closed", () -> !change.isShowing());
        waitFor("the farm's new secondary", () -> "WEB01".equals(h.server.getFarm().getRoot().values.get("rm.secondary")));
        assertEquals("SRV01", h.server.getFarm().getRoot().values.get("rm.primary"));
        waitFor("the new secondary shown", () -> texts(h.frame()).contains("MASTERMONITOR_SECONDARY_MASTER\nWEB01\n"));
    }

    /** Right-clicks the farm tree's node at the path and clicks the item of the menu it opens. */
    static void popupMenu(String path, String item) {
        h.select(path);
        Rectangle r = onEdt(() -> farmTree().getPathBounds(row(farmTree(), path)));
        onEdt(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                farmTree().dispatchEvent(new MouseEvent(farmTree(), id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        waitFor("popup item " + item, () -> popupItem(item) != null);
        JMenuItem open = onEdt(() -> popupItem(item));
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            open.doClick(0);
        });
    }

    @Test
    public void serverLog() {
        popupMenu("Servers/SRV01", "SERVER_LOG_RM_LOG");
        Window log = waitForWindowWithText("SRV01 :- SERVER_LOG_RM_LOG_TITLE");
        String kept = h.server.getFarm().getRoot().values.get("rm.log.SRV01");
        waitFor("the server's log shown", () -> find(log, JTextComponent.class, null).getText().equals(kept));
        // the server writes on; Refresh reads the log again
        h.server.getFarm().getRoot().values.put("rm.log.SRV01", kept + " Counter back under its threshold.");
        click(log, "REPORT_SHARED_REFRESH");
        waitFor("the log read again", () -> find(log, JTextComponent.class, null).getText().endsWith("back under its threshold."));
        onEdt(() -> {
            log.dispatchEvent(new WindowEvent(log, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }
}
