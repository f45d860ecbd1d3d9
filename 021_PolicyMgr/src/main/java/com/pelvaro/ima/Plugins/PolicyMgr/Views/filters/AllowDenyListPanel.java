/*
 * Shows filter entries as a list whose rows, drawn by one shared SwitchRenderer, pair an icon and
 * label with an Allow and a Deny switch placed at fixed gaps from the list's right edge, under
 * headers lined up with those switches. The allow switch shows a PolicyItem's selected flag and
 * the deny switch its opposite. Mouse and key handlers are added only for an editable view.
 * setEnabled and setAllowEnabled set the flags the renderer reads on each paint, so both repaint
 * the list.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionListener;

/**
 * List of filter entries (PolicyItem rows), each with an Allow and a Deny switch at the right
 * edge. In an editable view (type 2) the switches follow mouse clicks, the Allow/Deny mnemonics
 * with Alt, and the space bar; a read-only view only shows them.
 */
public class AllowDenyListPanel extends JPanel
{
    /** Gap between the deny switch and the right edge of the list. */
    private static final int DENY_OFFSET = 12;
    /** Gap between the allow switch and the deny switch. */
    private static final int ALLOW_OFFSET = 16;

    /**
     * Holds only PolicyItem rows; the renderer casts every element to PolicyItem.
     */
    private final DefaultListModel model = new DefaultListModel();
    private final JList list = new JList(model);
    /**
     * A single renderer draws every row, so its label and switches hold the values of whichever
     * row was drawn last.
     */
    private final SwitchRenderer renderer = new SwitchRenderer(this);
    private final JLabel allowHeader;
    private final JLabel denyHeader;
    /**
     * Stored lower-cased, so a typed key must be lower-cased before it is compared.
     */
    private final char allowMnemonic;
    private final char denyMnemonic;
    private boolean enabledFlag = true;
    /**
     * Kept apart from the enabled state; the allow header and switches look usable only when both
     * are true.
     */
    private boolean allowEnabled = true;

