package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountPanel;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PanelFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;

/**
 * List of users and groups in which each row has allow and deny radio buttons under two headings.
 * The heading labels are static, so every layout metric comes from the labels built most recently
 * by any instance. The scrollbar and radio widths are measured once, when the class loads.
 */
public class AllowDenyListView extends AccountPanel
{
    // Width of the scrollbar to the right of the lists.
    private static final int scrollBarWidth = (new JScrollBar(JScrollBar.VERTICAL)).getPreferredSize().width;
    // Width of the radio buttons used to enable a rule/user group.
    private static final int radioWidth = (new JRadioButton()).getPreferredSize().width;

    private boolean allowEnabled = true;
    private boolean denyEnabled = true;

    private PanelFactory policyData = null;

    private AllowDenyCellRenderer renderer;

    private static JLabel allowLabel = null;
    private static JLabel denyLabel = null;

    // The text strings used to label the Allow/Deny buttons.
    private String allowText = "";
    private String denyText = "";
    // The instructions to display; none are shown when this is null.
    private String promptText = "";

    // The keyboard mnemonic characters for switching the Allow/Deny status of an item.
    private char allowKey;
    private char denyKey;

    private int mode;

    public AllowDenyListView(PanelFactory newData, String newAllow,
			     String newDeny, 
                             String newPrompt, int newMode)
    {
	super(false);
	policyData = newData;

	allowText = newAllow;
	denyText = newDeny;
	promptText = newPrompt;

	mode = newMode;

	// Stored lower-case; getAllowKey and getDenyKey return these forms.
	allowKey = MnemonicUtil.getMnemonicChar(allowText);
	denyKey = MnemonicUtil.getMnemonicChar(denyText);
	allowKey = Character.toLowerCase(allowKey);
	denyKey = Character.toLowerCase(denyKey);
    }

    public void bindSelector(UserPickerPanel container)
    {
	super.bindSelector(container);

	renderer = new AllowDenyCellRenderer(policyData, this);
	configuredList.setCellRenderer(renderer);

	// Without right 112, or on a read-only container, the list keeps its renderer but gets no
	// mouse or key listener, so rows cannot be toggled.
	if(!ImaContext.getSettings().isVisible(112))
	    return;

	if(container.isTypeOne())
	{
	    return;
	}

	// Add the mouse and keyboard listener that changes the state of the allow/deny radio buttons for a row.
	configuredList.addMouseListener(new AllowDenyClickListener(this));
	configuredList.addKeyListener(new ListKeyAdapter(this));
    }

    // A label is used to draw the appropriate mnemonic character for the title column headings.
    // Add a prompt item to the panel to instruct the user what to do.
    protected void buildUi()
    {
	super.buildUi();


	allowLabel = new JLabel(MnemonicUtil.stripMnemonics(allowText));

	denyLabel = new JLabel(MnemonicUtil.stripMnemonics(denyText));

	// Only mode 2 underlines mnemonics in the headings; the marker is always stripped from the
	// label text.
	if(mode == 2)
	{
	    MnemonicUtil.setHotKey(allowLabel, allowText);
	    MnemonicUtil.setHotKey(denyLabel, denyText);
	}

	GridBagConstraints gc = new GridBagConstraints(); 
	gc.fill = GridBagConstraints.HORIZONTAL;

	// The prompt is also left out for read-only containers.
	if(promptText != null && host.isTypeOne() == false)
	{
	    // Display the prompt for users or groups.
	    gc.gridy = 2;
	    gc.gridx = 0;
	    gc.weightx = 1;
	    gc.weighty = 0;
	    gc.gridwidth = 4;
	    gc.insets = new Insets(0, 0, 5, 0);
	    gc.anchor = GridBagConstraints.EAST;
	    panel.add(new LabelTextArea(promptText), gc); 
	}

	// Places the labels above the allow/deny buttons.
	gc.gridy = 3;
	gc.gridx = 2;
	gc.weightx = 0;
	gc.gridwidth = 1;
	gc.insets = new Insets(0, 5, 2, 5);
	gc.anchor = GridBagConstraints.EAST;
	panel.add(allowLabel, gc);

	gc.gridx = 3;
	gc.anchor = GridBagConstraints.EAST;
	// The extra right inset of one scrollbar width keeps the deny heading above its buttons,
	// because the always-shown scroll bar takes that width from the configuredList.
	gc.insets = new Insets(0, 0, 2, 5 + scrollBarWidth);
	panel.add(denyLabel, gc);

	// Place an empty component to soak up extra space.
	gc.gridx = 1;
	gc.weightx = 1;
	panel.add(new JPanel(), gc);

	// Always show the vertical scroll bar.
	AccountPanel.configuredScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    }

