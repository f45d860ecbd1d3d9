package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The resource-monitoring reports (Rm2Plugin) as a user asks for them from the Reports tab of the
 * resource-monitoring node, against the stand-in farm's report service (standin.ReportService),
 * which lists a server's processes and users from the farm's sessions. Texts are the plug-in's
 * resource keys.
 */
public class ReportsTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
    }

    @Rule
    public final TestRule closeLeftWindows = RmTabs.closingWhatAFailureLeaves();

    @Test
    public void currentProcessReportOfAServerUserAndProcess() {
        Window w = open("REPORT_PANE_C_PROCESS_TEXT", x -> texts(x).contains("SUMMARY_REPORT_GENERATE")
                && combo(x, 0) != null && combo(x, 0).getItemCount() > 1);
        AbstractButton generate = find(w, AbstractButton.class, "SUMMARY_REPORT_GENERATE");
        // nothing to generate before a server is chosen
        assertFalse(onEdt(generate::isEnabled));
        assertEquals("CURRENT_REPORT_SELECT_SERVER", onEdt(() -> String.valueOf(combo(w, 0).getItemAt(0))));
        onEdt(() -> { combo(w, 0).setSelectedIndex(items(combo(w, 0)).indexOf("SRV01")); return null; });
        // the server's users and processes, after the choice of all of them
        waitFor("SRV01's users and processes", () -> items(combo(w, 1)).equals(List.of("SUMMARY_REPORT_ALL_USERS", "CORP\\alice", "CORP\\bob", "LAB\\carol"))
                && items(combo(w, 2)).containsAll(List.of("SUMMARY_REPORT_ALL_PROCESSES", "notepad.exe", "winword.exe", "system")));
        onEdt(() -> { combo(w, 1).setSelectedIndex(1); combo(w, 2).setSelectedIndex(items(combo(w, 2)).indexOf("notepad.exe")); return null; });
        waitFor("Generate enabled", generate::isEnabled);
        click(w, "SUMMARY_REPORT_GENERATE");
        waitFor("the report asked for", () -> RmTabs.settings(h).containsValue("SRV01, notepad.exe, CORP\\alice"));
        // the viewer shows the report: SRV01's notepad.exe, process 1200 of session 1
        Window viewer = waitForWindow("the report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains("1200"));
        assertTrue(texts(viewer), texts(viewer).contains("Current process report of SRV01: process notepad.exe, user CORP\\alice"));
        click(viewer, "CLOSE");
        waitFor("the viewer closed", () -> !viewer.isShowing());
        close(w);
    }

    @Test
    public void processSummaryReportOfAChosenPeriod() {
        // the summary database's servers, users and processes
        Window w = open("REPORT_PANE_S_PROCESS_TEXT", x -> texts(x).contains("SUMMARY_REPORT_DURATION_SELECT")
                && comboWith(x, "SRV02") != null && comboWith(x, "LAB\\carol") != null && comboWith(x, "notepad.exe") != null);
        onEdt(() -> {
            for (String item : List.of("SRV01", "CORP\\alice", "notepad.exe"))
                comboWith(w, item).setSelectedIndex(items(comboWith(w, item)).indexOf(item));
            return null;
        });
        click(w, "SUMMARY_REPORT_DURATION_SELECT");
        List<TimeSelector> period = onEdt(() -> findAll(w, TimeSelector.class));
        waitFor("the period enabled", () -> period.get(0).isEnabled());
        long now = System.currentTimeMillis() / 1000 * 1000;
        // a period that ends before it starts is refused; the one that follows is asked for alone
        period(period, now, now - 3600000);
        click(w, "SUMMARY_REPORT_GENERATE");
        period(period, now - 3600000, now);
        click(w, "SUMMARY_REPORT_GENERATE");
        String asked = "SRV01, notepad.exe, CORP\\alice, " + (now - 3600000) + " to " + now;
        waitFor("the report asked for", () -> summaries().contains(asked));
        assertEquals(List.of(asked), summaries());
        Window viewer = waitForWindow("the report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains(asked));
        click(viewer, "CLOSE");
        waitFor("the viewer closed", () -> !viewer.isShowing());
        close(w);
    }

    @Test
    public void userSummaryReportAfterItsPreCheck() {
        Window w = open("REPORT_PANE_S_USER_TEXT", x -> texts(x).contains("SUMMARY_REPORT_GENERATE")
                && comboWith(x, "SRV02") != null && comboWith(x, "CORP\\bob") != null && comboWith(x, "notepad.exe") != null);
        // alice ran no notepad.exe on SRV02: the pre-check finds nothing to report, and nothing is asked for
        for (String user : List.of("CORP\\alice", "CORP\\bob")) {
            onEdt(() -> {
                for (String item : List.of("SRV02", user, "notepad.exe"))
                    comboWith(w, item).setSelectedIndex(items(comboWith(w, item)).indexOf(item));
                return null;
            });
            waitFor("Generate enabled", () -> find(w, AbstractButton.class, "SUMMARY_REPORT_GENERATE").isEnabled());
            click(w, "SUMMARY_REPORT_GENERATE");
            if (user.equals("CORP\\alice"))
                click(waitForWindowWithText("REPORT_NO_REPORT_MSG_SUMMARY"), "OK");
        }
        waitFor("the report asked for", () -> RmTabs.settings(h).containsValue("SRV02, notepad.exe, CORP\\bob"));
        assertFalse(RmTabs.settings(h).containsValue("SRV02, notepad.exe, CORP\\alice"));
        Window viewer = waitForWindow("the report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains("2400"));
        click(viewer, "CLOSE");
        waitFor("the viewer closed", () -> !viewer.isShowing());
        close(w);
    }

    @Test
    public void systemSummaryReportOfAServer() {
        Window w = open("REPORT_PANE_S_SYSTEM_TEXT", x -> texts(x).contains("SUMMARY_REPORT_GENERATE") && comboWith(x, "SRV02") != null);
        onEdt(() -> { comboWith(w, "SRV02").setSelectedIndex(items(comboWith(w, "SRV02")).indexOf("SRV02")); return null; });
        click(w, "SUMMARY_REPORT_GENERATE");
        waitFor("the report asked for", () -> RmTabs.settings(h).values().stream().anyMatch(v -> v.startsWith("SRV02, --All--, all, ")));
        // shown in the list viewer: SRV02's processes
        Window viewer = waitForWindow("the report in the viewer", x -> menuItem(x, "REPORT_RENDERER_SAVE_SEL_CDF") != null && texts(x).contains("2400"));
        click(viewer, "CLOSE");
        waitFor("the viewer closed", () -> !viewer.isShowing());
        close(w);
    }

    @Test
    public void reportSavedExportedAndOpenedAgain() {
        Window w = open("REPORT_PANE_C_PROCESS_TEXT", x -> texts(x).contains("SUMMARY_REPORT_GENERATE")
                && combo(x, 0) != null && combo(x, 0).getItemCount() > 1);
        onEdt(() -> { combo(w, 0).setSelectedIndex(items(combo(w, 0)).indexOf("SRV02")); return null; });
        waitFor("Generate enabled", () -> find(w, AbstractButton.class, "SUMMARY_REPORT_GENERATE").isEnabled());
        click(w, "SUMMARY_REPORT_GENERATE");
        Window viewer = waitForWindow("the report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains("2400"));
        close(w);
        // printing is behind the feature licence, which the farm does not hold
        assertNull(menuItem(viewer, "REPORT_RENDERER_PRINT"));
        // saved in a folder the server does not have: refused, and the chooser asks again
        JFileChooser files = save(viewer, "REPORT_RENDERER_SAVE_HTML");
        choose(files, "SRV02/C:/Windows", "Missing\\report");
        Window refused = waitForWindowWithText("REPORTS_FILE_SELECTION_INVALID");
        click(refused, "OK");
        choose(chooser(), "SRV02/C:/Windows", "report");
        Window saved = waitForWindowWithText("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_TEXT");
        click(saved, "OK");
        waitFor("the report saved", () -> savedFiles().stream().anyMatch(f -> f.endsWith(".html")));
        // exported as comma-separated values
        choose(save(viewer, "REPORT_RENDERER_SAVE_CDF"), "SRV02/C:/Windows", "report");
        click(waitForWindowWithText("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_TEXT"), "OK");
        waitFor("the report exported", () -> savedFiles().stream().anyMatch(f -> f.endsWith(".csv")));
        // the same report, once as a page and once as values
        List<String> kept = savedFiles().stream().map(f -> RmTabs.settings(h).get("file " + f)).collect(Collectors.toList());
        assertEquals(2, kept.size());
        assertEquals(kept.get(0).replace("|csv", "|html"), kept.get(1));
        click(viewer, "CLOSE");
        waitFor("the viewer closed", () -> !viewer.isShowing());

        // the saved page opened again from the Reports tab, and converted there to values
        String page = savedFiles().get(1);
        h.select("Resource Manager");
        h.showTab("REPORTS_TAB_NAME");
        click(h.frame(), "REPORT_PANE_SAVEDRPTS_BUTTON");
        choose(chooser(), "SRV02/C:/Windows", page.substring(page.lastIndexOf('\\') + 1));
        Window opened = waitForWindow("the saved report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains("2400"));
        JMenuItem convert = menuItem(opened, "REPORT_RENDERER_SAVE_CDF");
        waitFor("REPORT_RENDERER_SAVE_CDF enabled", convert::isEnabled);
        SwingUtilities.invokeLater(convert::doClick);
        choose(chooser(), "SRV02/C:/Windows", "values");
        waitFor("the page converted", () -> kept.get(0).equals(RmTabs.settings(h).get("file C:\\Windows\\values.csv")));
        click(opened, "CLOSE");
        waitFor("the viewer closed", () -> !opened.isShowing());
    }

    @Test
    public void systemReportsSavedTogether() {
        Window w = open("REPORT_PANE_C_SYSTEM_TEXT", x -> texts(x).contains("SUMMARY_REPORT_GENERATE") && comboWith(x, "SRV01") != null);
        onEdt(() -> { comboWith(w, "SRV01").setSelectedIndex(items(comboWith(w, "SRV01")).indexOf("SRV01")); return null; });
        // the server's clock read, its system report asked for and shown in the list viewer
        waitFor("Generate enabled", () -> find(w, AbstractButton.class, "SUMMARY_REPORT_GENERATE").isEnabled());
        click(w, "SUMMARY_REPORT_GENERATE");
        Window viewer = waitForWindow("the report in the viewer", x -> menuItem(x, "REPORT_RENDERER_SAVE_SEL_CDF") != null && texts(x).contains("1200"));
        close(w);
        SwingUtilities.invokeLater(menuItem(viewer, "REPORT_RENDERER_SELECT_ALL_REPORTS")::doClick);
        JMenuItem save = menuItem(viewer, "REPORT_RENDERER_SAVE_SEL_CDF");
        waitFor("saving the selected reports enabled", save::isEnabled);
        SwingUtilities.invokeLater(save::doClick);
        click(waitForWindowWithText("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SHOW_AGAIN_TEXT"), "OK");
        choose(chooser(), "SRV01/C:/Windows", "system");
        // saved under the name chosen, the server's name and the report's time
        waitFor("the reports saved", () -> RmTabs.settings(h).keySet().stream()
                .anyMatch(k -> k.matches("file C:\\\\Windows\\\\system_SRV01_\\d{8}_\\d{6}\\.csv")));
        click(viewer, "CLOSE");
        waitFor("the viewer closed", () -> !viewer.isShowing());
    }

    /** The reports saved in C:\Windows of the farm's servers, the values first. */
    private static List<String> savedFiles() {
        return RmTabs.settings(h).keySet().stream().filter(k -> k.startsWith("file C:\\Windows\\report_"))
                .map(k -> k.substring(5)).sorted(java.util.Comparator.comparing(f -> !f.endsWith(".csv"))).collect(Collectors.toList());
    }

    /** Saves the viewer's report with the File menu's item, with the save options as they are; returns the file chooser. */
    private static JFileChooser save(Window viewer, String item) {
        JMenuItem save = menuItem(viewer, item);
        waitFor(item + " enabled", save::isEnabled);
        SwingUtilities.invokeLater(save::doClick);
        click(waitForWindowWithText("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SHOW_AGAIN_TEXT"), "OK");
        return chooser();
    }

    /** The item of the window's menu bar, or null. */
    private static JMenuItem menuItem(Window w, String item) {
        return onEdt(() -> {
            for (javax.swing.JMenu m : findAll(w, javax.swing.JMenu.class))
                for (java.awt.Component c : m.getMenuComponents())
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
            return null;
        });
    }

    private static JFileChooser chooser() {
        waitFor("file chooser", () -> { for (Window x : Window.getWindows()) if (x.isShowing() && find(x, JFileChooser.class, null) != null) return true; return false; });
        return onEdt(() -> { for (Window x : Window.getWindows()) if (x.isShowing() && find(x, JFileChooser.class, null) != null) return find(x, JFileChooser.class, null); return null; });
    }

    /** Opens the chooser's folders, from its servers, and approves the name typed there. */
    private static void choose(JFileChooser files, String folders, String typed) {
        onEdt(() -> { files.setCurrentDirectory(files.getFileSystemView().getRoots()[0]); return null; });
        for (String name : folders.split("/")) {
            waitFor(name + " listed", () -> {
                JList<?> list = find(files, JList.class, null);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    java.io.File f = (java.io.File) list.getModel().getElementAt(i);
                    if (f.getName().equalsIgnoreCase(name)) { files.setCurrentDirectory(f); return true; }
                }
                return false;
            });
        }
        onEdt(() -> {
            files.setSelectedFile(files.getFileSystemView().getChild(files.getCurrentDirectory(), typed));
            files.approveSelection();
            return null;
        });
    }

    /** Opens the report of the Reports tab's button and waits until its window is ready. */
    private static Window open(String button, java.util.function.Predicate<Window> ready) {
        h.select("Resource Manager");
        h.showTab("REPORTS_TAB_NAME");
        click(h.frame(), button);
        return waitForWindow(button, ready);
    }

    /** Closes the window as its system menu does. */
    private static void close(Window w) {
        onEdt(() -> { w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
        waitFor("closed", () -> !w.isShowing());
    }

    private static void period(List<TimeSelector> period, long start, long end) {
        onEdt(() -> { period.get(0).setDateMillis(start); period.get(1).setDateMillis(end); return null; });
    }

    /** The summary reports the farm was asked for. */
    private static List<String> summaries() {
        return RmTabs.settings(h).values().stream().filter(v -> v.startsWith("SRV01, notepad.exe, CORP\\alice, ")).collect(Collectors.toList());
    }

    /** The window's combo box listing the item. */
    private static JComboBox<?> comboWith(Window w, String item) {
        return onEdt(() -> findAll(w, JComboBox.class).stream().filter(c -> items(c).contains(item)).findFirst().orElse(null));
    }

    private static JComboBox<?> combo(Window w, int index) {
        List<JComboBox> combos = findAll(w, JComboBox.class);
        return combos.size() > index ? combos.get(index) : null;
    }

    private static List<String> items(JComboBox<?> combo) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) items.add(String.valueOf(combo.getItemAt(i)));
        return items;
    }
}
