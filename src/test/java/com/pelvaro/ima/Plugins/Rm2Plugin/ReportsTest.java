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

import org.junit.BeforeClass;
import org.junit.Test;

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
        waitFor("the report asked for", () -> h.server.getFarm().getRoot().values.containsValue("SRV01, notepad.exe, CORP\\alice"));
        // the viewer shows the report: SRV01's notepad.exe, process 1200 of session 1
        Window viewer = waitForWindow("the report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains("1200"));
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
        return h.server.getFarm().getRoot().values.values().stream().filter(v -> v.startsWith("SRV01, notepad.exe, CORP\\alice, ")).collect(Collectors.toList());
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
