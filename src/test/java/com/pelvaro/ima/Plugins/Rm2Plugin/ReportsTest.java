package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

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
        h.select("Resource Manager");
        h.showTab("REPORTS_TAB_NAME");
        click(h.frame(), "REPORT_PANE_C_PROCESS_TEXT");
        Window w = waitForWindow("current process report", x -> texts(x).contains("SUMMARY_REPORT_GENERATE")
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
        waitFor("the report asked for", () -> "SRV01, notepad.exe, CORP\\alice".equals(h.server.getFarm().getRoot().values.get("report 1")));
        // the viewer shows the report: SRV01's notepad.exe, process 1200 of session 1
        waitForWindow("the report in the viewer", x -> texts(x).contains("REPORT_RENDERER_TEXT") && texts(x).contains("1200"));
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
