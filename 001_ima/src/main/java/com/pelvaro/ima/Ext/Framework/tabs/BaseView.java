/*
 * Base for views owned by a BaseDocument, adding dirty tracking, lifecycle calls and optional
 * teardown to BasePanel. Data is read from the owner's data source, and markChanged detaches the
 * view from its owner before clearing its children. Setting the dirty flag spreads it up to
 * enclosing views, and clearing it spreads down to nested ones.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class BaseView extends BasePanel {

	/**
	 * viewType defaults to 2, so isTypeTwo is true unless a type is passed in.
	 */
	public BaseView() {
		this.viewType = 2;
		this.owner = null;
	}

	public BaseView(int type) {
		this.viewType = type;
		this.owner = null;
	}

	public BaseView(int type, boolean disable, boolean propagate) {
		super(disable, propagate);
		this.viewType = type;
		this.owner = null;
	}

	public BaseView(boolean disable, boolean propagate) {
		super(disable, propagate);
		this.viewType = 2;
		this.owner = null;
	}

	public void setAutoClear(boolean state) {
		this.autoClear = state;
	}

	public int getViewType() {
		return viewType;
	}

	public boolean isTypeOne() {
		return (viewType == 1);
	}

	public boolean isTypeTwo() {
		return (viewType == 2);
	}

	/**
	 * Returns null while no owner is set.
	 */
	public ResourceTreeNode getData() {
		ResourceTreeNode result = null;

		if (owner != null) {
			result = owner.getDataSource();
		}

		return result;
	}

	public void setOwnerFlag(boolean state) {
		if (getOwner() != null) {
			getOwner().setServiceBusy(state);
		}
	}

	public void activate() {
		enableAll();
	}

	public void reactivate() {
		setActive2(true);
	}

	public void ViewDataUpdated(Object rawIn) {
		// override as needed
	}

	/** Brings the view up to date each time its window shows it again; override as needed. */
	public void refresh() {
	}

	public abstract void onFocus();

	public void requestFocus() {
		onFocus();
	}

	public boolean tryClose() {
		return tryCommit(true);
	}

	/**
	 * The view is deactivated before the subclass expands or hides it. tryClose returns whatever
	 * setExpanded returns.
	 */
	public boolean tryCommit(boolean hidden) {
		setActive2(false);
		return setExpanded(hidden);
	}

	public abstract boolean setExpanded(boolean show);

	public abstract void setActive2(boolean disableData);

	public void setOwner(BaseDocument owner) {
		this.owner = owner;
	}

	public BaseDocument getOwner() {
		return owner;
	}

	public void markChanged() {
		notifyChanged(true);
	}

	/**
	 * The owner drops the view before clearing starts, so the view is detached even when autoClear
	 * is off and nothing gets cleared.
	 */
	public void notifyChanged(boolean save) {
		if (owner != null) {
			owner.removeView(this, save);
		}
		clearChildren();
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Setting true marks every enclosing BaseView dirty, and each of them walks up again and sets
	 * its own owner busy. Setting false clears this view and every nested one without notifying
	 * their owners, and leaves ancestors dirty.
	 */
	public void setDirty(boolean status) {
		dirty = status;

		if (dirty) {
			markParentsDirty();
		} else {
			clearDirtyRecursive(this);
		}
		if (getOwner() != null) {
			getOwner().setBusy(status);
		}
	}

	private void markParentsDirty() {
		Container parent = getParent();
		while (parent != null) {
			if (parent instanceof BaseView) {
				((BaseView) parent).setDirty(true);
			}
			parent = parent.getParent();
		}
	}

	private void clearDirtyRecursive(Component component) {
		if (component instanceof Container) {
			int widgetCount = ((Container) component).getComponentCount();
			Component[] widgets = ((Container) component).getComponents();
			for (int i = 0; i < widgetCount; i++) {
				clearDirtyRecursive(widgets[i]);
			}
		}
		if (component instanceof BaseView) {
			((BaseView) component).dirty = false;
		}

	}

	public void clearChildren() {
		clearChildren(this);
	}

	/**
	 * Runs only when this view's autoClear is set. A nested BaseView is cleared under its own
	 * setting and then walked again under this one. Handlers are paused before removeAll detaches
	 * everything.
	 */
	protected void clearChildren(JComponent component) {
		if (autoClear) {
			// Once true it stays true, because nothing in this class sets it back to false.
			cleaned = true;
			int widgetCount = component.getComponentCount();

			Component[] widgets = component.getComponents();
			for ( int i = 0; i < widgetCount; i++) {
				if ( widgets[i] instanceof LifecycleHandler) {
					((LifecycleHandler) widgets[i]).pause();
				}
				if (widgets[i] instanceof BaseView) {
					((BaseView) widgets[i]).clearChildren();
				}
				if (widgets[i] instanceof JComponent) {
					clearChildren( (JComponent) widgets[i]);
				}
			}
			component.removeAll();
		}
	}

	public boolean isCleared() {
		return cleaned;
	}

	/**
	 * Keeps only the first action and ignores later ones until executePending succeeds and sets
	 * the field to null.
	 */
	public void setPendingAction(ComponentItem actionItem) {
		if (this.pendingAction == null) {
			this.pendingAction = actionItem;
		}
	}

	/**
	 * Needs an owner, a service and a pending action. If any of them is missing, nothing happens
	 * and the action stays queued.
	 */
	public void executePending(boolean save) {
		if ((getOwner() != null) && (ImaContext.getService() != null)
				&& (pendingAction != null)) {
			ImaContext.getService().closeDialog(pendingAction);
			getOwner().removeView(this, save);
			pendingAction = null;
		}
	}
	
	public void init() {
		initChildren(this);
	}
	
	/**
	 * Visits direct children only. A LifecycleHandler inside a plain panel is not started, while
	 * nested BaseViews run their own init.
	 */
	public void initChildren(JPanel component) {
		int widgetCount = component.getComponentCount();

		Component[] widgets = component.getComponents();
		for ( int i = 0; i < widgetCount; i++) {
			if ( widgets[i] instanceof LifecycleHandler) {
				((LifecycleHandler) widgets[i]).start();
			}
			if (widgets[i] instanceof BaseView) {
				((BaseView) widgets[i]).init();
			}
		}		
	}

	public void dispose() {
		disposeChildren(this);
	}
	
	/**
	 * Works like initChildren but calls stop and dispose, and reaches the same components.
	 */
	public void disposeChildren(JPanel component) {
		int widgetCount = component.getComponentCount();

		Component[] widgets = component.getComponents();
		for ( int i = 0; i < widgetCount; i++) {
			if ( widgets[i] instanceof LifecycleHandler) {
				((LifecycleHandler) widgets[i]).stop();
			}
			if (widgets[i] instanceof BaseView) {
				((BaseView) widgets[i]).dispose();
			}
		}		
	}

	public String toString() {
		return "BaseView";
	}
	
	public String getTitle2() {
		return "";
	}	

	private BaseDocument owner = null;
	private boolean dirty = false;
	private ComponentItem pendingAction;
	private int viewType;

	protected boolean autoClear = false;
	private boolean cleaned = false;

}
