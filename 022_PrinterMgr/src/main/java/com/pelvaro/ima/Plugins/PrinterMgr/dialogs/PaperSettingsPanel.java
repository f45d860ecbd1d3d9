/*
 * Edits paper size, custom width and height, copy count with collation, print quality and
 * orientation for the preferences of a PrinterPrefsTask, keeping the values in fields between the
 * preferences and the controls. loadSettings copies preferences into the fields,
 * transferData(true) pushes the fields into the controls, transferData(false) reads the controls
 * back, and saveSettings writes the fields to the preferences. activate and setActive2 chain these
 * steps in that order. When isTypeTwo() is true a one-column form with orientation toggles is
 * built; otherwise a two-column form shows collation and orientation as text labels.
 * CopyCountSpinner and the static accessors at the end let helper classes of this package reach
 * the paper size combo and re-run the collation and size-detail updates.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterPrefsTask;

public class PaperSettingsPanel extends BaseView {
    
    private JLabel paperSizeLabel;
    private JLabel widthLabel;
    private JLabel heightLabel;
    private NumericField widthField;
    private NumericField heightField;
    private JLabel copyCountLabel;
    private CopyCountSpinner copyCountSpinner;
    private LabeledControl collateCheck;
    private JLabel qualityLabel;
    private JLabel orientationLabel;
    private ToggleControl portraitRadio;
    private ToggleControl landscapeRadio;
    private ComboControl paperSizeCombo;
    private ComboControl qualityCombo;
    private JLabel collateStatusLabel;
    private JLabel orientationStatusLabel;
    
    /**
     * Display names for the paper size combo; each index matches the code at the same index of
     * paperSizeCodes, and the last entry is the custom size, the only one whose width and height
     * fields are shown and enabled.
     */
    private String[] paperSizeNames = { "A4",  "A4 Small", "Envelope #10", "Envelope B5", "Envelope C5",
                                        "Envelope DL", "Envelope Monarch", "Executive", "Legal", "Letter",
                                        "Letter Small", "Note", PrinterMgrPlugin.getString("CUSTOM") };
    /**
     * Preference codes parallel to paperSizeNames; the final 0 pairs with the custom entry, and
     * loadSettings reads a custom width and length only when the stored code is 0.
     */
    private short[] paperSizeCodes = { 9,     10,     20, 34, 28, 27, 37,    7,  5,  1, 2,  18, 0 };
    /**
     * Parallel arrays for the quality combo: transferData(false) picks the dpi at the selected
     * index, and transferData(true) looks up the index of the dpi, falling back to index 0 (600)
     * for an unlisted value such as 200.
     */
    private String[] qualityNames = { "600 dpi", "300 dpi", "150 dpi", "75 dpi" };
    private short[] qualityValues = { 600, 300, 150,  75 };

    /**
     * An index into both paper size arrays, not a code; loadSettings maps a stored code to it, so
     * code 5 gives index 8.
     */
    private short paperSizeIndex = 0;
    
    /**
     * Custom size as shown in the fields; the preferences hold ten times these values, so 210 here
     * is stored as 2100.
     */
    private short widthValue = 210;
    private short heightValue = 297;

    /**
     * Copy count and dpi held between controls and preferences; transferData(false) keeps copies
     * at 1 or more.
     */
    private short copies = 1;
    private short dpi = 600;
    /**
     * Stays 0 until loadSettings reads it; transferData(true) treats only 1 as portrait, so 0 or
     * any other value shows as landscape.
     */
    private short orientation;
    
    /**
     * Combo text of the chosen paper size, set only by transferData(false) and written as the form
     * name by saveSettings, so it is still null if saveSettings runs before a read-back.
     */
    private String paperSizeName;
    /**
     * Starts as true and is replaced from the preferences only when more than one copy is stored,
     * so a single-copy preference keeps the previous value.
     */
    private boolean collated = true;

    /**
     * The owner is read back with getOwner() and cast to PrinterPrefsTask in loadSettings and
     * saveSettings. With mode 2 the two orientation toggles share one ButtonGroup, so selecting
     * one clears the other. An exception from building the layout is printed and leaves the panel
     * partly built.
     */
    public PaperSettingsPanel(PrinterPrefsTask pref, int mode) {
        super(mode);
        setOwner(pref);
        
        try {
            buildLayout();            
            if (mode == 2) {
                ButtonGroup g = new ButtonGroup();
                g.add((JRadioButton)portraitRadio.getComponent());
                g.add((JRadioButton)landscapeRadio.getComponent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every control is created before any text, hot key or label link is set, because setLabelFor
     * and the listeners need the components to exist; the controls are then added with constraints
     * whose rows depend on isTypeTwo().
     */
    private void buildLayout() throws Exception {
        setLayout(new GridBagLayout());

        paperSizeLabel          = new JLabel();
        widthLabel              = new JLabel();
        heightLabel             = new JLabel();
        widthField              = new NumericField(210,7,this);
        heightField             = new NumericField(297,7,this);
        copyCountLabel          = new JLabel();
        // The spinner is given this panel as its owner so that its actions can refresh the collate
        // check.
        copyCountSpinner        = new CopyCountSpinner(this, 1,1,4,false,this);
        collateCheck            = new LabeledControl(this,1);
        qualityLabel            = new JLabel();
        orientationLabel        = new JLabel();
        portraitRadio           = new ToggleControl(this);
        landscapeRadio          = new ToggleControl(this);
        paperSizeCombo          = new ComboControl(paperSizeNames, this);
        qualityCombo            = new ComboControl(qualityNames, this);
        collateStatusLabel      = new JLabel();
        orientationStatusLabel  = new JLabel();
        
        paperSizeLabel.setText(PrinterMgrPlugin.getString("PAPER_SIZE"));
        widthLabel.setText(PrinterMgrPlugin.getString("WIDTH"));
        heightLabel.setText(PrinterMgrPlugin.getString("HEIGHT"));
        copyCountLabel.setText(PrinterMgrPlugin.getString("COPY_COUNT"));
        collateCheck.setText2(PrinterMgrPlugin.getString("COLLATED"));
        qualityLabel.setText(PrinterMgrPlugin.getString("PRINT_QUALITY"));
        orientationLabel.setText(PrinterMgrPlugin.getString("ORIENTATION"));
        portraitRadio.setText3(PrinterMgrPlugin.getString("PORTRAIT"));
        landscapeRadio.setText3(PrinterMgrPlugin.getString("LANDSCAPE"));
        
        // Each label gets a hot key from its localized text and is linked by setLabelFor to the
        // control it names, so the key moves focus to that control; the collate check and the
        // toggles carry their own hot keys.
        MnemonicUtil.setHotKey(paperSizeLabel, PrinterMgrPlugin.getLocalized("PAPER_SIZE"));
        paperSizeLabel.setLabelFor(paperSizeCombo.getComponent());
        MnemonicUtil.setHotKey(widthLabel, PrinterMgrPlugin.getLocalized("WIDTH"));
        widthLabel.setLabelFor(widthField.getEditorComponent());
        MnemonicUtil.setHotKey(heightLabel, PrinterMgrPlugin.getLocalized("HEIGHT"));
        heightLabel.setLabelFor(heightField.getEditorComponent());
        MnemonicUtil.setHotKey(copyCountLabel, PrinterMgrPlugin.getLocalized("COPY_COUNT"));
        copyCountLabel.setLabelFor(copyCountSpinner.getEditorComponent());
        MnemonicUtil.setHotKey(collateCheck, PrinterMgrPlugin.getLocalized("COLLATED"));
        MnemonicUtil.setHotKey(qualityLabel, PrinterMgrPlugin.getLocalized("PRINT_QUALITY"));
        qualityLabel.setLabelFor(qualityCombo.getComponent());
        MnemonicUtil.setHotKey(portraitRadio, PrinterMgrPlugin.getLocalized("PORTRAIT"));
        MnemonicUtil.setHotKey(landscapeRadio, PrinterMgrPlugin.getLocalized("LANDSCAPE"));

        // right-align the width and height fields in dialog mode
        if (isTypeTwo()) {
            ((JTextField)widthField.getTextField()).setHorizontalAlignment(JTextField.RIGHT);
            ((JTextField)heightField.getTextField()).setHorizontalAlignment(JTextField.RIGHT);        
        }
        
        // initialize listeners
        paperSizeCombo.addActionListener2( new LastItemSelectListener(this) );
        copyCountSpinner.addKeyListener(new FilterKeyAdapter(this));
        
        // do layout
        if ( isTypeTwo() ) {
            // do one-column layout for dialog
            add(paperSizeLabel,     new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(10,19,2,19),0,0));
            add(paperSizeCombo.getComponent(), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,19,0,19),0,0));
            add(widthLabel,         new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2,19,2,0),0,0));
            add(heightLabel,        new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2,0,2,19),0,0));
            add(widthField.getEditorComponent(),     new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,19,0,0),0,0));
            add(heightField.getEditorComponent(),    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,19),0,0));
            // Each form has three rigid areas with weighty 0.2 that absorb spare vertical space,
            // spreading it evenly across the gaps between groups.
            add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(0,4,2,1,1.0,0.2,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            add(copyCountLabel,         new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(6,19,2,19),0,0));
            add(copyCountSpinner.getEditorComponent(),  new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,19,0,19),0,0));
            add(collateCheck.getComponent(),      new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,19,0,19),0,0));
            add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(0,8,2,1,1.0,0.2,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            add(qualityLabel,           new GridBagConstraints(0, 9, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,19,2,19),0,0));
            add(qualityCombo.getComponent(),      new GridBagConstraints(0, 10, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,19,0,19),0,0));
            add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(0,11,2,1,1.0,0.2,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            add(orientationLabel,      new GridBagConstraints(0, 12, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(6,19,0,19),0,0));
            // Only this layout adds the portrait and landscape toggles; the two-column form shows
            // orientation as text.
            add(portraitRadio.getComponent(),   new GridBagConstraints(0, 13, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,19,0,19),0,0));
            add(landscapeRadio.getComponent(),  new GridBagConstraints(0, 14, 2, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,19,10,19),0,0));
        } else {
            // do two-column layout for panel
            add(paperSizeLabel,             new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.NONE,new Insets(10,19,2,0),0,0));
            add(paperSizeCombo.getComponent(),        new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHEAST,  GridBagConstraints.HORIZONTAL,new Insets(10,0,2,19),0,0));
            add(widthLabel,                 new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(2,19,2,0),0,0));
            add(widthField.getEditorComponent(),            new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(2,0,2,19),0,0));
            add(heightLabel,                new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(2,19,2,0),0,0));
            add(heightField.getEditorComponent(),           new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(2,0,2,19),0,0));
            add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(0,3,2,1,1.0,0.2,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            add(copyCountLabel,            new GridBagConstraints(0, 4, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(6,19,2,0),0,0));
            add(copyCountSpinner.getEditorComponent(),     new GridBagConstraints(1, 4, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(6,0,2,19),0,0));
            add(collateCheck.getComponent(),         new GridBagConstraints(0, 5, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(0,19,0,0),0,0));
            // The Yes or No text beside the collate check exists only in this layout; transferData
            // sets it and hides it for a single copy.
            add(collateStatusLabel,        new GridBagConstraints(1, 5, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(0,0,0,19),0,0));
            add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(0,6,2,1,1.0,0.2,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            add(qualityLabel,               new GridBagConstraints(0, 7, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(5,19,2,0),0,0));
            add(qualityCombo.getComponent(),          new GridBagConstraints(1, 7, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(5,0,2,19),0,0));
            add(Box.createRigidArea(new Dimension(1,1)), new GridBagConstraints(0,8,2,1,1.0,0.2,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            add(orientationLabel,          new GridBagConstraints(0, 9, 1, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(6,19,10,0),0,0));
            add(orientationStatusLabel,     new GridBagConstraints(1, 9, 2, 1, 0.5, 0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,new Insets(6,0,10,19),0,0));
        }
    }

    /**
     * Width and height are enabled only when the last combo entry, the custom size, is selected,
     * and the collate check only when the count exceeds 1; with 13 names, only index 12 enables
     * the size fields.
     */
    public void enableControls() {    
        paperSizeCombo.setEnabled2(true);
        widthField.setEnabled( paperSizeCombo.getSelectedIndex2() == paperSizeNames.length - 1 );
        heightField.setEnabled( paperSizeCombo.getSelectedIndex2() == paperSizeNames.length - 1 );
        copyCountSpinner.setEnabled(true);
        collateCheck.setEnabled2(copyCountSpinner.getValue() > 1);
        qualityCombo.setEnabled2(true);
        portraitRadio.setEnabled2(true);
        landscapeRadio.setEnabled2(true);
        paperSizeLabel.setEnabled(true);
        widthLabel.setEnabled(true);
        heightLabel.setEnabled(true);
        copyCountLabel.setEnabled(true);
        qualityLabel.setEnabled(true);
        orientationLabel.setEnabled(true);
    }

    /**
     * Every control and label that enableControls touches is disabled, whatever the current
     * selection or count.
     */
    public void disableControls() {   
        paperSizeCombo.setEnabled2(false);
        widthField.setEnabled(false);
        heightField.setEnabled(false);
        copyCountSpinner.setEnabled(false);
        collateCheck.setEnabled2(false);
        qualityCombo.setEnabled2(false);
        portraitRadio.setEnabled2(false);
        landscapeRadio.setEnabled2(false);
        paperSizeLabel.setEnabled(false);
        widthLabel.setEnabled(false);
        heightLabel.setEnabled(false);
        copyCountLabel.setEnabled(false);
        qualityLabel.setEnabled(false);
        orientationLabel.setEnabled(false);
    }
    
    /**
     * Always reports true and ignores the requested mode.
     */
    public boolean setExpanded(boolean mode) {
        return true;
    }

    /**
     * Only the fields are filled and the controls are left alone; transferData(true) must follow
     * to show the values.
     */
    public void loadSettings() {
        PrinterPrefsTask pref = (PrinterPrefsTask)getOwner();

        short code = pref.prefs.getPaperSize();
        short i;
        // A linear search for the stored code: code 20 stops at index 2. When nothing matches, i
        // ends at the array length and the index falls back to 9, the Letter entry, so code 99
        // gives 9.
        for(i = 0; i < paperSizeCodes.length && code != paperSizeCodes[i]; i++){}
        paperSizeIndex = i;
        if (paperSizeIndex == paperSizeCodes.length) paperSizeIndex = 9;

        // Width and length are read only for the custom code 0; the stored values are ten times
        // the shown ones, so 2970 becomes 297.
        if (code == 0) {
            widthValue = (short)(pref.prefs.getPaperWidth() / 10);
            heightValue = (short)(pref.prefs.getPaperLength() / 10);
        }

        copies = pref.prefs.getCopies();
        if (copies > 1) {
            collated = pref.prefs.getCollate() == 1;
        }
        
        dpi = pref.prefs.getPrintQuality();
        orientation = pref.prefs.getOrientation();
        
    }

    /**
     * The fields are written, not the controls, so transferData(false) must run first for the
     * user's edits to be saved; the result is always true.
     */
    public boolean saveSettings() {
        boolean retval = true;
        PrinterPrefsTask pref = (PrinterPrefsTask)getOwner();
        
        pref.prefs.setPaperSize(paperSizeCodes[paperSizeIndex]);
        pref.prefs.setFormName(paperSizeName);
        // The custom width and length are written only for the last entry, multiplied by 10 back
        // to the stored scale; any other size leaves the stored dimensions as they were.
        if (paperSizeIndex == paperSizeNames.length - 1) {
            pref.prefs.setPaperWidth((short)(widthValue * 10));
            pref.prefs.setPaperLength((short)(heightValue * 10));
        }

        pref.prefs.setCopies(copies);
        // With a single copy, the stored collate flag is left as it was.
        if (copies > 1) {
            pref.prefs.setCollate(collated ? (short)1 : (short)0);
        }
        
        pref.prefs.setPrintQuality(dpi);
        pref.prefs.setOrientation(orientation);
        
        return retval;
    }
        
    /**
     * With true the fields are pushed into the controls and status labels; with false the controls
     * are read back into the fields, and the preferences are not touched.
     */
    public void transferData(boolean direction) {
        if (direction) {
            paperSizeCombo.setSelectedIndex2(paperSizeIndex);
            widthField.setValue(widthValue);
            heightField.setValue(heightValue);
            // The width and height rows are shown only for the custom entry.
            setDetailsVisible(paperSizeIndex==paperSizeNames.length - 1);

            copyCountSpinner.setValue(copies);

            // In the one-column form the collate check stays visible and only its state is set.
            if (isTypeTwo()) {
                collateCheck.setChecked(collated);
            } else {
                // if one copy only do not display any collate info
                if (copies < 2) {
                    collateCheck.getComponent().setVisible(false);
                    collateStatusLabel.setVisible(false);
                } else {
                    collateCheck.setChecked(collated);
                    collateCheck.getComponent().setVisible(true);
                    collateStatusLabel.setVisible(true);
                    if (collated)
                        collateStatusLabel.setText(PrinterMgrPlugin.getString("YES"));
                    else
                        collateStatusLabel.setText(PrinterMgrPlugin.getString("NO"));
                }
            }

            // The collate check's enabled state is re-evaluated now that the copy count has been
            // set.
            countChanged();

            int i;
            for (i=0;i<qualityValues.length && qualityValues[i]!=dpi;i++) {}
            if (qualityValues.length==i) {
                i=0;
            }
            qualityCombo.setSelectedIndex2(i);
            
            boolean portrait = orientation==1 ? true : false;

            if( isTypeTwo() ) {
                portraitRadio.setSelected2(portrait);
                landscapeRadio.setSelected2(!portrait);
            } else {
                if (portrait)
                    orientationStatusLabel.setText( PrinterMgrPlugin.getString("PORTRAIT") );
                else
                    orientationStatusLabel.setText( PrinterMgrPlugin.getString("LANDSCAPE") );
            }

        } else {
            // The combo index and text are stored as they are; for the custom entry the text is
            // the localized CUSTOM string.
            paperSizeIndex = (short)paperSizeCombo.getSelectedIndex2();
            paperSizeName = (String)paperSizeCombo.getSelectedItem2();

            widthValue =(short) widthField.getValue();
            heightValue = (short) heightField.getValue();

            // A count below 1 is raised to 1, so 0 is saved as one copy.
            copies = (short)copyCountSpinner.getValue();
            if (copies < 1) copies = 1;

            // The collate state is read even for one copy, but saveSettings writes it only when
            // copies is above 1.
            collated = collateCheck.isChecked();

            dpi = qualityValues[qualityCombo.getSelectedIndex2()];

            // Orientation is read back only in the one-column form, where the toggles exist;
            // otherwise the loaded value is kept.
            if (isTypeTwo())
                orientation = portraitRadio.isSelected2() ? (short)1 : (short)2;
        }
    }
   
    public void onFocus() {}

    /**
     * the owner's preferences are read when its data is, and shown by setActive2(true).
     */
    public void activate() {
        loadSettings();
        super.activate();
    }

    /**
     * true shows the preferences in the controls; false reads the controls back and writes the
     * preferences.
     */
    public void setActive2(boolean toControl) {
        // The read-back runs before the save because saveSettings writes only the fields.
        transferData(toControl);
        if (!toControl)
            saveSettings();
    }

    public void enableAll() {
        // Base components are enabled first, then this panel's rules make width, height and
        // collate follow the current selection and count.
        super.enableAll();
        enableControls();
    }

    public void disableAll() {
        super.disableAll();
        disableControls();
    }

    /**
     * Each framework control is stopped and its reference dropped; the null checks make a second
     * call do nothing. The plain Swing labels are not stopped.
     */
    public void releaseComponents() {

        if (widthField != null) {
            widthField.stop();
            widthField = null;
        }
        if (heightField != null) {
            heightField.stop();
            heightField = null;
        }
        if (copyCountSpinner != null) {
            copyCountSpinner.stop();
            copyCountSpinner = null;
        }
        if (collateCheck != null) {
            collateCheck.stop();        
            collateCheck = null;
        }
        if (portraitRadio != null) {
            portraitRadio.stop();
            portraitRadio = null;
        }
        if (landscapeRadio != null) {
            landscapeRadio.stop();
            landscapeRadio = null;
        }
        if (paperSizeCombo != null) {
            paperSizeCombo.stop();
            paperSizeCombo = null;
        }
        if (qualityCombo != null) {
            qualityCombo.stop();
            qualityCombo = null;
        }
    }
    
    /**
     * The custom size rows are shown or hidden, and the fields are enabled only when shown and
     * isTypeOne() is false; the null checks let this run after releaseComponents.
     */
    private void setDetailsVisible(boolean visible) {
        widthLabel.setVisible(visible);
        heightLabel.setVisible(visible);
        if(widthField != null) {
            widthField.setVisible(visible);
            widthField.setEnabled(!isTypeOne() && visible);
        }
        if(heightField != null) {
            heightField.setVisible(visible);
            heightField.setEnabled(!isTypeOne() && visible);
        }
    }
    
    /**
     * The collate check is enabled for more than one copy, so a count of 2 enables it and 1
     * disables it; when isTypeOne() is true its state is left unchanged.
     */
    private void countChanged() {
        int count = copyCountSpinner.getValue();
        // collation only applies to more than one copy
        if (!isTypeOne())
            collateCheck.setEnabled2(count > 1);
    }

    // accessors for the helper classes of this package
    static void refreshCollateState(PaperSettingsPanel panel) {
        // CopyCountSpinner calls this after each action so that the collate check follows the
        // entered count.
        panel.countChanged();
    }

    static ComboControl paperSizeComboOf(PaperSettingsPanel panel) {
        // The panel's own combo is returned, so a caller acts on the live control.
        return panel.paperSizeCombo;
    }

    static String[] paperSizeNamesOf(PaperSettingsPanel panel) {
        // The array itself is returned; a change made by a caller affects this panel.
        return panel.paperSizeNames;
    }

    static void showDetails(PaperSettingsPanel panel, boolean visible) {
        // Forwards to the private setDetailsVisible, including its null checks.
        panel.setDetailsVisible(visible);
    }
}
