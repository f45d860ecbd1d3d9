/*
 * Builds a Swing panel for editing per-metric alarm limits for either a server or an application,
 * depending on which constructor runs. Each constructor works out write access, then builds a
 * sample row whose column names define one table model shared by two tables: a metric table and a
 * fixed row-header table showing the names, both placed in a scroll pane with menus and buttons.
 * The panel handles its own menu and button events. Applying edits to other targets first checks
 * the yellow and red limits, then opens a selection dialog with the metric names and the indexes
 * of the edited rows. The read methods turn edited rows back into property objects, which
 * applyToApps and applyToServers hand to the application document or to update threads. The
 * constructor steps must run in their fixed order, because each later step uses tables and columns
 * made by an earlier one.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;
import com.pelvaro.ima.Plugins.Rm2Plugin.dialog.CheckableListDialog;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.table.BrowseCellEditor;
import com.pelvaro.ima.Plugins.Rm2Plugin.table.BrowseCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.table.DirtyTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.table.NullCellEditor;
import com.pelvaro.ima.Plugins.Rm2Plugin.table.TextCellRenderer;
import com.pelvaro.ima.Ext.Framework.Tools.BackgroundTask;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.support.FeatureChecker;
import com.pelvaro.ima.Plugins.Rm2Plugin.support.ItemBrowseDialog;
import com.pelvaro.ima.Plugins.Rm2Plugin.support.MetricPropertiesCollection;

/**
 * Acts as the ActionListener for its own menu items and buttons, so actionPerformed tells them
 * apart by comparing the event source with each field.
 */
class AlarmPropertiesPanel extends JPanel implements ActionListener 
{
    /**
     * Value of panelType for the server layout, which adds the threshold and delete-script menu
     * items, the threshold button and the browse column editor.
     */
    static final int SERVER_TYPE = 0;
    /**
     * Value of panelType for the application layout, which has only the apply-to-other entries in
     * the action menu.
     */
    static final int APP_TYPE    = 1;
    
    /**
     * Each constructor overwrites this, and the later methods branch on it to choose menus,
     * columns and Tuple4 fields.
     */
    public int panelType = SERVER_TYPE;
    
    /**
     * A single model feeds both tables, so a row index names the same metric in the header table
     * and in the metric table.
     */
    protected DefaultTableModel      tableModel  = new PermissionTableModel(this);
    /**
     * Shows every model column except the name column, which createHeaderTable removes from its
     * view.
     */
    protected DirtyTable metricTable;
    /**
     * Holds only model column 0, the Tuple4 name values, as the fixed row header of the scroll
     * pane.
     */
    protected DirtyTable headerTable;
    protected JScrollPane  scrollPane;
    
    /**
     * Column model for metric name column
     */
    protected TableColumn            nameColumn;
 
    /**
     * Buttons
     */
    protected JButton                applyToOtherButton;
    protected JButton                resizeButton;
    /**
     * Created during field setup, so it exists before createComponents runs; it is added to the
     * layout only for server panels and always starts disabled.
     */
    protected JButton                thresholdConfigButton = ComponentFactory.createTextButton ("METRIC_THRESHOLD_CONFIG");
    protected JButton                okButton;
    protected JButton                cancelButton;
    protected JButton                helpButton;
    
    // alarm documents;
    protected ServerAlarmPropertiesDocument serverContext;
    protected AppAlarmPropertiesDocument appContext;
    
    /**
     * Together with metricName, picks the row that setCollectionData selects; only the server
     * constructor sets the two fields.
     */
    protected String                 serverName;
    protected String                 metricName;
    
    /**
     * GUI: Server menu
     */
    protected MetricsPopupMenu actionMenu; 
    protected MetricsPopupMenu viewMenu; 
    protected JMenuItem applyToOtherMenuItem; 
    protected JMenuItem resizeMenuItem; 
    
    protected JMenuItem thresholdConfigMenuItem;
    protected JMenuItem deleteMenuItem;
    
    protected boolean forceApply = false;
    
    /**
     * When true, one extra column sits after the snooze column, which moves every later column,
     * such as the script column, one position to the right.
     */
    protected boolean extendedColumns = false;
    
    // panel configuration
    protected boolean                writable    = false;
    
    // application update task reference
    protected BackgroundTask         applyTask;
    
    // Controllers
    protected AppMetricsController listener;
    protected ServerMetricsController appListener;

    // Number of columns for each alarm property entry
    private int columnsPerEntry;

    // Panel title
    protected String                 title;
    
    // flag used to enable or disable resize functionality
    private boolean                  resizeEnabled; 
    
    // owner window reference
    Window ownerWindow;
    
    // actions 
    MetricHelpAction helpAction     = new MetricHelpAction (this);
    MetricCancelAction cancelAction   = new MetricCancelAction (this);       
    MetricOkAction okAction       = new MetricOkAction (this);       
    
    // column numbers (for metricTable)
    private static final int NAME_COLUMN  = 0, YELLOW_LIMIT_COLUMN = 1, RED_LIMIT_COLUMN = 3, INCREMENTAL_COLUMN = 5;
    
    static final int         REFRESH_DELAY = 10000;
    
    static final int         REFRESH_RETRIES = 25;

    static final int         UPDATE_TIMEOUT = 15000;
    static final int         MAX_BATCH_THREADS = 8;
    
    // batch update thread reference
    protected ServerReplicationThread batchTask;

    // SDBSAL helper reference
    private RmMonitorSdbsal helper = new RmMonitorSdbsal (RmPlugin.getContext ());
    
    // batch update thread reference
    protected ServerMetricsUpdateThread batchApply;
 
