package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.Rm2Plugin.RmTabs.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource-monitoring alert set-up: the Resource Manager node's SNMP, mail and SMS tabs, and its
 * alerts watcher, worked as a user does against the stand-in farm (standin.AlertSetupService).
 */
public class AlertSetupTest {

    /**
     * One harness, logged on once in logOn, serves every test in the class.
     */
    private static ConsoleHarness h;
    private static Map<String, String> settings;

    @BeforeClass
    public static void logOn() throws Exception {
        h = RmTabs.logOn();
        settings = h.server.getFarm().getRoot().values;
    }

    @Test
    public void snmpCommunity() {
        Container snmp = tab(h, "ALERT_HANDLER_SNMP_TAB_LABEL");
        waitFor("the community shown", () -> texts(snmp).contains("public"));
        press(snmp, "ALERT_HANDLER_SMS_EDIT");
        Window dialog = dialog("ALERT_HANDLER_SNMP_COMMUNITY");
        typeOver(fields(dialog).get(0), "farmwatch");
        click(dialog, "OK");
        // The farm's value is awaited first and then the tab's text, because the tab shows the new
        // community only after the save.
        waitFor("the community kept", () -> "farmwatch".equals(settings.get("snmp.community")));
        waitFor("the new community shown", () -> texts(snmp).contains("farmwatch"));
    }

    @Test
    public void smtpServerAndRecipients() {
        Container mail = tab(h, "ALERT_HANDLER_MAPI_TAB_LABEL");
        waitFor("the SMTP server shown", () -> texts(mail).contains("mail.corp.example"));
        press(mail, "ALERT_HANDLER_SMTP_EDIT");
        Window server = dialog("ALERT_HANDLER_SMTP_PROP_TITLE");
        // Authenticate is pressed before the account is typed. Fields 2 and 3 take the user and
        // the password, and field 1 is left as it was.
        press(server, "ALERT_HANDLER_SMTP_PROP_AUTHENTICATE");
        List<JTextComponent> f = fields(server);
        typeOver(f.get(0), "smtp.corp.example");
        typeOver(f.get(2), "alerts");
        typeOver(f.get(3), "s3cret");
        click(server, "OK");
        waitFor("the server kept", () -> "smtp.corp.example".equals(settings.get("smtp.host")));
        assertEquals("alerts", settings.get("smtp.user"));
        // the password is kept as the console writes it, and shown again as typed
        assertEquals(ComponentFactory.decodeChars("s3cret".toCharArray()), settings.get("smtp.password"));
        assertNotEquals("s3cret", settings.get("smtp.password"));
        waitFor("the new server shown", () -> texts(mail).contains("smtp.corp.example"));
        press(mail, "ALERT_HANDLER_SMTP_EDIT");
        Window again = dialog("ALERT_HANDLER_SMTP_PROP_TITLE");
        // The dialog's fields are filled after it shows, so the password is read on the event
        // thread until it matches.
        waitFor("the password read back", () -> onEdt(() -> new String(find(again, JPasswordField.class, null).getPassword())).equals("s3cret"));
        // Cancel closes the reopened dialog without saving anything again.
        click(again, "Cancel");

        press(mail, "ALERT_HANDLER_SMTP_RECIPIENT_EDIT");
        Window recipients = dialog("ALERT_HANDLER_SMTP_RECIPIENT_LIST_TEXT");
        // The stored address must be read into the field before typing over it, or the read could
        // replace what is typed.
        waitFor("the addresses read", () -> fields(recipients).get(0).getText().equals("ops@corp.example"));
        typeOver(fields(recipients).get(0), "ops@corp.example; oncall@corp.example");
        click(recipients, "OK");
        waitFor("the recipients kept", () -> "ops@corp.example; oncall@corp.example".equals(settings.get("smtp.to")));
        // Editing the recipients leaves the sender address as the farm holds it.
        assertEquals("farm@corp.example", settings.get("smtp.from"));
        waitFor("the recipients shown", () -> texts(mail).contains("ops@corp.example; oncall@corp.example"));

        press(mail, "ALERT_HANDLER_SMTP_TEST");
        // The SMTP test is confirmed by a message that must be dismissed before the test ends.
        click(dialog("ALERT_HANDLER_SMTP_TESTCFG_OK"), "OK");
    }