    /**
     * @param instructions text shown above the list
     * @param viewType     2 for an editable view, otherwise read-only
     * @param listener     told about selection changes of the list
     */
    public AllowDenyListPanel(String instructions, int viewType, ListSelectionListener listener)
    {
        super(new GridBagLayout());

        String allowText = PolicyPlugin.getBundleString("Allow_Label");
        String denyText = PolicyPlugin.getBundleString("Deny_Label");
        allowMnemonic = Character.toLowerCase(MnemonicUtil.getMnemonicChar(allowText));
        denyMnemonic = Character.toLowerCase(MnemonicUtil.getMnemonicChar(denyText));

        JLabel instructionLabel = new JLabel(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(instructionLabel, instructions);
        instructionLabel.setLabelFor(list);
        allowHeader = new JLabel(MnemonicUtil.stripMnemonics(allowText));
        denyHeader = new JLabel(MnemonicUtil.stripMnemonics(denyText));

        // A throwaway radio button and scroll pane supply the switch and scroll bar widths used to
        // line the headers up with the switches inside the scrolling list.
        Dimension switchSize = new JRadioButton().getPreferredSize();
        int scrollBarWidth = new JScrollPane().getVerticalScrollBar().getPreferredSize().width;
        add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        add(allowHeader, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 3, ALLOW_OFFSET), 0, 0));
        // The deny header's right inset adds the scroll bar's width to the deny gap, so the header
        // stays above the deny switch, which sits inside the scroll pane.
        add(denyHeader, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 3, DENY_OFFSET + scrollBarWidth + 2), 0, 0));
        // Each header is at least as wide as a switch; a label 15 pixels wide over a 21-pixel
        // switch is widened to 21, keeping the columns aligned.
        allowHeader.setPreferredSize(new Dimension(Math.max(switchSize.width, allowHeader.getPreferredSize().width), allowHeader.getPreferredSize().height));
        denyHeader.setPreferredSize(new Dimension(Math.max(switchSize.width, denyHeader.getPreferredSize().width), denyHeader.getPreferredSize().height));

        list.setCellRenderer(renderer);
        list.addListSelectionListener(listener);
        // Only an editable view can flip switches; a read-only view starts with enabledFlag false.
        if (viewType == 2)
        {
            list.addMouseListener(new PolicyMouseListener(this));
            list.addKeyListener(new PolicyToggleKeyListener(this));
        }
        else
        {
            enabledFlag = false;
        }

        JScrollPane scrollPane = new JScrollPane(list);
        FocusFreeScrollPane.disableScrollBarFocus(scrollPane);
        add(scrollPane, new GridBagConstraints(0, 1, 3, 1, 1, 1, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /** While false, the allow switches are greyed and cannot be set. */
    public void setAllowEnabled(boolean enabled)
    {
        allowEnabled = enabled;
        // The header is enabled only when the panel is enabled too.
        allowHeader.setEnabled(enabled && isEnabled());
        list.repaint();
    }

    public void addItem(PolicyItem item)
    {
        model.addElement(item);
    }

    /** The PolicyItem rows in list order. */
    public Enumeration elements()
    {
        return model.elements();
    }

    public boolean hasSelection()
    {
        return !list.isSelectionEmpty();
    }

    public boolean hasMultipleSelection()
    {
        return list.getSelectedIndices().length > 1;
    }

    public void removeSelected()
    {
        int[] selected = list.getSelectedIndices();
        // Removing from the highest selected index down keeps the lower indices valid: with rows 1
        // and 3 selected, removing 3 first leaves row 1 in place, while removing 1 first would
        // shift the old row 3 to 2.
        for (int i = selected.length - 1; i >= 0; i--)
        {
            model.remove(selected[i]);
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        enabledFlag = enabled;
        list.setEnabled(enabled);
        // Enabling the panel leaves the allow header greyed until setAllowEnabled(true) is also
        // called.
        allowHeader.setEnabled(enabled && allowEnabled);
        denyHeader.setEnabled(enabled);
        list.repaint();
    }

    /** Gap between the deny switch and the right edge of the list. */
    int denyOffset()
    {
        return DENY_OFFSET;
    }

    /** Gap between the allow switch and the deny switch. */
    int allowOffset()
    {
        return ALLOW_OFFSET;
    }

    static boolean getEnabledFlag(AllowDenyListPanel panel)
    {
        return panel.enabledFlag;
    }

    static JList getList(AllowDenyListPanel panel)
    {
        return panel.list;
    }

    static SwitchRenderer getRenderer(AllowDenyListPanel panel)
    {
        return panel.renderer;
    }

    static boolean getAllowEnabled(AllowDenyListPanel panel)
    {
        return panel.allowEnabled;
    }

    static char getAllowMnemonic(AllowDenyListPanel panel)
    {
        return panel.allowMnemonic;
    }

    static char getDenyMnemonic(AllowDenyListPanel panel)
    {
        return panel.denyMnemonic;
    }

    /**
     * Draws a row as icon and label, then the allow and deny switches placed where
     * PolicyMouseListener looks for them.
     */
    static class SwitchRenderer extends JPanel implements ListCellRenderer
    {
        private final AllowDenyListPanel owner;
        private final JLabel textLabel = new JLabel();
        private final JRadioButton allowButton = new JRadioButton();
        private final JRadioButton denyButton = new JRadioButton();
        private Component rootComponent;

        SwitchRenderer(AllowDenyListPanel owner)
        {
            // With no layout manager, doLayout alone places the label and the switches.
            super(null);
            this.owner = owner;
            allowButton.setOpaque(false);
            denyButton.setOpaque(false);
            add(textLabel);
            add(allowButton);
            add(denyButton);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            PolicyItem item = (PolicyItem) value;
            textLabel.setIcon(item.getIcon());
            textLabel.setText(item.getLabel());
            allowButton.setSelected(item.isSelected());
            denyButton.setSelected(!item.isSelected());
            textLabel.setEnabled(list.isEnabled());
            // The allow switch needs both the list and allowEnabled to be on; the deny switch
            // needs only the list.
            allowButton.setEnabled(list.isEnabled() && owner.allowEnabled);
            denyButton.setEnabled(list.isEnabled());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            textLabel.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            textLabel.setFont(list.getFont());
            setOpaque(true);
            return this;
        }

        public void doLayout()
        {
            Dimension switchSize = allowButton.getPreferredSize();
            // With a row 300 wide and 21-pixel switches, denyX = 300 - 21 - 12 = 267, allowX = 267
            // - (16 + 21) = 230, and the label spans from 2 to 228.
            int denyX = getWidth() - switchSize.width - owner.denyOffset();
            int allowX = denyX - (owner.allowOffset() + switchSize.width);
            denyButton.setBounds(denyX, 0, switchSize.width, switchSize.height);
            allowButton.setBounds(allowX, 0, switchSize.width, switchSize.height);
            // Clamped at zero, so a row narrower than the switches never gives the label a
            // negative width.
            textLabel.setBounds(2, 0, Math.max(0, allowX - 4), getHeight());
        }

        public Dimension getPreferredSize()
        {
            Dimension switchSize = allowButton.getPreferredSize();
            Dimension textSize = textLabel.getPreferredSize();
            // A 100-pixel label with 21-pixel switches needs 100 + 42 + 16 + 12 + 6 = 176 pixels;
            // the height is the taller of the label and a switch.
            return new Dimension(textSize.width + 2 * switchSize.width + owner.allowOffset() + owner.denyOffset() + 6,
                Math.max(textSize.height, switchSize.height));
        }

        /** The window whose assistive clients hear about the next switch change. */
        void setRootComponent(Component root)
        {
            rootComponent = root;
        }

        /**
         * Tells assistive clients that the switch of the focused row changed to allow (true) or
         * deny (false).
         */
        void setLastState(boolean allowed)
        {
            allowButton.setSelected(allowed);
            denyButton.setSelected(!allowed);
            // The switches are set even without a root component; the name change is announced
            // only when one was given.
            if (rootComponent == null)
                return;
            // The name joins the chosen header's text with the label of the row the renderer drew
            // last.
            String name = (allowed ? allowHeader(owner) : denyHeader(owner)) + " - " + textLabel.getText();
            AccessibleContext context = allowButton.getAccessibleContext();
            context.setAccessibleName(name);
            context.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, null, name);
        }

        private static String allowHeader(AllowDenyListPanel panel)
        {
            return panel.allowHeader.getText();
        }

        private static String denyHeader(AllowDenyListPanel panel)
        {
            return panel.denyHeader.getText();
        }
    }
}
