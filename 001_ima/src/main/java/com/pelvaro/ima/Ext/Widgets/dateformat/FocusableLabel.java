package com.pelvaro.ima.Ext.Widgets.dateformat;

import java.awt.AWTEvent;

import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Label for the TimeSelector which can hold focus if enabled by the profile
 */
class FocusableLabel extends JLabel
{

    private String accessibleName ;
    private final TimeSelector theme;

    /**
     * Constructor for FocusableLabel
     */
    public FocusableLabel(TimeSelector theme)
  {
        // Starts empty; the text is filled in later.
        super("");

        this.theme = theme;
        accessibleName = "";
        setOpaque(true);
        setBorder(theme.fieldBorder);
        setFont(theme.font);
        setBackground(theme.background);
    }

    /**
     * Set the focus state on this label
     */
    public void setFocusEnabled(boolean focused)
  {

        /*
         * If enabling focus, check the profile settings to enable the label to gain focus
         */
        if (focused) {
            // The profile flag "labelsGetFocus" defaults to false, so enabling does nothing unless
            // it is set, while disabling always applies.
            if (!ImaContext.getProfile().getBoolean("labelsGetFocus", false)) {
                return ;
            }
        }

        setFocusable(focused);
        if (focused) {
            // Focus events are processed only while the label is focusable.
            enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        } else {
            disableEvents(AWTEvent.FOCUS_EVENT_MASK);
        }
    }

    /**
     * Set the accessible name for this label
     */
    public void setAccessibleName2(String accessibleName)
  {

        // The name is kept in a field as well as given to the accessible context.
        this.accessibleName = accessibleName;
        getAccessibleContext().setAccessibleName(this.accessibleName);
    }
}
