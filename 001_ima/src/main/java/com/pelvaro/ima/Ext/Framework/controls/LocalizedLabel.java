package com.pelvaro.ima.Ext.Framework.controls;

import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

class LocalizedLabel extends JLabel{
    private final FormControl owner;

    LocalizedLabel(FormControl cntrl){
	owner=cntrl;
    }

    /**
     * Strips the accelerator suffix in every view type, unlike StyledLabel.
     */
    public void setText(String text) {
        // Remove the mnemonic escaping and just shove in the appropriate label.
        text = MnemonicUtil.stripAcceleratorSuffix(text);
	super.setText(text);
    }
}