    static ImageIcon getIconOf(Object n)
    {
	ImageIcon result = null;
	if(n instanceof UserEntry)
	{
	    UserEntry user = (UserEntry)n;
	    result = user.getIcon();
	}
	else if(n instanceof UserEntry)
	{
	    UserEntry group = (UserEntry)n;
	    result = group.getIcon();
	}
	return result;
    }

    public static String getTextOf(Object n)
    {
	String result = "";
	if(n instanceof UserEntry)
	{
	    UserEntry user = (UserEntry)n;
	    result = user.toString();
	}
	else if(n instanceof UserEntry)
	{
	    UserEntry group = (UserEntry)n;
	    result = group.toString();
	}
	return result;
    }

    /**
     * Shift that centers a radio button under the deny heading. For example, a 40-wide heading and
     * a 16-wide radio give 20 - 8 = 12. It needs buildLayout to have run; before that denyLabel is
     * null and this throws NullPointerException.
     */
    public static int getCenterOffset()
    {
	int offset = (denyLabel.getPreferredSize().width) / 2 - radioWidth / 2;
	return offset;
    }

    /**
     * Gap between the select and non-select buttons: half the deny heading, plus the 5-pixel
     * inset, plus half the allow heading, less one radio width. For example, 40, 30 and 16 give 20
     * + 5 + 15 - 16 = 24.
     */
    public static int getSpacing()
    {
	Dimension nonSelectSize = allowLabel.getPreferredSize();
	int spacing = ((denyLabel.getPreferredSize().width) / 2) + 5 + nonSelectSize.width / 2 - radioWidth;
	return spacing;
    }

    /**
     * Clearing allowEnabled also makes the click listener ignore every mouse click.
     */
    public void setListEnabled(boolean enabled)
    {
	allowEnabled = enabled;
	super.setBusy(enabled);
	renderer.setEnabled(enabled);
	configuredList.repaint();
    }

    public void setDenyEnabled(boolean deny)
    {
	denyEnabled = deny;
	renderer.setAllowEnabled(deny);
	configuredList.repaint();
    }

    /**
     * Width left for the row text. For example, pane 450, spacing 24, offset 12, radio 16 and
     * scrollbar 17 give 450 - 36 - 66 = 348.
     */
    public int getAvailableWidth()
    {
        int remainder = getSpacing() + getCenterOffset();
	int allowDenyWidth  = (2 * radioWidth) + (2 * scrollBarWidth);
	int width = (AccountPanel.configuredScroll.getSize().width - remainder - allowDenyWidth);
	return  width;
    }

    // Accessors used by the list listeners in this package.
    static boolean isAllowEnabled(AllowDenyListView view)
    {
	return view.allowEnabled;
    }

    static JList getListForPoint(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForRenderer(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForModel(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static PanelFactory getPolicyData(AllowDenyListView view)
    {
	return view.policyData;
    }

    static JList getListForSize(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static boolean isDenyEnabled(AllowDenyListView view)
    {
	return view.denyEnabled;
    }

    static JList getListForBounds(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForRepaint(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static char getAllowKey(AllowDenyListView view)
    {
	return view.allowKey;
    }

    static char getDenyKey(AllowDenyListView view)
    {
	return view.denyKey;
    }

    static JList getListForKeySelection(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForKeyModel(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForAllowBounds(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForAllowRepaint(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForDenyBounds(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForDenyRepaint(AllowDenyListView view)
    {
	return view.configuredList;
    }

    static JList getListForKeyEvent(AllowDenyListView view)
    {
	return view.configuredList;
    }
}
