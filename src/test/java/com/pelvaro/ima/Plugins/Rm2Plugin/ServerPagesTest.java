package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Widgets.numeric.IntegerField;
import com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule.AlarmDataCaptureScheduleView;
import com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition.AlertsDispositionView;
import com.pelvaro.ima.Plugins.Rm2Plugin.processrestrictions.ProcessRestrictionsPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule.RebootScheduleView;

import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A monitored server's resource-monitoring pages among its Properties, saved and read back as a
 * user does against the stand-in farm (standin.RmPagesService).
 */
public class ServerPagesTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void logOn() throws Exception {
        h = RmTabs.logOn();
    }

    /** Opens the server's Properties at the page with the title and returns the page's view. */
    static <T extends Container> T page(Window properties, String title, Class<T> view) {
        waitFor(title + " shown", () -> { // the window may still be laying out its list of pages
            javax.swing.JList<?> list = find(properties, javax.swing.JList.class, null);
            if (list == null || !pages(properties).contains(title)) return false;
            list.setSelectedIndex(pages(properties).indexOf(title));
            return find(properties, view, null) != null && find(properties, view, null).isShowing();
        });
        return onEdt(() -> find(properties, view, null));
    }

    static Window open(String server) {
        h.select("Servers/" + server);
        h.menu("Actions", "Properties");
        // a first window of the server's title may show for a moment before the one with its pages
        return waitForWindow(server + "'s properties", w -> w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle().contains(server)
                && find(w, javax.swing.JList.class, null) != null && pages(w).contains("REBOOT_SCHDL_TITLE"));
    }

    static Map<String, String> values(String server) {
        return h.server.getFarm().findNode("Servers/" + server).values;
    }

    /** Presses OK on the message showing the text, once its button is there. */
    static void ok(String text) {
        java.util.concurrent.atomic.AtomicReference<javax.swing.JOptionPane> pane = new java.util.concurrent.atomic.AtomicReference<>();
        waitFor("message " + text, () -> { // its own pane: the window showing it may hold other OK buttons
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    for (javax.swing.JOptionPane p : findAll(w, javax.swing.JOptionPane.class))
                        if ((texts(p) + texts(w)).contains(text) && find(p, javax.swing.AbstractButton.class, "OK") != null) pane.set(p);
            return pane.get() != null;
        });
        click(pane.get(), "OK");
    }

    /** Types the process's name in the prompt that Add shows over the properties, and presses its OK. */
    static void name(Window properties, String process) {
        Window prompt = waitForWindow("the prompt", w -> w != properties && texts(w).contains("PROCESS_RESTRICTIONS_ADD_NEW_TITLE")
                && find(w, javax.swing.JTextField.class, null) != null && find(w, javax.swing.AbstractButton.class, "OK") != null);
        onEdt(() -> { find(prompt, javax.swing.JTextField.class, null).setText(process); return null; });
        click(prompt, "OK");
        waitFor("the prompt closed", () -> !prompt.isShowing());
    }

    static void close(Window properties, String button) {
        click(properties, button);
        waitFor("closed", () -> !properties.isShowing());
    }

    @Test
    public void dataCaptureSchedule() {
        Window properties = open("SRV01");
        AlarmDataCaptureScheduleView schedule = page(properties, "SERVER_ALARM_DATA_CAP_SCHEDULE_TAB_NAME", AlarmDataCaptureScheduleView.class);
        List<JCheckBox> boxes = onEdt(() -> findAll(schedule, JCheckBox.class));
        List<IntegerField> hours = onEdt(() -> findAll(schedule, IntegerField.class));
        waitFor("the schedule read", () -> boxes.get(1).isEnabled() && boxes.get(1).isSelected());
        assertTrue(texts(schedule), java.util.Arrays.asList(texts(schedule).split("\n")).containsAll(java.util.Arrays.asList(
                "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", "Start", "Stop")));
        onEdt(() -> { boxes.get(1).doClick(); boxes.get(12).doClick(); return null; }); // Monday not the whole day, Sunday not monitored
        waitFor("Monday's hours", () -> hours.get(0).isEnabled());
        onEdt(() -> { hours.get(0).setValue(17); hours.get(1).setValue(9); return null; });
        click(properties, "OK"); // a start after the stop is refused
        ok("ALARM_DAT_CAP_SCHED_INVALID_DATA");
        onEdt(() -> { hours.get(0).setValue(9); hours.get(1).setValue(17); return null; });
        close(properties, "OK");
        waitFor("kept", () -> values("SRV01").get("rm.capture") != null);
        String[] days = values("SRV01").get("rm.capture").split(";");
        assertEquals("9 17 true false", days[0].trim());
        assertEquals("0 23 false true", days[6].trim()); // the whole day kept for when it is monitored again
        Window again = open("SRV01");
        AlarmDataCaptureScheduleView read = page(again, "SERVER_ALARM_DATA_CAP_SCHEDULE_TAB_NAME", AlarmDataCaptureScheduleView.class);
        List<JCheckBox> b = onEdt(() -> findAll(read, JCheckBox.class));
        List<IntegerField> f = onEdt(() -> findAll(read, IntegerField.class));
        waitFor("read back", () -> b.get(0).isSelected() && !b.get(1).isSelected() && !b.get(12).isSelected() && f.get(0).getValue() == 9 && f.get(1).getValue() == 17);
        close(again, "Cancel");
    }

    /**
     * The data-capture schedule's rule: a monitored day's start must come before its stop, so equal
     * hours are refused; a day monitored the whole day, or not monitored, is not checked.
     */
    @Test
    public void dataCaptureScheduleRule() {
        Window properties = open("SRV02");
        AlarmDataCaptureScheduleView schedule = page(properties, "SERVER_ALARM_DATA_CAP_SCHEDULE_TAB_NAME", AlarmDataCaptureScheduleView.class);
        List<JCheckBox> boxes = onEdt(() -> findAll(schedule, JCheckBox.class));
        List<IntegerField> hours = onEdt(() -> findAll(schedule, IntegerField.class));
        waitFor("the schedule read", () -> boxes.get(1).isEnabled() && boxes.get(1).isSelected());
        onEdt(() -> { boxes.get(1).doClick(); return null; }); // Monday not the whole day
        waitFor("Monday's hours", () -> hours.get(0).isEnabled());
        assertFalse(onEdt(() -> { hours.get(0).setValue(9); hours.get(1).setValue(9); return schedule.setExpanded(false); }));
        assertFalse(onEdt(() -> { hours.get(0).setValue(17); return schedule.setExpanded(false); }));
        assertTrue(onEdt(() -> { boxes.get(1).doClick(); return schedule.setExpanded(false); })); // the whole day again
        assertTrue(onEdt(() -> { boxes.get(1).doClick(); boxes.get(0).doClick(); return schedule.setExpanded(false); })); // not monitored
        close(properties, "Cancel");
    }

    @Test
    public void processRestrictions() {
        Window properties = open("SRV02");
        ProcessRestrictionsPanel panel = page(properties, "PROCESS_RESTRICTIONS_PRIVATE_TAB_NAME", ProcessRestrictionsPanel.class);
        waitFor("the restrictions read", () -> find(panel, javax.swing.AbstractButton.class, "PROCESS_RESTRICTIONS_ADD").isEnabled());
        click(panel, "PROCESS_RESTRICTIONS_ADD");
        name(properties, "backup.exe");
        click(panel, "PROCESS_RESTRICTIONS_ADD");
        name(properties, "backup.exe");
        ok("PROCESS_RESTRICTIONS_DUPLICATE_WARNING");
        name(properties, "indexer.exe");
        click(properties, "OK");
        ok("PROCESS_RESTRICTIONS_REMOVE_WARNING"); // the list differs from the one read
        waitFor("kept", () -> "backup.exe, indexer.exe".equals(values("SRV02").get("rm.processes")));
        Window again = open("SRV02");
        ProcessRestrictionsPanel read = page(again, "PROCESS_RESTRICTIONS_PRIVATE_TAB_NAME", ProcessRestrictionsPanel.class);
        waitFor("read back", () -> read.getProcessList().getItems().equals(java.util.Arrays.asList("backup.exe", "indexer.exe")));
        close(again, "Cancel");
    }

    @Test
    public void rebootSchedule() {
        Window properties = open("SRV01");
        RebootScheduleView reboot = page(properties, "REBOOT_SCHDL_TITLE", RebootScheduleView.class);
        JCheckBox status = onEdt(() -> find(reboot, JCheckBox.class, "REBOOT_SCHDL_STATUS"));
        JComboBox<?> every = onEdt(() -> find(reboot, JComboBox.class, null));
        waitFor("the schedule read", status::isEnabled);
        waitFor("on, every two days", () -> { // the schedule read may come in after the page is shown, and undo a click
            if (!status.isSelected()) status.doClick();
            if (every.isEnabled() && every.getSelectedIndex() != 2) every.setSelectedIndex(2);
            return status.isSelected() && every.getSelectedIndex() == 2;
        });
        click(properties, "OK");
        // its start, 1 January 2020, has passed: the next one to come is proposed instead
        ok("REBOOT_SCHDL_DATE_WARNING_TITLE");
        // the farm holds no licence for the server, as the console is told
        ok("REBOOT_SCHDL_SINGLE_SRVR_LIC_WARNIGN");
        waitFor("kept", () -> values("SRV01").containsKey("rm.reboot"));
        String[] kept = values("SRV01").get("rm.reboot").split(" ");
        assertEquals("1", kept[0]);
        assertEquals("2", kept[1]);
        java.util.Calendar start = new java.util.GregorianCalendar(Integer.parseInt(kept[4]), Integer.parseInt(kept[3]), Integer.parseInt(kept[2]),
                Integer.parseInt(kept[5]), Integer.parseInt(kept[6]));
        assertTrue(start.getTime().toString(), start.after(java.util.Calendar.getInstance()));
        assertEquals("3 0", kept[5] + " " + kept[6]);
        Window again = open("SRV01");
        RebootScheduleView read = page(again, "REBOOT_SCHDL_TITLE", RebootScheduleView.class);
        waitFor("read back", () -> find(read, JCheckBox.class, "REBOOT_SCHDL_STATUS").isSelected()
                && find(read, JComboBox.class, null).getSelectedIndex() == 2);
        close(again, "Cancel");
    }

    @Test
    public void alertRecipients() {
        Window properties = open("SRV02");
        AlertsDispositionView recipients = page(properties, "ALERT_SOURCE_TITLE", AlertsDispositionView.class);
        JComboBox<?> sms = onEdt(() -> find(recipients, JComboBox.class, null));
        waitFor("the recipients read", () -> sms.isEnabled() && sms.getItemCount() == 4); // none, a group and two recipients
        onEdt(() -> { sms.setSelectedIndex(1); return null; });
        List<JTextArea> smtp = onEdt(() -> findAll(recipients, JTextArea.class));
        smtp.removeIf(t -> !t.isEditable());
        String longSender = String.join("", java.util.Collections.nCopies(12, "0123456789"));
        typeOver(smtp.get(0), "oncall@corp.example");
        typeOver(smtp.get(3), longSender);
        close(properties, "OK");
        waitFor("kept", () -> values("SRV02").containsKey("rm.smtp") && values("SRV02").get("rm.smtp").startsWith("oncall@corp.example|"));
        assertEquals("Operators", values("SRV02").get("rm.sms"));
        // the sender holds at most 100 characters
        assertEquals(longSender.substring(0, 100), values("SRV02").get("rm.smtp").split("\\|")[3]);
        Window again = open("SRV02");
        AlertsDispositionView read = page(again, "ALERT_SOURCE_TITLE", AlertsDispositionView.class);
        waitFor("read back", () -> String.valueOf(find(read, JComboBox.class, null).getSelectedItem()).contains("Operators")
                && texts(read).contains("oncall@corp.example"));
        assertFalse(texts(read), texts(read).contains("null")); // the addresses left empty
        close(again, "Cancel");
    }
}
