package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Farm;

/**
 * The rules the printer jobs rest on: bandwidth values, the mapping and compatibility lists, and
 * the servers a driver may be replicated to.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        Farm farm = h.server.getFarm();
        synchronized (farm) {
            farm.getPrinting("bandwidth").add(new String[] { "SRV02", "64" });
        }
        h.logOn();
    }

    @Test
    public void bandwidthValues() {
        open(h, "Printer Management", "BANDWIDTH_SHORT");
        waitFor("the limits", () -> rows(h.frame(), "SERVER").size() == 3);
        // a limit is a whole number of kbps above 0
        select(h.frame(), "SERVER", "SRV01", false);
        press(h.frame(), "EDIT");
        Window edit = dialog("BANDWIDTH_LIMIT");
        for (String refused : asList("", "abc", "-5", "0", "1.5")) {
            type(edit, refused);
            assertFalse(refused, onEdt(() -> find(edit, AbstractButton.class, "OK").isEnabled()));
        }
        type(edit, " 64 ");
        assertTrue(onEdt(() -> find(edit, AbstractButton.class, "OK").isEnabled()));
        click(edit, "Cancel");
        closed(edit);
        // limits sort by their value, no limit last
        List<String> sorted = onEdt(() -> {
            JTable t = table(h.frame(), "SERVER");
            List<Comparable> values = new ArrayList<>();
            for (int r = 0; r < t.getRowCount(); r++) values.add((Comparable) t.getValueAt(r, 1));
            Collections.sort((List) values);
            List<String> labels = new ArrayList<>();
            for (Object v : values) labels.add(v.toString());
            return labels;
        });
        assertEquals(asList("64 kbps", "512 kbps", "No limit"), sorted);
    }

    @Test
    public void mappingAndCompatibilityLists() {
        open(h, "Drivers", "DRIVERS");
        // a mapping's server driver is one the platform's list lets through: with a deny list, the unlisted ones
        assertEquals(asList("HP LaserJet 4"), newMappingChoices("W2K", asList("HP LaserJet 4")));
        // the compatibility list offers the drivers it does not hold yet
        press(h.frame(), "SECURITY_BUTTON");
        Window list = dialog("SECURITY");
        choose(list, "W2K");
        waitFor("the list", () -> rows(list, "DRIVER").size() == 1);
        // the window reads the mappings anew too: its OK asks about those the list no longer lets through
        waitFor("the mappings read", () -> Context.current().findChildOf(MappingList.class).size() > 0);
        click(list, "ADD");
        Window add = dialog("ADD_SECURITY");
        assertEquals(asList("HP LaserJet 4"), choices(add));
        click(add, "Cancel");
        closed(add);
        // made an allow list: a mapping's server driver is then one it holds
        onEdt(() -> {
            find(list, JRadioButton.class, "ALLOW").doClick();
            return null;
        });
        click(list, "OK");
        click(dialog("SECURITY", "ASK_DELETE_MAPPING"), "No");
        closed(list);
        List<String> choices = newMappingChoices("W2K", asList("Generic Text Only"));
        for (int i = 0; i < 10 && !choices.equals(asList("Generic Text Only")); i++) choices = newMappingChoices("W2K", asList("Generic Text Only")); // once the save's reply is in
        assertEquals(asList("Generic Text Only"), choices);

        // a client driver is mapped once per platform: the same one on another platform is taken
        press(h.frame(), "MAPPINGS_BUTTON");
        Window mappings = dialog("MAPPINGS");
        choose(mappings, "WHISTLER");
        waitFor("no WHISTLER mapping", () -> rows(mappings, "FROM").isEmpty());
        click(mappings, "ADD");
        Window other = dialog("NEW_MAPPING");
        type(other, "HP LaserJet 4L");
        onEdt(() -> {
            find(other, JComboBox.class, null).setSelectedItem("HP LaserJet 4");
            return null;
        });
        click(other, "OK");
        waitFor("the WHISTLER mapping", () -> rows(mappings, "FROM").equals(asList("HP LaserJet 4L | HP LaserJet 4")));
        click(mappings, "Cancel");
        closed(mappings);
    }

    @Test
    public void replicationTargets() {
        open(h, "Drivers", "DRIVERS");
        // from any server: the servers of the driver's platform, after the user agrees to all
        choose(h.frame(), "ANY");
        select(h.frame(), "DRIVER", "HP LaserJet 4 | WHISTLER", false);
        press(h.frame(), "REPLICATES");
        click(dialog("REPLICATE", "ANY_REPLICATE"), "Yes");
        Window toAny = dialog("REPLICATE", "SOURCE_ALL");
        waitFor("the targets", () -> items(toAny).equals(asList("WEB01")));
        click(toAny, "Cancel");
        closed(toAny);
        // from one server: the other servers of its platform, without asking
        choose(h.frame(), "SRV01");
        select(h.frame(), "DRIVER", "HP LaserJet 4", false);
        press(h.frame(), "REPLICATES");
        Window replicate = dialog("REPLICATE", "SOURCE_ALL");
        waitFor("the targets", () -> items(replicate).equals(asList("SRV02")));
        click(replicate, "Cancel");
        closed(replicate);
    }

    /**
     * The server drivers a new mapping on the platform offers, once they are the expected ones or
     * the wait runs out: the mappings window reads the compatibility lists anew, and the new
     * mapping's choices follow them as they come in.
     */
    private static List<String> newMappingChoices(String platform, List<String> expected) {
        press(h.frame(), "MAPPINGS_BUTTON");
        Window mappings = dialog("MAPPINGS");
        choose(mappings, platform);
        click(mappings, "ADD");
        Window add = dialog("NEW_MAPPING");
        try {
            waitFor("the choices " + expected, () -> choices(add).equals(expected));
        } catch (AssertionError shownOtherwise) {
            // returned as shown
        }
        List<String> offered = choices(add);
        click(add, "Cancel");
        closed(add);
        click(mappings, "Cancel");
        closed(mappings);
        return offered;
    }

    private static List<String> choices(Window dialog) {
        return onEdt(() -> {
            JComboBox<?> box = find(dialog, JComboBox.class, null);
            List<String> items = new ArrayList<>();
            for (int i = 0; i < box.getItemCount(); i++) items.add(String.valueOf(box.getItemAt(i)));
            return items;
        });
    }

}
