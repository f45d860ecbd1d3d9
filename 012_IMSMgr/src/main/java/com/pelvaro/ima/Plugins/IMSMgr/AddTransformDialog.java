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

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;

/**
  * The Dialog Box for adding Transforms to an IMS Package
 */
class AddTransformDialog extends JPanel implements StringEventListener {
	/**
	 * Supplies the parent frame for the file chooser and is exposed through the static accessors
	 * at the end of the class.
	 */
	private Package owner;
	private SelectedPackageGroup context;

	private DefaultListModel transformModel;
	private JList transformList;
	private JButton addButton;
	private JButton removeButton;
	private JTextField commandLineField, uninstallField;
	private ComponentItem dialog;

	private static final int DIALOG_ID = 20;
	private static final int ROW_HEIGHT = 25;
	private static final int LABEL_WIDTH = 140;
	private static final int DIALOG_WIDTH = 450;
	private static final int DIALOG_HEIGHT = 285;
	private static final int BUTTON_WIDTH = 120;
	private static final int FIELD_WIDTH = 300;
	private static final int PANEL_HEIGHT = 100;
	/**
	 * Both panels share the 100-pixel height, so the list and the button column stand at the same
	 * height side by side.
	 */
	private Dimension listPanelSize = new Dimension(FIELD_WIDTH, PANEL_HEIGHT);
	private Dimension buttonPanelSize = new Dimension(BUTTON_WIDTH, PANEL_HEIGHT);

	private InputBinding dialogListener;

	public String toString() {
		return "AddTransformDlg";
	}

	/**
	*	Constructor
	*	@param owner the Package under which the transforms will be added
	*/
	public AddTransformDialog(Package owner, SelectedPackageGroup context) {
		this.owner	= owner;
		this.context = context;
	}

