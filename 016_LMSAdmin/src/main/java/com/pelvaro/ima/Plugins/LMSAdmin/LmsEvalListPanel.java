/*
 * Shows the host's evaluators in a single-selection list, with read-only text areas below for the
 * selected evaluator's description and rule names. reloadEvaluators refills the list model from
 * the host, both when the panel is built and on every cacheChanged. Each selection change rewrites
 * both areas through valueChanged. selectEvaluator chooses an entry by id, enables two button
 * options on the stored handler and can detach the panel, so createHandler must have run before it
 * is called.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.Rule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class shows the list of Lan Evaluators that we have defined.
 */
public class LmsEvalListPanel extends EvaluatorPanelBase implements
	ListSelectionListener
{
    /** Handle to the JList component */
    JList evalList = null;

    /** Handle to the rules Panel */
    private JTextArea rulesArea = null;

    /** Handle to the description Panel */
    private JTextArea descriptionArea = null;

    /** List model holding the evaluators */
    private DefaultListModel evalListModel = null;

    /** The handler for this data */
    private InputBinding dataModel = null;

    /**
     * Constructor.
     * 
     * @param parentNode
     *            The parent node.
     * @param context
     *            The root plugin.
     */
    public LmsEvalListPanel(LmsCacheNode parentNode,
	    LMSAdminPlugin context) {
	super(parentNode, context);

	// Exceptions while building are printed and swallowed.
	try {
	    buildUi();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The top holds the list in a 230 by 125 scroller inside a titled box. The bottom holds the
     * description and rules areas side by side, each 190 by 150. The panel is pinned at 600 by 350
     * by setting its minimum, maximum and preferred sizes to the same value.
     */
    public void buildUi() {
	Border b;

	this.setLayout(new BorderLayout());

	JPanel evalPanel = new JPanel();
	JPanel listenersPanel = new JPanel();
	listenersPanel.setLayout(new BoxLayout(listenersPanel,
		BoxLayout.Y_AXIS));
	listenersPanel.setBorder(new TitledBorder(new EmptyBorder(new Insets(
		4, 2, 0, 2)), MnemonicUtil.stripMnemonics(translate("CurrentEvaluator"))));

	// initialize the list component
	evalListModel = new DefaultListModel();
	evalList = new JList(evalListModel);
	evalList.addListSelectionListener(this);
	// With single selection, getSelectedValue in valueChanged always refers to the one chosen
	// evaluator.
	evalList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	b = new EmptyBorder(new Insets(0, 6, 4, 6));

	JScrollPane listScroller = new JScrollPane();
	listScroller.setOpaque(true);
	listScroller.setPreferredSize(new Dimension(230, 125));
	listScroller.setViewportView(evalList);
	listScroller
		.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	listScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

	evalPanel.setLayout(new BoxLayout(evalPanel, BoxLayout.Y_AXIS));
	evalPanel.setBorder(b);
	evalPanel.add(listScroller);
	listenersPanel.add(evalPanel);

	this.add(listenersPanel, BorderLayout.NORTH);

	//
	// The following sets up the lower portion of the panel w/ rules info...
	//

	JPanel lowerPanel = new JPanel();
	JPanel descriptionPanel = new JPanel();

	descriptionArea = new JTextArea();
	descriptionArea.setUI(new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI());
	descriptionArea.setLineWrap(true);
	descriptionArea.setWrapStyleWord(true);
	// No highlighter, no editing and no focus on request, so the area only displays text.
	descriptionArea.setHighlighter(null);
	descriptionArea.setEditable(false);
	descriptionArea.setRequestFocusEnabled(false);
	descriptionArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	descriptionArea.setOpaque(true);
	JScrollPane descScroller = new JScrollPane();
	descScroller.setPreferredSize(new Dimension(190, 150));
	descScroller.setViewportView(descriptionArea);
	descScroller
		.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	descScroller
		.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

	descriptionPanel.setLayout(new BoxLayout(descriptionPanel,
		BoxLayout.Y_AXIS));
	b = new TitledBorder(new EmptyBorder(new Insets(4, 4, 4, 4)), MnemonicUtil.stripMnemonics(translate("Description")));
	descriptionPanel.setBorder(b);
	descriptionPanel.add(descScroller);

	lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));
	lowerPanel.add(descriptionPanel);

	JPanel rulePanel = new JPanel();
	rulesArea = new JTextArea();
	rulesArea.setUI(new com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI());
	rulesArea.setLineWrap(true);
	rulesArea.setWrapStyleWord(true);
	rulesArea.setHighlighter(null);
	rulesArea.setEditable(false);
	rulesArea.setRequestFocusEnabled(false);
	rulesArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	rulesArea.setOpaque(true);
	JScrollPane rulesScroller = new JScrollPane();
	rulesScroller.setPreferredSize(new Dimension(190, 150));
	rulesScroller.setViewportView(rulesArea);
	rulesScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	rulesScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	rulePanel.setLayout(new BoxLayout(rulePanel, BoxLayout.Y_AXIS));
	b = new TitledBorder(new EmptyBorder(new Insets(4, 4, 4, 4)), translate("RulesInEvaluator"));

	rulePanel.setBorder(b);
	rulePanel.add(rulesScroller);
	lowerPanel.add(rulePanel);
	this.add(lowerPanel, BorderLayout.SOUTH);

	// set the overall size
	this.setMaximumSize(new Dimension(600, 350));
	this.setMinimumSize(new Dimension(600, 350));
	this.setPreferredSize(new Dimension(600, 350));
	// The list is filled before the host call below, so it already holds the current evaluators.
	this.reloadEvaluators();

	host.detachEvaluator(new HexId(0L), localizer);
    }

    public void cacheChanged() {
	// Every cache change reloads the whole list. Clearing the model drops the selection, and it is
	// not restored here.
	reloadEvaluators();
    }

    /*
     * Selects the evaluator matching the supplied id, or the first one if
     * none matches.
     */
    public void selectEvaluator(HexId result, boolean detach)
    {
	Enumeration e;
	Evaluator evaluator = null;
	// Both button options are enabled before the search, whatever it finds.
	dataModel.setButtonsEnabled(16, true);
	dataModel.setButtonsEnabled(4, true);
	// A null id skips the search and falls through to index 0.
	if (result != null)
	    for (e = evalListModel.elements(); e.hasMoreElements();) {
		Evaluator evaluatorMatch = (Evaluator) e
			.nextElement();
		// The match is by HexId equality.
		if (result.equals(evaluatorMatch.getId())) {
		    evaluator = evaluatorMatch;
		    break;
		}
	    }

	// indexOf returns the model position of the matched object. With no match, index 0 is chosen,
	// and on an empty list JList ignores that index, so nothing is selected.
	if (evaluator != null)
	    evalList.setSelectedIndex(evalListModel.indexOf(evaluator));
	else
	    evalList.setSelectedIndex(0);

	if (detach)
	    detach();
    }

    /* tries to get a new evaluator list */
    public void reloadEvaluators() {
	// Clears the model and refills it in host order. Each element is cast to Evaluator, so
	// valueChanged and selectEvaluator can cast it back.
	Vector evaluators = host.getEvaluators();

	evalListModel.clear();
	for (Enumeration e = evaluators.elements(); e.hasMoreElements();)
	    evalListModel
		    .addElement((Evaluator) e.nextElement());
    }

    /*
     * Shows the description and the rules of the selected evaluator.
     */
    public void valueChanged(ListSelectionEvent evt) {
	String descStr, rulesStr;
	Evaluator evl = (Evaluator) evalList
		.getSelectedValue();

	// Both areas are cleared first, so a null selection, such as an empty or just-cleared list,
	// leaves them blank.
	rulesArea.setText("");
	descriptionArea.setText("");

	if (evl != null) {
	    descStr = evl.getDescription();
	    // A null or empty description is replaced by the translated NOLEDESC text.
	    if (descStr == null || descStr.equals(""))
		descStr = translate("NOLEDESC");
	    rulesStr = "";
	    Rule r = null;
	    for (Enumeration e = evl.enumerateRules(); e
		    .hasMoreElements();) {
		r = (Rule) e.nextElement();
		// Writes one rule name per line, each followed by a newline. Rules A and B give "A\nB\n",
		// and no rules give an empty area.
		rulesStr = rulesStr + r.getName() + "\n";
	    }
	    rulesArea.setText(rulesStr);
	    // Moving the caret to 0 scrolls each area back to the top for every new selection.
	    rulesArea.setCaretPosition(0);
	    descriptionArea.setText(descStr);
	    descriptionArea.setCaretPosition(0);
	}
    }

    public String getTitleKey() {
	return "LMSAvailEvals";
    }

    public InputBinding createHandler()
    {
	// Kept in a field so selectEvaluator can enable buttons on it later.
	dataModel = new EvaluatorModel(this, 20);
	return dataModel;
    }
}
