package com.pelvaro.ima.Ext.Widgets.list;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Shows the size of a JList's model using the format pattern and keeps it current by listening to
 * both the list and its model.
 */
public class ItemCountLabel extends JLabel
	implements PropertyChangeListener,ListDataListener
{
	// Default count label format
	static private final String defaultFormat = 
			ResourceUtils.getStringOrDefault(
				ResourceUtils.loadBundle(
					(ItemCountLabel.classRef == null) ?
						(ItemCountLabel.classRef = loadClass("com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel")) :
						ItemCountLabel.classRef,
					"com.pelvaro.ima.Ext.Widgets.Resources.bundle"
				),
			"CountLabel", 
			"{0,number,integer} item(s)*"     //default if resource string unavailable
			);

	private       JList          list;
	private       String         format;
    static Class classRef;

	public ItemCountLabel(JList list)
	{
		if (list == null)
		{
			throw new IllegalArgumentException("list must be non null");
		}

		this.list = list;
		// Listening to the list catches model replacement, so the data listener can be moved to
		// the new model.
		list.addPropertyChangeListener(this);
		format = defaultFormat;
		ListModel model = list.getModel();
		// With no model at construction the text stays empty until a model is set on the list.
		if (model != null)
		{
			model.addListDataListener(this);
			updateText();
		}
	}

	/**
	 * The text is not refreshed here; the new format shows at the next list change or updateText
	 * call.
	 */
	public void setFormat(String format)
	{
		this.format = format;
	}
	
	public String getFormat()
	{
		return format;
	}
	
	/**
	 * This method gets called when a bound property is changed.
	 * @param event A PropertyChangeEvent object describing the event source 	
	 * and the property that has changed. 
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName().equals("model"))
		{
			ListModel oldModel = (ListModel) event.getOldValue();
			ListModel newModel = (ListModel) event.getNewValue();
			if (oldModel != null)
			{
				oldModel.removeListDataListener(this);
			}
			newModel.addListDataListener(this);
			updateText();
		}
	}

	/**
	 * Sent after the specified interval was added to the list.
	 */
	public void intervalAdded(ListDataEvent event)
	{
		updateText();
	}
	
	/**
	 * Sent after elements in the specified interval was removed
	 * from the list (the element list is the javax.swing.ListModel)
	 */
	public void intervalRemoved(ListDataEvent event)
	{
		updateText();
	}
	
	/**
	 * Sent when the contents of the list has changed in a way
	 * that's too complex to characterize with the previous methods. For
	 * example, this is sent when an item has been replaced. Index0 and
	 * index1 bracket the change.
	 */
	public void contentsChanged(ListDataEvent event)
	{
		updateText();
	}
	
	public void updateText()
	{
		// The model size is passed as the only argument, {0}.
		setText(ResourceUtils.formatMessage(format, new Object[] {new Integer(list.getModel().getSize())}));
	}
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error so it can escape the static initializer, which cannot throw
            // checked exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }        
    }
}
