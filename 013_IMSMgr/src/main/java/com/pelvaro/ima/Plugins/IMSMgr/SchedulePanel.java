/*
 * Builds the schedule page of the job wizard: a targets section with package and server trees, and
 * a details section with job name, start mode and time, run dates, reboot flags and, in some
 * cases, an options button. populateFields pulls the current job's data from IMSWizard into the
 * trees and controls, and applySchedule writes the controls back into that job. The scheduleDates
 * Vector is the shared state between the date field, the calendar dialog and the job;
 * OnSetScheduleDates keeps all three in step. The calendar dialog is built lazily on the first
 * edit and is reused until resetSchedule discards it. The static accessors at the end give other
 * classes in the package access to the private trees, fields and dialog.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.TargetObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.UpdateHandler;
import com.pelvaro.ima.Ext.Framework.util.AppContext;
import com.pelvaro.ima.Ext.Framework.util.HelpManager;
import com.pelvaro.ima.Ext.Framework.util.IconLoader;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Ext.Framework.wizard.WizardPage;
import com.pelvaro.ima.Plugins.ViewMgr.ScheduleDialog;

/**
 * Job data is never cached here; each access goes through IMSWizard static helpers, passed the
 * owning wizard held in job.
 */
class SchedulePanel extends JPanel implements WizardPage {

	/**
	 * The localized title is looked up on the first call and then reused, so later calls skip
	 * PluginUtils.localize.
	 */
	public String getTitle() {
		if (this.cachedTitle == null)
			this.cachedTitle = PluginUtils.localize("Schedule");
		return this.cachedTitle;
	}

	/**
	 * The help context depends on two facts: whether the job is being edited, and whether its
	 * action type is 1. For example, editing a type 1 job picks "IMSEditUninstPkg", while a new
	 * job of any other type picks "IMSSchedInstall".
	 */
	public void openPage() {
		if (IMSWizard.isEditing( this.job ) ) {
			if ( IMSWizard.getCurrentJobs( this.job ).getActionType() == 1 ) {
				HelpManager.setContext("IMSEditUninstPkg");
			} else {
				HelpManager.setContext("IMSEditInstall");
			}
		} else {
			if ( IMSWizard.getCurrentJobs( this.job ).getActionType() == 1 ) {
				HelpManager.setContext("IMSSchedUninst");
			} else {
				HelpManager.setContext("IMSSchedInstall");
			}
		}
	}

	/**
	 * This page has no help topic of its own; openPage sets the context through HelpManager
	 * instead.
	 */
	public String getHelpTopic() {
		return null;
	}

	/**
	 * The summary comes from the actions panel's selection, not from any field on this page.
	 */
	public String getSummary() {
		return IMSWizard.getActionsPanel( this.job ).getSelectionSummary();
	}

	/**
	 * Only the first show triggers populateFields on the options panel, so returning to the page
	 * keeps what the user has already changed.
	 */
	public void onShow ( boolean bFirstShow ) {
		if ( bFirstShow ) {
			IMSWizard.getOptionsPanel( this.job ).populateFields();
		}
	}

	public boolean canGoBack ( boolean bExitEvent ) {
		return true;
	}

	public void reset() {
	}

	public boolean canFinish() {
		return true;
	}

	/**
	 * Next is never offered from this page, while canFinish always allows finishing.
	 */
	public boolean isNextAllowed() {
		return false;
	}

	/**
	 * The icon is loaded on first use and cached in wizardIcon.
	 */
	public ImageIcon getWizardIcon() {
		if ( this.wizardIcon == null ) {
			this.wizardIcon = IconLoader.loadIcon( this, "com/pelvaro/ima/Plugins/IMSMgr", "Resources/wizard.gif", "" );
		}
		return this.wizardIcon;
	}

	/**
	 * The page fails validation only when the job has a repeat interval of 0 and holds more than
	 * one date. For example, interval 0 with two dates shows the message box and returns false,
	 * while interval 0 with one date, or a non-zero interval with many dates, returns true.
	 * bExitEvent is not consulted.
	 */
	public boolean validatePage( boolean bExitEvent ) {
		boolean bDatesOk = true;
		boolean bMultipleDateError = ( IMSWizard.getCurrentJobs( this.job ).getRepeatInterval() == 0 &&
		                               IMSWizard.getCurrentJobs( this.job ).getScheduleDates().size() > 1 );
		if ( bMultipleDateError ) {
			bDatesOk = false;
			MessageBox.showMultipleDatesSelected();
		}
		return bDatesOk;
	}

