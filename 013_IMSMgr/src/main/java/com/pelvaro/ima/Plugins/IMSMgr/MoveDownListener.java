/*
 * Moves the selected install-order entry one place down, swapping it in the owner's working group
 * and in its list model so both stay in step, then reselects it and updates the move buttons.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {

    private final EditPackageFolderDialog owner;

    MoveDownListener(EditPackageFolderDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        int selected = owner.installOrderList.getSelectedIndex();

        // No selection (-1) or the last row leaves nothing to swap.
        if (selected < 0 || selected >= (owner.installOrderModel).getSize() - 1) {
            return;
        }
        owner.workingGroup.swapPackages(selected, selected + 1);

        Object tmp = (owner.installOrderModel).getElementAt(selected);

        (owner.installOrderModel).setElementAt((owner.installOrderModel)
                    .getElementAt(selected + 1), selected);
        (owner.installOrderModel).setElementAt(tmp, selected + 1);
        owner.installOrderList.setSelectedIndex(++selected);

        owner.moveUpButton.setEnabled(true);

        // Once the item reaches the last row, e.g. index 4 of 5, it cannot move further down.
        if (selected == (owner.installOrderModel).getSize() - 1) {
            owner.moveDownButton.setEnabled(false);
        }
    }
}