    @Test
    public void smsRecipients() {
        Container sms = tab(h, "ALERT_HANDLER_SMS_TAB_LABEL");
        waitFor("the recipients listed", () -> tables(sms).contains("Alice"));
        // Index 1 is the recipients' Add, the second of the two Add buttons.
        pressAdd(sms, 1);
        Window user = dialog("ALERT_HANDLER_SMS_EDIT_USER_PHONE");
        List<JTextComponent> f = fields(user);
        // Field 1, the description, stays empty, which gives the empty second item in the stored
        // "Carol, , ..." value.
        typeOver(f.get(0), "Carol"); // and no description
        typeOver(f.get(2), "555-CALL-NOW");
        click(user, "OK");
        // A number with letters is refused with an error. The recipient dialog stays open, so the
        // same fields can be corrected.
        click(dialog("ALERT_HANDLER_SMS_EDIT_PHONE_INVALID_ERR"), "OK");
        assertTrue(user.isShowing());
        typeOver(f.get(2), "+1 (555) 0113");
        click(user, "OK");
        // The stored entry is the name, the empty description, the number and then a 1, separated
        // by ", ".
        waitFor("the recipient kept", () -> String.valueOf(settings.get("sms.users")).contains("Carol, , +1 (555) 0113, 1"));
        // The tab is opened again so that its table is read afresh from the farm.
        Container again = again(h, sms, "ALERT_HANDLER_SMS_TAB_LABEL");
        // Table cells are joined by "|", so "||" is the empty description between the name and the
        // number.
        waitFor("the recipient listed", () -> tables(again).contains("Carol||+1 (555) 0113|"));
    }

    @Test
    public void smsGateways() {
        Container sms = tab(h, "ALERT_HANDLER_SMS_TAB_LABEL");
        waitFor("the gateways listed", () -> tables(sms).contains("Provider One"));
        pressAdd(sms, 0);
        Window gateway = dialog("ALERT_HANDLER_SMS_EDIT_GATEWAY_NAME");
        List<JTextComponent> f = fields(gateway);
        typeOver(f.get(0), "Provider One");
        typeOver(f.get(1), "5550300");
        click(gateway, "OK");
        // "Provider One" is already a gateway, so the name is refused and the dialog stays open
        // for another name.
        click(dialog("ALERT_HANDLER_SMS_EDIT_GATEWAY_EXISTS_ERR"), "OK");
        assertTrue(gateway.isShowing());
        typeOver(f.get(0), "Provider Three");
        click(gateway, "OK");
        // The gateway is kept with its number, followed by "1, 0".
        waitFor("the gateway kept", () -> String.valueOf(settings.get("sms.gateways")).contains("Provider Three, 5550300, 1, 0"));
        waitFor("the gateway listed", () -> tables(sms).contains("Provider Three"));
    }

