/*
 * Edits a width and a height stored on an IntegerRange owner: width maps to its min value and
 * height to its max value. Two cached ints sit between the owner and the two IntegerControls.
 * loadData fills them, setActive2(true) pushes them into the fields, document events copy edits
 * back through setActive2(false), and storeData checks them against four bounds and writes them to
 * the owner only when all four pass. The layout is either one row or two stacked rows, chosen by
 * the mode.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

public class WindowSizePanel extends BaseView implements DocumentListener
{
	public static final int MODE_HORIZONTAL				= 0;
	public static final int MODE_VERTICAL				= 1;
		
	/**
	 * securitymode goes to the superclass, while mode picks the layout. The controls accept from 1
	 * up to maxWidth or maxHeight; the lower limits minWidth and minHeight are enforced only by
	 * setExpanded.
	 */
	public WindowSizePanel(int securitymode, int mode, int minWidth, int maxWidth, int minHeight, int maxHeight)
	{
		super(securitymode);
		this.layoutMode	  = mode;
		widthField = new IntegerControl(  1000, 4, this);
		heightField = new IntegerControl(  1000, 4, this);
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		widthField.setMinimum(1);
		widthField.setMaximum(this.maxWidth);
		heightField.setMinimum(1);
		heightField.setMaximum(this.maxHeight);
		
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

	
	public Document getWidthDocument()
	{
		return widthField.getDocument3();
	}

	public Document getHeightDocument()
	{
		return heightField.getDocument3();
	}

	/**
	 * Fills only the cache; the fields change only on the next setActive2(true).
	 */
	public void loadData()
	{
   		width = ((IntegerRange)getOwner()).getMinValue();
   		height = ((IntegerRange)getOwner()).getMaxValue();
   		
	}


	/**
	 * Unlike the ICA panel, an invalid pair is never written, even when bValidate is false; that
	 * flag controls only whether an error is shown and focus moves.
	 */
	public boolean storeData(boolean bValidate)
	{
		boolean success = setExpanded(bValidate);

		if(success)
		{
			((IntegerRange)getOwner()).setMinValue(width);
			((IntegerRange)getOwner()).setMaxValue(height);
		}

		return success;
	}

	public void setActive2(boolean sendToField)
	{
		if(sendToField)
		{
			// Listeners are detached so that setting the width does not fire setActive2(false),
			// which would copy the still-old height field into height before that field is
			// written.
			detachListeners();
			widthField.setValue(width);
			heightField.setValue(height);
			attachListeners();
		}
		else
		{
			width = widthField.getValue();
			height = heightField.getValue();
		}
	}
	
	/**
	 * Checks run in the order width minimum, width maximum, height minimum, height maximum, and
	 * the first failure ends the checks. With minWidth 100, a width of 50 and an oversized height
	 * give only the too-small message, with focus on the width field.
	 */
	public boolean setExpanded(boolean showError)
	{
		boolean isValid = true;
		
		if(width < minWidth)
		{
			if(showError)
			{
				ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("WindowSizeTooSmall"), ResultCodes.WINDOW_SIZE_TOO_SMALL);
				widthField.requestFocus2();
			}
			isValid = false;
		}
	
		if(isValid && width > maxWidth)
		{
			if(showError)
			{
				ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("WindowSizeTooLarge"), ResultCodes.WINDOW_SIZE_TOO_LARGE);
				widthField.requestFocus2();
			}
			isValid = false;
		}
		
		if(isValid && height < minHeight)
		{
			if(showError)
			{
				ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("WindowSizeTooSmall"), ResultCodes.WINDOW_SIZE_TOO_SMALL);
				heightField.requestFocus2();
			}
			isValid = false;
		}
	
		if(isValid && height > maxHeight)
		{
			if(showError)
			{
				ImaContext.getService().setIntPropertyOn(this, ResourceManager.getString("WindowSizeTooLarge"), ResultCodes.WINDOW_SIZE_TOO_LARGE);
				heightField.requestFocus2();
			}
			isValid = false;
		}
		
		return isValid;
	}

	public int getHeightValue()
	{
		return height;
	}

	public int getWidthValue()
	{
		return width;
	}

	/**
	 * setHeight and setWidth change only the cache; the fields follow on the next
	 * setActive2(true).
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void attachListeners()
	{
		initChildren(this);
		getWidthDocument().addDocumentListener(this);
		getHeightDocument().addDocumentListener(this);
	}

	public void detachListeners()
	{
		disposeChildren(this);
		getWidthDocument().removeDocumentListener(this);
		getHeightDocument().removeDocumentListener(this);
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
		widthField.requestFocus2();
	}
	

	public void addFieldKeyListener(KeyListener l)
	{
		widthField.addKeyListener6(l);
		heightField.addKeyListener6(l);
	}
	public void removeFieldKeyListener(KeyListener l)
	{
		widthField.removeKeyListener6(l);
		heightField.removeKeyListener6(l);
	}
	
	/**
	 * Each document listener is removed before its field is stopped and nulled, and the label
	 * links are cleared; the superclass runs last. The null checks make repeated calls harmless.
	 */
	public void clearChildren()
	{
		if(widthField != null)
		{
			getWidthDocument().removeDocumentListener(this);

			widthField.stop();
			widthField = null;
		}
		if(heightField != null)
		{
			getHeightDocument().removeDocumentListener(this);

			heightField.stop();
			heightField = null;
		}
		if(widthLabel != null)
		{
			widthLabel.setLabelFor(null);
			widthLabel = null;
		}
		if(heightLabel != null)
		{
			heightLabel.setLabelFor(null);
			heightLabel = null;
		}

		super.clearChildren();
	}
	
	/**
	 * In horizontal mode, one row holds the width label, width field, a filler, the height label
	 * and the height field; only the filler has weight 1.0, so it takes up the extra width. In
	 * vertical mode, the labels occupy row 0 and the fields row 1, in columns 2 and 3.
	 */
	private void buildLayout()
		throws Exception
	{
		GridBagLayout gbl = new GridBagLayout();
		BasePanel widthFiller = new BasePanel();
		String resNameWidthLabel = ResourceManager.getFallbackString("Width");
		String resNameHeightLabel = ResourceManager.getFallbackString("Height");

		widthLabel.setText(MnemonicUtil.stripMnemonics(resNameWidthLabel));

		setLayout(gbl);

		heightLabel.setText(MnemonicUtil.stripMnemonics(resNameHeightLabel));

		// Hot keys are set only when getViewType() returns 2; otherwise the labels show only the
		// stripped text.
		if(getViewType() == 2)
		{
			MnemonicUtil.setHotKey(widthLabel,resNameWidthLabel);
			MnemonicUtil.setHotKey(heightLabel,resNameHeightLabel);
		}
		widthLabel.setLabelFor(widthField.getComponent());
		heightLabel.setLabelFor(heightField.getComponent());

		// Any layoutMode other than MODE_HORIZONTAL gets the vertical layout.
		if(layoutMode == MODE_HORIZONTAL)
		{
			add(widthLabel,new GridBagConstraints(0,0,1,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTop,0,0));
			add(widthField.getComponent(),new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,LayoutConstants.insetsNoTopAlt,0,0));

			add(widthFiller,new GridBagConstraints(2,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNone,0,0));

			add(heightLabel,new GridBagConstraints(3,0,1,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsNoTop,0,0));
			add(heightField.getComponent(),new GridBagConstraints(4,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,LayoutConstants.insetsNoTopAlt,0,0));
		}
		else
		{
			add(widthLabel,new GridBagConstraints(2,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNoTop,0,0));
			add(heightLabel,new GridBagConstraints(3,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,LayoutConstants.insetsNoTop,0,0));
			add(widthField.getComponent(),new GridBagConstraints(2,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsTop3,0,0));
			add(heightField.getComponent(),new GridBagConstraints(3,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsTop3,0,0));
		}

		attachListeners();
	}

	private JLabel widthLabel   = new JLabel();
	private JLabel heightLabel  = new JLabel();
	
	private IntegerControl widthField   = null;
	private IntegerControl heightField  = null;
	
	private int width;
	private int height;
	
	private int layoutMode;
	
	private int minWidth;
	private int maxWidth;
	private int minHeight;
	private int maxHeight;

	private Insets labelInsets;
	private Insets fieldInsets;

}