	/**
	 * Stacks two titled sections vertically. Most rows and panes get equal minimum, preferred and
	 * maximum sizes, so BoxLayout keeps them at fixed pixel sizes instead of stretching them.
	 */
	public SchedulePanel( IMSWizard job ) {
		super();
		this.job = job;
		// scheduleDialog starts null so that OnEditScheduleTime builds the dialog on first use.
		// rowSize (520 by 30) becomes the fixed size of most detail rows.
		this.scheduleDates = new Vector( 10 );
    this.scheduleDialog = null;
    this.rowSize = new Dimension( PANEL_WIDTH, 30 );

		// nonWRA falls back to true when there is no current job yet. When true, the targets
		// section grows by the time picker's height t and the details section shrinks by the same
		// t, so the two together keep the same height; when false, the options button row is added
		// instead.
		boolean nonWRA = IMSWizard.getCurrentJobs( job ) == null ? true : IMSWizard.getCurrentJobs( job ).isNonWRA();

		// The time picker is created first because its preferred size, time24Size, sets the height
		// of the text fields, checkboxes and option button below.
		this.timePicker       = new TimeFieldPanel( true );
    
    Dimension time24Size = new Dimension( this.timePicker.getPreferredSize().width, 
                                          this.timePicker.getPreferredSize().height );

		Dimension         dim;
		Dimension         labelSize;
		JLabel            lbl;
		JLabel            packageLbl;
		JButton           btn;
		JPanel            pnl;
		JComponent        comp;
		ButtonGroup       group;
		ActionListener    actListener;

		String            strCaption;

		this.setLayout( new BoxLayout( (Container)this, BoxLayout.Y_AXIS ) );

//////////////////////////////////////////Top Section////////////////////////////////////////////////////////

		/////////////////////////////// label row 	/////////////////////////////////////////
		strCaption = PluginUtils.localize("PackageLabel1");                                
		// The visible text comes from stripMnemonic and the mnemonic from applyMnemonic on the
		// same raw caption; the same pairing repeats for the labelled controls below.
		packageLbl    = new JLabel( Mnemonics.stripMnemonic( strCaption ) );
    Mnemonics.applyMnemonic( packageLbl, strCaption );
    
    packageLbl.setAlignmentX( Component.LEFT_ALIGNMENT );
    // Labels reuse labelSize, 170 pixels wide, which keeps the left column aligned; the 170-pixel
    // rigid areas further down match this width.
    labelSize = new Dimension( LABEL_WIDTH, packageLbl.getPreferredSize().height );
    packageLbl.setMaximumSize( labelSize );
    packageLbl.setPreferredSize( labelSize );
    packageLbl.setMinimumSize( labelSize );    
    
    strCaption = PluginUtils.localize("ServersLabel1");
    lbl    = new JLabel( Mnemonics.stripMnemonic( strCaption ) );
    Mnemonics.applyMnemonic( lbl, strCaption );
    lbl.setAlignmentX( Component.LEFT_ALIGNMENT );
    lbl.setMaximumSize( labelSize );
    lbl.setPreferredSize( labelSize );
    lbl.setMinimumSize( labelSize );    
    
    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( pnl, BoxLayout.X_AXIS ) );
    pnl.add( packageLbl );
    // The first tree starts at the row's left edge, so the package label sits over it. 170 + 100
    // puts the server label at about 270 pixels, close to where the server pane starts (228 + 40 =
    // 268).
    pnl.add( Box.createRigidArea(new Dimension(100, 0)) );    
    pnl.add( lbl );
    pnl.add( Box.createHorizontalGlue() );

    dim = new Dimension( this.rowSize.width, (int)lbl.getPreferredSize().height );    
    pnl.setMaximumSize( dim );
    pnl.setPreferredSize( dim );
    pnl.setMinimumSize( dim );
    JPanel targetsPanel = new JPanel();
    targetsPanel.setLayout( new BoxLayout( targetsPanel, BoxLayout.Y_AXIS ) );
    // Height = LIST_HEIGHT + label height + 4*10 + optional t. With a 16-pixel label and nonWRA
    // false this gives 100 + 16 + 40 = 156.
    dim = new Dimension( PANEL_WIDTH, LIST_HEIGHT + lbl.getPreferredSize().height + 4*10 + (nonWRA ? time24Size.height : 0) );
    // The empty border adds 5 pixels of padding inside the titled border, on the left and right
    // only.
    Border in = BorderFactory.createEmptyBorder(0,5,0,5);
    targetsPanel.setMaximumSize( dim);
    targetsPanel.setPreferredSize( dim );
    targetsPanel.setMinimumSize( dim );
    targetsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder( PluginUtils.localize( "ScheduleTargetsCaption" ) ), in ));

	targetsPanel.add( pnl );
    targetsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
    
	//////////////////////////////////// Lists generation /////////////////////////////////////////
       
    this.packageRoot = new DefaultMutableTreeNode("Packages");
    this.packageModel = new DefaultTreeModel( this.packageRoot );
    this.packageTree    = new JTree( this.packageModel );

    // Both trees allow a single selection and show root handles; each gets its own focus listener
    // class bound to this panel.
    this.packageTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.packageTree.setShowsRootHandles( true );
    this.packageTree.addFocusListener( new OptionsListFocusListener(this) );
    
    // setLabelFor sends the label's mnemonic focus to the tree.
    packageLbl.setLabelFor( this.packageTree );
   
    // The local comp variable is reused right away; the pane is fetched again later through the
    // tree's parents.
    comp = new JScrollPane( this.packageTree );
    comp.setAlignmentX( Component.LEFT_ALIGNMENT );
    // Both scroll panes share this dim, 228 pixels wide, so they come out the same size.
    dim = new Dimension( TREE_PANE_WIDTH, LIST_HEIGHT + ( nonWRA ? time24Size.height : 0) );
    comp.setPreferredSize( dim );
    comp.setMinimumSize( dim );
    comp.setMaximumSize( dim );
    
    this.serverRoot = new DefaultMutableTreeNode("Servers");
    this.serverModel = new DefaultTreeModel( this.serverRoot );
    this.serverTree = new JTree( this.serverModel );
    this.serverTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
    this.serverTree.setShowsRootHandles( true );
    this.serverTree.addFocusListener( new OptionsTableFocusListener(this) );
    
    lbl.setLabelFor( this.serverTree );
    
    comp = new JScrollPane( this.serverTree );
    comp.setAlignmentX( Component.LEFT_ALIGNMENT );
    
    comp.setPreferredSize( dim );
    comp.setMinimumSize( dim );
    comp.setMaximumSize( dim );
    
    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( pnl, BoxLayout.X_AXIS ) );
    // A tree inside a JScrollPane sits in a JViewport, so getParent().getParent() is the scroll
    // pane; adding the tree itself would pull it out of its pane.
    pnl.add(  (Component)this.packageTree.getParent().getParent() );
    pnl.add( Box.createRigidArea( new Dimension( 40, 0 ) ) );
    pnl.add(  (Component)this.serverTree.getParent().getParent() );
    pnl.add( Box.createHorizontalGlue() );    
    
    // The two panes plus the gap take 228*2 + 40 = 496 of the 520 pixels, and the glue takes the
    // remaining 24.
    dim = new Dimension( PANEL_WIDTH, LIST_HEIGHT + ( nonWRA ? time24Size.height : 0) );
    pnl.setMaximumSize( dim );
    pnl.setPreferredSize( dim );
    pnl.setMinimumSize( dim );  
    
    targetsPanel.add( pnl );  
    this.add( targetsPanel );
    
    this.add( Box.createRigidArea(new Dimension(0, 5)) );
    
