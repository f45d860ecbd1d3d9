/*
 * Puts one radio button, taken from a ToggleControl owned by a WebAccessPanel, inside a
 * focus-border panel. Label, group, enabled and selected calls are forwarded to the wrapper or the
 * button. The panel repaints whenever the button gains or loses focus.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Widgets.border.FocusBorderPanel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class RadioOptionPanel extends FocusBorderPanel {

    private ToggleControl radioWrapper;
    private JRadioButton radioButton;

    private final WebAccessPanel owner;

    public RadioOptionPanel(WebAccessPanel owner) {
        this.owner = owner;
        radioWrapper = null;
        radioButton = null;

        radioWrapper = new ToggleControl(owner, 0);
        // The cast requires the wrapper's component to be a JRadioButton; any other type throws
        // ClassCastException in the constructor.
        radioButton = (JRadioButton)radioWrapper.getComponent();

        setFocusedComponent(radioButton);

        radioButton.addFocusListener(new com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.RepaintFocusListener(this));

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(radioButton);
    }

    public void setLabel(String label) {
        // The raw label may carry a mnemonic marker: it is turned into HTML for display, and the
        // mnemonic taken from the same raw string is handed to moveUp.
        radioWrapper.setText3(LabelTextArea.toHtmlWithMnemonic(label, true));
        radioWrapper.moveUp(MnemonicUtil.getMnemonic(label));
    }

    public void addToGroup(ButtonGroup group) {
        group.add(radioButton);
    }

    public ToggleControl getWrapper() {
        return radioWrapper;
    }

    public void setEnabled(boolean enabled) {
        radioWrapper.setEnabled2(enabled);
    }

    public boolean isEnabled() {
        return radioWrapper.isEnabled2();
    }

    public void setSelected(boolean selected) {
        radioWrapper.setSelected2(selected);
    }
    
    public boolean isSelected() {
        return radioWrapper.isSelected2();
    }

    static JRadioButton getRadioButton(RadioOptionPanel panel) {
        return panel.radioButton;
    }

}
