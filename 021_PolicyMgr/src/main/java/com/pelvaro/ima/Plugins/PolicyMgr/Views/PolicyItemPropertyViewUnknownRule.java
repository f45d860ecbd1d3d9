/*
 * Shows, read-only, a rule setting whose rule the policy cannot resolve: a fixed explanation, the
 * rule's description and up to four search criteria the rule still needs. The labels are built
 * once in the constructor, and activate() fills them from the policy document's search reference
 * for this item, using the plugin's policy list and search panel. Whenever the description or
 * criteria cannot be found, the text "Unknown" is shown instead. The tab state is disabled and
 * nothing is ever written back.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p/>
 * User interface for viewing an Rule Policy Setting.
 */
public class PolicyItemPropertyViewUnknownRule extends PolicyItemPropertyView {

    public PolicyItemPropertyViewUnknownRule(TreeItem context,
                                             int itemType, String ruleId, int numFilters, int containingPolicyType) {
        // The filter count goes where the Twain view passes its enabled flag, and the containing
        // policy type goes in the last argument.
        super(context, numFilters, ruleId, "", TabItem.STATE_DISABLED,
                itemType, PolicyPlugin.viewBuilder.toPropertyName(ruleId), containingPolicyType);
        try {
            // Field initializers, including the four-slot filterFields array, run before this
            // call, so buildUI can fill the array.
            buildUI();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        setAutoClear(true);
    }

    /**
     * Initializes the setting's state from the values in the policy
     * document.
     */
    public void activate() {
        // Unlike the Twain view, the superclass runs first here, and the labels are filled
        // afterwards from the document.
        super.activate();

        PolicyPropertiesDocument pd = (PolicyPropertiesDocument) getOwner();
        // Looks up this item's rule reference by the inherited itemIndex; a zero value skips the
        // lookup and leaves both description and criteria as Unknown.
        HexId itemDetail = pd.getSearchReference(itemIndex);
        String ruleDescription = null;
        Vector conditions = null;

        if (itemDetail.value != 0L) {
            // Get the rule description (and conditions) for this detail
            PolicyBaseDetails rule = PolicyPlugin.getInstance().getPolicyList()
                    .getPolicyEntry(itemDetail);
            if (rule != null) {
                ruleDescription = rule.getDescription();
            }
            // A policy missing from the list gives no conditions, which falls through to the
            // Unknown text below.
            conditions = rule == null ? null : PolicyPlugin.searchPanel.getMissingCriteria(rule);
        }

        // A missing policy entry or a null description both show the Unknown text.
        if (ruleDescription == null) {
            ruleNameField.setText(PolicyPlugin.getInstance().getBundleString("Unknown"));
        } else {
            ruleNameField.setText(ruleDescription);
        }

        // With no criteria, only the first filter label shows Unknown and the other three are left
        // unchanged.
        if (conditions == null) {
            filterFields[0].setText(PolicyPlugin.getInstance().getBundleString("Unknown"));
        } else {
            // At most four criteria are shown; for example six criteria fill all four labels and
            // the last two are not displayed, while two criteria fill the first two labels only.
            for (int filterIndex = 0; filterIndex < filterFields.length
                    && filterIndex < conditions.size(); filterIndex++) {
                filterFields[filterIndex].setText(conditions.get(filterIndex).toString());
            }
        }
    }

    /**
     * Save the setting values in to the policy database.
     */
    public boolean setExpanded(boolean touched) {
        // Nothing in this view is editable, so saving adds nothing to the superclass behaviour.
        return super.setExpanded(touched);
    }

    /**
     * Updates the user-editable variables when switching from display mode
     * to edit mode and vice-versa.
     */
    public void setActive2(boolean active) {
        super.setActive2(active);
    }

    /**
     * Checks that all required user-entered fields contain valid data.
     * <p/>
     * This property view never contains enterable data, so data validity checking
     * is not required.
     */
    public boolean isComplete(boolean isOK) {
        return true;
    }

    /**
     * Called when this tab is deselected.
     */
    public void onDeactivate() {

    }

    /**
     * Releases the view when it is no longer required.
     */
    public void dispose() {
        super.dispose();
    }

    /**
     * Rows are fixed: 0 for the explanation, 1 and 2 for the rule heading and name, 3 for the
     * filter heading, 4 to 7 for the filter labels and 8 for the filler.
     */
    private void buildUI() throws Exception {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        add(new LabelTextArea(PolicyPlugin.getInstance()
                        .getBundleString("Unknown_Rule_Info")),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        add(new JLabel(PolicyPlugin.getInstance()
                .getBundleString("Indeterminate_Policy")),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 2, 5), 0, 0));

        ruleNameField = new StyledLabel(this);
        add(ruleNameField,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 20, 0, 5), 0, 0));

        add(new JLabel(PolicyPlugin.getInstance()
                .getBundleString("Required_Search_Filters")),
                new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(15, 10, 2, 5), 0, 0));

        // One label row per array slot, starting at row 4; a larger array would overlap the filler
        // row 8.
        for (int filterIndex = 0; filterIndex < filterFields.length; filterIndex++) {
            filterFields[filterIndex] = new StyledLabel(this);
            add(filterFields[filterIndex],
                    new GridBagConstraints(0, 4 + filterIndex, 1, 1,
                            1.0, 0.0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 20,
                            2, 5), 0, 0));
        }

        // The filler panel in row 8 has the only vertical weight, so it takes up spare height and
        // keeps the labels at the top.
        add(new JPanel(), new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        validate();
    }


    public String toString() {
        return "PolicyItemPropertyViewUnknownRule";
    }

    /**
     * UI Components
     */
    private StyledLabel ruleNameField;
    /**
     * The array size sets how many criteria can be shown and which rows buildUI uses.
     */
    private StyledLabel[] filterFields = new StyledLabel[4];
}
