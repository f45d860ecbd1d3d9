/*
 * Edits one integer that is stored as a byte on a ByteSetting2 owner, shown as a single
 * IntegerControl whose label sits to the left of, above or to the right of it. The cached byte
 * value links the owner and the control. loadData reads it from the owner, setActive2(true) pushes
 * it into the field, document events copy edits back through setActive2(false), and commitData
 * checks it against the constructor's bounds and writes it to the owner only if it passes. The
 * label text comes from a resource key, "Percentage" unless the second constructor supplies
 * another.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

public class PercentagePanel extends BaseView implements DocumentListener
{
	public static final int LABEL_LEFT				= 0;
	public static final int LABEL_ABOVE				= 1;
	public static final int LABEL_RIGHT				= 2;
	
	
	/**
	 * minValue and maxValue bound both the control and the checks in setExpanded. labelPosition
	 * must be one of the LABEL_ constants for buildLayout to add anything.
	 */
	public PercentagePanel(int mode,int labelPosition,int minValue,int maxValue)
	{
		super(mode);
		resourceKey = "Percentage";
		field = new IntegerControl(10,3,this);
		this.labelPosition = labelPosition;

		this.minValue = minValue;
		this.maxValue = maxValue;
		field.setMinimum(this.minValue);
		field.setMaximum(this.maxValue);
		try
		{
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		init();
	}

	/**
	 * Same as the constructor above, except that the label text is looked up under the given
	 * resourceKey.
	 */
	public PercentagePanel(int mode,int labelPosition,int minValue,int maxValue,String resourceKey)
	{
		super(mode);
		this.resourceKey = resourceKey;
		field = new IntegerControl(10,3,this);

		this.labelPosition = labelPosition;

		this.minValue = minValue;
		this.maxValue = maxValue;
		field.setMinimum(this.minValue);
		field.setMaximum(this.maxValue);
		
		try
		{
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public Document getDocument()
	{
		return field.getDocument3();
	}

	public void loadData()
	{
		// The setting's stored byte is cached before reactivate(), which pushes it into the field.
		value = ((ByteSetting2)getOwner()).getStoredByte();
		reactivate();
	}


	/**
	 * Validates silently, so no error is shown and focus does not move; the owner is updated only
	 * when the value passes, otherwise it keeps its old byte.
	 */
	public boolean commitData()
	{
		boolean success = setExpanded(false);
		if (success)
			((ByteSetting2)getOwner()).setStoredByte(value);
		return(success);
	}

	public void setActive2(boolean sendToField)
	{
		if(sendToField)
		{
			detachListeners();
			field.setValue(value);
			attachListeners();
		}
		else
		{
			// The narrowing cast wraps any value above 127: 200 becomes -56. With minValue 0, an
			// entry of 200 is therefore rejected by setExpanded as too small, not as too large.
			value = (byte) field.getValue();
		}
	}
	
	/**
	 * Compares the cached byte, not the field text. Once the lower-bound check fails, the
	 * upper-bound check is skipped, so at most one message is shown.
	 */
	public boolean setExpanded(boolean showError)
	{
		boolean isValid = true;
		if(value < minValue)
		{
			if(showError)
			{
				ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("WindowSizeTooSmall"), ResultCodes.WINDOW_SIZE_TOO_SMALL);
				field.requestFocus2();
			}
			isValid = false;
		}
	
		if(isValid && value > maxValue)
		{
			if(showError)
			{
				ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("WindowSizeTooLarge"), ResultCodes.WINDOW_SIZE_TOO_LARGE);
				field.requestFocus2();
			}
			isValid = false;
		}
		return isValid;
	}

	/**
	 * getValue and setValue touch only the cache; a value set here reaches the field only on the
	 * next setActive2(true) and reaches the owner only through commitData.
	 */
	public byte getValue()
	{
		return value;
	}

	public void setValue(byte value)
	{
		this.value = value;
	}

	public void attachListeners()
	{
		initChildren(this);
		getDocument().addDocumentListener(this);
	}

	public void detachListeners()
	{
		disposeChildren(this);
		getDocument().removeDocumentListener(this);
	}

	public void changedUpdate(DocumentEvent e)
	{
		setActive2(false);
	}

	public void insertUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	
	public void onFocus()
	{
		field.requestFocus2();
	}
	

	public void addFieldKeyListener(KeyListener l)
	{
		field.addKeyListener6(l);
	}
	public void removeFieldKeyListener(KeyListener l)
	{
		field.removeKeyListener6(l);
	}
	
	/**
	 * Unlike the other panels, this one calls the superclass first. The listener is removed before
	 * the field is stopped, and the label's link to the field is cleared so that the label no
	 * longer refers to it.
	 */
	public void clearChildren()
	{
		super.clearChildren();
		if(field != null)
		{
			getDocument().removeDocumentListener(this);

			field.stop();
			field = null;
		}
		if(label != null)
		{
			label.setLabelFor(null);
			label = null;
		}
	}
	
	/**
	 * The label already exists, because it is built where it is declared; the field must already
	 * be set by the constructor. The hot key is set only when getViewType() returns 2, otherwise
	 * only the stripped text is shown.
	 */
	private void buildLayout()
		throws Exception
	{
		GridBagLayout gbl = new GridBagLayout();
		String resName = ResourceManager.getFallbackString(resourceKey);

		label.setText(MnemonicUtil.stripMnemonics(resName));
		label.setLabelFor(field.getComponent());

		if(getViewType() == 2)
			MnemonicUtil.setHotKey(label,resName);

		setLayout(gbl);

		// Any labelPosition other than the three constants adds neither component, leaving the
		// panel empty while the listeners are still attached.
		if(labelPosition == LABEL_LEFT)
		{
			add(label,new GridBagConstraints(0,0,1,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTop,0,0));
			add(field.getComponent(),new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTopAlt,0,0));
		}
		else if(labelPosition == LABEL_ABOVE)
		{
			add(label,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTop,0,0));
			add(field.getComponent(),new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsTop3,0,0));
		}
		else if(labelPosition == LABEL_RIGHT)
		{
			add(field.getComponent(),new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTopAlt,0,0));
			add(label,new GridBagConstraints(1,0,1,1,0.1,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNone,0,0));

		}
		
		attachListeners();
	}

	private JLabel label = new JLabel();
	private IntegerControl field = null;
	private byte value;
	private int labelPosition;
	
	private int minValue;
	private int maxValue;
	
	private String resourceKey;

}
