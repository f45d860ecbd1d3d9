package com.pelvaro.ima.Ext.Widgets.iconchooser;

import javax.swing.ImageIcon;

/**
 * Interface that must be implemented by (and instance of it passed to
 * <CODE>setCallback</CODE> method of ) the objects that are interested in
 * the icon chosen by user.
 * 
 */
public interface IconCallback {
    /**
     * Called with the chosen icon just before the dialog closes.
     */
    void iconChosen(ImageIcon anIcon);
}
