package com.pelvaro.ima.Ext.Widgets.table;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Profile.ProfileStore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 IMATable displays a list of row objects of one public row class.
 The row class supplies the column names through a static
 getColumnNames() method; the rows can be sorted by one or more
 columns, and a sort dialog can be built for the table.
 */

public class SortableTable extends AccessibleTable 
implements FocusListener
{

    /**
     * Model holding the row objects.
     */

    protected DataTableModel rows;

    /**
     * The table's model. It wraps rows and maps view rows to model rows through viewToModel.
     */
    protected TableSorter   sortModel;


    protected Class 		rowClass = null;
	protected String[]		columnNames = null;
	/**
	 * One width per column, or null to size columns from their headers alone. Any other length
	 * makes sizeColumns throw.
	 */
	protected int[]		 columnWidths = null;

    // sample cell values used to calculate the preferred width
    // of each column.
    protected Object[]		rowData = null;

    // the minimum width of each column
    protected final int 	minColumnWidth = 10;

    // the amount of padding added to the preferred width of each column
    protected final int 	columnPadding = 10;

    private ResourceBundle bundle = ResourceUtils.loadBundle(this,
							     "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    /**
     * The sort dialog's state, rebuilt by each call to buildPanel.
     */
    ComponentItem		dialog;
    InputBinding	sortOrderModel;
    JRadioButton	ascendingButton, descendingButton;
    JPanel			optionsPanel;
    ButtonGroup		sortButtonGroup;
    JList			columnList;
    JLabel			columnLabel;
    // focus listener for the column list of the sort dialog
    FocusListener listFocusListener = new TableFocusListener(this);




    public static Font getTableFont() 
    {
	return UIManager.getFont("Table.font");
    }

    public String toString() {
	return "IMATable";
    }

    protected SortableTable() {}
    
    public SortableTable(Class rowClass, int[] widths) 
	{
	// widths needs one entry per column name, or sizeColumns throws IllegalArgumentException.
	this.columnWidths = widths;
	initTable(rowClass, false, "[0],true");
	}
    
    /** Creates an IMATable whose columns are sized to fit the given
        sample row data.
    **/

    public SortableTable(Class rowClass, Object[] data) {
        // rowData is read by sizeColumns during initTable, so null is rejected before that
        // happens.
        if (data == null) {
            throw new NullPointerException("Attempt to create IMATable with null Object array");
        }
        this.rowData = data;
	initTable(rowClass, true, "[0],true");
    }

    /**
			Creates an IMATable with specific instructions about
			the sortability of the first table column.
    */
    public SortableTable(Class rowClass, Object[] data, boolean sortFirstColumn) {
        if (data == null) {
            throw new NullPointerException("Attempt to create IMATable with null Object array");
        }
        this.rowData = data;
	// An empty spec leaves the table unsorted unless a stored profile setting applies.
	initTable(rowClass, true, sortFirstColumn ? "[0],true" : "");
    }

    public SortableTable(Class rowClass) 
	{
	initTable(rowClass, false, "[0],true");
	}

    public SortableTable(Class rowClass, boolean sortFirstColumn)
    {
	initTable(rowClass, false, sortFirstColumn ? "[0],true" : "");
    }

    public SortableTable(Class rowClass, int[] widths, int sortColumn) 
	{
	this.columnWidths = widths;
	// An out-of-range sortColumn is dropped by applySortSpec, which leaves the table unsorted.
	initTable(rowClass, false, "[" + sortColumn + "],true");
	}

    /**
	Sortspec allows several columns to id'ed, separated by ", ",
	followed by a true of false sort specification.

	Example:  "[0, 4, 2],true"
    */
    public SortableTable(Class aRowClass, int[] aColumnWidths, String sortSpec) 
	{
	this.columnWidths = aColumnWidths;
	initTable(aRowClass, false, sortSpec);
	}

    /**
         Initializes the table from flags: sort by the first column,
         or by the given column index, or not at all.
     */
    protected void initFromFlags(Class rowClass, 
				 boolean        fitToRowData, 
				 boolean        firstColumnSort, 
				 int            defaultSortIndex) 
	{
        // firstColumnSort takes precedence over defaultSortIndex. Any negative index means no
        // initial sort.
        if (firstColumnSort)         // sort by col zero asc
            initTable(rowClass, fitToRowData, "[0],true");
        else if (defaultSortIndex > -1) // sort by col defaultSortIndex
            initTable(rowClass, fitToRowData, 
		      "[" + defaultSortIndex + "],true");
        else  
            initTable(rowClass, fitToRowData, ""); // sort not specified.
	}

    protected void 
	initTable(Class rowClass, boolean fitToRowData, String sortSpec) 
	{

	// This must come first, because the column names, the sizing and the profile tag all read
	// rowClass.
	setRowClass(rowClass);

	// rows are at least 18 pixels high
	setRowHeight(Math.max(getFontMetrics(getFont()).getHeight(),18));
			
	rows = createRowModel();
      	sortModel = createSortModel(rows);
		
        sortModel.installHeaderListener((javax.swing.JTable)this);

        // The model must be installed before sizeColumns, which looks columns up by name. It must
        // also precede applySortSpec, which checks indices against getColumnCount.
        setModel(sortModel);
		
        sizeColumns(fitToRowData);

        //
        //  If there is profile information available the sort order needs to come from
        //  there and override any default settings.
        //

        ResourceTreeNode aNode =
	    ImaContext.getService().getCurrentObject();

        if (aNode != null){
            ProfileStore settings =
		ImaContext.getProfile();

            // For example, node "N" and row class com.x.Foo give "SortMode-N/Foo". sortSpec is
            // passed as the default when nothing is stored.
            String profileTag = "SortMode-" + aNode + "/";
			String className = getRowClass().getName();
			profileTag = profileTag + 
			    className.substring(className.lastIndexOf('.')+1);
			String rawString = settings.getValue("ima",
												 "Application Settings",
												 profileTag, sortSpec);
			// An empty stored value means no sort, even if sortSpec names one.
			if (!rawString.equals(""))
			    applySortSpec(rawString);
        }
        else
        {
            if (!sortSpec.equals(""))
                applySortSpec(sortSpec);
        }

        setCellSelectionEnabled(false);	
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);

        // Columns keep their preferred widths instead of being squeezed into the table's width.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Keeps the existing columns, with the widths set above, when the model later reports a
        // structure change.
        autoCreateColumnsFromModel = false;

	//
	//  remove grid lines and intercell spacing to provide for more data
	//

	setShowGrid(false);
	// No horizontal gap between cells, and 2 pixels between rows.
	setIntercellSpacing(new Dimension(0,2));

        //
        // setting up the renderer's to be used for the different data tyoes
        //
        setDefaultRenderer((objectClass = (objectClass == null? loadClass("java.lang.Object") : objectClass)), 
            new PlainCellRenderer());
        // Each class is resolved once and cached in a static field. A missing class ends
        // construction with NoClassDefFoundError. JTable picks a renderer by the cell's class or
        // its nearest superclass, so the Number renderer also covers Integer and Long.
        setDefaultRenderer((stringClass = (stringClass == null? loadClass("java.lang.String") : stringClass)), 
            new CenterCellRenderer());
        setDefaultRenderer((dateClass = (dateClass == null? loadClass("java.util.Date") : dateClass)), 
            new DateCellRenderer());
        setDefaultRenderer((numberClass = (numberClass == null? loadClass("java.lang.Number") : numberClass)), 
            new NumberCellRenderer());
        setDefaultRenderer((rendererHClass = (rendererHClass == null? loadClass("com.pelvaro.ima.Ext.Widgets.table.TextCell") : rendererHClass)), 
            new TextIconCellRenderer());
        setDefaultRenderer((rendererGClass = (rendererGClass == null? loadClass("com.pelvaro.ima.Ext.Widgets.table.IconCell") : rendererGClass)), 
            new IconCellRenderer());
        setDefaultRenderer((rendererFClass = (rendererFClass == null? loadClass("com.pelvaro.ima.Ext.Widgets.table.NumberCell") : rendererFClass)), 
            new AlignedCellRenderer());

	this.addFocusListener(this);

	//remove ENTER, ESCAPE and clipboard key actions from InputMap
	InputMap uimap = SwingUtilities.getUIInputMap(this,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	// Binding to an action name that has no action disables the UI's own handling of these keys
	// while the table or a descendant has focus.
	uimap.put(KeyStroke.getKeyStroke("ENTER"),"none");
	uimap.put(KeyStroke.getKeyStroke("ESCAPE"),"none");
	uimap.put(KeyStroke.getKeyStroke("ctrl C"),"none");
	uimap.put(KeyStroke.getKeyStroke("ctrl V"),"none");
	uimap.put(KeyStroke.getKeyStroke("ctrl X"),"none");
	uimap.put(KeyStroke.getKeyStroke("F8"),"none");

	this.addKeyListener(new EnterKeyListener(this));
	this.addKeyListener(new TableTypeAheadListener(this));
	this.addKeyListener(new F9KeyListener(this));
    }
	
    /**
     * Apply the given sort rule if it is valid.
     * We enforce the following syntax: "[11, 22, ...],true" where:
     * <li>the array is a list of one or more column indices;
     * <li> the true or false indicates whether to sort ascending or not
     */
    protected void applySortSpec(String rawString) {
        Vector columnList = new Vector(5);
        boolean ascending;        // what did we decide?

        int endIndex = 0;        // how far have we parsed int subscript list
        boolean lastColumn = false;  // set once the closing "]," is reached
        
        // check that the string looks right at first
        if (! rawString.startsWith("[")) {
            return;
        }
        // For "[0, 4, 2],true" the loop takes "0", then "4", then "2" (ended by "],"), leaving
        // "true" for the flag check.
        rawString = rawString.substring(1);     // strip leading "["
        
        // parse any column numbers
        do {
            // Columns must be separated by a comma and a space. "[0,4],true" contains no ", ", so
            // "0,4" goes to decode, fails, and the whole spec is ignored.
            endIndex = rawString.indexOf(", ");
            if (endIndex < 0) {     // did not find normal list delimiter?
                endIndex = rawString.indexOf("],");
                lastColumn = true;     // now we have found last column given
            }
            if (endIndex < 0) {      // still not found? no delimiter
                return;
            }
            // try to parse the column number
            try {
                // Integer.decode also accepts hex and leading-zero octal forms, so "010" selects
                // column 8. A bad number abandons the whole spec.
                Integer column = Integer.decode(rawString.substring(0, endIndex));
                // An out-of-range index is dropped quietly while the rest of the list is kept.
                // This relies on the model already being set, so that getColumnCount is correct.
                if ((column.intValue() >= 0) && (column.intValue() < getColumnCount())) {
                    columnList.add(column);
                }
            } catch (NumberFormatException e) { return; } 
            // Skips the two-character delimiter, either ", " or "],".
            rawString = rawString.substring(endIndex+2);
        } while (!lastColumn);

        // at least one valid column given?
        if (columnList.isEmpty()) {
            return;
        }

        // parse the ascending flag
        if (rawString.equals("true")) {
            ascending = true;
        } else if (rawString.equals("false")) {
            ascending = false;
        } else {
            return;
        }
        
        // Tell the model about this.
        sortByColumnList(columnList, ascending);
    }
    
	protected void initializeLocalVars() {
		super.initializeLocalVars();
		// This preferred width of 1500 also caps each column's maximum width in sizeColumns and
		// fitColumn.
		this.setPreferredScrollableViewportSize(new Dimension(1500,400)); 
	}


    public void setColumnWidths(int[] aColWidths) {
        columnWidths = aColWidths;
        // The array must match the column count. Each column still gets at least its header width.
        sizeColumns(false);

    }

    protected DataTableModel createRowModel() {
		
        return new DataTableModel(this);
			
    }

    protected TableSorter createSortModel(TableModel m) {

	return new TableSorter(m);                      
    }

    /**
     * Sets the class of the row objects.  The class must be public;
     * its static getColumnNames() method supplies the column names.
     */

    public void setRowClass(Class rowClass) {
        if (rowClass == null) {
            throw new NullPointerException("IMATable cannot have null rowClass.");
        }
        // The class must be public because getColumnNames calls its static getColumnNames
        // reflectively, and getMethod finds only public methods.
        if (! Modifier.isPublic(rowClass.getModifiers())) {
            throw new IllegalArgumentException(
                "rowClass must be public: " + rowClass.getName());
        }
        this.rowClass = rowClass;
    }

    /**
     * Keeps a click on the header of the given model columns from sorting the table, or lets it
     * sort by them again.
     */
    public void setColumnsUnsortable(int[] columns, boolean unsortable) {
        for (int i = 0; i < columns.length; i++)
            sortModel.unsortable.set(columns[i], unsortable);
    }

    public Class getRowClass() {
        return rowClass;
    }

    /** Add a row to an IMATable.
    */
    public void addRow(ReflectiveTableModel row)
    {
        if(!rowClass.isInstance(row))
        {
            throw new TypeMismatchException(rowClass, row.getClass());
        }
        rows.addRow(row);
    }

    /** A version of addRow that operates on collections
	instead of single rows.
    */
    public void addRows(Collection rowsToAdd)
    {
        // An empty collection returns without touching the model.
        if(rowsToAdd.isEmpty())
        {
            return;
        }
        // Only the first element is type-checked. The rest go to the model unchecked.
        Object prototype = rowsToAdd.iterator().next();        // grab a sample
        if(!rowClass.isInstance(prototype))
        {
            throw new TypeMismatchException(rowClass, prototype.getClass());
        }
        rows.addRows(rowsToAdd);
    }

    public void removeRow(ReflectiveTableModel row)
    {
        if(!rowClass.isInstance(row))
        {
            throw new TypeMismatchException(rowClass, row.getClass());
        }
        rows.removeRow(row);
    }

    public void clearRows()
    {
        rows.clearRows();
    }

    //
    //  This method is used to notify the TableModel that the tableModelRow
    //  has been changed
    //
    public void updateRow(ReflectiveTableModel row)
    {
	rows.rowUpdated(row);	
    }

    /*
     * Returns the row object shown at the given view row, or null if
     * there is none.
     */

    public ReflectiveTableModel getRow(int row) {
	// Ignore -1 (no selection):
        if (row != -1) {
            try {
                // First map from a view row to the model row:
                row = sortModel.viewToModel[row];
                // Now map from model row to Java row:
                return rows.getRow(row);
            } catch (ArrayIndexOutOfBoundsException e) {
                return(null);
            }
        }
        return null;
    }		

    /**
     * Returns the row object of the selected row, or null if there is none.
     */
    public ReflectiveTableModel getSelectedRowObject() {
	return (getRow(getSelectedRow()));
    }

    public Vector getRows() {
        // Rows come back in model order, not the sorted order shown.
        return rows.getRows();
    }

    /**
         EntryPoint:  More generic sortByColumn that sorts a single column.
         @param columnID the index of the column to sort by.
         @param ascending whether to sort in ascending order.
         @see sortByColumns
     */
    public void sortByColumn(int columnID, boolean ascending) {
        // construct a vector containing the one column:
        Vector columnList = new Vector(1);
        // Unlike applySortSpec, this path does not range-check the index.
        columnList.add(new Integer(columnID));
        sortByColumnList(columnList, ascending);
    }

    /**
         EntryPoint:  More generic sortByColumn that sorts by multiple columns.
         @param columnList the indices of the columns to sort by.
         @param ascending whether to sort in ascending order.
         @see sortByColumn
     */
    public void sortByColumns(int[] columnList, boolean ascending) {

        // construct a vector copy of the column list:
        Vector cvecList = new Vector(columnList.length);

	for (int i = 0; i < columnList.length ; i++)
	    cvecList.add(new Integer((columnList[i])));

	sortByColumnList(cvecList, ascending);
    }

    /**
     * Delegate sort to the backing TableSorter.
     * @param columnList a Vector of column ids to sort by.  
     */ 
    public void sortByColumnList(Vector columnList, boolean ascending) 
    {

        sortModel.setSortColumns(columnList, ascending, this);

    }

    public void clearSort() {
        sortModel.clearSort(this);
    }

    /**
     * Returns the column names supplied by the static getColumnNames()
     * method of the row class.
     */
    public String[] 
	getColumnNames() {

	// Names are cached on first use, so a later setRowClass does not change them.
	if (columnNames != null) {
	    return columnNames;
	}

	try {
	    columnNames = (String[]) 
		(rowClass.getMethod("getColumnNames", null))
		.invoke(null, null);
	}
	catch (NoSuchMethodException e) {
	    // A row class without a public static getColumnNames fails with MissingColumnNamesError.
	    throw new MissingColumnNamesError(rowClass.getName());
	}
	catch (Exception e) {
            throw new RuntimeException("Cannot get column names of " + rowClass.getName(), e);
        }

	// Every name must be non-null, because sizeColumns looks columns up by these names.
	for (int i = 0 ; i < columnNames.length ; i++)
	    if  (columnNames[i] == null)
		throw new NullPointerException
		("" + rowClass.getName() + " has a null column name");

	return columnNames;
    }


    /**
	sizeColumns
	Sets the preferred width of each column from its header and the
	configured or measured column widths.
    */
    public void sizeColumns(boolean fitToRowData) {
	// grab all the columnNames.
	getColumnNames();
	if (columnNames == null) {
	    return;
	}
	final int totalColumns = columnNames.length;

	if (fitToRowData) {

	    // override any widths specified in the constructor.
	    columnWidths = new int[rowData.length];

	    for (int i = 0; i < rowData.length ; i++)  {

		 // Each column's width is measured with the renderer for row 0, so rowData needs one value
		 // per column. The result replaces any widths given before, and later calls with
		 // fitToRowData false reuse it.
		 Component c =getCellRenderer(0,i).getTableCellRendererComponent
		     (this,rowData[i], false, false, 0,i); 

		 columnWidths[i] = c.getPreferredSize().width;
	    }
	}
	
	if (columnWidths != null && columnWidths.length != totalColumns) {
	    throw new IllegalArgumentException
		(rowClass.getName() + ": # of columns ("+totalColumns
		 + ") != "
		 + "# of widths (" + columnWidths.length + ")");
	}

	for (int i = 0 ; i < totalColumns ; i++)
	    {

		// Columns are looked up by name, so two columns with the same name would both resolve to
		// the first.
		TableColumn column = getColumn(columnNames[i]);
	    
		int minWidth = measureColumnWidth(column);
	    
		// The width is the larger of header width and configured width, plus padding. For example,
		// header 60 and configured 40 give 70.
		int nominalWidth = 
		    (columnWidths == null) 
		    ? minWidth
		    : Math.max(minWidth, columnWidths[i]);


                column.setMinWidth(minColumnWidth);
                // No column may grow wider than the preferred viewport width.
                column.setMaxWidth(getPreferredScrollableViewportSize().width);
		column.setPreferredWidth(nominalWidth + columnPadding);
		}

	sizeColumnsToFit(-1);
	}

   public void updateObjectRow(ReflectiveTableModel obj)
   {

       // The argument is unused. All columns are resized from the stored widths.
       sizeColumns(false);
 
   }

    /**
        widens the column if it is narrower than its header or configured width
    **/

   public void fitColumn(TableColumn column)
   {
	int minWidth = measureColumnWidth(column);

	int nominalWidth = 
		    (columnWidths == null) 
		    ? minWidth
		    : Math.max(minWidth, nominalWidth = columnWidths[column.getModelIndex()]);

	// This only widens; a column already wide enough is left alone. Widths are indexed by model
	// index, so moved columns still find their own.
	if(nominalWidth + columnPadding > column.getWidth())
	{
	    column.setMinWidth(minColumnWidth);
            column.setMaxWidth(getPreferredScrollableViewportSize().width);
            column.setPreferredWidth(nominalWidth + columnPadding);
	}

   }


   protected int measureColumnWidth (TableColumn column)
	{
	TableCellRenderer hrend = column.getHeaderRenderer();
	
	if(hrend == null)
	{
		hrend = tableHeader.getDefaultRenderer();  
	}
	if(hrend == null)
	{
		// Without any header renderer, a fixed width of 50 pixels is used.
		return(50);
	}

	
	Component c = hrend.getTableCellRendererComponent
		(this, column.getHeaderValue(), false, false, 0, 0);
	
	// add on size of possible icon to be rendered in column header.
	int minWidth = c.getPreferredSize().width;


	if (c instanceof JLabel) {
	    JLabel l = (JLabel) c;
	    // Room is reserved for the sort arrow so the header text is not cut off when the arrow
	    // appears. For example, a 40-pixel label, an 8-pixel icon and a 4-pixel gap give 52.
	    if (l.getIcon() == null) 
		minWidth += SortableTableHeader.upIcon.getIconWidth()
		+ l.getIconTextGap();
	} else {
	    minWidth += SortableTableHeader.upIcon.getIconWidth();
	}

	return(minWidth);
	}

	protected JTableHeader createDefaultTableHeader() {
		return new SortableTableHeader(this.columnModel);
	}

    /**
     * Returning false lets Tab and Shift-Tab move focus out of the table.
     */
    public boolean isManagingFocus() { return false; }
	
    public int getModelRow(int viewRow){
        // Unlike getRow, an out-of-range view row throws ArrayIndexOutOfBoundsException.
        return sortModel.viewToModel[viewRow];
    }

    public int getViewRow(int modelRow){
        // A linear search over the view. Returns -1 when the model row is not shown.
        int [] iModel=sortModel.viewToModel;
        
        for(int i=0;i<iModel.length; i++){
            if (iModel[i]==modelRow){
                return i;
            }
        }
        return -1;
    }


    /**
         Listener for sort option modifications.
     */ 
    public InputBinding 
	createSortSettingListener(SortableTable table) {
        return new RowActionHandler(this, table, 20);
    }
        

	public void restoreLayout()
	{
	// Requires at least one selected object. The first one supplies the formatter and the node.
	ResourceTreeNode selectedNode =
        AdminMgr.getSelectedObjects()[0];
	
	buildPanel(selectedNode.getFormatter(), selectedNode);	
	}

    public void buildPanel(DataProvider formatter, ResourceTreeNode currentNode) {
        // Initialize the various components:
        optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // A single column, with each add placed on the next row.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;

        // Initialize the list of columns:
        columnList = new JList(getColumnNames());
        Dimension someSize = new Dimension(150, 200);
        Dimension someOtherSize = new Dimension(8, 8);
        Box.Filler separator = new Box.Filler(someOtherSize, someOtherSize, someOtherSize);
        optionsPanel.add(separator, gbc);
        // The list has a fixed 150x200 size regardless of the number of columns.
        columnList.setPreferredSize(someSize);
        columnList.setMinimumSize(someSize);
        columnList.setMaximumSize(someSize);
        columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnList.setBorder(BorderFactory.createEtchedBorder());
        columnList.addFocusListener(listFocusListener);
            
        // Label it and add it to the panel:
        String key = "COLUMNHEADER";
        String rawString = ResourceUtils.getStringOrDefault(bundle, key, "");
        columnLabel = new JLabel(MnemonicUtil.stripMnemonics(rawString));
        MnemonicUtil.setHotKey(columnLabel, rawString);
        columnLabel.setLabelFor(columnList);
        optionsPanel.add(columnLabel, gbc);
        optionsPanel.add(columnList, gbc);
            
        // Create the buttons controlling the sort order:
        key = "ASCENDING";
        rawString = ResourceUtils.getStringOrDefault(bundle, key, "");
        ascendingButton =
            new JRadioButton(MnemonicUtil.stripMnemonics(rawString), sortModel.isAscending());
        MnemonicUtil.setHotKey(ascendingButton, rawString);
        key = "DESCENDING";
        rawString = ResourceUtils.getStringOrDefault(bundle, key, "");
        descendingButton =
            new JRadioButton(MnemonicUtil.stripMnemonics(rawString), !sortModel.isAscending());
        MnemonicUtil.setHotKey(descendingButton, rawString);
        sortButtonGroup = new ButtonGroup();
        sortButtonGroup.add(ascendingButton);
        sortButtonGroup.add(descendingButton);

        // Create the label to group the buttons:
        key = "DIALOGTITLE";
        rawString = ResourceUtils.getLocalizedString(bundle, key, "");
        JLabel sortOrderLabel = new JLabel(rawString);
        MnemonicUtil.setHotKey(sortOrderLabel, rawString);
            
        // Add the ascending/descending button panel:
        separator = new Box.Filler(someOtherSize, someOtherSize, someOtherSize);
        optionsPanel.add(separator, gbc);
        optionsPanel.add(sortOrderLabel, gbc);
        optionsPanel.add(ascendingButton, gbc);
        optionsPanel.add(descendingButton, gbc);
            
	key = "DIALOGTITLE";
	String title =
	    ResourceUtils.getStringOrDefault(bundle, key, "");
        dialog = new ComponentItem(formatter,
                                   title,
                                   optionsPanel,
                                   null);
        dialog.setStatus(2);
	dialog.setKey("jatSSortTable");

	sortOrderModel = createSortSettingListener(this);
	

	sortOrderModel.setButtonsEnabled(16,
				false);

	dialog.setValidator(sortOrderModel);

	dialog.markDirty(true);
	ImaContext.getService().
            showDialog(dialog, currentNode);
    } 

    
    public void focusGained(FocusEvent e)
    {
        // Selection colours switch between active and inactive shades as focus comes and goes.
        setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR); 
	// Selects the first row on focus when nothing is selected, so keyboard focus has a visible
	// row.
	if(getSelectedRow() < 0 && getRowCount() > 0)
	{
		getSelectionModel().setSelectionInterval(0,0);
	}   
    }

    public void focusLost(FocusEvent e)
    {
        setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR); 
    }

    //
    //  Static variables and utility functions
    //

    static Class objectClass;
    static Class stringClass;
    static Class dateClass;
    static Class numberClass;
    static Class rendererHClass;
    static Class rendererGClass;
    static Class rendererFClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked. Rethrowing it as an Error lets the renderer setup
            // in initTable call this without catching.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
