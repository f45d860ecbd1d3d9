package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.msam.ZoneListPanel;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Three exclusive choices. Only the condition choice uses the farm and condition combos, which are
 * enabled solely while it is selected.
 */
public class AccessControlFilterPanel extends com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchCriteriaPanel
        implements ItemListener
{
    /** radio buttons */
    private JRadioButton allRadio;
    private JRadioButton condRadio;
    private JRadioButton notRadio;

    /** combo box containing a list of farm names */
    private JComboBox farmCombo;

    /** farm label */
    private JLabel farmLabel;

    /** condition label */
    private JLabel condLabel;

    /** combo box containing a list of condition names */
    private JComboBox condCombo;

    /**
     * return the filter name
     *
     * @return a string identifying the filter
     */
    public static String getFilterName()
    {
    	return PolicyPlugin.getInstance().getBundleString("Access_Control");
    }

    public void buildUi() throws Exception
    {
        // labels
        String text = PolicyPlugin.getBundleString("Access_Control_Search_rbAllMsam");
        allRadio = new JRadioButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(allRadio, text);

        text = PolicyPlugin.getBundleString("Access_Control_Search_rbMsamCond");
        condRadio = new JRadioButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(condRadio, text);

        text = PolicyPlugin.getBundleString("Access_Control_Search_rbNotMsam");
        notRadio = new JRadioButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(notRadio, text);


        // farm label
        text = PolicyPlugin.getBundleString("Access_Control_Search_Farm_Label");
        farmLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(farmLabel, text);

        // combo for Permitted Farms
        farmCombo = new PopupAwareComboBox(ZoneListPanel.loadSavedValues(false));
        farmCombo.setEditable(true);
        // Starts with an empty editor instead of showing the first list item.
        farmCombo.setSelectedItem("");
        // The label points at the editor component, because typing in an editable combo happens
        // there.
        farmLabel.setLabelFor(farmCombo.getEditor().getEditorComponent());

        // condition label
        text = PolicyPlugin.getBundleString("Access_Control_Search_Cond_Label");
        condLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(condLabel, text);

        condCombo = new PopupAwareComboBox(ZoneListPanel.loadSavedValues(true));
        condCombo.setEditable(true);
        condCombo.setSelectedItem("");
        condLabel.setLabelFor(condCombo.getEditor().getEditorComponent());

        // Add Key Listener to the editor components of the farm and condition combos
        EnterKeyAdapter listener = new EnterKeyAdapter(this);
        farmCombo.getEditor().getEditorComponent().addKeyListener(listener);
        condCombo.getEditor().getEditorComponent().addKeyListener(listener);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(condRadio);
        group.add(notRadio);

        // allRadio is selected before any listener is added, so no event fires. The direct
        // itemStateChanged(null) call then disables both combos to match.
        allRadio.setSelected(true);
        allRadio.addItemListener(this);
        condRadio.addItemListener(this);
        notRadio.addItemListener(this);
        itemStateChanged(null);

        add(allRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 10, 5, 5), 0, 0));
        add(condRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 10, 5, 5), 0, 0));


        add(farmLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 28, 5, 5), 0, 0));
        add(farmCombo, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 28, 5, 5), 0, 0));

        add(condLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 28, 5, 5), 0, 0));
        add(condCombo, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 28, 5, 5), 0, 0));

        add(notRadio, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        		new Insets(0, 10, 5, 5), 0, 0));
        // This strut shares row 9 with notRadio and sets a minimum width of 400 pixels.
        add(Box.createHorizontalStrut(400),
                new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        validate();
    }

    /**
     * handle item state changed event
     *
     * @param e item event
     */
    public void itemStateChanged(ItemEvent e)
    {
        // The event argument is never read, which is why buildUi can pass null.
        boolean msamCondRadioButtonSelected = condRadio.isSelected();
        farmCombo.setEnabled(msamCondRadioButtonSelected);
        condCombo.setEnabled(msamCondRadioButtonSelected);

    }

    /**
     * static method to parse a criteria string into its farm and condition parts, using the
     * "{0}" and "{1}" placeholders of the condition criteria template.
     *
     * @param criteria msam criteria
     *
     * @return string array {farmName, condition}, or null if the criteria does not match the template
     *
     */
    static String[] parseCriteria(String criteria)
    {
        // The template must contain "{0}" before "{1}", otherwise null is returned.
        String threeStrings = PolicyPlugin.getInstance().getBundleString("Access_Control_Criteria_rbMsamCond");
        String result[] = new String[2];

        try
        {
            int iFarm = threeStrings.indexOf("{0}");
            int iDisabled = threeStrings.indexOf("{1}");
            if (iFarm < 0 || iDisabled < 0 || iFarm > iDisabled)
            { return null; }
            String startString = threeStrings.substring(0, iFarm);
            // The offset 3 is the length of "{0}" and "{1}". For template "A{0}-{1}Z" this gives
            // start "A", middle "-" and end "Z".
            String middleString = threeStrings.substring(iFarm + 3, iDisabled);
            String endString = threeStrings.substring(iDisabled + 3);
            if (!criteria.startsWith(startString) || !criteria.endsWith(endString))
            { return null; }
            // If start and end overlap in a short criteria string, or criteria is null, the
            // exception is caught and null is returned.
            criteria = criteria.substring(startString.length(), criteria.length() - endString.length());
            // The split is at the first occurrence of the middle text. With the template above,
            // "Afarm1-condZ" gives {"farm1", "cond"}, but a farm name that itself contains "-"
            // would be cut early.
            int iMiddle = criteria.indexOf(middleString);
            if (iMiddle < 0)
            { return null; }
            // Either part may come back empty.
            result[0] = criteria.substring(0, iMiddle);
            result[1] = criteria.substring(iMiddle + middleString.length());
        }
        catch (Exception e)
        {
            return null;
        }

        return result;
    }


    /**
     * static method to parse a criteria string into its farm and condition parts and display as string
     *
     * @param criteria msam criteria
     *
     * @return string in the format farmName:condition
     *
     */
    static String formatCriteria(String criteria)
    {
        String result[] = parseCriteria(criteria);

        if (result == null)
        { return ""; }

        // For example, {"farm1", "cond"} becomes "farm1:cond". Criteria that do not match the
        // template give "".
        return new StringBuffer().append(result[0]).append(':').append(result[1]).toString();
    }


    /**
     * return the value of the panel
     *
     * @return object containing the value of the current panel
     */

    public Object getValue()
    {
        // The all and not choices map to fixed bundle strings. The combos are ignored for these
        // two.
        if (allRadio.isSelected())
        { return PolicyPlugin.getBundleString("Access_Control_Criteria_rbAllMsam"); }
        if (notRadio.isSelected())
        { return PolicyPlugin.getBundleString("Access_Control_Criteria_rbNotMsam"); }

        // Reading the editor item also picks up text typed but not yet committed to the combo.
        // Both parts are trimmed before formatting.
        String farm = (String) farmCombo.getEditor().getItem();
        String cond = (String) condCombo.getEditor().getItem();

        String[] args = new String[2];
        args[0] = farm.trim();
        args[1] = cond.trim();

        // The same template key that parseCriteria splits is used here, so setValue can recover
        // the farm and condition from this result.
        return ResourceUtils.formatMessage
                (PolicyPlugin.getBundleString("Access_Control_Criteria_rbMsamCond"), args);
    }

    /**
     * set the value of the paneL
     *
     * @param value value to be set
     */

    public void setValue(Object value)
    {
        String criteria;
        // Null or non-String values are ignored, and the panel keeps its current state.
        if (value instanceof String)
            criteria = (String) value;
        else
            return;
        // Only an exact match of the two fixed strings selects those choices. Anything else is
        // treated as a condition criteria string.
        if (criteria.equals(PolicyPlugin.getBundleString("Access_Control_Criteria_rbAllMsam")))
        { allRadio.setSelected(true); }
        else if (criteria.equals(PolicyPlugin.getBundleString("Access_Control_Criteria_rbNotMsam")))
        { notRadio.setSelected(true); }
        else
        {
            // Text that fails to parse still selects the condition choice, with both combos
            // cleared.
            condRadio.setSelected(true);

            String result[] = parseCriteria(criteria);

            if (result != null)
            {
                farmCombo.setSelectedItem(result[0]);
                condCombo.setSelectedItem(result[1]);
            }
            else
            {
                farmCombo.setSelectedItem("");
                condCombo.setSelectedItem("");
            }
        }
    }

	/**
     * gets the title for the panel
     *
     * @return a descriptive title for the panel
     */

    public String getTitleKey() {return PolicyPlugin.getBundleString("Choose_Access_Control_Criteria");}

	/**
     * gets the context sensitive help page for the panel
     *
     * @return the help id
     */

    public String getHelpId()
    {
	    return "MSAM_Enter_AccCtrl_Search";
    }

	/**
     * checks that the correct information has been provided in the panel
     *
     * @param forceVisual indicator that determines whether dialog messages should be provided to the administrator
     * @return indication of whether the panel is correctly populated
     */

    public boolean setExpanded(boolean forceVisual)
    {
        // The all and not choices are always valid, whatever the combos hold.
        if (allRadio.isSelected() || notRadio.isSelected())
        { return true; }

        String farm = (String) farmCombo.getEditor().getItem();
        String ue = (String) condCombo.getEditor().getItem();
        String farmName = farm.trim();
        String condStr = ue.trim();

        // A result of 0 means valid. The condition is checked only after the farm passes, so at
        // most one error is reported, and that nonzero code picks the message shown.
        int result = ZoneListPanel.validateFarm(farmName);
        if (result == 0)
            result = ZoneListPanel.validateCondition(condStr);
        if (result == 0)
        { return true; }
        if (forceVisual)
        {
            String message = ZoneListPanel.getErrorMessage(result);
            ImaContext.getService().setIntPropertyOn(this, message, result);
        }
        return false;
    }
}
