package com.pelvaro.ima.Plugins.LMSAdmin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Plugins.AdminMgr.ItemGridTable;
import com.pelvaro.ima.Plugins.ViewMgr.toolbar.CommandToolBar;

import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Farm;

/**
 * The load evaluators (LMSAdmin plug-in), worked as a user does against the stand-in farm: the
 * evaluators' item under the farm, its evaluators, their rules, the servers and applications they
 * are attached to, the load-manager settings and the usage report.
 */
public class LoadEvaluatorsTest {

    private static ConsoleHarness h;
    private static Farm farm;
    private static LMSAdminPlugin plugin;

    @BeforeClass
    public static void logOnAndReadTheEvaluators() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        farm = h.server.getFarm();
        // the plug-in turns its actions on when the farm answers that load management is there,
        // before it lists the evaluators; menus built before then lack them
        plugin = (LMSAdminPlugin) ImaContext.getPlugin((short) 0x400C);
        evaluatorsRead();
    }

    /** Closes what a failed test left open (its page), so that its rerun and the next test find only their own. */
    @After
    public void closeLeftPages() {
        for (Window w : onEdt(Window::getWindows))
            if (onEdt(w::isShowing) && w != h.frame() && onEdt(() -> find(w, javax.swing.AbstractButton.class, "Cancel")) != null) {
                click(w, "Cancel");
                waitFor("the page left open closed", () -> !w.isShowing());
            }
    }

    @Test
    public void evaluatorsAreListedUnderTheFarm() {
        open("LoadEvaluators");
        waitFor("the farm's evaluators", () -> members().containsAll(evaluators()) && members().size() == evaluators().size());
        waitForAction("NEWEVALTITLE");
    }

    @Test
    public void evaluatorsAreListedAfterLoggingOnAgain() {
        h.logOff();
        h.logOn();
        open("LoadEvaluators");
        waitFor("the farm's evaluators again", () -> members().containsAll(evaluators()) && members().size() == evaluators().size());
        evaluatorsRead();
    }

    @Test
    public void createAnEvaluatorWithRules() {
        open("LoadEvaluators");
        lmsAction("NEWEVALTITLE");
        Window page = page("NEWEVALTITLE");
        type(page, 0, "Busy");
        // every rule the farm offers, each with its panel
        click(page, "Add All");
        waitFor("all rules in use", () -> items(findAll(page, JList.class).get(1)).size() == 13);
        // a high threshold under the low one is refused by the rule, and the page stays open
        type(page, "CPURFLIGT", "10");
        type(page, "CPURFLILT", "20");
        click(page, "OK");
        click(waitForWindowWithText("THRESHOLDERR"), "OK");
        type(page, "CPURFLIGT", "80");
        click(page, "OK");
        waitFor("Busy in the farm", () -> evaluator("Busy") != null);
        waitFor("page closed", () -> !page.isShowing());
        assertEquals(13, rules("Busy").size());
        // CPUUtil keeps hundredths of a percent, each a short in the other byte order
        assertEquals("401f" + "d007", farm.findNode("LoadEvaluators/Busy/CPUUtil").values.get("data"));
        waitFor("Busy listed", () -> members().contains("Busy"));
    }

    @Test
    public void defaultNamesAreRefused() {
        open("LoadEvaluators");
        int count = evaluators().size();
        for (String name : asList("LMSDefaultLE", "MFDefaultLE")) {
            lmsAction("NEWEVALTITLE");
            Window page = page("NEWEVALTITLE");
            type(page, 0, name);
            move(page, 0, "NumUsers");
            click(page, "OK");
            click(waitForWindowWithText("ERRORDUPLENAME"), "OK");
            click(page, "Cancel");
            waitFor("page closed", () -> !page.isShowing());
        }
        assertEquals(count, evaluators().size());
    }

    @Test
    public void duplicateAnEvaluator() {
        Window page = evaluatorPage("Office hours", "DUPEVALTITLE");
        assertEquals("", onEdt(() -> findAll(page, JTextField.class).get(0).getText()));
        // the copy needs a name of its own
        click(page, "OK");
        click(waitForWindowWithText("ERRORNEWLE"), "OK");
        type(page, 0, "Evenings");
        click(page, "OK");
        waitFor("Evenings in the farm", () -> evaluator("Evenings") != null);
        assertEquals(rules("Office hours"), rules("Evenings"));
        assertEquals("Weekdays only", evaluator("Evenings").values.get("description"));
    }

    @Test
    public void modifyAnEvaluatorsRules() {
        Window page = evaluatorPage("Office hours", "MODEVALTITLE");
        waitFor("its rules in use", () -> items(findAll(page, JList.class).get(1)).equals(asList("NumUsers", "Scheduling")));
        Farm.Node scheduling = farm.findNode("LoadEvaluators/Office hours/Scheduling");
        move(page, 1, "NumUsers");
        move(page, 0, "CPUUtil");
        type(page, "CPURFLIGT", "70");
        onEdt(() -> {
            findAll(page, javax.swing.JTextArea.class).get(0).setText("Weekdays, busy");
            return null;
        });
        click(page, "OK");
        waitFor("the new rules", () -> rules("Office hours").equals(asList("Scheduling", "CPUUtil")));
        assertEquals("Weekdays, busy", evaluator("Office hours").values.get("description"));
        assertEquals("581b", farm.findNode("LoadEvaluators/Office hours/CPUUtil").values.get("data").substring(0, 4));
        // the kept rule is changed in place, not added again
        assertSame(scheduling, farm.findNode("LoadEvaluators/Office hours/Scheduling"));
    }

    @Test
    public void deleteOneEvaluatorThenSeveral() {
        open("LoadEvaluators");
        waitFor("the spares listed", () -> members().containsAll(asList("Spare 1", "Spare 2", "Spare 3")));
        // one a server has is refused as in use
        farm.findNode("Servers/SRV02").values.put("evaluator", String.valueOf(evaluator("Spare 1").id));
        select("Spare 1");
        lmsAction("DELEVAL");
        click(waitForWindowWithText("CONFIRMDELMSG"), "Yes");
        click(waitForWindowWithText("ERRORNODELUSEDLE"), "OK");
        farm.findNode("Servers/SRV02").values.remove("evaluator");
        // then with the toolbar's delete, which is off after each delete
        select("Spare 1");
        toolbar("DELEVAL");
        yes("CONFIRMDELMSG");
        waitFor("Spare 1 deleted", () -> evaluator("Spare 1") == null && !members().contains("Spare 1"));
        evaluatorButtonsOff();

        select("Spare 2", "Spare 3");
        toolbar("DELEVAL");
        yes("CONFIRMDELSMSG");
        waitFor("both deleted", () -> evaluator("Spare 2") == null && evaluator("Spare 3") == null);
        waitFor("progress closed", () -> !onEdt(() -> {
            for (Window w : Window.getWindows()) if (w.isShowing() && texts(w).contains("WAITDELMSG")) return true;
            return false;
        }));
        waitFor("both gone from the members", () -> !members().contains("Spare 2") && !members().contains("Spare 3"));
        evaluatorButtonsOff();
    }

    @Test
    public void loadManagerSettings() {
        Window settings = settings("200", "120");
        assertEquals(asList(200, 120), sliders(settings));
        slide(settings, 300, 180);
        click(settings, "OK");
        waitFor("the new settings", () -> "300".equals(farm.getRoot().values.get("loadLimit")) && "180".equals(farm.getRoot().values.get("pollInterval")));

        // a load limit over 500 is refused
        Window again = settings("300", "180");
        slide(again, 550, 180);
        click(again, "OK");
        waitFor("closed", () -> !again.isShowing());
        close(settings("300", "180"), asList(300, 180));
    }

    @Test
    public void settingsOutsideTheirRangesAreShownAtTheirLimits() {
        close(settings("700", "30"), asList(500, 60));
    }

    @Test
    public void attachAnEvaluatorToAServer() {
        open("Servers/SRV01");
        lmsAction("LMSCONFIGSRV");
        Window page = page("LMSCONFIGSRV - SRV01");
        onEdt(() -> {
            JList<?> list = findAll(page, JList.class).get(0);
            list.setSelectedIndex(items(list).indexOf("MFDefaultLE"));
            return null;
        });
        click(page, "OK");
        waitFor("SRV01 has MFDefaultLE", () -> String.valueOf(evaluator("MFDefaultLE").id).equals(farm.findNode("Servers/SRV01").values.get("evaluator")));
    }

    @Test
    public void attachAnEvaluatorToAnApplication() {
        open("Applications/Notepad");
        lmsAction("LMSCONFIGAPP");
        Window page = page("LMSCONFIGAPP - Notepad");
        JTable servers = onEdt(() -> find(page, JTable.class, null));
        waitFor("the servers", () -> servers.getRowCount() == farm.getNodes(Farm.SERVER).size());
        onEdt(() -> {
            for (int r = 0; r < servers.getRowCount(); r++)
                if ("WEB01".equals(servers.getValueAt(r, 0))) servers.setRowSelectionInterval(r, r);
            JList<?> evaluators = findAll(page, JList.class).get(1);
            evaluators.setSelectedIndex(items(evaluators).indexOf("LMSDefaultLE"));
            return null;
        });
        click(page, "AddButton");
        waitFor("WEB01 configured", () -> items(findAll(page, JList.class).get(0)).equals(asList("WEB01")));
        click(page, "OK");
        Farm.Node notepad = farm.findNode("Applications/Notepad");
        waitFor("Notepad has LMSDefaultLE on WEB01", () -> String.valueOf(evaluator("LMSDefaultLE").id)
                .equals(notepad.values.get("evaluator " + farm.findNode("Servers/Web/WEB01").id)));
        assertNull(notepad.values.get("evaluator " + farm.findNode("Servers/SRV01").id));
        waitFor("page closed", () -> !page.isShowing());
    }

    @Test
    public void usageReport() {
        farm.findNode("Servers/SRV02").values.put("evaluator", String.valueOf(evaluator("LMSDefaultLE").id));
        farm.findNode("Applications/Office/Word").values.put("evaluator " + farm.findNode("Servers/SRV01").id,
                String.valueOf(evaluator("MFDefaultLE").id));
        open("LoadEvaluators");
        onEdt(() -> {
            for (javax.swing.JTabbedPane tabs : findAll(h.frame(), javax.swing.JTabbedPane.class))
                if (tabs.indexOfTab("LMS_REPORT_TITLE") >= 0) tabs.setSelectedIndex(tabs.indexOfTab("LMS_REPORT_TITLE"));
            return null;
        });
        waitFor("SRV02 with LMSDefaultLE by server", () -> report().contains("SRV02|LMSDefaultLE"));
        // a row shows the text colour on a stripe colour
        java.awt.Component cell = onEdt(() -> {
            for (JTable t : findAll(h.frame(), DataTable.class))
                if (t.isShowing()) return t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0);
            return null;
        });
        assertEquals(SystemColor.controlText.getRGB(), cell.getForeground().getRGB());
        assertTrue(asList(SystemColor.controlHighlight.getRGB(), SystemColor.controlLtHighlight.getRGB()).contains(cell.getBackground().getRGB()));
        click(h.frame(), "BYAPP");
        waitFor("Word with MFDefaultLE on SRV01 by application", () -> report().contains("Word||") && report().contains("|MFDefaultLE|SRV01"));
    }

    @Test
    public void aChangeTheFarmRefusesKeepsItsPageOpen() {
        Window page = evaluatorPage("Office hours", "MODEVALTITLE");
        JTextField name = onEdt(() -> findAll(page, JTextField.class).get(0));
        onEdt(() -> {
            name.selectAll();
            return null;
        });
        typeKeys(name, "mfdefaultle");
        click(page, "OK");
        click(waitForWindowWithText("ERRORDUPLENAME"), "OK");
        assertTrue(onEdt(page::isShowing));
        assertNotNull(evaluator("Office hours"));
    }

    @Test
    public void defaultEvaluatorsAreRefusedAsTheDefaults() {
        open("LoadEvaluators");
        select("MFDefaultLE", "LMSDefaultLE");
        toolbar("DELEVAL");
        yes("CONFIRMDELSMSG");
        click(waitForWindowWithText("ERRORNODELDEFLE"), "OK");
        assertNotNull(evaluator("MFDefaultLE"));
        assertNotNull(evaluator("LMSDefaultLE"));
    }

    // ---- helpers ----

    /** The rows of the report view shown, each its cells joined with "|". */
    private static List<String> report() {
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (JTable t : findAll(h.frame(), DataTable.class)) {
                if (!t.isShowing()) continue;
                for (int r = 0; r < t.getRowCount(); r++) {
                    StringBuilder row = new StringBuilder();
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        Object cell = ((CellStyle) t.getValueAt(r, c)).getValue(c);
                        row.append(c > 0 ? "|" : "").append(cell == null ? "" : cell);
                    }
                    rows.add(row.toString());
                }
            }
            return rows;
        });
    }

    /** Opens the load-manager settings, the farm holding the load limit and poll interval given. */
    private static Window settings(String loadLimit, String pollInterval) {
        farm.getRoot().values.put("loadLimit", loadLimit);
        farm.getRoot().values.put("pollInterval", pollInterval);
        open("LoadEvaluators");
        lmsAction("LMSSETTINGS");
        return page("LMSSETTINGS");
    }

    /** Closes the settings with Cancel, once they show the values given. */
    private static void close(Window settings, List<Integer> shown) {
        assertEquals(shown, sliders(settings));
        click(settings, "Cancel");
        waitFor("settings closed", () -> !settings.isShowing());
    }

    private static List<Integer> sliders(Window window) {
        return onEdt(() -> {
            List<Integer> values = new ArrayList<>();
            for (javax.swing.JSlider s : findAll(window, javax.swing.JSlider.class)) values.add(s.getValue());
            return values;
        });
    }

    private static void slide(Window window, int... values) {
        onEdt(() -> {
            List<javax.swing.JSlider> all = findAll(window, javax.swing.JSlider.class);
            for (int i = 0; i < values.length; i++) all.get(i).setValue(values[i]);
            return null;
        });
    }

    private static List<String> evaluators() {
        List<String> names = new ArrayList<>();
        for (Farm.Node n : farm.getNodes(Farm.EVALUATOR)) names.add(n.name);
        return names;
    }

    private static Farm.Node evaluator(String name) {
        return farm.findNode("LoadEvaluators/" + name);
    }

    private static List<String> rules(String evaluator) {
        List<String> names = new ArrayList<>();
        for (Farm.Node n : evaluator(evaluator).children) names.add(n.name);
        return names;
    }

    /**
     * Selects the node at the path below the farm root ("Servers/SRV01"), opening the folders on
     * the way, as clicks in the tree do, and waits for the console to show it. The tree takes the
     * focus back, as a click does: the node already selected there is acted on, not the members a
     * test selected in its table (nor nothing, once a refill of the table dropped them).
     */
    private static void open(String path) {
        selectInTree(farmTree(), path);
        waitFor(path + " shown", () -> table() != null);
    }

    /** The members table of the selected node. */
    private static JTable table() {
        return onEdt(() -> {
            for (javax.swing.JTabbedPane tabs : findAll(h.frame(), javax.swing.JTabbedPane.class))
                if (tabs.indexOfTab("FOLDER_MEMBERS_TAB") >= 0) tabs.setSelectedIndex(tabs.indexOfTab("FOLDER_MEMBERS_TAB"));
            for (JTable t : findAll(h.frame(), JTable.class))
                if (t.isShowing()) return t;
            return null;
        });
    }

    private static List<String> members() {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            JTable t = table();
            for (int r = 0; t != null && r < t.getRowCount(); r++) names.add(String.valueOf(t.getValueAt(r, 0)));
            return names;
        });
    }

    /**
     * Waits for the plug-in to hold the farm's evaluators with their rules: after each change the
     * farm tells of, it lists the evaluators anew and reads each one's rules after. A page opened
     * before then edits an evaluator without its rules, and a member selected before then is one
     * the new list replaces.
     */
    private static void evaluatorsRead() {
        waitFor("the evaluators read", () -> {
            List<String> read = new ArrayList<>();
            for (Object e : new ArrayList<Object>(plugin.getEvaluators()))
                read.add(((Evaluator) e).getName() + " " + ((Evaluator) e).getRuleCount());
            List<String> held = new ArrayList<>();
            synchronized (farm) {
                for (Farm.Node n : farm.getNodes(Farm.EVALUATOR)) held.add(n.name + " " + n.children.size());
            }
            return read.size() == held.size() && read.containsAll(held);
        });
    }

    /** Selects the members of the open node, as clicks (the first plain, the others with Ctrl) in its table do. */
    private static void select(String... names) {
        evaluatorsRead();
        for (int i = 0; i < names.length; i++) {
            int modifiers = i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK;
            clickMember(names[i], modifiers, 1);
        }
        waitFor("selection", () -> {
            ResourceTreeNode[] selected = AdminMgr.getSelectedObjects();
            return selected != null && selected.length == names.length && selected[0].hasValue((short) 5);
        });
    }

    /** The toolbar's button with the text, or null. */
    private static AbstractButton tool(String text) {
        return find(find(h.frame(), CommandToolBar.class, null), AbstractButton.class, text);
    }

    /** Answers the question with Yes once it has taken the focus from the list, as a user does. */
    private static void yes(String question) {
        Window w = waitForWindowWithText(question);
        waitFor("the question focused", w::isFocused);
        click(w, "Yes");
    }

    /** Clicks the toolbar's button, once the toolbar offers it for the selection. */
    private static void toolbar(String text) {
        waitFor(text + " on the toolbar", () -> tool(text) != null && tool(text).isEnabled());
        SwingUtilities.invokeLater(onEdt(() -> tool(text))::doClick);
    }

    /**
     * With no evaluator shown selected, the toolbar's copy, delete and modify are off or gone once
     * the console no longer waits (a wait turns off the whole toolbar), so a press of delete does
     * nothing; an evaluator the view selects again on getting the focus back is its first,
     * protected one, whose delete is off.
     */
    private static void evaluatorButtonsOff() {
        waitFor("copy, delete and modify off with nothing selected", () -> {
            if (ImaContext.getService().isWaiting()) return false;
            boolean none = ((ItemGridTable) table()).getSelectedItems().isEmpty();
            for (String b : none ? asList("DUPEVALTITLE", "DELEVAL", "MODEVALTITLE") : asList("DELEVAL"))
                if (tool(b) != null && tool(b).isEnabled()) return false;
            return true;
        });
    }

    /** Selects the evaluator among the evaluators' members and opens the page of the action. */
    private static Window evaluatorPage(String evaluator, String action) {
        open("LoadEvaluators");
        waitFor(evaluator + " listed", () -> members().contains(evaluator));
        select(evaluator);
        lmsAction(action);
        return page(action);
    }

    /**
     * Waits for the Actions menu's LMSActions to offer the item: menus are built again after a
     * selection, and may be replaced while they are read.
     */
    private static void waitForAction(String item) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!offered(item)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no action " + item);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean offered(String item) {
        try {
            return h.menuItems("Actions", "LMSActions").contains(item);
        } catch (AssertionError replaced) {
            return false;
        }
    }

    /** Clicks Actions > LMSActions > the item, once the menu offers it. */
    private static void lmsAction(String item) {
        waitForAction(item);
        h.menu("Actions", "LMSActions", item);
    }

    /** The page (window) the plug-in opened with the title. */
    private static Window page(String title) {
        return waitForWindow("page " + title, w -> w != h.frame() && texts(w).endsWith(title + "\n"));
    }

    /** Types into the text field that is the n-th of the page. */
    private static void type(Window page, int n, String text) {
        onEdt(() -> {
            findAll(page, JTextField.class).get(n).setText(text);
            return null;
        });
    }

    /** Types into the text field the label (shown as an HTML text) names. */
    private static void type(Window page, String label, String text) {
        onEdt(() -> {
            for (javax.swing.JLabel l : findAll(page, javax.swing.JLabel.class))
                if (l.getText() != null && l.getText().replaceAll("<[^>]*>", "").equals(label)) {
                    ((JTextComponent) l.getLabelFor()).setText(text);
                    return null;
                }
            throw new AssertionError("no field " + label);
        });
    }

    private static List<String> items(JList<?> list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) items.add(String.valueOf(list.getModel().getElementAt(i)));
        return items;
    }

    /**
     * Moves the rules between the page's lists: from the available list (0) to the used one with
     * Add, from the used list (1) back with Remove.
     */
    private static void move(Window page, int from, String... rules) {
        for (String rule : rules) {
            onEdt(() -> {
                JList<?> list = findAll(page, JList.class).get(from);
                list.setSelectedIndex(items(list).indexOf(rule));
                return null;
            });
            click(page, from == 0 ? "Add" : "Remove");
            waitFor(rule + " moved", () -> items(findAll(page, JList.class).get(1)).contains(rule) == (from == 0));
        }
    }
}
