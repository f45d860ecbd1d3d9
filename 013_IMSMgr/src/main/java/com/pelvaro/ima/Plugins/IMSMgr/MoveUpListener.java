/*
 * Moves the selected install-order entry one place up, swapping it in the working group and the
 * list model reached through PackageGroupProperties' static accessors, then reselects it and
 * updates the move buttons.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {

    private final PackageGroupProperties owner;

    MoveUpListener(PackageGroupProperties owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        int selected = PackageGroupProperties.getInstallOrderList(owner).getSelectedIndex();

        // Index 0 has nothing above it and -1 means no selection, so both are ignored.
        if (selected <= 0) {
            return;
        }
        PackageGroupProperties.getWorkingGroup(owner).swapPackages(selected, selected - 1);
        Object tmp = PackageGroupProperties.getInstallOrderModel(owner).getElementAt(selected);

        PackageGroupProperties.getInstallOrderModel(owner).setElementAt(PackageGroupProperties.getInstallOrderModel(owner)
                    .getElementAt(selected - 1), selected);
        PackageGroupProperties.getInstallOrderModel(owner).setElementAt(tmp, selected - 1);
        PackageGroupProperties.getInstallOrderList(owner).setSelectedIndex(--selected);

        // The moved item now has a row below it, so moving down is possible again.
        PackageGroupProperties.getMoveDownButton(owner).setEnabled(true);

        if (selected == 0) {
            PackageGroupProperties.getMoveUpButton(owner).setEnabled(false);
        }
    }
}
