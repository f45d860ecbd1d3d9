/*
 * Drives the load monitor through the console harness as a user would: selecting tree nodes,
 * switching tabs, posting mouse and key events, and polling conditions against live Swing
 * components until they hold. One harness and farm are started for the whole class, with the
 * farm's poll interval set to one second before logon, so each test sees the farm changes made by
 * earlier ones. Component state is read and changed through onEdt, while actions that open windows
 * are posted with invokeLater so the test thread stays free to wait for those windows.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Farm;

/**
 * The load monitor (LMSMonitor) against the stand-in farm, as a user works it: a server's monitor
 * tab and its own window, sampled every second (the farm's poll interval); the log of the load
 * evaluators' item, filled while logging is on, saved and cleared; the name-resolution test.
 */
public class LoadMonitorTest {

    /**
     * Shared by every test and set once in start; a node removed from the farm here stays removed
     * for tests that run later.
     */
    private static ConsoleHarness h;
    private static Farm farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        // Set before logOn so that sampling runs every second from the start; the waits for three
        // samples rely on this short interval.
        farm.getRoot().values.put("pollInterval", "1");
        h.logOn();
    }

    @Test
    public void monitorOfAServerShowsItsLoadAndStatistics() {
        h.select("Servers/SRV01");
        showTab("OPENMONITORACTION");
        LoadMonitorPanel server = row(h.frame(), "SRV01");
        // Only panels that are showing are listed, so rows left over from monitors on other tabs
        // do not count.
        assertEquals(asList("SRV01", "CPUUtil", "NumUsers"), rows(h.frame()));
        // SRV01's load is 20, 60 and 40 percent in turn
        waitFor("three samples", () -> server.loadItem.getHistory().size() >= 3);
        // Posted rather than run through onEdt, so the test thread returns at once and can wait
        // for the window the key opens.
        SwingUtilities.invokeLater(() -> server.dispatchEvent(new KeyEvent(server, KeyEvent.KEY_RELEASED,
            System.currentTimeMillis(), 0, KeyEvent.VK_D, 'd')));
        Window window = waitForWindowWithText("LOADEVAL: SRV01");
        onEdt(() -> {
            StatsPanel stats = find(window, StatsPanel.class, null);
            Vector history = server.loadItem.getHistory();
            int sum = 0;
            // Samples are hundredths of a percent, for example 2000, 6000 and 4000.
            for (Object v : history) sum += (Integer) v;
            assertEquals("20.0%", stats.minLabel.getText());
            assertEquals("60.0%", stats.maxLabel.getText());
            // Integer division truncates before the float conversion: a sum of 12000 over 3
            // samples gives 4000, then 40, shown as "40.0%".
            assertEquals((float) (sum / history.size() / 100) + "%", stats.avgLabel.getText());
            // The newest sample in whole percents: 6000 shows as "60.0%" and 4567 as "45.0%".
            assertEquals((float) ((Integer) history.lastElement() / 100) + "%", stats.currentLabel.getText());
            return null;
        });
        click(window, "OK");
        waitFor("statistics closed", () -> !window.isShowing());
    }

    @Test
    public void monitorInItsOwnWindow() {
        h.select("Servers/SRV02");
        AdminTree tree = farmTree();
        // The row's bounds give a point inside it, so the right-click lands on SRV02's node and
        // not on empty tree space.
        Rectangle r = onEdt(() -> tree.getPathBounds(ConsoleHarness.row(tree, "Servers/SRV02")));
        onEdt(() -> {
            // Both press and release are sent with the popup-trigger flag, because which of them
            // opens the popup differs between look-and-feels.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        waitFor("popup item", () -> popupItem("OPENMONITORACTION") != null);
        JMenuItem open = onEdt(() -> popupItem("OPENMONITORACTION"));
        SwingUtilities.invokeLater(() -> {
            // The popup's menu selection is cleared before the item runs, so the open menu is
            // closed first.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            open.doClick(0);
        });
        Window window = waitForWindowWithText("OPENMONITORACTION: SRV02");
        LoadMonitorPanel server = row(window, "SRV02");
        // 1000 hundredths of a percent is SRV02's 10 percent load.
        waitFor("SRV02 at 10%", () -> server.loadItem.getValue() == 1000);
        assertEquals(asList("SRV02", "NumUsers"), rows(window));
        // Captured while the window is still open, because the check after closing needs this
        // panel.
        MonitorPanel monitor = (MonitorPanel) SwingUtilities.getAncestorOfClass(MonitorPanel.class, server);
        onEdt(() -> {
            window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        waitFor("window closed", () -> !window.isShowing());
        // A closed monitor must not stay among the pending updates; a null list counts as none.
        assertTrue(MonitorPanel.getPendingUpdates() == null || !MonitorPanel.getPendingUpdates().contains(monitor));
    }

    @Test
    public void loggingFillsTheLogWhileItIsOn() {
        showLog();
        h.menu("Actions", "START");
        nameTest("SRV01");
        waitFor("the resolution logged", () -> LMSMonitorPlugin.logArea.getText().contains(": SRV01 -> SRV01\n"));
        h.menu("Actions", "STOP");
        nameTest("SRV02");
        // Waiting for the answer first means any log entry for SRV02 would already have been
        // written when its absence is checked.
        waitFor("the answer", () -> testResult().startsWith("SRV02"));
        assertFalse(onEdt(() -> LMSMonitorPlugin.logArea.getText().contains("SRV02")));
    }

    @Test
    public void logIsSavedToTheFileTheUserPicks() throws Exception {
        showLog();
        onEdt(() -> {
            // The doubled backslash in the source puts a single backslash in the text, so the
            // saved file must keep it exactly.
            LMSMonitorPlugin.logArea.setText("10:00 AM  CORP\\admin: SRV01 -> SRV01\n");
            return null;
        });
        // A new temporary directory ensures the file does not exist beforehand, so its existence
        // with some content marks the save as done.
        File file = new File(Files.createTempDirectory("lms-log").toFile(), "monitor.log");
        h.menu("Actions", "SAVELOG");
        waitFor("file chooser", () -> chooser() != null);
        JFileChooser chooser = chooser();
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor("log saved", () -> file.exists() && file.length() > 0);
        // The file's bytes are decoded with the default charset and must match the log text
        // exactly.
        assertEquals(onEdt(() -> LMSMonitorPlugin.logArea.getText()), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void logAndDisplayAreCleared() {
        showLog();
        onEdt(() -> {
            LMSMonitorPlugin.logArea.setText("entry\n");
            return null;
        });
        h.menu("Actions", "CLEARLOG");
        waitFor("empty log", () -> LMSMonitorPlugin.logArea.getText().isEmpty());

        h.select("Servers/SRV01");
        showTab("OPENMONITORACTION");
        LoadMonitorPanel server = row(h.frame(), "SRV01");
        waitFor("three samples", () -> server.loadItem.getHistory().size() >= 3);
        h.menu("Actions", "CLEARDISPLAY");
        // Sampling keeps running after the clear, so the history grows again; the wait checks that
        // it fell below three rather than that it is empty.
        waitFor("statistics restarted", () -> server.loadItem.getHistory().size() < 3);
    }

    @Test
    public void nameResolutionTest() {
        showLog();
        nameTest("SRV01");
        waitFor("the answer", () -> testResult().equals("SRV01 resolves to SRV01"));
        // a server the farm no longer holds
        synchronized (farm) {
            farm.removeNode(farm.findNode("Servers/Web/WEB01"));
        }
        nameTest("WEB01");
        // A failed resolution is reported with the plug-in's error title key at the start of the
        // result.
        waitFor("the failure", () -> testResult().startsWith("LMSMONERRORTITLE"));
    }

    /** Selects the load evaluators' item and shows the monitor's log tab. */
    private static void showLog() {
        h.select("LoadEvaluators");
        showTab("LOGTAB");
    }

    /** Picks the server in the test's list and presses Test. */
    private static void nameTest(String server) {
        onEdt(() -> {
            // The name test's server list is taken to be the first combo box in the main window.
            find(h.frame(), JComboBox.class, null).setSelectedItem(server);
            return null;
        });
        // Test may be enabled only some time after a server is selected, so the click waits for
        // it.
        waitFor("Test enabled", () -> find(h.frame(), javax.swing.JButton.class, "TEST").isEnabled());
        click(h.frame(), "TEST");
    }

    private static String testResult() {
        return onEdt(() -> {
            // The answer area is the first text area that is not the log.
            for (JTextArea area : findAll(h.frame(), JTextArea.class))
                if (area != LMSMonitorPlugin.logArea) return area.getText();
            return null;
        });
    }

    /** Brings the tab with the title to the front, as a click on it does. */
    private static void showTab(String title) {
        // Every tabbed pane is searched, and the search is retried until one of them holds the
        // title.
        waitFor("tab " + title, () -> {
            for (JTabbedPane tabs : findAll(h.frame(), JTabbedPane.class))
                if (tabs.indexOfTab(title) >= 0) {
                    tabs.setSelectedIndex(tabs.indexOfTab(title));
                    return true;
                }
            return false;
        });
    }

    /** The monitor's row of the item with the name, once it shows. */
    private static LoadMonitorPanel row(Container root, String name) {
        // Waits until the name is among the showing rows, then returns that showing panel; panels
        // that are hidden are skipped.
        waitFor("row " + name, () -> rows(root).contains(name));
        return onEdt(() -> {
            for (LoadMonitorPanel p : findAll(root, LoadMonitorPanel.class))
                if (p.isShowing() && p.loadItem.getName().equals(name)) return p;
            return null;
        });
    }

    private static List<String> rows(Container root) {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (LoadMonitorPanel p : findAll(root, LoadMonitorPanel.class))
                if (p.isShowing()) names.add(p.loadItem.getName());
            return names;
        });
    }

    private static JFileChooser chooser() {
        return onEdt(() -> {
            // The chooser opens in a window of its own, so every showing window is searched
            // instead of only the main frame.
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, JFileChooser.class, null) != null) return find(w, JFileChooser.class, null);
            return null;
        });
    }

    @Test
    public void monitorWorksAfterAFailedLoad() throws Exception {
        h.select("Servers/SRV02");
        // the farm does not hold the server while its monitor loads
        Farm.Node node;
        Farm.Node parent;
        // The node and its parent are kept so that moveNode can later put the server back where it
        // was.
        synchronized (farm) {
            node = farm.findNode("Servers/SRV02");
            parent = node.parent;
            farm.removeNode(node);
        }
        showTab("OPENMONITORACTION");
        // The failure is recognised by a label in a showing monitor whose text starts with the
        // load-failure key.
        waitFor("the failure shown", () -> {
            for (MonitorPanel m : findAll(h.frame(), MonitorPanel.class))
                if (m.isShowing())
                    for (javax.swing.JLabel l : findAll(m, javax.swing.JLabel.class))
                        if (l.getText() != null && l.getText().startsWith("MONLOADOBJFAILURE")) return true;
            return false;
        });
        synchronized (farm) {
            farm.moveNode(node, parent);
        }
        // the user leaves the monitor tab and comes back: it loads again, below the failure
        JTabbedPane tabs = onEdt(() -> {
            for (JTabbedPane t : findAll(h.frame(), JTabbedPane.class))
                if (t.isShowing() && t.indexOfTab("OPENMONITORACTION") >= 0) return t;
            return null;
        });
        onEdt(() -> {
            // Switches to any other tab: index 1 if the monitor is first, otherwise index 0.
            tabs.setSelectedIndex(tabs.indexOfTab("OPENMONITORACTION") == 0 ? 1 : 0);
            return null;
        });
        showTab("OPENMONITORACTION");
        LoadMonitorPanel server = row(h.frame(), "SRV02");
        // SRV02's load is 10 percent: each sample refreshes its row
        waitFor("three samples", () -> server.loadItem.getHistory().size() >= 3);
        // The row's statistics popup shows the latest 10 percent sample, which proves the row
        // refreshes after recovering.
        waitFor("the row refreshed", () -> server.detailPopup.currentLabel.getText().equals("10.0%"));
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on the event thread during the clear reach this handler and are
        // collected here instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            h.menu("Actions", "CLEARDISPLAY");
            waitFor("statistics restarted", () -> server.loadItem.getHistory().size() < 3);
            // This empty call runs after the events already queued, so any error from the clear is
            // recorded before the list is checked.
            onEdt(() -> null);
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // The previous handler is restored even when the assertion fails, so later tests keep
            // their normal handling.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
