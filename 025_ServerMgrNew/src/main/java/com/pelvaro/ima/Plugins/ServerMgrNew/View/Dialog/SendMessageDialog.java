/*
 * Composes a message to a set of sessions and sends it through a server client shared by all
 * instances. insertUpdate schedules a TruncateMessageTask once the body exceeds maxMessageLength.
 * Callers set the recipients and then call sendFor. sendMessage sends one request per recipient
 * and clears the text and recipient list. Replies come back through compare, which reports a
 * failed send and refreshes the node stored in sessionInfo during that send.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.ServerViewBase;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.AppDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

/**
 * View for writing a message to the selected sessions. The title area holds the title and the
 * input area holds the body, and sendMessage sends both.
 */
public class SendMessageDialog extends ServerViewBase implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener, DocumentListener 
{
    
    BorderLayout mainLayout = new BorderLayout();
    GridLayout gridLayout = new GridLayout();
    JPanel topPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    BorderLayout topPanelLayout = new BorderLayout();
    BorderLayout bottomPanelLayout = new BorderLayout();
    JLabel titleLabel = new JLabel();
    JTextArea titleArea = new NonFocusTextArea(this);
    JLabel messageLabel = new JLabel();
    JTextArea inputArea = new NonFocusTextArea(this);

    /**
     * Built in buildLayout with the flags 0x10 | 4, which is 20, and handed out by
     * getPendingRequest.
     */
    InputBinding pendingRequest;
    ServerMgrPlugin controller;
    /**
     * Set from the current object at each send and reused by reply handling to refresh that node.
     * It is null until the first send.
     */
    ResourceTreeNode sessionInfo;
	/**
	 * Holds SessionInfo objects. sendMessage casts each element, so any other type throws
	 * ClassCastException, and it resets the field to null after sending.
	 */
	Vector recipients;
	private String sendMessageName = null;
	String senderName;
    /**
     * The body length limit checked in insertUpdate. TruncateMessageTask repeats the value 4000 in
     * its warning and its cut, so the two must stay equal.
     */
    final int maxMessageLength = 4000;

    /**
     * This runs inside the document's own change notification, where Swing forbids changing the
     * document, so an over-long body is cut later through invokeLater. Example: a paste that makes
     * 4010 characters gives 4010 > 4000, which schedules a task that keeps the first 4000.
     */
    public void insertUpdate(DocumentEvent documentEvent) 
    {
        try
        {
            int docLength = documentEvent.getDocument().getLength();
            Document doc = documentEvent.getDocument();
            String message = doc.getText(0, docLength);

            if (docLength > maxMessageLength)
            {
                SwingUtilities.invokeLater(new TruncateMessageTask(this, message));
            }
        }
        
        catch(Exception e)
        {
            System.out.println(e.toString());
            e.printStackTrace();
        }
    }

    public void removeUpdate(DocumentEvent documentEvent) 
    {
    }
    public void changedUpdate(DocumentEvent documentEvent)
    {
    }

	/**
	 * Exceptions from buildLayout are printed and swallowed, so a failure leaves a partly built
	 * view rather than aborting construction.
	 */
	public SendMessageDialog(String strName, ServerMgrPlugin controller)
	{
		this.controller = controller;
		
        try
        {
			senderName = strName;
			sendMessageName = ServerMgrPlugin.localize("Send_Message");
        	buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }		
	}
	
