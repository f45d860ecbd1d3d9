/*
 * Extends the progress view with a changeable status line under the main text. Its layout replaces
 * the base one: the main and status labels stack in the center, and the padded progress bar sits
 * at the bottom. setFormattedText formats a localized string and hands it to a LabelUpdater on the
 * event thread, so worker threads can call it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Component -- a Progress View with a status label.
 */
public abstract class ProgressLabelView extends ProgressView
{
    /**
     * Must stay without an initializer: buildLayout assigns it inside the superclass constructor,
     * and a field initializer would run afterwards and overwrite it.
     */
    JLabel statusLabel;

    public ProgressLabelView(String title, String text)
    {
        this(title, text, true, true, null);
    }

    public ProgressLabelView(String title, String text, boolean showDuringConnection, boolean cancellable)
    {
        this(title, text, showDuringConnection, cancellable, null);
    }

    /**
     * Reaches the ProgressView constructor that passes localized false, so buildLayout looks the
     * text up in the plugin's strings.
     */
    public ProgressLabelView(String title, String text, boolean showDuringConnection, boolean cancellable, Window owner)
    {
        super(title, text, showDuringConnection, cancellable, owner);
    }

    protected void buildLayout(String title, String text, boolean localized)
    {
        if (!localized)
        {
            label = new JLabel(RmPlugin.getString(text));
        }
        else
        {
            label = new JLabel(text);
        }
        // Four spaces give the status row a line's height before any status text arrives.
        statusLabel = new JLabel("    ");

        label.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // place the form in the panel
        setLayout(new BorderLayout(6,10));
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
        p1.add(label);
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
        p2.add(statusLabel);

        JPanel p = new JPanel(new BorderLayout(0,0));
        p.add("North", p1);
        p.add("Center", p2);


        add("Center",ComponentFactory.padPanel(p, 10, 0, 0, 0));

        // Put the progress bar in the panel
        JPanel p3 = new JPanel(new BorderLayout(0,0));
        p3.add("Center", progressBar);
        add("South", ComponentFactory.padPanel(p3, 0, 10, 10, 10));

        // resize panel as necessary
        int width = label.getPreferredSize().width * 2;
        if (this.getPreferredSize().width < width)
        {
            this.setPreferredSize(new Dimension(width,
                                                this.getPreferredSize().height));
        }
    }

    /**
     * Can be called from any thread; with update true the bar also advances by one when the text
     * is applied.
     */
    public void setFormattedText(String stringName, String[] args,
                                 boolean update)
    {
        String text = RmPlugin.getFormattedString(stringName, args);
        try
        {
            SwingUtilities.invokeLater(new LabelUpdater(this,text,update));
        } catch (Exception e) {}
    }

    public String toString()
    {
        return "ProgressLabelView : ";
    }
}
