package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.JTextField;

    /**
   * Text field that is skipped by focus traversal
   */ 
    class FocuslessTextField extends JTextField
    {
     
       private final MoveObjectsDialog owner;

        FocuslessTextField(MoveObjectsDialog owner){this.owner=owner;} 

        /**
         * Tab and shift Tab pass over this field because it reports itself as not traversable.
         */
        public boolean isFocusTraversable()
        {
            return false;  // JTextField.isFocusTraversable still returns true
        };
    };
