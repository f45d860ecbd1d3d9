package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;

/**
 * panel displays criteria that cause a filter to partially match during policy search
 */

public class PartialMatchPanel extends BaseView
{
    private Vector items;

    /**
     * constructor which initializes the panel item.  Panel to show criteria that caused a partial match is policy search
     *
     * @param items the set of search items that should be displayed
     */

    public PartialMatchPanel(Vector items)
    {
        super(2);
        this.items = items;
        // A layout failure is printed and swallowed; the panel may then be only partly laid out.
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void activate()
    {
        super.activate();
    }

    public void setActive2(boolean state){}

    /**
     * The panel is read-only, so there is never input to reject.
     */
    public boolean setExpanded(boolean showDialog) {return true;}

    public void onFocus()
    {
    }


    /**
     * builds the ui layout for the panel
     *
     * @throws Exception
     */

    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());

        String txt = PolicyPlugin.getInstance().getBundleString("Why_Partial_Explain");
        LabelTextArea instructionLabel = new LabelTextArea();
        instructionLabel.setText(txt);

        Insets insets = new Insets(0, 0, 0, 0);

        add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
	                                                      GridBagConstraints.HORIZONTAL,
														new Insets(5, 5, 15, 5), 0, 0));
        // gridheight 0 is GridBagConstraints.REMAINDER. The strut spans column 1 down to the last
        // row and keeps the panel at least 140 pixels tall.
        add(Box.createVerticalStrut(140),
            new GridBagConstraints(1, 0, 1, 0, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                               insets, 0, 0));

        JLabel label;
        // Row 0 holds the instruction text, so the items start at row 1.
        int row = 1;

        // items must not be null. Each element shows its toString(), and an empty vector shows
        // only the instruction.
        Iterator i = items.iterator();
        while(i.hasNext())
        {
            label = new JLabel(i.next().toString());
            final Font boldFont = label.getFont().deriveFont(Font.BOLD);
            label.setFont(boldFont);
            add(label, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					                          new Insets(0, 40, 5, 5), 0, 0));
        }

        // This strut gives column 0 a width of at least 320 pixels.
        add(Box.createHorizontalStrut(320),
            new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                               insets, 0, 0));

        // The glue takes all spare height (weighty 1.0), keeping the item labels packed at the
        // top.
        add(Box.createGlue(),
            new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                               insets, 0, 0));
        validate();

        init();
    }
}