// start of detailsPanel //
    
    JPanel detailsPanel = new JPanel();
        
    detailsPanel.setLayout(  new BoxLayout(detailsPanel, BoxLayout.Y_AXIS) );
    // With a 16-pixel label and nonWRA false: 100 + 98 + 34 + 16 = 248. With nonWRA true and t =
    // 20 it drops to 228.
    dim = new Dimension( PANEL_WIDTH, LIST_HEIGHT + 98 + 34 + ( lbl.getPreferredSize().height) - ( nonWRA ? time24Size.height : 0) );          
    detailsPanel.setMaximumSize( dim );
    detailsPanel.setPreferredSize( dim );
    detailsPanel.setMinimumSize( dim );
    in = BorderFactory.createEmptyBorder(5,5,5,5);
    detailsPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( PluginUtils.localize( "ScheduleDetailsCaption" ) ), in ) );
    
    strCaption = PluginUtils.localize("JobNameLabel1");
	lbl    = new JLabel( Mnemonics.stripMnemonic( strCaption ) );
    Mnemonics.applyMnemonic( lbl, strCaption );
    lbl.setAlignmentX( Component.LEFT_ALIGNMENT );
    lbl.setMaximumSize( labelSize );
    lbl.setPreferredSize( labelSize );
    lbl.setMinimumSize( labelSize );
    
    this.jobNameField = new JTextField();
    this.jobNameField.setAlignmentX( Component.LEFT_ALIGNMENT );
    // 170 for the label plus 325 for the field fits within the 520-pixel row.
    this.jobNameField.setMaximumSize( new Dimension( 325, time24Size.height ) );
    this.jobNameField.setPreferredSize( new Dimension( 325, time24Size.height ) );
    this.jobNameField.setMinimumSize( new Dimension( 325, time24Size.height ) );
    lbl.setLabelFor( this.jobNameField );
    
    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( pnl, BoxLayout.X_AXIS ) );
    pnl.add( lbl );
    pnl.add( this.jobNameField );
    pnl.add( Box.createHorizontalGlue() );
    pnl.setMaximumSize( this.rowSize );
    pnl.setPreferredSize( this.rowSize );
    pnl.setMinimumSize( this.rowSize );
    detailsPanel.add( pnl );
    
    detailsPanel.add( Box.createRigidArea( new Dimension(0,5) ) );

    // start time //
    
    strCaption = PluginUtils.localize("StartTimeLabel");
    lbl    = new JLabel( Mnemonics.stripMnemonic( strCaption ) );
    Mnemonics.applyMnemonic( lbl, strCaption );
    lbl.setAlignmentX( Component.LEFT_ALIGNMENT );
    lbl.setMaximumSize( labelSize );
    lbl.setPreferredSize( labelSize );
    lbl.setMinimumSize( labelSize );
    
    this.timePicker.setAlignmentX( Component.LEFT_ALIGNMENT );
    this.timePicker.setPreferredSize( time24Size );
    this.timePicker.setMinimumSize( time24Size );
    this.timePicker.setMaximumSize( time24Size );
    
    lbl.setLabelFor( this.timePicker );
    
    // In the ButtonGroup at most one of the two buttons can be selected; neither is selected until
    // populateFields picks one.
    this.runNowButton = new JRadioButton( Mnemonics.stripMnemonic( PluginUtils.localize( "ScheduleNowCaption")) );
    // Both buttons share one NowToggleListener, and the action commands "now" and "later" tell
    // them apart.
    this.runNowButton.setActionCommand("now");
    this.runNowButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    Mnemonics.applyMnemonic( this.runNowButton, PluginUtils.localize("ScheduleNowCaption") );
    
    this.runLaterButton = new JRadioButton( Mnemonics.stripMnemonic( PluginUtils.localize( "ScheduleLaterCaption")) );
    this.runLaterButton.setActionCommand("later");
    this.runLaterButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    
    Mnemonics.applyMnemonic( this.runLaterButton, PluginUtils.localize("ScheduleLaterCaption") );
 
    group = new ButtonGroup();
    group.add( this.runNowButton );
    group.add( this.runLaterButton );
 
    actListener = new NowToggleListener(this);
    this.runNowButton.addActionListener( actListener );
    this.runLaterButton.addActionListener( actListener );
    
    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( (Container)pnl, BoxLayout.X_AXIS) );
    pnl.add( (Component)lbl );
    pnl.add( (Component)this.runNowButton );
    pnl.add( Box.createHorizontalGlue() );
    pnl.setMaximumSize( this.rowSize );
    pnl.setPreferredSize( this.rowSize );
    pnl.setMinimumSize( this.rowSize );

    detailsPanel.add( pnl );     

    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( (Container)pnl, BoxLayout.X_AXIS) );

    // The 170-pixel rigid area matches LABEL_WIDTH, so the "later" button and the time picker line
    // up under the "now" button rather than under the label.
    pnl.add( (Component)Box.createRigidArea( new Dimension( 170, 0 ) ) );
    pnl.add( (Component)this.runLaterButton );    
    pnl.add( (Component)this.timePicker );
    pnl.add( Box.createHorizontalGlue() );
    
    pnl.setMaximumSize( this.rowSize );
    pnl.setPreferredSize( this.rowSize );
    pnl.setMinimumSize( this.rowSize );
    
    detailsPanel.add( (Component)pnl );
    
    detailsPanel.add( Box.createRigidArea( new Dimension(0,5)) );
    
    strCaption = PluginUtils.localize("DateLabel1");
    lbl    = new JLabel( Mnemonics.stripMnemonic( strCaption ) );
    Mnemonics.applyMnemonic( lbl, strCaption );
    lbl.setAlignmentX( Component.LEFT_ALIGNMENT );
    lbl.setMaximumSize( labelSize );
    lbl.setPreferredSize( labelSize );
    lbl.setMinimumSize( labelSize );    
    // The date field is read-only. Its text comes only from OnSetScheduleDates, and dates are
    // changed through the calendar dialog opened by editDateButton.
    this.dateField = new JTextField();
    this.dateField.setPreferredSize( new Dimension(305, time24Size.height) );
    this.dateField.setMinimumSize( new Dimension(305, time24Size.height) );
    this.dateField.setMaximumSize( new Dimension(305, time24Size.height) );
    this.dateField.setEditable( false );
    this.dateField.setCursor( new Cursor( Cursor.TEXT_CURSOR ) );
    this.dateField.setAlignmentX( Component.LEFT_ALIGNMENT );
    TextFieldFocusListener dtl = new TextFieldFocusListener(this);
    this.dateField.addFocusListener( dtl );
    
    GregorianCalendar gc = new GregorianCalendar( );
    if ( this.scheduleDates == null) {
    	this.scheduleDates = new Vector( 10 );
    }
    // When editing, the job's dates go into a new Vector, but the calendar objects are the same
    // ones the job holds, so applySchedule's gc.set calls change them in place.
    if ( IMSWizard.isEditing( this.job ) ) { 
    	this.scheduleDates = new Vector( IMSWizard.getCurrentJobs( this.job ).getScheduleDates() );
    } else {
	    // A new job starts with a single date set to now.
	    this.scheduleDates.addElement( gc );
	    // This must run after dateField is created, because OnSetScheduleDates writes its text.
	    // When there is no current job yet, it skips pushing the dates to the job.
	    OnSetScheduleDates( this.scheduleDates );
    }
 
    strCaption = PluginUtils.localize("EditButton");
    // A separate disabled icon is loaded so the button still shows an image when populateFields
    // disables it in run-now mode.
    ImageIcon iconDown = IconLoader.loadPluginIcon( PluginUtils.getPlugin(), "Resources/down.gif", "");
    this.editDateButton = new JButton(iconDown);    
    ImageIcon iconDownDis = IconLoader.loadPluginIcon( PluginUtils.getPlugin(), "Resources/down_dis.gif", "");
    this.editDateButton.setDisabledIcon( iconDownDis);

    // The button shows only an icon, and the date label targets it rather than the read-only
    // field, so the label's mnemonic reaches the one control that can change dates.
    Mnemonics.applyMnemonic( this.editDateButton, strCaption );
    lbl.setLabelFor( this.editDateButton );
    
    this.editDateButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    // The width comes from IMSWizard.getMargin and the height matches the date field.
    dim = new Dimension( IMSWizard.getMargin( this.job ), this.dateField.getPreferredSize().height );
    this.editDateButton.setPreferredSize( dim );    
    this.editDateButton.setMinimumSize( dim );    
    this.editDateButton.setMaximumSize( dim );    
    actListener = new EditScheduleTimeActionListener(this);
    this.editDateButton.addActionListener( actListener );
    
    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( (Container)pnl, BoxLayout.X_AXIS) );
    pnl.add( (Component)lbl );
    pnl.add( (Component)this.dateField );
    pnl.add( (Component)this.editDateButton );
    pnl.add( Box.createHorizontalGlue() );
    pnl.setMaximumSize( this.rowSize );
    pnl.setPreferredSize( this.rowSize );
    pnl.setMinimumSize( this.rowSize );

    detailsPanel.add( pnl );   
    detailsPanel.add( Box.createRigidArea(new Dimension(0,5)) );
    
    strCaption = PluginUtils.localize("RebootOptionsCaption");
    comp    = new JLabel( Mnemonics.stripMnemonic( strCaption ) ); 
    comp.setAlignmentX( Component.LEFT_ALIGNMENT );
    
    comp.setMaximumSize( labelSize );
    comp.setPreferredSize( labelSize );
    comp.setMinimumSize( labelSize );
    this.rebootDelayBox = new JCheckBox( Mnemonics.stripMnemonic( PluginUtils.localize("DelayReboot") ) );
    Mnemonics.applyMnemonic(this.rebootDelayBox, PluginUtils.localize("DelayReboot"));

    this.rebootDelayBox.setAlignmentX( Component.LEFT_ALIGNMENT );
    this.rebootDelayBox.setPreferredSize( new Dimension(305, time24Size.height) );
    this.rebootDelayBox.setMinimumSize( new Dimension(305, time24Size.height) );
    this.rebootDelayBox.setMaximumSize( new Dimension(305, time24Size.height) );
    // The force-reboot box goes on its own row, indented 170 pixels under the delay-reboot box.
    this.forceRebootBox = new JCheckBox( Mnemonics.stripMnemonic( PluginUtils.localize("ForceReboot") ) ); 
    Mnemonics.applyMnemonic(this.forceRebootBox, PluginUtils.localize("ForceReboot") ); 
    this.forceRebootBox.setAlignmentX( Component.LEFT_ALIGNMENT );
    this.forceRebootBox.setPreferredSize( new Dimension(305, time24Size.height) );
    this.forceRebootBox.setMinimumSize( new Dimension(305, time24Size.height) );
    this.forceRebootBox.setMaximumSize( new Dimension(305, time24Size.height) );

    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( (Container)pnl, BoxLayout.X_AXIS) );
    pnl.add( (Component)comp );
    pnl.add( (Component)this.rebootDelayBox );
    pnl.add( Box.createHorizontalGlue() );

    detailsPanel.add( pnl );   

    pnl = new JPanel();
    pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
    pnl.setLayout( new BoxLayout( (Container)pnl, BoxLayout.X_AXIS) );
    pnl.add( Box.createRigidArea( new Dimension( 170, 0 ) ) );
    pnl.add( (Component)this.forceRebootBox );

    detailsPanel.add( pnl );   

    strCaption = PluginUtils.localize("ScheduleOptionsCaption");
    btn    = new JButton();
    Mnemonics.applyMnemonic( btn, strCaption );
    btn.setText(Mnemonics.stripMnemonic( strCaption ));
    
    // The button is always created, but it gets a listener and a row only when nonWRA is false.
    if ( !nonWRA ) {
        btn.setAlignmentX( Component.LEFT_ALIGNMENT );
        btn.setPreferredSize( new Dimension( 100, time24Size.height ) );
        btn.setMinimumSize( new Dimension( 100, time24Size.height ) );
        btn.setMaximumSize( new Dimension( 100, time24Size.height ) );
        actListener = new OptionButtonListener(this);
        btn.addActionListener( actListener );
     
        pnl = new JPanel();
        pnl.setAlignmentX( Component.LEFT_ALIGNMENT );
        pnl.setLayout( new BoxLayout( (Container)pnl, BoxLayout.X_AXIS) );
        pnl.add( btn );
        pnl.add( Box.createHorizontalGlue() );
        pnl.setMaximumSize( this.rowSize );
        pnl.setPreferredSize( this.rowSize );
        pnl.setMinimumSize( this.rowSize );
    
        detailsPanel.add( pnl );   
    }
    
    this.add( detailsPanel );
    
  // end of detailsPanel //   
  
    ((Component)this).setPreferredSize( IMSWizard.getFullSize( this.job ) );

  } /*SchedulePanel*/

