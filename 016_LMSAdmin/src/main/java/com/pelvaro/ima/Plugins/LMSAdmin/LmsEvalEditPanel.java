/*
 * Builds the editing panel for one evaluator. The top holds a name field and a description area,
 * the middle holds a two-list selector that splits the host's rule entries into those the
 * evaluator does not use and those it does, and the centre holds a card panel with one
 * configuration panel per rule entry. partitionRules and populateRulePanels both match entries to
 * the evaluator's rules by comparing arguments, and both read the same ruleEntries vector.
 * Selecting in either list shows the matching card, and moving entries between lists adds or
 * removes that card's rule in the evaluator. Typing and list activity set a dirty flag, which is
 * passed on through updateSaveState. The read-only state is fixed in the constructor and locks the
 * fields, the selector buttons and the rule cards.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.Rule;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;
import com.pelvaro.ima.Ext.LMSRules.RuleBasePanel;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.ListEntry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class displays the properties and rule list for an evaluator.
 */
class LmsEvalEditPanel extends EvaluatorPanelBase implements DualListListener,
	InputMethodListener, DocumentListener
{
    boolean ready = true;

    JTextField nameField;

    JTextArea descriptionArea;

    private RuleCardPanel rulesPanel;

    /**
     * Evaluator being edited
     */
    Evaluator evaluator = null;
    Evaluator pendingEvaluator = null;

    /**
     * Indicates whether or not there have been changes made to this
     * evaluator
     */
    private boolean dirty = false;

    /**
     * True when the host is unlicensed or the evaluator is protected. It is set once in the
     * constructor, before buildUi, and is then read by the layout, the card setup, both selection
     * handlers and updateLists.
     */
    private boolean readOnly = false;

    /**
     * Compared in getTitleKey against "New", "Duplicate" and "Modify". Any other value gives a
     * null key, and a null mode throws NullPointerException there.
     */
    String mode;

    /**
     * Left-list model for the DualListPanel; usedModel below is the right-list model.
     */
    private EntryListModel availableModel = new EntryListModel();

    private EntryListModel usedModel = new EntryListModel();

    /**
     * Filled by partitionRules with the entries the evaluator has no rule for, and by the same
     * call with used entries in usedRules. Both vectors are handed to the DualListPanel.
     */
    private Vector availableRules = new Vector();

    private Vector usedRules = new Vector();

    /**
     * Stays null until buildUi creates it, so the selection callbacks depend on buildUi having
     * completed.
     */
    private DualListPanel ruleSelector = null;

    /**
     * All rule entries from the host, loaded in buildUi. Both partitionRules and
     * populateRulePanels iterate it, so it must be set before either is called.
     */
    private Vector ruleEntries = null;

    public void setPendingEvaluator(Evaluator pending) {
	pendingEvaluator = pending;
    }

    /**
     * Configuration Panel for an evaluator.
     * 
     * @param parentNode
     *            The parent node.
     * @param context
     *            The root plugin.
     * @param evaluator
     *            The evaluator to edit.
     * @param mode
     *            "New", "Duplicate" or "Modify".
     */
    LmsEvalEditPanel(LmsCacheNode parentNode, LMSAdminPlugin context,
	    Evaluator evaluator, String mode) {
	super(parentNode, context);
	this.mode = mode;

	// An unlicensed host forces read-only, and only a licensed host lets the evaluator's
	// protection flag decide.
	readOnly = !host.isLicensed();
	if (!readOnly)
	    readOnly = evaluator.isProtected();

	// Must be assigned before buildUi, which reads it for rule matching and for the initial name
	// and description.
	this.evaluator = evaluator;
	// A failure while building is printed and swallowed, so the panel can be left partly built.
	try {
	    buildUi();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The order of steps matters here. ruleEntries is loaded, then partitionRules fills the two
     * vectors, the cards are created, and only then does the DualListPanel receive the vectors.
     * The name and description are filled in before the document listeners are attached.
     */
    private void buildUi() throws Exception {
	NoOpActionListener paf = new NoOpActionListener(this);
	final int fieldlen = 20;
	final int textlen = 2;
	final int panelwidth = 640, panelheight = 510;
	final int padding = 2;
	final int col2width = 1;

	Container northPanel = new JPanel();
	Container topPanel = new JPanel();

	setPreferredSize(new Dimension(panelwidth, panelheight));
	setLayout(new BorderLayout());
	northPanel.setLayout(new BorderLayout());

	topPanel.setLayout(new GridBagLayout());

	this.nameField = new JTextField(fieldlen);
	// Two rows by fieldlen (20) columns, using the name field's font so both inputs match.
	this.descriptionArea = new FocusFreeTextArea(this, textlen, fieldlen);
	descriptionArea.setUI(new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI());
	descriptionArea.setLineWrap(true);
	descriptionArea.setWrapStyleWord(true);
	descriptionArea.setFont(this.nameField.getFont());

	nameField.setEnabled(!readOnly);
	descriptionArea.setEnabled(!readOnly);
	// The label text may carry a mnemonic marker. It is stripped for display, and the full text is
	// passed to setHotKey.
	String key = host.getText("Description");
	String label = MnemonicUtil.stripMnemonics(key);
	final JLabel reblab = new JLabel(label);
	MnemonicUtil.setHotKey(reblab, key);
	reblab.setLabelFor(descriptionArea);
	JScrollPane scroller = new JScrollPane(descriptionArea,
		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	final String lenameText = host.getText("LEName");
	final String nameLabel = MnemonicUtil.stripMnemonics(lenameText);
	final JLabel nameLabel2 = new JLabel(nameLabel);
	MnemonicUtil.setHotKey(nameLabel2, lenameText);
	nameLabel2.setLabelFor(nameField);
	// Each label takes col2width (1) column and its input takes the REMAINDER of the row, so the
	// name and the description sit on separate rows. Only the inputs get horizontal weight 1.0.
	topPanel.add(nameLabel2, new GridBagConstraints(GridBagConstraints.RELATIVE,
		GridBagConstraints.RELATIVE, col2width, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		new Insets(padding, padding, padding, padding), 0, 0));
	topPanel.add(nameField, new GridBagConstraints(GridBagConstraints.RELATIVE,
		GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.00, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		new Insets(padding, padding, padding, padding), 0, 0));

	topPanel.add(reblab, new GridBagConstraints(GridBagConstraints.RELATIVE,
		GridBagConstraints.RELATIVE, col2width, GridBagConstraints.REMAINDER,
		0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		new Insets(padding, padding, padding, padding), 0, 0));
	// The description scroller spans the remaining rows and columns, closes the grid and fills
	// BOTH directions.
	topPanel.add(scroller, new GridBagConstraints(GridBagConstraints.RELATIVE,
		GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
		GridBagConstraints.REMAINDER, 1.00, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		new Insets(padding, padding, padding, padding), 0, 0));

	northPanel.add(topPanel, BorderLayout.NORTH);

	// Panel holding one configuration panel per available rule.
	rulesPanel = new RuleCardPanel(this);

	rulesPanel.setPreferredSize(new Dimension(500, 190));

	rulesPanel.setBorder(new TitledBorder(host.getText("RULESTITLE")));

	// Rule entries must be present before partitionRules and populateRulePanels run.
	ruleEntries = host.getRules();
	partitionRules();

	populateRulePanels();

	String left = host.getText("AvailRules");
	String right = host.getText("UsedRules");

	// The DualListPanel gets 1 instead of 2 when read-only, together with the vectors just
	// partitioned and both list models. setHotKeyPair then applies the unstripped label texts.
	ruleSelector = new DualListPanel(this,
		readOnly ? 1 : 2, MnemonicUtil.stripMnemonics(left), MnemonicUtil.stripMnemonics(right), availableRules, usedRules,
		availableModel, usedModel, true);
	MnemonicUtil.setHotKeyPair(ruleSelector, left, right);
	if (readOnly)
	    ruleSelector.disableButtons();

	northPanel.add(ruleSelector, BorderLayout.CENTER);
	// add the top panel to this evaluator config panel
	add(northPanel, BorderLayout.NORTH);

	// finally add the properties panel
	add(rulesPanel, BorderLayout.CENTER);

	//
	// Set the filled in values if we have them...
	//
	this.nameField.setText(evaluator.getName());
	nameField.selectAll();

	this.descriptionArea.setText(evaluator.getDescription());
	this.descriptionArea.setCaretPosition(0);
	// Reset after the values above are loaded, then reported once. The document listeners are
	// added only afterwards, so these setText calls cannot mark the panel dirty.
	this.dirty = false;
	updateSaveState();

	// catch changes as they are being typed for dirty flag
	nameField.getDocument().addDocumentListener(this);
	descriptionArea.getDocument().addDocumentListener(this);
    }

    /**
     * An entry counts as used when its argument equals the argument of any rule the evaluator
     * enumerates. For example, entries a, b and c with an evaluator holding a rule for b give
     * available [a, c] and used [b]. Both vectors are cleared first, so repeated calls do not pile
     * up. The inner loop stops at the first match, so duplicate evaluator rules do not add an
     * entry twice.
     */
    public void partitionRules()
    {
	boolean found;
	RuleEntry rentry;
	Rule gbase;
	availableRules.clear();
	usedRules.clear();
	for (Enumeration e = ruleEntries.elements(); e.hasMoreElements();) {
	    found = false;
	    rentry = (RuleEntry) e.nextElement();
	    for (Enumeration ge = evaluator.enumerateRules(); ge
		    .hasMoreElements();) {
		gbase = (RuleBase) ge.nextElement();
		if (rentry.getArgument().equals(gbase.getArgument())) {
		    found = true;
		    break;
		}
	    }
	    if (!found)
		availableRules.addElement(rentry);
	    else
		usedRules.addElement(rentry);
	}
    }

    public String getTitleKey() {
	String key = null;

	// An unknown mode falls through every branch and returns null.
	if (mode.equals("New"))
	    key = "LMSNewEval";
	else if (mode.equals("Duplicate"))
	    key = "LMSDupEval";
	else if (mode.equals("Modify"))
	    key = "LMSEvalProps";

	return key;
    }

    public InputBinding createHandler()
    {
	// Returns a fresh RuleModel with this panel and 20 on each call; no reference to it is kept
	// here.
	return new RuleModel(this, 20);
    }

    /**
     * Adds one card per entry in ruleEntries, in the same order. If the evaluator holds a rule
     * with the same argument, that rule object backs the card, so editing the card edits the
     * evaluator's rule; otherwise entry.createRule() makes a new one. Cards for unused rules are
     * read-only, and used ones are editable unless the whole panel is read-only.
     */
    public void populateRulePanels()
    {
	RuleBasePanel nextpan;
	RuleBase gbase = null;
	RuleEntry entry;
	boolean found;
	for (Enumeration e = ruleEntries.elements(); e.hasMoreElements();) {
	    found = false;
	    gbase = null;
	    entry = (RuleEntry) e.nextElement();
	    for (Enumeration ge = evaluator.enumerateRules(); ge
		    .hasMoreElements();) {
		gbase = (RuleBase) ge.nextElement();
		if (entry.getArgument().equals(((Rule) gbase).getArgument())) {
		    found = true;
		    break;
		}
		// Cleared on every non-matching pass, so an inner loop that ends without a match leaves
		// gbase null instead of holding the last rule seen.
		gbase = null;
	    }

	    if (gbase == null)
		gbase = entry.createRule();

	    nextpan = gbase.createPanel(host);
	    rulesPanel.addPanel(nextpan);
	    if (!found)
		nextpan.setReadOnly(true);
	    else {
		if (readOnly)
		    nextpan.setReadOnly(true);
		else {
		    System.out
			    .println("Setting rule : " + entry + " to read write");
		    nextpan.setReadOnly(false);
		}
	    }
	}
    }

    public void scanComponents(Component comp, Container cont) {
	int l = cont.getComponents().length;
	for (int i = 0; i < l; i++) {
	}
    }

    /**
     * true calls detach. false passes the dirty flag as option 16 and sets option 4.
     */
    public void setEditable(boolean e) {
	if (e)
	    detach();
	else {
	    setOption(16, dirty);
	    setOption(4, true);
	}
    }

    public void resetEditable(boolean b) {
	restoreFrameClose();
	setEditable(b);
    }

    /**
     * With exactly one available entry selected, this shows the card whose name matches that
     * entry's RuleEntry (held as value2 of the ListEntry) and sets dirty. With zero or several
     * entries selected, all cards are hidden. An entry with no matching card changes nothing.
     */
    public void LeftListSelectionChanged() {
	int i = -1;
	if (ruleSelector.getAvailableSelectedCount() == 1) {
	    Object lo[] = ruleSelector.getAvailableSelectedValues();
	    RuleEntry re = (RuleEntry) ((ListEntry) lo[0]).getValue2();
	    if ((i = rulesPanel.indexOfPanel(re.getName())) != -1) {
		rulesPanel.showPanel(i);
		dirty = true;
		updateSaveState();
	    }
	}
	else
	    rulesPanel.hidePanels();

	// While read-only, the buttons are disabled again after every selection change.
	if (readOnly) {
	    ruleSelector.disableButtons();
	}
    }

    /**
     * Works like the left handler, but reads the configured (right) list.
     */
    public void RightListSelectionChanged() {
	int i = -1;
	if (ruleSelector.getConfiguredSelectedCount() == 1) {
	    Object lo[] = ruleSelector.getConfiguredSelectedValues();
	    RuleEntry re = (RuleEntry) ((ListEntry) lo[0]).getValue2();
	    if ((i = rulesPanel.indexOfPanel(re.getName())) != -1) {
		rulesPanel.showPanel(i);
		dirty = true;
		updateSaveState();
	    }
	}
	else
	    rulesPanel.hidePanels();

	if (readOnly) {
	    ruleSelector.disableButtons();
	}
    }

    public void LeftListContentsChanged() {
    }

    public void RightListContentsChanged() {
    }

    /*
     * Moves the given entries into targetDiv and adds their rules to the
     * evaluator (doUsed) or removes them from it.
     */
    public void updateLists(Object onames[], Vector targetDiv, boolean doUsed)
    {
	if (readOnly)
	    return;

	// Each moved ListEntry is appended to targetDiv, and its card is looked up by rule name.
	// Entries without a card are moved but leave the evaluator and the dirty flag untouched.
	// Adding uses the card's own RuleBase, the same object the card edits.
	if (doUsed) {
	    int i;
	    for (i = 0; i < onames.length; i++) {
		RuleEntry re = (RuleEntry) ((ListEntry) onames[i]).getValue2();
		targetDiv.addElement(onames[i]);
		int idx;
		if ((idx = rulesPanel.indexOfPanel(re.getName())) != -1) {
		    RuleBasePanel rbp = rulesPanel.getPanelAt(idx);
		    RuleBase rb = rbp.getRuleBase();
		    evaluator.addRule(rb);
		    if (readOnly)
			rbp.setReadOnly(true);
		    else
			rbp.setReadOnly(false);
		    dirty = true;
		}
	    }
	}
	else {
	    int i;
	    for (i = 0; i < onames.length; i++) {
		RuleEntry re = (RuleEntry) ((ListEntry) onames[i]).getValue2();
		targetDiv.addElement(onames[i]);
		int idx;
		if ((idx = rulesPanel.indexOfPanel(re.getName())) != -1) {
		    RuleBasePanel rbp = rulesPanel.getPanelAt(idx);
		    RuleBase rb = rbp.getRuleBase();
		    evaluator.removeRule(rb);
		    // A removed rule's card is locked again, matching populateRulePanels, where cards for
		    // unused rules are read-only.
		    rbp.setReadOnly(true);
		    dirty = true;
		}
	    }
	}

	// Reported once after the whole batch, including when nothing was marked dirty.
	updateSaveState();
    }

    public ImageIcon getIconFor(Object node) {
	return null;
    }

    public void updateSaveState() {
	// Every change to dirty in this panel is published through this call.
	setOption(16, dirty);
    }

    public void inputMethodTextChanged(InputMethodEvent event) {
	// Only the first change after a reset calls updateSaveState; later keystrokes find dirty
	// already true.
	if (!dirty) {
	    dirty = true;
	    updateSaveState();
	}
    }

    public void caretPositionChanged(InputMethodEvent event) {
    }

    public void insertUpdate(DocumentEvent event) {
	// Insertions and removals in either document are routed here with a null event, which the
	// handler never reads. Attribute-only changes in changedUpdate are ignored.
	inputMethodTextChanged(null);
    }

    public void removeUpdate(DocumentEvent event) {
	inputMethodTextChanged(null);
    }

    public void changedUpdate(DocumentEvent event) {
    }

    public void onAdd(String title) {
	super.onAdd(title);
	// Together with selectAll in buildUi, this lets typing replace the whole name once the base
	// class has handled the add.
	nameField.requestFocus();
    }
}
