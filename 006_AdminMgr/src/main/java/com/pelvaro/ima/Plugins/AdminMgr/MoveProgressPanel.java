/*
 * Moves a list of object ids from source to destination one item at a time through a FolderMover,
 * showing each item's name and a progress bar. moveNextItem sends a one-element vector and passes
 * this panel as the callback. handleResponse then advances the bar and starts the next move, or,
 * for error code 102 with a valid result, starts a MoveConflictThread and returns without
 * advancing. handleResult stores its result and also continues with the next item. When no items
 * remain, finish releases the last result, empties the panel, reports the success flag to the
 * FolderManager and nulls every field. Static package helpers expose the index and bar, set the
 * success flag and call finish.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.pelvaro.ima.Ext.Framework.Tools.ResourcePool;

/***************************************************
 Moves the given items one at a time and shows the progress.
 The completion callback of each move triggers the move of the next item.
*****************************************************************************/
final class MoveProgressPanel extends JPanel implements com.pelvaro.ima.Ext.Framework.interfaces.Callable
{
    /**
     * Holds ObjectId elements, as the cast in moveNextItem requires, consumed in order through
     * currentIndex.
     */
    private Vector items;
    private com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId source;
    private com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId destination;
    private com.pelvaro.ima.Ext.CommonFolderSAL.FolderMover mover;
    private JProgressBar progressBar = new JProgressBar();
    private JLabel statusLabel = new JLabel();
    /**
     * Counts the items already sent, since it is incremented when a move starts. After the first
     * item is sent it is 1.
     */
    private int currentIndex = 0;
    /**
     * Starts true and changes only through setSuccess. finish reports it.
     */
    private boolean success = true;
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResultHandle  lastResult;
    private FolderManager callback;
    private AdminMgrPlugin nameResolver;

    public MoveProgressPanel( Vector items,
			com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId source, 
			com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId destination, 
            com.pelvaro.ima.Ext.CommonFolderSAL.FolderMover ps,
            FolderManager currentView,
            AdminMgrPlugin manager) 
    {
		this.items = items;
		this.source = source;
		this.destination = destination;
		this.mover = ps;
		this.callback = currentView;
		this.nameResolver = manager;
		
		// The bar runs from 0 to the item count. With 4 items, the first normal response sets it
		// to 1.
		progressBar.setMaximum( this.items.size() );
		
		JLabel statusLabelTitle = new JLabel();
		statusLabelTitle.setText( AdminMgrPlugin.getStringResource("Moving_Object") );
		setLayout(new GridBagLayout() );
		add(new JPanel(), new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0) );
		add(statusLabelTitle, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 12, 0, 12), 0, 0) ); 
		add(statusLabel, new GridBagConstraints( 1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 12, 0, 12), 0, 0) ); 
		add(progressBar, new GridBagConstraints( 0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 3, 12, 0, 12), 0, 0) );
		add(new JPanel(), new GridBagConstraints( 0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0) );
		
		Dimension d = progressBar.getPreferredSize();
		// Doubles only the bar's preferred width. The height stays the same.
		d.width = d.width * 2;
		progressBar.setPreferredSize( d );		
    }

    public void handleResult( com.pelvaro.ima.Ext.Framework.DataTypes.ResultHandle result) 
    {
		this.lastResult = result;
		moveNextItem();
    }
    
    private void moveNextItem() 
    {
        boolean readyTo = false;
        if (currentIndex < items.size())
        {
          readyTo = true;
        }
        
        if (readyTo) 
        {
          Vector args = new Vector();
          // An id the resolver cannot find shows an empty name.
          com.pelvaro.ima.Ext.Framework.DataTypes.i item = nameResolver.getNodeById((com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId)items.elementAt(currentIndex));
          String name = "";
          if (item != null)
          {
            name = item.getName();
          }
	      statusLabel.setText( name ) ;
	
	      // The post-increment advances the index before moveItems, so the response for this item
	      // sees the count of started items.
	      args.add(items.elementAt(currentIndex++));
	      mover.moveItems(args, source, destination, this); 
        }
        else
        {
          finish();
        }
    }

    public int handleResponse(com.pelvaro.ima.Ext.Framework.DataTypes.Response response ) 
    {
        // If getResult throws ArrayIndexOutOfBoundsException, result stays this failure result,
        // and its isValid decides the conflict check below.
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult result = new com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult(com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult.IMA_RESULT_FAILURE); 
        try {
			 result = response.getResult();
		}catch ( ArrayIndexOutOfBoundsException e ) { //do nothing
		}
        // Keeps the low 15 bits. Example: 0x8066 & 0x7FFF = 0x0066 = 102.
        int errorCode = response.getErrorCode() & 0x00007FFF;
          
        if ( ( errorCode == 102 ) && result.isValid() ) {
		    new MoveConflictThread(this, response, result).start();
		    
          // On this path, this method neither updates the bar nor moves to the next item.
          return 0;
        }
        
        progressBar.setValue( currentIndex );
          
        // After cancel the index is size+1, so this test fails. moveNextItem then finds no item
        // and calls finish.
        if (currentIndex == items.size()) 
        {
          finish();
        }
        else
        {
          moveNextItem();
        }
        
        return 0;
      
    }

    /**
     * Takes effect only at the next response. It does not stop the move already in progress.
     */
    public void cancel() 
    {
      currentIndex = items.size() + 1;
    }

    /**
     * Must run at most once, because every field is null afterwards.
     */
    private void finish() 
    {
      //release resources
      ResourcePool.getInstance().release(lastResult);
      this.removeAll();
      callback.setSucceeded(success);
            
      items = null;
      source = null;
      destination = null;
      mover = null;
      progressBar = null;
      statusLabel = null;
      lastResult = null;
      callback = null;
      nameResolver = null;
    }

    /**
     * Returns the value so callers can set and test it in one expression.
     */
    static boolean setSuccess(MoveProgressPanel panel, boolean value)
    {
      panel.success = value;
      return value;
    }

    static int getCurrentIndex(MoveProgressPanel panel)
    {
      return panel.currentIndex;
    }

    static JProgressBar getProgressBar(MoveProgressPanel panel)
    {
      return panel.progressBar;
    }

    static void callFinish(MoveProgressPanel panel)
    {
      panel.finish();
    }
}
