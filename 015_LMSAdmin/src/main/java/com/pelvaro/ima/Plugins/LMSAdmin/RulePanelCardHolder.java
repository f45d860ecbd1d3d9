/*
 * Holds rule panels as cards in a CardLayout, keyed by each panel's toString text. A parallel list
 * keeps the panels in insertion order so they can be looked up, named and shown by position. The
 * card area starts hidden; showPanel flips to a card by index and makes the area visible, and
 * hidePanels hides it again.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.LMSRules.RuleBasePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class RulePanelCardHolder extends JPanel
{
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private JComboBox selector;
    private DefaultComboBoxModel selectorModel;
    private Vector panels;

    private final EvalPropsPanel owner;

    RulePanelCardHolder(final EvalPropsPanel owner)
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

        hidePanels();
    }

    // RulePanelCardHolder API methods -------------------------------------------------

    public void addPanel(RuleBasePanel panel)
    {
        panels.addElement(panel);
        // Cards are named by toString, so two panels with the same text would share one card name.
        cardPanel.add(panel, panel.toString());
        cardLayout.addLayoutComponent(panel, panel.toString());
    }

    public void removePanel(RuleBasePanel panel)
    {
        // Later panels shift down one index after a removal, so callers must not reuse indexes
        // taken before it.
        panels.removeElement(panel);
        cardPanel.remove(panel);
        cardLayout.removeLayoutComponent(panel);
    }

    public int getPanelCount()
    {
        return panels.size();
    }

    public int indexOfPanel(String key)
    {
        // This is a linear search that returns the lowest index whose panel text equals key, or -1
        // if none does; key must not be null.
        for(int i = 0, size = getPanelCount(); i < size; i++) {
            if (key.equals(((RuleBasePanel)panels.elementAt(i)).toString())){
                return i;
            }
        }
        return -1;
    }

    public RuleBasePanel getPanel(int number)
    {
        // An index outside 0..count-1 throws from elementAt.
        return (RuleBasePanel)panels.elementAt(number);
    }

    public void removePanelAt(int number)
    {
        removePanel(getPanel(number));
    }

    public String getPanelName(int number)
    {
        return getPanel(number).toString();
    }

    public void showPanel(int number)
    {
        cardLayout.show(cardPanel, getPanel(number).toString());
        // The card is chosen before the area is made visible, so the area never shows a stale
        // card.
        cardPanel.setVisible(true);
    }

    public void hidePanels()
    {
        cardPanel.setVisible(false);
    }

}
