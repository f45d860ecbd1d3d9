package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

import com.pelvaro.ima.Plugins.ServerMgrNew.k;
import com.pelvaro.ima.Plugins.ServerMgrNew.ListenerList;
import com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.ServerViewBase;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.a;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.AppDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ObjectDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ProcessInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerFolderDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.credentials.CredentialsDialog;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;

/**
 * Base panel that lists sessions or processes in a SortableTable. It listens to its own table for
 * selection, mouse and key input, and subclasses supply the popup items and the selection and
 * double-click hooks.
 */
public abstract class SessionListPanel extends ServerViewBase
   implements ListSelectionListener, MouseInputListener, Scorer, KeyListener
{   
   JScrollPane scrollPane;
   JPanel        tableHolder;
   JPanel        toolbarPanel;
   SortableTable    table;
   a selectedRowItem;
   JLabel         titleLabel;
   JLabel         subtitleLabel;
   String         lastTitle;
   String         lastSubtitle;
   boolean           viewportAttached;
   Class             rowType;
   /**
    * Shared by every panel and created lazily from the plugin on first use, so each method that
    * calls it checks for null first.
    */
   protected static MFServerClient serverSal = null;
   /**
    * Last known selection as model objects. It is replaced as a whole on each change, never edited
    * in place.
    */
   private           Vector cachedSelection = new Vector();
   protected         LayoutManager layout;
    
   /**
    * initLayout runs inside this constructor, so an overriding createTable runs before subclass
    * fields are initialised. Exceptions are only printed, which can leave the panel without a
    * table.
    */
   public SessionListPanel(Class rowType, int[] columns)
   {
	  scrollPane = new FocusFreeScrollPane();
	  tableHolder = new JPanel();
	  toolbarPanel = new JPanel();
      table = null;
      selectedRowItem = null;
      titleLabel = new JLabel();
      subtitleLabel = new JLabel();
      lastTitle = null;
      lastSubtitle = null;
      viewportAttached = false;
      
      // Must be set before initLayout, which installs it with setLayout.
      layout = new BorderLayout(5,5);
      
      this.rowType  = rowType;
      
      // set up layout and tables
      try 
      {
         initLayout(columns);
      }
      catch (Exception e1) 
      {
            e1.printStackTrace();
      }    
   }
   
   
   /**
    * Override to supply another table class. editSettingsDetailed casts the result to
    * SortableTable.
    */
   protected SortableTable createTable(int[] columns)
   {
      return new SortableTable(rowType, columns);
   }
   
   /**
    * Initialize the layout.
    */
   protected void initLayout(int[] columns) throws Exception
   {
	  // The table is created first because its background colours tableHolder and the viewport
	  // below.
	  table = createTable(columns);
	  
      setLayout(layout);

      // an etched border is added to the scroll pane.
      scrollPane.setBorder(BorderFactory.createEtchedBorder()); 
      
      //set the corner over the scrollbars to the background color
      JPanel spacer = new JPanel();
      spacer.setBackground(this.getBackground());
      scrollPane.setCorner("UPPER_RIGHT_CORNER",spacer);
       
      // tableHolder holds the scroll pane.
      tableHolder.setLayout(new GridLayout(1,1));
      tableHolder.setBackground(table.getBackground());
      tableHolder.add(scrollPane);
      
      // now put the tableholder in the overall view
      add(tableHolder, BorderLayout.CENTER);
      JComponent statusBar = new RowCountLabel(table);
      
      // add border to status bar
      statusBar.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      add(statusBar,BorderLayout.SOUTH);      
      
      // tell the world how big you are
      setMaximumSize(new Dimension(600,400));
      
      // Multiple intervals are allowed. Bulk actions walk every selected row, while single-row
      // actions use only getSelectedRow, the first selected index.
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      table.getSelectionModel().addListSelectionListener(this);
      table.addMouseListener(this);
      
      // Scrollbar clicks reach this listener too. mouseClicked ignores them, and mouseReleased
      // repaints the pane for them.
      scrollPane.getVerticalScrollBar().addMouseListener(this);
      table.addKeyListener(this);
      
      
      // Keeps the table from being added to the viewport twice if initLayout is called again.
      if (!viewportAttached)
      {
         scrollPane.getViewport().add(table,null);
         viewportAttached = true;
      }
      
      // An opaque viewport with the table's background makes the empty area below the last row
      // match the table.
      scrollPane.getViewport().setOpaque(true);
      scrollPane.getViewport().setBackground(table.getBackground());
   } /* initLayout */

   
   /**
    * Returns the table that contains the sessions.
    */
   public SortableTable getTable()
   {
      return table;
   } /* getTable() */
   
   /** Get the list of currently sellected item objects */
   public Vector getSelectedItems()
   {
      // Returns the underlying models, not the row wrappers, in selected-row order. An empty
      // selection gives an empty Vector, never null.
      SortableTable t = getTable();
      int[] rows = t.getSelectedRows();
      Vector items = new Vector(rows.length);
      for (int i=0; i < rows.length; i++)
      {
         a trow = (a)t.getRow(rows[i]);  
         items.add(trow.getModel() );
      }
      return items;
   }
   
   /**
    * Set while setSelectedItems changes rows, so valueChanged skips the events that change fires.
    */
   private boolean updatingSelection = false;
   /** Set the current selection to the specified set of 
    * underlying model objects */
   public void setSelectedItems(Vector selItems)
   {
      // ignore null params
      if (selItems==null || selItems.size() == 0) return;
      
      // Each addRowSelectionInterval below fires valueChanged. Without this flag, those events
      // would overwrite cachedSelection with partial selections.
      updatingSelection = true;
      SortableTable t = getTable();
      t.clearSelection();
      Vector mainSelection = new Vector(selItems.size());
      
      // Matching uses contains, that is equals on the models. Requested items with no row in the
      // table are dropped from both the selection and the cache.
      for (int i=0; i < t.getRowCount(); i++)
      {
         a tbl = (a)t.getRow(i);
         BaseEntity itm = tbl.getModel();
         if (selItems.contains(itm) )
         {
            // select the row
            t.addRowSelectionInterval(i,i);
            mainSelection.add(itm);
         }
      }
      
      // set the cached selection based on the main selection
      cachedSelection = mainSelection;
      // One notification is sent after the loop, with isAdjusting false to mark that it came from
      // code.
      updatingSelection = false;

      // fire off the selection cahnged event yourself
      onSelectionChanged(getSelectedItems(), false);
      
   }

   /**
    * Handle event from system.
    */
   public int compare(ImaEvent event)
   {
	   ServerMgrPlugin serverMgrPlugin = getServerMgr();
      if (serverSal == null)
    	  serverSal = new MFServerClient(serverMgrPlugin);

      // Strip high bit from message Id
      switch (event.getEventId() & 0x7FFF)
      {               // Find out which event has occurred.
         // After the mask, message ids 0x0030 and 0x8030 both land here. Once the process is
         // killed, the node status is refreshed, so getContainer must be a SessionContainer.
         case 48:
            serverSal.KillProcess_R(event);
            serverMgrPlugin.refreshNodeStatus(((SessionContainer)getOwner()).getInfo());
            break;
      }

      // Success is returned for every message id, whether handled or not.
      return OperationResult.IMA_RESULT_SUCCESS;

   } /* handleEvent */

   
   public void valueChanged(ListSelectionEvent e)
   {
      // Skips intermediate drag events and the events caused by setSelectedItems, which notifies
      // once itself.
      if (e.getValueIsAdjusting() == false && updatingSelection == false)   
      {
         cachedSelection = getSelectedItems();
         onSelectionChanged(cachedSelection, true);               
      }
   }

   public void keyPressed(KeyEvent e)
   {      
      // Only the Shift bit is tested, so Shift+Ctrl+F10 also opens the menu.
      int mod = e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK;
      if (mod == InputEvent.SHIFT_DOWN_MASK)
      {             
         switch(e.getKeyCode())
         {
            case KeyEvent.VK_F10:
               showKeyboardMenu();
               e.consume();
               return;
         }
      }
   }
   
   public void keyReleased(KeyEvent e)
   {
   }
   
   public void keyTyped(KeyEvent e)
   {
   }
   
   public void mouseClicked(MouseEvent e)
   {
      // Scrollbar clicks get neither the popup nor double-click handling.
      if (e.getSource() instanceof JScrollBar == false)
      {
         if (e.isPopupTrigger() )
         {
            showPopup(e);
         }
         else if (e.getClickCount()==2)
         {
            onDoubleClick();
         }
      }
   }
   /**
    * The popup trigger is checked on press, release and click because platforms differ on which
    * event reports it.
    */
   public void mousePressed(MouseEvent e)
   {
      if (e.isPopupTrigger())
      {
         showPopup(e);            
      }

   }
   public void mouseReleased(MouseEvent e)
   {
      if (e.isPopupTrigger() )
      {
         showPopup(e);
      }else if (e.getSource() instanceof JScrollBar)
      {
         //this is to be sure that we get updated
         //since this scrollbar is not from the jtable but from the jscrollpane
         this.scrollPane.repaint();
      }
   }
   
   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   public void mouseDragged(MouseEvent e) {}
   public void mouseMoved(MouseEvent e) {}  
   
   private void showKeyboardMenu()
   {
      // An empty table has nothing to act on, so no menu is shown.
      if (getTable().getRowCount() == 0) return;
      
      ListenerList v = getPopupMenuItems();
      if (v == null) return;
      
      // With no selection, the first row is selected so the actions have a target. This also fires
      // valueChanged.
      if (getTable().getSelectedRow() == -1)
      {
         // select the firs row.
         getTable().setRowSelectionInterval(0,0);
      }
      
      // display context menu at position.
      CachingPopupMenu menu = new CachingPopupMenu();
      int count = v.size();
      for (int i=0; i < count; i++)
      {            
         MenuActionItem item = (MenuActionItem)v.elementAt(i);
         // The shared empty action marks a separator. It is matched by identity, not equals.
         if (item == k.getEmptyAction() )
         {
            menu.addSeparator();
         }
         else
         {
            menu.add(item);
         }
      }
  
      // place the menu at the selected row
      int rowHeight = getTable().getSelectedRow() * getTable().getRowHeight();
      if (rowHeight < 0) rowHeight = 0;
          
      if (count > 0) menu.show(getTable(),10, rowHeight);
   }
   
   private void showPopup(MouseEvent e)
   {
      ListenerList v = getPopupMenuItems();
      if (v == null) return;
      
      // A right-click on an unselected row makes it the only selection. A click on an already
      // selected row keeps a multi-row selection, and a click below the last row (-1) leaves the
      // selection unchanged.
      int row = getTable().rowAtPoint(new Point(e.getX(), e.getY()) );
      if (row != -1 && getTable().isRowSelected(row) == false)
      {
         // select the row.
         getTable().setRowSelectionInterval(row, row);
      }
      
      // display context menu at position.
      CachingPopupMenu menu = new CachingPopupMenu();
      int count = v.size();
      for (int i=0; i < count; i++)
      {            
         MenuActionItem item = (MenuActionItem)v.elementAt(i);
         if (item == k.getEmptyAction() )
         {
            menu.addSeparator();
         }
         else
         {
            menu.add(item);
         }
      }

      if (count > 0) menu.show(getTable(),e.getX(),e.getY());
   } /* showPopup */
   
   /**
    * Hook method: override to update actions according to selection.
    * 
    * @param newSelection The new selection.
    * @param isAdjusting true when the change comes from the table, false when it comes from setSelectedItems.
    */
   public void onSelectionChanged(Vector newSelection, boolean isAdjusting)
   {
      // By default, an empty ListenerList is passed, so actions are enabled as for nothing
      // selected.
      k.setActionsEnabled(new ListenerList());
   }

   /*
    * Get the last-known selection 
    * @return the last-known selection
    */
   public Vector getCachedSelection()
   {
      // Returns the live Vector, not a copy.
      return cachedSelection;
   }
   /**
    * Hook method: get called when double click in table occurs.
    */
   public void onDoubleClick()
   {
   }
   
   /**
    * Get all the popup actions to use in a popup menu.
    */
   public ListenerList getPopupMenuItems()
   {
      // By default there is no menu. Both popup paths return early on null.
      return null;
   }
   
   /**
    * Tests whether the session is in an active state.
    */
   protected boolean isSessionActive(SessionInfo session)
   {      
      // Services sessions never count as active. State is compared with localized strings, so any
      // state outside these five counts as active. getState must not return null.
      if (session.isServicesSession()) return false;

      String state = session.getState();
      
      return (state.equals(ServerMgrPlugin.localize("Idle")) == false &&
              state.equals(ServerMgrPlugin.localize("Down")) == false &&
              state.equals(ServerMgrPlugin.localize("ConnectQuery")) == false && 
              state.equals(ServerMgrPlugin.localize("Init")) == false &&
              state.equals(ServerMgrPlugin.localize("Disconnected")) == false);
   } 
   
   /**
    * Apply the action to a session.
    */
   protected void applyAction()
   {
      // Only the first selected row is used. An ObjectDocument of any other type does nothing.
      ObjectDocument data = getAction();
      
      HexId licensed;
      ServerMgrPlugin manager = getServerMgr();
      int row = getTable().getSelectedRow();
      if (row != -1)
      {
         selectedRowItem = (a)getTable().getRow(row);
         SessionInfo session = (SessionInfo)selectedRowItem.getModel();
         
         if (data instanceof ServerDocument)
         {
        	ServerDocument doc = (ServerDocument)data; 
            licensed = doc.getInfo().findValue((short) 12); 
            manager.addPanelsTo(doc);
            doc.showSessionProperty(session, licensed);
            manager.openSessionsDialog(session, doc);             
         }
         else if (data instanceof ServerFolderDocument)
         {
        	ServerFolderDocument doc = (ServerFolderDocument)data;
            // A folder gets a new HexId(0) carrying the session's flags instead of a node
            // feature.
            licensed = new HexId(0);
            licensed.setLow(session.getSessionFlags());
            manager.addPanelsTo(doc);
            doc.showSessionProperty(session, licensed);
            manager.openSessionsDialog(session, doc);             
         }
         else if (data instanceof AppDocument)
         {
        	AppDocument doc = (AppDocument)data;
            licensed = doc.getState(session.getUserDomain());
            manager.addPanelsTo(doc);
            doc.showSessionProperty(session, licensed);
            manager.openSessionsDialog(session, doc);             
         }    
      } /* if row selected */
   } /* applyAction() */

   protected void sendSelection()
   {
      ServerMgrPlugin manager = getServerMgr();
      Vector selectedSessions = getSelectedItems();
      if (selectedSessions.size() == 0 ) return;
      manager.openSendMessageDialog(selectedSessions);             
   }
      
   /**
    * Refresh the selected session state.
    */
   protected void refreshSessionState()
   {
      ObjectDocument data = getAction();
      
      HexId licensed;
      ServerMgrPlugin manager = getServerMgr();
      int row = getTable().getSelectedRow();
      if (row != -1)
      {
         // get the session in this row and update the status bar.
         selectedRowItem = (a)getTable().getRow(row);
         SessionInfo session = (SessionInfo)selectedRowItem.getModel();
         
         // apply the document to the session if that has not been done yet
         if (session.getEncryptionLevel() == null)
         {
            if (data instanceof ServerDocument)
            {
               ServerDocument doc = (ServerDocument)data; 
               doc.showSessionProperty(session, doc.getInfo().findValue((short) 12));
               
            }
            else if (data instanceof ServerFolderDocument)
            {
                ServerFolderDocument doc = (ServerFolderDocument)data;
                licensed = new HexId(0);
                licensed.setLow(session.getSessionFlags());
                doc.showSessionProperty(session, licensed);
             }
             else if (data instanceof AppDocument)
             {
                AppDocument doc = (AppDocument)data;
                doc.showSessionProperty(session, doc.getState(session.getUserDomain()) );
             }   
         }

         manager.openShadowDialog(session, data);           
      } /* if row selected */
         
   } /* refreshSessionState() */

   protected void connectSession()
   {
      ServerMgrPlugin manager = getServerMgr();
      int row = getTable().getSelectedRow();
      if (row != -1)
      {
         selectedRowItem = (a)getTable().getRow(row);
         SessionInfo session = (SessionInfo)selectedRowItem.getModel();
         manager.openSessionStatusDialog(session);
         
      } /* if row selected */
         
   } /* connectSession() */
   
   
      
   protected void connectWithCredentials()
   {
      ServerMgrPlugin manager = getServerMgr();
      
      int row = getTable().getSelectedRow();
      if (row != -1)
      {
         // show the credentials dialog, passing in the current username, if any
         selectedRowItem = (a)getTable().getRow(row);
         SessionInfo session = (SessionInfo)selectedRowItem.getModel();
         
         // fresh credentials holding only the session's user name
         Credentials oldCreds = new Credentials();         
         oldCreds.setUserName(session.getUserName() );
         
         // If the dialog returns credentials, getPassword must be non-null, since its length is
         // read below.
         Credentials newCreds = CredentialsDialog.showDialog(manager, ServerMgrPlugin.localize("CredDescription"), "jatConnectCred", true, oldCreds, true);
         
         // null value means user pressed cancel
         if (newCreds == null) return;

         if (serverSal == null)
        	 serverSal = new MFServerClient(manager);
         
         // connect to the specified session with the specified credentials.
         SessionContainer 	container = (SessionContainer)getOwner();
            
         if (container.getInfo().getName() != null)               
         {                  
         }               

         // The session is set on the container before the container is passed to connectSession.
         container.setPendingSession(session);
         ResourceTreeNode page = ImaContext.getService().getCurrentObject();
         HexId licenseOwner = null;
         // The feature is read from the global licensing page, not the container. Without it, the
         // session's flags go into a HexId(0).
         if (page.hasValue((short) 12))
            licenseOwner = page.findValue((short) 12);
         else
         {
            licenseOwner = new HexId(0);
            licenseOwner.setLow(session.getSessionFlags());
         }
                
         // establish a shadow session with the specified credentials.               
         serverSal.connect(
            container, licenseOwner, 
            session.getSessionId().intValue(), manager.getLogonId(), 
            session.getUserName(), session.getClientName(), newCreds.getEncryptedPassword().length, 
            newCreds.getEncryptedPassword(), false);
      } /* if row selected */
        
   } /* connectWithCredentials */

   protected void disconnectSelected()
   {
      ServerMgrPlugin manager = getServerMgr();
      Vector selectedSessions = getSelectedItems();
      if (selectedSessions.size() == 0 ) return;
      
      String confirmString = ServerMgrPlugin.localize("Session_Disconnect_Confirmation");
      // Only a result of 0 proceeds. Any other value cancels the whole batch.
      int result = ImaContext.getService().showConfirm(confirmString, ServerMgrPlugin.localize("Citrix_Server_Administration"), 0);
      
      // yes = 0, no = 1
      if (result != 0)
      {
         return;
      }
      
      if (serverSal == null)
    	  serverSal = new MFServerClient(manager);
      
      // Sessions are disconnected one at a time, with one notifyChange for each.
      Enumeration i = selectedSessions.elements();
      
      while (i.hasMoreElements())
      {
         HexId licensed;
         SessionContainer container = (SessionContainer)getOwner();
         SessionInfo session = (SessionInfo)i.nextElement();
         
         // A ServerDocument container supplies the feature from its own license page. Any other
         // container uses the session's flags.
         if (container instanceof ServerDocument)
            licensed = container.getInfo().findValue((short) 12);
         else
         {
            licensed = new HexId(0);
            licensed.setLow(session.getSessionFlags());            
         }
         
         // Disconnect the specified session from the specified server.
         serverSal.disconnect(container, 
        		licensed,
			    session.getSessionId().intValue(), 
			    session.getUserName(),
			    session.getClientName());
                
         // Update interface
         container.increment("DisconnectSession");          
         
      } /* while sessions */
      
   } /* disconnectSelected */
   
   protected void resetSelected()
   {          
       applyToSessions("Session_Reset_Confirmation");
   }
    
   protected void editSettings()
   {
      ServerMgrPlugin manager = getServerMgr();
      table.buildPanel(manager, ImaContext.getService().getCurrentObject());
   }
   
   protected void editSettingsDetailed()
   {
      ServerMgrPlugin manager = getServerMgr();
      SortableTable tm = table;
      tm.restoreLayout();
   }
   
   protected void logoffSelected()
   {
       applyToSessions("Session_Logoff_Confirmation");           
   }
   
   /**
    * Confirms once, then for each selected session marks it Down locally and calls resetSession on
    * the container's server.
    */
   private void applyToSessions(String confirmMessage)
   {
	  ServerMgrPlugin manager = getServerMgr();
      Vector selectedSessions = getSelectedItems();
      if (selectedSessions.size() == 0 ) return;
      
      String confirmString = ServerMgrPlugin.localize(confirmMessage);
      int result = ImaContext.getService().showConfirm(confirmString, ServerMgrPlugin.localize("Citrix_Server_Administration"), 0);
      
      // yes = 0, no = 1
      if (result != 0)
      {
         return;
      }
   
      if (serverSal == null)
    	  serverSal = new MFServerClient(manager);
      
      Enumeration i = selectedSessions.elements();
      
      while (i.hasMoreElements())
      {
         HexId licensed;
         SessionInfo session = (SessionInfo)i.nextElement();
         // Marking the session Down first makes isSessionActive return false for it from here on.
         session.setState(ServerMgrPlugin.localize("Down"));
         SessionContainer container = (SessionContainer)getOwner();
            
         if (container instanceof ServerDocument)
            licensed = container.getInfo().findValue((short) 12);
         else
         {
            licensed = new HexId(0);
            licensed.setLow(session.getSessionFlags());            
         }
            
         // Reset the specified session on the specified server.
         serverSal.reset(container, 
        		licensed,
                session.getSessionId(), 
                session.getUserName(),
                session.getClientName());
         
          // Update interface
          container.increment("ResetSession");
            
      } /* while iterating through selected sessions */

   } /* applyToSessions(String) */
   
   protected void terminateSelected()
   {
      ServerMgrPlugin manager = getServerMgr();
      // The selected items must be ProcessInfo. Any other model fails the cast below.
      Vector selectedProcesses = getSelectedItems();
      if (selectedProcesses.size() == 0 ) return;
      
      String confirmString = ServerMgrPlugin.localize("Process_Terminate_Confirmation");
      int result = ImaContext.getService().showConfirm(confirmString, ServerMgrPlugin.localize("Citrix_Server_Administration"), 0);
      
      // yes = 0, no = 1
      if (result != 0)
      {
         return;
      }
   
      if (serverSal == null)
    	  serverSal = new MFServerClient(manager);
      
      // The container is fetched once for the whole batch, unlike the session loops.
      SessionContainer container = (SessionContainer)getOwner();
      Enumeration i = selectedProcesses.elements();
      while (i.hasMoreElements())
      {
         HexId licensed;
         ProcessInfo process = (ProcessInfo)i.nextElement();
            
         if (container instanceof ServerDocument)
         {
            // Here a ServerDocument container takes the feature from the global licensing page,
            // not from container.getLicensePage.
            licensed = ImaContext.getService().getCurrentObject().findValue((short) 12);
         }
         else
         {
            // Every ProcessInfo must have a non-null session.
            int sessionFlags = process.getSession().getSessionFlags();            
            licensed = new HexId(0);
            licensed.setLow(sessionFlags);
         }
            
         // Terminate the specified process.
         serverSal.killProcess(this, licensed, process.getProcessId().intValue());
               
      } /* while iterating through selected processes */

   } /* terminateSelected() */
   
   
} /* SessionListPanel */
