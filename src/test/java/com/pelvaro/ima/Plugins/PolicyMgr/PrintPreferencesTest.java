package com.pelvaro.ima.Plugins.PolicyMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PolicyMgr.PoliciesTest.*;
import static com.pelvaro.ima.Plugins.PolicyMgr.PolicyPrintersTest.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PaperSettingsPanel;

import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import standin.PolicyService;

/**
 * The print preferences of a policy's network printer (the printers plug-in's paper settings, on
 * the printing rule's Edit dialog), saved with the policy and read back from the farm.
 */
public class PrintPreferencesTest {

    @Rule
    public TestRule closing = closingWindows();

    @BeforeClass
    public static void start() throws Exception {
        PolicyPrintersTest.logOn();
    }

    @Test
    public void printPreferencesSavedAndReadBack() {
        add("Paper");
        Window p = properties("Paper");
        addPrinter(p);
        // the printer's own settings: landscape, three copies, 300 dpi, on legal paper
        Window edit = edit(p);
        onEdt(() -> {
            shownButton(edit, "Roaming_Printers_Apply_Custom").doClick();
            combos(edit).get(0).setSelectedItem("Legal");
            combos(edit).get(1).setSelectedItem("300 dpi");
            copies(edit).setText("3");
            shownButton(edit, "LANDSCAPE").doClick();
            return null;
        });
        click(edit, "OK");
        waitFor("edit closed", () -> !edit.isShowing());
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
        waitFor("the policy's printer connection", () -> PolicyService.printerConnections(h.server, policy("Paper")).size() == 1);
        // read back from the farm
        Window again = properties("Paper");
        waitFor("the printer read back", () -> rows(again) == 1);
        Window shown = edit(again);
        waitFor("the settings read back", () -> onEdt(() -> "Legal".equals(combos(shown).get(0).getSelectedItem())
                && "300 dpi".equals(combos(shown).get(1).getSelectedItem())
                && "3".equals(copies(shown).getText())
                && shownButton(shown, "LANDSCAPE").isSelected() && !shownButton(shown, "PORTRAIT").isSelected()));
        assertTrue(onEdt(() -> shownButton(shown, "Roaming_Printers_Apply_Custom").isSelected()));
    }

    /** Selects the listed printer and opens its Edit dialog. */
    static Window edit(Window p) {
        onEdt(() -> { printers(p).setRowSelectionInterval(0, 0); return null; });
        waitFor("Edit enabled", () -> onEdt(() -> shownButton(p, "Roaming_Printers_Edit").isEnabled()));
        onEdt(() -> { SwingUtilities.invokeLater(shownButton(p, "Roaming_Printers_Edit")::doClick); return null; });
        return waitForWindowWithText("Roaming_Printers_Apply_Custom");
    }

    /** The copy count's field: the panel's one showing text field, as width and height show for a custom size only. */
    static JTextField copies(Window w) {
        for (JTextField f : findAll(find(w, PaperSettingsPanel.class, null), JTextField.class)) if (f.isShowing()) return f;
        return null;
    }

    @SuppressWarnings("rawtypes")
    static List<JComboBox> combos(Window w) {
        return findAll(find(w, PaperSettingsPanel.class, null), JComboBox.class);
    }
}
