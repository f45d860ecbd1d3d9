/*
 * Shows a three-part evaluator configuration page: across the top, a sortable server table, four
 * transfer buttons and a list of configured servers; in the middle, a list of evaluators headed by
 * a "none" entry; and along the bottom, read-only text showing the selected evaluator's
 * description and rule names. The panel listens to three selection sources, the table's selection
 * model, the configured-server list and the evaluator list, and its single valueChanged tells them
 * apart by source identity. The transfer buttons share one TransferActionHandler and are told
 * apart by action command. Helper listeners reach the private fields only through the static
 * accessors at the end. The updating flag changes what selectEvaluator does.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.Rule;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI;

/**
 * ListSelectionListener is implemented here so that this one object can serve as the listener for
 * the table's selection model, the configured-server list and the evaluator list.
 */
public class EvaluatorConfigPanel extends EvaluatorPanelBase implements ListSelectionListener {
    private SortableTable serverTable=null;
    private JList configServerList=null;
    private JList evaluatorList=null;
    private JTextArea rulesText=null;
    private JTextArea descriptionArea=null;
    private DefaultListModel evaluatorListModel=null;
    private DefaultListModel configServersModel=null;
    private ItemList serverManager=null;
    private JButton addButton=null;
    private JButton removeButton=null;
    private JButton addAllButton=null;
    private JButton removeAllButton=null;
    private ListSelectionModel serverSelection=null;
    private InputBinding ruleSet=null;
    /**
     * This entry always heads the evaluator list after refreshEvaluators runs. Its id is 0 and its
     * description is empty, so selecting it makes valueChanged show the translated "NOLEDESC"
     * text.
     */
    private Evaluator noneEvaluator=new Evaluator(translate("NONE"),new HexId(0l),"");
    private TransferActionHandler actionHandler=null;
    /**
     * The flag can only be changed through setUpdating. While it is true, selectEvaluator
     * re-queries the servers and never calls detach.
     */
    private boolean updating=false;
    
    public EvaluatorConfigPanel(LmsCacheNode pl, LMSAdminPlugin pa) {
        super(pl, pa);
        // Any exception thrown by buildUi is only printed. Fields created after the failure point
        // stay null, which is why setRules checks for null before using them.
        try{
            buildUi();
        }
        catch(Exception e){e.printStackTrace();}
    }
    
