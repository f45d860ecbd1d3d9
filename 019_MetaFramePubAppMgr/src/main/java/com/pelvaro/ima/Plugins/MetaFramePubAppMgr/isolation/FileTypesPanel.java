/*
 * Shows a table of file type associations for a published application and lets the user switch the
 * association flag of every row at once. loadSettings pulls the rows from the ApplicationDocument:
 * getFileTypes in wizard mode, markSelectedFileTypes otherwise. When there are no rows, the
 * table's viewport is swapped for one holding a message, and the saved tableViewport brings the
 * table back on a later load. The toggle button and the allSelected flag stay paired: the flag
 * says which bulk action the next click performs, and the label names that action.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.AccessRights;
import com.pelvaro.ima.Ext.Framework.Tools.TextUtils;
import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.FileTypeTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.PublishedAppTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

public class FileTypesPanel extends com.pelvaro.ima.Ext.Framework.panels.BasePanel implements java.awt.event.ActionListener{
    
    protected javax.swing.JScrollPane scrollPane;
    protected JButton toggleButton = new JButton();
    /**
     * False means the button reads Select All and a click will associate every row; true means the
     * next click clears every row.
     */
    protected boolean allSelected = false;
    protected PublishedAppTable fileTypeTable;
    protected MultiLineLabel instructionsLabel = new MultiLineLabel();
    /**
     * initComponents replaces this with the scroll pane's own viewport, so it holds the viewport
     * that shows the table. loadSettings restores it after an empty load has installed a message
     * viewport.
     */
    protected JViewport tableViewport = new JViewport();
    /**
     * Picks the document call that supplies rows, the instruction text, and whether loadSettings
     * syncs the button label with the rows' state.
     */
    private boolean wizardMode = false;
    
    public FileTypesPanel(int flags,boolean wizardMode){
        super(flags,true,true);
        this.wizardMode = wizardMode;
        
        // A failure in initComponents is printed and construction goes on, so setInitialized(true)
        // runs in either case.
        try 
        { 
            initComponents(); 
        } 
        catch (Exception e) 
        { 
            e.printStackTrace(); 
        }
        
        setInitialized(true);
    }
    
    public void loadSettings(){
        ApplicationDocument doc = (ApplicationDocument)getDocument();
        Vector files;
        
        if(wizardMode){
            files = doc.getFileTypes();
        }else{
            updateInstructions();
            files = doc.markSelectedFileTypes();
        }
        
        // A null vector leaves the table, the viewport and the button as they were, and afterLoad
        // is not called.
        if(files == null) return;

        if(!files.isEmpty()){
            fileTypeTable.clearRows();
            fileTypeTable.setRows(files);
            fileTypeTable.configureColumn(2,true);
            //make sure original viewport is shown 
            if( ! scrollPane.getViewport().equals( tableViewport ) ) {
                scrollPane.setViewport( tableViewport );
                scrollPane.revalidate();
                revalidate();
            }

            // Without the access right the rows are still shown but the table is disabled and gets
            // no focus. The toggle button is still enabled further down whenever rows exist.
            if( ! AccessRights.getInstance().isGranted(12) ) {
                fileTypeTable.setEnabled(false);
            } else {
                focusField();
            }
        }
        else
        {
            // A fresh viewport holds a centred label on the table's background colour.
            // tableViewport is left untouched so the next non-empty load can restore the table.
            String msg = ResourceManager.getString("File_Types_No_FTAs_Available");
            JPanel t = new JPanel();
            JLabel label = new JLabel(msg);
            t.setLayout(new BorderLayout());
            t.setBackground(fileTypeTable.getBackground());
            t.add(label,BorderLayout.CENTER);
            JViewport tempViewport = new JViewport();
            tempViewport.setView(t);
            scrollPane.setViewport( tempViewport );
            scrollPane.revalidate();
            revalidate();
        }
        
        toggleButton.setEnabled(!files.isEmpty());
        
        // The label is synced only outside wizard mode: for example, three rows all associated set
        // allSelected to true and switch the label to Deselect All.
        if( !wizardMode && !files.isEmpty() && allItemsSelected(files))
        {
            allSelected = true;
            String select = ResourceManager.getText("File_Types_Deselect_All");
            toggleButton.setText( TextUtils.toDisplayText(select) );
        }
        afterLoad();
    }
    
    /**
     * Stops at the first row whose getAssociated() is the Boolean.FALSE instance. Rows holding
     * TRUE or null count as associated, and an empty vector yields true, which is why loadSettings
     * checks isEmpty before calling this.
     */
    protected boolean allItemsSelected(Vector files)
    {
        boolean allItemsSelected = true;
        for( int i = 0; i < files.size(); i++ ) {
            if( ((FileTypeTableModel)files.get(i)).getAssociated() == Boolean.FALSE ) {
                allItemsSelected = false;
                break;
            }
        }
        
        return allItemsSelected;
    }
    
    
    public void clearTable(){
        fileTypeTable.clearRows();
    }
    
    
    
    public void activate(){
        focusField();
    }
    
    /**
     * Both the table and the toggle are locked, yet focus still moves to the table and row 0 is
     * still selected.
     */
    public void disableSelection()
    {
        fileTypeTable.setEnabled(false);
        toggleButton.setEnabled(false);
        focusField();
    }

    public void setEditMode(boolean show){
       
    }
    
    public boolean validateFields(boolean logResourceError )
    {
        return true;
    }

    /**
     * With SINGLE_SELECTION set in initComponents, adding the interval 0..0 makes row 0 the only
     * selected row. An empty table only gets focus.
     */
    public void focusField()
    {
        fileTypeTable.requestFocus();
        if(fileTypeTable.getRowCount() > 0){
            fileTypeTable.addRowSelectionInterval(0,0);
        }
        
    }
    
    public void dispose(){
        super.dispose();
    }
    
    /**
     * Only the published-desktop case changes the text; otherwise the label keeps what
     * initComponents set. A null document leaves it unchanged.
     */
    public void updateInstructions(){
        ApplicationDocument doc = (ApplicationDocument)getDocument();
        if(doc == null) return;
        
        if( doc.isPublishedDesktop() )
        {
            instructionsLabel.setText( ResourceManager.getString("File_Types_PS_Instructions_Pub_Desktop") );
        }
    }
    
    /**
     * Preferred, minimum and maximum sizes are all the plugin's dialog size, so the panel does not
     * resize with its container.
     */
    private void initComponents() throws Exception
    {
        // Set right width

        setPreferredSize( new Dimension( PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight ) );
        setMaximumSize( new Dimension( PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight ) );
        setMinimumSize( new Dimension( PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight ) );

        setLayout(new GridBagLayout());

        if(wizardMode) instructionsLabel.setText(ResourceManager.getString("File_Types_Wizard_Instructions"));
        else instructionsLabel.setText(ResourceManager.getString("File_Types_PS_Instructions"));
       
        fileTypeTable = new PublishedAppTable(
                                    FileTypeTableModel.class
                                    ,FileTypeTableModel.getColumnNames(), this );

        fileTypeTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // The selection listener is attached only if hasBeenShown() is already true while the
        // constructor runs.
        if( hasBeenShown() )
                fileTypeTable.getSelectionModel().addListSelectionListener( new SelectionClearListener( this ) );

        // Init the fileTypeTable

        scrollPane = new com.pelvaro.ima.Ext.Widgets.table.TableScrollPane( fileTypeTable );
        scrollPane.setBorder( BorderFactory.createEtchedBorder() );
        // Height is pinned to 200 px for both preferred and minimum size; the scroll pane's own
        // widths are kept.
        scrollPane.setPreferredSize( new Dimension( scrollPane.getPreferredSize().width, 200 ) );
        scrollPane.setMinimumSize( new Dimension( scrollPane.getMinimumSize().width, 200 ) );
        scrollPane.getViewport().setOpaque( true );
        scrollPane.getViewport().setBackground( fileTypeTable.getBackground() );
        tableViewport = scrollPane.getViewport();
        // Init the "Select All" button

        String buf = ResourceManager.getText("File_Types_Select_All");
        toggleButton.setText( TextUtils.toDisplayText(buf) );
        if( getLocaleId() == 2)
            TextUtils.applyLocaleFont(toggleButton,buf);

        // The button is sized for the wider of its two labels in the panel font, plus 45 px, so
        // swapping the text never resizes it. For example, 70 px and 92 px give a width of 137.
        String bufa = ResourceManager.getText("File_Types_Deselect_All");
        FontMetrics fm = getFontMetrics(getFont());
        int w = Math.max(
                    fm.stringWidth( TextUtils.toDisplayText(buf)),
                    fm.stringWidth( TextUtils.toDisplayText(bufa))
                );
        toggleButton.setPreferredSize( new Dimension( w + 45, toggleButton.getPreferredSize().height ) );
        toggleButton.setMaximumSize( new Dimension( w + 45, toggleButton.getPreferredSize().height ) );
        toggleButton.addActionListener(this);

        toggleButton.setDefaultCapable(false);
        // These add the components to the dialog.

        add( Box.createRigidArea(new Dimension( 1, 1)), new GridBagConstraints(0, 0, 2, 1, 0.0, 0.1, 10, 3, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing.noInsets, 0, 0));
        add( instructionsLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, 10, 1, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing.sectionInsets, 0, 0));
        add( Box.createRigidArea(new Dimension( 1, 1)), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.2, 10, 3, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing.noInsets, 0, 0));
        add( scrollPane, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, 17, 1, new Insets(0,32, 0, 32), 0, 0));
        add( Box.createRigidArea(new Dimension( 1, 1)), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.2, 10, 3, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing.noInsets, 0, 0));
        add( toggleButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, 17, 0, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing.indentedInsets, 0, 0));
        add( Box.createRigidArea(new Dimension( 1, 1)), new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0, 10, 3, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing.noInsets, 0, 0));

        int panelWidth = scrollPane.getPreferredSize().width;
        // The third column takes the remaining width
        int w1 = 60;
        int w2 = 80;
        // The third column gets what is left after 50 px and the two fixed columns: a 500 px
        // scroll pane gives 500 - 50 - 60 - 80 = 310.
        int w3 = panelWidth - 50 - w1 - w2;

        fileTypeTable.setColumnWidths( new int[] { w1, w2, w3 } );

        // The button is shown only when getLocaleId() returns 2, the same test that applies the
        // locale font; otherwise it stays hidden but remains wired to this listener.
        if( getLocaleId() == 2)
            toggleButton.setVisible(true);
        else
            toggleButton.setVisible(false);

        initControls();
        completeInit();

    }

    /**
     * Any active cell editor is removed first. Then every row is set to the opposite of
     * allSelected, and the label changes to the action the next click will perform. From the
     * initial state, one click associates all rows and shows Deselect All.
     */
    public void actionPerformed(ActionEvent e){
        if( e.getSource() == toggleButton) {
            String buf;
            fileTypeTable.removeEditor();
            if( !allSelected ) {
                fileTypeTable.getTable().setAllAssociated(Boolean.TRUE);
                buf = ResourceManager.getText("File_Types_Deselect_All");
            } else {
                fileTypeTable.getTable().setAllAssociated(Boolean.FALSE);
                buf = ResourceManager.getText("File_Types_Select_All");
            }
            allSelected = !allSelected;
            toggleButton.setText( TextUtils.toDisplayText(buf) );
            if ( getLocaleId() == 2)
                TextUtils.applyLocaleFont(toggleButton,buf);
            
            toggleButton.repaint();
            fileTypeTable.repaint();
            fileTypeTable.requestFocus();
        }
    }
    
    public String toString(){
        return "MFPubApp:ApplicationName";
    }
    
    public String getHelpTopic(){
        return "jatMFPubFileTypeAssoc";
    }

    /**
     * Empty hook run at the end of every loadSettings that got a non-null vector, whether or not
     * it had rows.
     */
    public void afterLoad(){
       
    }
}