/**
 * Both the server tree and the wizard pages component receive the listener; detachKeyListener must
 * be given the same instance to remove it from both.
 */
public void attachKeyListener( KeyListener keyListener ) {
	this.serverTree.addKeyListener( keyListener );
	((Component)IMSWizard.getWizardPages( this.job )).addKeyListener( keyListener );
}

public void detachKeyListener( KeyListener keyListener ) {
	this.serverTree.removeKeyListener( keyListener );
	((Component)IMSWizard.getWizardPages( this.job )).removeKeyListener( keyListener );
}
    
/**
 * The root is hidden while the tree is rebuilt. If the job has a single package, the root is named
 * "Packages" and gets one child. Otherwise the root takes the package group's name and gets one
 * child per non-null package; for example, a group with three packages gives a root with three
 * children.
 */
private void loadPackageTree( DefaultMutableTreeNode root ) {
	this.packageTree.setRootVisible( false );
	
	root.removeAllChildren();
	// Reloading after removeAllChildren makes the JTree drop the old nodes before new ones are
	// inserted.
	this.packageModel.reload();

	ImsPackage Package = IMSWizard.getCurrentJobs( this.job ).getPackage();
	// A null package means the job works from a package group; that group is then assumed to be
	// non-null.
	if (Package == null) {
		SelectedPackageGroup selGroup;
		selGroup =IMSWizard.getCurrentJobs( this.job ).getPackageGroup();
		root.setUserObject(selGroup.getName());
		for (Enumeration el = selGroup.getPackages(); el.hasMoreElements();) {
			Package = (ImsPackage)el.nextElement();
			if (Package != null) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(Package.getName());
				this.packageModel.insertNodeInto(node, root, root.getChildCount());			
			}
		}
	}
	else {
		root.setUserObject("Packages");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(Package.getName());
		this.packageModel.insertNodeInto(node, root, root.getChildCount());
	}
	this.packageModel.reload();
	this.packageTree.setRootVisible(true);
  }/*loadPackageTree*/
  
  /**
   * One node is added per entry in the actions panel's server list model, with the ServerEntry
   * itself as the user object. Each entry's target is either requested through the database with a
   * handler bound to its node, or added straight to the job.
   */
  private void loadServerTree( DefaultMutableTreeNode root ) {
	this.serverTree.setRootVisible( false );
	
	root.removeAllChildren();
	this.serverModel.reload();
	
	ServerEntry computer;
	DefaultListModel servers  = IMSWizard.getActionsPanel( this.job ).getServerListModel();
	IMSWizard.getCurrentJobs( this.job ).getJobItems();
	DefaultMutableTreeNode node;
	for ( int i = 0; i < servers.getSize(); i++ ) {
		computer = (ServerEntry)servers.getElementAt( i );
		// The true argument creates the node with children allowed.
		node = new DefaultMutableTreeNode( computer, true );
		this.serverModel.insertNodeInto(node, root, root.getChildCount());			

		// targets of type 116 are looked up asynchronously, all others are added to the job directly
		TargetObject targetData = computer.getTarget();
		if (targetData.getType() == 116) {
			TreeNodeReplyHandler handler = new TreeNodeReplyHandler( this, node);
			PluginUtils.getDatabase().requestTarget( computer.getTarget(), handler );
		}
		else {
			IMSWizard.getCurrentJobs( this.job ).addTarget( computer.getTarget() );
		}
	}
	this.serverModel.reload();
	this.serverTree.setRootVisible(true);
	
  }/*loadServerTree*/


