/*
 * Tests the load-evaluator rules through their panels. One helper creates a rule's panel, makes it
 * editable, sets text fields by key, and pulls the panel into the rule. Another collects the
 * messages getExtraData adds. The tests check which message key each bad value gives, and that
 * bytes from saveState, loaded into a fresh instance with setData, save back unchanged with the
 * given precedence. Each rule has to go through createPanel, setReadOnly(false), its edits and
 * pullState before it is validated or saved.
 */
package com.pelvaro.ima.Ext.LMSRules;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The load-evaluator rules, each with its panel: the values each rule refuses, and its data
 * written and read back.
 */
public class RulesTest {

    /** The rule with its panel, editable, the panel's fields set (key, text ...) and taken into the rule. */
    private static RuleBase edited(RuleBase rule, String... fields) {
        // The panel is created first because every later step reaches its fields through getPanel.
        rule.createPanel(null);
        rule.getPanel().setReadOnly(false);
        // fields holds key and text pairs, so i steps by two. With no pairs, as for Scheduling or
        // Subnet, the panel is only pulled unchanged.
        for (int i = 0; i < fields.length; i += 2)
            ((JTextField) rule.getPanel().getValue(fields[i])).setText(fields[i + 1]);
        // Copies the edited panel values into the rule, where getExtraData and saveState read
        // them.
        rule.getPanel().pullState();
        return rule;
    }

    /** The messages the rule gives for its values; none when it takes them. */
    private static List<String> refusals(RuleBase rule) {
        Vector messages = new Vector();
        // getExtraData appends message keys to the vector. The next line requires a null result
        // exactly when some message was added, so an accepted rule returns non-null with an empty
        // list.
        Object field = rule.getExtraData(messages);
        assertEquals(messages.isEmpty(), field == null);
        return new ArrayList<String>(messages);
    }

    @Test
    public void thresholdsMustBeInRangeAndTheHighAboveTheLow() {
        // A High equal to Low (20 and 20) gives THRESHOLDERR, so High must be strictly above Low.
        // An empty High gives the range error instead, and 100 with 0 passes, so both ends of the
        // range are taken.
        assertEquals(asList("THRESHOLDERR"), refusals(edited(new CPUUtil(), "High", "20", "Low", "20")));
        assertEquals(asList("CPUUTILRANGEERROR"), refusals(edited(new CPUUtil(), "High", "", "Low", "20")));
        assertEquals(asList(), refusals(edited(new CPUUtil(), "High", "100", "Low", "0")));
        assertEquals(asList("MEMUTILRANGEERROR"), refusals(edited(new MemoryUsage(), "High", "90", "Low", "")));
        assertEquals(asList(), refusals(edited(new MemoryUsage(), "High", "90", "Low", "10")));
        // The counter rules share one check pattern, and each rule is paired by index with its own
        // range error key.
        RuleBase[] counters = { new ContextSwitches(), new DiskIO(), new DiskOps(), new PageFaults(), new PageSwap() };
        String[] rangeErrors = { "CONTEXTSWITCHRANGEERROR", "DISKIORANGEERROR", "DISKOPSRANGEERROR", "PAGEFAULTRANGEERROR",
                "PAGESWAPSRANGEERROR" };
        for (int i = 0; i < counters.length; i++) {
            RuleBase rule = counters[i];
            // The rule name is the assertion message so a failure names the rule. High 5 below Low
            // 7 breaks the ordering, the text "x" is not a number, and 500 over 7 is accepted.
            assertEquals(rule.getRuleName(), asList("THRESHOLDERR"), refusals(edited(rule, "High", "5", "Low", "7")));
            assertEquals(rule.getRuleName(), asList(rangeErrors[i]), refusals(edited(rule, "High", "x", "Low", "7")));
            assertEquals(rule.getRuleName(), asList(), refusals(edited(rule, "High", "500", "Low", "7")));
        }
    }

