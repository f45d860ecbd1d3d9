package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {

    private final EditPackageFolderDialog owner;

    MoveUpListener(EditPackageFolderDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        int selected = owner.installOrderList.getSelectedIndex();

        // Covers both no selection (-1) and the first row, which cannot move up.
        if (selected <= 0) {
            return;
        }
        // The group and the list model are swapped together so their indices stay aligned.
        owner.workingGroup.swapPackages(selected, selected - 1);
        Object tmp = (owner.installOrderModel).getElementAt(selected);

        (owner.installOrderModel).setElementAt((owner.installOrderModel)
                    .getElementAt(selected - 1), selected);
        (owner.installOrderModel).setElementAt(tmp, selected - 1);
        owner.installOrderList.setSelectedIndex(--selected);

        owner.moveDownButton.setEnabled(true);

        if (selected == 0) {
            owner.moveUpButton.setEnabled(false);
        }
    }
}
