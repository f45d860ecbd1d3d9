package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;

/**
 * This swing element extends JList, it has changed the look and feel of the search by typing 
 * mechanism of JList.
 */
public class TypeAheadList extends JList 
{
	/**
	 * Characters typed less than 1000 ms apart; restarted after a longer gap or when one character
	 * is repeated.
	 */
	private             String      typedPrefix  = "";
	/**
	 * Milliseconds from KeyEvent.getWhen of the last handled key.
	 */
	private             long      lastKeyTime = 0;
	/**
	 * Creates a  list with empty, read-only, model
	 */
	public TypeAheadList()
	{
		super();
		initListeners();
	}

	/**
	 * Creates a  list with specified model
	 * @param model Specified model
	 */
	public TypeAheadList(ListModel model)
	{
		super(model);
		initListeners();
	}

	/**
	 * Creates a  list with the specified array of objects
	 * @param listData array of objects
	 */
	public TypeAheadList(Object[] listData)
	{
		super(listData);
		initListeners();
	}
	
	/**
	 * Creates a  list with the specified list of objects
	 * @param listData list of objects
	 */
	public TypeAheadList(Vector listData)
	{
		super(listData);
		initListeners();
	}

    /**
     * Create and wire listeners for typing
     */
	private void initListeners()
	{
		// Registered through super so the plaf filter in addKeyListener never applies to it.
		super.addKeyListener(new TypedKeyListener(this));
		addFocusListener(new ListRepaintFocusListener(this));
	}

    /**
     * @param listener 
     * @return true if listener is from a plaf package (as opposed to from our custom extensions)
     */
    private static boolean isPlafListener(KeyListener listener)
    {
        if (listener == null)
            return false;

        String className = listener.getClass().getName();
        // Matched by package prefix only, so plaf listeners from any other package are still
        // accepted.
        return className.startsWith("javax.swing.plaf.basic.");
    }

    /**
     * Allows the caller to add keyboard listeners, without registering any listeners from plafs
     * (e.g. BasicListUI which handles typing via search).
     * @param listener 
     */
	public void addKeyListener(KeyListener listener)
	{
        // don't allow plaf listeners to register
        if (! isPlafListener(listener))
            super.addKeyListener(listener);
	}

	/**
     * Allows the caller to remove listeners, and denies attempts to remove plaf listeners
     * (which otherwise might interfere with typing, since we have a new on implementation of type-keys).
	 * @param listener 
	 */
	public void removeKeyListener(KeyListener listener)
	{
		// don't allow plaf listeners to de-register
        if (! isPlafListener(listener))
            super.removeKeyListener(listener);
	}

	/**
	 * selects the next item in the list starting with 
	 * the character that we just typed
	 * If the same character is repeatedly typed successively, then
	 * we want to cycle through all the different items
	 * that start with the same character
	 * As far as the prefix is concerned, we clear the prefix string
	 * if successive keypresses are for more than 1 second apart. Otherwise
	 * the prefix is allowed to grow
	 */
	protected void selectByTypedKey(KeyEvent keyEvent)
	{
		ListModel   model   = this.getModel();
		
		// Bail if there are no items
		if (model.getSize() == 0 ||
			keyEvent.isAltDown()   ||
			keyEvent.isControlDown() ||
			keyEvent.isMetaDown()
			)
		{
			return;
		}
				
		char    typedChar  = keyEvent.getKeyChar();
		long    currTime  = keyEvent.getWhen();
		int     currIndex;
		boolean cycle      = true;

		// If more than a second since the last keypress
		// then we consider this as the start of a fresh sequence
		// of keypresses

		if ((currTime - lastKeyTime < 1000) && 
		      !(typedPrefix.length() == 1 && typedChar == typedPrefix.charAt(0)))
		{
			typedPrefix = typedPrefix + typedChar;
			currIndex   = getSelectedIndex();
		}
		else  // Cycle through elements starting with this character
		{
			typedPrefix = "" + typedChar;
			// getSelectedIndex is -1 with no selection, which gives 0 here.
			currIndex = getSelectedIndex() + 1;
		}
		
		lastKeyTime = currTime;

		// Covers -1 and one past the last item; a search from 0 already spans the whole list, so
		// no second pass is needed.
		if (currIndex < 0 || currIndex >= model.getSize())
		{
			cycle     = false;
			currIndex = 0;
		}

		// Select next best match
		int index = getNextMatch(typedPrefix, currIndex, Position.Bias.Forward);

		// if that failed and we're in cycling mode, wrap around
		if (index < 0 && cycle)	{
			// Retries from the top because the first search started below it.
			index = getNextMatch(typedPrefix, 0, Position.Bias.Forward);
		}

		if (index >= 0) {
			selectIndexLater(index);
		}
	}
	
    /**
     * Queue a task to select the given index.
     * @param index
     */
    protected void selectIndexLater(int index)
    {
        // Selection is deferred so that it runs after the current event has been handled.
        SwingUtilities.invokeLater(new SelectIndexTask(this, index));
    }
}
