/*
 * Swing look-and-feel delegate for JFileChooser that builds its own layout: a top row with a
 * directory combo and folder buttons, a file list next to the accessory panel, and a bottom block
 * with the file name field, the filter combo, and the approve and cancel buttons. The chooser's
 * property changes reach FileChooserPropertyListener, which calls back here to cancel in-place
 * renames, refresh the name field and resync the list selection. Helper classes in the package
 * reach private state only through the static accessors at the end. Approve and new-folder
 * enablement live in static fields, so every instance shares them and they apply to buttons built
 * later.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

public class FileChooserUI2
  extends BasicFileChooserUI
  implements FocusListener
{
  /**
   * Loaded again in installComponents and read there for the OK and Cancel button labels.
   */
  protected ResourceBundle bundle = null;
  private JPanel centerPanel;
  private JComboBox directoryComboBox;
  private DirectoryComboModel directoryComboModel;
  private ActionListener comboActionListener = new DirectoryComboListener(this);
  private FileFilterComboModel fileTypeModel;
  private JTextField fileNameField;
  private JList fileList;
  /**
   * Handler for in-place renames; cancelEdit calls its renameFile before removing the edit field
   * from the list.
   */
  private FileRenameAction fileListHandler;
  /**
   * Set and read only by package helpers, through setPendingFile and pendingFileOf.
   */
  private File pendingFile;
  /**
   * Set while the list selection is a directory to be traversed into, which is then kept in
   * traversalTarget.
   */
  private boolean traversalPending;
  private File traversalTarget;
  private JButton approveButton;
  private JButton cancelButton;
  private JComboBox fileTypeCombo;
  /**
   * Returned by getFileView in place of the base class's own view.
   */
  private BasicFileChooserUI.BasicFileView fileView = new BasicFileChooserUI.BasicFileView();
  /**
   * Rigid-area sizes used as spacers in installComponents. Width-only gaps separate items inside
   * horizontal rows, and height-only gaps separate the stacked rows.
   */
  private static final Dimension smallHorizontalGap = new Dimension(10, 1);
  private static final Dimension wideHorizontalGap = new Dimension(25, 1);
  private static final Dimension unitGap = new Dimension(1, 1);
  private static final Dimension smallVerticalGap = new Dimension(1, 10);
  private static final Dimension mediumVerticalGap = new Dimension(1, 15);
  private static final Dimension largeVerticalGap = new Dimension(1, 20);
  private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
  /**
   * Used to build the preferred size of 530 by 300 and the minimum of 400 by 200. The Dimension
   * objects are built once at class load, so later changes to these ints do not reach them.
   */
  private static int preferredWidth = 530;
  private static int preferredHeight = 300;
  private static Dimension preferredSize = new Dimension(preferredWidth, preferredHeight);
  private static int minimumWidth = 400;
  private static int minimumHeight = 200;
  private static Dimension minimumSize = new Dimension(minimumWidth, minimumHeight);
  /**
   * These form the 400 by 100 minimum size set on the list panel in installComponents, not a
   * maximum.
   */
  private static int maximumWidth = 400;
  private static int maximumHeight = 100;
  private static Dimension accessoryMinimumSize = new Dimension(maximumWidth, maximumHeight);
  /**
   * Label texts, mnemonics, tooltips and accessible names filled from UIManager in installStrings.
   * The base installUI runs installStrings before installComponents, so the labels built there see
   * these values.
   */
  private int lookInMnemonic = 0;
  private String lookInText = null;
  private int fileNameMnemonic = 0;
  private String fileNameText = null;
  private int filesOfTypeMnemonic = 0;
  private String filesOfTypeText = null;
  private String upFolderToolTip = null;
  private String upFolderAccessibleName = null;
  private String homeFolderToolTip = null;
  private String homeFolderAccessibleName = null;
  private String newFolderToolTip = null;
  private String newFolderAccessibleName = null;
  private String listViewToolTip = null;
  private String listViewAccessibleName = null;
  private String detailsViewToolTip = null;
  private String detailsViewAccessibleName = null;
  /**
   * The home button and the two view toggles are built only when their switch is set. The new
   * folder button is always built, but it is added to the row only when showNewFolderButton holds.
   */
  private boolean showHomeButton = false;
  private boolean showViewButtons = false;
  private boolean showNewFolderButton = true;
  /**
   * Shared by all instances. While ignoreApproveState is true, updateApproveState forces
   * approveDisabled to true whatever it is passed, which in turn keeps newFolderEnabled false.
   */
  private static boolean ignoreApproveState = true;
  private static boolean approveDisabled = true;
  private JButton upButton = null;
  /**
   * Default state applied to the up button when installComponents builds it. Changing it affects
   * only choosers installed later.
   */
  private static boolean upButtonEnabled = true;
  private JButton newFolderButton = null;
  private static boolean newFolderEnabled = true;
  /**
   * Both icons load once when the class initializes. loadClass fills cachedClass on first use, so
   * the second icon reuses the class object found for the first.
   */
  static ImageIcon upFolderIcon = ResourceUtils.loadIcon(FileChooserUI2.cachedClass == null ? (FileChooserUI2.cachedClass = loadClass("com.pelvaro.ima.Ext.Widgets.filechooser.FileChooserUI2")) : FileChooserUI2.cachedClass, "com/pelvaro/ima/Ext/Widgets", "Resources/upfolder.gif", "");
  static ImageIcon newFolderIcon = ResourceUtils.loadIcon(FileChooserUI2.cachedClass == null ? (FileChooserUI2.cachedClass = loadClass("com.pelvaro.ima.Ext.Widgets.filechooser.FileChooserUI2")) : FileChooserUI2.cachedClass, "com/pelvaro/ima/Ext/Widgets", "Resources/newfolder.gif", "");
  /**
   * Read and written by package helpers through lastClickTimeOf and setLastClickTime.
   */
  private long lastClickTime = 0L;
  private String renameErrorMessage;
  private String renameErrorTitle;
  /**
   * Set by setBusy and read by helpers through isBusyOf; nothing in this class acts on it.
   */
  private boolean busy = false;
  /**
   * Row of the file being renamed in place, or -1 when there is none. editing tells whether an
   * edit is active, and editField holds the editor component.
   */
  int editIndex = -1;
  boolean editing = false;
  int gapWidth = 20;
  int minimumFieldWidth = 200;
  JTextField editField = null;
  static final int ENTER_KEY = 10;
  /**
   * Returned by getApproveSelectionAction in place of the base action, which stays reachable
   * through baseApproveActionOf.
   */
  private com.pelvaro.ima.Ext.Widgets.filechooser.ApproveSelectionAction approveAction = new com.pelvaro.ima.Ext.Widgets.filechooser.ApproveSelectionAction(this);
  static Class cachedClass;
  
  /**
   * Factory that UIManager calls reflectively when this class is registered as the chooser UI. The
   * component must be a JFileChooser, or the cast throws.
   */
  public static ComponentUI createFileChooserUI(JComponent paramJComponent)
  {
    return new FileChooserUI2((JFileChooser)paramJComponent);
  }
  
  /**
   * The rename handler is created here, before installComponents runs, so cancelEdit always has
   * it. The rename error texts are read once, from the same bundle that installComponents loads.
   */
  public FileChooserUI2(JFileChooser paramJFileChooser)
  {
    super(paramJFileChooser);
    fileListHandler = new FileRenameAction(this);
    ResourceBundle localResourceBundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    renameErrorMessage = ResourceUtils.getLocalizedString(localResourceBundle, "FileRenameErrMsg", "FileRenameErrMsg");
    renameErrorTitle = ResourceUtils.getLocalizedString(localResourceBundle, "FileRenameErrTitle", "FileRenameErrTitle");
  }
  
  /**
   * Only choosers installed later pick up the new default. Buttons already built keep their state;
   * setUpButtonEnabled changes those.
   */
  public static void setUpButtonsEnabledDefault(boolean paramBoolean)
  {
    upButtonEnabled = paramBoolean;
  }
  
  /**
   * Has no effect until installComponents has created the button.
   */
  public void setUpButtonEnabled(boolean paramBoolean)
  {
    if (upButton != null)
    {
      upButton.setEnabled(paramBoolean);
      upButton.repaint();
    }
  }
  
  /**
   * Passing false both stops ignoring and enables approval, because updateApproveState then
   * receives false: approveDisabled becomes false and newFolderEnabled true. Passing true forces
   * both off. Buttons already built change only through setNewFolderEnabled.
   */
  public static void setIgnoreApproveState(boolean paramBoolean)
  {
    ignoreApproveState = paramBoolean;
    updateApproveState(paramBoolean);
  }
  
  // While the state is ignored the new folder button always stays disabled.
  public static void updateApproveState(boolean paramBoolean)
  {
    if (ignoreApproveState) {
      approveDisabled = true;
    } else {
      // Example: with ignoreApproveState false, updateApproveState(true) sets approveDisabled true
      // and newFolderEnabled false, and updateApproveState(false) reverses both.
      approveDisabled = paramBoolean;
    }
    newFolderEnabled = !approveDisabled;
  }
  
  public boolean isBusy()
  {
    return busy;
  }
  
  public void setBusy(boolean paramBoolean)
  {
    busy = paramBoolean;
  }
  
  /**
   * approveDisabled overrides the argument, so the button can be enabled only while approval is
   * not disabled. Does nothing before installComponents.
   */
  public void setNewFolderEnabled(boolean paramBoolean)
  {
    if (newFolderButton == null) {
      return;
    }
    if (approveDisabled)
    {
      newFolderButton.setEnabled(false);
      newFolderButton.repaint();
    }
    else
    {
      newFolderButton.setEnabled(paramBoolean);
      newFolderButton.repaint();
    }
  }
  
  public FileView getFileView()
  {
    return fileView;
  }
  
  public void installUI(JComponent paramJComponent)
  {
    super.installUI(paramJComponent);
  }
  
  /**
   * Removes every child of the chooser, not only those added by installComponents.
   */
  public void uninstallComponents(JFileChooser paramJFileChooser)
  {
    paramJFileChooser.removeAll();
  }
  
  /**
   * Builds the chooser from top to bottom: spacer, top row, spacer, center panel, spacer, bottom
   * block, spacer. The order of the add calls is the on-screen order.
   */
  public void installComponents(JFileChooser paramJFileChooser)
  {
    bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    // Axis 1 is BoxLayout.Y_AXIS, which stacks the rows; the row panels below use axis 0, X_AXIS.
    paramJFileChooser.setLayout(new BoxLayout(paramJFileChooser, 1));
    
    paramJFileChooser.add(Box.createRigidArea(smallVerticalGap));
    
    JPanel localJPanel1 = new JPanel();
    localJPanel1.setLayout(new BoxLayout(localJPanel1, 0));
    
    paramJFileChooser.add(localJPanel1);
    paramJFileChooser.add(Box.createRigidArea(smallVerticalGap));
    
    JLabel localJLabel = new JLabel(lookInText);
    localJLabel.setDisplayedMnemonic(lookInMnemonic);
    
    localJLabel.setAlignmentX(0.0F);
    localJLabel.setAlignmentY(0.5F);
    localJPanel1.add(Box.createRigidArea(smallHorizontalGap));
    
    localJPanel1.add(localJLabel);
    localJPanel1.add(Box.createRigidArea(wideHorizontalGap));
    
    directoryComboModel = createDirectoryComboModel(paramJFileChooser);
    directoryComboBox = new PopupAwareComboBox(directoryComboModel);
    localJLabel.setLabelFor(directoryComboBox);
    directoryComboBox.addActionListener(comboActionListener);
    directoryComboBox.addFocusListener(this);
    
    // One Escape listener is shared by the directory combo and the file type combo added further
    // down.
    EscapeKeyListener localEscapeKeyListener = new EscapeKeyListener(this);
    directoryComboBox.addKeyListener(localEscapeKeyListener);
    
    directoryComboBox.setRenderer(createDirectoryRenderer(paramJFileChooser));
    directoryComboBox.setAlignmentX(0.0F);
    directoryComboBox.setAlignmentY(0.5F);
    localJPanel1.add(directoryComboBox);
    localJPanel1.add(Box.createRigidArea(smallHorizontalGap));
    
    JButton localJButton1 = new JButton(upFolderIcon);
    localJButton1.setToolTipText(upFolderToolTip);
    localJButton1.getAccessibleContext().setAccessibleName(upFolderAccessibleName);
    localJButton1.setAlignmentX(0.0F);
    localJButton1.setAlignmentY(0.5F);
    localJButton1.setMargin(zeroInsets);
    localJButton1.setFocusPainted(false);
    localJButton1.addActionListener(getChangeToParentDirectoryAction());
    localJButton1.addFocusListener(this);
    localJPanel1.add(localJButton1);
    localJPanel1.add(Box.createRigidArea(smallHorizontalGap));
    
    // Kept so setUpButtonEnabled can change the button after installation.
    upButton = localJButton1;
    upButton.setEnabled(upButtonEnabled);
    if (showHomeButton)
    {
      JButton localJButton2 = new JButton(homeFolderIcon);
      localJButton2.setToolTipText(homeFolderToolTip);
      localJButton2.getAccessibleContext().setAccessibleName(homeFolderAccessibleName);
      localJButton2.setAlignmentX(0.0F);
      localJButton2.setAlignmentY(0.5F);
      localJButton2.setMargin(zeroInsets);
      localJButton2.setFocusPainted(false);
      localJButton2.addActionListener(getGoHomeAction());
      localJButton2.addFocusListener(this);
      localJPanel1.add(localJButton2);
      localJPanel1.add(Box.createRigidArea(smallHorizontalGap));
    }
    // Built and wired even when it is not shown, so newFolderButton is set after installation and
    // setNewFolderEnabled always has a target.
    JButton localJButton3 = new JButton(newFolderIcon);
    localJButton3.setToolTipText(newFolderToolTip);
    localJButton3.getAccessibleContext().setAccessibleName(newFolderAccessibleName);
    localJButton3.setAlignmentX(0.0F);
    localJButton3.setAlignmentY(0.5F);
    localJButton3.setMargin(zeroInsets);
    localJButton3.setFocusPainted(false);
    localJButton3.addActionListener(getNewFolderAction());
    localJButton3.addFocusListener(this);
    if (showNewFolderButton)
    {
      localJPanel1.add(localJButton3);
      localJPanel1.add(Box.createRigidArea(smallHorizontalGap));
    }
    newFolderButton = localJButton3;
    // This amounts to !approveDisabled: only updateApproveState clears approveDisabled, and it
    // sets newFolderEnabled to match.
    newFolderButton.setEnabled(approveDisabled ? false : newFolderEnabled);
    if (showViewButtons)
    {
      // Both view toggles are created disabled with no action attached. Only the details toggle is
      // marked selected.
      JToggleButton localJToggleButton = new JToggleButton(listViewIcon);
      localJToggleButton.setToolTipText(listViewToolTip);
      localJToggleButton.getAccessibleContext().setAccessibleName(listViewAccessibleName);
      localJToggleButton.setEnabled(false);
      localJToggleButton.setFocusPainted(false);
      localJToggleButton.setAlignmentX(0.0F);
      localJToggleButton.setAlignmentY(0.5F);
      localJToggleButton.addFocusListener(this);
      localJToggleButton.setMargin(zeroInsets);
      localJPanel1.add(localJToggleButton);
    }
    if (showViewButtons)
    {
      JToggleButton localJToggleButton = new JToggleButton(detailsViewIcon);
      localJToggleButton.setToolTipText(detailsViewToolTip);
      localJToggleButton.getAccessibleContext().setAccessibleName(detailsViewAccessibleName);
      localJToggleButton.setFocusPainted(false);
      localJToggleButton.setSelected(true);
      localJToggleButton.setEnabled(false);
      localJToggleButton.setAlignmentX(0.0F);
      localJToggleButton.setAlignmentY(0.5F);
      localJToggleButton.addFocusListener(this);
      localJToggleButton.setMargin(zeroInsets);
      localJPanel1.add(localJToggleButton);
      localJPanel1.add(Box.createRigidArea(smallHorizontalGap));
    }
    centerPanel = new JPanel(new BorderLayout());
    JPanel localJPanel2 = createListPanel(paramJFileChooser);
    localJPanel2.setMinimumSize(accessoryMinimumSize);
    
    centerPanel.add(localJPanel2, "Center");
    // The accessory panel always sits on the East side, even when empty. The chooser's current
    // accessory is placed in it here, and later swaps are handled by FileChooserPropertyListener.
    centerPanel.add(getAccessoryPanel(), "East");
    JComponent localJComponent = paramJFileChooser.getAccessory();
    if (localJComponent != null) {
      getAccessoryPanel().add(localJComponent);
    }
    paramJFileChooser.add(centerPanel);
    
    // Bottom block of three columns side by side: the two labels, then the name field above the
    // filter combo, then OK above Cancel.
    JPanel localJPanel3 = new JPanel();
    localJPanel3.setLayout(new BoxLayout(localJPanel3, 0));
    localJPanel3.add(Box.createRigidArea(smallHorizontalGap));
    paramJFileChooser.add(Box.createRigidArea(smallVerticalGap));
    paramJFileChooser.add(localJPanel3);
    paramJFileChooser.add(Box.createRigidArea(smallVerticalGap));
    
    JPanel localJPanel4 = new JPanel();
    localJPanel4.setLayout(new BoxLayout(localJPanel4, 1));
    JLabel localJLabel2 = new JLabel(fileNameText);
    localJLabel2.setDisplayedMnemonic(fileNameMnemonic);
    localJLabel2.setAlignmentY(0.0F);
    localJPanel4.add(localJLabel2);
    localJPanel4.add(Box.createRigidArea(largeVerticalGap));
    
    JLabel localJLabel3 = new JLabel(filesOfTypeText);
    localJLabel3.setDisplayedMnemonic(filesOfTypeMnemonic);
    localJPanel4.add(localJLabel3);
    localJPanel3.add(localJPanel4);
    localJPanel3.add(Box.createRigidArea(wideHorizontalGap));
    
    JPanel localJPanel5 = new JPanel();
    localJPanel5.setLayout(new BoxLayout(localJPanel5, 1));
    
    fileNameField = new FileNameTextField(this);
    localJLabel2.setLabelFor(fileNameField);
    fileNameField.addActionListener(getApproveSelectionAction());
    fileNameField.addFocusListener(this);
    
    // Seeds the name field from a file that was selected before installation; with no selection
    // the field stays empty.
    File localFile = paramJFileChooser.getSelectedFile();
    if (localFile != null) {
      setFileName(paramJFileChooser.getName(localFile));
    }
    localJPanel5.add(fileNameField);
    localJPanel5.add(Box.createRigidArea(mediumVerticalGap));
    
    fileTypeModel = createFileTypeModel();
    // The filter model listens to the chooser's property changes; uninstallUI removes this
    // registration.
    paramJFileChooser.addPropertyChangeListener(fileTypeModel);
    fileTypeCombo = new PopupAwareComboBox(fileTypeModel);
    localJLabel3.setLabelFor(fileTypeCombo);
    fileTypeCombo.addKeyListener(localEscapeKeyListener);
    fileTypeCombo.setRenderer(createFileTypeRenderer());
    fileTypeCombo.addFocusListener(this);
    localJPanel5.add(fileTypeCombo);
    localJPanel3.add(localJPanel5);
    localJPanel3.add(Box.createRigidArea(smallHorizontalGap));
    
    JPanel localJPanel6 = new JPanel();
    localJPanel6.setLayout(new BoxLayout(localJPanel6, 1));
    
    // The button shows the label with mnemonics stripped, and the unstripped label goes to
    // setHotKey. Cancel is built the same way below.
    String str1 = ResourceUtils.getStringOrDefault(bundle, "OKButton", "OK");
    
    String str2 = MnemonicUtil.stripMnemonics(str1);
    approveButton = new SizedButton2(this, str2);
    MnemonicUtil.setHotKey(approveButton, str1);
    
    approveButton.addActionListener(getApproveSelectionAction());
    approveButton.addActionListener(new ApproveSelectionListener(this));
    approveButton.addFocusListener(this);
    approveButton.setToolTipText(getApproveButtonToolTipText(paramJFileChooser));
    localJPanel6.add(approveButton);
    localJPanel6.add(Box.createRigidArea(smallVerticalGap));
    
    String str3 = ResourceUtils.getStringOrDefault(bundle, "CancelButton", "Cancel");
    
    String str4 = MnemonicUtil.stripMnemonics(str3);
    cancelButton = new SizedButton(this, str4);
    MnemonicUtil.setHotKey(cancelButton, str3);
    
    cancelButton.addActionListener(getCancelSelectionAction());
    cancelButton.addFocusListener(this);
    localJPanel6.add(cancelButton);
    localJPanel3.add(localJPanel6);
    localJPanel3.add(Box.createRigidArea(smallHorizontalGap));
    
    // Enter anywhere in the chooser triggers the default button action.
    DefaultButtonAction localDefaultButtonAction = new DefaultButtonAction(this);
    // Key code 10 is Enter with no modifiers. Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
    // so the binding fires while any descendant of the chooser has focus.
    KeyStroke localKeyStroke = KeyStroke.getKeyStroke(10, 0);
    paramJFileChooser.getInputMap(1).put(localKeyStroke, "EnterKeyAction");
    paramJFileChooser.getActionMap().put("EnterKeyAction", localDefaultButtonAction);
  }
  
  /**
   * Calls the base first so its strings are set, then reads this UI's own texts from UIManager. A
   * missing key gives null for a string and 0 for a mnemonic.
   */
  protected void installStrings(JFileChooser paramJFileChooser)
  {
    super.installStrings(paramJFileChooser);
    
    lookInMnemonic = UIManager.getInt("FileChooser.lookInLabelMnemonic");
    lookInText = UIManager.getString("FileChooser.lookInLabelText");
    
    fileNameMnemonic = UIManager.getInt("FileChooser.fileNameLabelMnemonic");
    fileNameText = UIManager.getString("FileChooser.fileNameLabelText");
    
    filesOfTypeMnemonic = UIManager.getInt("FileChooser.filesOfTypeLabelMnemonic");
    filesOfTypeText = UIManager.getString("FileChooser.filesOfTypeLabelText");
    
    upFolderToolTip = UIManager.getString("FileChooser.upFolderToolTipText");
    upFolderAccessibleName = UIManager.getString("FileChooser.upFolderAccessibleName");
    
    homeFolderToolTip = UIManager.getString("FileChooser.homeFolderToolTipText");
    homeFolderAccessibleName = UIManager.getString("FileChooser.homeFolderAccessibleName");
    
    newFolderToolTip = UIManager.getString("FileChooser.newFolderToolTipText");
    newFolderAccessibleName = UIManager.getString("FileChooser.newFolderAccessibleName");
    
    listViewToolTip = UIManager.getString("FileChooser.listViewButtonToolTipText");
    listViewAccessibleName = UIManager.getString("FileChooser.listViewButtonAccessibleName");
    
    detailsViewToolTip = UIManager.getString("FileChooser.detailsViewButtonToolTipText");
    detailsViewAccessibleName = UIManager.getString("FileChooser.detailsViewButtonAccessibleName");
  }
  
  /**
   * Builds the scrollable file list over the base class's directory model. The list reports
   * selection, double clicks, other mouse events, typed keys and focus to the helper classes, and
   * a ListDataHandler watches the model.
   */
  protected JPanel createListPanel(JFileChooser paramJFileChooser)
  {
    JPanel localJPanel = new JPanel(new BorderLayout());
    fileList = new JList();
    fileList.setCellRenderer(new FileCellRenderer(this));
    
    ListModel localListModel = getModel();
    fileList.setModel(localListModel);
    fileList.addListSelectionListener(createListSelectionListener(paramJFileChooser));
    fileList.addMouseListener(createDoubleClickListener(paramJFileChooser, fileList));
    
    fileList.addMouseListener(createFileListMouseListener(paramJFileChooser, fileList));
    fileList.addKeyListener(new TypeAheadKeyListener(this));
    
    fileList.addFocusListener(new ListFocusListener(this));
    
    localListModel.addListDataListener(new ListDataHandler(this));
    
    JScrollPane localJScrollPane = new JScrollPane(fileList);
    FocusFreeScrollPane.disableScrollBarFocus(localJScrollPane);
    localJScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    
    localJPanel.add(localJScrollPane, "Center");
    return localJPanel;
  }
  
  private MouseListener createFileListMouseListener(JFileChooser paramJFileChooser, JList paramJList)
  {
    return new FileListMouseListener(this, paramJList);
  }
  
  private void setEditIndex(int paramInt)
  {
    editIndex = paramInt;
  }
  
  private void clearEditIndex()
  {
    editIndex = -1;
  }
  
  /**
   * Ends an in-place rename. editing is cleared first, so any call made while the rename finishes
   * returns at once instead of running renameFile again. renameFile runs before the field is
   * removed from the list.
   */
  private void cancelEdit()
  {
    if (!editing) {
      return;
    }
    editing = false;
    if (editField != null)
    {
      fileListHandler.renameFile();
      fileList.remove(editField);
    }
    // The edit index is reset even when there is no edit field.
    clearEditIndex();
    
    fileList.repaint();
  }
  
  /**
   * Detaches the listeners this class added to its own components, then runs the base uninstall.
   */
  public void uninstallUI(JComponent paramJComponent)
  {
    paramJComponent.removePropertyChangeListener(fileTypeModel);
    cancelButton.removeActionListener(getCancelSelectionAction());
    cancelButton.removeFocusListener(this);
    approveButton.removeActionListener(getApproveSelectionAction());
    approveButton.removeFocusListener(this);
    fileNameField.removeActionListener(getApproveSelectionAction());
    fileNameField.removeFocusListener(this);
    
    super.uninstallUI(paramJComponent);
  }
  
  /**
   * Returns the shared static Dimension itself, so every chooser gets the same object.
   */
  public Dimension getPreferredSize(JComponent paramJComponent)
  {
    return preferredSize;
  }
  
  public Dimension getMinimumSize(JComponent paramJComponent)
  {
    return minimumSize;
  }
  
  /**
   * No upper limit: either side may grow to Integer.MAX_VALUE.
   */
  public Dimension getMaximumSize(JComponent paramJComponent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }
  
  /**
   * Mirrors the chooser's selected file in the list. Its row is selected and scrolled into view;
   * the selection is cleared when there is no file or the current listing lacks it.
   */
  void syncListSelection()
  {
    File localFile = getFileChooser().getSelectedFile();
    if ((localFile != null) && (getModel().contains(localFile)))
    {
      fileList.setSelectedIndex(getModel().indexOf(localFile));
      fileList.ensureIndexIsVisible(fileList.getSelectedIndex());
    }
    else
    {
      fileList.clearSelection();
    }
  }
  
  public PropertyChangeListener createPropertyChangeListener(JFileChooser paramJFileChooser)
  {
    return new FileChooserPropertyListener(this);
  }
  
  /**
   * Does nothing when the file is not in the current listing.
   */
  public void ensureFileIsVisible(JFileChooser paramJFileChooser, File paramFile)
  {
    if (getModel().contains(paramFile)) {
      fileList.ensureIndexIsVisible(getModel().indexOf(paramFile));
    }
  }
  
  /**
   * Discards the cached listing, then rebuilds it from the current directory.
   */
  public void rescanCurrentDirectory(JFileChooser paramJFileChooser)
  {
    getModel().invalidateFileCache();
    getModel().validateFileCache();
  }
  
  /**
   * Returns null until installComponents has created the field.
   */
  public String getFileName()
  {
    if (fileNameField != null) {
      return fileNameField.getText();
    }
    return null;
  }
  
  /**
   * A null name is ignored, so callers that pass null leave the current text in place rather than
   * clearing it.
   */
  public void setFileName(String paramString)
  {
    if ((fileNameField != null) && (paramString != null)) {
      fileNameField.setText(paramString);
    }
  }
  
  /**
   * There is no directory text field, so no name is reported and setting one has no effect.
   */
  public String getDirectoryName()
  {
    return null;
  }
  
  public void setDirectoryName(String paramString) {}
  
  protected IndentedFileCellRenderer createDirectoryRenderer(JFileChooser paramJFileChooser)
  {
    return new IndentedFileCellRenderer(this);
  }
  
  protected DirectoryComboModel createDirectoryComboModel(JFileChooser paramJFileChooser)
  {
    return new DirectoryComboModel(this);
  }
  
  protected FileFilterCellRenderer createFileTypeRenderer()
  {
    return new FileFilterCellRenderer(this);
  }
  
  protected FileFilterComboModel createFileTypeModel()
  {
    return new FileFilterComboModel(this);
  }
  
  /**
   * Fills the name field only once the selection has stopped adjusting, and only for a
   * non-traversable file. Selecting a traversable entry leaves the field unchanged.
   */
  public void valueChanged(ListSelectionEvent paramListSelectionEvent)
  {
    File localFile = getFileChooser().getSelectedFile();
    if ((!paramListSelectionEvent.getValueIsAdjusting()) && (localFile != null) && (!getFileChooser().isTraversable(localFile))) {
      setFileName(getFileChooser().getName(localFile));
    }
  }
  
  protected JButton getApproveButton(JFileChooser paramJFileChooser)
  {
    return approveButton;
  }
  
  public void focusLost(FocusEvent paramFocusEvent) {}
  
  /**
   * Makes the focused button the root pane's default, so Enter presses it. Focus on any other
   * component restores the approve button as the default.
   */
  public void focusGained(FocusEvent paramFocusEvent)
  {
    Component localComponent = paramFocusEvent.getComponent();
    JButton localJButton = approveButton;
    if ((localComponent instanceof JButton)) {
      localJButton = (JButton)localComponent;
    }
    localJButton.getRootPane().setDefaultButton(localJButton);
  }
  
  public Action getApproveSelectionAction()
  {
    return approveAction;
  }
  
  public ListSelectionListener createListSelectionListener(JFileChooser paramJFileChooser)
  {
    return new FileListSelectionListener(this);
  }
  
  /**
   * A missing class becomes NoClassDefFoundError, which needs no throws clause and so can be
   * raised from the static icon initializers.
   */
  static Class loadClass(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
  
  // Accessors used by the helper classes of this package.
  static JButton approveButtonOf(FileChooserUI2 paramUi)
  {
    return paramUi.approveButton;
  }
  
  static JButton cancelButtonOf(FileChooserUI2 paramUi)
  {
    return paramUi.cancelButton;
  }
  
  static JList fileListOf(FileChooserUI2 paramUi)
  {
    return paramUi.fileList;
  }
  
  static long lastClickTimeOf(FileChooserUI2 paramUi)
  {
    return paramUi.lastClickTime;
  }
  
  static JButton upButtonOf(FileChooserUI2 paramUi)
  {
    return paramUi.upButton;
  }
  
  static void clearEditIndexOf(FileChooserUI2 paramUi)
  {
    paramUi.clearEditIndex();
  }
  
  static boolean isBusyOf(FileChooserUI2 paramUi)
  {
    return paramUi.busy;
  }
  
  static void cancelEditOf(FileChooserUI2 paramUi)
  {
    paramUi.cancelEdit();
  }
  
  static boolean isApproveDisabled()
  {
    return approveDisabled;
  }
  
  static FileRenameAction fileListHandlerOf(FileChooserUI2 paramUi)
  {
    return paramUi.fileListHandler;
  }
  
  /**
   * Returns the stored value so a caller can assign it and use it in one expression.
   */
  static File setPendingFile(FileChooserUI2 paramUi, File paramFile)
  {
    paramUi.pendingFile = paramFile;return paramFile;
  }
  
  static File pendingFileOf(FileChooserUI2 paramUi)
  {
    return paramUi.pendingFile;
  }
  
  static void setEditIndexOf(FileChooserUI2 paramUi, int paramInt)
  {
    paramUi.setEditIndex(paramInt);
  }
  
  /**
   * Returns the stored time so a caller can assign it and use it in one expression, like
   * setPendingFile.
   */
  static long setLastClickTime(FileChooserUI2 paramUi, long paramLong)
  {
    paramUi.lastClickTime = paramLong;return paramLong;
  }
  
  static String renameErrorMessageOf(FileChooserUI2 paramUi)
  {
    return paramUi.renameErrorMessage;
  }
  
  static String renameErrorTitleOf(FileChooserUI2 paramUi)
  {
    return paramUi.renameErrorTitle;
  }
  
  static DirectoryComboModel directoryComboModelOf(FileChooserUI2 paramUi)
  {
    return paramUi.directoryComboModel;
  }
  
  static JComboBox directoryComboOf(FileChooserUI2 paramUi)
  {
    return paramUi.directoryComboBox;
  }
  
  /**
   * Package helpers cannot call the base class's protected setDirectorySelected and setDirectory
   * on this object, so these static wrappers reach them. The four DirectorySelected wrappers
   * behave identically, as do setDirectoryOf and changeDirectoryOf.
   */
  static void selectDirectoryOf(FileChooserUI2 paramUi, boolean paramBoolean)
  {
    paramUi.superSetDirectorySelected(paramBoolean);
  }
  
  static void setDirectoryOf(FileChooserUI2 paramUi, File paramFile)
  {
    paramUi.superSetDirectory(paramFile);
  }
  
  static void markDirectorySelected(FileChooserUI2 paramUi, boolean paramBoolean)
  {
    paramUi.superSetDirectorySelected(paramBoolean);
  }
  
  static void updateDirectorySelected(FileChooserUI2 paramUi, boolean paramBoolean)
  {
    paramUi.superSetDirectorySelected(paramBoolean);
  }
  
  static void changeDirectoryOf(FileChooserUI2 paramUi, File paramFile)
  {
    paramUi.superSetDirectory(paramFile);
  }
  
  static void applyDirectorySelected(FileChooserUI2 paramUi, boolean paramBoolean)
  {
    paramUi.superSetDirectorySelected(paramBoolean);
  }
  
  /**
   * A super call is only possible inside this class, so these private bridges carry the wrappers'
   * calls to the base methods.
   */
  private void superSetDirectorySelected(boolean paramBoolean)
  {
    super.setDirectorySelected(paramBoolean);
  }
  
  private void superSetDirectory(File paramFile)
  {
    super.setDirectory(paramFile);
  }
  
  /**
   * The approve action of BasicFileChooserUI, which ApproveSelectionAction falls back to.
   */
  static Action baseApproveActionOf(FileChooserUI2 paramUi)
  {
    return paramUi.superGetApproveSelectionAction();
  }
  
  private Action superGetApproveSelectionAction()
  {
    return super.getApproveSelectionAction();
  }
  
  // Selection state recorded by FileListSelectionListener.
  static void setTraversalPending(FileChooserUI2 paramUi, boolean paramBoolean)
  {
    paramUi.traversalPending = paramBoolean;
  }
  
  static void setTraversalTarget(FileChooserUI2 paramUi, File paramFile)
  {
    paramUi.traversalTarget = paramFile;
  }
}