	/**
	 * Server-panel constructor with an empty title; it delegates to the full server constructor.
	 */
	public AlarmPropertiesPanel 
		(
			ServerAlarmPropertiesDocument document,
			String server,
			String metric,
			boolean extendedColumns, AppMetricsController listener)
	{
		this(document, server, metric, "", extendedColumns, listener);
	}
    /**
     * AlarmPropertiesPanel - constructor
     *
     * @param document - the server alarm document
     * @param server - the selected server name
     * @param metric - the selected metric name
     * @param title - the panel title
     * @param extendedColumns - allow extended target columns
     * @param listener - the data controller for this panel
     */
    public AlarmPropertiesPanel
        ( 
            ServerAlarmPropertiesDocument document,
            String server, 
            String metric,
            String title,
            boolean extendedColumns, AppMetricsController listener )
    {
        // The server form stores the document in serverContext and leaves appContext null; the
        // application form does the opposite.
        this.panelType = SERVER_TYPE;
        this.serverContext = document;
        this.serverName = server;
        this.metricName = metric;
        this.title = title;
        this.extendedColumns = extendedColumns;
        this.listener = listener;

        // set initial component values
        writable = RmPlugin.isServerWritable ();

        // Set the prefered panel size
        setPreferredSize (new Dimension (750, 500) );

        // The server and application constructors use different label keys for the same
        // apply-to-other button and menu item.
        applyToOtherButton = ComponentFactory.createTextButton ("SERVER_METRIC_PROPERTIES_APPLY_TO_OTHER");
        applyToOtherMenuItem = ComponentFactory.createMenuItem ("SERVER_METRIC_PROPERTIES_APPLY_TO_OTHER");

        // applying to other servers needs write access
        if (!writable)
        {
            applyToOtherButton.setEnabled(false);
            applyToOtherMenuItem.setEnabled(false);
        }

        // The value returned here becomes the last argument of the sample row, so the colour
        // scheme is set before the columns exist.
        int colorScheme = ItemBrowseDialog.loadItem (document.serverItem);

        ServerMetricProperties sampleRow;
        // The extended row type takes the same arguments but yields a different column list; the
        // sample values are only placeholders used to read column names.
        if (extendedColumns)
        {	
        	sampleRow = new ServerSummaryMetricProperties 
                ( "", "", 0.0, 0L, 0.0, 0L, 0L, "", false, false, false, false, false, false, false,
                                1, colorScheme);
            
        	
        }
        else
        {	
        	sampleRow = new ServerMetricProperties
                ( "", "", 0.0, 0L, 0.0, 0L, 0L, "", false, false, false, false, false, false, false,
                                1, colorScheme);
        }
        
        // Must run first: it fills the shared model's columns and sets nameColumn, and
        // createHeaderTable needs both.
        this.createMetricTable (sampleRow);
        // The sample row is also kept on the table as its row template.
        metricTable.setRowTemplate(sampleRow);

        // Create Panel's components
        createHeaderTable ();
        // Must follow createHeaderTable, because the column indexes it uses refer to the metric
        // view after the name column has been removed.
        createRenderers ();
        // Needs both tables to exist, because the header table becomes the row header of this
        // scroll pane.
        createScrollPane ();
        // Places the scroll pane in the layout, so it must come after createScrollPane.
        createComponents ();
    
        // Fits the columns once the layout is built; at this point the table holds only the
        // columns, with no rows yet.
        resizeColumns();

        // With 1, applyToServers makes exactly one target entry for each selected server.
        columnsPerEntry = 1;
    }
    
    
    /**
     * AlarmPropertiesPanel - constructor for the application view
     *
     * @param document - the application alarm document
     * @param objectName - the selected object name
     * @param recoveryGroupName - the recovery group name
     * @param extendedColumns - allow extended target columns
     * @param listener - the data controller for this panel
     */
    public AlarmPropertiesPanel 
    (   AppAlarmPropertiesDocument  document, String objectName,
        String recoveryGroupName, boolean extendedColumns, ServerMetricsController listener )
    {
    	// Application-panel constructor with an empty title; it delegates to the full application
    	// constructor.
    	this(document, objectName, recoveryGroupName, "", extendedColumns, listener);
    }
    
    /**
     * AlarmPropertiesPanel - constructor for the application view
     *
     * @param document - the application alarm document
     * @param objectName - the selected object name
     * @param recoveryGroupName - the recovery group name
     * @param title - the panel title
     * @param extendedColumns - allow extended target columns
     * @param listener - the data controller for this panel
     */
    public AlarmPropertiesPanel 
        ( 
            AppAlarmPropertiesDocument  document,
            String objectName,
            String recoveryGroupName,
            String title,
        boolean extendedColumns, ServerMetricsController listener )
    {
        // serverName and metricName stay null on this path, so setCollectionData's row
        // preselection, which runs only for server panels, never uses them.
        this.panelType = APP_TYPE;
        this.appContext = document;
        this.title = title;
        this.extendedColumns = extendedColumns;
        this.appListener = listener;

        // Get the selected item for the permission check
        //
        ResourceTreeNode license = null; 
        // Write access for an application comes from the node selected in the plugin context, not
        // from the document passed in.
        ResourceTreeNode rootItem = RmPlugin.getContext ().getSelectedItem ();
        
        // Determine if app is writable (and create the item reference)
        if (rootItem != null)
        {
            // The node itself is checked for permissions when it has value 23; when it has value
            // 354 its parent is checked instead; otherwise no node is found and the panel stays
            // read-only.
            if (rootItem.hasValue ((short) 23))
                license = rootItem;
            else if (rootItem.hasValue ((short) 354))
                license = rootItem.getParent ();
        }

        // Perform the check on the permissions of the selected item
        if ((license != null) && (RmPlugin.hasWritePermission (license.getPermissions ())))
        {
            // writable starts false, so it becomes true only when a node was found and its
            // permissions pass the write check.
            writable = true;
        }

        // set the maximum panel size
        setPreferredSize (new Dimension (800, 500) );

        // Disabled right below when the panel is read-only; createComponents repeats the check for
        // the menu item.
        applyToOtherButton = ComponentFactory.createTextButton ("APP_METRIC_PROPERTIES_APPLY_TO_OTHER");
        applyToOtherMenuItem = ComponentFactory.createMenuItem ("APP_METRIC_PROPERTIES_APPLY_TO_OTHER");

        // applying to other applications needs write access
        if (!writable)
        {
            applyToOtherButton.setEnabled(false);
            applyToOtherMenuItem.setEnabled(false);
        }

        // Application rows have no object-name string or colour-scheme argument, so their columns
        // differ from the server rows.
        MetricProperties sampleRow ;
        if (!extendedColumns)
        {
             sampleRow = new MetricProperties
                                 ("", 0.0, 0L, 0.0, 0L, 0L, false, false, false, false, false, false, false,
                                 1);
        }
        else
        {
        	sampleRow = new SummaryMetricProperties
                        ( "", 0.0, 0L, 0.0, 0L, 0L, false, false, false, false, false, false, false,
                        1);	
        }
    	// Follows the same build order as the server constructor; here createRenderers only sets
    	// the header renderer, because the browse column is set up for server panels only.
    	this.createMetricTable(sampleRow);

        metricTable.setRowTemplate (sampleRow);

        // Create Panel's components
        createHeaderTable ();
        createRenderers ();
        createScrollPane ();
        createComponents ();

        resizeColumns();
    }