	/**
	*	Builds the GUI for the dialog box
	*/
	public void buildUi() {

		String sLabelText = ResourceStrings.getString("TransformsLabel");
		JLabel transformsLabel = new JLabel();
        transformsLabel.setText(MnemonicUtil.stripMnemonics(sLabelText));
        MnemonicUtil.setHotKey(transformsLabel, sLabelText);
		// The label gets a fixed 140-pixel width and its own preferred height. That height is
		// reused below to offset the button column.
		Dimension labelDim = new Dimension(LABEL_WIDTH, transformsLabel.getPreferredSize().height);
		transformsLabel.setAlignmentX(LEFT_ALIGNMENT);
		transformsLabel.setAlignmentY(TOP_ALIGNMENT);
		transformsLabel.setMaximumSize(labelDim);
		transformsLabel.setPreferredSize(labelDim);
		transformsLabel.setMinimumSize(labelDim);

		transformModel = new DefaultListModel();
		transformList = new JList(transformModel);
		transformsLabel.setLabelFor(transformList);
		JScrollPane transformSP = new JScrollPane(transformList);
		transformSP.setAlignmentX(LEFT_ALIGNMENT);

		// create the list (with associated label) panel
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));

		listPanel.add(transformsLabel);

		listPanel.add(transformSP);
		listPanel.add(Box.createHorizontalGlue());
		listPanel.setMaximumSize(listPanelSize);
		listPanel.setPreferredSize(listPanelSize);		//required to set size explicitly
		listPanel.setMinimumSize(listPanelSize);

		// create the add button
		String sAddButton = ResourceStrings.getString("AddButton");
		addButton = new JButton();
	    addButton.setText(MnemonicUtil.stripMnemonics(sAddButton));
		MnemonicUtil.setHotKey(addButton, sAddButton);
		// Neither list button may become the dialog's default button, so Enter is left to the
		// dialog button chosen in showDialog.
		addButton.setDefaultCapable(false);
		addButton.setAlignmentX(LEFT_ALIGNMENT);
		// The remove button reuses this size, so both buttons are 120 pixels wide and as tall as
		// the add button's text needs.
		Dimension buttonDim = new Dimension(BUTTON_WIDTH, addButton.getPreferredSize().height);
		addButton.setPreferredSize(buttonDim);
		addButton.setMinimumSize(buttonDim);
		addButton.setMaximumSize(buttonDim);
		addButton.addActionListener(new AddTransformActionListener(this));
		addButton.addKeyListener(new AddTransformKeyListener(this));
		addButton.setRequestFocusEnabled(true);

		// create the remove button
		String sRemoveButton = ResourceStrings.getString("RemoveButton");
		removeButton = new JButton();
	    removeButton.setText(MnemonicUtil.stripMnemonics(sRemoveButton));
		MnemonicUtil.setHotKey(removeButton, sRemoveButton);
		removeButton.setDefaultCapable(false);
		removeButton.setAlignmentX(LEFT_ALIGNMENT);
		removeButton.setPreferredSize(buttonDim);
		removeButton.setMinimumSize(buttonDim);
		removeButton.setMaximumSize(buttonDim);
		removeButton.addActionListener(new RemoveTransformActionListener(this));

		// create the button (with associated label) panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setRequestFocusEnabled(true);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		// A spacer as tall as the transforms label pushes the add button down to line up with the
		// top of the list rather than with the label.
		buttonPanel.add(Box.createRigidArea(new Dimension(0, labelDim.height)));
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonPanel.add(removeButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.setMaximumSize(buttonPanelSize);
		buttonPanel.setPreferredSize(buttonPanelSize);		// required to set size
		buttonPanel.setMinimumSize(buttonPanelSize);

		// create the panel that contains the list and button panels
		JPanel listAndButtonPanel = new JPanel();
		listAndButtonPanel.setLayout(new BoxLayout(listAndButtonPanel, BoxLayout.X_AXIS));
		listAndButtonPanel.setAlignmentY(TOP_ALIGNMENT);
		listAndButtonPanel.add(listPanel);
		// The row works out as 300 + 10 + 120 = 430 pixels wide. With the 10-pixel border on each
		// side it is 450, matching DIALOG_WIDTH.
		listAndButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		listAndButtonPanel.add(buttonPanel);
		listAndButtonPanel.add(Box.createHorizontalGlue());

		// create the panel that contains the commandline option field
		sLabelText = ResourceStrings.getString("CommandLineOptions");
		JLabel commandLineLabel = new JLabel();
        commandLineLabel.setText(MnemonicUtil.stripMnemonics(sLabelText));
        MnemonicUtil.setHotKey(commandLineLabel, sLabelText);
		commandLineLabel.setAlignmentX(LEFT_ALIGNMENT);

		commandLineField = new JTextField();
		commandLineLabel.setLabelFor(commandLineField);
		commandLineField.setAlignmentX(LEFT_ALIGNMENT);
		// The uninstall field reuses this size, so both text fields are 300 pixels wide.
		Dimension fieldDim = new Dimension(FIELD_WIDTH, commandLineField.getPreferredSize().height);
		commandLineField.setMaximumSize(fieldDim);
		commandLineField.setPreferredSize(fieldDim);	// required to set size
		commandLineField.setMinimumSize(fieldDim);

		JPanel commandPanel = new JPanel();
		commandPanel.setLayout(new BoxLayout(commandPanel, BoxLayout.Y_AXIS));

		commandPanel.add(commandLineLabel);
		commandPanel.add(commandLineField);

		JPanel labelAndCommandPanel = new JPanel();
		labelAndCommandPanel.setLayout(new BoxLayout(labelAndCommandPanel, BoxLayout.X_AXIS));
		labelAndCommandPanel.setAlignmentY(TOP_ALIGNMENT);
		labelAndCommandPanel.add(commandPanel);
		labelAndCommandPanel.add(Box.createHorizontalGlue());


		// create the panel that contains the Uninstall CommandLine field
		sLabelText = ResourceStrings.getString("UninstallCommandLine");
		JLabel uninstallLabel = new JLabel();
        uninstallLabel.setText(MnemonicUtil.stripMnemonics(sLabelText));
        MnemonicUtil.setHotKey(uninstallLabel, sLabelText);
		uninstallLabel.setAlignmentX(LEFT_ALIGNMENT);

		uninstallField = new JTextField();
		uninstallLabel.setLabelFor(uninstallField);
		uninstallField.setAlignmentX(LEFT_ALIGNMENT);
		uninstallField.setMaximumSize(fieldDim);
		uninstallField.setPreferredSize(fieldDim);	// required to set size
		uninstallField.setMinimumSize(fieldDim);

		JPanel uninstallPanel = new JPanel();
		uninstallPanel.setLayout(new BoxLayout(uninstallPanel, BoxLayout.Y_AXIS));

		uninstallPanel.add(uninstallLabel);
		uninstallPanel.add(uninstallField);

		JPanel uninstallAndCommandPanel = new JPanel();
		uninstallAndCommandPanel.setLayout(new BoxLayout(uninstallAndCommandPanel, BoxLayout.X_AXIS));
		uninstallAndCommandPanel.setAlignmentY(TOP_ALIGNMENT);
		uninstallAndCommandPanel.add(uninstallPanel);
		uninstallAndCommandPanel.add(Box.createHorizontalGlue());




		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setAlignmentX(LEFT_ALIGNMENT);
		this.add(listAndButtonPanel);
		this.add(Box.createRigidArea(new Dimension(0, 8)));
		this.add(labelAndCommandPanel);
		this.add(Box.createRigidArea(new Dimension(0, 8)));
		this.add(uninstallAndCommandPanel);

		// the add button and the command line fields are only enabled on a read-write console;
		// the remove button starts disabled as the list is empty
		addButton.setEnabled(ResourceStrings.isFlagO());
		removeButton.setEnabled(false);
		commandLineField.setEnabled(ResourceStrings.isFlagO());
		uninstallField.setEnabled(ResourceStrings.isFlagO());
	}

	public void onSelect(String winID) {
	}

	/*
	 * onRename(String) - Method called by IMA framework to ask that we
	 * take focus, after having just been resized.
	 */
	public void onRename(String winID) {
	}

	//////////////////// FRAMEWORK METHODS ////////////////////////////
	/*
	 * onAdd(String) - Method called by IMA framework to ask that we
	 * take focus, before having been resized.
	 */
	public void onAdd(String winID) {
		// focus the Add button
		addButton.requestFocus();
	}

	public void onDelete(String winID) {
	}

	/**
	*	Sets up the contents of the panel and displays it in a modal dialog box
	*/
	protected void showDialog() {
		// Components must exist before the dialog is shown. onAdd dereferences
		// addButton, which stays null until buildUi runs.
		buildUi();

		dialog = new ComponentItem(
			ResourceStrings.getPlugin(),
			MnemonicUtil.stripMnemonics(ResourceStrings.getString("MSIPropertiesCaption")),
			this);

		dialog.setPriority(2);
		dialog.setLevel(1);
		// With this panel as focus handler, the framework's before-resize call puts focus on the
		// add button.
		dialog.setModel(this);
		dialog.markDirty(true);
		ListEditButtonHandler addTransformListener = new ListEditButtonHandler(this, DIALOG_ID);
		dialog.setValidator(addTransformListener);
		dialog.setKey("IMSTransforms");
		ImaContext.getService().showDialog(dialog,null);
	}



	/**
	*	Displays a file open dialog for selecting the path & file name of a Transform (.mst) file
	*/
	public void OnAddTransform () {


		ImaFileChooser mstXxDialog;
		if ( ResourceStrings.getPlugin().isAtLeastMid() ) {
				// On a Unicode context the chooser is built with the codec for the folder context;
				// otherwise the constructor without a codec is used.
				Utf16ByteCodec codec = SelectedPackageGroup.settingsOf( context );
				mstXxDialog = new ImaFileChooser( SelectedPackageGroup.pathOf( context ), ResourceStrings.getPlugin(), 2, true, false,
											(short) 11, codec);
		} else {
				mstXxDialog = new ImaFileChooser( SelectedPackageGroup.pathOf( context ), ResourceStrings.getPlugin(), 2, true, false,
											(short) 11);
		}
		mstXxDialog.getChooser().setFileFilter(new TransformFileFilter(this));
		mstXxDialog.setTitle( ResourceStrings.getString( "TransformsTitleLabel") );
		mstXxDialog.getChooser().setFileSelectionMode( 0 );
		mstXxDialog.getChooser().setMultiSelectionEnabled( false );		//not multiselect
		// show the user panel from which the path and file name can be obtained upon return
		if ( 0 == mstXxDialog.showDialog( this, null )) {
			// Reached only when the chooser returns 0. Any other result leaves the list untouched.
			File mstFile = mstXxDialog.getChooser().getSelectedFile();
			// A path that does not exist is refused with a message, and the list is not changed.
			if (mstFile.exists() == true) {
				int selectedIdx = transformList.getSelectedIndex();
				int listSize = transformModel.getSize();

				if ((selectedIdx == -1) || ((selectedIdx + 1) == listSize)){
					// nothing selected, or very last item selected, so add at the end of the list
					transformModel.addElement(mstFile.getPath());
					// listSize was read before addElement, so it is the index of the new entry.
					// With 3 entries the new one lands at index 3 and gets selected.
					transformList.setSelectedIndex(listSize);
				} else {
					// insert below currently selected item
					transformModel.insertElementAt(mstFile.getPath(), selectedIdx + 1);
					// With 4 entries and index 1 selected, the file goes in at index 2 and the
					// selection moves to it. Repeated adds therefore keep the order in which they
					// were chosen.
					transformList.setSelectedIndex(selectedIdx + 1);
				}
				// the list is not empty now, so enable the remove button
				removeButton.setEnabled(true);
			}
			else
			{
				JOptionPane myPane = new JOptionPane();
				myPane.showMessageDialog(null, ResourceStrings.getString("CannotAddTransformFile"), ResourceStrings.getString("FileNotExist"), JOptionPane.PLAIN_MESSAGE);
			}
		}
	}


	/**
	*	Removes a Transform (.mst) from the list
	*   if this is the last MST, we disable the Remove button
	*/
	public void OnRemoveTransform ( ) {
		// The index is read before removal. Removing shifts every later entry up by one.
		int selectedIdx = transformList.getSelectedIndex();
		// now remove the selected item from the list
		transformModel.remove(selectedIdx);
		// now take a look in the list, if it is empty now then disable the remove button
		int listSize = transformModel.getSize();
		// Only an empty list disables the remove button; otherwise it stays enabled.
		if (listSize == 0) {
			removeButton.setEnabled(false);
		} else if (selectedIdx == listSize) {
			// the removed item was the last one; step back to the new last index
			selectedIdx--;
		}
		if (listSize > 0) {
			transformList.setSelectedIndex(selectedIdx);
		}
	}
	
	/**
	 * Package-level accessors for the dialog's state. getDialog returns null until showDialog has
	 * run, and the component getters return null until buildUi has run.
	 */
	static JTextField getCommandLineField(AddTransformDialog d)	{	return d.commandLineField;  }
	static Package getOwner(AddTransformDialog d)           {   return d.owner;             }
	static JTextField getUninstallField(AddTransformDialog d)   {   return d.uninstallField;    }
	static DefaultListModel getTransformModel(AddTransformDialog d)
	                                                            {   return d.transformModel;    }
	static ComponentItem
	       getDialog(AddTransformDialog d)                      {   return d.dialog;            }
}
