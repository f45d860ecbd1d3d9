/*
 * Shows one instruction text, looked up as a resource key, at the top of a 320 by 320 grid panel,
 * with a filler below it. The first constructor passes STATE_CHECKED as the version state to the
 * second. The second calls the base class with mode 0 and then builds the layout.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Base class for views with Instructions only
 */

public class PolicyItemPropertyViewInstructionsOnly extends PolicyItemPropertyView {

    /**
     * Constructor
     */

    public PolicyItemPropertyViewInstructionsOnly( TreeItem itemContext, int fileVersion, String itemName, String instructions, int intState, String pageTitle)
    {
        // Delegates with STATE_CHECKED as the version state; callers that need another state, such
        // as the folder view, use the other constructor.
        this(itemContext, fileVersion, itemName, instructions, TabItem.STATE_CHECKED, intState, pageTitle);
    }

    /**
     * Constructor
     */

    public PolicyItemPropertyViewInstructionsOnly( TreeItem itemContext, int fileVersion, String itemName, String instructions, Short versionState, int intState, String pageTitle)
    {
        // initialise superclass

        super(itemContext, fileVersion, itemName, instructions, versionState, intState, pageTitle, 0);

        // Layout failures are only printed, so the view is still constructed, possibly without its
        // label or filler.
        try
        {
            buildLayout(instructions);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instructions argument is a resource key looked up through getString, not the displayed
     * text itself.
     */
    private void buildLayout(String instructions) throws Exception
    {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        // master label
        LabelTextArea infoLabel = new LabelTextArea( PolicyPlugin.getInstance().getString(instructions) );
        // Row 0 holds the label, stretched across the full width, while the filler in row 1 takes
        // all the vertical weight.
        add( infoLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,  LayoutInsets.paddingBottomLarge, 0, 0 ));

        // panel to force everything to the top
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.noInsets, 0, 0));
    }

    public String toString()
    {
        return "PolicyItemPropertyViewInstructionsOnly";
    }

}
