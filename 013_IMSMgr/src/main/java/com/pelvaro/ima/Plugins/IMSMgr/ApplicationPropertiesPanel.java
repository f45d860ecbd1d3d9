/*
 * Shows the selected application's name, description, path and status, plus a combo box of its
 * packages with one package preselected. The constructor builds every row once. ensureDialog
 * creates a PropertyTabSet holding a single PropertyTab that wraps this panel, and when asked it
 * reloads the panel through onApplicationSelected. That method looks up ApplicationData in the
 * cache by the selection's item id, stores it in currentPackage, and calls refreshView, which
 * fills the controls from that stored data. The tab callbacks do nothing, except tabCanClose,
 * which always returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTabSet;
import com.pelvaro.ima.Ext.Framework.DataTypes.SelectionItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.UpdateListener;
import com.pelvaro.ima.Ext.Framework.Interfaces.TabDataListener;
import com.pelvaro.ima.Ext.Framework.Interfaces.TabListener;

    /**
     * Implements the property panel for a selected application.
     */
public class ApplicationPropertiesPanel extends JPanel implements TabDataListener, TabListener
    {
        /** Property caption string */
        private String  caption;

        /** Data entry controls */
        private SmartLabelField applicationField;
        private SmartLabelField executableField;
        private JLabel versionLabel;
        private JLabel languageLabel;
        private JComboBox packageComboBox;
        private DefaultComboBoxModel packageModel;
        /**
         * Holds the data from the last successful lookup. A null selection keeps the previous
         * value.
         */
        private ApplicationData currentPackage = null;
        /**
         * Created by the first call to ensureDialog and reused by every later call.
         */
        private PropertyTabSet dialog;

        // Pixels between UI elements, edges, etc.
        private static final int LABEL_WIDTH = 140;
        private static final int COMBO_WIDTH = 220;
        private static final int ROW_WIDTH = 450;

        // Dialog sizes
        private Dimension rowSize = new Dimension( ROW_WIDTH, 24 );
        /**
         * Combo box index of the package to preselect. 0 is the localized "none" entry, and
         * packages start at 1.
         */
        private int defaultIndex = 0;

        /** Listener handed to the property tab */
        private UpdateListener updateListener;

        public String toString()
        {
            return "ApplicationProperties";
        }

        /**
         * Constructor.
         */
        public ApplicationPropertiesPanel()
        {
            this.caption = AppServices.localize( "ApplicationPropertiesCaption" );
            // Passed to the PropertyTab created in ensureDialog.
            this.updateListener = new PackageSelectionListener( this, 20 );

            // Application name
            JComponent applicationCaption =
                new JLabel( AppServices.localize("ApplicationLabel") );
            // All five captions share this 140 pixel width at the first caption's height. The
            // variable is reassigned later for the combo box.
            Dimension fixedWidth = new Dimension( LABEL_WIDTH, applicationCaption.getPreferredSize().height );
            applicationCaption.setAlignmentX( LEFT_ALIGNMENT );
            applicationCaption.setMaximumSize( fixedWidth );
            applicationCaption.setPreferredSize( fixedWidth );
            applicationCaption.setMinimumSize( fixedWidth );

            this.applicationField = new SmartLabelField();
            this.applicationField.setAlignmentX( LEFT_ALIGNMENT );

            JPanel applicationPanel = new JPanel();
            applicationPanel.setLayout( new BoxLayout( applicationPanel, BoxLayout.X_AXIS ) );
            applicationPanel.add( applicationCaption );
            applicationPanel.add( applicationField );
            applicationPanel.add( Box.createHorizontalGlue() );

            // Each row is pinned to 450 by 24 pixels so the stacked rows keep the same width and
            // height.
            applicationPanel.setMaximumSize( rowSize );
            applicationPanel.setPreferredSize( rowSize );
            applicationPanel.setMinimumSize( rowSize );

            // Executable name
            JComponent executableCaption =
                new JLabel( AppServices.localize("ExecutableLabel") );
            executableCaption.setAlignmentX( LEFT_ALIGNMENT );
            executableCaption.setMaximumSize( fixedWidth );
            executableCaption.setPreferredSize( fixedWidth );
            executableCaption.setMinimumSize( fixedWidth );

            this.executableField = new SmartLabelField( );
            this.executableField.setAlignmentX( LEFT_ALIGNMENT );

            JPanel executablePanel = new JPanel();
            executablePanel.setLayout( new BoxLayout( executablePanel, BoxLayout.X_AXIS ) );
            executablePanel.add( executableCaption );
            executablePanel.add( executableField );
            executablePanel.add( Box.createHorizontalGlue() );

            executablePanel.setMaximumSize( rowSize );
            executablePanel.setPreferredSize( rowSize );
            executablePanel.setMinimumSize( rowSize );

            // Version number
            JComponent versionCaption =
                new JLabel( AppServices.localize("VersionLabel") );
            versionCaption.setAlignmentX( LEFT_ALIGNMENT );
            versionCaption.setMaximumSize( fixedWidth );
            versionCaption.setPreferredSize( fixedWidth );
            versionCaption.setMinimumSize( fixedWidth );

            this.versionLabel = new JLabel();
            this.versionLabel.setAlignmentX( LEFT_ALIGNMENT );

            JPanel versionPanel = new JPanel();
            versionPanel.setLayout( new BoxLayout( versionPanel, BoxLayout.X_AXIS ) );
            versionPanel.add( versionCaption );
            versionPanel.add( this.versionLabel );
            versionPanel.add( Box.createHorizontalGlue() );

            versionPanel.setMaximumSize( rowSize );
            versionPanel.setPreferredSize( rowSize );
            versionPanel.setMinimumSize( rowSize );

            // Language name
            JComponent languageCaption =
                new JLabel( AppServices.localize("LanguageLabel") );
            languageCaption.setAlignmentX( LEFT_ALIGNMENT );
            languageCaption.setMaximumSize( fixedWidth );
            languageCaption.setPreferredSize( fixedWidth );
            languageCaption.setMinimumSize( fixedWidth );

            this.languageLabel = new JLabel();
            this.languageLabel.setAlignmentX( LEFT_ALIGNMENT );

            JPanel languagePanel = new JPanel();
            languagePanel.setLayout( new BoxLayout( languagePanel, BoxLayout.X_AXIS ) );
            languagePanel.add( languageCaption );
            languagePanel.add( this.languageLabel );
            languagePanel.add( Box.createHorizontalGlue() );

            languagePanel.setMaximumSize( rowSize );
            languagePanel.setPreferredSize( rowSize );
            languagePanel.setMinimumSize( rowSize );

            // Default package
            JComponent defaultCaption =
                new JLabel( AppServices.localize("PreferredPackageLabel") );
            defaultCaption.setAlignmentX( LEFT_ALIGNMENT );
            defaultCaption.setMaximumSize( fixedWidth );
            defaultCaption.setPreferredSize( fixedWidth );
            defaultCaption.setMinimumSize( fixedWidth );

            this.packageModel = new DefaultComboBoxModel();
            this.packageComboBox = new JComboBox( this.packageModel );
            this.packageComboBox.setAlignmentX( LEFT_ALIGNMENT );

            // A new Dimension is assigned, so the captions sized earlier keep their 140 pixel
            // width while the combo box gets 220.
            fixedWidth = new Dimension( COMBO_WIDTH, this.packageComboBox.getPreferredSize().height );
            this.packageComboBox.setMaximumSize( fixedWidth );
            this.packageComboBox.setPreferredSize( fixedWidth );
            this.packageComboBox.setMinimumSize( fixedWidth );

            JPanel defaultPanel = new JPanel();
            defaultPanel.setLayout( new BoxLayout( defaultPanel, BoxLayout.X_AXIS ) );
            defaultPanel.add( defaultCaption );
            defaultPanel.add( this.packageComboBox );
            defaultPanel.add( Box.createHorizontalGlue() );

            defaultPanel.setMaximumSize( rowSize );
            defaultPanel.setPreferredSize( rowSize );
            defaultPanel.setMinimumSize( rowSize );

            this.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
            this.setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

            // The package row is added first, above the application details.
            this.add( defaultPanel );
            this.add( applicationPanel );
            this.add( executablePanel );
            this.add( versionPanel );
            this.add( languagePanel );
        }

        protected void onApplicationSelected( SelectionItem selection )
        {
            // Look up the application data for the selected item
            if ( selection != null )
            {
                // If the lookup returns null, refreshView returns early and the controls keep
                // their old contents.
                this.currentPackage = AppServices.getCache().findApplication(
                    selection.getItemId() );
            }

            // Only the combo box follows the dirty flag; the other controls are not toggled here.
            this.packageComboBox.setEnabled(AppServices.getDirty());
            refreshView( this.currentPackage );
        }

        /**
         * Refreshes the controls from the given application data.
         */
        protected void refreshView( ApplicationData newData )
            {
            // Because onApplicationSelected passes currentPackage itself, this check passes
            // whenever the lookup found data. A caller passing any other ApplicationData sees no
            // change.
            if ((newData == null) || (currentPackage == null) || !newData.equals( currentPackage ))
                return;

            // The executable row shows getDescription, the version row shows getPath, and the
            // language row shows getStatus.
            this.applicationField.setText( currentPackage.getName() );
            this.executableField.setText( currentPackage.getDescription() );
            this.executableField.setEditable( false );
            this.versionLabel.setText( currentPackage.getPath() );
            this.languageLabel.setText( currentPackage.getStatus() );

            // The model is rebuilt from scratch each refresh: index 0 is the "none" entry, and the
            // application's packages follow at 1 to n.
            this.packageModel.removeAllElements();
            this.packageModel.addElement( AppServices.localize( "NoneDefaultPackage" ) );

            Enumeration packageEnum = currentPackage.getPackages().elements();

            // Reset so that a preferred index from the previously shown application does not carry
            // over.
            this.defaultIndex = 0;
            int i = 0;
            while (packageEnum.hasMoreElements() )
            {
                i++;
                ImsPackage p = (ImsPackage)packageEnum.nextElement();
                this.packageModel.addElement( p );
                // When several packages match, the last match wins. Example: for packages A
                // (primary), B and C (tertiary) at indexes 1, 2 and 3, defaultIndex ends at 3.
                // With no match it stays 0, selecting "none".
                if ( currentPackage.isPrimaryPackage( p) || currentPackage.isSecondaryPackage( p) || currentPackage.isTertiaryPackage( p) )
                {
                    this.defaultIndex = i;
                    if(DebugLog.debugEnabled)
                    {DebugLog.log("ApplicationProperties::refreshView - defaultIndex = " + i); }
                }
            }

            this.packageComboBox.setSelectedIndex( this.defaultIndex );
        }

        public void tabInitialized(String tabName)
            {
            // Blank Method Body...
        }


        public void tabChanged(String tab)
        {
            // Blank Method Body...
        }

        public void tabSelected(String arg0)
            {
            // Blank Method Body...
        }

        public void tabDeselected(String arg0)
        {
            // Blank Method Body...
        }


        public void tabCreated(String tabName, SelectionItem ti)
            {
            // Blank Method Body...
        }

        public void tabShown(String arg0, SelectionItem arg1)
        {
            // Blank Method Body...

        }//tabShown

        public void tabUpdated(String tabName, SelectionItem selection)
            {
            // Blank Method Body...
        }

        public boolean tabCanClose(String tabName, SelectionItem selection)
            {
            // Closing is never vetoed by this panel.
            return true;
        }

        /**
         * Ensures that a dialog exists for the plugin and updates it
         * with the current server data.
         *
         * @param item    The currently selected plugin object
         * @param op      The desired operation
         * @param updateDialog whether to refresh the panel from the item
         * @return The current dialog.
         */
        protected PropertyTabSet ensureDialog(SelectionItem item, int op, boolean updateDialog)
            {
            // Only the first call builds the tab set and its tab; later calls return the same
            // instance.
            if ( this.dialog == null )
            {
                // Create the dialog box
                this.dialog = new PropertyTabSet();

                PropertyTab tabDescriptor =
                    new PropertyTab(AppServices.getPlugin(),
                                     AppServices.localize("ApplicationPropertiesCaption"),
                                     this, this, this.updateListener );
                tabDescriptor.setHelpId("IMSApplProps");
                dialog.addTab( tabDescriptor );
            }

            // When updateDialog is false, the existing dialog is returned as is and still shows
            // the last loaded application.
            if (updateDialog)
                onApplicationSelected( item );

            return this.dialog;
        }
    }
