/*
 * Dialog page for creating, duplicating or editing one evaluator. It offers a name field, a
 * description area, a dual list that splits the session's rule types into available and used, and
 * a card holder with one rule panel per rule type. A rule type counts as used when the evaluator
 * holds a rule of the same type. Moving entries between the lists adds the matching panel's rule
 * to the evaluator or removes it, and edits and panel selections set dirty, which updateSaveState
 * passes to the dialog. Without a license, or for a read-only evaluator, the fields, buttons and
 * rule panels are locked.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogState;
import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;
import com.pelvaro.ima.Ext.LMSRules.RuleBasePanel;
import com.pelvaro.ima.Ext.Widgets.lists.DualListModel;
import com.pelvaro.ima.Ext.Widgets.lists.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.lists.ListItem;
import com.pelvaro.ima.Ext.Widgets.panes.StyledScrollPane;
import com.pelvaro.ima.Ext.Widgets.text.TextAreaUI;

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

class EvalPropsPanel extends DialogPage implements DualListListener, InputMethodListener {
	  boolean enabled = true;
	  private JTextField nameField;
	  private JTextArea descriptionArea;
	  private RulePanelCardHolder rulesPanel;
	  /**
	   * Evaluator being edited; moveRules changes its rule set directly.
	   */
	  private Evaluator evaluator = null;
	  private Evaluator pendingEvaluator = null;
	  /**
	   * Set by edits and by panel selections, and cleared once buildLayout has filled the fields.
	   */
	  private boolean dirty = false;
	  private boolean readOnly = false;
	  /**
	   * Chooses the help key: New, Duplicate or Modify.
	   */
	  private String mode;
	  /**
	   * Models and backing vectors for the dual list; refreshRuleLists fills the vectors in place,
	   * so the list sees the same objects.
	   */
	  private DualListModel availableModel = new DualListModel();
	  private DualListModel usedModel = new DualListModel();
	  private Vector availableRules = new Vector();
	  private Vector usedRules = new Vector();
	  private DualListPanel rulesList = null;
	  /**
	   * RuleEntry objects from the session, kept in the session's order.
	   */
	  private Vector ruleTypes = null;

	  public void setPendingEvaluator(Evaluator eval) {
		    pendingEvaluator = eval;
		  }

		  /**
		   * ev must not be null: it is read here when licensed, and buildLayout always reads it.
		   * readOnly is settled before buildLayout, which reads it for every control.
		   */
		  EvalPropsPanel(EvaluatorView controller, PluginSession context, Evaluator ev, String mode)
		  {
		    super(controller, context);
		    this.mode = mode;
		    // Without a license, or for a read-only evaluator, nothing can be edited
		    this.readOnly = !context.isLicensed();
		    if (!this.readOnly) {
		      this.readOnly = ev.isReadOnly();
		    }
		    this.evaluator = ev;

		    try {
		      buildLayout();
		    } catch (Exception e) {
		      e.printStackTrace(); }
		  }

		  private void buildLayout()
		    throws Exception
		  {
		    new RuleSetupHelper(this);

		    JPanel cpanel = new JPanel();
		    JPanel name_desc = new JPanel();
		    setPreferredSize(new Dimension(640, 510));

		    setLayout(new BorderLayout());
		    cpanel.setLayout(new BorderLayout());
		    name_desc.setLayout(new GridBagLayout());

		    this.nameField = new JTextField(20);

		    this.descriptionArea = new DescriptionTextArea(this, 2, 20);
		    this.descriptionArea.setUI(new TextAreaUI());
		    this.descriptionArea.setLineWrap(true);
		    this.descriptionArea.setWrapStyleWord(true);
		    // Uses the name field's font, so both inputs look alike.
		    this.descriptionArea.setFont(this.nameField.getFont());

		    this.nameField.setEditable(!this.readOnly);
		    this.descriptionArea.setEditable(!this.readOnly);

		    String descriptionStr = this.context.localizeString("Description");
		    JLabel descriptionLabel = new JLabel(Mnemonics.stripMnemonic(descriptionStr));
		    Mnemonics.setMnemonic(descriptionLabel, descriptionStr);
		    descriptionLabel.setLabelFor(this.descriptionArea);

		    // Vertical bar as needed (20), never a horizontal one (31), because the area wraps its
		    // lines.
		    JScrollPane scp = new JScrollPane(this.descriptionArea, 20, 31);

		    StyledScrollPane.applyStyle(scp);

		    String nameStr = this.context.localizeString("LEName");
		    JLabel nameLabel = new JLabel(Mnemonics.stripMnemonic(nameStr));
		    Mnemonics.setMnemonic(nameLabel, nameStr);
		    nameLabel.setLabelFor(this.nameField);

		    // A grid position of -1 (RELATIVE) puts each cell after the previous one, and a width
		    // of 0 (REMAINDER) ends the row. So the name label and field share the first row, and
		    // the description label and area take the rest.
		    name_desc.add(nameLabel, new GridBagConstraints(-1, -1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(2, 2, 2, 2), 0, 0));

		    name_desc.add(this.nameField, new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 18, 2, new Insets(2, 2, 2, 2), 0, 0));

		    name_desc.add(descriptionLabel, new GridBagConstraints(-1, -1, 1, 0, 0.0D, 0.0D, 18, 0, new Insets(2, 2, 2, 2), 0, 0));

		    name_desc.add(scp, new GridBagConstraints(-1, -1, 0, 0, 1.0D, 0.0D, 18, 1, new Insets(2, 2, 2, 2), 0, 0));

		    cpanel.add(name_desc, "North");

		    this.rulesPanel = new RulePanelCardHolder(this);
		    this.rulesPanel.setPreferredSize(new Dimension(500, 190));
		    this.rulesPanel.setBorder(new TitledBorder(this.context.localizeString("RULESTITLE")));

		    // Rule types must be loaded before refreshRuleLists and populateRulePanels, which both
		    // walk them.
		    this.ruleTypes = this.context.getRules();
		    refreshRuleLists();

		    populateRulePanels();

		    String availStr = this.context.localizeString("AvailRules");
		    String usedStr = this.context.localizeString("UsedRules");
		    // The dual list is built on the vectors that refreshRuleLists has just filled; mode 1
		    // is used when read-only, 2 otherwise.
		    int listMode = this.readOnly ? 1 : 2;
		    this.rulesList = new DualListPanel(this, listMode, Mnemonics.stripMnemonic(availStr), Mnemonics.stripMnemonic(usedStr), this.availableRules, this.usedRules, this.availableModel, this.usedModel, true);

		    Mnemonics.setMnemonics(this.rulesList, availStr, usedStr);

		    if (this.readOnly) {
		      this.rulesList.disableButtons();
		    }
		    cpanel.add(this.rulesList, "Center");

		    add(cpanel, "North");
		    add(this.rulesPanel, "Center");

		    // The fields are filled before the listeners are attached and before dirty is cleared,
		    // so the initial text does not mark the page as changed.
		    this.nameField.setText(this.evaluator.getName());
		    this.nameField.selectAll();
		    this.descriptionArea.setText(this.evaluator.getDescription());
		    this.descriptionArea.setCaretPosition(0);
		    this.dirty = false;
		    updateSaveState();

		    this.nameField.addInputMethodListener(this);
		    // Plain typing reaches the field as document changes, not as input method events, so
		    // inserts and removals mark the page dirty too; attribute changes are ignored.
		    this.nameField.getDocument().addDocumentListener(new DocumentListener() {
		      public void insertUpdate(DocumentEvent e) { EvalPropsPanel.this.inputMethodTextChanged(null); }
		      public void removeUpdate(DocumentEvent e) { EvalPropsPanel.this.inputMethodTextChanged(null); }
		      public void changedUpdate(DocumentEvent e) { }
		    });
		    this.descriptionArea.addInputMethodListener(this);
		  }

		  /**
		   * Puts each rule type into used or available by comparing its getRuleType with each of
		   * the evaluator's rules, keeping the session's order. Example: with types A, B and C and
		   * an evaluator holding one rule of type B, available becomes A, C and used becomes B.
		   */
		  public void refreshRuleLists()
		  {
		    this.availableRules.clear();
		    this.usedRules.clear();

		    Enumeration e = this.ruleTypes.elements();

		    while (e.hasMoreElements()) {
		      boolean inuse = false;
		      RuleEntry entry = (RuleEntry)e.nextElement();

		      Enumeration r = this.evaluator.getRules();

		      while (r.hasMoreElements()) {
		        RuleBase rule = (RuleBase)r.nextElement();
		        if (entry.getRuleType().equals(rule.getRuleType())) {
		          inuse = true;
		          break;
		        }
		      }

		      if (!inuse)
		        this.availableRules.addElement(entry);
		      else
		        this.usedRules.addElement(entry);
		    }
		  }

		  /**
		   * Returns null for any other mode.
		   */
		  public String getHelpKey()
		  {
		    String key = null;
		    if (this.mode.equals("New")) {
		      key = "LMSNewEval";
		    }
		    else if (this.mode.equals("Duplicate")) {
		      key = "LMSDupEval";
		    }
		    else if (this.mode.equals("Modify")) {
		      key = "LMSEvalProps";
		    }

		    return key;
		  }

		  public DialogState createDataType() {
		    return new RuleDataType(this, 20);
		  }

		  /**
		   * Adds one panel per rule type to the card holder, in the session's order. The inner
		   * loop resets rule to null after each miss, so a type without a match leaves rule null
		   * instead of the last rule it compared.
		   */
		  public void populateRulePanels()
		  {
		    Enumeration e = this.ruleTypes.elements();

		    while (e.hasMoreElements()) {
		      boolean evaluatorRules = false;
		      RuleEntry entry = (RuleEntry)e.nextElement();
		      RuleBase rule = null;

		      Enumeration r = this.evaluator.getRules();
		      while (r.hasMoreElements()) {
		        rule = (RuleBase)r.nextElement();
		        if (entry.getRuleType().equals(rule.getRuleType())) {
		          evaluatorRules = true;
		          break;
		        }
		        rule = null;
		      }

		      // Rule types the evaluator does not use get a fresh, locked rule panel
		      if (rule == null) {
		        rule = entry.createRule();
		      }
		      // A panel is editable only when the evaluator uses its type and the page is not
		      // read-only.
		      RuleBasePanel panel = rule.createPanel(this.context);
		      this.rulesPanel.addPanel(panel);
		      panel.setReadOnly((!evaluatorRules) || (this.readOnly));
		    }
		  }

		  public void layoutChildren(Component comp, Container cont) {
		    int components = cont.getComponents().length;
		    for (int loop = 0; loop < components; loop++);
		  }

		  /**
		   * When val is true, the page closes. Otherwise state 16 is set from dirty, as
		   * updateSaveState does, and state 4 is set to true.
		   */
		  public void setLoading(boolean val)
		  {
		    if (val) {
		      close();
		    } else {
		      setItemState(16, this.dirty);
		      setItemState(4, true);
		    }
		  }

		  /**
		   * restoreClose runs before setLoading, which calls close again when loading is true.
		   */
		  public void refreshState(boolean loading)
		  {
		    restoreClose();
		    setLoading(loading);
		  }

		  /**
		   * When exactly one available entry is selected, shows that type's panel, found in the
		   * card holder by its panel key, and marks the page dirty. Any other count hides all
		   * panels. On read-only pages the buttons are disabled again after each selection change.
		   */
		  public void LeftListSelectionChanged() {
		    if (this.rulesList.getLeftSelectionCount() == 1) {
		      RuleEntry entry = (RuleEntry)((ListItem)this.rulesList.getLeftSelection()[0]).getObject();

		      int index = this.rulesPanel.indexOfPanel(entry.getPanelKey());
		      if (index != -1) {
		        this.rulesPanel.showPanel(index);

		        this.dirty = true;
		        updateSaveState();
		      }
		    } else {
		      this.rulesPanel.hidePanels();
		    }

		    if (this.readOnly)
		      this.rulesList.disableButtons();
		  }

		  /**
		   * Same handling as for the left list, applied to the used rules.
		   */
		  public void RightListSelectionChanged()
		  {
		    if (this.rulesList.getRightSelectionCount() == 1) {
		      ListItem item = (ListItem)this.rulesList.getRightSelection()[0];

		      RuleEntry entry = (RuleEntry)item.getObject();

		      int index = this.rulesPanel.indexOfPanel(entry.getPanelKey());
		      if (index != -1) {
		        this.rulesPanel.showPanel(index);

		        this.dirty = true;
		        updateSaveState();
		      }
		    } else {
		      this.rulesPanel.hidePanels();
		    }

		    if (this.readOnly)
		      this.rulesList.disableButtons();
		  }

		  public void LeftListContentsChanged()
		  {
		  }

		  public void RightListContentsChanged() {
		  }

		  /**
		   * Receives the moved items and the destination vector. Each item is appended to objlist,
		   * and when its type has a panel, that panel's rule is added to or removed from the
		   * evaluator. Added rules get an editable panel and removed ones a locked panel, which
		   * matches populateRulePanels. Read-only pages change nothing, and dirty is set only for
		   * items that have a panel.
		   */
		  public void moveRules(Object[] oldElements, Vector objlist, boolean add) {
		    if (this.readOnly) {
		      return;
		    }

		    if (add) {
		      for (int loop = 0; loop < oldElements.length; loop++) {
		        RuleEntry entry = (RuleEntry)((ListItem)oldElements[loop]).getObject();
		        objlist.addElement(oldElements[loop]);
		        int index = this.rulesPanel.indexOfPanel(entry.getPanelKey());
		        if (index != -1) {
		          RuleBasePanel panel = this.rulesPanel.getPanel(index);
		          RuleBase rule = panel.getRule();
		          this.evaluator.addRule(rule);

		          if (this.readOnly)
		            panel.setReadOnly(true);
		          else {
		            panel.setReadOnly(false);
		          }

		          this.dirty = true;
		        }
		      }
		    } else {
		      for (int loop = 0; loop < oldElements.length; loop++) {
		        RuleEntry entry = (RuleEntry)((ListItem)oldElements[loop]).getObject();
		        objlist.addElement(oldElements[loop]);
		        int index = this.rulesPanel.indexOfPanel(entry.getPanelKey());
		        if (index != -1) {
		          RuleBasePanel panel = this.rulesPanel.getPanel(index);
		          RuleBase rule = panel.getRule();
		          this.evaluator.removeRule(rule);

		          panel.setReadOnly(true);

		          this.dirty = true;
		        }
		      }
		    }

		    updateSaveState();
		  }

		  /**
		   * List rows have no icons.
		   */
		  public ImageIcon getRowIcon(Object obj) {
		    return null;
		  }

		  /**
		   * The one place where dirty reaches the dialog, as item state 16.
		   */
		  public void updateSaveState() {
		    setItemState(16, this.dirty);
		  }

		  /**
		   * Marks the page dirty on the first edit only; later edits skip the repeated update. The
		   * document listener calls this with null, so event is not read.
		   */
		  public void inputMethodTextChanged(InputMethodEvent event) {
		    if (!this.dirty) {
		      this.dirty = true;

		      updateSaveState();
		    }
		  }

		  public void caretPositionChanged(InputMethodEvent event) {
		  }

		  /**
		   * Read-only pages give focus to the rule lists, since the name field cannot be edited
		   * there.
		   */
		  public void requestInitialFocus(String childId) {
		    super.requestInitialFocus(childId);

		    if (this.readOnly)
		      this.rulesList.requestFocus();
		    else
		      this.nameField.requestFocus();
		  }
}
