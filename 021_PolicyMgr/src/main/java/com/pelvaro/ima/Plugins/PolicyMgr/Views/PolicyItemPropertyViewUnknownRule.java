package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemDetail;
import com.pelvaro.ima.Ext.Framework.ui.fields.LabelledTextField;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
import com.pelvaro.ima.Ext.rules.RuleDefinition;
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

    public PolicyItemPropertyViewUnknownRule(PolicyItemContext context,
                                             int itemType, String ruleId, int numFilters, int containingPolicyType) {
        super(context, numFilters, ruleId, "", PropertyType.UNKNOWN_RULE,
                itemType, PolicyPlugin.viewBuilder.build(ruleId), containingPolicyType);
        try {
            buildUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        allowFormRepaintOnTabClose(true);
    }

    /**
     * Initializes the setting's state from the values in the policy
     * document.
     */
    public void loadFromPolicy() {
        super.loadFromPolicy();

        PolicyPropertiesDocument pd = (PolicyPropertiesDocument) getPolicyDocument();
        PolicyItemDetail itemDetail = pd.getItemDetail(itemIndex);
        String ruleDescription = null;
        Vector conditions = null;

        // An id of 0 skips the lookup, so both the rule name and the filters show Unknown.
        if (itemDetail.id != 0L) {
            // Get the rule description (and conditions) for this detail
            RuleDefinition rule = PolicyPlugin.getInstance().getRuleManager()
                    .findRule(itemDetail);
            if (rule != null) {
                ruleDescription = rule.getDescription();
            }
            // This call is made even when findRule returned null. A null result here falls through
            // to the Unknown text below.
            conditions = PolicyPlugin.policyView.getSearchFilters(rule);
        }

        if (ruleDescription == null) {
            ruleNameField.setText(PolicyPlugin.getInstance().getBundleString("Unknown"));
        } else {
            ruleNameField.setText(ruleDescription);
        }

        // Only the first field gets the Unknown text. The other three keep whatever they already
        // held.
        if (conditions == null) {
            filterFields[0].setText(PolicyPlugin.getInstance().getBundleString("Unknown"));
        } else {
            // Conditions beyond the fourth are not shown. With fewer conditions, the remaining
            // fields keep their earlier text.
            for (int filterIndex = 0; filterIndex < filterFields.length
                    && filterIndex < conditions.size(); filterIndex++) {
                filterFields[filterIndex].setText(conditions.get(filterIndex).toString());
            }
        }
    }

    /**
     * Save the setting values in to the policy database.
     */
    public boolean saveToPolicy(boolean touched) {
        return super.saveToPolicy(touched);
    }

    /**
     * Updates the user-editable variables when switching from display mode
     * to edit mode and vice-versa.
     */
    public void setActive(boolean active) {
        super.setActive(active);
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

    private void buildUI() throws Exception {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        add(new InstructionLabel(PolicyPlugin.getInstance()
                        .getBundleString("Unknown_Rule_Info")),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        add(new JLabel(PolicyPlugin.getInstance()
                .getBundleString("Indeterminate_Policy")),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 2, 5), 0, 0));

        ruleNameField = new LabelledTextField(this);
        // Every field is display-only, which is why isComplete always returns true.
        ruleNameField.setDisplayOnly();
        add(ruleNameField,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 20, 0, 5), 0, 0));

        add(new JLabel(PolicyPlugin.getInstance()
                .getBundleString("Required_Search_Filters")),
                new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(15, 10, 2, 5), 0, 0));

        // Rows start at 4, one per filter field. With four fields they fill rows 4 through 7, just
        // below the filler at row 8.
        for (int filterIndex = 0; filterIndex < filterFields.length; filterIndex++) {
            filterFields[filterIndex] = new LabelledTextField(this);
            filterFields[filterIndex].setDisplayOnly();
            add(filterFields[filterIndex],
                    new GridBagConstraints(0, 4 + filterIndex, 1, 1,
                            1.0, 0.0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 20,
                            2, 5), 0, 0));
        }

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
    private LabelledTextField ruleNameField;
    /**
     * The length sets both how many conditions can be shown and the grid rows used by buildUI.
     * More than four would overlap the filler row.
     */
    private LabelledTextField[] filterFields = new LabelledTextField[4];
}
