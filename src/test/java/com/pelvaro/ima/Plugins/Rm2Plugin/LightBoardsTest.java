package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Ext.Widgets.spinner.ValueAdjuster;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckList2;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.RmsServerView;
import com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.ServerEntry;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.ServerLightBoardProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource-monitoring light boards of a server (its RM tab) and of a published application,
 * worked as a user does against the stand-in farm (standin.LightBoardService), and the rules of
 * their lights. The stand-in holds no licence, so both boards show the plug-in's warning that the
 * server is unlicensed; the counters are shown all the same.
 */
public class LightBoardsTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void logOn() throws Exception {
        h = RmTabs.logOn();
        // the service's level, known once the service levels are read, asked here off the event
        // thread (the board's Properties ask it on the event thread and wait for the answer there)
        long end = System.currentTimeMillis() + TIMEOUT;
        while (FeatureFlags.getFlag(0, (short) 23, (short) 4) != 1) {
            assertTrue("the service level of metric properties", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    /** Selects the node, brings its tab to the front and waits for the board's rows (the column shown). */
    public static JTable board(String node, String tab, int column, List<String> rows) {
        h.select(node);
        h.showTab(tab);
        JTable[] shown = new JTable[1];
        waitFor("the board's rows " + rows, () -> {
            for (JTable t : findAll(h.frame(), JTable.class))
                if (t.isShowing() && rows.equals(column(t, column))) {
                    shown[0] = t;
                    return true;
                }
            return false;
        });
        return shown[0];
    }

    @Test
    public void serverBoardShowsCountersWorstFirstWithTheLicenceWarning() {
        JTable table = board("Servers/SRV01", "RM_TAB_NAME", 1, Arrays.asList("LogicalDisk", "Processor", "Memory"));
        assertEquals(Arrays.asList("LB_ERROR", "LB_WARNING", "LB_OK"), onEdt(() -> column(table, 0)));
        assertEquals(Arrays.asList("C:", "_Total", "Total"), onEdt(() -> column(table, 3)));
        waitFor("the unlicensed warning", () -> texts(h.frame()).contains("SRV01 holds no resource monitoring licence"));
    }

    @Test
    public void applicationBoardSnoozesAndMonitorsMetrics() {
        JTable table = board("Applications/Notepad", "RM_APP_LB_TAB_NAME", 1,
                Arrays.asList("Application Memory", "Application Users", "Application Instances"));
        assertTrue(texts(h.frame()).contains("RM_APP_LB_UNLICENSED_W"));
        onEdt(() -> {
            table.setRowSelectionInterval(0, 1);
            return null;
        });
        h.menu("Actions", "RM_MENU", "LB_POPUP_MENU_SNOOZE");
        waitFor("both metrics snoozed", () -> h.server.hasLogged("snoozed Notepad/Application Memory")
                && h.server.hasLogged("snoozed Notepad/Application Users"));
        h.menu("Actions", "RM_MENU", "LB_POPUP_MENU_MONITOR");
        waitFor("both metrics monitored again", () -> h.server.hasLogged("monitored Notepad/Application Memory")
                && h.server.hasLogged("monitored Notepad/Application Users"));
        assertEquals("", h.server.getFarm().getRoot().values.get("rm.snoozed.Notepad"));
    }

    @Test
    public void serverBoardSnoozesAndMonitorsCounters() {
        JTable table = board("Servers/SRV01", "RM_TAB_NAME", 1, Arrays.asList("LogicalDisk", "Processor", "Memory"));
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        clickItem(popup(table, 1, true), "LB_POPUP_MENU_SNOOZE");
        waitFor("both counters snoozed", () -> h.server.hasLogged("snoozed SRV01/LogicalDisk/% Free Space/C:")
                && h.server.hasLogged("snoozed SRV01/Processor/% Processor Time/_Total"));
        clickItem(popup(table, 1, true), "LB_POPUP_MENU_MONITOR");
        waitFor("both counters monitored again", () -> h.server.hasLogged("monitored SRV01/LogicalDisk/% Free Space/C:")
                && h.server.hasLogged("monitored SRV01/Processor/% Processor Time/_Total"));
        assertEquals("", h.server.getFarm().getRoot().values.get("rm.snoozed.SRV01"));
    }

    /** The board's object column dragged in front of the lights: a row's Properties still open that row's counter. */
    @Test
    public void serverBoardRowPropertiesAfterItsColumnsAreMoved() {
        JTable table = board("Servers/SRV01", "RM_TAB_NAME", 1, Arrays.asList("LogicalDisk", "Processor", "Memory"));
        dragHeader(table, 1, 0);
        try {
            assertEquals(Arrays.asList("LogicalDisk", "Processor", "Memory"), column(table, 0));
            clickItem(popup(table, 2, false), "LB_POPUP_MENU_PROPERTIES");
            Window dialog = waitForWindowWithText("METRIC_PROPS_2_YELLOW_LIMIT");
            List<NumericField> limits = onEdt(() -> findAll(dialog, NumericField.class));
            waitFor("the memory's limits shown", () -> "20".equals(limits.get(0).getText()) && "10".equals(limits.get(1).getText()));
            close(dialog);
        } finally {
            dragHeader(table, 1, 0); // the lights in front again
        }
    }

    /** Drags the header of the table's column from onto the column to its left, as the mouse does. */
    private static void dragHeader(JTable table, int from, int to) {
        onEdt(() -> {
            javax.swing.table.JTableHeader header = table.getTableHeader();
            Rectangle a = header.getHeaderRect(from), b = header.getHeaderRect(to);
            int[][] steps = { { MouseEvent.MOUSE_PRESSED, (int) a.getCenterX() }, { MouseEvent.MOUSE_DRAGGED, (int) b.getCenterX() },
                    { MouseEvent.MOUSE_RELEASED, (int) b.getCenterX() } };
            for (int[] step : steps)
                header.dispatchEvent(new MouseEvent(header, step[0], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, step[1],
                        a.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * A server metric's properties from its board row: a new red limit and the time the value must
     * stay past yellow before the light turns (the alarm's schedule) are kept, and shown when the
     * properties open again.
     */
    @Test
    public void serverMetricPropertiesKeepLimitsAndAlarmTimes() {
        Window dialog = serverMetricProperties("90", "80");
        List<NumericField> limits = onEdt(() -> findAll(dialog, NumericField.class));
        List<TimeSelector> times = onEdt(() -> findAll(dialog, TimeSelector.class));
        assertEquals(120 * TimeSelector.TICKS_PER_SECOND, (double) onEdt(() -> times.get(0).getTimeTicks()), 0);
        typeOver(limits.get(1), "95");
        onEdt(() -> {
            times.get(0).setTimeTicks(300 * (long) TimeSelector.TICKS_PER_SECOND);
            return null;
        });
        click(dialog, "OK");
        waitFor("the new limit and time kept", () -> h.server.hasLogged(
                "metric properties of SRV01/Processor/% Processor Time: yellow 80 after 300 s, red 95 after 60 s"));
        waitFor("the properties closed by OK", () -> !dialog.isShowing());
        Window again = serverMetricProperties("95", "80");
        assertEquals(300 * TimeSelector.TICKS_PER_SECOND,
                (double) onEdt(() -> findAll(again, TimeSelector.class).get(0).getTimeTicks()), 0);
        close(again);
    }

    /**
     * The limits of a metric counting down (free memory): red must lie under yellow, so red above
     * it, or equal to it, is refused with a warning and nothing is kept.
     */
    @Test
    public void countingDownMetricWantsRedUnderYellow() {
        Window dialog = serverMetricProperties(2, "10", "20");
        List<NumericField> limits = onEdt(() -> findAll(dialog, NumericField.class));
        for (String red : new String[] { "25", "20" }) {
            onEdt(() -> {
                limits.get(1).setText(red);
                return null;
            });
            click(dialog, "OK");
            click(waitForWindowWithText("METRIC_PROPS_2_RED_LESS_THAN_YELLOW"), "OK");
        }
        close(dialog);
        assertTrue(h.server.getFarm().getRoot().values.get("rm.thresholds.SRV01").contains("Memory, Available Bytes, 10, 60, 20,"));
    }

    /**
     * A server metric's changed limits copied to another server: with no server chosen the dialog
     * says so; with SRV02 ticked, SRV02 gets them.
     */
    @Test
    public void serverMetricPropertiesCopiedToAnotherServer() {
        Window dialog = serverMetricProperties(2, "10", "20");
        onEdt(() -> {
            findAll(dialog, NumericField.class).get(1).setText("5");
            return null;
        });
        click(dialog, "METRIC_PROPS_2_APPLY_TO_OTHER_SERVERS");
        Window apply = waitForWindowWithText("METRIC_CONFIG_APPLY_MODIFIED_METRICS");
        click(apply, "METRIC_CONFIG_APPLY_MODIFIED_METRICS");
        click(apply, "OK");
        click(waitForWindowWithText("METRIC_PROPERTIES_APPLY_MUST_CHOOSE_SERVER"), "OK");
        tick(apply, "SRV02");
        click(apply, "OK");
        waitFor("SRV02 given the new limits", () -> h.server.hasLogged(
                "metric properties of SRV02/Memory/Available Bytes: yellow 20 after 60 s, red 5 after 60 s"));
        close(dialog);
    }

    /**
     * A server's counters added and removed from its board: the processor counted on instance 0
     * instead of _Total, which the server's board then holds.
     */
    @Test
    public void serverCountersAddedAndRemoved() {
        JTable table = board("Servers/SRV02", "RM_TAB_NAME", 1, Arrays.asList("Processor"));
        clickItem(popup(table, 0, false), "LB_POPUP_MENU_ADD_REMOVE");
        Window dialog = waitForWindowWithText("ADD_REMOVE_ALARMS_OBJECT_LIST");
        javax.swing.JComboBox<?> objects = onEdt(() -> find(dialog, javax.swing.JComboBox.class, null));
        waitFor("the objects listed, the row's chosen", () -> objects.getItemCount() == 3 && "LogicalDisk".equals(objects.getItemAt(0))
                && "Memory".equals(objects.getItemAt(1)) && "Processor".equals(objects.getSelectedItem()));
        List<CheckList2> lists = onEdt(() -> findAll(dialog, CheckList2.class));
        waitFor("the processor's instances", () -> Arrays.asList("0", "1", "_Total").equals(onEdt(() -> {
            List<String> names = new ArrayList<>(Arrays.asList(lists.get(1).getItemNames()));
            Collections.sort(names);
            return names;
        })));
        assertEquals(Arrays.asList("_Total"), onEdt(() -> lists.get(1).getCheckedNames()));
        onEdt(() -> {
            lists.get(1).checkNamed(new String[] { "0", "_Total" });
            return null;
        });
        click(dialog, "OK");
        waitFor("the counter kept on instance 0", () -> h.server.hasLogged("counters of SRV02/Processor: % Processor Time on 0"));
        assertEquals("Processor, % Processor Time, 0, 0", h.server.getFarm().getRoot().values.get("rm.counters.SRV02"));
    }

    /**
     * An application's counters added and removed from its board: Word counts its users instead of
     * its instances, and so does Reports, to which they are applied too; asked whether to set the
     * new counter's limits, the user says no.
     */
    @Test
    public void applicationCountersAddedAndRemoved() {
        JTable table = board("Applications/Office/Word", "RM_APP_LB_TAB_NAME", 1, Arrays.asList("Application Instances"));
        clickItem(popup(table, 0, false), "LB_POPUP_MENU_ADD_REMOVE");
        Window dialog = waitForWindowWithText("ADD_REMOVE_ALARMS_APPLY_TO_OTHER_APPS");
        CheckList2 metrics = onEdt(() -> find(dialog, CheckList2.class, null));
        waitFor("the metrics listed", () -> onEdt(() -> metrics.getItemNames().length == 4));
        assertEquals(Arrays.asList("Application Instances"), onEdt(() -> metrics.getCheckedNames()));
        onEdt(() -> {
            metrics.checkNamed(new String[] { "Application Users", "Application Instances" });
            return null;
        });
        click(dialog, "ADD_REMOVE_ALARMS_APPLY_TO_OTHER_APPS");
        Window apps = waitForWindowWithText("APP_SELECTOR_DIALOG_TITLE");
        tick(apps, "Reports");
        click(apps, "OK");
        waitFor("Reports given the same counters", () -> "Application Users, 0".equals(h.server.getFarm().getRoot().values.get("rm.appcounters.Reports")));
        click(dialog, "OK");
        click(waitForWindowWithText("ADD_REMOVE_ALARMS_DO_WANT_T_CONFIGURE"), "No");
        waitFor("the users counted", () -> h.server.hasLogged("counters of Word: added Application Users; removed Application Instances"));
        assertEquals("Application Users, 0", h.server.getFarm().getRoot().values.get("rm.appcounters.Word"));
    }

    /** Ticks the targets of the window's target tree, each by a click on its box. */
    private static void tick(Window window, String... target) {
        JTree[] seen = new JTree[1];
        waitFor(Arrays.toString(target) + " ticked", () -> onEdt(() -> {
            // the tree is built anew as each folder it shows is read: the targets are ticked in the last
            List<String> ticked = new ArrayList<>();
            for (JTree targets : findAll(window, JTree.class)) {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) targets.getModel().getRoot();
                if (root == null || !read((ResourceTreeNode) root.getUserObject()) || targets != seen[0]) {
                    seen[0] = targets;
                    return false;
                }
                for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                    Object node = e.nextElement();
                    if (node instanceof CheckboxTreeNode && Arrays.asList(target).contains(node.toString())) {
                        if (!((CheckboxTreeNode) node).getChecked()) clickBox(targets, new TreePath(((CheckboxTreeNode) node).getPath()));
                        if (((CheckboxTreeNode) node).getChecked()) ticked.add(node.toString());
                    }
                }
            }
            return ticked.containsAll(Arrays.asList(target));
        }));
    }

    /** Clicks the row's check box where the tree's renderer draws it (its folder opened, as a user does). */
    private static void clickBox(JTree tree, TreePath path) {
        tree.scrollPathToVisible(path);
        int row = tree.getRowForPath(path);
        Rectangle r = tree.getRowBounds(row);
        Container cell = (Container) tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(),
                tree.isRowSelected(row), false, true, row, false);
        cell.setSize(r.getSize());
        cell.doLayout();
        JCheckBox box = find(cell, JCheckBox.class, null);
        Rectangle icon = new Rectangle();
        SwingUtilities.layoutCompoundLabel(box, box.getFontMetrics(box.getFont()), box.getText(), UIManager.getIcon("CheckBox.icon"),
                box.getVerticalAlignment(), box.getHorizontalAlignment(), box.getVerticalTextPosition(), box.getHorizontalTextPosition(),
                SwingUtilities.calculateInnerArea(box, null), icon, new Rectangle(), box.getIconTextGap());
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    r.x + box.getX() + (int) icon.getCenterX(), r.y + box.getY() + (int) icon.getCenterY(), 1, false, MouseEvent.BUTTON1));
    }

    /** Whether the folders under the node are all read. */
    private static boolean read(ResourceTreeNode node) {
        if (!node.isFolder()) return true;
        if (!node.sticky) return false;
        for (Enumeration<?> e = node.children(); e != null && e.hasMoreElements();)
            if (!read((ResourceTreeNode) e.nextElement())) return false;
        return true;
    }

    /** Opens the properties of SRV01's Processor counter from its board, its red and yellow limits shown. */
    private static Window serverMetricProperties(String red, String yellow) {
        return serverMetricProperties(1, red, yellow);
    }

    /** Opens the properties of the counter of SRV01's board row, its red and yellow limits shown. */
    private static Window serverMetricProperties(int row, String red, String yellow) {
        JTable table = board("Servers/SRV01", "RM_TAB_NAME", 1, Arrays.asList("LogicalDisk", "Processor", "Memory"));
        clickItem(popup(table, row, false), "LB_POPUP_MENU_PROPERTIES");
        Window dialog = waitForWindowWithText("METRIC_PROPS_2_YELLOW_LIMIT");
        List<NumericField> limits = onEdt(() -> findAll(dialog, NumericField.class));
        waitFor("the counter's limits shown", () -> yellow.equals(limits.get(0).getText()) && red.equals(limits.get(1).getText()));
        return dialog;
    }

    /**
     * An application metric's limits, from the board's Properties: red under yellow for a metric
     * that counts up is refused with a warning and nothing is sent; red above it is kept.
     */
    @Test
    public void applicationMetricPropertiesKeepTheirLimits() {
        Window dialog = metricProperties();
        List<NumericField> limits = onEdt(() -> findAll(dialog, NumericField.class));
        onEdt(() -> {
            limits.get(1).setText("25");
            return null;
        });
        click(dialog, "OK");
        click(waitForWindowWithText("METRIC_PROPS_2_RED_GREATER_THAN_YELLOW"), "OK");
        onEdt(() -> {
            limits.get(1).setText("60.5");
            return null;
        });
        click(dialog, "OK");
        waitFor("the new limits kept", () -> h.server.hasLogged("metric properties of Notepad/Application Users: yellow 30, red 60.5"));
        assertFalse(h.server.hasLogged("metric properties of Notepad/Application Users: yellow 30, red 25"));
        waitFor("the properties closed by OK", () -> !dialog.isShowing());
    }

    /** An application's metric properties window takes the page's title, not its help topic. */
    @Test
    public void applicationMetricPropertiesTitled() {
        JTable table = board("Applications/Notepad", "RM_APP_LB_TAB_NAME", 1,
                Arrays.asList("Application Memory", "Application Users", "Application Instances"));
        clickItem(popup(table, 1, false), "LB_POPUP_MENU_PROPERTIES");
        Window dialog = waitForWindowWithText("METRIC_PROPS_2_YELLOW_LIMIT");
        assertEquals("METRIC_PROPS_2_APPLICATION_TITLE", onEdt(() -> ((java.awt.Frame) dialog).getTitle()));
        close(dialog);
    }

    /** Opens Notepad's metric properties from its board and selects Application Users, whose limits show. */
    private static Window metricProperties() {
        JTable table = board("Applications/Notepad", "RM_APP_LB_TAB_NAME", 1,
                Arrays.asList("Application Memory", "Application Users", "Application Instances"));
        clickItem(popup(table, 1, false), "LB_POPUP_MENU_PROPERTIES");
        Window dialog = waitForWindowWithText("METRIC_PROPS_2_YELLOW_LIMIT");
        JList<?> metrics = onEdt(() -> find(dialog, JList.class, null));
        waitFor("the metrics listed", () -> metrics.getModel().getSize() == 2);
        onEdt(() -> {
            metrics.setSelectedIndex(1);
            return null;
        });
        List<NumericField> limits = onEdt(() -> findAll(dialog, NumericField.class));
        waitFor("the users' limits shown", () -> "30".equals(limits.get(0).getText()) && "50".equals(limits.get(1).getText()));
        return dialog;
    }

    /** Closes the properties window with its Cancel. */
    private static void close(Window dialog) {
        click(dialog, "Cancel");
        waitFor("the properties closed", () -> !dialog.isShowing());
    }

    /**
     * Copying a changed metric's properties to another application: with no metric ticked the
     * dialog says so; with the changed ones ticked and Reports chosen, Reports gets them.
     */
    @Test
    public void applicationMetricPropertiesCopiedToAnotherApplication() {
        Window dialog = metricProperties();
        typeOver(onEdt(() -> findAll(dialog, NumericField.class)).get(1), "55");
        click(dialog, "METRIC_PROPS_2_APPLY_TO_OTHER_APPS");
        Window apply = waitForWindowWithText("METRIC_CONFIG_APPLY_MODIFIED_METRICS");
        click(apply, "OK");
        click(waitForWindowWithText("APP_METRIC_PROPERTIES_APPLY_MUST_CHOOSE"), "OK");
        click(apply, "METRIC_CONFIG_APPLY_MODIFIED_METRICS");
        tick(apply, "Reports", "Excel"); // Excel in the Office folder
        click(apply, "OK");
        waitFor("Reports given the users' limits", () -> h.server.hasLogged("metric properties of Reports/Application Users: yellow 30, red 55"));
        waitFor("Excel given them", () -> h.server.hasLogged("metric properties of Excel/Application Users: yellow 30, red 55"));
        close(dialog);
    }

    /**
     * A server counter's track graph: its past values are drawn, the live ones stop at the plug-in's
     * licence check (the graph says the server holds none), and Save as CSV writes the values shown.
     */
    @Test
    public void serverCounterTrackGraphSavedAsCsv() throws Exception {
        List<String> lines = trackSavedAsCsv(1, "track");
        List<String> values = new ArrayList<>();
        for (String line : lines.subList(1, lines.size()))
            values.add(line.substring(line.lastIndexOf(',') + 1));
        assertEquals(Arrays.asList("12.5", "20", "31.25", "18"), values);
    }

    /** A counter's new state reaches its row's light; another server's, or an unknown counter's, changes nothing. */
    @Test
    public void serverBoardUpdateChangesTheCounterLight() {
        board("Servers/SRV01", "RM_TAB_NAME", 1, Arrays.asList("LogicalDisk", "Processor", "Memory"));
        ServerLightBoardProcessor processor = (ServerLightBoardProcessor) onEdt(() -> findAll(h.frame(), RmsServerView.class).stream()
                .filter(v -> v.isShowing()).findFirst().get().getSubscriptionListener());
        int server = RmServerCache.getIdByName("SRV01");
        onEdt(() -> {
            processor.processSubscriptionEvent(update(server + 1, "Memory", "Available Bytes", "Total", StatusLight.STATE_ERROR));
            processor.processSubscriptionEvent(update(server, "Memory", "Committed Bytes", "Total", StatusLight.STATE_ERROR));
            assertEquals(StatusLight.STATE_OK, state(processor, "Memory"));
            processor.processSubscriptionEvent(update(server, "Memory", "Available Bytes", "Total", StatusLight.STATE_ERROR));
            return null;
        });
        assertEquals(StatusLight.STATE_ERROR, state(processor, "Memory"));
        assertEquals(StatusLight.STATE_WARNING, state(processor, "Processor"));
        onEdt(() -> {
            processor.processSubscriptionEvent(update(server, "Memory", "Available Bytes", "Total", StatusLight.STATE_OK));
            return null;
        });
    }

    /** An update in the layout the monitoring service sends: the server, then tagged object, counter and instance. */
    private static ImaEvent2 update(int server, String object, String counter, String instance, int state) {
        CommandBuffer body = new CommandBuffer();
        body.writeInt(server);
        body.writeByte((byte) 0);
        body.writeString(object);
        body.writeByte((byte) 1);
        body.writeString(counter);
        body.writeByte((byte) 2);
        body.writeString(instance);
        body.writeByte((byte) state);
        body.writeByte((byte) 3);
        ImaEvent2 sent = new ImaEvent2((short) 16406, (short) 23, (short) 1, body);
        sent.serialize();
        return new ImaEvent2(sent.getBuffer(), sent.getLength());
    }

    private static int state(ServerLightBoardProcessor processor, String object) {
        for (Object entry : processor.getEntries())
            if (((ServerEntry) entry).getName().equals(object))
                return ((ServerEntry) entry).getContent().getState();
        throw new AssertionError("no row " + object);
    }

    /**
     * A row's light: states 0 to 5 show the green, amber, red, blue, black and grey lights, the
     * others none; a state out of range shows green; rows sort the most severe first.
     */
    @Test
    public void lightsAndTheirOrder() {
        onEdt(() -> {
            String[] lights = { "Green", "Amber", "Red", "Blue", "Black", "Grey" };
            for (int state = 0; state < lights.length; state++)
                assertSame(lights[state], StatusLight.getIcon(state), new StatusRow(state).getContent().getIcon());
            assertNull(new StatusRow(StatusLight.STATE_NO_LICENSE).getContent().getIcon());
            assertEquals("NO_LICENSE", new StatusRow(StatusLight.STATE_NO_LICENSE).getContent().getText());
            assertEquals(StatusLight.STATE_OK, new StatusRow(12).getContent().getState());
            List<StatusRow> rows = new ArrayList<>();
            int[] states = { 9, 0, 3, 5, 4, 1, 2, 6, 7, 8 };
            for (int state : states)
                rows.add(new StatusRow(state));
            Collections.sort(rows);
            List<Integer> sorted = new ArrayList<>();
            for (StatusRow row : rows)
                sorted.add(row.getContent().getState());
            assertEquals(Arrays.asList(8, 7, 6, 2, 1, 4, 5, 3, 0, 9), sorted);
            return null;
        });
    }

    /**
     * Ctrl+Tab turns the pages of a counter's properties opened a second time: the properties
     * closed before no longer take the key.
     */
    @Test
    public void propertiesOpenedAgainTurnTheirPagesWithCtrlTab() {
        close(serverMetricProperties(2, "10", "20"));
        Window again = serverMetricProperties(2, "10", "20");
        javax.swing.JTabbedPane pages = onEdt(() -> find(again, javax.swing.JTabbedPane.class, null));
        assertEquals(0, (int) onEdt(pages::getSelectedIndex));
        waitFor("the properties active", () -> onEdt(again::isActive));
        onEdt(() -> {
            key(findAll(again, NumericField.class).get(0), java.awt.event.KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK,
                    java.awt.event.KeyEvent.CHAR_UNDEFINED);
            return null;
        });
        waitFor("the next page shown", () -> onEdt(pages::getSelectedIndex) == 1);
        close(again);
    }

    /**
     * A counter whose values run into the millions (a server's available memory), saved as CSV:
     * each value stays one cell, and each time says whether it is morning or afternoon.
     */
    @Test
    public void largeCounterValuesAndTheirTimesSavedAsCsv() throws Exception {
        java.util.Map<String, String> farm = h.server.getFarm().getRoot().values;
        String history = farm.get("rm.history.SRV01");
        synchronized (h.server.getFarm()) {
            farm.put("rm.history.SRV01", history + "; Memory, Available Bytes, Total, 524288000 1073741824");
        }
        try {
            List<String> rows = trackSavedAsCsv(2, "memory").subList(1, 3);
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
            assertEquals(Arrays.asList("524288000", "1073741824"), Arrays.asList(rows.get(0).split(",")[1], rows.get(1).split(",")[1]));
            assertEquals(rows.toString(), 60000L, time.parse(rows.get(1).split(",")[0]).getTime() - time.parse(rows.get(0).split(",")[0]).getTime());
        } finally {
            synchronized (h.server.getFarm()) {
                farm.put("rm.history.SRV01", history);
            }
        }
    }

    /**
     * A track graph's visible period, its down arrow held until the period shows one minute: the
     * graph follows each step the arrow makes, so Save as CSV writes the values of that minute only.
     */
    @Test
    public void trackGraphPeriodFollowsItsHeldArrow() throws Exception {
        List<String> lines = trackSavedAsCsv(1, "period", graph -> {
            NumericField period = onEdt(() -> find(graph, NumericField.class, null));
            javax.swing.JButton down = onEdt(() -> findAll(find(graph, ValueAdjuster.class, null), javax.swing.JButton.class).get(1));
            java.util.function.IntConsumer mouse = id -> onEdt(() -> {
                down.dispatchEvent(new MouseEvent(down, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            assertEquals(30, onEdt(period::getValue), 0);
            mouse.accept(MouseEvent.MOUSE_PRESSED); // held down
            waitFor("the period down to one minute", () -> period.getValue() == 1);
            mouse.accept(MouseEvent.MOUSE_RELEASED);
        });
        // the heading and the first value, the one inside that minute (its end is left out)
        assertEquals(lines.toString(), 2, lines.size());
        assertTrue(lines.toString(), lines.get(1).endsWith(",12.5"));
    }

    /** Opens the track graph of the counter in the given row of SRV01's board, saves it as CSV to a new file and closes it; the file's lines. */
    private List<String> trackSavedAsCsv(int row, String name) throws Exception {
        return trackSavedAsCsv(row, name, graph -> { });
    }

    /** As above, with a step taken in the graph before it is saved. */
    private List<String> trackSavedAsCsv(int row, String name, java.util.function.Consumer<Window> first) throws Exception {
        JTable table = board("Servers/SRV01", "RM_TAB_NAME", 1, Arrays.asList("LogicalDisk", "Processor", "Memory"));
        clickItem(popup(table, row, false), "LB_POPUP_MENU_TRACK");
        Window graph = waitForWindowWithText("TRACK_GRAPH_NO_SERVER_LICENSE");
        File csv = new File(h.home, name + System.nanoTime() + ".csv"); // a new file
        waitFor("the graph's menu", () -> find(graph, JMenu.class, "SCROLL_CHART_ACTION_MENU") != null);
        first.accept(graph);
        JMenu actions = onEdt(() -> find(graph, JMenu.class, "SCROLL_CHART_ACTION_MENU"));
        onEdt(() -> {
            for (Component item : actions.getMenuComponents())
                if (item instanceof JMenuItem && "SCROLL_CHART_SAVE_AS_CSV_MI".equals(((JMenuItem) item).getText()))
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
            return null;
        });
        Window chooser = waitForWindow("the file chooser", w -> find(w, JFileChooser.class, null) != null);
        typeOver(onEdt(() -> find(chooser, javax.swing.JTextField.class, null)), csv.getPath());
        click(chooser, onEdt(() -> find(chooser, JFileChooser.class, null).getUI().getApproveButtonText(find(chooser, JFileChooser.class, null))));
        waitFor("the CSV written", () -> csv.length() > 0);
        onEdt(() -> {
            graph.dispose();
            return null;
        });
        return Files.readAllLines(csv.toPath());
    }
}
