package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A pattern with a '*' or '?' shows the group icons, any other shows the single icons. These reuse
 * the same resources and arguments as IpPolicyItem.
 */
public class NamePolicyItem implements PolicyItem 
{
	static final ImageIcon allowNameIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/client_network.gif", PolicyPlugin.getInstance().getBundleString("Client_IP_Range"));
	static final ImageIcon allowIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/client.gif", PolicyPlugin.getInstance().getBundleString("Client_IP"));
	static final ImageIcon denyNameIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/deny_client_network.gif", PolicyPlugin.getInstance().getBundleString("Client_IP_Range"));
	static final ImageIcon denyIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/deny_client.gif", PolicyPlugin.getInstance().getBundleString("Client_IP"));

	private boolean selected = true;
	private String pattern;
    /**
     * Punctuation accepted besides letters and digits. '*' and '?' are not listed because they are
     * allowed only for filters.
     */
    private final static String wildcardSymbols = "~!@#$%^&=+-_{}`'";
    
	public Icon getIcon()
	{
		// A wildcard anywhere in the pattern selects the group icon.
		if(pattern.indexOf('*') != -1 || pattern.indexOf('?') != -1)
		{
			if(selected)
			{
				return allowNameIcon;
			}
			else
			{
				return denyNameIcon;
			}
		}
		else
		{
			if(selected)
			{
				return allowIcon;
			}
			else
			{
				return denyIcon;
			}
		}
        
	}

    
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean value)
	{
		selected = value;
	}
	
	public String getLabel()
	{
        return pattern;
	}
	
	/**
	 * The pattern is stored as given; isValidName is not applied here.
	 */
	public NamePolicyItem(String f)
	{
        pattern = f;
	}

    /**
     * Checks if a name is valid.
     * @param name   the name to be checked
     * @param isFilter  true if checking for a filter, false if checking for the exact name of an object
     * @return   true if name is valid
     */
    static public boolean isValidName(String name, boolean isFilter)
    {
        // The name has to contain only alphanumerics or a few chosen
        // punctuation marks or, for a filter, a wildcard ('*' or '?').
        for (int i  = 0; i < name.length(); ++i)
        {
            final char c = name.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
            if (!Character.isLetterOrDigit(c) &&
                wildcardSymbols.indexOf(c) == -1 &&
                !(isFilter && (c == '*' || c == '?')))
            {
                // wildcards are allowed only when checking for a filter
                // invalid character found, return false
                return false;
            }
        }
        // An empty name has no bad character, so it is valid.
        return true;
    }
}
