package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.GroupStringDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.model.DescriptionCountRow;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Private view for displaying the licenses that reference a particular product or license edition type
 */
public final class ContributionsPrivView extends BaseTabbedView
{    
    /**
     * List showing the licenses
     */
    SortableTable contributionsList;
    
    /**
     * Scroll pane for list
     */
    FocusFreeScrollPane contributionsScroll;

    /**
     * Panel containing the list and scroll pane
     */
    JPanel contributionsPanel;

    /** Layout object for license number label**/
    GridBagConstraints licenseLabelConstraints = new GridBagConstraints();

    /** Layout object for description label**/
    GridBagConstraints descriptionLabelConstraints = new GridBagConstraints();
    
    /** Layout object for license label value **/
    GridBagConstraints licenseValueConstraints = new GridBagConstraints();

    /** Layout object for description value **/
    GridBagConstraints descriptionValueConstraints = new GridBagConstraints();
    
    /** Layout object for contributes label **/
    GridBagConstraints contributesConstraints = new GridBagConstraints();
    
    /** Layout object for list **/
    GridBagConstraints listConstraints = new GridBagConstraints();
    
    /** Layout object for the view */
    GridBagLayout layout = new GridBagLayout();
    
    /**
     * Label for the license number value
     */
    JLabel licenseNumberValue;
    /**
     * Label for the description value
     */
    JLabel descriptionValue;

    /** The command wrapper returned by {@link #getContributions()}. */
    InputBinding contributions;

    /** The selected items from before the doc changed **/
    List savedContributions;

    /**
     * Constructor method
     *
     */
    public ContributionsPrivView()
    {
        super(2,false,false);
        setLayout(this.layout);

        this.licenseLabelConstraints.anchor = GridBagConstraints.WEST;
        // The first row has a top inset of 10 and later rows have 2, which spaces the header away
        // from the edge.
        this.licenseLabelConstraints.insets = new Insets(10,10,2,10);
        
        this.licenseValueConstraints.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row, so each label and value pair forms one row.
        this.licenseValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.licenseValueConstraints.insets = new Insets(10,2,2,10);

        this.descriptionLabelConstraints.anchor = GridBagConstraints.WEST;
        this.descriptionLabelConstraints.insets = new Insets(2,10,2,10);
        
        this.descriptionValueConstraints.anchor = GridBagConstraints.WEST;
        this.descriptionValueConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.descriptionValueConstraints.insets = new Insets(2,2,2,10);

        // The section label stretches horizontally, but weighty 0 gives it no extra height.
        this.contributesConstraints.fill = GridBagConstraints.BOTH;
        this.contributesConstraints.weightx = 1.0;
        this.contributesConstraints.weighty = 0;
        this.contributesConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.contributesConstraints.gridheight = 1;
        this.contributesConstraints.insets = new Insets(2,10,10,10);

        this.listConstraints.fill = GridBagConstraints.BOTH;
        this.listConstraints.weightx = 1.0;
        // The list has the only nonzero weighty, so it receives all the extra vertical space.
        this.listConstraints.weighty = 1.0;
        this.listConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // 0 equals GridBagConstraints.REMAINDER, which makes the list the last row.
        this.listConstraints.gridheight = 0;
        
        // initialize must run before construction; otherwise resources is null and this throws
        // NullPointerException.
        final String licenseNumberText = resources.getResourceString("LicenseNumberLabel");
        JLabel licenseNumberLabel = new JLabel(licenseNumberText);

        this.licenseNumberValue = new JLabel();
        // Values are bold so they stand apart from their plain labels.
        LicensePlugin.makeBold(this.licenseNumberValue);

        final String descriptionText =  resources.getResourceString("DescriptionLabel");
        JLabel descriptionLabel = new JLabel( descriptionText);
        this.descriptionValue = new JLabel();
        LicensePlugin.makeBold(this.descriptionValue);
        
        final String contributesText = resources.getResourceString("ContributesLabel");
        FocusLabel contributesLabel = new FocusLabel(contributesText);

        // Create the Edition list
        this.contributionsList = new SortableTable(DescriptionCountRow.class,
                DescriptionCountRow.getColumnWidths());
        this.contributionsScroll = new FocusFreeScrollPane(this.contributionsList);
        this.contributionsScroll.getViewport().setOpaque(true);
        this.contributionsScroll.getViewport().setBackground(this.contributionsList.getBackground());
        this.contributionsPanel = new JPanel(new BorderLayout());
        this.contributionsPanel.add(this.contributionsScroll, BorderLayout.CENTER);
        this.contributionsPanel.setBackground(this.contributionsList.getBackground());

        // Constraints are registered per component before adding. With the default RELATIVE grid
        // position, the add order below fixes the layout.
        this.layout.setConstraints(licenseNumberLabel, this.licenseLabelConstraints);
        this.layout.setConstraints(this.licenseNumberValue, this.licenseValueConstraints);
        this.layout.setConstraints(descriptionLabel, this.descriptionLabelConstraints);
        this.layout.setConstraints(this.descriptionValue, this.descriptionValueConstraints);
        this.layout.setConstraints(contributesLabel, this.contributesConstraints);
        this.layout.setConstraints(this.contributionsPanel, this.listConstraints);

        add(licenseNumberLabel);
        add(this.licenseNumberValue);
        add(descriptionLabel);
        add(this.descriptionValue);
        add(contributesLabel);
        add(this.contributionsPanel);
        // Built once per view; getContributions always returns this same instance.
        this.contributions = new CommandHandler(this, 16);
    }
     
