/*
 * Holds rule editor panels as CardLayout cards, each named by the panel's toString. A parallel
 * Vector gives the panels integer indexes in the order they were added. showPanel brings one card
 * to the front by index and makes the card area visible. hidePanels hides the whole card area.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.LMSRules.RuleBasePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class RuleCardPanel
    extends JPanel
{
    private final LmsEvalEditPanel owner;

    private CardLayout cardLayout;
    private JPanel cardPanel;

    private JComboBox selector;
    private DefaultComboBoxModel selectorModel;

    private Vector panels;

    RuleCardPanel(LmsEvalEditPanel owner)
    {
        this.owner = owner;

        cardLayout = null;
        cardPanel = null;
        selector = null;
        selectorModel = null;

        panels = new Vector();
        setLayout(new BorderLayout());

        cardLayout = new CardLayout();
        cardPanel = new JPanel();
        cardPanel.setLayout(cardLayout);
        add(cardPanel, BorderLayout.CENTER);
    }

    public void addPanel(RuleBasePanel newPanel)
    {
        panels.addElement(newPanel);

        // The card name is read from toString once, here, so a panel's toString must not change
        // while it is added, or showPanel and indexOfPanel will not find the card.
        cardPanel.add(newPanel, newPanel.toString());
        cardLayout.addLayoutComponent(newPanel, newPanel.toString());
    }

    public void removePanel(RuleBasePanel panel)
    {
        panels.removeElement(panel);

        cardPanel.remove(panel);
        cardLayout.removeLayoutComponent(panel);
    }

    public int getPanelCount()
    {
        return panels.size();
    }

    /**
     * Linear search that returns the first index whose panel toString equals type, or -1 if there
     * is none; a null type throws.
     */
    public int indexOfPanel(String type)
    {
        RuleBasePanel panel;
        int c = getPanelCount();
		int i;

        for (i=0; i<c; i++)
        {
            panel = (RuleBasePanel)panels.elementAt(i);
            if (type.equals(panel.toString()) == true)
                return i;
        }

        return -1;
    }

    /**
     * An index outside 0 to getPanelCount()-1 throws from Vector.elementAt.
     */
    public RuleBasePanel getPanelAt(int index)
    {
        return (RuleBasePanel)panels.elementAt(index);
    }

    public void removePanelAt(int index)
    {
        removePanel(getPanelAt(index));
    }

    public String getPanelName(int index)
    {
        return getPanelAt(index).toString();
    }
	
    public void showPanel(int index)
    {
        cardLayout.show(cardPanel, getPanelAt(index).toString());
        // Making the card area visible again undoes an earlier hidePanels.
        cardPanel.setVisible(true);
    }

    public void hidePanels()
    {
        cardPanel.setVisible(false);
    }
}
