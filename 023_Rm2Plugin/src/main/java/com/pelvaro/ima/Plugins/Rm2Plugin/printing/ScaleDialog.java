package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.numeric.NumericSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The dialog which allows the user to scale a document.
 * 
 */
public class ScaleDialog extends BaseView implements StringEventListener {
  /**
   * The pages spanned.
   */
  protected FocusLabel pagesWideField;
  /**
   * These fields start with the source document's counts. applyScale later overwrites them with
   * the scaled copy's counts.
   */
  protected FocusLabel pagesTallField;
  protected FocusLabel pagesTotalField;

  /**
   * Scaling parameters.
   */
  protected JRadioButton percentRadio;
  protected JRadioButton wideRadio;
  protected JRadioButton tallRadio;
  protected NumericSpinner percentSpinner;
  protected NumericSpinner wideSpinner;
  protected NumericSpinner tallSpinner;


  /**
   * Translatable strings
   */
  String wideLabelText = RmPlugin.getString("PRINTING_NO_PAGES_WIDE");
  String tallLabelText = RmPlugin.getString("PRINTING_NO_PAGES_TALL");
  String totalLabelText = RmPlugin.getString("PRINTING_NO_PAGES_TOTAL");

  /**
   * General.
   */
  protected Dimension dialogSize = new Dimension(340, 230);

  /**
   * Dialog
   */
  protected ComponentItem dialog;

  /**
   * Print job.
   */
  protected ResourceTreeNode printJob;

  /**
   * Is the scale entered by the user valid?
   */
  protected boolean scaleValid = true;

  /**
   * Source document to be scaled.
   */
  protected ScalablePrint sourceDocument;

  /**
   * Copy of the source document to which the scaling options are applied.
   */
  protected ScalablePrint scaledDocument;

  /**
   * Constructor for the scale dialog.
   * 
   * @param aPrintJob
   *          print job for which the scaling is done.
   * @param aSourceDocument
   *          source output document.
   */
  public ScaleDialog(ResourceTreeNode aPrintJob, ScalablePrint aSourceDocument) {
    // An empty string is passed on as the dialog name.
    this(aPrintJob, "", aSourceDocument);
  }

  /**
   * Constructor for the scale dialog.
   * 
   * @param aPrintJob
   *          print job for which the scaling is done.
   * @param aParentName
   *          name of the dialog
   * @param aSourceDocument
   *          source output document.
   */
  public ScaleDialog(ResourceTreeNode aPrintJob, String aParentName, ScalablePrint aSourceDocument) {
    this.printJob = aPrintJob;
    this.sourceDocument = aSourceDocument;
    // Scaling is applied to a copy. The source document is only read, to fill the initial fields,
    // spinners and mode.
    this.scaledDocument = new ScalablePrint(aSourceDocument);
    // Create panels
    buildLayout();
    // Add panels to a dialog
    // Add to a property dialog
    dialog = new ComponentItem(RmPlugin.getInstance(), aParentName, this, this);
    dialog.setPriority(32);
    dialog.setPriority(1);
    dialog.setStatus(dialog.getStatus() & ~1);
    dialog.markDirty(true);
    setPendingAction(dialog);
    PrintConfirmHandler sclaeOkHandler = new PrintConfirmHandler(this, 20);
    dialog.setValidator(sclaeOkHandler);
    // The dialog is shown from the constructor, so the layout and button handler must be set up
    // before this line.
    ImaContext.getService().showDialog(dialog, printJob);
  }

  /**
   * Build the layout.
   */
  protected void buildLayout() {
    JPanel panel = new JPanel(new BorderLayout());

    // Sections: 1) Pages 2) Scaling options

    // Top section: show source document dimensions.
    panel.add(buildPagesPanel(), BorderLayout.NORTH);

    // Scaling panel.
    panel.add(buildScalingPanel(), BorderLayout.CENTER);

    // Add content
    this.add(panel);
    this.setMinimumSize(dialogSize);
    this.setPreferredSize(dialogSize);
    this.setMaximumSize(dialogSize);
  }

  /************************************************
   * UI Builder GUI Helper *
   ***********************************************/
  static final GridBagConstraints labelConstraints;

  static final GridBagConstraints indentConstraints;

  static final GridBagConstraints subLabelConstraints;

  static final GridBagConstraints indentedConstraints;

  static final GridBagConstraints fillConstraints;

  static {
    labelConstraints = new GridBagConstraints();
    labelConstraints.anchor = GridBagConstraints.WEST;
    labelConstraints.fill = GridBagConstraints.NONE;
    labelConstraints.insets = new Insets(0, 10, 0, 5);
    labelConstraints.weightx = 0.0;

    // Every other constraint set is a clone of labelConstraints that differs only in insets or,
    // for fillConstraints, in width and weight. GridBagLayout stores its own copy on each add, so
    // using these shared static instances does not change them.
    indentConstraints = (GridBagConstraints) labelConstraints.clone();
    indentConstraints.insets = new Insets(0, 15, 0, 15);

    subLabelConstraints = (GridBagConstraints) labelConstraints.clone();
    subLabelConstraints.insets = new Insets(5, 27, 5, 5);

    indentedConstraints = (GridBagConstraints) labelConstraints.clone();
    indentedConstraints.insets = new Insets(0, 30, 0, 5);

    fillConstraints = (GridBagConstraints) labelConstraints.clone();
    // REMAINDER ends the current row. The weight of 1.0 gives the trailing blank label all spare
    // width, which keeps the earlier cells packed to the west.
    fillConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fillConstraints.weightx = 1.0;
  }