/**
 * The only caller in this class is loadJobItemsInto. jobItems must be a Vector of ServerEntry.
 * Every entry gets a node labelled with its name, but only entries with a non-null target add a
 * TargetObject built from that target's id to the job. The local variable job shadows the field,
 * which is why the field is read as this.job.
 */
private void loadJobItems( Object jobItems, DefaultMutableTreeNode root ) {  //Vector
	root.removeAllChildren();
	ServerEntry jobItem;
	DefaultMutableTreeNode node;

	for (Enumeration e = ((Vector)jobItems).elements( ); e.hasMoreElements( ) ;  ) {
		jobItem  = (ServerEntry)e.nextElement( );
		node = new DefaultMutableTreeNode( jobItem.getName() );
		this.serverModel.insertNodeInto(node, root, root.getChildCount());			
		TargetObject targobj = jobItem.getTarget();
		if (targobj == null)
			continue;
		TargetObject job = new TargetObject( targobj.getId() );
		IMSWizard.getCurrentJobs( this.job ).addTarget( job );
	}
}/*loadJobItems*/
  
  /**
   * The trees are rebuilt first. Then the job's name, start mode, dates and reboot flags are
   * copied into the controls.
   */
  public void populateFields () {
	loadPackageTree( this.packageRoot );
	loadServerTree( this.serverRoot );
	String jobName = IMSWizard.getCurrentJobs( this.job ).getName();
  	String descTail = IMSWizard.getCurrentJobs( this.job ).getNameSuffix();
  	
  	// A null or empty job name is replaced by a prefix plus the job's name suffix: "InstallPrefix"
  	// for action type 0 and "UninstallPrefix" for any other type. The result is also stored in the
  	// job, so it has a name even if the field is never edited.
  	if ( jobName == null || 0 == jobName.length() ) {
	    String descPrefix = IMSWizard.getCurrentJobs( this.job ).getActionType() == 0 ? PluginUtils.localize("InstallPrefix") : PluginUtils.localize("UninstallPrefix");
	    jobName = descPrefix + descTail;
 	}
  	this.jobNameField.setText(jobName);
   	IMSWizard.getCurrentJobs( this.job ).setName(jobName);
  	
	// setSelected does not fire an ActionEvent, so NowToggleListener does not run here; the time,
	// date and button controls are disabled directly instead. resetSchedule also replaces the
	// dates with a single "now" date and drops the cached dialog.
	if ( IMSWizard.getCurrentJobs( this.job ).isRunNow() ) {
		IMSWizard.getCurrentJobs( this.job ).setStartTime(System.currentTimeMillis());
		this.resetSchedule();
		this.runNowButton.setSelected( true );
		this.timePicker.setEnabled(false);
		this.editDateButton.setEnabled(false);
		this.dateField.setEnabled(false);
	} else {
		this.timePicker.setEnabled(true);
        // Only an edited job has a start time and dates to restore. A new job keeps the picker and
        // the single date set up in the constructor.
        if ( IMSWizard.isEditing( this.job ) ) {
        	this.timePicker.setDate( new Date( IMSWizard.getCurrentJobs( this.job ).getStartTime() ) );
        	this.OnSetScheduleDates( IMSWizard.getCurrentJobs( this.job ).getScheduleDates() );
        }
		this.runLaterButton.setSelected(true);
		this.runNowButton.setSelected(false);
	}
		// After OnSetScheduleDates, scheduleDates is a clone, so the job and the panel hold
		// separate Vectors of the same calendar objects.
		IMSWizard.getCurrentJobs( this.job ).setScheduleDates( this.scheduleDates );
	this.forceRebootBox.setSelected( IMSWizard.getCurrentJobs( this.job ).isForceReboot() );
	this.rebootDelayBox.setSelected( IMSWizard.getCurrentJobs( this.job ).isDelayReboot() );
	// Only the delay box follows the job's isEditable flag; the force box keeps its enabled state.
	this.rebootDelayBox.setEnabled( IMSWizard.getCurrentJobs( this.job ).isEditable() );
} /*populateFields*/

