package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppTable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

/**
 * FileTypesPanel displays a table showing the file type associations of an application.
 *
 * In wizard mode the suggested file types of the application are listed,
 * otherwise the merged file types are listed.
 */
public class FileTypesPanel  extends BaseView
                             implements ActionListener
{
    protected JScrollPane tableScroll;

    protected JButton selectAllButton;

    /**
     * True while the button reads "Deselect All", so the next press clears every association
     * instead of setting it.
     */
    protected boolean allSelected;

    protected AppTable fileTypeTable;

    protected LabelTextArea instructions;

    /**
     * Holds the table's own viewport so it can be put back after the "no file types" message has
     * replaced it.
     */
    protected JViewport viewport;

    private boolean wizardMode;

    /**
     * Constructs a FileTypesPanel with its contents arranged appropriately.
     */
    public FileTypesPanel(int pageId, boolean wizard)
    {
        super(pageId, true, true);

        selectAllButton = new JButton();
        allSelected = false;
        
        instructions = new LabelTextArea();
        viewport = new JViewport();
        
        wizardMode = wizard;

        // A layout failure is only printed; the page is still marked initialized below.
        try
        {
            buildLayout();
        }
        catch (Exception xx)
        {
            xx.printStackTrace();
        }

        init();
    }
    
    public void activate()
    {
        loadValues();
        super.activate();
    }

    /**
     * Loads the file types of the application into the table.
     */
    public void loadValues()
    {
        ApplicationDocument application = (ApplicationDocument) getOwner();

        Vector fileTypes;

        if (wizardMode)
        {
            // get the vector containing the FTAs
            fileTypes = application.getSuggestedFileTypes();
        }
        else
        {
            // Only outside wizard mode; wizard mode keeps the instructions set in buildLayout.
            updateInstructions();

            // get the vector containing the merged FTAs
            fileTypes = application.getMergedFileTypes();
        }
        
        // nothing to show when no file types were set
        if (fileTypes == null)
        {
            // Returning here leaves the rows, the select-all button and the viewport as an earlier
            // load left them, and onLayoutDone is not called.
            return;
        }

        // Load file types in to the table model. 
        if (!fileTypes.isEmpty())
        {
        		// The table serves as its own row model, so AppTable must be a SortableTable
        		// or this cast throws ClassCastException.
        		SortableTable ftTableModel = (SortableTable)fileTypeTable;
            // Rows from an earlier load are dropped before the new ones are set.
            ftTableModel.clearRows();

            ftTableModel.addRows(fileTypes);
            // Sorts on the column at index 2, the one buildLayout sizes from the remaining table
            // width.
            ftTableModel.sortByColumn(2, true);

            // An earlier empty load swapped in the message viewport; the table's own viewport is
            // restored once there are rows again.
            if (!tableScroll.getViewport().equals(viewport))
            {
                tableScroll.setViewport(viewport);
                tableScroll.revalidate();
                revalidate();
            }

            // the table stays disabled unless the session grants right 12
            ApplicationHandler session = ImaContext.getSettings();
            // Nothing here enables the table again, so once disabled it stays disabled across
            // later loads.
            if (!session.isVisible(12))
            {
                 fileTypeTable.setEnabled(false);
            }
            else
            {
                onFocus();
            }
        }

        // Display an error message when there are no file types
        else
        {
            // The message panel is shown in a new viewport, and the table's viewport is kept in
            // the viewport field for a later load.
            String noFtaText = ResourceManager.getString("File_Types_No_FTAs_Available");            
            JLabel errorLabel = new JLabel(noFtaText);
            JPanel errorPanel = new JPanel();
            errorPanel.setLayout(new BorderLayout());
            // Matching the table background keeps the message area looking like an empty table.
            errorPanel.setBackground(fileTypeTable.getBackground());
            errorPanel.add(errorLabel, BorderLayout.CENTER);

            JViewport vp = new JViewport();
            vp.setView(errorPanel);

            tableScroll.setViewport(vp);
            tableScroll.revalidate();
            revalidate();
        }

        // With no rows there is nothing to select, so the button is disabled.
        selectAllButton.setEnabled(!fileTypes.isEmpty());
        if (!wizardMode && !fileTypes.isEmpty() && areAllSelected(fileTypes))
        {
            allSelected = true;
            String deselectAllText = ResourceManager.getFallbackString("File_Types_Deselect_All");
            selectAllButton.setText(MnemonicUtil.stripMnemonics(deselectAllText));
        }
        else if (!wizardMode)
        {
            allSelected = false;
            String selectAllText = ResourceManager.getFallbackString("File_Types_Select_All");
            selectAllButton.setText(MnemonicUtil.stripMnemonics(selectAllText));
            if (getViewType() == 2)
            {
                MnemonicUtil.setHotKey(selectAllButton, selectAllText);
            }
        }

        // final chance to do something after we are done loading the data
        onLayoutDone();
    }
    
    /**
     * True for an empty vector. Rows must be FileTypeRow. The check compares by reference with
     * Boolean.FALSE, so only that instance counts as not associated; null counts as associated.
     */
    protected boolean areAllSelected(Vector fileTypes)
    {
        boolean ret = true;

        for(int i=0; i<fileTypes.size(); i++)
        {
            // if this filetype is not currently associated, then we know all can't be selected
            if(((FileTypeRow)fileTypes.get(i)).getAssociated() == Boolean.FALSE)
            {
                ret = false;
                break;
            }
        }

        return ret;
    }

    public void clearTable()
    {
        SortableTable ftTableModel = (SortableTable)fileTypeTable;
        ftTableModel.clearRows();
    }
    
    /**
     * Focus the table when activated.
     */
    public void onActivate()
    {
        onFocus();
    }

    /**
     * Disable the table and the select all button.
     */
    public void disableControls()
    {
        fileTypeTable.setEnabled(false);
        selectAllButton.setEnabled(false);
        onFocus();
    }

    public void setActive2(boolean isvisible)
    {
    }

    /**
     * Perform validation for the current page.
     *
     * @param silent if true runs in silent mode
     * @return true if panel passes validation, false otherwise.
     */
    public boolean setExpanded(boolean silent)
    {
        // Always return true...
        return true;
    }
    
    /**
     * Focus the table and select its first row.
     */
    public void onFocus()
    {
        fileTypeTable.requestFocus();

        // Selecting row 0 is only done when that row exists.
        if (fileTypeTable.getRowCount() > 0)
        {
            fileTypeTable.addRowSelectionInterval(0, 0);
        }
    }


    public void clearChildren()
    {
        super.clearChildren();
    }

    /**
     * Update the page instructions for the current application
     */
    public void updateInstructions()
    {
        ApplicationDocument appDoc = (ApplicationDocument) getOwner();

        // Without a document the instructions are left unchanged.
        if (appDoc == null)
        {
            return;
        }

        // For other applications the text stays as it was before.
        if (appDoc.isIMSApp())
        {
            instructions.setText(ResourceManager.getString("File_Types_PS_Instructions_Pub_Desktop"));
        }
        
        return;
    }
    
    private final void buildLayout() throws Exception
    {
        // Equal preferred, maximum and minimum sizes fix the page at the plugin's default dialog
        // size.
        setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        
        setLayout(new GridBagLayout());

        if (wizardMode == true)
            instructions.setText(ResourceManager.getString("File_Types_Wizard_Instructions"));
        else
            instructions.setText(ResourceManager.getString("File_Types_PS_Instructions"));

        // Prepare the file type table.
        fileTypeTable = new AppTable(FileTypeRow.class, FileTypeRow.getColumnNames(), this);
        fileTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The session right is read once, at build time, so the listener is attached only for
        // sessions without right 12.
        if (!ImaContext.getSettings().isVisible(12))
        {
            fileTypeTable.getSelectionModel().addListSelectionListener(new com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.TableSelectionListener(this));
        }
        tableScroll = new FocusFreeScrollPane(fileTypeTable);
        tableScroll.setBorder(BorderFactory.createEtchedBorder());

        // Keeps the computed width and fixes the table area at 200 pixels high.
        tableScroll.setPreferredSize(new Dimension(tableScroll.getPreferredSize().width, 200));
        tableScroll.setMinimumSize(new Dimension(tableScroll.getMinimumSize().width, 200));

        // An opaque viewport in the table's colour makes the space below the last row match the
        // rows.
        tableScroll.getViewport().setOpaque(true);
        tableScroll.getViewport().setBackground(fileTypeTable.getBackground());

        // Stored for loadValues, which puts this viewport back after the empty-list message.
        viewport = tableScroll.getViewport();
        
        String selectAllText = ResourceManager.getFallbackString("File_Types_Select_All");
        selectAllButton.setText(MnemonicUtil.stripMnemonics(selectAllText));
        // The mnemonic is set only in product mode 2, the only mode in which the button is
        // visible.
        if (getViewType() == 2)
        {
            MnemonicUtil.setHotKey(selectAllButton, selectAllText);
        }

        String deselectAllText = ResourceManager.getFallbackString("File_Types_Deselect_All");
        FontMetrics fm = getFontMetrics(getFont());
        int sizeA = fm.stringWidth(MnemonicUtil.stripMnemonics(selectAllText));
        int sizeB = fm.stringWidth(MnemonicUtil.stripMnemonics(deselectAllText));

        // Sized for the wider of the two labels plus 45 pixels, so the button keeps its size when
        // the text toggles; e.g. 70 and 85 pixels give 130.
        selectAllButton.setPreferredSize(new Dimension(Math.max(sizeA, sizeB)+45, selectAllButton.getPreferredSize().height));
        selectAllButton.setMaximumSize(new Dimension(Math.max(sizeA, sizeB)+45, selectAllButton.getPreferredSize().height));

        selectAllButton.addActionListener(this);
        selectAllButton.setDefaultCapable(false);

        // Add UI components to this panel.
        add( Box.createRigidArea(new Dimension(1, 1)),
        	  new GridBagConstraints(0, 0, 2, 1, 0.0, 0.1,
                                   GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   LayoutConstants.insetsNone, 0, 0));

        add( instructions,
             new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    LayoutConstants.insetsBottom5, 0, 0));

        add( Box.createRigidArea(new Dimension(1, 1)),
            new GridBagConstraints(0, 2, 2, 1, 0.0, 0.2,
                                   GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   LayoutConstants.insetsNone, 0, 0));

        // The table keeps 32-pixel margins on the left and right.
        add( tableScroll,
             new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                    new Insets(0, 32, 0, 32), 0, 0));

        add( Box.createRigidArea(new Dimension(1, 1)),
             new GridBagConstraints(0, 4, 2, 1, 0.0, 0.2,
                                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                    LayoutConstants.insetsNone, 0, 0));

        add( selectAllButton,
             new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    LayoutConstants.insetsIndent32, 0, 0));

        // The spacers' vertical weights of 0.1, 0.2, 0.2 and 1.0 share the spare height, and this
        // last one takes two thirds of it.
        add( Box.createRigidArea(new Dimension(1, 1)),
             new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                    LayoutConstants.insetsNone, 0, 0));

        // Example: a preferred width of 400 gives columns of 60, 80 and 210 (400 - 60 - 80 - 50).
        int[] widths = new int[3];
        int w = tableScroll.getPreferredSize().width;

        // preset the column widths; the last column takes the rest of the table width
        int widthBullet = 60;
        int widthManaged = 80;
        int widthType = ((w - widthBullet) - widthManaged);
        
        widths[0] = widthBullet;
        widths[1] = widthManaged;
        widths[2] = (widthType - 50);
        ((SortableTable)fileTypeTable).setColumnWidths(widths);

        if (getViewType() == 2)
        {
            selectAllButton.setVisible(true);
        }
        else
        {
            selectAllButton.setVisible(false);
        }

        init();
        
        return;
    }


    /**
     * Handle action events.  In this case, the select all button was pressed.
     */
    public void actionPerformed(ActionEvent e)
    {
        // if the user pressed the select all button, then select or deselect all file types.
        if (e.getSource() == selectAllButton)
        {
            // First stop editing the current cell by calling removeEditor, for the case where
            // a cell is selected and the user presses the Enter key in place of a mouse click.
            // In this case, the cellEditor loses focus, the editor is removed from the selected
            // cell, and the editor gets the focus again.
            fileTypeTable.removeEditor();

            String newButtonText;
            // The button text always names the next action, so after a press it shows the opposite
            // of what was just applied.
            if (!allSelected)
            {
                fileTypeTable.getAppTableModel().setAllSelected(Boolean.TRUE);
                newButtonText = ResourceManager.getFallbackString("File_Types_Deselect_All");
            }
            else
            {
                fileTypeTable.getAppTableModel().setAllSelected(Boolean.FALSE);
                newButtonText = ResourceManager.getFallbackString("File_Types_Select_All");
            }
            // Flipped after the rows change, to keep the flag and the button text in step.
            allSelected = !allSelected;
            selectAllButton.setText(MnemonicUtil.stripMnemonics(newButtonText));

            if (getViewType() == 2)
            {
                MnemonicUtil.setHotKey(selectAllButton, newButtonText);
            }
            
            selectAllButton.repaint();
            fileTypeTable.repaint();
            
            // Focus returns to the table so keyboard use continues there.
            fileTypeTable.requestFocus();
        }
    }

    /**
     * Return a unique name identifying this page.
     *
     * @return Name of this page.
     */
    public String toString()
    {
        return "MFPubApp:ApplicationName";
    }


    /**
     * Return the help identifier for this page.
     *
     * @return help identifier for this page.
     */
    public String getTitle2()
    {
        return "jatMFPubFileTypeAssoc";
    }

    /**
     * hook to let sublcasses know that the loading of data is finished
     */
    public void onLayoutDone()
    {
    }
    
}
