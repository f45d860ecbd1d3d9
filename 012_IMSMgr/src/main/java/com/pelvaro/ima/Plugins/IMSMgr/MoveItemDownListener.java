/*
 * Moves the selected Install Order entry one place down, swapping it with its successor first in
 * the working group and then in the list model so both keep the same order, then moves the
 * selection with it and updates the move buttons.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
    Listener for the Install Order panel's 'move down' button
*/
 class MoveItemDownListener implements ActionListener {

  final private boolean enableOnMove;
  final private PackageGroupProperties parent;
   
  MoveItemDownListener(PackageGroupProperties parent, boolean enableOnMove) {
     super();
    this.parent = parent;
    this.enableOnMove = enableOnMove;
  }

  
  public void actionPerformed(ActionEvent e_) {
    int m_selectidx = PackageGroupProperties.getInstallOrderList(parent).getSelectedIndex();
    // No selection gives -1, and the last entry has no successor; with 4 entries, index 3 equals
    // size minus one and returns with nothing changed.
    if( m_selectidx < 0 || m_selectidx >= ( PackageGroupProperties.getInstallOrderModel(parent).getSize() - 1 ) ) {
      //bad situation, can't move down any further
      return;
    }
    
    PackageGroupProperties.getWorkingGroup(parent).swapPackages( m_selectidx, m_selectidx + 1 );

    Object m_moveditem = PackageGroupProperties.getInstallOrderModel(parent).getElementAt( m_selectidx );
    PackageGroupProperties.getInstallOrderModel(parent).setElementAt( PackageGroupProperties.getInstallOrderModel(parent).getElementAt( m_selectidx + 1 ), m_selectidx  );
    PackageGroupProperties.getInstallOrderModel(parent).setElementAt( m_moveditem, m_selectidx + 1 );

    PackageGroupProperties.getInstallOrderList(parent).setSelectedIndex( ++m_selectidx );

    // After a move down there is always an entry above, so move up takes enableOnMove; move down
    // turns off once the entry reaches the end, for example index 1 of 3 becoming 2.
    PackageGroupProperties.getMoveUpButton(parent).setEnabled( enableOnMove );
    if( m_selectidx == ( PackageGroupProperties.getInstallOrderModel(parent).getSize() - 1 ) ) {
      PackageGroupProperties.getMoveDownButton(parent).setEnabled( false );
    }
  }
}
