/*
 * Drives the farm's Properties dialog through one console, started and logged on once for the
 * whole class. Each test opens a page, checks its controls, input limits and dependent enabling,
 * presses OK, and then reads the saved values from the farm root's settings map. It then reopens
 * the dialog to see them shown again. Controls are found by their visible text without markup,
 * through page, shown, button, label and field. Swing state is read only inside onEdt or waitFor.
 * A test waits for one saved key before asserting the rest.
 */
package com.pelvaro.ima.Plugins.SettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The farm node's Properties pages (SettingsMgr), as a user opens, changes and saves them. */
public class FarmPropertiesTest {

    /**
     * One harness serves every test, so all of them act on the same logged-on console and farm.
     */
    private static ConsoleHarness h;
    /**
     * The root node's values map is read by key after each OK; the waits poll it until the save
     * has reached it.
     */
    private static Map<String, String> settings;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        settings = h.server.getFarm().getRoot().values;
        // Log on only after the map is taken, so the tests hold the map the console reads and
        // writes.
        h.logOn();
    }

    @Test
    public void farmSettingsAreSavedAndReadBack() throws Exception {
        // Opening waits for the remote console checkbox, so every control below exists before it
        // is clicked.
        final Window properties = page("FARM_MF_SETTINGS_TAB_TITLE", "REMOTECONSOLE_SETTING");
        // an Enterprise 4.0 farm (the stand-in's data) shows every page
        assertTrue(pages(properties).containsAll(Arrays.asList("FARM_MF_SETTINGS_TAB_TITLE", "LIMIT_LOGONS_TABTITLE",
                "FARM_INFORMATION_TAB_TITLE", "Session_Reliability_Title", "WEB_ACCESS_TITLE")));
        // One click flips each box from the farm's current value; the expected saved values below
        // follow from that: RAS and file types go false, the others true.
        for (String box : new String[] { "RAS_SERVERS_RESPOND_CHECKBOX", "ENABLE_DNS_RESO_CHECKBOX", "FTA_SETTING",
                "REMOTECONSOLE_SETTING", "SHADOWPOLICY_MERGE_SETTING", "DISABLE_FOR_LEGACY_CLIENTS" })
            click(properties, box);
        // the legacy-clients option follows the per-user time zones
        click(properties, "ENABLE_PERUSER_TIMEZONES");
        // Polled, because the option is disabled after the click is handled, not at once.
        waitFor("legacy clients off", () -> !button(properties, "DISABLE_FOR_LEGACY_CLIENTS").isEnabled());
        // The second click restores the time zones, so the legacy option is editable again and
        // keeps its clicked state for the save.
        click(properties, "ENABLE_PERUSER_TIMEZONES");
        waitFor("legacy clients on", () -> button(properties, "DISABLE_FOR_LEGACY_CLIENTS").isEnabled());
        // the browser responder warns of legacy servers when it is switched on again
        click(properties, "DEFAULT_SERVERS_RESPOND_CHECKBOX");
        // Off then on leaves the value unchanged; switching it on raises the warning window, which
        // is closed before OK.
        click(properties, "DEFAULT_SERVERS_RESPOND_CHECKBOX");
        click(waitForWindowWithText("MAY_HAVE_DETECTED_LEGACY_SERVERS_MESSAGE"), "OK");
        // the preferred NDS tree takes 30 characters at most
        type(field(properties, "NDS_PREF_LABEL"), "CORP-TREE-0123456789-0123456789-EXTRA");
        // Typed 37 characters; only the first 30 are kept, so "CORP-TREE-0123456789-" (21) plus
        // "012345678" (9) is saved.
        click(properties, "OK");
        // Remote console is the signal that the save has landed; the other keys are asserted at
        // once, so they must be written with it.
        waitFor("settings saved", () -> "true".equals(settings.get("remoteConsole")));
        assertEquals("CORP-TREE-0123456789-012345678", settings.get("ndsPreferredTree"));
        for (String name : new String[] { "dnsResolution", "shadowPolicyMerge", "legacyDaylightSavingOff", "browserResponds" })
            assertEquals(name, "true", settings.get(name));
        assertEquals("false", settings.get("rasResponds"));
        assertEquals("false", settings.get("fileTypeAssociation"));

        // A freshly opened dialog reads the saved settings, so this checks the round trip and not
        // the page left behind.
        Window shown = page("FARM_MF_SETTINGS_TAB_TITLE", "REMOTECONSOLE_SETTING");
        waitFor("saved values shown", () -> button(shown, "REMOTECONSOLE_SETTING").isSelected()
                && !button(shown, "RAS_SERVERS_RESPOND_CHECKBOX").isSelected() && !button(shown, "FTA_SETTING").isSelected());
        assertEquals("CORP-TREE-0123456789-012345678", onEdt(() -> field(shown, "NDS_PREF_LABEL").getText()));
        // Cancel closes the dialog without saving again.
        click(shown, "Cancel");
    }

    @Test
    public void maximumConnectionsAreSavedAndReadBack() throws Exception {
        Window properties = page("LIMIT_LOGONS_TABTITLE", "MAXIMUM_CONNECTIONS_CHECKBOX");
        // The limit field stays disabled until its checkbox is ticked.
        assertFalse(onEdt(() -> field(properties, "MAXIMUM_CONNECTIONS_LABEL").isEnabled()));
        click(properties, "MAXIMUM_CONNECTIONS_CHECKBOX");
        waitFor("the limit editable", () -> field(properties, "MAXIMUM_CONNECTIONS_LABEL").isEnabled());
        // the limit takes five digits at most
        type(field(properties, "MAXIMUM_CONNECTIONS_LABEL"), "123456");
        // The sixth digit is refused: "123456" keeps "12345".
        assertEquals("12345", onEdt(() -> field(properties, "MAXIMUM_CONNECTIONS_LABEL").getText()));
        // type clears the field first, so the limit becomes 5, not "123455".
        type(field(properties, "MAXIMUM_CONNECTIONS_LABEL"), "5");
        click(properties, "ENABLE_LIMIT_LOGGING_CHECKBOX");
        click(properties, "ADMIN_CHECK_CHECKBOX");
        click(properties, "OK");
        waitFor("limit saved", () -> "5".equals(settings.get("maxSessionsPerUser")));
        assertEquals("true", settings.get("logSessionLimit"));
        assertEquals("true", settings.get("limitAdminReconnects"));

        Window shown = page("LIMIT_LOGONS_TABTITLE", "MAXIMUM_CONNECTIONS_CHECKBOX");
        waitFor("saved limit shown", () -> button(shown, "MAXIMUM_CONNECTIONS_CHECKBOX").isSelected()
                && "5".equals(field(shown, "MAXIMUM_CONNECTIONS_LABEL").getText()));
        // Unticking the limit and saving stores -1, meaning no limit.
        click(shown, "MAXIMUM_CONNECTIONS_CHECKBOX");
        click(shown, "OK");
        waitFor("no limit", () -> "-1".equals(settings.get("maxSessionsPerUser")));
    }

    @Test
    public void sessionSummaryShowsTheFarmsCountsAndZones() throws Exception {
        Window properties = page("FARM_INFORMATION_TAB_TITLE", "Servers_Count");
        // The counts are taken from the server's farm, so the expected application and resource
        // numbers follow its data.
        int apps = h.server.getFarm().getNodes(standin.Farm.APP).size();
        assertEquals("3", onEdt(() -> valueOf(properties, "Servers_Count")));
        assertEquals(String.valueOf(apps), onEdt(() -> valueOf(properties, "Application_Label")));
        assertEquals(String.valueOf(apps), onEdt(() -> valueOf(properties, "Total_Published_Resources_Label")));
        // The first table in the dialog is taken as the zones table, and it is polled because its
        // rows may fill after the page shows.
        JTable zones = onEdt(() -> find(properties, JTable.class, null));
        waitFor("the zone and its master", () -> zones.getRowCount() == 1
                && "Default Zone".equals(zones.getValueAt(0, 0)) && "SRV01".equals(zones.getValueAt(0, 1)));
        click(properties, "Cancel");
    }

    @Test
    public void sessionReliabilityIsSavedWithinItsRange() throws Exception {
        // The checkbox text marks this page as loaded.
        Window properties = page("Session_Reliability_Title", "Enable_Session_Reliability");
        JTextComponent port = field(properties, "Port");
        JTextComponent timeout = field(properties, "Timeout");
        // the port takes 0..65535, the timeout whole seconds: the rest is not taken as typed
        type(port, "70000");
        // The fifth digit would pass 65535, so "70000" stops at "7000".
        assertEquals("7000", onEdt(port::getText));
        type(port, "-2600");
        // The minus sign is refused, so "-2600" becomes "2600".
        assertEquals("2600", onEdt(port::getText));
        type(timeout, "9x0");
        // Non-digits are dropped: "9x0" gives "90".
        assertEquals("90", onEdt(timeout::getText));
        click(properties, "OK");
        waitFor("port and timeout saved", () -> "2600".equals(settings.get("sessionReliabilityPort")));
        assertEquals("90", settings.get("sessionReliabilityTimeout"));

        Window shown = page("Session_Reliability_Title", "Enable_Session_Reliability");
        waitFor("saved port shown", () -> "2600".equals(field(shown, "Port").getText()));
        // This click turns session reliability off, which locks both fields and saves "false".
        click(shown, "Enable_Session_Reliability");
        waitFor("port and timeout locked", () -> !field(shown, "Port").isEnabled() && !field(shown, "Timeout").isEnabled());
        click(shown, "OK");
        waitFor("session reliability off", () -> "false".equals(settings.get("sessionReliability")));
    }

    @Test
    public void webAccessIsSavedAndReadBack() throws Exception {
        Window properties = page("WEB_ACCESS_TITLE", "WEB_ACCESS_REQUIRE_MSAM");
        // Allow all is the choice selected when the page first opens.
        assertTrue(onEdt(() -> button(properties, "WEB_ACCESS_ALLOW_ALL").isSelected()));
        // press returns before the click runs, so the save is awaited below.
        press(properties, "WEB_ACCESS_REQUIRE_MSAM");
        click(properties, "OK");
        waitFor("logon required", () -> "true".equals(settings.get("webAccessLogon")));
        // Both restricted choices save restricted as true; only the logon key tells them apart.
        assertEquals("true", settings.get("webAccessRestricted"));

        Window shown = page("WEB_ACCESS_TITLE", "WEB_ACCESS_REQUIRE_TICKET");
        waitFor("saved choice shown", () -> button(shown, "WEB_ACCESS_REQUIRE_MSAM").isSelected());
        press(shown, "WEB_ACCESS_REQUIRE_TICKET");
        click(shown, "OK");
        waitFor("ticket required", () -> "false".equals(settings.get("webAccessLogon")));
        assertEquals("true", settings.get("webAccessRestricted"));
    }

    /** Opens the farm's Properties on the page with the title, once it shows the text. */
    static Window page(String title, String text) {
        // A new Properties window is opened on every call.
        Window properties = h.farmProperties();
        showPage(properties, title);
        // Either a button or a label can mark a page as loaded, since the farm information page
        // shows only labels.
        waitFor(title, () -> button(properties, text) != null || label(properties, text) != null);
        return properties;
    }

    static AbstractButton button(Window w, String text) {
        return shown(w, AbstractButton.class, text);
    }

    /** Clicks the button whose text, without its markup, is the given one. */
    static void press(Window w, String text) {
        AbstractButton b = button(w, text);
        // doClick is queued on the event thread and not awaited, so callers wait for its effects.
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }

    static JLabel label(Window w, String text) {
        return shown(w, JLabel.class, text);
    }

    /** The showing button or label whose text, without its markup, is the given one. */
    static <T extends JComponent> T shown(Window w, Class<T> type, String text) {
        // Searches on the event thread and returns the first match.
        return onEdt(() -> {
            for (T c : findAll(w, type)) {
                // Any component that is not a button is cast to JLabel, so callers pass only
                // button or label types.
                String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JLabel) c).getText();
                // isShowing skips controls on hidden tabs, so the same text on another page is not
                // matched.
                if (c.isShowing() && text.equals(plain(t))) return c;
            }
            return null;
        });
    }

    /** The text field the label with the text is for. */
    static JTextComponent field(Window w, String label) {
        return onEdt(() -> {
            // The label's target may be a container such as a spinner; then its first text
            // component is used.
            java.awt.Component c = label(w, label).getLabelFor();
            return c instanceof JTextComponent ? (JTextComponent) c : find((java.awt.Container) c, JTextComponent.class, null);
        });
    }

    /** The value shown beside the label with the text. */
    static String valueOf(Window w, String label) {
        // Not wrapped in onEdt here, so callers run it on the event thread.
        JLabel l = label(w, label);
        java.awt.Container row = l.getParent();
        List<java.awt.Component> cells = Arrays.asList(row.getComponents());
        // The value is the component right after the label in its row's order and must be a
        // JLabel.
        return ((JLabel) cells.get(cells.indexOf(l) + 1)).getText();
    }

    /** Clears the field and types the text into it, one character at a time, as a user does. */
    static void type(JTextComponent field, String text) {
        // Each character is inserted separately, so the document's filters judge every keystroke
        // as typing would: in "70000" the fifth zero is refused.
        onEdt(() -> {
            field.setText("");
            for (char c : text.toCharArray())
                field.getDocument().insertString(field.getDocument().getLength(), String.valueOf(c), null);
            return null;
        });
    }

    /**
     * Strips markup and one trailing asterisk: "<html><b>Port*</b></html>" gives "Port".
     */
    private static String plain(String t) {
        // A null passes through, and equals(null) is false, so components without text never
        // match.
        if (t == null) return null;
        t = t.replaceAll("<[^>]*>", "");
        return t.endsWith("*") ? t.substring(0, t.length() - 1) : t;
    }
}
