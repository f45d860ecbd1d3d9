/*
 * Builds a tab panel that shows one application item's properties. A preferred-package combo box
 * sits on top, followed by name, executable, version and language rows, each a fixed-width label
 * beside a field. getTabSettings lazily builds one ComponentRegistry holding a ModelItem that ties
 * this panel and its button handler to the framework. When asked to, getTabSettings also calls
 * loadPackage, which looks the item up in the cache by the tree node's type value and hands it to
 * refreshView to fill the fields and rebuild the combo. Static accessors expose the combo, its
 * model, the chosen default index and the current item to other classes in the package.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

/**
  * The Application Properties tab
 */
public class ApplicationPropertiesPanel  extends  JPanel 
implements StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener {


    public String toString()  { return "ApplicationProperties"; }

    /**
     * Despite its name, this field shows the item's description: refreshView fills it from
     * getDescription and makes it non-editable.
     */
    private LabelTextField          executableText;
    private FocusFreeScrollPane   executableField;

    /**
     * Filled from the item's getName; shown through the nameField scroll pane rather than added
     * directly.
     */
    private LabelTextField          nameText;
    private FocusFreeScrollPane   nameField;

    // version and language are display-only
    private LabelTextField    versionField;
    /**
     * refreshView fills versionField from getPath and this field from getStatus. Unlike name and
     * executable, neither field is wrapped in a scroll pane.
     */
    private LabelTextField    languageField;

    /**
     * Index 0 of the model is always the "none" entry and later indices hold Package objects, so
     * combo index n maps to the item's n-th package.
     */
    private JComboBox               packageCombo;
    private DefaultComboBoxModel    packageModel;
    /**
     * Set only by loadPackage when it gets a non-null tree node; otherwise the previously loaded
     * item is kept and refreshed again.
     */
    private ImsItem                 currentPackage;

    /**
     * Created on the first getTabSettings call and returned unchanged afterwards, so the ModelItem
     * is registered once per panel.
     */
    private ComponentRegistry  tabSettings; // per tab

    
   /**
    * Caption of the tab
    */
    private String caption;

    /**
    * Width of the label of the field
    */
    private static final int LABEL_WIDTH = 140;
    /**
     * The combo is pinned to 220 pixels, narrower than the 450-pixel row, and the trailing glue
     * takes the rest of the row.
     */
    private static final int COMBO_WIDTH = 220;

    /**
    * Size of each row
    */
    private Dimension rowSize;

    /**
    * Base size of the panel
    */
    private static final int PANEL_WIDTH = 450;

    /**
    * Index of the default package in the combo
    */
    private int defaultIndex;
    
    /**
    * Listener
    */
    private InputBinding tabListener;

     /**
    *	Constructor  
    */
    public ApplicationPropertiesPanel () {
        // Each row panel is pinned to this size through min, preferred and max. This stops the
        // vertical BoxLayout from stretching rows to fill extra height.
        rowSize = new Dimension(PANEL_WIDTH, 24);
        defaultIndex = 0;

        caption = ResourceStrings.getString("ApplicationPropertiesCaption");
        // Built once here and handed to the ModelItem in getTabSettings; the 20 is passed through
        // unchanged.
        tabListener = new ApplicationPropertiesButtonHandler(this, 20);

        // add Application Name 
        JLabel NameLabel = new JLabel(ResourceStrings.getString("ApplicationLabel"));
        // Taken from the name label's preferred height and reused for every label, so all five
        // labels line up in a 140-pixel column.
        Dimension labelSize = new Dimension(LABEL_WIDTH, NameLabel.getPreferredSize().height);
        NameLabel.setAlignmentX(LEFT_ALIGNMENT);
        NameLabel.setMaximumSize(labelSize);
        NameLabel.setPreferredSize(labelSize);
        NameLabel.setMinimumSize(labelSize);

        nameText = new LabelTextField();
        nameText.setAlignmentX(LEFT_ALIGNMENT);
        // The label text is given to the field as an accessible prefix because the label is not
        // linked to the field with setLabelFor.
        nameText.setAccessiblePrefix(NameLabel.getText());
        nameField = new FocusFreeScrollPane(nameText);
        nameField.getAccessibleContext().setAccessibleName(caption);

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        namePanel.add(NameLabel);
        namePanel.add(nameField);
        namePanel.add(Box.createHorizontalGlue());
        namePanel.setMaximumSize(rowSize);
        namePanel.setPreferredSize(rowSize);            
        namePanel.setMinimumSize(rowSize);

        // add Executable Name 
        JLabel ExecutableLabel = new JLabel(ResourceStrings.getString("ExecutableLabel"));
        ExecutableLabel.setAlignmentX(LEFT_ALIGNMENT);
        ExecutableLabel.setMaximumSize(labelSize);
        ExecutableLabel.setPreferredSize(labelSize);
        ExecutableLabel.setMinimumSize(labelSize);

        executableText = new LabelTextField();
        executableText.setAlignmentX(LEFT_ALIGNMENT);
        executableText.setAccessiblePrefix(ExecutableLabel.getText());
        executableField = new FocusFreeScrollPane(executableText);
        executableField.getAccessibleContext().setAccessibleName(caption);

        JPanel executablePanel = new JPanel();
        executablePanel.setLayout(new BoxLayout(executablePanel, BoxLayout.X_AXIS));
        executablePanel.add(ExecutableLabel);
        executablePanel.add(executableField);
        executablePanel.add(Box.createHorizontalGlue());
        executablePanel.setMaximumSize(rowSize);
        executablePanel.setPreferredSize(rowSize);
        executablePanel.setMinimumSize(rowSize);

        // add Version 
        JLabel versionLabel = new JLabel(ResourceStrings.getString("VersionLabel"));
        versionLabel.setAlignmentX(LEFT_ALIGNMENT);
        versionLabel.setMaximumSize(labelSize);
        versionLabel.setPreferredSize(labelSize);
        versionLabel.setMinimumSize(labelSize);

        versionField = new LabelTextField();
        versionField.setAlignmentX(LEFT_ALIGNMENT);
        versionField.setAccessiblePrefix(versionLabel.getText());

        JPanel versionPanel = new JPanel();
         versionPanel.getAccessibleContext().setAccessibleName(caption);
        versionPanel.setLayout(new BoxLayout(versionPanel, BoxLayout.X_AXIS));
        versionPanel.add(versionLabel);
        versionPanel.add(Box.createRigidArea(new Dimension(1,0)));
        versionPanel.add(versionField);
        versionPanel.add(Box.createHorizontalGlue());
        versionPanel.setMaximumSize(rowSize);
        versionPanel.setPreferredSize(rowSize);
        versionPanel.setMinimumSize(rowSize);

        // add Language 
        JLabel languageLabel = new JLabel(ResourceStrings.getString("LanguageLabel"));
        languageLabel.setAlignmentX(LEFT_ALIGNMENT);
        languageLabel.setMaximumSize(labelSize);
        languageLabel.setPreferredSize(labelSize);
        languageLabel.setMinimumSize(labelSize);

        languageField = new LabelTextField();
        languageField.setAlignmentX(LEFT_ALIGNMENT);
        languageField.setAccessiblePrefix(languageLabel.getText());

        JPanel languagePanel = new JPanel();
         languagePanel.getAccessibleContext().setAccessibleName(caption);
        languagePanel.setLayout(new BoxLayout(languagePanel, BoxLayout.X_AXIS));
        languagePanel.add(languageLabel);
        languagePanel.add(Box.createRigidArea(new Dimension(1,0)));
        languagePanel.add(languageField);
        languagePanel.add(Box.createHorizontalGlue());
        languagePanel.setMaximumSize(rowSize);
        languagePanel.setPreferredSize(rowSize);
        languagePanel.setMinimumSize(rowSize);

        // add Package
        JLabel packageLabel = new JLabel(ResourceStrings.getString("PreferredPackageLabel"));
        packageLabel.setAlignmentX(LEFT_ALIGNMENT);
        packageLabel.setMaximumSize(labelSize);
        packageLabel.setPreferredSize(labelSize);
        packageLabel.setMinimumSize(labelSize);
        
        packageModel = new DefaultComboBoxModel();
        packageCombo = new PopupAwareComboBox(packageModel);
        packageCombo.setAlignmentX(LEFT_ALIGNMENT);
        // The combo's own preferred height is read before it is overridden, so only the width is
        // forced to COMBO_WIDTH.
        packageCombo.setMaximumSize(new Dimension(COMBO_WIDTH, packageCombo.getPreferredSize().height));
        packageCombo.setPreferredSize(new Dimension(COMBO_WIDTH, packageCombo.getPreferredSize().height));
        packageCombo.setMinimumSize(new Dimension(COMBO_WIDTH, packageCombo.getPreferredSize().height));
        packageCombo.getAccessibleContext().setAccessibleName(caption + " " + packageLabel.getText());

        JPanel packagePanel = new JPanel();
        packagePanel.setLayout(new BoxLayout(packagePanel, BoxLayout.X_AXIS));
        packagePanel.add(packageLabel);
        packagePanel.add(Box.createRigidArea(new Dimension(1,0)));
        packagePanel.add(packageCombo);
        packagePanel.add(Box.createHorizontalGlue());
        packagePanel.setMaximumSize(rowSize);
        packagePanel.setPreferredSize(rowSize);
        packagePanel.setMinimumSize(rowSize);

        /////////////////////////////////////////////////////////////////////////////////////////////
        // Put all panels together

        this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The package row is added first, so it appears above the other rows even though it is
        // built last.
        this.add(packagePanel);
        this.add(namePanel);
        this.add(executablePanel);
        this.add(versionPanel);
        this.add(languagePanel);
    }

   /*
    *   load the package from the tree
    */
    protected void loadPackage ( 
        ResourceTreeNode tabInfo)    {
    
        // A null node skips the lookup, so currentPackage keeps its earlier value, which may
        // itself still be null.
        if (tabInfo != null) {
            currentPackage = ResourceStrings.getCache().getApplication(tabInfo.getTypeValue());
        }
        
        // The combo is enabled according to ResourceStrings.isFlagO() on every load, before the
        // fields are refreshed.
        packageCombo.setEnabled(ResourceStrings.isFlagO());
        refreshView(currentPackage);
    }
    
   /*
    *   refresh the view
    */
    protected void refreshView (ImsItem item)  {
    
        // Updates happen only for the item currently loaded. A null item, no loaded item, or any
        // item not equal to currentPackage returns early and leaves every field and the combo
        // untouched.
        if ((item == null) || (currentPackage == null) || (!item.equals(currentPackage))) return;

        nameText.setText(currentPackage.getName());

        executableText.setText(currentPackage.getDescription());
        executableText.setEditable(false);

        versionField.setText(currentPackage.getPath());
        languageField.setText(currentPackage.getStatus());

        // Init package model and load with available packages
        packageModel.removeAllElements();

        // populate with none default package
        packageModel.addElement(ResourceStrings.getString("NoneDefaultPackage"));        
        // Each element is cast to Package, so an element of any other type would throw a
        // ClassCastException partway through filling the model.
        Enumeration packages;
        packages = currentPackage.getItems().elements();
        defaultIndex = 0;        
        // The loop count starts at 0 and is incremented before each add, so it matches the combo
        // index after the leading "none" entry.
        int loop = 0;
                
        while (packages.hasMoreElements()) {
            loop ++;
            Package node = (Package) packages.nextElement();
            packageModel.addElement(node); 

            // Later matches overwrite earlier ones, so the last contained package wins. For
            // example, with three packages where the second and third are contained, defaultIndex
            // ends at 3; with no match it stays 0 and "none" is selected.
            if (currentPackage.containsItem(node))
                {
                defaultIndex = loop;
                if (DebugLog.traceEnabled) DebugLog.trace("ApplicationProperties::refreshView - defaultIndex = " + loop);
                }
        }
        
        // Select default package
        packageCombo.setSelectedIndex(defaultIndex);              
    }
       
    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // BEGIN: IMA framework methods
    //
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    public void onSelect (String winID) { }

    public void onRename (String winID)
    {
    }


    public void onAdd (String winID) { }

    public void onDelete (String winID) { }



     public void tabCreated (String winId, ResourceTreeNode tabInfo) { }
    
     public void onTabClosed (String winId, ResourceTreeNode tabInfo) { }

    public void onTabSelected (String winId, ResourceTreeNode tabInfo) { }

    /**
    *   Tells whether it is OK to leave the tab
    */
    public boolean canCloseTab (String winId, ResourceTreeNode tabInfo) { return true;}

    /*
    *   Returns the tab settings
    */    
     protected ComponentRegistry getTabSettings (
                                                             ResourceTreeNode tabInfo, 
                                                             int newResultCount,
                                                             boolean viewOnlySelectionCleared) {

      // If tabSettings is not yet instantiated
      if (tabSettings == null) {
        // Built only once; later calls skip this block and reuse the same registry and ModelItem.
        tabSettings = new ComponentRegistry();
        
        ModelItem ApplicationPropertiesSettings = 
                new ModelItem(
                    ResourceStrings.getPlugin(),
                    caption,
                    this,
                    this,
                    tabListener);
        // Sets a fixed hint string on the tab's ModelItem.
        ApplicationPropertiesSettings.setHint("IMSApplProps");
        tabSettings.addEntry(ApplicationPropertiesSettings); 

    }

    // Fields are reloaded from the tree node only when this flag is true. Otherwise the cached
    // settings are returned and the view keeps whatever it last showed.
    if (viewOnlySelectionCleared) {

        // Show the properties for this node
        loadPackage(tabInfo);
    }
    return tabSettings;    
}

    /**
     * These static accessors let classes in the package read the panel's state without instance
     * getters. They return the live objects, so changes made through them affect the panel.
     */
    static JComboBox getPackageCombo(ApplicationPropertiesPanel panel) {
        return panel.packageCombo;
    }

    static int getDefaultIndex(ApplicationPropertiesPanel panel) {
        return panel.defaultIndex;
    }

    static DefaultComboBoxModel getPackageModel(ApplicationPropertiesPanel panel) {
        return panel.packageModel;
    }

    static ImsItem getCurrentPackage(ApplicationPropertiesPanel panel) {
        return panel.currentPackage;
    }
}
