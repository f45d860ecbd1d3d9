/*
 * Turns key presses on the owner's list into rule changes for the rule panel of each selected
 * entry: Alt with the allow key selects, Alt with the deny key deselects, and space toggles.
 * Nothing happens unless allow is enabled on the owner. Every list, model, renderer and rule
 * lookup goes through static accessors on the owner view. After a toggle, the first selected
 * entry's new state is passed to the cell renderer. Any handled key ends with a repaint of the
 * whole list.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Plugins.PolicyMgr.actions.RulePanel;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class ListKeyAdapter extends KeyAdapter {
    final int modeNone = 0;

    final int modeSelect = 1;

    final int modeDeselect = 2;

    final int modeToggle = 3;

    public void keyPressed(KeyEvent evt) {
        // Do nothing if allow isn't enabled
        if (!AllowDenyListView.isAllowEnabled(this.owner)) {
            return;
        }

        int action = modeNone;
        // The Alt bit is found by masking the modifiers. When deny is disabled, this press is
        // dropped at once, before the deny-key and space checks run.
        if (evt.getKeyChar() == AllowDenyListView.getAllowKey(this.owner) && (evt.getModifiers() & KeyEvent.ALT_MASK) > 0) {
            if (!AllowDenyListView.isDenyEnabled(this.owner)) {
                return;
            }
            action = modeSelect;
        }

        if (evt.getKeyChar() == AllowDenyListView.getDenyKey(this.owner) && (evt.getModifiers() & KeyEvent.ALT_MASK) > 0) {
            action = modeDeselect;
        }

        // Space is checked last, so it wins over both Alt checks; when deny is disabled, it can
        // only deselect.
        if (evt.getKeyChar() == ' ') {
            if (AllowDenyListView.isDenyEnabled(this.owner)) {
                action = modeToggle;
            } else {
                action = modeDeselect;
            }
        }

        if (action == modeNone) {
            return;
        }

        int[] indeces = AllowDenyListView.getListForKeySelection(this.owner).getSelectedIndices();
        if (indeces == null || indeces.length == 0) {
            return;
        }

        for (int i = 0; i < indeces.length; i++) {
            Object indexValue = AllowDenyListView.getListForKeyModel(this.owner).getModel().getElementAt(indeces[i]);
            String key = AllowDenyListView.getTextOf(indexValue);
            // createPanel is expected to return a rule for each listed text. Its result is used
            // without a null check.
            RulePanel pp = AllowDenyListView.getPolicyData(this.owner).createPanel(key);

            // A toggle flips each entry on its own, so two entries that were true and false become
            // false and true.
            switch (action) {
                case modeSelect:
                    pp.setSelected(true);
                    break;
                case modeDeselect:
                    pp.setSelected(false);
                    break;
                case modeToggle:
                    pp.setSelected(!pp.isSelected());
                    break;
            }
        }

        // syncronize with the changed state
        if (action == modeToggle) {
            // Only the first selected index is synced, so the renderer shows that entry's state.
            Object value = AllowDenyListView.getListForModel(this.owner).getModel().getElementAt(indeces[0]);
            String key = AllowDenyListView.getTextOf(value);
            RulePanel pp = AllowDenyListView.getPolicyData(this.owner).createPanel(key);
            AllowDenyCellRenderer ps = (AllowDenyCellRenderer) AllowDenyListView.getListForRenderer(this.owner).getCellRenderer();
            ps.updateAccessibleValue(SwingUtilities.getRoot(AllowDenyListView.getListForKeyEvent(this.owner)));
            ps.setChoice(pp.isSelected());
        }

        AllowDenyListView.getListForRepaint(this.owner).repaint(new Rectangle(AllowDenyListView.getListForSize(this.owner).getSize()));
    }

    private final AllowDenyListView owner;

    /**
     * Creates a new ListKeyAdapter object.
     *
     * @param owner the list view whose keys are handled
     */
    ListKeyAdapter(AllowDenyListView owner) {
        this.owner = owner;
    }
}