	/**
	 * Only the body area gets the length listener, so the title has no limit. Both areas share one
	 * key listener.
	 */
	private void buildLayout() throws Exception
	{
		pendingRequest = new RefreshButtonHandler(this, 0x10 | 4);
		DialogKeyAdapter keyListener = new DialogKeyAdapter(this);
		inputArea.getDocument().addDocumentListener(this);
		
		titleArea.addKeyListener(keyListener);
		inputArea.addKeyListener(keyListener);
		
		titleArea.setLineWrap(true);
		inputArea.setLineWrap(true);
		titleArea.setWrapStyleWord(true);
		inputArea.setWrapStyleWord(true);
		
		JScrollPane titleScrollPane = new JScrollPane(titleArea,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		JScrollPane inputScrollPane = new JScrollPane(inputArea,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			
		FocusFreeScrollPane.disableScrollBarFocus(titleScrollPane);
		FocusFreeScrollPane.disableScrollBarFocus(inputScrollPane);
					
        this.setLayout(gridLayout);
        gridLayout.setColumns(1);
        gridLayout.setRows(2);
        gridLayout.setVgap(10);
        topPanel.setLayout(topPanelLayout);
        bottomPanel.setLayout(bottomPanelLayout);
        
    	// The localized strings carry mnemonic markers. The stripped text is displayed, the raw
    	// text sets the hot key, and setLabelFor ties each label to its text area so the hot key
    	// can move focus there.
    	String strTitleStr = ServerMgrPlugin.localizeKey("Title");
    	String strMessageStr = ServerMgrPlugin.localizeKey("Message");
        titleLabel.setText(MnemonicUtil.stripMnemonics(strTitleStr));
        titleArea.setBorder(BorderFactory.createLoweredBevelBorder());
        messageLabel.setText(MnemonicUtil.stripMnemonics(strMessageStr));
		MnemonicUtil.setHotKey(titleLabel, strTitleStr);
		MnemonicUtil.setHotKey(messageLabel, strMessageStr);
        titleLabel.setLabelFor(titleArea);
        messageLabel.setLabelFor(inputArea);
        inputArea.setBorder(BorderFactory.createLoweredBevelBorder());
        
        mainLayout.setVgap(10);
        this.add(topPanel, null);
        topPanel.add(titleLabel, BorderLayout.NORTH);
		topPanel.add(titleScrollPane, BorderLayout.CENTER);
        this.add(bottomPanel, null);
        bottomPanel.add(messageLabel, BorderLayout.NORTH);
		bottomPanel.add(inputScrollPane, BorderLayout.CENTER);
    
        this.setMinimumSize(new Dimension(400,250));
        this.setPreferredSize(this.getMinimumSize());
	}
    
	public InputBinding getPendingRequest()
	{
		return pendingRequest;
	}
	
	/**
	 * Must be called before each send, because sendMessage clears the list afterwards.
	 */
	public void setRecipients(Vector recipients)
	{
		this.recipients = recipients;
	}

    protected void onThirteenthUpdate() 
    {
    }
    
	/**
	 * Fills the title with the MESSAGE_SENDER_AND_TIME pattern, formatted with the sender name and
	 * the current date, and empties the body.
	 */
	public void showSendHeader()
	{
		Object[] sendData = new Object[2];
		sendData[0] = senderName;
		sendData[1] = new Date();
		String strString = ServerMgrPlugin.localize("MESSAGE_SENDER_AND_TIME");
		String lineClean = ResourceUtils.formatMessage(strString, sendData);
		titleArea.setText(lineClean);
		inputArea.setText("");		
	}
	
	/**
	 * This field is static, so every dialog shares one client. It is created at the first send
	 * with that dialog's controller and reused by later dialogs.
	 */
	protected static com.pelvaro.ima.Ext.MFServerSAL.MFServerClient serverClient;
	
	/**
	 * Finds each recipient's server in one of three ways. With value 12, it uses the selected
	 * object's own id. With value 25, it uses each recipient's session flags. With value 9, it
	 * asks the owning AppDocument by domain name. Only the first matching value is used. With none
	 * of these, or with null recipients, nothing is sent, but the fields are still cleared.
	 */
	private void sendMessage()
	{
        if (serverClient == null)
            serverClient = new com.pelvaro.ima.Ext.MFServerSAL.MFServerClient(controller);

		String title = titleArea.getText();
		String message = inputArea.getText();
		Vector farmServers = null;
		int farmServerCount = 0;
        
		sessionInfo = ImaContext.getService().getCurrentObject();
        
        if (sessionInfo.hasValue((short) 12))
        {
            HexId serverID = sessionInfo.getTypeValue();
            if (recipients != null)
            {
                Enumeration recipientEnum = recipients.elements();
                SessionInfo recipient = null;
                int sessionID;
                while (recipientEnum.hasMoreElements())
                {
                    recipient = (SessionInfo)recipientEnum.nextElement();
                    sessionID = recipient.getSessionId();
                    serverClient.sendMessage(this, serverID, sessionID, recipient.getUserName(), recipient.getClientName(), title, message, 0, 0, false);
                }
            }
        }
        else if (sessionInfo.hasValue((short) 25))
        {
            if (recipients != null)
            {
                Enumeration recipientEnum = recipients.elements();
                SessionInfo recipient = null;
                int sessionID;
                while (recipientEnum.hasMoreElements())
                {
                    recipient = (SessionInfo)recipientEnum.nextElement();
                    sessionID = recipient.getSessionId();
                    // A fresh HexId starting from zero takes its low part from the recipient's
                    // session flags, so recipients can go to different servers.
                    HexId serverID = new HexId(0L);
                    serverID.setLow(recipient.getSessionFlags().intValue());
                    serverClient.sendMessage(this, serverID, sessionID, recipient.getUserName(), recipient.getClientName(), title, message, 0, 0, false);
                }
            }
        }
        else if (sessionInfo.hasValue((short) 9))
        {
            // In this branch the view's owner must be an AppDocument, or the cast throws
            // ClassCastException.
            AppDocument appData = (AppDocument)getOwner();
            HexId serverID;
            if (recipients != null)
            {
                Enumeration recipientEnum = recipients.elements();
                SessionInfo recipient = null;
                int sessionID;
                while (recipientEnum.hasMoreElements())
                {
                    recipient = (SessionInfo)recipientEnum.nextElement();
                    sessionID = recipient.getSessionId();
                    serverID = appData.getState(recipient.getDomainName());
                    serverClient.sendMessage(this, serverID, sessionID, recipient.getUserName(), recipient.getClientName(), title, message, 0, 0, false);
                }
            }
        }

        // A second send without a new setRecipients call sends nothing, because the recipient list
        // is dropped here.
        inputArea.setText("");
        titleArea.setText("");
		recipients = null;
	}

	/**
	 * Acts only on events from source 8 whose id, masked to its low 15 bits, is 42. For example,
	 * 0x802A & 0x7fff gives 0x2A, which is 42. With status 1 or 2 it reports the failure and
	 * refreshes the node. Then every such event, whatever its status, also goes to
	 * HandleSendMessageReply. The result is always success.
	 */
	public int compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent event)
	{
		if ( event.getSrcId() == 8 &&
			 (event.getStatus() == 2 ||
			  event.getStatus() == 1))
		{
			switch(event.getEventId() & 0x7fff)
			{
				case 42:
					ImaContext.getService().setIntPropertyOn(null, 
                        ServerMgrPlugin.localize("Error_SendMessage_Failed"), 1316);
					controller.refreshNodeStatus(sessionInfo);
			}
		}
			
		if ( event.getSrcId() == 8)
		{
			switch(event.getEventId() & 0x7fff)
			{
				case 42:
                    HandleSendMessageReply(event);
                    break;
			}
		}
		return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
	}

    /**
     * Decodes the reply with the shared serverClient, which sendMessage created before any request
     * went out. On failure it shows the send-failed error and refreshes the node captured at the
     * last send.
     */
    public void HandleSendMessageReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent message)
    {
        if (serverClient.SendMessageToSession_R(message).isFailure())
        {
            ImaContext.getService().setIntPropertyOn(null, 
                ServerMgrPlugin.localize("Error_SendMessage_Failed"), 1316);
            controller.refreshNodeStatus(sessionInfo);	
        }
    }

	public void onAdd(String sessionName)
	{
	}
 
	public void onRename(String sessionName)
	{
	}

	/**
	 * A null name throws NullPointerException from equals.
	 */
	public void onDelete(String sessionName)
	{
		if (sessionName.equals(sendMessageName))
		{
			inputArea.requestFocus();
		}
	}

	public void onSelect(String sessionName)
	{
	}
	
	/**
	 * A package-level static entry point that lets other classes in this package start the private
	 * sendMessage.
	 */
	static void sendFor(SendMessageDialog sendDialog)
	{
		sendDialog.sendMessage();
	}
}
