package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PanelFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
* Renders a list row with a label and allow/deny radio buttons.
*/
public class AllowDenyCellRenderer extends JPanel implements ListCellRenderer
{

    /**
     * JList reuses one renderer for every row, so each call must reset the text, icon, choice,
     * colours and border.
     */
    public AllowDenyCellRenderer(PanelFactory resource,
        AllowDenyListView settings)
    {
        super();

        // Setup the resource and corresponding settings
        this.resource = resource;
        this.settings = settings;

        // Properties for the renderer on this panel
        setBackground(UIManager.getColor("List.textBackground"));
        setForeground(UIManager.getColor("List.textForeground"));

        // Set properties for the radio buttons
        allowButton.setBackground(UIManager.getColor("List.textBackground"));
        allowButton.setForeground(UIManager.getColor("List.textForeground"));

        denyButton.setBackground(UIManager.getColor("List.textBackground"));
        denyButton.setForeground(UIManager.getColor("List.textForeground"));

        setLayout(new GridBagLayout());

        // Build the layout
        try
        {
            // buildLayout also loads the allow and deny texts that setChoice uses. A failure is
            // only printed.
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Override
    // Returns the rendering of this cell from a JList.
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean hasFocus)
    {
        // Setup the label
        ImageIcon icon = AllowDenyListView.getIconOf(value);
        // The row text is both the label and the key passed to createPanel.
        String text = AllowDenyListView.getTextOf(value);
        textLabel.setText(text);
        textLabel.setIcon(icon);
        // Compute the width of the text label
        Dimension pref = textLabel.getPreferredSize();
        // Every row gets the same label width, taken from settings, so the buttons line up across
        // rows whatever the text length. The height stays the label's own.
        pref.width = settings.getAvailableWidth();
        textLabel.setMaximumSize(pref);
        textLabel.setPreferredSize(pref);

        // Select the stored choice
        setChoice(resource.createPanel(text).isSelected());

        // Set colors
        if (isSelected && list.hasFocus())
        {
            // Cell has focus
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());

            textLabel.setBackground(list.getSelectionBackground());
            textLabel.setForeground(list.getSelectionForeground());

            allowButton.setBackground(list.getSelectionBackground());
            allowButton.setForeground(list.getSelectionForeground());

            denyButton.setBackground(list.getSelectionBackground());
            denyButton.setForeground(list.getSelectionForeground());
        }
        else if (isSelected)
        {
            // Not focused but contains selection
            setForeground(list.getForeground());
            // A selected row in a list without focus uses the inactive caption border colour.
            setBackground(SystemColor.inactiveCaptionBorder);

            textLabel.setForeground(list.getForeground());
            textLabel.setBackground(SystemColor.inactiveCaptionBorder);

            allowButton.setForeground(list.getForeground());
            allowButton.setBackground(SystemColor.inactiveCaptionBorder);

            denyButton.setForeground(list.getForeground());
            denyButton.setBackground(SystemColor.inactiveCaptionBorder);
        }
        else
        {
            // No focus and no selection
            setBackground(list.getBackground());
            setForeground(list.getForeground());

            textLabel.setBackground(list.getBackground());
            textLabel.setForeground(list.getForeground());

            allowButton.setBackground(list.getBackground());
            allowButton.setForeground(list.getForeground());

            denyButton.setForeground(list.getForeground());
            denyButton.setBackground(list.getBackground());
        }

        // Focus and default borders
        setBorder((hasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);

        // The same panel is returned for every row, to be painted and then reused.
        return this;
    }

    /**
    * Sets this cell's selection to correspond to a particular
    * property value.
    */
    public void setChoice(boolean property)
    {
        // Get the name of the property the user is setting
        String name = new StringBuffer().append(property ? allowText : denyText).append(" - ").append(textLabel.getText()).toString();
        // This must run after the label text is set. For example, with allowText "Allow" and the
        // label "Users", the name is "Allow - Users". It lands on the allow button's context,
        // because getAccessibleContext delegates there.
        getAccessibleContext().setAccessibleName(name);

        // Set option properly
        allowButton.setSelected(property);
        denyButton.setSelected(!property);
    }

    /**
    * Fires accessible value change events for the first button found in
    * the component tree.
    * @return true if a button was found and the value was updated
    */
    public boolean updateAccessibleValue(Component acc)
    {
        // If we are truly an AbstractButton, update our value and leave.
        if (acc instanceof AbstractButton)
        {
            // Get old value.
            AbstractButton button = (AbstractButton) acc;
            // A selected button maps to 0 and an unselected one to 1. Two events fire, old to new
            // and then new to old.
            Number oldValue = button.getAccessibleContext().getAccessibleValue().getCurrentAccessibleValue();
            Integer newValue = button.isSelected() ? new Integer(0) : new Integer (1);
            button.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, oldValue, newValue);
            button.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, newValue, oldValue);
            return true;
        }

        // Only containers have children to search.
        if (!(acc instanceof Container))
            return false;

        // Search the children recursively.
        Component [] c = ((Container) acc).getComponents();
        // The search is depth-first and stops at the first button. On this panel that is
        // allowButton, since it was added before denyButton.
        for (int i = 0; i < c.length; i++)
            if (updateAccessibleValue(c[i]))
                return true;
        return false;
    }

    /**
    * Builds the layout of this panel, composed of the label and 2
    * buttons.
    */
    private void buildLayout() throws Exception
    {
        // Label, filler and the two buttons in one row

        GridBagConstraints gbc = new GridBagConstraints();
        // Column 0 holds the label and column 1 a filler with weightx 1.0. The filler takes all
        // extra width, pushing both buttons to the right edge.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        add(textLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;

        JPanel filler = new JPanel();
        filler.setBackground(UIManager.getColor("List.textBackground"));
        filler.setForeground(UIManager.getColor("List.textForeground"));
        add(filler, gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        // The right inset spaces the allow button from the deny button, and the deny button's
        // inset uses the center offset.
        gbc.insets = new Insets(0, 0, 0, AllowDenyListView.getSpacing());
        add(allowButton, gbc);

        gbc.gridx = 3;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 0, AllowDenyListView.getCenterOffset());
        add(denyButton, gbc);

        // The 2 textual choices

        PolicyPlugin.getInstance();
        // These texts are used by setChoice for the accessible name.
        allowText = PolicyPlugin.getString("Allow_Label");
        PolicyPlugin.getInstance();
        denyText = PolicyPlugin.getString("Deny_Label");
    }

    /**
    * Accessibility is delegated to the allow button.
    */
    public AccessibleContext getAccessibleContext()
    {
        // Accessibility for the whole cell goes through the allow button.
        return allowButton.getAccessibleContext();
    }

    /**
    * Make this cell enabled or disabled.
    */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        textLabel.setEnabled(enabled);
        // The allow button is enabled only when both the cell and allowEnabled are true.
        allowButton.setEnabled(enabled && allowEnabled);
        denyButton.setEnabled(enabled);
    }

    /**
    * Enable or disable the allow radio button.
    */
    public void setAllowEnabled(boolean enabled)
    {
        this.allowEnabled = enabled;
        allowButton.setEnabled(enabled);
    }

    // Private data for the component.
    private boolean enabled = true;
    private boolean allowEnabled = true;
    private JLabel textLabel = new JLabel();
    private JRadioButton allowButton = new JRadioButton();
    private JRadioButton denyButton = new JRadioButton();
    private String allowText;
    private String denyText;
    private PanelFactory resource = null;
    /**
     * Rows without focus get a 1-pixel empty border in place of the focus border.
     */
    private Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    private AllowDenyListView settings;

} // end AllowDenyCellRenderer