/**
 * The dates are joined in the locale's SHORT date format with "; " between them. For example, two
 * calendars produce "date1; date2", and an empty Vector produces an empty field. Every element
 * must be a GregorianCalendar. The panel keeps a shallow clone, while the job receives the
 * caller's own Vector.
 */
public void OnSetScheduleDates( Vector sDates ) {

	String dateString = new String( "" );

	// The flag puts the separator before every date except the first.
	boolean firstDate = false;
	Enumeration enumDates = sDates.elements();

	while ( enumDates.hasMoreElements() ) {
		GregorianCalendar gc = (GregorianCalendar)enumDates.nextElement();
		if ( !firstDate) {
			firstDate = true;
		}
		else {
			dateString = dateString + "; ";
		}
		DateFormat sdf = DateFormat.getDateInstance( DateFormat.SHORT,  AppContext.getLocale() );
		dateString = dateString + sdf.format( gc.getTime() );
	}
	this.dateField.setText( dateString );
	this.scheduleDates = (Vector)sDates.clone();
	if ( IMSWizard.getCurrentJobs( this.job ) != null ) {
		IMSWizard.getCurrentJobs( this.job ).setScheduleDates( sDates );
	}
}

/**
 * The dialog is built only once. sDates and the editable flag reach the calendar only at that
 * point, and later calls reuse the existing calendar until resetSchedule sets scheduleDialog to
 * null.
 */