    public void buildUi() throws Exception {
        actionHandler=new TransferActionHandler(this);
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(5,0,0,0));
        JPanel serverPanel=new JPanel();
        JPanel buttonBox=new JPanel();
        serverPanel.setLayout(new BoxLayout(serverPanel,BoxLayout.X_AXIS));
        serverManager=new ItemList(this);
        // Resources are loaded before the table is built so that the row class can use them. The
        // row class is resolved only once and then cached in the static serverRowClass.
        LoadManagerServerRow.loadResources(host);
        serverTable=new SortableTable(serverRowClass==null?(serverRowClass=loadClass("com.pelvaro.ima.Plugins.LMSAdmin.LoadManagerServerRow")):serverRowClass);
        serverSelection=serverTable.getSelectionModel();
        // The listener is registered on the table's selection model and not on the table, so
        // valueChanged sees a ListSelectionModel as the event source.
        serverSelection.addListSelectionListener(this);
        serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        serverTable.addMouseListener(new DoubleClickListener(this));
        FocusFreeScrollPane scrollPane=new FocusFreeScrollPane();
        scrollPane.getViewport().setBackground(serverTable.getBackground());
        scrollPane.setViewportView(serverTable);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(250,150));
        String labelStr=translate("ServersList");
        JLabel label=new JLabel(MnemonicUtil.stripMnemonics(labelStr));
        MnemonicUtil.setHotKey(label,labelStr);
        JPanel serverBox=new JPanel();
        serverBox.setLayout(new BorderLayout());
        serverBox.setBorder(new EmptyBorder(new Insets(0,5,0,0)));
        label.setLabelFor(serverTable);
        serverBox.add("North",label);
        JComponent spacer=new JPanel();
        spacer.setPreferredSize(new Dimension(2,3));
        serverBox.add(spacer);
        serverBox.add("South",scrollPane);
        serverPanel.add(serverBox);
        JPanel transIconBox=new JPanel();
        transIconBox.setBorder(new EmptyBorder(new Insets(25,5,10,5)));
        transIconBox.setLayout(new BorderLayout());
        ImageIcon eastIcon=host.getImage("Resources/EastArrow.gif","East");
        String addStr=translate("AddButton");
        addButton=new JButton(MnemonicUtil.stripMnemonics(addStr),eastIcon);
        MnemonicUtil.setHotKey(addButton,addStr);
        addButton.setDisabledIcon(host.getImage("Resources/EastArrow_dis.gif",""));
        addButton.setVerticalTextPosition(AbstractButton.CENTER);
        addButton.setHorizontalTextPosition(AbstractButton.LEFT);
        addButton.setActionCommand(ADD_LABEL);
        addButton.setMargin(new Insets(0,0,0,0));
        addButton.addActionListener(actionHandler);
        // Add starts disabled and is enabled only once valueChanged sees a non-empty table
        // selection. Add-all starts enabled. Remove and remove-all start disabled.
        addButton.setEnabled(false);
        ImageIcon doubleEastIcon=host.getImage("Resources/DoubleEastArrow.gif","LMSPluginTitle");
        String addAllStr=translate("AddAllButton");
        addAllButton=new JButton(MnemonicUtil.stripMnemonics(addAllStr),doubleEastIcon);
        MnemonicUtil.setHotKey(addAllButton,addAllStr);
        addAllButton.setDisabledIcon(host.getImage("Resources/DoubleEastArrow_dis.gif",""));
        addAllButton.setVerticalTextPosition(AbstractButton.CENTER);
        addAllButton.setHorizontalTextPosition(AbstractButton.LEFT);
        addAllButton.setActionCommand(ADD_ALL_LABEL);
        addAllButton.setMargin(new Insets(0,0,0,0));
        addAllButton.addActionListener(actionHandler);
        addAllButton.setEnabled(true);
        transIconBox.add(addButton,"North");
        JPanel aligner=new JPanel();
        aligner.setBorder(new EmptyBorder(new Insets(5,0,5,0)));
        aligner.setLayout(new BorderLayout());
        aligner.add(addAllButton,"North");
        aligner.add(Box.createVerticalGlue(),"Center");
        ImageIcon westIcon=host.getImage("Resources/WestArrow.gif","West");
        String removeStr=translate("RemoveButton");
        removeButton=new JButton(MnemonicUtil.stripMnemonics(removeStr),westIcon);
        MnemonicUtil.setHotKey(removeButton,removeStr);
        removeButton.setDisabledIcon(host.getImage("Resources/WestArrow_dis.gif",""));
        removeButton.setVerticalTextPosition(AbstractButton.CENTER);
        removeButton.setHorizontalTextPosition(AbstractButton.RIGHT);
        removeButton.setActionCommand(REMOVE_LABEL);
        removeButton.setMargin(new Insets(0,0,0,0));
        removeButton.addActionListener(actionHandler);
        removeButton.setEnabled(false);
        ImageIcon doubleWestIcon=host.getImage("Resources/DoubleWestArrow.gif","LMSPluginTitle");
        String removeAllStr=translate("RemoveAllButton");
        removeAllButton=new JButton(MnemonicUtil.stripMnemonics(removeAllStr),doubleWestIcon);
        MnemonicUtil.setHotKey(removeAllButton,removeAllStr);
        removeAllButton.setDisabledIcon(host.getImage("Resources/DoubleWestArrow_dis.gif",""));
        removeAllButton.setVerticalTextPosition(AbstractButton.CENTER);
        removeAllButton.setHorizontalTextPosition(AbstractButton.RIGHT);
        removeAllButton.setActionCommand(REMOVE_ALL_LABEL);
        removeAllButton.setMargin(new Insets(0,0,0,0));
        removeAllButton.addActionListener(actionHandler);
        removeAllButton.setEnabled(false);
        aligner.add(removeButton,"South");
        transIconBox.add(aligner,"Center");
        transIconBox.add(removeAllButton,"South");
        serverPanel.add(transIconBox);
        buttonBox.setLayout(new BorderLayout());
        buttonBox.setBorder(new EmptyBorder(new Insets(0,0,0,4)));
        configServersModel=new DefaultListModel();
        configServerList=new JList(configServersModel);
        configServerList.addMouseListener(new ListDoubleClickHandler(this));
        // Because the list itself fires this event, the source is the JList. valueChanged uses
        // that to enable Remove only while a configured server is selected.
        configServerList.addListSelectionListener(this);
        configServerList.setFont(new Font("SansSerif",Font.PLAIN,10));
        configServerList.addFocusListener(new ListFocusSelector(this));
        JScrollPane listScroller=new JScrollPane();
        listScroller.setOpaque(true);
        listScroller.setPreferredSize(new Dimension(190,150));
        listScroller.setViewportView(configServerList);
        listScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        labelStr=translate("ConfigServersList");
        JLabel configServersListLabel=new JLabel(MnemonicUtil.stripMnemonics(labelStr));
        MnemonicUtil.setHotKey(configServersListLabel,labelStr);
        configServersListLabel.setLabelFor(configServerList);
        buttonBox.add("North",configServersListLabel);
        buttonBox.add("South",listScroller);
        serverPanel.add(buttonBox);
        add(serverPanel,"North");
        JPanel evaluator=new JPanel();
        evaluator.setLayout(new BoxLayout(evaluator,BoxLayout.Y_AXIS));
        evaluator.setBorder(new EmptyBorder(5,0,0,0));
        labelStr=translate("CurrentEvaluator");
        String evalLabel=MnemonicUtil.stripMnemonics(labelStr);
        JLabel evalListLabel=new JLabel(evalLabel);
        MnemonicUtil.setHotKey(evalListLabel,labelStr);
        JPanel elabelBox=new JPanel();
        evaluatorListModel=new DefaultListModel();
        evaluatorList=new JList(evaluatorListModel);
        evaluatorList.addListSelectionListener(this);
        // Single selection guarantees that getSelectedValue in valueChanged names at most one
        // evaluator whose details can be shown.
        evaluatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane evalScroller=new JScrollPane();
        evalScroller.setOpaque(true);
        evalScroller.setPreferredSize(new Dimension(200,75));
        evalScroller.setViewportView(evaluatorList);
        evalScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        evalScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        elabelBox.setLayout(new BorderLayout(0,3));
        elabelBox.setBorder(new EmptyBorder(new Insets(0,5,0,6)));
        evalListLabel.setLabelFor(evaluatorList);
        elabelBox.add("North",evalListLabel);
        elabelBox.add("Center",evalScroller);
        evaluator.add(elabelBox);
        add(evaluator,"Center");
        JPanel bottom=new JPanel();
        JPanel descriptionPanel=new JPanel();
        descriptionArea=new JTextArea();
        descriptionArea.setUI(new LabelTextAreaUI());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        // With no highlighter, not editable and no focus on request, the description area works as
        // a wrapped, scrollable label.
        descriptionArea.setHighlighter(null);
        descriptionArea.setEditable(false);
        descriptionArea.setRequestFocusEnabled(false);
        descriptionArea.setFont(new Font("SansSerif",Font.PLAIN,12));
        descriptionArea.setOpaque(true);
        JScrollPane descScrollPane=new JScrollPane();
        descScrollPane.setPreferredSize(new Dimension(300,100));
        descScrollPane.setViewportView(descriptionArea);
        descScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        descScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        descriptionPanel.setLayout(new BoxLayout(descriptionPanel,BoxLayout.Y_AXIS));
        JLabel descLabel=new JLabel(MnemonicUtil.stripAcceleratorSuffix(translate("Description")));
        descriptionPanel.setBorder(new EmptyBorder(new Insets(0,5,0,0)));
        JPanel descPanel=new JPanel();
        descPanel.setLayout(new BorderLayout(0,2));
        descPanel.setBorder(new EmptyBorder(new Insets(3,0,4,0)));
        descPanel.add("North",descLabel);
        descPanel.add("West",descScrollPane);
        descriptionPanel.add(descPanel);
        bottom.setLayout(new BoxLayout(bottom,BoxLayout.X_AXIS));
        bottom.add(descriptionPanel);
        JPanel rulePanel=new JPanel();
        rulesText=new JTextArea();
        rulesText.setUI(new LabelTextAreaUI());
        rulesText.setLineWrap(true);
        rulesText.setWrapStyleWord(true);
        rulesText.setHighlighter(null);
        rulesText.setEditable(false);
        rulesText.setRequestFocusEnabled(false);
        rulesText.setFont(new Font("SansSerif",Font.PLAIN,12));
        rulesText.setOpaque(true);
        JScrollPane rulesScrollPane=new JScrollPane();
        rulesScrollPane.setPreferredSize(new Dimension(300,100));
        rulesScrollPane.setViewportView(rulesText);
        rulesScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        rulesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        rulePanel.setLayout(new BoxLayout(rulePanel,BoxLayout.Y_AXIS));
        rulePanel.setBorder(new EmptyBorder(3,4,0,0));
        JLabel rulesLabel=new JLabel(translate("RulesInEvaluator"));
        JPanel rulesPanel=new JPanel();
        rulesPanel.setLayout(new BorderLayout(0,2));
        rulesPanel.setBorder(new EmptyBorder(new Insets(0,5,4,4)));
        rulesPanel.add("North",rulesLabel);
        rulesPanel.add("West",rulesScrollPane);
        rulePanel.add(rulesPanel);
        bottom.add(rulePanel);
        add(bottom,"South");
        // Setting the minimum, preferred and maximum sizes to the same value fixes the panel at
        // 620 by 425 in layouts that honour these sizes.
        setMaximumSize(new Dimension(620,425));
        setMinimumSize(new Dimension(620,425));
        setPreferredSize(new Dimension(620,425));
        // Refreshing the evaluators selects index 0, which fills the description and rule text
        // before the server query is sent to the host.
        refreshEvaluators();
        host.queryServers(localizer.getItem(),localizer);
    }
    
    /**
     * Rebuilding the evaluator list resets the selection to index 0, the "none" entry, so any
     * earlier selection is lost.
     */
    public void cacheChanged(){
        refreshEvaluators();
    }
    
    /**
     * Finds the evaluator with a matching id by scanning the list model in order and selects it.
     * If the id is null or no entry matches, the selection falls back to index 0, which after
     * refreshEvaluators is the "none" entry.
     */
    public void selectEvaluator(HexId id,boolean setIndex) {
        Evaluator selected=null;
        if (updating) {
            // In updating mode, the server list is requested from the host again before the
            // selection changes.
            host.queryServers(localizer.getItem(),localizer);
        }
        if (id!=null) {
            Enumeration enu=evaluatorListModel.elements();
            while (enu.hasMoreElements()) {
                // Every list element must be an Evaluator, or this cast fails.
                Evaluator evalManager=(Evaluator)enu.nextElement();
                if (id.equals(evalManager.getId())) {
                    selected=evalManager;
                    break;
                }
            }
        }
        if (selected!=null) {
            evaluatorList.setSelectedIndex(evaluatorListModel.indexOf(selected));
        }
        else {
            if (evaluatorListModel.getSize() > 0) evaluatorList.setSelectedIndex(0);
        }
        // The page is detached only when the caller asks for it and the panel is not updating. A
        // call with setIndex true during an update just changes the selection.
        if (setIndex&&!updating) {
            detach();
        }
    }

    /**
     * The model is cleared and the "none" entry is added first, so its size is always at least 1
     * afterwards. As a result, the size check below always selects index 0.
     */
    public void refreshEvaluators() {
        Vector myEvals=host.getEvaluators();
        evaluatorListModel.clear();
        evaluatorListModel.addElement(noneEvaluator);
        Enumeration enu=myEvals.elements();
        while (enu.hasMoreElements()) {
            // Every element of the host's vector must be an Evaluator, or this cast throws.
            Evaluator evalManager=(Evaluator)enu.nextElement();
            evaluatorListModel.addElement(evalManager);
        }
        if (evaluatorListModel.getSize() > 0) evaluatorList.setSelectedIndex(0);
    }

    public void valueChanged(ListSelectionEvent e) {
        Object source=e.getSource();
        // Sources are compared by reference to the panel's own components. Events from any other
        // source fall through every branch and are ignored.
        if (source instanceof JList && evaluatorList==(JList)source) {
            Evaluator evaluator=(Evaluator)evaluatorList.getSelectedValue();
            // Both text areas are cleared first, so a null selection leaves them blank instead of
            // showing the previous evaluator.
            rulesText.setText("");
            descriptionArea.setText("");
            if (evaluator!=null) {
                String descText=evaluator.getDescription();
                // Both a null and an empty description are replaced by the translated "NOLEDESC"
                // text.
                if (descText==null || descText.equals("")) descText=translate("NOLEDESC");
                String rules="";
                Enumeration enu=evaluator.enumerateRules();
                while (enu.hasMoreElements()) {
                    Rule rule=(Rule)enu.nextElement();
                    // Each rule name is followed by a newline. For example, rules "A" and "B"
                    // produce "A\nB\n", and an evaluator with no rules gives an empty string.
                    rules=rules+rule.getName()+"\n";
                }
                rulesText.setText(rules);
                // Moving the caret to 0 scrolls the view back to the top of the new text.
                rulesText.setCaretPosition(0);
                descriptionArea.setText(descText);
                descriptionArea.setCaretPosition(0);
            }
        } else if (source instanceof JList && configServerList==(JList)source) {
            // An index of -1 means nothing is selected, so Remove is enabled only for a real
            // selection.
            if (configServerList.getSelectedIndex()>-1)
                removeButton.setEnabled(true);
            else
                removeButton.setEnabled(false);
        } else if (source instanceof ListSelectionModel && serverSelection==(ListSelectionModel)source) {
            // Add follows the table selection: disabled when the selection is empty, enabled
            // otherwise.
            if (serverSelection.isSelectionEmpty())
                addButton.setEnabled(false);
            else
                addButton.setEnabled(true);
        }
    }
    
    public String getTitleKey() {
        return "LMSApp";
    }
    
    public InputBinding createHandler() {
        // The handler is kept in ruleSet so that setRules can enable its buttons later. Until this
        // method runs, ruleSet is null and setRules skips that step.
        ruleSet = new EvaluatorConfigHandler(this, 21);
        return ruleSet;
    }
    
    public void setRules(Vector elements) {
        if (serverManager!=null) {
            // The configured-server model is cleared before the new elements are passed to the
            // server manager.
            configServersModel.clear();
            serverManager.setItems(elements);
        }
        if (ruleSet!=null) {
            // Each call enables the handler's buttons for one key. Here that is done for the three
            // keys 4, 16 and 1.
            ruleSet.setButtonsEnabled(4,true);
            ruleSet.setButtonsEnabled(16,true);
            ruleSet.setButtonsEnabled(1,true);
        }
    }
    
    /**
     * These four strings are the action commands set on the four transfer buttons. Because all
     * four buttons share actionHandler, the command is what tells it which button fired.
     */
    private static final String ADD_LABEL="add";
    private static final String ADD_ALL_LABEL="addall";
    private static final String REMOVE_LABEL="remove";
    private static final String REMOVE_ALL_LABEL="removeall";
    /**
     * Filled lazily by buildUi on first use and shared by all panels. It stays null until a panel
     * is built.
     */
    static Class serverRowClass;
    
    // Accessors used by the panel's helper listeners and handlers.
    static SortableTable getServerTable(EvaluatorConfigPanel panel) {
        return panel.serverTable;
    }

    static ItemList getServerManager(EvaluatorConfigPanel panel) {
        return panel.serverManager;
    }

    static DefaultListModel getConfigServersModel(EvaluatorConfigPanel panel) {
        return panel.configServersModel;
    }

    static ListSelectionModel getServerSelection(EvaluatorConfigPanel panel) {
        return panel.serverSelection;
    }

    static JButton getAddButton(EvaluatorConfigPanel panel) {
        return panel.addButton;
    }

    static JList getConfigServerList(EvaluatorConfigPanel panel) {
        return panel.configServerList;
    }

    static JButton getRemoveButton(EvaluatorConfigPanel panel) {
        return panel.removeButton;
    }

    // Resolves a class by name, reporting a missing class as NoClassDefFoundError.
    static Class loadClass(String pa) {
        // Class.forName's checked ClassNotFoundException is rethrown as an unchecked
        // NoClassDefFoundError that keeps the original message, so the caller inside the table
        // constructor's argument needs no try block.
        Class r;
        try {
            r=Class.forName(pa);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
        return r;
    }

    static JList getEvaluatorList(EvaluatorConfigPanel panel) {
        return panel.evaluatorList;
    }

    /**
     * Returns the value it was given, so callers can assign the flag and test it in one
     * expression.
     */
    static boolean setUpdating(EvaluatorConfigPanel panel, boolean value) {
        panel.updating = value;
        return value;
    }

    static JButton getAddAllButton(EvaluatorConfigPanel panel) {
        return panel.addAllButton;
    }

    static JButton getRemoveAllButton(EvaluatorConfigPanel panel) {
        return panel.removeAllButton;
    }

    /**
     * Helpers can use this shared instance to recognise the "none" entry by reference.
     */
    static Evaluator getNoneEvaluator(EvaluatorConfigPanel panel) {
        return panel.noneEvaluator;
    }
}