    /**
     * Called when visibility changes
     * 
     * @param newState true if made visible, false otherwise
     */
    public void setActive2(boolean newState)
    {
        if (newState && getOwner() != null) {
            // The document must be a GroupStringDoc; any other type throws ClassCastException.
            GroupStringDoc doc = (GroupStringDoc) getOwner();
            // The key and label are refreshed on every visible transition, even before the table
            // data has loaded.
            this.licenseNumberValue.setText(doc.getKey());
            this.descriptionValue.setText(doc.getLabel());
           
            if ( doc.isLoaded()) {
                doc.updateTable(this.contributionsList, false);
                // The saved selection is restored once after loading and then dropped so a later
                // visit does not reapply it.
                if (this.savedContributions != null) {
                    LicenseBaseDoc.setSelectedItems(this.contributionsList, this.savedContributions);
                    this.savedContributions = null;
                }
            }
            else {
                // The selection is saved only on the first unloaded visit so that repeated visits
                // during loading do not replace it.
                if (this.savedContributions == null) {
                    this.savedContributions = LicenseBaseDoc.getSelectedItems(this.contributionsList);
                }
                doc.updateTable(this.contributionsList, false);
            }
        }
    }

    /**
     * The editor tab has been asked to navigate
     * 
     * @param step true Navigation will be forwards, false otherwise
     * @return Always true
     */
    public boolean setExpanded(boolean step)
    {
        return true;
    }

    /**
     * Sets focus to the list
     */
    public void onFocus()
    {
        if ( this.contributionsList != null) {
           this.contributionsList.requestFocus();
        }
    }

    /** Returns the command wrapper for this view
     * @return Returns the command wrapper for this view
     */
    public InputBinding getContributions() {
        return this.contributions;
    }
    
    /**
     * Returns the class name
     * 
     * @return Returns class name
     */
    public String toString()
    {
        return "ContributionsPrivView";
    }
    /**
     * Shared resources
     */
    private static LicensePlugin resources = null;

    /**
     * Initialize class
     * 
     * @param plugin Source plugin
     */
    public static void initialize(LicensePlugin plugin)
    {
        // Static, so it is shared by all views; the last call wins.
        resources = plugin;
    }
}
