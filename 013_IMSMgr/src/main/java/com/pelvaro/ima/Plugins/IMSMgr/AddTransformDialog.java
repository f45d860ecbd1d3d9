/*
 * Builds a panel listing transform file paths, with Add and Remove buttons and two command line
 * text fields, and shows it modally inside a PropertiesDialog. showDialog must run before the
 * other methods, because it calls buildLayout, which creates every control that tabSelected,
 * OnAddTransform and OnRemoveTransform use. Add opens a FileBrowserDialog limited by a
 * TransformFileFilter and puts the chosen path after the current selection, or at the end. Remove
 * deletes the selected entry and moves the selection to a neighbour. The Add button and both text
 * fields are enabled only when AppServices.getDirty() is true at build time, and Remove starts
 * disabled until something is added.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.PropertiesDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.UpdateListener;
import com.pelvaro.ima.Ext.Framework.Interfaces.TabListener;
import com.pelvaro.ima.Ext.Framework.Utilities.DialogManager;
import com.pelvaro.ima.Ext.Framework.Utilities.MnemonicHelper;
import com.pelvaro.ima.Ext.Widgets.Dialogs.FileBrowserDialog;

    /**
     * Add Transform dialog box.
     */
    class AddTransformDialog extends JPanel implements TabListener
    {
        // Controls on this dialog
        private ImsPackage transformListModel;
        /**
         * Passed to SelectedPackageGroup.settingsOf to get the browse root when the plugin has
         * browse roots. The transformListModel field above holds the selected ImsPackage, not a
         * list model; only its description is used, as the file browser's first argument.
         */
        private SelectedPackageGroup owner;
        /**
         * The actual model behind transformList. It is created in buildLayout and holds path
         * strings, one per added transform, in display order.
         */
        private javax.swing.DefaultListModel transformListModel2;
        private JList transformList;
        private JButton addButton;
        private JButton removeButton;
        private JTextField commandLineField;
        private JTextField uninstallCommandLineField;

        /**
         * A new PropertiesDialog is assigned on each call to showDialog.
         */
        private PropertiesDialog propertiesDialog;

        // Pixels between UI elements, edges, etc.
        private static final int MARGIN = 20;
        /**
         * Divided by 3 with integer division when used, giving an 8 pixel vertical gap between
         * rows.
         */
        private static final int SMALL_SPACING = 25;
        private static final int LABEL_WIDTH = 140;
        private static final int WIDE_WIDTH = 450;
        private static final int FIELD_WIDTH_LARGE = 285;
        private static final int BUTTON_WIDTH = 120;
        private static final int FIELD_WIDTH = 300;
        private static final int FIELD_HEIGHT = 100;

        // Dialog sizes
        private Dimension panelSize = new Dimension( FIELD_WIDTH, FIELD_HEIGHT );
        /**
         * Fixes the button column at 120 by 100 pixels, the same height as the 300 by 100 list
         * panel (panelSize), so the two columns line up.
         */
        private Dimension buttonPanelSize = new Dimension( BUTTON_WIDTH, FIELD_HEIGHT );

        private UpdateListener updateListener;

        public String toString()
        {
            return "AddTransformDlg";
        }

        /**
         * Constructor.
         * @param selectedPackage the selected package
         * @param owner the owning package group
         */
        public AddTransformDialog( ImsPackage selectedPackage, SelectedPackageGroup owner )
        {
            // Only stores references; no controls exist until buildLayout runs.
            this.transformListModel = selectedPackage;
            this.owner = owner;
        }

        /**
         * Builds the transform list, its buttons and the command line fields.
         */
        public void buildLayout()
        {
            // Transform list
            String localizedString = AppServices.localize("TransformsLabel");
            JLabel transformLabel = new JLabel();
            // The raw localized string goes to applyMnemonic while the label shows the
            // stripMnemonic result; every labelled control below repeats this pattern.
            MnemonicHelper.applyMnemonic(transformLabel, localizedString);
            transformLabel.setText(MnemonicHelper.stripMnemonic(localizedString));

            // Pins the label to 140 pixels wide at its natural height. That height is reused for
            // the rigid area in the button column, so the Add button starts level with the top of
            // the list, not with the label.
            Dimension fixedWidth = new Dimension( LABEL_WIDTH, transformLabel.getPreferredSize().height );
            transformLabel.setAlignmentX( LEFT_ALIGNMENT );
            transformLabel.setAlignmentY( TOP_ALIGNMENT );
            transformLabel.setMaximumSize( fixedWidth );
            transformLabel.setPreferredSize( fixedWidth );
            transformLabel.setMinimumSize( fixedWidth );

            transformListModel2 = new DefaultListModel();
            transformList = new JList(transformListModel2);
            // Linking the label to the list makes the label's mnemonic move focus to the list.
            transformLabel.setLabelFor( transformList );
            JScrollPane transformScrollPane = new JScrollPane( transformList );
            transformScrollPane.setAlignmentX( LEFT_ALIGNMENT );

            JPanel transformListPanel = new JPanel();
            transformListPanel.setLayout( new BoxLayout( transformListPanel, BoxLayout.Y_AXIS ) );
            transformListPanel.add( transformLabel );
            transformListPanel.add( transformScrollPane );
            transformListPanel.add( Box.createHorizontalGlue() );

            // Setting maximum, preferred and minimum to the same size stops BoxLayout from growing
            // or shrinking this panel.
            transformListPanel.setMaximumSize( panelSize );
            transformListPanel.setPreferredSize( panelSize );
            transformListPanel.setMinimumSize( panelSize );

            // Add and remove buttons
            String localizedString1 = AppServices.localize("AddButton");
            addButton = new JButton();
            MnemonicHelper.applyMnemonic(addButton, localizedString1);
            addButton.setText(MnemonicHelper.stripMnemonic(localizedString1));

            // No default button in this dialog
            addButton.setDefaultCapable( false );

            addButton.setAlignmentX( LEFT_ALIGNMENT );
            // Computed once from the Add button's preferred height and reused for Remove, so both
            // buttons are 120 pixels wide and the same height.
            Dimension buttonSize = new Dimension( BUTTON_WIDTH, addButton.getPreferredSize().height );
            addButton.setPreferredSize( buttonSize );
            addButton.setMinimumSize( buttonSize );
            addButton.setMaximumSize( buttonSize );
            addButton.addActionListener(new AddTransformListener( this ));
            addButton.addKeyListener(new AddTransformKeyListener( this ));
            addButton.setRequestFocusEnabled( true );

            String localizedString2 = AppServices.localize("RemoveButton");
            removeButton = new JButton();
            MnemonicHelper.applyMnemonic(removeButton, localizedString2);
            removeButton.setText(MnemonicHelper.stripMnemonic(localizedString2));
            removeButton.setDefaultCapable( false );

            removeButton.setAlignmentX( LEFT_ALIGNMENT );
            removeButton.setPreferredSize( buttonSize );
            removeButton.setMinimumSize( buttonSize );
            removeButton.setMaximumSize( buttonSize );
            removeButton.addActionListener(new RemoveTransformListener( this ));

            JPanel transformButtonPanel = new JPanel();
            transformButtonPanel.setRequestFocusEnabled( true );

            transformButtonPanel.setLayout( new BoxLayout( transformButtonPanel, BoxLayout.Y_AXIS ) );
            // Pushes the buttons down by the label's height so they align with the scroll pane
            // rather than the label.
            transformButtonPanel.add( Box.createRigidArea( new Dimension( 0, fixedWidth.height ) ) );
            transformButtonPanel.add( addButton );
            transformButtonPanel.add( Box.createRigidArea( new Dimension( 0, 5 ) ) );
            transformButtonPanel.add( removeButton );
            transformButtonPanel.add( Box.createHorizontalGlue() );

            transformButtonPanel.setMaximumSize( buttonPanelSize );
            transformButtonPanel.setPreferredSize( buttonPanelSize );
            transformButtonPanel.setMinimumSize( buttonPanelSize );

            // Lay out the transform list and buttons.
            JPanel transformRowPanel = new JPanel();
            transformRowPanel.setLayout( new BoxLayout( transformRowPanel, BoxLayout.X_AXIS ) );
            transformRowPanel.setAlignmentY( TOP_ALIGNMENT );
            transformRowPanel.add( transformListPanel );
            transformRowPanel.add(  Box.createRigidArea( new Dimension( 10, 0 ) ) );
            transformRowPanel.add( transformButtonPanel );
            transformRowPanel.add( Box.createHorizontalGlue() );

            // Command line options field
            String localizedString3 = AppServices.localize("CommandLineOptions");
            JLabel commandLineLabel = new JLabel();
            MnemonicHelper.applyMnemonic(commandLineLabel, localizedString3);
            commandLineLabel.setText(MnemonicHelper.stripMnemonic(localizedString3));
            commandLineLabel.setAlignmentX( LEFT_ALIGNMENT );

            commandLineField = new JTextField();
            commandLineLabel.setLabelFor( commandLineField );
            commandLineField.setAlignmentX( LEFT_ALIGNMENT );

            // Both command line fields share this 300 pixel width, matching the list panel width,
            // at the text field's natural height.
            Dimension fixedSize = new Dimension( FIELD_WIDTH, commandLineField.getPreferredSize().height );
            commandLineField.setMaximumSize( fixedSize );
            commandLineField.setPreferredSize( fixedSize );
            commandLineField.setMinimumSize( fixedSize );

            JPanel commandLinePanel = new JPanel();
            commandLinePanel.setLayout( new BoxLayout( commandLinePanel, BoxLayout.Y_AXIS ) );
            commandLinePanel.add( commandLineLabel );
            commandLinePanel.add( commandLineField );

            JPanel commandLineRowPanel = new JPanel();
            commandLineRowPanel.setLayout( new BoxLayout( commandLineRowPanel, BoxLayout.X_AXIS ) );
            commandLineRowPanel.setAlignmentY( TOP_ALIGNMENT );
            commandLineRowPanel.add( commandLinePanel );
            commandLineRowPanel.add( Box.createHorizontalGlue() );

            // Uninstall command line options field
            String localizedString4 = AppServices.localize("UninstallCommandLine");
            JLabel uninstallCommandLineLabel = new JLabel();
            MnemonicHelper.applyMnemonic(uninstallCommandLineLabel, localizedString4);
            uninstallCommandLineLabel.setText(MnemonicHelper.stripMnemonic(localizedString4));
            uninstallCommandLineLabel.setAlignmentX( LEFT_ALIGNMENT );

            uninstallCommandLineField = new JTextField();
            uninstallCommandLineLabel.setLabelFor( uninstallCommandLineField );
            uninstallCommandLineField.setAlignmentX( LEFT_ALIGNMENT );
            uninstallCommandLineField.setMaximumSize( fixedSize );
            uninstallCommandLineField.setPreferredSize( fixedSize );
            uninstallCommandLineField.setMinimumSize( fixedSize );

            JPanel uninstallCommandLinePanel = new JPanel();
            uninstallCommandLinePanel.setLayout( new BoxLayout( uninstallCommandLinePanel, BoxLayout.Y_AXIS ) );
            uninstallCommandLinePanel.add( uninstallCommandLineLabel );
            uninstallCommandLinePanel.add( uninstallCommandLineField );

            JPanel uninstallCommandLineRowPanel = new JPanel();
            uninstallCommandLineRowPanel.setLayout( new BoxLayout( uninstallCommandLineRowPanel, BoxLayout.X_AXIS ) );
            uninstallCommandLineRowPanel.setAlignmentY( TOP_ALIGNMENT );
            uninstallCommandLineRowPanel.add( uninstallCommandLinePanel );
            uninstallCommandLineRowPanel.add( Box.createHorizontalGlue() );

            // Pull all the elements into one
            setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
            setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
            setAlignmentX( LEFT_ALIGNMENT );
            add( transformRowPanel );
            // SMALL_SPACING/3 evaluates to 8 (25/3 with integer division).
            add(  Box.createRigidArea( new Dimension( 0, SMALL_SPACING/3 ) ) );
            add( commandLineRowPanel  );
            add(  Box.createRigidArea( new Dimension( 0, SMALL_SPACING/3 ) ) );
            add( uninstallCommandLineRowPanel );

            // The dirty flag is read only here, so the Add button and text fields keep the state
            // they had when the layout was built.
            addButton.setEnabled(AppServices.getDirty());

            // The list starts empty, so there is nothing to remove; OnAddTransform enables this
            // button after a successful add.
            removeButton.setEnabled(false);

            commandLineField.setEnabled(AppServices.getDirty());
            uninstallCommandLineField.setEnabled(AppServices.getDirty());
        }

        @Override
        public void tabInitialized(String tabName)
        {
        }

        @Override
        public void tabChanged(String tabName)
        {
        }


        /**
         * Sets focus on the Add button.
         * @param tabName
         */
        @Override
        public void tabSelected(String tabName)
        {
            // Requires buildLayout to have run first; before that, addButton is null and this call
            // throws.
            addButton.requestFocus();
        }

        @Override
        public void tabDeselected(String tabName)
        {

        }//tabDeselected

        /**
        * showDialog: pops up the msi properties dialog box.
        *
        */
        protected void showDialog()
        {
            // Must run before the PropertiesDialog is created, because this panel, now filled with
            // controls, is handed to it.
            this.buildLayout();

            this.propertiesDialog = new PropertiesDialog(AppServices.getPlugin(), MnemonicHelper.stripMnemonic( AppServices.localize("MSIPropertiesCaption") ), this);
            this.propertiesDialog.setButtonMode( 2 );
            this.propertiesDialog.setHelpMode( 1 );
            this.propertiesDialog.setTabListener( this );
            this.propertiesDialog.setModal( true );
            // The descriptor wraps this panel and becomes the dialog's update listener.
            TabDescriptorBase tabDescriptor = new TabDescriptorBase( this,
                                                                     20);
            this.propertiesDialog.setUpdateListener( tabDescriptor );
            this.propertiesDialog.setHelpTopic( "IMSTransforms" );
            DialogManager.getInstance().showDialog( propertiesDialog, null );
        }

        /**
         * Action handler for Add button
         */
        public void OnAddTransform()
        {
            AppServices.ensureCatalogLoaded();
            FileBrowserDialog fileDlg = null;

            // The two constructor calls differ only in the extra BrowseRoot argument, which comes
            // from the owner's settings when the plugin has browse roots.
            if(AppServices.getPlugin().hasBrowseRoots())
            {
                BrowseRoot br = SelectedPackageGroup.settingsOf( owner );
                fileDlg =
                    new FileBrowserDialog( transformListModel.getDescription(),
                                                                    AppServices.getPlugin(),
                                                                    2, true,
                                                                    false, (short) 11,
                                                                    br );
            }
            else
            {
                fileDlg =
                    new FileBrowserDialog( transformListModel.getDescription(),
                                                                    AppServices.getPlugin(),
                                                                    2, true,
                                                                    false, (short) 11 );
            }

            TransformFileFilter transformFilter = new TransformFileFilter( this );
            fileDlg.setFileFilter( transformFilter );

            String captionTemplate = AppServices.localize( "TransformsTitleLabel" );
            fileDlg.setTitle( captionTemplate );
            fileDlg.setSelectionMode( 0 );
            // Single selection means getSelectedFile below yields the one chosen file.
            fileDlg.setMultiSelectionEnabled( false );

            int dialogExit = fileDlg.showDialog( this );

            // Only an exit code of 0 continues; any other exit leaves the list untouched.
            if ( 0 == dialogExit )
            {
                File transform = fileDlg.getSelectedFile(  );

                // Add the transform to the list, if it actually exists
                if ( transform.exists(  ) )
                {
                    // Insert the transform after the selected entry, or append it
                    int selectedIndex = transformList.getSelectedIndex();
                    // Example with 3 entries: with no selection (-1) or the last entry (2)
                    // selected, the path is appended at index 3. With index 0 selected, it is
                    // inserted at index 1, and the old entries at 1 and 2 shift to 2 and 3. Paths
                    // already in the list are not checked, so the same file can appear twice.
                    int size = transformListModel2.getSize();
                    if(( selectedIndex == -1 ) || (( selectedIndex + 1 ) == size))
                    {
                        transformListModel2.addElement( transform.getPath(  ));
                        // size was read before addElement, so it equals the new element's index.
                        transformList.setSelectedIndex( size );
                    }
                    else
                    {
                        transformListModel2.insertElementAt( transform.getPath(), selectedIndex + 1 );
                        transformList.setSelectedIndex( selectedIndex + 1 );
                    }
                    // The list now has at least one entry, so removing becomes possible.
                    removeButton.setEnabled( true );
                }
                else
                {
                    // A missing file adds nothing and only shows this message.
                    JOptionPane errorDialog = new JOptionPane();
                    errorDialog.showMessageDialog( null,
                                                   AppServices.localize("CannotAddTransformFile"),
                                                   AppServices.localize("FileNotExist"),
                                                   JOptionPane.PLAIN_MESSAGE );
                }
            }
        }

        /**
         * Action handler for Remove button
         */
        public void OnRemoveTransform()
        {
            // Remove the selected transform and select the next remaining one
            int selectedIndex = transformList.getSelectedIndex();
            // With nothing selected, the method does nothing.
            if( selectedIndex == -1 )
            {
                return;
            }

            transformListModel2.remove( selectedIndex );
            // Example: with 3 entries, removing index 2 leaves size 2, so the selection moves back
            // to index 1. Removing index 0 keeps index 0 selected, which now holds the entry that
            // was at index 1.
            int size = transformListModel2.getSize();

            if( size == 0 )
            {
                // With the list empty, Remove is disabled until the next successful add.
                removeButton.setEnabled( false );
            }
            else
            {
                if( selectedIndex == size )
                {
                    selectedIndex--;
                }
                transformList.setSelectedIndex( selectedIndex );
            }
        }//OnRemoveTransform
    }//class