   /**
    * setInitialFocus - set the focus on an appropriate GUI property.
    */
    public void setInitialFocus ()
    {
        // Also records the owner window from the framework service; this panel reads ownerWindow
        // only here.
        metricTable.requestFocus ();
        ownerWindow = ImaContext.getService ().getOwnerWindow ();
    }

    /**
     * Wrap the metric table in a scroll pane with the name table as row header.
     */
    protected void createScrollPane ()
    {
        // The metric table is the main view, and the header table added below stays fixed at the
        // left while the user scrolls across.
        scrollPane = new JScrollPane (metricTable);
        scrollPane.getViewport ().setOpaque (true);
        // Matches the viewport to the table background, so the empty area under the last row looks
        // like the table.
        scrollPane.getViewport ().setBackground (metricTable.getBackground ());
        scrollPane.setRowHeaderView (headerTable);
        // Puts the header table's column header in the top-left corner, so the name title lines up
        // with the other column titles.
        scrollPane.setCorner (JScrollPane.UPPER_LEFT_CORNER, headerTable.getTableHeader ());
    }

    /**
     * createMetricTable
     * Create the metric table with the columns of the given row.
     *
     * @param data - row describing the columns
     */
    protected void createMetricTable (ReflectiveTableModel data)
    {

        // Built on the shared model, which still has no columns here; the loop below adds them.
        metricTable = new DirtyTable (tableModel);     

        metricTable.setShowGrid (true);
        metricTable.setRowHeight (24);	
        metricTable.setCellSelectionEnabled (true);
        // With auto-resize off, the widths set by fitColumnWidths are kept, and wide content
        // scrolls sideways instead of being squeezed.
        metricTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        metricTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

    
        // Adds one model column per column name of the sample row; JTable creates matching view
        // columns from the model, so column 0 of the view is the name column.
        for (int i=0; i< data.getColumnCount ();i++)
    	{
    	  tableModel.addColumn(data.getColumnName(i));	
    	}	
        
        // Kept so createHeaderTable can remove this column from the metric view and set its width.
        nameColumn = metricTable.getColumnModel ().getColumn (0);

        /**
         * Field focus listener
         */
        metricTable.addFocusListener (new TableFocusListener (this)); 
        
        /**
         * Selection change event handler
         */
        metricTable.getSelectionModel ().addListSelectionListener (new TableSelectionListener (this));
        
        /**
         * Key board listener
         */
        InputMap im = metricTable.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = metricTable.getActionMap ();

        // The key shared by the input map and the action map; the Escape press is bound to it.
        Object actionKey = "consume";
        // Escape pressed inside the table goes to NoOpAction2. The Cancel binding further
        // down reacts to the key release instead.
        im.put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), actionKey);    
        am.put (actionKey, new NoOpAction2 (this));

        /**
         * Key listener
         */
        metricTable.addKeyListener (new MetricsTableKeyAdapter (this)); 
    }   
        

    /**
     * Delete the red script from the metric
     */
    protected void deleteRedScript ()
    {
        // getSelectedRow returns -1 when no row is selected, and then nothing is changed.
        int selectedRow = metricTable.getSelectedRow ();
        if (selectedRow != -1)
        {    
                // The script column index: INCREMENTAL_COLUMN 5 plus 9 is 14 in the extended
                // layout, one less (13) otherwise, matching where readServerMetricProperties reads
                // the script.
                int column = 14;
            if (!extendedColumns)
            {
                column--;
            }
             
            // Writes to the model, so the cleared script also counts as an edit when the row is
            // next read.
            metricTable.getModel ().setValueAt ("", selectedRow, column);
        }
    
    }
    
    /**
     * Create the row header table holding the metric names
     */
    protected void createHeaderTable ()
    {
        // get the table data for the header table
        headerTable = new DirtyTable (tableModel);
        // Registered on the header table, so focus handling for the names column goes through
        // FocusRequestListener.
        headerTable.addFocusListener (new FocusRequestListener (this));

        // move the names from column 0 to the new table
        TableColumnModel metricTableColumnModel   = metricTable.getColumnModel ();
        TableColumnModel protocolTableColumnModel = headerTable.getColumnModel ();
        
        // update other parameters
        headerTable.setRowHeight (24);
        headerTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        // Column reordering is turned off in the header table, so its single column always stays
        // in place.
        headerTable.getTableHeader ().setReorderingAllowed (false);

        // remove all but the first column
        for (int i = protocolTableColumnModel.getColumnCount ();--i >= 1;)
        {
            // Counts down from the last index to 1, so each removal leaves the lower indexes
            // valid; with 15 columns it removes 14 through 1 and keeps column 0.
            protocolTableColumnModel.removeColumn (protocolTableColumnModel.getColumn (i));
        }

        // remove the name column
        metricTableColumnModel.removeColumn (nameColumn);

     // set the table model value for column 0;
        TableColumn column =  protocolTableColumnModel.getColumn (0);
        // Gives the name column a prototype of the same Tuple4 type that column 0 of the model
        // holds.
        headerTable.setColumnPrototype (column, new Tuple4 ("" , new Boolean(false), "",""));
        
        // Set the column size
        nameColumn.setPreferredWidth (150);

        // The row header's viewport width is the name column width plus the column margin; with
        // JTable's default margin of 1 this gives 150 + 1 = 151 pixels.
        headerTable.setPreferredScrollableViewportSize(
                new Dimension
                ( nameColumn.getPreferredWidth () + headerTable.getColumnModel ().getColumnMargin () , 0));
      
        /**
         * listen for header row selection changes
         */
        ListSelectionModel selectionModel = headerTable.getSelectionModel ();
        // Selection changes in the header table go to SelectionSyncListener, which ties the two
        // tables together.
        selectionModel.addListSelectionListener (new SelectionSyncListener (this));
        
        
        // Mouse click event
        headerTable.addMouseListener (new TableDoubleClickListener (this));
    }

    /**
     * form - form the elements of this panel
     */
    protected void createComponents ()
    {
        // Resizing counts as enabled only when the feature state for these arguments is exactly 1;
        // other classes read it through isResizeEnabled.
        resizeEnabled = FeatureChecker.getFeatureState (0, (short) 23, (short) 4) == 1; 
        
        // form resize button
        resizeButton = ComponentFactory.createTextButton ("METRIC_PROPERTIES_RESIZE");
        resizeMenuItem = ComponentFactory.createMenuItem ("METRIC_PROPERTIES_RESIZE");
        
       
        deleteMenuItem = ComponentFactory.createMenuItem ("METRIC_PROPERTIES_DELETE_RED_SCRIPT");
        
        // Starts disabled along with the delete item; in the shown code only the button and menu
        // events reach these actions.
        thresholdConfigMenuItem =  ComponentFactory.createMenuItem ("METRIC_THRESHOLD_CONFIG");
        
        // disabled initially
        thresholdConfigMenuItem.setEnabled(false);
        deleteMenuItem.setEnabled(false);
        
        // The constructors already disable this item for read-only panels; the check is repeated
        // here.
        if (!writable)
    {
            applyToOtherMenuItem.setEnabled(false);
        }
        
        actionMenu = new MetricsPopupMenu
        (this, "METRIC_PROPERTIES_ACTION_MENU");
        
        // Only server panels get the threshold and delete-script items; the apply-to-other item
        // sits between them in the menu.
        if (panelType == SERVER_TYPE)
            actionMenu.add(thresholdConfigMenuItem );
        
        actionMenu.add (applyToOtherMenuItem);
        if (panelType == SERVER_TYPE)
            actionMenu.add (deleteMenuItem);
        
        // The view menu holds only the resize item; resizeButton gets a listener but no container
        // in this layout.
        viewMenu = new MetricsPopupMenu
        (this, "METRIC_PROPERTIES_VIEW_MENU");
        viewMenu.add (resizeMenuItem);

        JMenuBar menuBar = new JMenuBar ();
        menuBar.add (actionMenu);
        menuBar.add (viewMenu);    
        
        // Buttons below the table
        JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 5));
        // The lower-left button row: apply-to-other, plus the threshold button on server panels.
        buttonPanel.add (applyToOtherButton);
        
        if (panelType == SERVER_TYPE)
            buttonPanel.add(thresholdConfigButton);
        thresholdConfigButton.setEnabled(false);
        
        // Add OK/Cancel/Help buttons to panel at bottom
        okButton = ComponentFactory.createActionButton (getOkAction (), "OK");
        // OK, Cancel and Help use the framework actions created during field setup, through the
        // get methods below.
        cancelButton = ComponentFactory.createActionButton (getCancelAction (), "CANCEL");
        helpButton = ComponentFactory.createActionButton (getHelpAction (), "HELP");

        JPanel buttonPanel2 = new JPanel (new FlowLayout (FlowLayout.RIGHT, 5, 5));
        // OK, Cancel and Help go in a right-aligned row at the bottom of the panel, outside the
        // inner panel.
        buttonPanel2.add (okButton);
        buttonPanel2.add (cancelButton);
        buttonPanel2.add (helpButton);

        // Layout buttons and scroll pane
        JPanel panel = new JPanel (new BorderLayout (5, 5));
        panel.add (buttonPanel, BorderLayout.SOUTH);
        panel.add (scrollPane, BorderLayout.CENTER);
        // Menu bar above, table in the middle, action buttons below, all in the inner panel.
        panel.add (menuBar, BorderLayout.NORTH);
        
        // form panel
        setLayout (new BorderLayout (5, 5));
        add (panel, BorderLayout.CENTER);
        add (buttonPanel2, BorderLayout.SOUTH);
        
        // Each of these sources is handled in actionPerformed; an unknown source does nothing
        // there.
        resizeMenuItem.addActionListener (this);
        deleteMenuItem.addActionListener (this);
        thresholdConfigMenuItem.addActionListener (this);
        applyToOtherButton.addActionListener (this);
        applyToOtherMenuItem.addActionListener (this);
        resizeButton.addActionListener (this);
        thresholdConfigButton.addActionListener (this);
        
        // F1 runs help on key release, the true argument of getKeyStroke.
        ComponentFactory.registerKey (helpButton, getHelpAction (), KeyStroke.getKeyStroke 
               (KeyEvent.VK_F1, 0, true));

        // cancel button
        AbstractAction a1 =
        new StopEditingAction (this, RmPlugin.getString("CANCEL"));

        // The action is stored under its own Name value, which is also the key the input map entry
        // below uses.
        cancelButton.getActionMap ().put (a1.getValue ("Name") , a1);
        // Escape is bound to its release for the whole window, so it does not clash with the
        // Escape press the metric table maps to its no-op action.
        cancelButton.getInputMap (WHEN_IN_FOCUSED_WINDOW).put
           (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, true), a1.getValue ("Name"));

        // ok button
        AbstractAction a2 =
        new CommitEditingAction (this, RmPlugin.getString("OK"));

        // Enter release anywhere in the window runs CommitEditingAction through the metric table's
        // maps.
        metricTable.getActionMap ().put (a2.getValue ("Name") , a2);
        metricTable.getInputMap (WHEN_IN_FOCUSED_WINDOW).put
           (KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0, true),  a2.getValue ("Name"));

    }

    // enable or disable apply button and menu entry
    public void setApplyEnabled (boolean enabled)
    {
        // Lets other code switch the apply-to-other button and menu item together, whatever the
        // writable check decided.
        applyToOtherButton.setEnabled (enabled);
        applyToOtherMenuItem.setEnabled (enabled);
    }

    /**
     * createRenderers - set the column renderers and editors
     */
    protected void createRenderers ()
    {
        // metric table column model
        TableColumnModel metricTableColumnModel = metricTable.getColumnModel ();
        
          // protocol table column model
        TableColumnModel protocolTableColumnModel = headerTable.getColumnModel ();
        
        // header cell renderer
        TableColumn column = 
            (TableColumn) protocolTableColumnModel.getColumn (0);
         // Only the name column's header gets a text renderer here; other headers keep their
         // defaults unless the server branch below changes them.
         column.setHeaderRenderer (new TextCellRenderer () );

        if (panelType == SERVER_TYPE)
        {
         	TableColumn targetColumn;
         	TableColumn targetColumnHeader;
        	// The browse editor is built from this node's name, so a server panel needs a selected
        	// item; the browse dialog is reset and loaded with that node first.
        	ResourceTreeNode agent = RmPlugin.getContext ().getSelectedItem ();
        	ItemBrowseDialog.reset ();
        	ItemBrowseDialog.loadItem (agent);
        	
            if (extendedColumns)
            {
                // These are view indexes after the name column was removed, and the extended
                // layout moves both columns one position to the right.
                targetColumn = (TableColumn) metricTableColumnModel.getColumn (14);
                targetColumnHeader = (TableColumn) metricTableColumnModel.getColumn (13);
            }
            else
            {
              targetColumn = (TableColumn) 
              metricTableColumnModel.getColumn (13);
              targetColumnHeader = (TableColumn) 
              metricTableColumnModel.getColumn (12);
            }
            targetColumn.setCellRenderer (new BrowseCellRenderer ());
        	// The browse column gets a custom renderer and editor, and the column before it gets
        	// NullCellEditor.
        	targetColumn.setCellEditor (new BrowseCellEditor (agent.getName (), extendedColumns));
            targetColumn.setHeaderRenderer (new TextCellRenderer () );
            targetColumnHeader.setCellEditor(new NullCellEditor ());
        }
    }

  

    /**
     * openThresholdConfig
     *
     * @param mve - The mouse event data, or null to use the selected row.
     *
     */
    protected void openThresholdConfig (MouseEvent mve) 
    {
    	
    	// Read-only panels never open the threshold editor, whether the call comes from a mouse
    	// event or a menu item.
    	if (!writable)    	
            return;

    	// A mouse event picks the header row under the pointer; without one, the metric table's
    	// selected row is used.
    	int row = -1;
    	if (mve != null)
    	{
    		 Point p = new Point(mve.getX(), mve.getY());
    		 row = headerTable.rowAtPoint(p);
    	}
    	else
    	 row = metricTable.getSelectedRow();

	    // Column 0 of the model holds the Tuple4 for the row; the fields read from it differ by
	    // panel type.
	    Tuple4 r =(Tuple4) headerTable.getModel().
        getValueAt(row,0);

	    String ruleName = "";
    	String blockType = "";
    	boolean executionMode=true;
			
    	// Application panels take the rule name from first, and open the editor only when second
    	// is false; server panels use third and fourth and always open it.
    	if(panelType == APP_TYPE)
	    {
	    	ruleName = (String)r.first ;
	    	executionMode = !((Boolean)r.second).booleanValue ();
	    }
    	else
	    {
	    	ruleName = (String)r.third;
	    	blockType = (String)r.fourth;
	    }
        // Open the threshold editor for the selected metric
    	if (executionMode)
    	{
    	    TableModel metricModel = metricTable.getModel ();
    		
	      	// The threshold is built from model columns 1 to 4: yellow limit and time, then red
	      	// limit and time.
	      	ThresholdRow threshold  = new ThresholdRow( (Double)metricModel.getValueAt(row, YELLOW_LIMIT_COLUMN),
	      		(Long)metricModel.getValueAt(row, YELLOW_LIMIT_COLUMN + 1), (Double)metricModel.getValueAt(row, RED_LIMIT_COLUMN), 
	      		(Long)metricModel.getValueAt(row, RED_LIMIT_COLUMN + 1) );
	        
	      	// The editor gets the model and row index, so it works on this row of the shared
	      	// model.
	      	new ThresholdEditor( ruleName, blockType, this, metricModel, threshold, row );
			
    	}
    	
    }   
    
    // fit the table columns and the row header width
    public void resizeColumns()
    {
    	// Pending cell edits are committed first, so the width fit measures the edited values.
    	metricTable.commitEdits();
    	// fit the columns to their content
    	metricTable.fitColumnWidths (0, metricTable.getColumnCount ());
    	
    	// resize static table's column
        TableColumn col = (TableColumn)headerTable.getColumnModel().getColumn (0);
        // The header column is made resizable only while its width is being set, and locked again
        // at the end.
        col.setResizable (true);
        
        int dataWidth = 0;

        dataWidth = headerTable.computeColumnWidth(col, 0);

        col.setPreferredWidth (dataWidth);  
        
        // Resizes the row header viewport to the new width plus the margin, as createHeaderTable
        // does with the fixed 150.
        headerTable.setPreferredScrollableViewportSize(
            new Dimension
            (dataWidth + headerTable.getColumnModel ().getColumnMargin () , 0));
        
        // validate and repaint apply the new widths and viewport size to the layout.
        this.validate ();
        this.repaint ();
        col.setResizable (false);
    	
    }
    
    /**
     * <p>Implement actionPerformed to handle menu events.</p>
     */
    public void actionPerformed (ActionEvent e) 
    {
        Object source = e.getSource( );
        
        // Apply-to-other: write access is checked, edits are committed, the limits are validated,
        // and only then does the dialog open.
        if((source == applyToOtherButton) || (source == applyToOtherMenuItem))    
        {
        	
        	if (!writable)    	
                 return;
        	metricTable.commitEdits();
         	  		
		    // hasInvalidLimits already shows the bad metrics, so nothing more happens here when it
		    // returns true.
		    if (!hasInvalidLimits())
		    {

				 if (panelType == SERVER_TYPE)
				 {
					 // The dialog gets the names of all rows and the indexes of edited rows only;
					 // the server or app dialog is chosen by panel type.
					 new ServerMetricsDialog(this, this.title, getMetricNames(), getDirtyRows()).showDialog();
				 }
				 else
				 {
					 new AppMetricsDialog(this, this.title, getMetricNames(), getDirtyRows()).showDialog();
				 }        
			}
       }
       else if ((source == thresholdConfigMenuItem) || (source == thresholdConfigButton))
       {
    	   // Release control from the table, saving any edited data.
    	   if (!writable)    	
               return;
    	   // Ends table editing through commitEditing(false) before opening the editor for the
    	   // selected row.
    	   metricTable.commitEditing (false);
    	   openThresholdConfig ((MouseEvent)null);
    	   
       }
       else if (source == deleteMenuItem)
       {
    	   deleteRedScript();   
       }
       // A plain if rather than else-if; the resize item is not one of the earlier sources, so no
       // event runs two branches.
       if (source == resizeMenuItem)
       {
    	   resizeColumns(); 
       }
    }
    
    /**
     * getHelpAction -  Gets the helpAction for the Alarm Properties panel.
    **/
    protected CommandAction getHelpAction ()
    {
        return helpAction;
    } 
    
    /**
     * getCancelAction - Gets tha cancelAction for the Alarm Properties panel.
     **/
    protected CommandAction getCancelAction ()
    {
        return cancelAction;
    }
    
    /**
     * getOkAction - Gets the AlarmPropertiesPanel's OK action.
     **/
    protected CommandAction getOkAction ()
    {
    	return okAction;
    	
    } 
    /**
     * setCollectionData
     * @param collectionData - the metric properties to show
     */
    public void setCollectionData (MetricPropertiesCollection collectionData)
    {
        // Replaces the table rows with the collection's rows, then refits the columns to the new
        // content.
        metricTable.setRows (collectionData.getRows() );

        resizeColumns();

         
         if (panelType == SERVER_TYPE)
        {    
            // The index into the collection is used as the table row, so the collection order must
            // match the row order.
            for (int i = 0; i < collectionData.size (); i++)
            {	
            	ReflectiveTableModel rowData = (ReflectiveTableModel)collectionData.get (i);
            	if (rowData instanceof ServerMetricProperties)
            	{
            	ServerMetricProperties smp = (ServerMetricProperties)rowData;
            	// The first row whose object name matches serverName and whose instance name
            	// matches metricName is selected in view column 0, and the search stops there.
            	if (smp.objectName.equals (serverName) && smp.instanceName.equals (metricName))
            	 { 	 
            		 metricTable.setColumnSelectionInterval(0, 0);
                     metricTable.setRowSelectionInterval(i, i);
                    
                     metricTable.repaint ();
                     break;
                 }
            	}
            }
            // move selections to the correct cell
            metricTable.scrollRectToVisible (metricTable.getCellRect (metricTable.getSelectedRow (), 
            metricTable.getSelectedColumn (), true));

        }
    }

    protected int[] getDirtyRows ()
    {
     
      // The dirty row list comes from DirtyTable; each entry is an Integer row index.
      LinkedList dirtyList = metricTable.getDirtyRows();
      int [] dirtyRows = new int[dirtyList.size()];
      ListIterator itr = dirtyList.listIterator(0);
      // listIterator never returns null, so in practice the array is always returned, possibly
      // empty.
      if (itr == null)
      {
    	  return null;
      }
      int marker  = 0;
 
        // Copies the list in order; a dirty list [2, 5] becomes {2, 5}.
        while (itr.hasNext ())
         {
             Integer index = (Integer)itr.next ();
             dirtyRows[marker++] = index.intValue();
        }

      return dirtyRows;
    }
    /**
     * form
     *
     * grab the properties from the panel.
     * @return ServerMetricProperties[]
     */
    public ServerMetricProperties[] getServerMetricProperties ()
    { 
    	// Only edited rows are read, so the result has one entry per dirty row.
    	return readServerMetricProperties (getDirtyRows());
    
    }

    /**
     * form
     *
     * grab the properties from the panel.
     * @return MetricProperties[]
     */
    public MetricProperties[] getMetricProperties ()
    {
    	MetricProperties[] ret = readMetricProperties (getDirtyRows());
    	return ret;
    }
    
    /**
     * readServerMetricProperties
     *
     * Read the server metric properties of the given rows.
     */
     protected ServerMetricProperties[] readServerMetricProperties (int []  dirtyRows)
     {
    	   // The array length comes from dirtyRows, so a non-null array is needed here, unlike
    	   // readMetricProperties.
    	   ServerMetricProperties[] alarms = new ServerMetricProperties[dirtyRows.length] ;
           // Edits are committed before reading, so an edit still open in a cell is included.
           metricTable.commitEdits();
           
            for (int i = 0; i < dirtyRows.length; i++)
            {
            	 
                 int row = dirtyRows[i];
                 alarms[i] = new ServerMetricProperties();

                 // The counter name comes from the Tuple4 in the header table, not from the metric
                 // columns.
                 Tuple4 r = (Tuple4) headerTable.getValueAt(row, 0);
                 TableModel ruleModel = metricTable.getModel();

                 // Each limit is followed by its time: yellow at 1 and 2, red at 3 and 4, then the
                 // incremental flag at 5 and the snooze time at 6.
                 if (extendedColumns)
                 {
                     alarms[i].counterName = (String)r.first;
                     alarms[i].yellowLimit = (Double)ruleModel.getValueAt(row, YELLOW_LIMIT_COLUMN);
                     alarms[i].yellowTime  = (Long)ruleModel.getValueAt(row, YELLOW_LIMIT_COLUMN + 1);
                     alarms[i].redLimit = (Double)ruleModel.getValueAt(row, RED_LIMIT_COLUMN);
                     alarms[i].redTime = (Long)ruleModel.getValueAt(row, RED_LIMIT_COLUMN + 1);
                     alarms[i].incremental = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN);
                     alarms[i].snoozeTime = (Long)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 1);
                     // The extended layout has the script-enabled flag at 7, which moves the red
                     // and green flags and the script, ending with the script at 14.
                     alarms[i].scriptEnabled = (Boolean) ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 2);
                     alarms[i].mapiOnRed = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 3);
                     alarms[i].snmpOnRed = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 4);
                     alarms[i].tapiOnRed = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 5);
                     alarms[i].mapiOnGreen = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 6);
                     alarms[i].snmpOnGreen = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 7);
                     alarms[i].tapiOnGreen = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 8);
                     alarms[i].script = (String)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 9);
                 }
                 else
                 {
                     alarms[i].counterName = (String)r.first;
                     alarms[i].yellowLimit = (Double)ruleModel.getValueAt(row, YELLOW_LIMIT_COLUMN);
                     alarms[i].yellowTime = (Long)ruleModel.getValueAt(row, YELLOW_LIMIT_COLUMN + 1);
                     alarms[i].redLimit = (Double)ruleModel.getValueAt(row, RED_LIMIT_COLUMN);
                     alarms[i].redTime = (Long)ruleModel.getValueAt(row, RED_LIMIT_COLUMN + 1);
                     alarms[i].incremental = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN);
                     alarms[i].snoozeTime = (Long)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 1);
                     alarms[i].mapiOnRed = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 2);
                     alarms[i].snmpOnRed = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 3);
                     alarms[i].tapiOnRed = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 4);
                     alarms[i].mapiOnGreen = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 5);
                     alarms[i].snmpOnGreen = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 6);
                     alarms[i].tapiOnGreen = (Boolean)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 7);
                     // Without the extended column the script sits at 5 + 8 = 13, the same index
                     // deleteRedScript clears.
                     alarms[i].script = (String)ruleModel.getValueAt(row, INCREMENTAL_COLUMN + 8);
                 }
            }

            
            return alarms;
      }
     /**
      * readMetricProperties
      *
      * Read the application metric properties of the given rows.
      */
     public MetricProperties[] readMetricProperties ( int [] dirtyRows)
     {
   	  
  	   // Edits are committed even when dirtyRows is null and the method returns null.
  	   metricTable.commitEdits();
  	   
  	   if (dirtyRows == null)
             return null;
  	   MetricProperties[] alarms = new MetricProperties[dirtyRows.length] ;
          for (int i = 0; i <dirtyRows.length; i++)
          {
        	  int row = dirtyRows[i];
              alarms[i] = new MetricProperties();

              // The application name is the first field of the row's Tuple4.
              Tuple4 r =(Tuple4)headerTable.getValueAt (row,0);
              
             
              TableModel ruleModel = metricTable.getModel ();

              if ( extendedColumns )
              {
            	  alarms[i].name = (String)r.first ;
            	  // Unlike the server reader, this one unboxes each value, so a null cell throws
            	  // instead of being stored.
            	  alarms[i].yellowLimit = ((Double)ruleModel.getValueAt(row,YELLOW_LIMIT_COLUMN )).doubleValue ();
              	  alarms[i].yellowTime = ((Long)ruleModel.getValueAt(row,YELLOW_LIMIT_COLUMN+1 )).longValue ();                    
           		  alarms[i].redLimit = ((Double)ruleModel.getValueAt(row,RED_LIMIT_COLUMN )).doubleValue ();
          		  alarms[i].redTime = ((Long)ruleModel.getValueAt(row,RED_LIMIT_COLUMN+1 )).longValue ();
          		  alarms[i].incremental = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN )).booleanValue ();
          		  alarms[i].snoozeTime = ((Long)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +1)).longValue ();
          		  // In the extended application layout, column 7 is the summary-data flag, and the
          		  // red and green flags follow from 8 to 13.
          		  alarms[i].summaryData = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +2 )).booleanValue ();
          		  alarms[i].mapiOnRed = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +3)).booleanValue ();
          		  alarms[i].snmpOnRed = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +4 )).booleanValue ();
          		  alarms[i].tapiOnRed = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +5 )).booleanValue ();
          		  alarms[i].mapiOnGreen = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +6 )).booleanValue ();
          		  alarms[i].snmpOnGreen = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +7)).booleanValue ();
          		  alarms[i].tapiOnGreen = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +8 )).booleanValue ();
              }
              else
              {
            	  alarms[i].name = (String)r.first ;
            	  alarms[i].yellowLimit = ((Double)ruleModel.getValueAt(row,YELLOW_LIMIT_COLUMN )).doubleValue ();
              	  alarms[i].yellowTime = ((Long)ruleModel.getValueAt(row,YELLOW_LIMIT_COLUMN+1 )).longValue ();                    
           		  alarms[i].redLimit = ((Double)ruleModel.getValueAt(row,RED_LIMIT_COLUMN )).doubleValue ();
          		  alarms[i].redTime = ((Long)ruleModel.getValueAt(row,RED_LIMIT_COLUMN+1 )).longValue ();
          		  alarms[i].incremental = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN )).booleanValue ();
          		  alarms[i].snoozeTime = ((Long)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +1)).longValue ();
          		  alarms[i].mapiOnRed = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +2 )).booleanValue (); 
          		  alarms[i].snmpOnRed = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +3)).booleanValue (); 
          		  alarms[i].tapiOnRed = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +4 )).booleanValue (); 
          		  alarms[i].mapiOnGreen = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +5 )).booleanValue (); 
          		  alarms[i].snmpOnGreen = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +6 )).booleanValue ();   
          		  // The non-extended application layout ends at column 12 and has no script
          		  // column.
          		  alarms[i].tapiOnGreen = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN +7)).booleanValue (); 
              }
          }                
          return alarms;
    }
    
    /**
     * Return the metric names from the view into a collection.
     * 
     * @return collection
     */
      public Vector getMetricNames ()
    {
    	// extract the metric names to a vector
    	Vector nameVector = new Vector ();

    	
    	// Goes through every row, not just the edited ones, so the dialog lists all metrics, each
    	// unchecked at first.
    	for (int i = 0; i < headerTable.getModel ().getRowCount (); i++)
      	{
                String name = (String)( (Tuple4) headerTable.getValueAt(i, 0)).first ;
      		nameVector.addElement (new CheckableItem (name, 

      			false));
      	}  
    	
    	return nameVector;
    }

    
        /**
         * toString
         *
         * Implement an object description panel
         *
         * @return class identifier string.
         */
        public String toString ()
        {
            // The same label is returned for server and application panels.
            return new String ("ServerAlarmPropertiesPanel : " );
        }
        
        /**
         * Check that the yellow and red limits of every metric are ordered
         * according to its direction. Shows the invalid metrics and returns
         * true if there are any.
         */
        
        private boolean hasInvalidLimits ()
        {
            // Collects the names of metrics whose limits fail the check, so they can all be shown
            // at once.
            Vector invalidMetrics = new Vector <String>();
            TableModel ruleModel = metricTable.getModel();
            
            // Every row is checked, not just the edited rows.
            for ( int row = 0; row < metricTable.getModel ().getRowCount () ; row++ )
            {
            	double yellow = ((Double)ruleModel.getValueAt(row,YELLOW_LIMIT_COLUMN )).doubleValue();
            	double red = ((Double)ruleModel.getValueAt(row,RED_LIMIT_COLUMN )).doubleValue();
                // The incremental flag gives the direction: true means values rise from yellow to
                // red, false means they fall.
                boolean greaterThan = ((Boolean)ruleModel.getValueAt(row,INCREMENTAL_COLUMN)).booleanValue();
                String counterName = (String)((Tuple4) headerTable.getValueAt(row, 0)).first ;
                
                // check if yellow >= red for an increasing metric, or red >= yellow for a decreasing metric
                if ( ( greaterThan & ( red <= yellow ) ) | ( !greaterThan & ( yellow <= red ) ) )
                {
                	// An increasing metric with yellow 90 and red 80 is invalid, as is a
                	// decreasing one with yellow 10 and red 20; equal limits are invalid in both
                	// directions.
                	invalidMetrics.addElement( counterName );
                }
            }
            if ( invalidMetrics.size() > 0 )
            {
                // The invalid names are shown in a CheckableListDialog using the plugin's title
                // and info strings.
                new CheckableListDialog (  invalidMetrics, 
                		RmPlugin.getString("METRIC_PROPERTIES_INVALID_METRIC_TITLE"),
                        RmPlugin.getString("METRIC_PROPERTIES_INVALID_METRIC_INFO")
                        ).showDialog();
                return true;
            }
            return false;
        }
   
   /**
    * Called with the edited row indexes and the chosen application names; a null selection means
    * the dialog was cancelled and nothing is applied.
    */
   public void applyToApps (int [] dirtyRows, String [] selections)
   {
	   if (selections == null)
	   {
		   return;
	   }
	   
	   // Rows are read once and the same array is sent to every selected application.
	   MetricProperties[] alarms = readMetricProperties(dirtyRows);

	   // This local shadows the forceApply field and is decided by the feature state alone, equal
	   // to 1 or not.
	   boolean forceApply = FeatureChecker.getFeatureState
	     (0, (short) 23, (short) 1) == 1;
	   if (!forceApply)
	   {
		   // apply directly to each selected application
		   for (int i=0; i< selections.length; i++)
		   {
			   // Each selection string is looked up in the application cache, and the found node
			   // goes to the document's applyMetrics.
			   ResourceTreeNode appItem = AppCacheRegistry.lookup (selections[i]); 
			   appContext.applyMetrics (appItem, alarms); 
		   }   
	   }
	   else
	   {
		   // create an update batch task
		   applyTask = new AppMetricsUpdateThread (this, alarms, selections);
	   } 
   
   }
   /**
    * Replicate the selected row to the selected servers.
    * @param selectedRow - row index
    * @param selections - selected servers
    */
   private void replicateToServers (int selectedRow, int[] selections)
   {
	   // create an update batch task
	   batchTask = new ServerReplicationThread(this, selectedRow, selections);
   }
   
   /**
    * Apply the dirty rows to the selected servers
    *
    * @param dirtyRows - row indexes
    * @param selections - selected servers
    */
   protected void applyToServers (int [] dirtyRows, String [] selections)
   {
	    // A null selection list means there are no targets, so the rows are not read.
	    if (selections == null)
	           return;

	    // map the selections up to the properties
	    String [] targets = new String [selections.length * columnsPerEntry];
	    // Each selected server is repeated columnsPerEntry times in order; with 1, {"A","B"} stays
	    // {"A","B"}, and with 2 it would be {"A","A","B","B"}.
	    for (int i = 0; i < selections.length; i++)
	    {
	        for (int k = 0; k < columnsPerEntry; k++)
	        {
	           targets [(i * columnsPerEntry)+k] = selections [i];
	        }
	    }

	    // create an update batch task
	    ServerMetricProperties[] alarms = readServerMetricProperties (dirtyRows);

	    // The update thread gets the read alarms and the expanded target list; the field does not
	    // keep the reference once this method ends.
	    batchApply = new ServerMetricsUpdateThread (this,alarms, targets);

	    // quickly set null
	    batchApply  =  null;
   }

    
    /**
     * The static helpers below let other classes in the package run the limit check, read the
     * resize flag, start replication and get the helper, all of which are private.
     */
    static boolean validateLimits (AlarmPropertiesPanel ap){
		return ap.hasInvalidLimits();
	}

	static boolean isResizeEnabled (AlarmPropertiesPanel ap){
		return ap.resizeEnabled;
	}

	/**
	 * Creates a ServerReplicationThread for the row and the chosen server indexes and keeps it in
	 * batchTask.
	 */
	static void startReplication (AlarmPropertiesPanel ap, int i, int [] i2){
		ap.replicateToServers(i,i2);
	}

	/**
	 * Returns the RmMonitorSdbsal helper created with this panel from the plugin context.
	 */
	static RmMonitorSdbsal getHelper (AlarmPropertiesPanel ap){
		return ap.helper;
	}


}
