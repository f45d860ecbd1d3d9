/*
 * Moves a list of object ids from a source folder to a target folder, one id per request, while
 * showing the current object's name and a progress bar that counts moves. startMove stores the
 * window handle and calls advance, which sends one move to the FolderService with this panel as
 * the Scorer. Each reply arrives in compare, which either hands a type 102 failure to a
 * MoveRefusedThread or goes on to the next id. finish closes the window, passes the success flag
 * to the FolderActions callback and drops the panel's references. The static accessors give helper
 * classes access to private state.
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

import com.pelvaro.ima.Ext.CommonFolderSAL.FolderService;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

final class MoveProgressPanel extends JPanel implements Scorer
{
    private Vector items;
    private HexId sourceFolder;
    private HexId targetFolder;
    private FolderService mover;
    private JProgressBar progressBar = new JProgressBar();
    private JLabel nameLabel = new JLabel();
    /**
     * Index of the next id to send. It is incremented as each move is sent, so after a reply it
     * equals the number of moves sent so far.
     */
    private int currentIndex = 0;
    /**
     * Starts true, and only setSuccess changes it; finish hands the final value to the callback.
     */
    private boolean success = true;
    private ComponentItem result;

    private FolderActions callback;
    private AdminMgrPlugin resolver;

    public MoveProgressPanel(
        Vector items,
        HexId sourceFolder,
        HexId targetFolder,
        FolderService mover,
        FolderActions callback,
        AdminMgrPlugin resolver)
    {
        this.items = items;
        this.sourceFolder = sourceFolder;
        this.targetFolder = targetFolder;
        this.mover = mover;
        this.callback = callback;
        this.resolver = resolver;

        // The maximum is the item count, so the value set in compare is simply the number of moves
        // sent: with 4 ids, the bar shows 2 of 4 after the second reply.
        progressBar.setMaximum(this.items.size());

        // Create the panel
        JLabel moveLabel = new JLabel();
        moveLabel.setText(AdminMgrPlugin.localize("Moving_Object"));

        setLayout(new GridBagLayout());

        // Spacers in row 0 (weighty 0.1) and row 3 (weighty 1) share the spare height, so most of
        // it falls below the label row and bar.
        add(
            new JPanel(),
            new GridBagConstraints(
                0,
                0,
                3,
                1,
                0,
                0.1,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0));
        add(
            moveLabel,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(0, 12, 0, 12),
                0,
                0));
        add(
            nameLabel,
            new GridBagConstraints(
                1,
                1,
                2,
                1,
                1,
                0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(0, 12, 0, 12),
                0,
                0));
        add(
            progressBar,
            new GridBagConstraints(
                0,
                2,
                3,
                1,
                1,
                0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(3, 12, 0, 12),
                0,
                0));
        add(
            new JPanel(),
            new GridBagConstraints(
                0,
                3,
                2,
                1,
                1,
                1,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0));

        // Doubles only the bar's preferred width, which widens the panel's preferred size.
        Dimension size = progressBar.getPreferredSize();
        size.width = size.width * 2;
        progressBar.setPreferredSize(size);
    }

    /**
     * r replaces any handle set by setTaskWindow and is the handle finish closes. With an empty
     * list, advance goes straight to finish.
     */
    public void startMove(ComponentItem r)
    {
        result = r;

        advance();
    }

    private void advance()
    {
        if (currentIndex < items.size())
        {
            // Currently this only supports a single object move
            Vector curItem = new Vector();

            // Get an object name from the id
            ResourceTreeNode object = resolver.findObjectByUid((HexId) items.elementAt(currentIndex));
            // An id the resolver cannot find shows an empty name, but its move is still sent.
            String objectName = "";
            if (object != null)
                objectName = object.getName();
            nameLabel.setText(objectName);

            // Prepare the call
            curItem.add(items.elementAt(currentIndex++));
            // currentIndex was already incremented while building the one-item vector, so by the
            // time compare runs it counts this item as sent.
            mover.moveObjects(curItem, sourceFolder, targetFolder, this);
        }
        else
        {
            // Finish moving the objects
            finish();
        }
    }

    /**
     * Trace for 2 ids: startMove sends id 0 (index 1). The reply sets the bar to 1, and advance
     * sends id 1 (index 2). The next reply sets the bar to 2; index now equals size, so finish
     * runs.
     */
    public int compare(ImaEvent msg)
    {
        // err defaults to failure, so if readBfValue throws ArrayIndexOutOfBoundsException the
        // event is treated as failed.
        OperationResult err = new OperationResult((OperationResult.IMA_RESULT_FAILURE));
        try
        {
            err = msg.readBfValue();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
        // message type 102 with a failed result is handled on a separate thread
        if ((msg.getEventId() & 0x7fff) == 102 && err.isFailure())
        {
            // The mask keeps the low 15 bits, so an id of 0x8066 also matches 102. In this branch
            // compare itself neither advances nor finishes; the thread gets this panel so it can
            // reach its state through the static accessors.
            MoveRefusedThread refusal = new MoveRefusedThread(this, msg, err);
            refusal.start();
        }
        // Something else
        else
        {
            // Bump up the progress based on the index
            progressBar.setValue(currentIndex);

            // Move the next item
            if (currentIndex == items.size())
            {
                // This was the last move
                finish();
            }
            else
                advance();
        }
        // The return value is 0 in every case.
        return 0;
    }

    public void cancel()
    {
        // Pushes the index past the end so the next non-refusal reply leads to finish. With 3 ids
        // the index becomes 4; 4 is not 3, so advance runs, 4 < 3 fails, and finish is called. A
        // move already sent is not withdrawn here.
        currentIndex = items.size() + 1;
    }

    private void finish()
    {
        // Release the handle passed in at start
        ImaContext.getService().closeDialog(result);
        // Remove the components to free up space
        removeAll();
        // finish must run only once. Afterwards callback, items, progressBar and the other
        // references are null, so a second finish or a later non-refusal reply would throw
        // NullPointerException.
        callback.setMoveFailed(success);
        // Null out references
        items = null;
        sourceFolder = null;
        targetFolder = null;
        mover = null;
        progressBar = null;
        nameLabel = null;
        result = null;
        callback = null;
        resolver = null;
    }

    /**
     * The window that shows this panel; it is the handle startMove is given once the window is
     * open.
     */
    void setTaskWindow(ComponentItem window)
    {
        result = window;
    }

    // accessors used by MoveRefusedThread and MoveStartListener
    static ComponentItem getTaskWindow(MoveProgressPanel panel)
    {
        return panel.result;
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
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

    static void finishMove(MoveProgressPanel panel)
    {
        panel.finish();
    }
}
