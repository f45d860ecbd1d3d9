/*
 * Checks account names typed into a text area and separated by semicolons. checkNames splits the
 * text and passes the pieces to resolveNames, which parses each one with Credentials and reports
 * malformed or unlisted names. It groups the rest by upper-cased server name, or under "@" when
 * the domain is given explicitly, and a GroupLoadThread is then started with those groups.
 * addResults collects resolved and failed entries, and finishCheck reports failures, tests each
 * resolved account against currentNds, and then either calls executePending(true) or shows a
 * success message. With more than one name, each error prompt offers to stop the remaining checks.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.DomainList;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI;

public class NameCheckPanel extends BaseView implements StringEventListener
{
    public static final boolean DEBUG = false;
    
    private JLabel nameLabel = new JLabel();
    private JTextArea nameArea;
    private JButton checkButton;
    private ActionListener checkListener = null;
    private JRadioButton ndsRadio = new JRadioButton();
    private JRadioButton windowsRadio = new JRadioButton();
    /**
     * Grouping the two radios means that selecting one deselects the other.
     */
    private ButtonGroup radioGroup = new ButtonGroup();
    private ItemListener radioListener;
    /**
     * Created in buildLayout as a ConfirmActionHandler; enableAll and disableAll use it, so they
     * depend on buildLayout having run.
     */
    private InputBinding dataSource;
    
    protected Component focusComponent = null;
    private ResourceBundle bundle;
    /**
     * When false, the radio panel is still built but is not added to the layout.
     */
    private boolean showRadios;
    
    /**
     * Chooses the NDS or NT list pairs and error texts used in resolveNames and finishCheck;
     * setActive2 copies it to and from ndsRadio.
     */
    protected boolean useNds;
    /**
     * Taken from the owning AccountEnumerationView at each check; finishCheck skips the tree and
     * server test while it is null.
     */
    private DomainList currentNds = null;
    
    /**
     * Both lists are emptied when a check starts and are filled through addResults; finishCheck
     * reads their elements as UserEntry objects whose node is a Credentials.
     */
    private Vector resolvedUsers = new Vector();
    private Vector failedUsers = new Vector();
    /**
     * Credentials from the latest resolveNames call that name their domain explicitly; the list is
     * emptied when the user stops at an error prompt.
     */
    private Vector parsedEntries;
    
    public Vector getResolvedUsers()
    {
        return (resolvedUsers);
    }
    
    public NameCheckPanel(boolean showRadios)
    {
        super(true,true);
        this.showRadios = showRadios;
        
        // Without radios, useNds starts false, so such a panel checks names against the NT pairs
        // and shows the NT messages.
        useNds = showRadios;
        
        bundle = ResourceUtils.loadBundle(this,"com.pelvaro.ima.Ext.Widgets.Resources.bundle");
        
        try
        {
            // A failure here is printed and the constructor carries on, so setAutoClear still
            // runs.
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        setAutoClear(true);
    }
    
    public boolean setExpanded(boolean remove)
    {
        return true;
    }
    
    
    /**
     * Activation shows the stored choice on the radios and deactivation reads it back, so the
     * choice is kept between activations.
     */
    public void setActive2(boolean active)
    {
        if(active)
        {
            ndsRadio.setSelected(useNds);
            windowsRadio.setSelected(!useNds);
        }
        else
        {
            useNds = ndsRadio.isSelected();
        }
    }
    
    
    public void enableAll()
    {
        super.enableAll();
        
        // 52 is the same value that buildLayout passes to ConfirmActionHandler.
        dataSource.setButtonsEnabled(52,true);
        
        nameArea.setEnabled(true);
        ndsRadio.setEnabled(true);
        windowsRadio.setEnabled(true);
        checkButton.setEnabled(true);
    }
    
    
    public void disableAll()
    {
        super.disableAll();
        
        dataSource.setButtonsEnabled(52,false);
        
        nameArea.setEnabled(false);
        ndsRadio.setEnabled(false);
        windowsRadio.setEnabled(false);
        checkButton.setEnabled(false);
    }
    
    public InputBinding getDataSource()
    {
        return dataSource;
    }

    public void onFocus()
    {
        nameArea.requestFocus();
    }


    public boolean requestDefaultFocus()
    {
        onFocus();
        return true;
    }
    
    
    /**
     * Clears both result lists and passes false to executePending, whereas a passed check with
     * triggerPending passes true.
     */
    void resetResults()
    {
        resolvedUsers.clear();
        failedUsers.clear();
        executePending(false);
    }
    
    
    public void refresh2()
    {
        // After this, checkButton is null, so enableAll and disableAll must not be called on the
        // panel any more.
        super.dispose();
        
        if(checkButton != null)
        {       
            checkButton.removeActionListener(checkListener);
            checkButton = null;
        }
        checkListener = null;
    }
    
    
    public final void onAdd(String str)
    {
        // The focus request is queued with invokeLater so that it runs on the event dispatch
        // thread after the current event has been handled.
        SwingUtilities.invokeLater(new FocusTextFieldTask(this));
    }
    
    public final void onDelete(String str) {}
    public final void onRename(String str) {}
    public final void onSelect(String str) {}
    
    private void buildLayout() throws Exception
    {
        // Row 0 holds the label across both columns, and rows 2 to 4 hold the text area in column
        // 0 and, when shown, the radios in column 1. Row 5 holds the check button.
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(415,200));
        
        String labelStr = ResourceUtils.getStringOrDefault(bundle, "TypeNameInstructions","");
        // The display text is turned into HTML, while the hot key is taken from the raw resource
        // string.
        nameLabel.setText(LabelTextArea.toHtmlWithMnemonic(labelStr,true));
        MnemonicUtil.setHotKey(nameLabel,labelStr);
        
        nameArea = new JTextArea();
        nameArea.setUI(new LabelTextAreaUI());
        nameArea.setLineWrap(true);
        nameArea.setWrapStyleWord(true);
        nameArea.setEditable(true);
        nameArea.setRequestFocusEnabled(true);
        nameArea.setFont(new Font("SansSerif",Font.PLAIN,12));
        nameArea.setOpaque(true);
        
        nameArea.addKeyListener(new SearchFieldKeyListener(this));
        
        nameLabel.setLabelFor(nameArea);
        
        JScrollPane scroller = new JScrollPane();
        FocusFreeScrollPane.disableScrollBarFocus(scroller);
        scroller.setMinimumSize(new Dimension(300, 120));
        scroller.setViewportView(nameArea);
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        String checkStr = ResourceUtils.getStringOrDefault(bundle, "CheckNameButton","");
        checkButton = new JButton(MnemonicUtil.stripMnemonics(checkStr));
        // Not default-capable, so it cannot become the root pane's default button.
        checkButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(checkButton,checkStr);
        
        checkListener = new SelectorActionListener(this);
        checkButton.addActionListener(checkListener);
        
        buildRadios();
        
        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new GridBagLayout());
        
        radioPanel.add(ndsRadio, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        radioPanel.add(windowsRadio, new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        
        add(nameLabel, new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,12,5,12),0,0));
        
        add(scroller, new GridBagConstraints(0,2,1,3,5,5,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(0,12,5,12),0,0));
        
        if(showRadios)
        {
            add(radioPanel, new GridBagConstraints(1,2,1,3,1,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,12),0,0));
        }
        
        add(checkButton, new GridBagConstraints(0,5,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,12,5,12),0,0));
        
        dataSource = new ConfirmActionHandler(this,52);
        focusComponent = nameArea;
    }
    
    
    private void buildRadios()
    {
        String ndsStr = ResourceUtils.getStringOrDefault(bundle, "NDS","");
        ndsRadio.setText(MnemonicUtil.stripMnemonics(ndsStr));
        MnemonicUtil.setHotKey(ndsRadio,ndsStr);
        
        String windowsStr = ResourceUtils.getStringOrDefault(bundle, "Windows","");
        windowsRadio.setText(MnemonicUtil.stripMnemonics(windowsStr));
        MnemonicUtil.setHotKey(windowsRadio,windowsStr);
        
        radioListener = new SelectorItemListener(this);
        
        ndsRadio.addItemListener(radioListener);
        windowsRadio.addItemListener(radioListener);
        
        radioGroup.add(ndsRadio);
        radioGroup.add(windowsRadio);
    }
    
    
    /**
     * Starts a check by clearing both result lists. Empty text skips resolution entirely and calls
     * executePending(true) only when triggerPending is set.
     */
    private void checkNames(boolean triggerPending)
    {
        resolvedUsers.clear();
        failedUsers.clear();
        
        String names = nameArea.getText().trim();
        
        if(names.length() == 0)
        {
            if(triggerPending)
            {
                executePending(true);
            }
            return;
        }
        
        // split list on ; delimiter
        
        Vector nms = new Vector();
        
        int offset = 0;
        int breakPos;
        
        // For "u1; ;u2;", the loop adds "u1", drops the blank piece between semicolons and adds
        // "u2". The empty tail after the last semicolon is then skipped, giving ["u1","u2"].
        while((breakPos = names.indexOf(';',offset)) != -1)
        {
            String toAdd = names.substring(offset,breakPos).trim();
            
            if(toAdd.length() > 0)
            {
                nms.add(toAdd);
            }
            offset = breakPos+1;
        }
        
        String toAdd = names.substring(offset).trim();
        
        if(toAdd.length() > 0)
        {
            nms.add(toAdd);
        }
        
        // pull top level server or domain
        
        AccountEnumerationView av = (AccountEnumerationView) getOwner();
        // Assumes the owner is an AccountEnumerationView whose account list is a DomainList.
        currentNds = (DomainList) av.getAccountList();
        
        // parse domains and servers
        
        Hashtable groups = new Hashtable();
        
        // resolveNames fills groups and parsedEntries and returns the index of the first bad name,
        // or -1.
        int badIndex = resolveNames(nms,groups,currentNds);
        
        // With any bad name, the first one is selected and only the explicitly-domained names in
        // parsedEntries are resolved, under "@". Names grouped by server are dropped, and no
        // thread starts if parsedEntries is empty, as it is after the user stops.
        if(badIndex != -1)
        {
            selectName((String) nms.get(badIndex));
            
            // do a subthread that tries to resolve the names with a specified domain
            
            if(!parsedEntries.isEmpty())
            {
                Hashtable prefetch = new Hashtable();
                prefetch.put("@",parsedEntries);
                
                GroupLoadThread glt = new GroupLoadThread(this,av,prefetch,triggerPending);
                
                glt.start();
            }
            
            return;
        }
        
        // resolve all parsed names in the background
        
        GroupLoadThread glt = new GroupLoadThread(this,av,groups,triggerPending);
        
        glt.start();
    }
    
    
    /**
     * Every invalid name gets its own prompt, and answering No stops the loop, clears
     * parsedEntries and returns the first bad index. A single-name check cannot be stopped this
     * way, because showNameError returns true when the count is 1.
     */
    private int resolveNames(Vector nms, Hashtable groups, DomainList domList)
    {
        int badIndex = -1;
        
        parsedEntries = new Vector();
        
        for(int i=0; i<nms.size(); ++i)
        {
            String nextName = (String) nms.get(i);
            
            Credentials c = new Credentials();
            c.setUserName(nextName);
            
            // Credentials splits the typed text into domain and account; a name that lacks either
            // part is reported and skipped.
            String domName = c.getDomain();
            String accName = c.getAccount();
            
            if(domName == null || domName.length() == 0)
            {
                if(badIndex == -1) badIndex = i;
                
                if(!showNameError(nextName,useNds ? "NameInvalidNoNDSTreeMsg" : "NameInvalidNoDomainMsg",null,nms.size()))
                {
                    // cancelled -- clear parsed cache
                    parsedEntries.clear();
                    return (badIndex);
                }
                continue;
            }
            
            if(accName == null || accName.length() == 0)
            {
                if(badIndex == -1) badIndex = i;
                
                if(!showNameError(nextName,"NameInvalidNoUserMsg",null,nms.size()))
                {
                    // cancelled -- clear parsed cache
                    parsedEntries.clear();
                    return (badIndex);
                }
                continue;
            }
            
            String lookup = domName;
            
            // A domain equal, ignoring case, to DomainNode's built-in label is looked up under a
            // fixed marker string instead of that label.
            if(lookup.equalsIgnoreCase(com.pelvaro.ima.Ext.UserSAL.DomainNode.getBuiltInLabel()))
            {
                lookup = "*CITRIX_BUILTIN*";
            }
            
            // check against top level
            
            String serverName = lookup.toUpperCase();
            // Lookups pair the mode with the upper-cased name: a typed domain "sales" in NT mode
            // is checked as ("NT", "SALES").
            String opt = useNds ? "NDS" : "NT";
            
            // A name whose domain is specified explicitly skips the list test; it is recorded in
            // parsedEntries and filed under "@" rather than under its server.
            if(c.isDomainSpecified() || domList.containsPair(opt,serverName))
            {
                if(c.isDomainSpecified()) parsedEntries.add(c);
                
                Vector vec;
                
                // key is server name, or "@" for names with a specified domain
                
                if(c.isDomainSpecified())
                {
                    vec = (Vector) groups.get("@");
                }
                else
                {
                    vec = (Vector) groups.get(serverName);
                }
                
                // Each key's Vector is created on first use and keeps its names in input order.
                if(vec == null) vec = new Vector();
                vec.add(c);
                
                if(c.isDomainSpecified())
                {
                    groups.put("@",vec);
                }
                else
                {
                    groups.put(serverName,vec);
                }
            }
            else
            {
                // The name is not in the top-level list, so it is reported with the domain as
                // typed rather than upper-cased.
                if(badIndex == -1) badIndex = i;
                
                String msg = useNds ? "NameInvalidNotInNDSListMsg" : "NameInvalidNotInNTListMsg";
                
                if(!showNameError(nextName,msg,new String[] {domName},nms.size()))
                {
                    // cancelled -- clear parsed cache
                    parsedEntries.clear();
                    return (badIndex);
                }
            }
        }
        
        return (badIndex);
    }
    
    /**
     * Appends rather than replaces, so repeated calls accumulate until checkNames or resetResults
     * clears the lists.
     */
    public void addResults(Vector vec, Vector keep)
    {
        resolvedUsers.addAll(vec);
        failedUsers.addAll(keep);
    }
    
    
    /**
     * Any failure ends the check: every failed name is reported until the user stops, the first
     * one is selected, and triggerPending is ignored.
     */
    public void finishCheck(boolean triggerPending)
    {
        if(failedUsers.size() != 0)
        {
            // tell them all
            
            for(int i=0; i<failedUsers.size(); ++i)
            {
                // The node of each failed UserEntry is cast to Credentials to get the user name
                // for the message.
                String next = ((Credentials)((UserEntry)failedUsers.get(i)).getNode()).getUserName();
                
                if(!showNameError(next,"NameResolvedFailedMsg",null,failedUsers.size()))
                {
                    // user stopped, eject now
                    break;
                }
            }
            selectName(((Credentials)((UserEntry)failedUsers.get(0)).getNode()).getUserName());
            return;
        }
        
        // ok so far, now try validating the server names
        
        if(currentNds != null)
        {
            int badIndex = -1;
            
            for(int i=0; i<resolvedUsers.size(); ++i)
            {
                UserEntry ue = (UserEntry) resolvedUsers.get(i);
                Credentials name = (Credentials) ue.getNode();
                
                String fullName = ue.getDomainKey();
                
                // This pair test differs from the one in resolveNames, which paired the mode
                // string with the upper-cased typed server name.
                String domName = UserSalProvider.parseTree(fullName);
                String servName = UserSalProvider.parseServer(fullName);
                
                // Uses the tree and server parsed from the resolved account's key, not the text the
                // user typed.
                if(!currentNds.containsPair(domName,servName))
                {
                    if(badIndex == -1) badIndex = i;
                    
                    String alert = useNds ? "NameInvalidNotInNDSListMsg" : "NameInvalidNotInNTListMsg";
                    
                    if(!showNameError(name.getUserName(),alert,new String[] {servName},resolvedUsers.size()))
                    {
                        // user stopped, eject now
                        break;
                    }
                }
            }
            
            // Only the first bad account is selected, though each one was reported unless the user
            // stopped early.
            if(badIndex != -1)
            {
                selectName(((Credentials)((UserEntry)resolvedUsers.get(badIndex)).getNode()).getUserName());
                return;
            }
        }
        
        // Reached only when nothing failed: either the pending action runs or an information box
        // confirms the names.
        if(triggerPending)
        {        
            executePending(true);
        }
        else
        {
            String cTitle = ResourceUtils.getLocalizedString(bundle,"NameCheckedOKTitle","");
            String cMsg = ResourceUtils.getLocalizedString(bundle,"NameCheckedOKMsg","");
            
            ImaContext.getService().showInfoIn(this,cMsg,cTitle,JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    
    private void selectName(String name)
    {
        // Selects the first occurrence of the name in the text; for the text "u1; u2" and the name
        // "u2", the selection runs from 4 to 6.
        int bPoint = nameArea.getText().indexOf(name);
        
        int ePoint = bPoint + name.length();
        
        nameArea.requestFocus();
        nameArea.select(bPoint,ePoint);
    }
    
    
    // display a slightly modified warning message based on the current situation;
    // returns false if the user chose not to continue
    
    private boolean showNameError(String name, String detailKey, String[] parms, int count)
    {
        // The message is NameFormatErrorMsg1 formatted with the name, followed by the detail text,
        // which is formatted with parms when they are given. With a count of 1 an OK-only box is
        // shown and true is returned; otherwise NameFormatErrorMsg2 is appended, and only a Yes
        // answer continues.
        String suppTitle = ResourceUtils.getLocalizedString(bundle,"NameFormatErrorTitle","");
        String wantStart = ResourceUtils.getLocalizedString(bundle,"NameFormatErrorMsg1","");
        String resumeEnd = ResourceUtils.getLocalizedString(bundle,"NameFormatErrorMsg2","");
        
        String errDesc = ResourceUtils.getLocalizedString(bundle,detailKey,"");
        
        if(parms != null)
        {
            errDesc = MessageFormat.format(errDesc,parms);
        }
        
        String errMsg = MessageFormat.format(wantStart,new String[] {name});
        errMsg += errDesc;
        
        if(count == 1)
        {
            ImaContext.getService().showChoiceIn(this,errMsg,suppTitle,JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            errMsg += resumeEnd;
            int resp = ImaContext.getService().showChoiceIn(this,errMsg,suppTitle,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
            
            if(resp != JOptionPane.YES_OPTION)
            {
                // the user stopped us
                return (false);
            }
        }
        
        return (true);
    }
    
    
    /**
     * Lets other classes in this package start a check through the private checkNames method.
     */
    static void checkNamesFor(NameCheckPanel nlp, boolean triggerPending)
    {
        nlp.checkNames(triggerPending);
    }
}
