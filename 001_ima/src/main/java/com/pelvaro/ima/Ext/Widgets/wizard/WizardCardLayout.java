package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A simple non-animated clone of CardLayout. When no
 * component is visible the content panel will be empty.
 */
@SuppressWarnings("serial")
public class WizardCardLayout extends SpacedLayoutBase implements LayoutManager2, Serializable
{
	/**
	 * Creates a card layout object with the horizontal and vertical 
	 * gaps set to zero.	
	 */
	public WizardCardLayout()
	{
		this(0, 0);
	}

	/**
	 * Creates a card layout object with the horizontal and vertical 
	 * gaps set to zero.	
	 */
	public WizardCardLayout(boolean wrap)
	{
		this(0, 0, wrap);
	}

	/**
	 * Creates a card layout object with the specified
	 * horizontal and vertical gaps.
	 * @param hgap the horizontal gap.
	 * @param vgap the vertical gap.	
	 */
	public WizardCardLayout(int hgap, int vgap)
	{
		this(hgap, vgap, false);
	}

	/**
	 * Creates a card layout object with the specified
	 * horizontal and vertical gaps.
	 * @param hgap the horizontal gap.
	 * @param vgap the vertical gap.
	 * @param wrapAround whether next/previous wrap past the last
	 * or first component
	 */

	public WizardCardLayout(int hgap, int vgap, boolean wrapAround)
	{
		super(hgap, vgap);
		// With wrapAround false, next and previous stop at the last and first cards.
		this.wrapAround = wrapAround;
	}

	/**
	 * Only the name map is cleared; the components stay in the container.
	 */
	public void reset()
	{
		cards.clear();
	}

	/**
	 * Adds the specified component to this layout under a string constraint.
	 * @param comp the component to be added.
	 * @param cont the name of the card.
	 * @exception IllegalArgumentException if cont is neither a String nor null,
	 * or is null
	 */
	public void addLayoutComponent(Component comp, Object cont)
	{
		if (!(cont instanceof String) && cont != null)
		{
			throw new IllegalArgumentException("cannot add to layout: constraint must be a string");
		}
		// A null constraint reaches the String overload, which rejects it.
		addLayoutComponent((String) cont, comp);
	}