public void OnEditScheduleTime ( JTextField dateField, Vector sDates ) {
	if ( this.scheduleDialog == null ) {
		CalendarPanel cb = new CalendarPanel();
        cb.setEditable(IMSWizard.getCurrentJobs( this.job ).isEditable());
		cb.setSelectedDates( sDates );
		// The owner is the active window if it is a Dialog or a Frame; otherwise a null Dialog is
		// passed, which picks that constructor overload.
		Window w = AppContext.getInstance().getActiveWindow();
		if ( w != null ) {
		  if ( w instanceof Dialog) {
		  	this.scheduleDialog  = new ScheduleDialog( (Dialog)w );
		  } else if ( w instanceof Frame) {
		  	this.scheduleDialog  = new ScheduleDialog( (Frame)w );
		  } else {
			this.scheduleDialog  = new ScheduleDialog( (Dialog)null );		  	
		  }
		} else {
			this.scheduleDialog  = new ScheduleDialog( (Dialog)null );
		}
		// A single TimeUpdater serves as the update handler of both the dialog and the calendar
		// panel.
		this.timeWatcher = new TimeUpdater(this, cb, 20 );
		this.scheduleDialog.setUpdateHandler( this.timeWatcher );
		// HIDE_ON_CLOSE keeps the dialog alive when it is closed, so the next call can show it
		// again.
		this.scheduleDialog.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
		cb.setUpdateHandler( this.timeWatcher );
		
		JPanel description = new JPanel();		
		
		// The dialog is the calendar's preferred size plus 50 by 70; for example, a 300×200
		// calendar gives a 350×270 dialog.
		Dimension ScheduleDialogDimension = new Dimension(cb.getPreferredSize().width+50,cb.getPreferredSize().height+70);		
		
		description.setAlignmentX( Component.LEFT_ALIGNMENT );
	    description.setLayout( new BorderLayout( 5, 0 ) );
		
	    description.add( cb, BorderLayout.NORTH );
	    description.add( Box.createHorizontalGlue() );
		
		description.setMaximumSize(ScheduleDialogDimension);
		description.setPreferredSize(ScheduleDialogDimension);
		description.setMinimumSize(ScheduleDialogDimension);
    
		this.scheduleDialog.getContentPane().add(description);
		this.scheduleDialog.setSize(new Dimension((int)ScheduleDialogDimension.width, 
		                                          (int)ScheduleDialogDimension.height));
		this.scheduleDialog.setResizable(false);
		this.scheduleDialog.setBackground( Color.white );
		this.scheduleDialog.setModal(true);
	}
		
	// open below the date field, or above it when there is no room left on screen
	Point dateFieldPos = this.dateField.getLocationOnScreen();
	Rectangle screenBounds = getScreenBounds();
	Dimension dialogDim = this.scheduleDialog.getSize();
	// Example: usable height is 1080 - 30 = 1050. With the field's top at 880, a field height of
	// 20 and a dialog height of 270, 900 + 270 = 1170 exceeds 1050, so y becomes 900 - 20 - 270 =
	// 610 and the dialog's bottom meets the field's top.
	int screenHeight = (int)screenBounds.height - 30;
	int dateFieldY = dateFieldPos.y + this.dateField.getPreferredSize().height;
	if (dateFieldY + dialogDim.height > screenHeight) {
		dateFieldY = dateFieldY - this.dateField.getPreferredSize().height - dialogDim.height;
	}		
	this.scheduleDialog.setLocation( dateFieldPos.x, dateFieldY);  
	((Component)this.scheduleDialog).setVisible( true );
	// The dialog is modal, so setVisible blocks; this update runs only after the user closes it.
	this.timeWatcher.update(16);
}


	/**
	 * Returns the union of the bounds of every configuration of every raster screen. For example,
	 * two side-by-side 1920×1080 screens give 3840×1080; OnEditScheduleTime uses only its height.
	 */
	private Rectangle getScreenBounds() {
		GraphicsEnvironment ge;
        GraphicsDevice[] gd;
		ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		gd = ge.getScreenDevices();
		Rectangle rc = new Rectangle();
	    for (int x = 0; x < gd.length; x++) {
			if (gd[x].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
			    GraphicsConfiguration[] gc = gd[x].getConfigurations();
				for (int y = 0; y < gc.length; y++)
					rc =rc.union(gc[y].getBounds());
			}
		}
		return rc;
	}

  /**
   * A new options dialog is built on each click from the current job and the time picker's date.
   */
  public void OnClickOptionButton() {
  	ScheduleOptionsDialog options = new ScheduleOptionsDialog( IMSWizard.getCurrentJobs( this.job ), this.timePicker.getDate() );
  	options.showDialog( true );
  }
	  
  /**
   * Besides resetting the time and dates to now, this drops the cached dialog, so the next edit
   * builds a calendar seeded with the new single date.
   */
  public void resetSchedule () {
	this.timePicker.resetToNow();
	this.scheduleDialog = null;
	GregorianCalendar gc = new GregorianCalendar( );
    this.scheduleDates = new Vector( 10 );
    this.scheduleDates.addElement( gc );
    this.OnSetScheduleDates( this.scheduleDates);
  }
  
  /**
   * In "later" mode every stored date keeps its day but gets the picker's time. For example, with
   * the picker at 14:30:00, each calendar is set to 14:30:00 on its own day, and its milliseconds
   * are left as they were. In "now" mode the Vector is emptied in place and given one calendar for
   * the current moment. In both modes the dates, name and reboot flags are then written to the
   * job.
   */
  public void applySchedule() {	
	if ( !this.runNowButton.isSelected() ) {
		IMSWizard.getCurrentJobs( this.job ).setRunNow( false );
		int hours = this.timePicker.getHour24();
		int minutes = this.timePicker.getMinute();
		int seconds = this.timePicker.getSeconds();
		Enumeration calEnum = this.scheduleDates.elements();
		while ( calEnum.hasMoreElements() ) {
			GregorianCalendar gc = (GregorianCalendar)calEnum.nextElement();
		    gc.set( Calendar.HOUR_OF_DAY, hours );
		    gc.set( Calendar.MINUTE, minutes );
		    gc.set( Calendar.SECOND, seconds );
		}
	} else {
		IMSWizard.getCurrentJobs( this.job ).setRunNow( true );
		GregorianCalendar gc = new GregorianCalendar( );
		this.scheduleDates.removeAllElements();
		this.scheduleDates.addElement( gc );
	}
	IMSWizard.getCurrentJobs( this.job ).setScheduleDates( this.scheduleDates );
	IMSWizard.getCurrentJobs( this.job ).setName(this.jobNameField.getText());
	IMSWizard.getCurrentJobs( this.job ).setForceReboot( this.forceRebootBox.isSelected() );
	IMSWizard.getCurrentJobs( this.job ).setDelayReboot( this.rebootDelayBox.isSelected() );  
  }

  /**
   * These static helpers give other classes in the package access to private fields without
   * widening the fields' own access.
   */
  static JTree getPackageTree( SchedulePanel panel ) {
	return panel.packageTree;
  }

  static JTree getServerTree( SchedulePanel panel ) {
	return panel.serverTree;
  }

  static JTextField getDateField( SchedulePanel panel ) {
	return panel.dateField;
  }

  /**
   * This is the only way to reach the private loadJobItems.
   */
  static void loadJobItemsInto( SchedulePanel panel, Object jobItems, DefaultMutableTreeNode root ) {
	panel.loadJobItems( jobItems, root );
  }

  static ScheduleDialog getScheduleDialog( SchedulePanel panel ) {
	return panel.scheduleDialog;
  }

  static TimeFieldPanel getTimePicker( SchedulePanel panel ) {
	return panel.timePicker;
  }