  /**
   * Panel that shows information about the pages.
   * 
   * @return panel with information about the pages.
   */
  protected JPanel buildPagesPanel() {
    // Each row is label, count field, then a blank filler that ends the row.
    JPanel paperGroup = new JPanel(new GridBagLayout());
    // Fields showing the pages wide, tall and in total.
    pagesWideField = new FocusLabel(new Integer(sourceDocument.getPagesAcross()).toString());
    pagesTallField = new FocusLabel(new Integer(sourceDocument.getPagesDown()).toString());
    pagesTotalField = new FocusLabel(new Integer(sourceDocument.getNumberOfPages()).toString());
    // Add controls
    paperGroup.add(new JLabel(wideLabelText), labelConstraints);
    paperGroup.add(pagesWideField, subLabelConstraints);
    paperGroup.add(new JLabel(" "), fillConstraints);

    paperGroup.add(new JLabel(tallLabelText), labelConstraints);
    paperGroup.add(pagesTallField, subLabelConstraints);
    paperGroup.add(new JLabel(" "), fillConstraints);

    paperGroup.add(new JLabel(totalLabelText), labelConstraints);
    paperGroup.add(pagesTotalField, subLabelConstraints);
    paperGroup.add(new JLabel(" "), fillConstraints);

    // Filler
    paperGroup.add(new JLabel(" "), fillConstraints);
    paperGroup.setBorder(new TitledBorder(RmPlugin.getString("PRINTING_PAGES")));
    // Accessibility
    pagesWideField.setAccessiblePrefix(wideLabelText);
    pagesTallField.setAccessiblePrefix(tallLabelText);
    pagesTotalField.setAccessiblePrefix(totalLabelText);
    return paperGroup;
  }

  /**
   * Panel that shows scaling options.
   * 
   * @return the scaling panel.
   */
  protected JPanel buildScalingPanel() {
    final String scalingTitle = RmPlugin.getString("PRINTING_SCALING_OPTIONS");
    JPanel scalingPanel = new JPanel(new GridBagLayout());

    // Radio buttons
    percentRadio = ComponentFactory.createRadioButton("PRINTING_PERCENTAGE_OF_SIZE");
    wideRadio = ComponentFactory.createRadioButton("PRINTING_MAX_PAGES_WIDE");
    tallRadio = ComponentFactory.createRadioButton("PRINTING_MAX_PAGES_TALL");

    // Arrange in a group
    ButtonGroup scaleGroup = new ButtonGroup();
    scaleGroup.add(percentRadio);
    scaleGroup.add(wideRadio);
    scaleGroup.add(tallRadio);

    // Spinners
    percentSpinner = new NumericSpinner(100, 4, 1, 999, 1, false);
    wideSpinner = new NumericSpinner(1, 4, 1, 100, 1, false);
    // The spinner values set below come from the source. Its scale is a fraction, so 0.75 shows as
    // 75, and the value is rounded to the nearest whole percent.
    tallSpinner = new NumericSpinner(1, 4, 1, 100, 1, false);

    // Init values from scaling parameters.
    percentSpinner.setValue((int) Math.round(sourceDocument.getScale() * 100.0));
    wideSpinner.setValue(sourceDocument.getPagesAcross());
    tallSpinner.setValue(sourceDocument.getPagesDown());
    // Set accessibility names
    percentSpinner.getAccessibleContext().setAccessibleName(
        new StringBuffer().append(scalingTitle).append(" ").append(percentRadio.getText()).toString());
    wideSpinner.getAccessibleContext().setAccessibleName(
        new StringBuffer().append(scalingTitle).append(" ").append(wideRadio.getText()).toString());
    tallSpinner.getAccessibleContext().setAccessibleName(
        new StringBuffer().append(scalingTitle).append(" ").append(tallRadio.getText()).toString());
    // Set listeners
    // Radio selection
    percentRadio.addActionListener(new PercentRadioListener(this));
    wideRadio.addActionListener(new WideRadioListener(this));
    tallRadio.addActionListener(new TallRadioListener(this));

    // Text changes
    percentSpinner.getDocument().addDocumentListener(new DocumentChangeListener(this));
    // Document listeners are attached only after the initial setValue calls, so filling in the
    // spinners does not run applyScale or its error message.
    wideSpinner.getDocument().addDocumentListener(new PagesWideFieldListener(this));
    tallSpinner.getDocument().addDocumentListener(new PagesTallFieldListener(this));
    // Init radio buttons based on scale mode.
    switch (sourceDocument.getScaleMode()) {
      // These mode numbers are the same ones applyScale passes to setScale: 0 for percent, 1 for
      // pages wide, 2 for pages tall. Any other mode falls back to percent.
      case 0:
        percentRadio.setSelected(true);
        break;
      case 1:
        wideRadio.setSelected(true);
        break;
      case 2:
        tallRadio.setSelected(true);
        break;
      default:
        percentRadio.setSelected(true);
        break;
    }
    // Enable and disable spinners
    updateEnabledSpinners();

    scalingPanel.add(percentRadio, labelConstraints);
    scalingPanel.add(percentSpinner, indentedConstraints);
    scalingPanel.add(new JLabel("%"), labelConstraints);
    scalingPanel.add(new JLabel(" "), fillConstraints);

    scalingPanel.add(wideRadio, labelConstraints);
    scalingPanel.add(wideSpinner, indentedConstraints);
    scalingPanel.add(new JLabel(" "), fillConstraints);

    scalingPanel.add(tallRadio, labelConstraints);
    scalingPanel.add(tallSpinner, indentedConstraints);
    scalingPanel.add(new JLabel(" "), fillConstraints);

    scalingPanel.setBorder(new TitledBorder(scalingTitle));
    return scalingPanel;
  }