    @Test
    public void telephonyServer() {
        Container sms = tab(h, "ALERT_HANDLER_SMS_TAB_LABEL");
        // The telephony servers are the items of the tab's only JList. It must hold a selection
        // before Edit is pressed.
        javax.swing.JList<?> servers = onEdt(() -> find(sms, javax.swing.JList.class, null));
        waitFor("the telephony server listed", () -> servers.getModel().getSize() == 1);
        onEdt(() -> { servers.setSelectedIndex(0); return null; });
        press(sms, "ALERT_HANDLER_SMS_EDIT");
        Window edit = dialog("ALERT_HANDLER_TAPI_EDIT_SERVER_ENABLED");
        List<JTextComponent> prefixes = fields(edit);
        // The farm's value gives ISDN prefix 9 and analogue prefix 0. The fields are waited on
        // because they are filled after the dialog shows.
        waitFor("its dialling prefixes read", () -> prefixes.get(0).getText().equals("9") && prefixes.get(1).getText().equals("0"));
        press(edit, "ALERT_HANDLER_TAPI_EDIT_SERVER_ENABLED");
        // its ISDN line no longer used: the device's empty entry (the first) chosen, its prefix cleared
        JComboBox<?> isdn = onEdt(() -> findAll(edit, JComboBox.class).stream().filter(c -> "ISDN Adapter".equals(c.getSelectedItem())).findFirst().get());
        onEdt(() -> { key(isdn, KeyEvent.VK_HOME, 0, KeyEvent.CHAR_UNDEFINED); return null; });
        // A typed backspace leaves the ISDN prefix empty.
        typeOver(prefixes.get(0), "\b");
        typeOver(prefixes.get(1), "8");
        ok(edit);
        // The fields are server, ISDN device, analogue device, ISDN prefix, analogue prefix and
        // flag. Here the ISDN device and its prefix are empty, the modem is kept, the analogue
        // prefix is 8 and the flag is 1.
        kept(h, "sms.servers", "SRV01, , Standard Modem, , 8, 1");
        Container again = again(h, sms, "ALERT_HANDLER_SMS_TAB_LABEL");
        waitFor("shown enabled, its ISDN line not set up", () -> !texts(again).contains("ALERT_HANDLER_SMS_DISABLED")
                && find(again, javax.swing.JList.class, null).getModel().getSize() == 1 && texts(again).contains("ISDN: ALERT_HANDLER_SMS_STATUS_NOT_CONFIGURED\n"));
    }

    /**
     * A telephony server with one device set up, its analogue or its ISDN one: Resource Manager's
     * SMS tab shows that device's status, the other not configured, and its Edit that device.
     */
    @Test
    public void telephonyServerWithOneDevice() {
        // The farm's value is kept so that the finally block can put it back even if an assertion
        // fails.
        String servers = settings.get("sms.servers");
        Container sms = tab(h, "ALERT_HANDLER_SMS_TAB_LABEL");
        try {
            // Two rounds follow: the analogue device alone, then the ISDN device alone.
            for (String[] device : new String[][] { { "", "Standard Modem" }, { "ISDN Adapter", "" } }) {
                synchronized (h.server.getFarm()) {
                    // The first round writes "SRV01, , Standard Modem, 9, 0, 1": no ISDN device,
                    // the modem, prefixes 9 and 0, and flag 1.
                    settings.put("sms.servers", "SRV01, " + device[0] + ", " + device[1] + ", 9, 0, 1");
                }
                sms = again(h, sms, "ALERT_HANDLER_SMS_TAB_LABEL");
                // A final copy of the reopened tab, for the lambdas below.
                Container shown = sms;
                // For the modem-only round the text is "ISDN: ..._NOT_CONFIGURED\nAnalogue:
                // ..._OK\n".
                String status = "ISDN: ALERT_HANDLER_SMS_STATUS_" + (device[0].isEmpty() ? "NOT_CONFIGURED" : "OK") + "\nAnalogue: ALERT_HANDLER_SMS_STATUS_"
                        + (device[1].isEmpty() ? "NOT_CONFIGURED" : "OK") + "\n";
                waitFor(status, () -> texts(shown).contains(status));
                javax.swing.JList<?> list = onEdt(() -> find(shown, javax.swing.JList.class, null));
                onEdt(() -> { list.setSelectedIndex(0); return null; });
                press(shown, "ALERT_HANDLER_SMS_EDIT");
                Window edit = dialog("ALERT_HANDLER_TAPI_EDIT_SERVER_ENABLED");
                // The two combo boxes' selections, in order, must equal the round's pair, for
                // example ["", "Standard Modem"].
                waitFor("its devices chosen", () -> Arrays.asList(device).equals(findAll(edit, JComboBox.class).stream().map(c -> c.getSelectedItem()).collect(Collectors.toList())));
                click(edit, "Cancel");
                // Each round's Edit must be closed before the next round opens its own Edit.
                waitFor("Edit closed", () -> !edit.isShowing());
            }
        } finally {
            synchronized (h.server.getFarm()) {
                settings.put("sms.servers", servers);
            }
        }
    }