/**
 * All four values are in pixels. PANEL_WIDTH is also the width of rowSize, and LABEL_WIDTH is the
 * width of the 170-pixel indents.
 */
private static final int         PANEL_WIDTH = 520;
private static final int         LABEL_WIDTH = 170;
private static final int         TREE_PANE_WIDTH = 228;
private static final int 		LIST_HEIGHT = 100;

  //tables + lists
  private DefaultMutableTreeNode packageRoot;
  private DefaultTreeModel packageModel;
  private JTree    packageTree;
  private DefaultMutableTreeNode serverRoot;
  private DefaultTreeModel serverModel;
  private JTree    serverTree;
  private DefaultMutableTreeNode rootNode;
  //text
  private JTextField      jobNameField;
  /**
   * Unlike most fields, editDateButton and scheduleDates have package access, so classes in the
   * same package can use them directly.
   */
  JButton         editDateButton;
  /**
   * Assigned once in the constructor, before OnSetScheduleDates first writes to it.
   */
  private final JTextField      dateField;
  Vector                  scheduleDates;
  //radio buttons
  private JRadioButton    runNowButton;
  private JRadioButton    runLaterButton;
  
  //calendars and dialogs
  private TimeFieldPanel  timePicker;
  private ScheduleDialog  scheduleDialog;
  /**
   * This is the owning wizard, passed to every IMSWizard helper to find the current job and the
   * sibling panels.
   */
  private final IMSWizard job;
  
  /**
   * Created together with the dialog in OnEditScheduleTime and updated there after the modal
   * dialog closes.
   */
  private UpdateHandler     timeWatcher;
  
  //checkboxes
  private JCheckBox rebootDelayBox;
  private JCheckBox forceRebootBox;
    
  private String cachedTitle;
  private ImageIcon wizardIcon;
  /**
   * A fixed 520×30 size shared by most detail rows.
   */
  private Dimension rowSize;
  
}/*SchedulePanel*/
