package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;


import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;


/** The drivers' compatibility lists and the client-to-server driver mappings, edited as a user does. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompatibilityTest extends PrinterJobTest {

    @Test
    public void compatibilityListIsEdited() {
        open(h, "Drivers", "DRIVERS");
        press(h.frame(), "SECURITY_BUTTON");
        Window list = dialog("SECURITY");
        choose(list, "W2K");
        waitFor("the deny list", () -> rows(list, "DRIVER").equals(asList("Generic Text Only")));
        // The list starts as a deny list; the switch to ALLOW further down is what the written
        // record's last part reflects.
        assertTrue(onEdt(() -> find(list, JRadioButton.class, "DISALLOW").isSelected()));

        // added
        click(list, "ADD");
        enterDriver(dialog("ADD_SECURITY"), "HP LaserJet 4");
        waitFor("HP LaserJet 4 listed", () -> rows(list, "DRIVER").contains("HP LaserJet 4"));
        // a driver already listed is refused
        click(list, "ADD");
        Window again = dialog("ADD_SECURITY");
        enterDriver(again, "Generic Text Only");
        // The refusal raises an error dialog that must be dismissed first; the add dialog is then
        // cancelled so nothing is added.
        click(dialog("Error*"), "OK");
        click(again, "Cancel");
        // edited, then the first removed, and the list made an allow list
        select(list, "DRIVER", "HP LaserJet 4", false);
        click(list, "EDIT");
        enterDriver(dialog("EDIT_SECURITY"), "HP LaserJet 5");
        select(list, "DRIVER", "Generic Text Only", false);
        click(list, "DELETE");
        onEdt(() -> {
            find(list, JRadioButton.class, "ALLOW").doClick();
            return null;
        });
        waitFor("only HP LaserJet 5", () -> rows(list, "DRIVER").equals(asList("HP LaserJet 5")));
        click(list, "OK");
        // the mapping to HP LaserJet 4, no longer allowed, is kept
        click(dialog("SECURITY", "ASK_DELETE_MAPPING"), "No");
        // Checked in the farm's records, so this proves OK wrote the list and not just that the
        // table showed it.
        waitFor("the allow list written", () -> records("security").equals(asList("HP LaserJet 5 | 2 | allow")));
    }

    @Test
    public void deletedRowsPassTheSelectionToTheNextRow() {
        open(h, "Drivers", "DRIVERS");
        press(h.frame(), "SECURITY_BUTTON");
        Window list = dialog("SECURITY");
        choose(list, "W2K");
        // One row: the HP LaserJet 5 allow list the first test saved.
        waitFor("the list", () -> rows(list, "DRIVER").size() == 1);
        click(list, "ADD");
        enterDriver(dialog("ADD_SECURITY"), "HP LaserJet 4");
        click(list, "ADD");
        enterDriver(dialog("ADD_SECURITY"), "Generic Text Only");
        waitFor("three listed", () -> rows(list, "DRIVER").size() == 3);

        // the first two rows deleted: the row after them is selected
        List<String> shown = rows(list, "DRIVER");
        select(list, "DRIVER", shown.get(0), false);
        select(list, "DRIVER", shown.get(1), true);
        click(list, "DELETE");
        waitFor("the last row left", () -> rows(list, "DRIVER").equals(asList(shown.get(2))));
        // Only one row remains, so one selected row means the selection passed to it after the two
        // rows before it were deleted.
        waitFor("the last row selected", () -> onEdt(() -> table(list, "DRIVER").getSelectedRowCount() == 1));
        click(list, "Cancel");
        closed(list);
    }

    @Test
    public void mappingsAreEdited() {
        open(h, "Drivers", "DRIVERS");
        press(h.frame(), "MAPPINGS_BUTTON");
        Window list = dialog("MAPPINGS");
        choose(list, "W2K");
        // This mapping survives from the first test's No answer.
        waitFor("the mapping", () -> rows(list, "FROM").equals(asList("HP LaserJet 4L | HP LaserJet 4")));

        // added
        click(list, "ADD");
        Window add = dialog("NEW_MAPPING");
        // This fills the dialog's first text field with the client driver; enterDriver then sets
        // the server driver and confirms.
        type(add, "HP DeskJet 500");
        enterDriver(add, "HP LaserJet 5");
        waitFor("the new mapping listed", () -> rows(list, "FROM").contains("HP DeskJet 500 | HP LaserJet 5"));
        // a client driver mapped already is refused
        click(list, "ADD");
        Window again = dialog("NEW_MAPPING");
        type(again, "HP LaserJet 4L");
        enterDriver(again, "HP LaserJet 5");
        click(dialog("Error*"), "OK");
        click(again, "Cancel");
        // edited to a driver the compatibility list does not allow, which the user confirms
        select(list, "FROM", "HP DeskJet 500", false);
        click(list, "EDIT");
        enterDriver(dialog("EDIT_MAPPING"), "HP LaserJet 4");
        // HP LaserJet 4 is outside the allow list the first test saved, so the edit asks for
        // confirmation.
        click(dialog("EDIT_MAPPING", "MAPPING_TO_BAD_DRIVER"), "Yes");
        waitFor("the mapping edited", () -> rows(list, "FROM").contains("HP DeskJet 500 | HP LaserJet 4"));
        // the first removed
        select(list, "FROM", "HP LaserJet 4L", false);
        click(list, "DELETE");
        click(list, "OK");
        waitFor("the mappings written", () -> records("mapping").equals(asList("HP DeskJet 500 | HP LaserJet 4 | 2")));
    }

    /** Types the driver name into the dialog's driver box and confirms. */
    private static void enterDriver(Window dialog, String name) {
        // This sets both the editor's text and the selected item. The cast needs the editor to be
        // a text component, or it throws ClassCastException.
        onEdt(() -> {
            JComboBox<?> box = find(dialog, JComboBox.class, null);
            ((JTextComponent) box.getEditor().getEditorComponent()).setText(name);
            box.setSelectedItem(name);
            return null;
        });
        click(dialog, "OK");
    }

}
