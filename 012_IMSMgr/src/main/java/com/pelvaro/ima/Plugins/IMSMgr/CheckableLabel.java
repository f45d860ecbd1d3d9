/*
 * A centered, opaque label whose colors and accessible state follow two flags, with checked taking
 * priority over highlighted: checked colors first, then error colors, then normal ones. setChecked
 * recolors and fires an accessibility property change only when the value actually changes.
 * setText and setNamePrefix keep the accessible name as the prefix, a space and the text. The
 * label starts out not focusable.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;
import java.awt.Dimension;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JLabel;

class CheckableLabel extends JLabel {
    private final CalendarPanel theme;

    protected boolean highlighted;
    protected boolean checked;
    protected String namePrefix;

    CheckableLabel(CalendarPanel theme) {
        super();
        this.theme = theme;
        highlighted = false;
        checked = false;
        namePrefix = "";
        setHorizontalAlignment(JLabel.CENTER);
        setOpaque(true);
        setNormalColors();
        // Turns off both focusability and focus requests.
        setFocusEnabled(false);
    }

    CheckableLabel(CalendarPanel theme, Dimension size) {
        this(theme);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    public void setFocusEnabled(boolean enabled) {
        setFocusable(enabled);
        setRequestFocusEnabled(enabled);
    }

    public void setSelectedColors() {
        setForeground(Color.white);
        setBackground(Color.gray);
    }

    public void setCheckedColors() {
        setForeground(Color.white);
        setBackground(CalendarPanel.navyColor);
    }

    public void setNormalColors() {
        setForeground(Color.black);
        setBackground(Color.white);
    }

    public void setErrorColors() {
        setForeground(Color.red);
        setBackground(Color.white);
    }

    public void setDisabledColors() {
        setForeground(Color.gray);
        setBackground(Color.white);
    }

    public void setNamePrefix(String text) {
        namePrefix = text;
        // For example, prefix "A" and text "5" give the accessible name "A 5".
        getAccessibleContext().setAccessibleName(namePrefix + " " + getText());
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setText(String text) {
        super.setText(text);
        // JLabel's constructor already calls setText before this class assigns its fields, so
        // namePrefix is still null on that first call.
        if (namePrefix == null)
            namePrefix = "";
        getAccessibleContext().setAccessibleName(namePrefix + " " + getText());
    }

    public void setChecked(boolean state) {
        if (checked != state) {
            checked = state;
            if (checked) {
                setCheckedColors();
            }
            else {
                // When unchecking, highlighted decides between error and normal colors.
                if (highlighted) {
                    setErrorColors();
                }
                else {
                    setNormalColors();
                }
            }
            notifyStateChanged();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setHighlighted(boolean state) {
        highlighted = state;
        // A checked label keeps its checked colors; the highlight only shows once it is unchecked,
        // and no state-change event is fired here.
        if (highlighted && !checked) {
            setErrorColors();
        }
        else if (!checked) {
            setNormalColors();
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

// AccessibilityCode
    public AccessibleContext getAccessibleContext() {
        // Created lazily in the JComponent field, so this check-box context replaces JLabel's
        // default one.
        if (accessibleContext == null) {
            accessibleContext = new CheckableAccessibleContext(this);
        }
        return accessibleContext;
    }

    /**
     * Fires CHECKED as the new value when checked, or as the old value when unchecked.
     */
    public void notifyStateChanged() {
        if (checked) {
            getAccessibleContext().firePropertyChange("AccessibleState",
                                                   null, AccessibleState.CHECKED);
        }
        else {
            getAccessibleContext().firePropertyChange("AccessibleState",
                                                   AccessibleState.CHECKED,
                                                   null);
        }
    }
// - end - AccessibilityCode

}