    @Test
    public void aUserCountMustBeFromOneToTenThousand() {
        // 0 and 10001 lie just outside 1 to 10000, and empty text is refused with the same key.
        // 10000 itself is accepted.
        for (String count : asList("0", "10001", ""))
            assertEquals(asList("APPUSERERRMSG"), refusals(edited(new NumUsers(), "UserCount", count)));
        assertEquals(asList(), refusals(edited(new NumUsers(), "UserCount", "10000")));
    }

    @Test
    public void aSubnetMustBeAnAddress() {
        // No text fields are set here; rows go straight into the panel's table model, then the
        // panel is pulled again.
        RuleBase rule = edited(new Subnet());
        ((DefaultTableModel) rule.getPanel().getValue("Subnets")).addRow(new String[] { "10.1.2.0", "255.255.255.0" });
        rule.getPanel().pullState();
        assertEquals(asList(), refusals(rule));
        ((DefaultTableModel) rule.getPanel().getValue("Subnets")).addRow(new String[] { "10.1.300.0", "255.255.0.0" });
        rule.getPanel().pullState();
        assertNotNull(rule.getExtraData(new Vector()));
    }

    @Test
    public void eachRuleReadsBackTheDataItWrites() throws Exception {
        List<RuleBase> rules = new ArrayList<RuleBase>(asList(edited(new CPUUtil(), "High", "75", "Low", "15"),
                edited(new MemoryUsage(), "High", "60", "Low", "5"), edited(new ContextSwitches(), "High", "9000", "Low", "40"),
                edited(new DiskIO(), "High", "800", "Low", "2"), edited(new DiskOps(), "High", "90", "Low", "3"),
                edited(new PageFaults(), "High", "1500", "Low", "4"), edited(new PageSwap(), "High", "70", "Low", "6"),
                edited(new NumUsers(), "UserCount", "42"), edited(new Scheduling())));
        RuleBase critical = edited(new MissionCritical());
        ((JComboBox) critical.getPanel().getValue("Level")).setSelectedIndex(1);
        critical.getPanel().pullState();
        rules.add(critical);
        RuleBase subnet = edited(new Subnet());
        ((JRadioButton) subnet.getPanel().getValue("Exclude")).setSelected(true);
        ((DefaultTableModel) subnet.getPanel().getValue("Subnets")).addRow(new String[] { "192.168.4.0", "255.255.252.0" });
        subnet.getPanel().pullState();
        rules.add(subnet);

        for (RuleBase rule : rules) {
            byte[] data = rule.saveState();
            // newInstance needs a public no-argument constructor, and the test's throws clause
            // covers its exceptions.
            RuleBase copy = rule.getClass().newInstance();
            // Precedence 3 is passed with the data and must come back from getPrecedence. The
            // copy's saved bytes must match the original byte for byte.
            copy.setData((short) 3, data);
            assertArrayEquals(rule.getRuleName(), data, copy.saveState());
            assertEquals(3, copy.getPrecedence());
            // the values set above are not the rule's defaults (Scheduling keeps its own; a new
            // Subnet has no list to write before its panel gives it one)
            if (!(rule instanceof Scheduling || rule instanceof Subnet))
                assertFalse(rule.getRuleName(), java.util.Arrays.equals(data, rule.getClass().newInstance().saveState()));
        }
        // the application rules (their panels list the console's applications): an application id,
        // for AppUsers then a short 0 and the user count
        byte[][] data = { { 9, 0, 0, 0, 5, 0, 0, 0 }, { 9, 0, 0, 0, 5, 0, 0, 0, 0, 0, 42, 0 } };
        RuleBase[] applicationRules = { new AppRunning(), new AppUsers() };
        for (int i = 0; i < data.length; i++) {
            // These rules are loaded straight from bytes with precedence 0, with no panel, and
            // must save the same bytes back.
            applicationRules[i].setData((short) 0, data[i]);
            assertArrayEquals(applicationRules[i].getRuleName(), data[i], applicationRules[i].saveState());
        }
    }
}