    /** Test server is offered for a telephony server that sends, and no longer once one that does not is clicked. */
    @Test
    public void telephonyServerTestOnlyWhereItSends() {
        String servers = settings.get("sms.servers");
        Container sms = tab(h, "ALERT_HANDLER_SMS_TAB_LABEL");
        try {
            synchronized (h.server.getFarm()) {
                // Two telephony servers are listed, one that sends and one that does not. They are
                // told apart below by isFlagged.
                settings.put("sms.servers", "SRV01, ISDN Adapter, Standard Modem, 9, 0, 1; SRV02, ISDN Adapter, , 9, 0");
            }
            // The reopened tab goes into sms for the finally block and into shown for the lambdas.
            Container shown = sms = again(h, sms, "ALERT_HANDLER_SMS_TAB_LABEL");
            javax.swing.JList<?> list = onEdt(() -> find(shown, javax.swing.JList.class, null));
            waitFor("both telephony servers listed", () -> list.getModel().getSize() == 2);
            AbstractButton test = onEdt(() -> find(shown, AbstractButton.class, "ALERT_HANDLER_SMS_TEST_SERVER"));
            // The server that sends is clicked first, so the second round checks that Test server
            // turns off after being on.
            for (boolean sends : new boolean[] { true, false }) {
                onEdt(() -> {
                    // The row whose flag matches is clicked with the mouse, near its left edge and
                    // at half its height, so the list reacts as it does to a user's click.
                    for (int i = 0; i < list.getModel().getSize(); i++)
                        if (((com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer) list.getModel().getElementAt(i)).isFlagged() == sends) {
                            java.awt.Rectangle row = list.getCellBounds(i, i);
                            mouseClick(list, row.x + 5, row.y + row.height / 2, false);
                        }
                    return null;
                });
                assertEquals("Test server enabled where it sends: " + sends, sends, onEdt(test::isEnabled));
            }
        } finally {
            synchronized (h.server.getFarm()) {
                settings.put("sms.servers", servers);
            }
            // The SMS tab is opened again so that the next test finds the restored server list.
            again(h, sms, "ALERT_HANDLER_SMS_TAB_LABEL"); // the list read again for the next test
        }
    }

    /** The alerts watcher lists the servers and applications in error or warning and the ways of sending alerts that fail. */
    @Test
    public void alertsWatcher() {
        Container watcher = tab(h, "RM_WATCHER_TAB_TITLE");
        // Each row is the name and its alarm key joined by "|", and all four alarms must appear.
        waitFor("the alerts listed", () -> tables(watcher).contains("SRV01|RMWATCHER_SERVER_ALARM") && tables(watcher).contains("Notepad|RMWATCHER_APP_ALARM")
                && tables(watcher).contains("LB_ERROR|RMWATCHER_MAPI_ALARM") && tables(watcher).contains("LB_WARNING|RMWATCHER_SMSANALOGUE_ALARM"));
        String rows = tables(watcher);
        // SRV02 and SNMP are in order in the farm, so neither may appear among the alerts.
        assertFalse(rows, rows.contains("SRV02") || rows.contains("RMWATCHER_SNMP_ALARM")); // all green
    }

    /** Clicks the SMS tab's n-th Add button: 0 the gateways', 1 the recipients'. */
    private static void pressAdd(Container sms, int n) {
        // Only the buttons labelled with the Add key are kept, in the order they are found, which
        // puts the gateways' Add first.
        List<AbstractButton> add = onEdt(() -> { List<AbstractButton> b = findAll(sms, AbstractButton.class); b.removeIf(x -> !"ALERT_HANDLER_SMS_ADD".equals(x.getText())); return b; });
        // The click is queued on the event thread without waiting for it, so this thread stays
        // free to drive the dialog the click opens.
        javax.swing.SwingUtilities.invokeLater(add.get(n)::doClick);
    }
}
