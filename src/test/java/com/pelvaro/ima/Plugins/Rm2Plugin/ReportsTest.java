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
        choose(w, 0, "SRV01");
        // the server's users and processes, after the choice of all of them
        waitFor("SRV01's users and processes", () -> items(combo(w, 1)).equals(List.of("SUMMARY_REPORT_ALL_USERS", "CORP\\alice", "CORP\\bob", "LAB\\carol"))
                && items(combo(w, 2)).containsAll(List.of("SUMMARY_REPORT_ALL_PROCESSES", "notepad.exe", "winword.exe", "system")));
        RmTabs.pick(onEdt(() -> combo(w, 1)), 1);
        choose(w, 2, "notepad.exe");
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
        for (String item : List.of("SRV01", "CORP\\alice", "notepad.exe")) choose(w, item);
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
            for (String item : List.of("SRV02", user, "notepad.exe")) choose(w, item);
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
        choose(w, "SRV02");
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
        choose(w, 0, "SRV02");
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
        choose(w, "SRV01");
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
            java.io.File before = onEdt(files::getCurrentDirectory);
            waitFor(name + " listed and opened", () -> { // a double click on it
                JList<?> list = find(files, JList.class, null);
                for (int i = 0; i < list.getModel().getSize() && files.getCurrentDirectory() == before; i++) {
                    java.io.File f = (java.io.File) list.getModel().getElementAt(i);
                    if (f.getName().equalsIgnoreCase(name)) {
                        java.awt.Rectangle r = list.getCellBounds(i, i);
                        for (int count = 1; count <= 2; count++)
                            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED })
                                list.dispatchEvent(new java.awt.event.MouseEvent(list, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                                        r.x + 5, r.y + r.height / 2, count, false, java.awt.event.MouseEvent.BUTTON1));
                    }
                }
                return files.getCurrentDirectory() != before;
            });
        }
        waitFor("the folder's files listed", () -> { // before a name is typed: the listing may choose a file's name
            JList<?> list = find(files, JList.class, null);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (!String.valueOf(((java.io.File) list.getModel().getElementAt(i)).getParentFile()).equals(String.valueOf(files.getCurrentDirectory())))
                    return false;
            return list.getModel().getSize() > 0;
        });
        javax.swing.JTextField name = onEdt(() -> findAll(files, javax.swing.JTextField.class).stream()
                .filter(f -> f.getClass().getSimpleName().equals("FileNameTextField")).findFirst().get());
        typeOver(name, typed);
        onEdt(() -> { key(name, java.awt.event.KeyEvent.VK_ENTER, 0, '\n'); return null; });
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
        type(period.get(0), start);
        type(period.get(1), end);
    }

    /** Types the time into the selector's fields, the year first and the seconds last, as a user does. */
    private static void type(TimeSelector selector, long millis) {
        java.util.Calendar time = new java.util.GregorianCalendar();
        time.setTimeInMillis(millis);
        String[] fields = { "YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND" };
        int[] values = { time.get(java.util.Calendar.YEAR), time.get(java.util.Calendar.MONTH) + 1, time.get(java.util.Calendar.DAY_OF_MONTH),
                time.get(java.util.Calendar.HOUR_OF_DAY), time.get(java.util.Calendar.MINUTE), time.get(java.util.Calendar.SECOND) };
        for (int i = 0; i < fields.length; i++) {
            String name = "TIMESELECTOR_" + fields[i] + "_FIELD";
            typeOver(onEdt(() -> findAll(selector, javax.swing.JTextField.class).stream()
                    .filter(f -> name.equals(f.getAccessibleContext().getAccessibleName())).findFirst().get()), String.valueOf(values[i]));
        }
    }

    /** The summary reports the farm was asked for. */
    private static List<String> summaries() {
        return RmTabs.settings(h).values().stream().filter(v -> v.startsWith("SRV01, notepad.exe, CORP\\alice, ")).collect(Collectors.toList());
    }

    /** Chooses the item in the window's combo box listing it, as the mouse does. */
    private static void choose(Window w, String item) {
        JComboBox<?> combo = comboWith(w, item);
        RmTabs.pick(combo, onEdt(() -> items(combo).indexOf(item)));
    }

    /** Chooses the item in the window's combo box at the index, as the mouse does. */
    private static void choose(Window w, int index, String item) {
        JComboBox<?> combo = onEdt(() -> combo(w, index));
        RmTabs.pick(combo, onEdt(() -> items(combo).indexOf(item)));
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