  /**
   * @return true if the scale is valid.
   */
  protected boolean isScaleValid() {
    // The field listeners apply the scale only while this flag is true. It starts true.
    return scaleValid;
  }

  /**
   * Set the flag that indicates whether the scale is valid.
   */
  protected void setScaleValid(boolean aValid) {
    this.scaleValid = aValid;
  }

  /**
   * Method to invoke when scaling options changes.
   */
  protected void updateEnabledSpinners() {
    // Only the spinner of the selected mode is enabled. With no radio selected, the enabled states
    // are left unchanged.
    if (percentRadio.isSelected()) {
      percentSpinner.setEnabled(true);
      wideSpinner.setEnabled(false);
      tallSpinner.setEnabled(false);
    } else if (wideRadio.isSelected()) {
      percentSpinner.setEnabled(false);
      wideSpinner.setEnabled(true);
      tallSpinner.setEnabled(false);
    } else if (tallRadio.isSelected()) {
      percentSpinner.setEnabled(false);
      wideSpinner.setEnabled(false);
      tallSpinner.setEnabled(true);
    }
  }

  /**
   * Apply scale values to the scaled document and show the resulting page counts in the page fields.
   */
  protected void applyScale() {
    // This starts false, so a value of zero or less, or no selected mode, ends in the error
    // message without calling setScale.
    boolean validScale = false;
    if (percentRadio.isSelected()) {
      int percent = percentSpinner.getValue();
      if (percent > 0) {
        // setScale reports whether the copy accepted the mode and value. The page fields are
        // updated only when it did.
        validScale = scaledDocument.setScale(0, percent);
      }
    } else if (wideRadio.isSelected()) {
      int pagesWide = wideSpinner.getValue();
      if (pagesWide > 0) {
        validScale = scaledDocument.setScale(1, pagesWide);
      }
    } else if (tallRadio.isSelected()) {
      int pagesTall = tallSpinner.getValue();
      if (pagesTall > 0) {
        validScale = scaledDocument.setScale(2, pagesTall);
      }
    }
    // On failure the page fields keep the last accepted counts.
    if (validScale) {
      // Show pages wide
      pagesWideField.setText(new Integer(scaledDocument.getPagesAcross()).toString());
      // Show pages tall
      pagesTallField.setText(new Integer(scaledDocument.getPagesDown()).toString());
      // Show total pages
      pagesTotalField.setText(new Integer(scaledDocument.getNumberOfPages()).toString());
    } else {
      // Notify user
      showInvalidScaleMessage();
    }
  }

  /** Show a message that the scaling is invalid */
  protected void showInvalidScaleMessage() {

    ImaContext.getService().showInfoIn(ImaContext.getService().getMainFrame(),
        RmPlugin.getString("PRINTING_INVALID_SCALING_MSG"),
        RmPlugin.getString("PRINTING_INVALID_SCALING_TITLE"), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Present this dialog.
   */
  public void showDialog() {
    // Let property handler show this dialog
    ImaContext.getService().showDialog(dialog, printJob);
  }

  /**
   * Removes this dialog.
   */
  public void hideDialog() {
    ImaContext.getService().closeDialog(dialog);
  }

  /**
   * Dialog listener callbacks ****************
   */
  @Override
  public void setActive2(boolean isActive) {
  }

  @Override
  public boolean setExpanded(boolean userGesture) {
    // Closing is never refused, whatever the state of the scale.
    return true;
  }

  @Override
  public void onFocus() {
  }

  @Override
  public void onAdd(String info) {
  }

  @Override
  public void onRename(String warning) {
  }

  @Override
  public void onDelete(String action) {
    onFocus();
  }

  @Override
  public void onSelect(String aMessage) {
  }

  @Override
  public String toString() {
    return "ScaleDialog:";
  }
}