	/**
	 * Adds the specified component to this layout. 
	 * Every card but the first is hidden.
	 * @param name the name of the component
	 * @param comp the component to be added.
	 * @exception IllegalArgumentException if Name is null
	 */
	public void addLayoutComponent(String name, Component comp)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Component must have a name");
		}
		// The first card added stays as it is; every later card is hidden and disabled together
		// with all its descendants.
		if (cards.size() > 0)
		{
			setCardVisible(comp, false); // Make sure card is not visible
		}
		// A duplicate name replaces the mapping; the earlier component stays in the container but
		// can no longer be found by name.
		cards.put(name, comp);
	}

	/**
	 * Removes the specified component from the layout.
	 * @param comp the component to be removed.
	 */
	public void removeLayoutComponent(Component comp)
	{
		String name = null;
		for (Enumeration e = cards.keys(); e.hasMoreElements();)
		{
			name = (String) e.nextElement();
			if (cards.get(name) == comp)
			{
				cards.remove(name);
				cardCount--;
				break;
			}
		}
	}

	/**
	 * Determines the preferred size of the container 
	 * passed  in as argument, using this card layout.
	 * @param parent the parent container for which to do the layout
	 * @returns the preferred dimensions to lay out the subcomponents
	 * of the specified container
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int ncomponents = parent.getComponentCount();
		int w = 0;
		int h = 0;

		for (int i = 0; i < ncomponents; i++)
		{
			Component comp = parent.getComponent(i);
			Dimension size = comp.getPreferredSize();
			if (size.width > w)
			{
				w = size.width;
			}
			if (size.height > h)
			{
				h = size.height;
			}
		}
		return new Dimension(insets.left + insets.right + w + (hgap * 2), insets.top + insets.bottom + h + (vgap * 2));
	}

	/**
	 * Determines the minimum size of the container 
	 * passed in as argument, using this card layout.
	 * @param parent the parent container for which to do the layout
	 * @returns the minimum dimensions to lay out the subcomponents
	 * of the specified container
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int ncomponents = parent.getComponentCount();
		int w = 0;
		int h = 0;

		for (int i = 0; i < ncomponents; i++)
		{
			Component comp = parent.getComponent(i);
			Dimension size = comp.getMinimumSize();
			if (size.width > w)
			{
				w = size.width;
			}
			if (size.height > h)
			{
				h = size.height;
			}
		}
		return new Dimension(insets.left + insets.right + w + (hgap * 2), insets.top + insets.bottom + h + (vgap * 2));
	}

	/**
	 * Stretches every visible card over the parent, less the gaps and insets.
	 * @param parent the parent container for which to do the layout
	 */
	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int ncomponents = parent.getComponentCount();
		Component comp = null;

		for (int i = 0; i < ncomponents; i++)
		{
			comp = parent.getComponent(i);
			if (comp.isVisible())
			{
				comp.setBounds(hgap + insets.left, vgap + insets.top, (parent.getSize().width) - ((hgap * 2) + insets.left + insets.right), (parent.getSize().height) - ((vgap * 2) + insets.top + insets.bottom));
			}
		}
	}

	private void checkParent(Container parent)
	{
		if (parent.getLayout() != this)
		{
			throw new IllegalArgumentException("wrong parent for CardLayout");
		}
	}

	/**
	 * Showing re-enables every descendant, including ones that were disabled on their own before
	 * the card was hidden.
	 */
	private void setCardVisible(Component c, boolean visible)
	{
		c.setVisible(visible);
		c.setEnabled(visible);
		if (c instanceof Container)
		{
			Container cont = (Container) c;
			int count = cont.getComponentCount();
			for (int i = 0; i < count; i++)
			{
				setCardVisible(cont.getComponent(i), visible);
			}
		}
	}

	/**
	 * Makes the first card of the specified container visible.
	 * @param parent the parent container for which to do the layout
	 * @exception IllegalArgumentException if the parent does not use
	 * this layout.
	 */
	public void first(Container parent)
	{
		// The AWT tree lock keeps the child list stable while it is being indexed.
		synchronized (parent.getTreeLock())
		{
			checkParent(parent);
			int ncomponents = parent.getComponentCount();
			// If no card is visible, nothing changes. The same rule applies to last and
			// showCardAt.
			for (int i = 0; i < ncomponents; i++)
			{
				Component comp = parent.getComponent(i);
				if (comp.isVisible())
				{
					setCardVisible(comp, false);
					setCardVisible(parent.getComponent(0), true);
					parent.validate();
					return;
				}
			}
		}
	}

	/**
	 * Makes the next card of the specified container visible.
	 * @param parent the parent container for which to do the layout
	 * @exception IllegalArgumentException if the parent does not use
	 * this layout.
	 * @return next index
	 */
	public int next(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			checkParent(parent);
			int ncomponents = parent.getComponentCount();
			for (int i = 0; i < ncomponents; i++)
			{
				Component comp = parent.getComponent(i);
				if (comp.isVisible())
				{
					// Returns the index of the card now shown. At the end without wrap it returns
					// the current index unchanged; it returns -1 if no card is visible. Example:
					// with 3 cards, visible 2 and wrap, it shows 0.
					if (i + 1 >= ncomponents && !wrapAround)
					{
						return i;
					}
					int next = (i + 1 < ncomponents ? i + 1 : 0);
					setCardVisible(comp, false);
					setCardVisible(parent.getComponent(next), true);
					parent.validate();
					return next;
				}
			}
			return -1;
		}
	}

	/**
	 * Makes the previous card of the specified container visible.
	 * @param parent the parent container for which to do the layout
	 * @exception IllegalArgumentException if the parent does not use
	 * this layout.
	 * @return previous index
	 */
	public int previous(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			checkParent(parent);
			int ncomponents = parent.getComponentCount();
			for (int i = 0; i < ncomponents; i++)
			{
				Component comp = parent.getComponent(i);
				if (comp.isVisible())
				{
					// Example: with visible 0 and wrap, it shows ncomponents - 1.
					if (i <= 0 && !wrapAround)
					{
						return i;
					}
					setCardVisible(comp, false);
					int prev = (i > 0 ? i - 1 : ncomponents - 1);
					setCardVisible(parent.getComponent(prev), true);
					parent.validate();
					return prev;
				}
			}
			return -1;
		}
	}

	/**
	 * Makes the last card of the specified container visible.
	 * @param parent the parent container for which to do the layout
	 * @exception IllegalArgumentException if the parent does not use
	 * this layout.
	 */
	public void last(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			checkParent(parent);
			int ncomponents = parent.getComponentCount();
			for (int i = 0; i < ncomponents; i++)
			{
				Component comp = parent.getComponent(i);
				if (comp.isVisible())
				{
					setCardVisible(comp, false);
					setCardVisible(parent.getComponent(ncomponents - 1), true);
					parent.validate();
					return;
				}
			}
		}
	}

	/**
	 * Makes the component with the specified name visible.
	 * @param parent the parent container for which to do the layout
	 * @param name the component name
	 */
	public void showCard(Container parent, String name)
	{
		synchronized (parent.getTreeLock())
		{
			checkParent(parent);
			Component comp = (Component) cards.get(name);
			// An unknown name, or a card that is already visible, leaves the display unchanged.
			if (comp != null && !comp.isVisible())
			{
				int ncomponents = parent.getComponentCount();
				for (int i = 0; i < ncomponents; i++)
				{
					Component shown = parent.getComponent(i);
					if (shown.isVisible())
					{
						setCardVisible(shown, false);
						break;
					}
				}
				setCardVisible(comp, true);
				parent.validate();
			}
		}

	}

	public void showCardAt(Container parent, int cardNo)
	{
		synchronized (parent.getTreeLock())
		{
			checkParent(parent);
			// Indices outside 0..count-1 are ignored silently.
			if (cardNo >= 0 && cardNo <= (parent.getComponentCount()) - 1)
			{
				int ncomponents = parent.getComponentCount();
				for (int i = 0; i < ncomponents; i++)
				{
					Component comp = parent.getComponent(i);
					if (comp.isVisible())
					{
						setCardVisible(comp, false);
						setCardVisible(parent.getComponent(cardNo), true);
						parent.validate();
						return;
					}
				}
			}
		}
	}

	public Component getCard(String cardName)
	{
		return ((Component) cards.get(cardName));
	}

	/**
	 * Pairs names with cards by stepping the key and element enumerations together, so it depends
	 * on both visiting entries in the same order. A bad index makes getComponent throw.
	 */
	public String getName(Container parent, int card)
	{
		String name = null;
		Component comp = parent.getComponent(card);
		Enumeration keys = cards.keys();
		for (Enumeration e = cards.elements(); e.hasMoreElements();)
		{
			name = (String) keys.nextElement();
			if (comp == (Component) e.nextElement())
			{
				return name;
			}
		}
		return null;
	}

	/**
	 * Returns -1 for an unknown name, because getCard yields null and no child equals null.
	 */
	public int indexOfCard(Container parent, String name)
	{
		Component comp = getCard(name);
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			if (parent.getComponent(i) == comp)
				return i;
		}
		return -1;
	}

	/**
	 * @serial 
	 */
	protected Hashtable cards = new Hashtable();

	/**
	 * @serial 
	 */
	protected int cardCount = 0;
	protected boolean wrapAround = false;
}
