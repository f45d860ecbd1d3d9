/*
 * Base for form fields that either display a value in a label or edit it in a component, chosen
 * once from the view type at construction. Subclasses supply the editor through createEditor, and
 * their own accessors branch on mode. start and stop act only in mode 2. Enable, visibility and
 * focus calls go to the component in mode 2 and to the label otherwise, and pause releases both.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public abstract class FormControl implements LifecycleHandler
{
    public FormControl(BaseView modelIn)
    {
        mode = modelIn.getViewType();
        bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Framework.Resources.bundle");
        if(mode == 1)
        {
            label = new LocalizedLabel(this);
        } else
        {
            // createEditor runs here, before the subclass constructor body, so any subclass fields
            // it reads still hold their default values. An editor is built for every view type
            // other than 1.
            component = createEditor(modelIn);
        }
    }

    public abstract LifecycleHandler createEditor(BaseView baseview);

    public void start()
    {
        if(mode == 2)
            component.start();
    }

    public void stop()
    {
        if(mode == 2)
            component.stop();
    }

    /**
     * Each part is paused only if it is present, so pause works in either mode; both references
     * are cleared afterwards.
     */
    public void pause()
    {
        if(component != null && (component instanceof LifecycleHandler))
            component.pause();
        if(label != null && (label instanceof LifecycleHandler))
            ((LifecycleHandler)label).pause();
        component = null;
        label = null;
    }

    public JComponent getComponent()
    {
        if(mode == 2)
            return (JComponent)component;
        else
            return label;
    }

    public void setEnabled2(boolean flagIn)
    {
        if(mode == 2)
            ((JComponent)component).setEnabled(flagIn);
        else
            label.setEnabled(flagIn);
    }

    public boolean isEnabled2()
    {
        if(mode == 2)
            return ((JComponent)component).isEnabled();
        else
            return label.isEnabled();
    }

    public void setVisible2(boolean flagIn)
    {
        if(mode == 2)
            ((JComponent)component).setVisible(flagIn);
        else
            label.setVisible(flagIn);
    }

    public void requestFocus2()
    {
        getComponent().requestFocus();
    }

    protected LifecycleHandler component;
    protected JLabel label;
    // 1 shows the value in a label, 2 uses the editable component
    protected int mode;
    protected ResourceBundle bundle;
}
