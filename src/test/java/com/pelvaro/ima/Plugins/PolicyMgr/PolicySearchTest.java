package com.pelvaro.ima.Plugins.PolicyMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PolicyMgr.PoliciesTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import standin.PolicyService;

/**
 * The policy search by server and by client, and their resultant policies, on a farm whose
 * policy service offers the later form (feature 2), where a policy has server and client filters.
 */
public class PolicySearchTest {

    @Rule
    public TestRule closing = closingWindows();

    @BeforeClass
    public static void logOn() throws Exception {
        PoliciesTest.logOn();
    }

    /**
     * The policies whose server filter allows the server (by its name or its folder's) apply to it;
     * a double click on one opens its Properties; their resultant policy takes each rule from the
     * one with the higher priority.
     */
    @Test
    public void resultantPolicyOfAServer() {
        add("Branch", "Web");
        filter("Branch", p -> { p.setIpRestricted(true); p.setClients(new Vector<>(asList("SRV01"))); });
        filter("Web", p -> { p.setIpRestricted(true); p.setClients(new Vector<>(asList("Web"))); });
        setRule("Branch", "Ports_LPT_Rule", "Rule Disabled");
        setRule("Web", "Ports_LPT_Rule", "Rule Enabled");
        // the servers the console has read (the farm tree's Servers/Web opened) are offered
        h.select("Servers/Web/WEB01");
        Window w = policySearch();
        choose(w, "Server", "Choose_Server_Search_Criteria", c -> waitFor("WEB01 chosen", () -> {
            JTree t = find(c, JTree.class, null);
            for (int r = 0; r < t.getRowCount(); r++) {
                t.expandRow(r);
                if ("WEB01".equals(String.valueOf(t.getPathForRow(r).getLastPathComponent()))) t.setSelectionRow(r);
            }
            return t.getSelectionCount() == 1;
        }));
        List<String> found = search(w);
        assertTrue(found.toString(), found.contains("Web") && !found.contains("Branch"));
        // a double click on a policy found opens its Properties
        onEdt(() -> {
            JTable t = results(w);
            java.awt.Rectangle cell = t.getCellRect(found.indexOf("Web"), 2, false);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, cell.x + 4, cell.y + 4, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        Window web = waitForWindowWithText("Bandwidth_Folder");
        click(web, "Cancel");
        waitFor("Properties closed", () -> !web.isShowing());
        // LPT ports turned off, as Web sets them
        Window resultant = resultant(w);
        assertTrue(resultantPage(resultant, "Ports_LPT_Rule").contains("Yes"));
        close(resultant, w);
    }

    /** The policies whose client filters allow the client's name or address apply to it. */
    @Test
    public void resultantPolicyOfAClient() {
        add("Desks", "Kiosks", "Lab");
        filter("Desks", p -> { p.setClientsIncluded(true); p.setIpRanges(new Vector<>(asList("DESK-*"))); });
        filter("Kiosks", p -> { p.setClientsIncluded(true); p.setIpRanges(new Vector<>(asList("KIOSK-*"))); });
        filter("Lab", p -> { p.setUsersExcluded(true); p.setGroups(new Vector<>(asList("10.1.0.1 - 10.1.0.50"))); });
        setRule("Desks", "Ports_COM_Rule", "Rule Disabled");
        setRule("Kiosks", "Ports_COM_Rule", "Rule Enabled");
        setRule("Lab", "Other_Clipboard_Rule", "Rule Enabled");
        Window w = policySearch();
        choose(w, "Client_Name", "Choose_Client_Name_Search_Criteria", c -> type(c, "kiosk-7"));
        choose(w, "Client_IP_Address", "Choose_Client_IP_Search_Criteria",
                c -> onEdt(() -> { find(c, IpAddressField.class, null).setAddress("10.1.0.9"); return null; }));
        List<String> found = search(w);
        assertTrue(found.toString(), found.containsAll(asList("Kiosks", "Lab")) && !found.contains("Desks"));
        Window resultant = resultant(w);
        // COM ports turned off, as Kiosks sets them; the clipboard as Lab sets it
        assertTrue(resultantPage(resultant, "Ports_COM_Rule").contains("Yes"));
        assertTrue(resultantPage(resultant, "Other_Clipboard_Rule").contains("Yes"));
        close(resultant, w);
    }

    /** Turns the policy's user filter off and sets its other filters as another console would. */
    static void filter(String name, Consumer<PolicyBaseDetails> change) {
        PolicyBaseDetails policy = policy(name);
        policy.setScoped(false);
        change.accept(policy);
        PolicyService.changed(h.server, policy, PolicyService.ADDED);
    }
}
