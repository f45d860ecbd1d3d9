package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.RadioButtonControl;
import com.pelvaro.ima.Ext.Widgets.text.Public_boolTextArea;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wraps one radio button in a panel that has a focus border. The panel repaints when the button's
 * focus changes.
 */
class RadioOptionPanel extends JPanel {

    private RadioButtonControl radioWrapper;
    private JRadioButton radioButton;

    private final WebAccessPanel owner;

    public RadioOptionPanel(WebAccessPanel owner) {
        this.owner = owner;
        radioWrapper = null;
        radioButton = null;

        radioWrapper = new RadioButtonControl(owner, 0);
        radioButton = (JRadioButton)radioWrapper.getComponent();

        setBorder(new FocusBorder(this));

        radioButton.addFocusListener(new com.pelvaro.ima.Plugins.SettingsMgr.farmsettings.RepaintFocusListener(this));

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(radioButton);
    }

    /**
     * The displayed text is formatted from the label, while the mnemonic is read from the raw
     * label.
     */
    public void setLabel(String label) {
        radioWrapper.setText(Public_boolTextArea.formatText(label, true));
        radioWrapper.setMnemonic(MnemonicTools.getMnemonic(label));
    }

    public void addToGroup(ButtonGroup group) {
        // The inner button is added, not the panel, so the group's exclusivity applies to the
        // buttons themselves.
        group.add(radioButton);
    }

    public RadioButtonControl getWrapper() {
        return radioWrapper;
    }

    /**
     * Delegates to the wrapped control, so the JPanel's own enabled state is never changed.
     */
    public void setEnabled(boolean enabled) {
        radioWrapper.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return radioWrapper.isEnabled();
    }

    public void setSelected(boolean selected) {
        radioWrapper.setSelected(selected);
    }
    
    public boolean isSelected() {
        return radioWrapper.isSelected();
    }

    static JRadioButton getRadioButton(RadioOptionPanel panel) {
        return panel.radioButton;
    }

}
