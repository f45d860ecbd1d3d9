/*
 * Dialog page that lists the session's evaluators and, for the selected one, shows its description
 * and the names of its rules. The list model is filled from the session when the layout is built
 * and again on cacheChanged. Selecting an entry triggers valueChanged, which refills the rules
 * list and the description. buildLayout ends by sending the session an attach request with this
 * page's cache owner. selectEvaluator writes to the dialog state from createDataType, so that
 * method must run first.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogState;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.EvaluatorListModel;
import com.pelvaro.ima.Ext.LMS.Rule;
import com.pelvaro.ima.Ext.Widgets.panes.StyledScrollPane;
import com.pelvaro.ima.Ext.Widgets.text.TextAreaUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AvailEvalsPanel extends DialogPage implements ListSelectionListener
{
  private JList evaluatorList = null;
  private JList evaluatorRulesList = null;
  private JTextArea descriptionArea = null;
  private EvaluatorListModel listModel = null;
  /**
   * Dialog state kept by createDataType; selectEvaluator sets its item states.
   */
  private DialogState dataType = null;

  /**
   * One focus handler shared by the evaluator list and the rules list.
   */
  FocusListener focusHandler = new ListFocusListener(this);

  /**
   * A failure while building the layout is printed and swallowed, which leaves a partly built
   * page.
   */
  public AvailEvalsPanel(EvaluatorView parent, PluginSession context) {
    super(parent, context);
    try
    {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void buildLayout()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Anchor 18 is NORTHWEST and fill 1 is BOTH; the first label spans all five grid columns.
    gbc.anchor = 18;

    gbc.gridwidth = 5;
    gbc.fill = 1;

    String str = translate("CurrentEvaluator");
    JLabel label = new JLabel(Mnemonics.stripMnemonic(str));
    Mnemonics.setMnemonic(label, str);
    gbc.insets = new Insets(4, 6, 4, 2);
    add(label, gbc);

    this.listModel = new EvaluatorListModel();
    this.evaluatorList = new JList(this.listModel);
    this.evaluatorList.addListSelectionListener(this);
    // Single selection, so getSelectedValue in valueChanged always names one evaluator or none.
    this.evaluatorList.setSelectionMode(0);
    this.evaluatorList.addFocusListener(this.focusHandler);
    label.setLabelFor(this.evaluatorList);

    JScrollPane p = new JScrollPane();
    p.setOpaque(true);
    p.setViewportView(this.evaluatorList);
    // No horizontal bar (31) and a vertical bar only when needed (20); all three scroll panes use
    // these policies.
    p.setHorizontalScrollBarPolicy(31);
    p.setVerticalScrollBarPolicy(20);
    StyledScrollPane.applyStyle(p);

    gbc.insets = new Insets(0, 6, 4, 6);
    // The weights of 10 give the evaluator list most of the spare space, against 1 for the label
    // row and 5 for the detail row.
    gbc.weightx = 10.0D;
    gbc.weighty = 10.0D;
    gbc.gridy = 1;
    add(p, gbc);

    // From here on, cells span one column: the description is in column 0 and the rules in column
    // 1, each under its label.
    gbc.gridwidth = 1;
    gbc.weightx = 5.0D;
    gbc.weighty = 1.0D;
    gbc.gridy = 2;
    str = translate("Description");
    label = new JLabel(Mnemonics.stripMnemonic(str));
    Mnemonics.setMnemonic(label, str);
    gbc.insets = new Insets(4, 6, 4, 4);
    add(label, gbc);
    str = translate("RulesInEvaluator");
    JLabel label2 = new JLabel(Mnemonics.stripMnemonic(str));
    Mnemonics.setMnemonic(label2, str);
    gbc.gridx = 1;

    add(label2, gbc);

    gbc.weighty = 5.0D;
    gbc.gridy = 3;
    gbc.insets = new Insets(0, 6, 4, 6);

    this.descriptionArea = new JTextArea();
    this.descriptionArea.setUI(new TextAreaUI());

    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    this.descriptionArea.setEditable(false);
    this.descriptionArea.setFont(new Font("SansSerif", 0, 12));
    label.setLabelFor(this.descriptionArea);
    this.descriptionArea.addFocusListener(new DescriptionFocusListener(this));

    JScrollPane sp = new JScrollPane();
    sp.setPreferredSize(new Dimension(190, 150));
    sp.setViewportView(this.descriptionArea);
    sp.setHorizontalScrollBarPolicy(31);
    sp.setVerticalScrollBarPolicy(20);
    StyledScrollPane.applyStyle(sp);
    // Column 0 is set again because the rules label left gridx at 1.
    gbc.gridx = 0;
    add(sp, gbc);

    this.evaluatorRulesList = new JList(new DefaultListModel());

    this.evaluatorRulesList.addFocusListener(this.focusHandler);
    label2.setLabelFor(this.evaluatorRulesList);
    p = new JScrollPane();
    p.setViewportView(this.evaluatorRulesList);
    p.setHorizontalScrollBarPolicy(31);
    p.setVerticalScrollBarPolicy(20);
    StyledScrollPane.applyStyle(p);
    gbc.gridx = 1;
    add(p, gbc);

    // Minimum, maximum and preferred sizes are all 600 by 350, so layouts keep the page at that
    // size.
    setMaximumSize(new Dimension(600, 350));
    setMinimumSize(new Dimension(600, 350));
    setPreferredSize(new Dimension(600, 350));
    // Fills the list from what the session holds now; cacheChanged refills it when the cache
    // changes.
    reloadEvaluators();

    this.context.requestAttachEvaluator(new ObjectId(0L), this.cacheOwner);
  }

  public void cacheChanged()
  {
    reloadEvaluators();
  }

  /**
   * Finds the entry whose id equals id by a linear scan and selects it. If id is null or matches
   * nothing, the first entry is selected, and an empty list keeps no selection. Both item states
   * are set to true first; with isNew the page then closes.
   */
  public void selectEvaluator(ObjectId id, boolean isNew) {
    Evaluator match = null;

    this.dataType.setItemState(16, true);
    this.dataType.setItemState(4, true);

    if (id != null) {
      Enumeration e = this.listModel.elements();
      while (e.hasMoreElements()) {
        Evaluator el = (Evaluator)e.nextElement();

        if (id.equals(el.getId())) {
          match = el;
          break;
        }
      }
    }

    if (match != null)
      this.evaluatorList.setSelectedIndex(this.listModel.indexOf(match));
    else {
      this.evaluatorList.setSelectedIndex(0);
    }

    if (isNew)
      close();
  }

  /**
   * Clears the model and refills it in the order of the session's vector.
   */
  public void reloadEvaluators()
  {
    Vector eval = this.context.getEvaluators();

    this.listModel.clear();
    Enumeration e = eval.elements();

    while (e.hasMoreElements()) {
      Evaluator ev = (Evaluator)e.nextElement();
      this.listModel.addElement(ev);
    }
  }

  /**
   * Rebuilds the details on every selection event; with no selection, both areas stay empty. A
   * null or empty description is replaced by the NOLEDESC text. The caret moves to 0 so the text
   * shows from its start, and the accessible name joins the label text with the description.
   */
  public void valueChanged(ListSelectionEvent e) {
    Evaluator eval = (Evaluator)this.evaluatorList.getSelectedValue();

    DefaultListModel model = (DefaultListModel)this.evaluatorRulesList.getModel();
    model.clear();
    this.descriptionArea.setText("");
    if (eval != null) {
      String descText = eval.getDescription();
      if ((descText == null) || (descText.equals("")))
        descText = translate("NOLEDESC");
      Enumeration e2 = eval.getRules();
      while (e2.hasMoreElements()) {
        Rule temp = (Rule)e2.nextElement();
        model.addElement(temp.getName());
      }
      this.descriptionArea.setText(descText);
      this.descriptionArea.setCaretPosition(0);

      this.descriptionArea.getAccessibleContext().setAccessibleName(new StringBuffer().append(Mnemonics.stripMnemonic(translate("Description"))).append(" - ").append(descText).toString());
    }
  }

  public String getHelpKey() {
    return "LMSAvailEvals";
  }

  /**
   * Keeps the new state in dataType so that selectEvaluator can reach it.
   */
  public DialogState createDataType() {
    this.dataType = new EvaluatorDataType(this, 20);

    return this.dataType;
  }
}
