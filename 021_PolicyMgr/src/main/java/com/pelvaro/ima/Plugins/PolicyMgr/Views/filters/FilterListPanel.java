/*
 * Shows a policy's filter pages in two panes: a single-selection list of pages on the left and a
 * CardLayout on the right that shows the page whose toString matches the selected entry. addFilter
 * registers each page, loads its settings and keeps the list sorted. Leaving a page saves it
 * first, and the page stays selected if saving fails. setExpanded saves every page, may ask the
 * user to confirm two warnings by comparing the state captured by refreshWarnings with the current
 * state, and then saves the PolicyUsersDocument. A failed save or a declined warning sets
 * cancelled, which takeCancelled reports once and clears.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyUsersDocument;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FilterListPanel extends BaseView implements ListSelectionListener, FocusListener, ViewDataListener
{
    /**
     * Lists the FilterPanel objects themselves, so both the renderer's text and the card names
     * come from each page's toString.
     */
    private JList filterList= new JList();

    /**
     * Holds one card per page, named by the page's toString, plus an empty-named placeholder card
     * shown when nothing is selected.
     */
    private JPanel cardPanel= new JPanel();

    /**
     * Sorted after every add, which requires the pages to be Comparable; otherwise
     * Collections.sort throws ClassCastException.
     */
    private Vector filterPages= new Vector();

    private ResourceTreeNode settings;
    private PolicyUsersDocument policyData;
    /**
     * Snapshots of the two warning conditions taken by refreshWarnings; setExpanded warns only
     * when a condition was false then and is true now.
     */
    private boolean warnNewOptions, warnZoneOptions;
    /**
     * Set when a save is refused or a warning declined; takeCancelled reads and resets it.
     */
    private boolean cancelled= false;

    /**
     * The toString of the page whose card is shown; an empty string means the placeholder card.
     */
    private String selectedName= "";

    public FilterListPanel(ResourceTreeNode settings, int strings)
    {
        super(strings);
        this.settings= settings;
        // The document is created from the settings node by the plugin, and this view is
        // registered as its completion handler so DataUpdated can be called back.
        policyData= PolicyPlugin.getInstance().createAssignmentModel(settings);
        policyData.setCompletionHandler((ViewDataListener) this);
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            // A failure while building the UI is printed and swallowed, which can leave the view
            // partly built.
            e.printStackTrace();
        }

    }

    public FilterListPanel(PolicyBaseDetails strings)
    {
        super(1);
        // This constructor builds its own document with a new UserSalProvider and registers no
        // completion handler; settings stays null.
        policyData= new PolicyUsersDocument(strings, new UserSalProvider(PolicyPlugin.getInstance()));
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /** The policy's details are in: the warnings' snapshots are taken, and its users' document is activated, which fills the Users page. */
    public void DataUpdated() { refreshWarnings(); policyData.activate(false); }

    public void onRefresh() {}
    
    public void refreshWarnings()
    {
        // Must run before the user edits anything, since setExpanded compares against these
        // snapshots.
        warnNewOptions= needsNewOptionsWarning();
        warnZoneOptions= needsZoneWarning();
    }
    
    private boolean needsNewOptionsWarning()
    {
        return policyData.hasExtendedFilters() || !policyData.isCompatible();
    }
    
    /**
     * True only when the policy is notified and rule 1000 (zone preference) is configured, that is
     * its state differs from TabItem.STATE_CHECKED (not configured).
     */
    private boolean needsZoneWarning()
    {
        if (!policyData.isNotified())
            return false;

        // getStateByRule must not return null here, because equals is called on its result.
        Object serverFilter= policyData.getStateByRule(1000);
        if (serverFilter.equals(TabItem.STATE_CHECKED))
            return false;
    
        return true;        
    }
    
    /**
     * Returns true at once for type-one views without saving anything. Otherwise it saves the
     * pages in sorted order, and the first refusal stops the rest and cancels. With validate
     * false, no warning is shown.
     */
    public boolean setExpanded(boolean validate)
    {
        if (isTypeOne())
            return true;
            
        for (Iterator filterIterator= filterPages.iterator(); filterIterator.hasNext(); )
        {
            FilterPanel currentFilter= (FilterPanel) filterIterator.next();
            if (!currentFilter.saveSettings(validate))
            {
                cancelled= true;
                return false;
            }
        }
        
        // Example: if warnNewOptions was false when last refreshed and a saved page now gives the
        // document extended filters, the user is asked; answering No cancels before the document
        // is saved.
        if( validate && PolicyPlugin.isPolicySupported() )
        {							
            // Warns only on the change from not needing to needing the new-options warning, and
            // only when policies are supported.
            if( !warnNewOptions && needsNewOptionsWarning() )
            {
                String message= PolicyPlugin.getInstance().getBundleString("Warning_Setting_New_Filter_Options");
                String title=   PolicyPlugin.getInstance().getBundleString("Title_Setting_New_Filter_Options");
                if(ImaContext.getService().showChoiceIn(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
                {
                    cancelled= true;
                    return false;
                }
            }
        }
        
        // Unlike the first warning, this one is checked whether or not policies are supported.
        if( validate && !warnZoneOptions && needsZoneWarning() )
        {
            String message= PolicyPlugin.getInstance().getBundleString("Warning_Server_Filter_And_Zone_Preference");
            String title=   PolicyPlugin.getInstance().getBundleString("Title_Server_Filter_And_Zone_Preference");
            if(ImaContext.getService().showChoiceIn(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            {
                cancelled= true;
                return false;
            }
        }

        // Reached only when every page saved and every prompt was accepted.
        policyData.save();
        return true;
    }

    public void setActive2(boolean stage)
    {
    }

    public boolean takeCancelled(boolean takeNext)
    {
        // Returns true when the last setExpanded was not cancelled, then resets the flag so the
        // next call returns true; takeNext is not used.
        boolean cancelReturn= !cancelled;
        cancelled= false;
        return cancelReturn;
    }

    public void onDeactivated()
    {
    }

    private void buildUi() throws Exception
    {
        this.setLayout(new GridBagLayout());
        // The list gets weight 0.1 and the card panel 0.9 of the spare width.
        this.setPreferredSize(new Dimension(730, 450));

        // Add the list panel
        filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filterList.setCellRenderer(new PolicyCellRenderer());
        filterList.addFocusListener(this);        
        filterList.addKeyListener(new SpaceSelectKeyListener(this));

        cardPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        cardPanel.setLayout(new CardLayout());

        JScrollPane scrollPane= new JScrollPane(filterList);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        FocusFreeScrollPane.disableScrollBarFocus(scrollPane);

        this.add(
            scrollPane,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.1,
                1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0,
                0));

        this.add(
            cardPanel,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.9,
                1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(5, 0, 5, 5),
                0,
                0));
        
        String instructions;
        JPanel deselectPanel = new JPanel(new GridBagLayout());
        // A 1x1 preferred size keeps this card's text from setting the card panel's preferred
        // size.
        deselectPanel.setPreferredSize(new Dimension(1,1));
        if (isTypeTwo())
            instructions = PolicyPlugin.getInstance().getBundleString("No_Filter_Selected");
        else
            instructions = PolicyPlugin.getInstance().getBundleString("No_Filter_Show");
            
        deselectPanel.add(new LabelTextArea(instructions), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        
        // The placeholder card is added first, under the empty name, so it is the card shown
        // before any page is selected.
        cardPanel.add("", deselectPanel);

        // The selection listener is attached only after the cards exist.
        filterList.addListSelectionListener(this);

        this.validate();

        init();
    }

    /**
     * Repaints the list of filters when focus changes.
     */
    public void focusGained(FocusEvent e)
    {
        filterList.repaint();
    }

    public void focusLost(FocusEvent e)
    {
        filterList.repaint();
    }

    /**
     * Adds a filter to this dialog's list of panels.
     */
    public void addFilter(FilterPanel newPanel)
    {
        // Type-two pages get a listener that repaints the list when their check box is toggled.
        if (isTypeTwo())
            newPanel.getCheckBox().addActionListener(new RepaintActionListener(this));
            
        // Settings are loaded before the type-one check, so in type-one views an unchecked page is
        // loaded but never shown or saved.
        newPanel.loadSettings();       
        if (isTypeOne() && !newPanel.isChecked())
            return;

        JPanel panel= new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setPreferredSize(new Dimension(1, 1));

        panel.add(newPanel.getCheckWrapper().getComponent(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
     	// Each card stacks the page's check box above the page, which is indented 10 pixels.
     	panel.add(newPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));       

        // The card name is the page's toString, and valueChanged shows cards by that same string,
        // so page names must be unique.
        cardPanel.add(newPanel.toString(), panel);

        filterPages.add(newPanel);

        // Sorting and resetting the list data after each add keeps the list's order the same as
        // filterPages.
        Collections.sort(filterPages);
        filterList.setListData(filterPages);
    }

    /**
     * Linear search by toString that returns null when no page has that name.
     */
    private FilterPanel findFilter(String name)
    {
        for (Iterator filterIterator= filterPages.iterator(); filterIterator.hasNext(); )
        {
            FilterPanel candidate= (FilterPanel) filterIterator.next();
            if (name.equals(candidate.toString()))
                return candidate;
        }
        return null;
    }

    /**
     * Selection changed in dialog list.
     */
    public void valueChanged(ListSelectionEvent e) 
    {
        Object selected= filterList.getSelectedValue();
        // A cleared selection maps to the empty name, which shows the placeholder card.
        String selectedName= selected == null ? "" : selected.toString();
        
        // Example: moving from one page to another first saves the old page with validation. If
        // the save returns false, setSelectedValue puts the selection back, and the event that
        // call fires returns here because selectedName is unchanged.
        if (this.selectedName.equals(selectedName))
            return;
            
        CardLayout layout= (CardLayout) cardPanel.getLayout();

        if (!this.selectedName.equals(""))
        {
            FilterPanel oldFilter= findFilter(this.selectedName);
            if (oldFilter != null)
                if (!oldFilter.saveSettings(true))
                {
                    filterList.setSelectedValue(oldFilter, true);
                    return;
                }
         }
         
        this.selectedName= selectedName;
        layout.show(cardPanel, selectedName);
    }
    
    public String selectedHelpTopic()
    {
        // Falls back to the general filters topic when nothing is selected.
        FilterPanel selected = (FilterPanel) filterList.getSelectedValue();
        if (selected == null)
            return "jatPolFilters";
        return selected.getHelpId();
    }

    public ResourceTreeNode getSettings()
    {
        return settings;
    }
    
    public PolicyUsersDocument getPolicyData()
    {
        return policyData;
    }
    
    public void dispose()
    {
        super.dispose();
        // Also removes the document from the plugin's registry.
        PolicyPlugin.getInstance().getRegistry().removeView(policyData);
    }

    /**
     * Gives the helper listeners of this panel access to its filter list.
     */
    static JList getFilterList(FilterListPanel panel)
    {
        return panel.filterList;
    }

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
