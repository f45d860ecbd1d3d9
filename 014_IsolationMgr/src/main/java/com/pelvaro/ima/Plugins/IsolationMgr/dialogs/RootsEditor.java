/*
 * Contract for a roots editor: get and set its string value, track a modified flag, and supply its
 * component, title, handler and help id.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

public interface RootsEditor
{
    public void setValue(String newValue);

    public String getValue();

    public void markModified();

    public boolean isModified();

    public void setActionListener(ActionListener listener);

    public JComponent getComponent();

    public String getTitle();

    public BoundAction getHandler();

    public String getHelpId();

}
