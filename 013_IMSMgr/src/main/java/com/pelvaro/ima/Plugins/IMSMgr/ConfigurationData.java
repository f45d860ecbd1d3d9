/*
 * Mutable settings record holding a name, a char-array secret, an address, numeric and boolean
 * options, and a linked credentials widget. copyFrom duplicates another instance but shares its
 * widget. mergeFrom takes every differing field from another instance and records the changed
 * groups as bits, which callers read with getChangeFlags and reset with clearChangeFlags.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.credentials.CredentialsWidget;

public class ConfigurationData
{
	/**
	 * Set only by mergeFrom: 0x03 for name, secret or address, 0x04 for port or modified, 0x08
	 * secure, 0x10 enabled, 0x20 retries, 0x40 limit, 0x80 locked or description.
	 */
	private byte						changeFlags;
	private String						name;
	private char[]						secret;
	private BytesToCharsField			widget = new BytesToCharsField();
	private String						address, description;
	private int							port, retries, limit;
	private boolean						secure, enabled, locked;
	private boolean						modified;

	public String toString()
	{
		return "ConfigurationData";
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * This is the text group. MASK_NOT_TEXT is its complement, 0xFC, and MASK_ALL sets every bit,
	 * which is byte value -1.
	 */
	public static final byte MASK_TEXT = 3;
	public static final byte MASK_NOT_TEXT = (byte)(~MASK_TEXT);
	public static final byte MASK_ALL = (byte)~0;

	public ConfigurationData()
	{
		name = "";
		description = "";
		address = "";
		modified=false;
	}

	public ConfigurationData(ConfigurationData copy)
	{
		copyFrom(copy);
	}

	/**
	 * The name falls back to empty when null. The secret gets its own array, but the widget object
	 * is shared with copy.
	 */
	public void copyFrom(ConfigurationData copy)
	{
		changeFlags = copy.changeFlags;
		modified=copy.modified;
		String str = copy.getName();
		if (null == str)
			name = "";
		else
			name = new String(str);
		char[] chars = copy.secret;
		if (null == chars)
			secret = null;
		else
		{
			secret = new char[chars.length];
			System.arraycopy(chars, 0, secret, 0, secret.length);
		}
		widget = copy.widget;
		address = new String(copy.address);
		port = copy.port;
		secure = copy.secure;
		enabled = copy.enabled;
		retries = copy.retries;
		limit = copy.limit;
		locked = copy.locked;
		if (copy.description == null)
			description = "";
		else
			description = copy.description;
	}

	/**
	 * Copies each differing field from other and returns true when any flag survives the mask. The
	 * mask filters only the reported flags, not the copying. For example, if only port differs and
	 * the mask is MASK_TEXT, the flags become 0x04 & 0x03 = 0 and the method returns false, yet
	 * port has still been updated.
	 */
	public boolean mergeFrom(ConfigurationData other, byte mask)
	{
		// Reset first so the flags describe this merge only, not earlier ones.
		changeFlags = 0;

		// name
		String newName = other.getName();
		if (null == newName)
			newName = "";
		if (!name.equals(newName))
		{
			changeFlags |= MASK_TEXT;
			name = newName;
		}

		// secret
		char[] newSecret = other.secret;
		if (null == newSecret)
		{
			if (null != secret)
			{
				changeFlags |= MASK_TEXT;
				secret = null;
			}
		}
		else if ((null != secret) && (secret.length == newSecret.length))
		{
			// When the lengths match, differing characters are written into the existing array in
			// place, so any other holder of that array sees them.
			for (int i = 0; i < newSecret.length; ++i)
				if (secret[i] != newSecret[i])
				{
					changeFlags |= MASK_TEXT;
					secret[i] = newSecret[i];
				}
		}
		else
		{
			// Reached when this secret is null or the lengths differ; a fresh copy replaces it.
			changeFlags |= MASK_TEXT;
			secret = new char[newSecret.length];
			System.arraycopy(newSecret, 0, secret, 0, secret.length);
		}

		// address
		if (address.compareTo(other.address) != 0)
		{
			changeFlags |= MASK_TEXT;
			address = new String(other.address);
		}

		// The widget is taken on every merge and never flagged.
		widget = other.widget;

		// This check shares bit 0x04 with the port check below.
		if (modified != other.modified)
		{
			changeFlags |= 0x04;
			modified = other.modified;
		}

		// port
		if (port != other.port)
		{
			changeFlags |= 0x04;
			port = other.port;
		}

		// secure
		if (secure != other.secure)
		{
			changeFlags |= 0x08;
			secure = other.secure;
		}

		// enabled
		if (enabled != other.enabled)
		{
			changeFlags |= 0x10;
			enabled = other.enabled;
		}

		// retries
		if (retries != other.retries)
		{
			changeFlags |= 0x20;
			retries = other.retries;
		}

		// limit
		if (limit != other.limit)
		{
			changeFlags |= 0x40;
			limit = other.limit;
		}

		// locked/description
		if ((locked != other.locked)
			| (description.compareTo(other.description) != 0))
		{
			changeFlags |= 0x80;
			locked = other.locked;
			description = other.description;
		}

		changeFlags &= mask;

		return changeFlags != 0;
	}
	
	public byte getChangeFlags()
	{
		return changeFlags;
	}

	public String getName()
	{
		return name;
	}

	public void clearChangeFlags()
	{
		changeFlags = 0;
	}
	
	public void setName(String str)
	{
		if (null == str)
			name = "";
		else
			name = new String(str);
	}
	
	/**
	 * Stores the given array itself without copying, unlike copyFrom.
	 */
	public void setSecret(char[] chars)
	{
		secret = chars;
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public void setAddress(String str)
	{
		address = new String(str);
	}
	
	public void setPort(int n)
	{
		port = n;
	}
	
	public void setSecure(boolean f)
	{
		secure = f;
	}
	
	public void setEnabled(boolean f)
	{
		enabled = f;
	}
	
	public void setRetries(int n)
	{
		retries = n;
	}
	
	public void setLimit(int n)
	{
		limit = n;
	}
	
	public void setLocked(boolean f)
	{
		locked = f;
	}
	
	public void setDescription(String str)
	{
		if (null == str)
			description = "";
		else
			description = new String(str);
	}

	
	public char[] getSecret()
	{
		return secret;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public boolean isSecure()
	{
		return secure;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public int getRetries()
	{
		return retries;
	}
	
	public int getLimit()
	{
		return limit;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public boolean isLocked()
	{
		return locked;
	}

	// apply data to linked widget
	public void applyToWidget()
	{
		((CredentialsWidget) widget).setName(name);
		((CredentialsWidget) widget).setSecret(secret);
	}

	// get linked widget
	public BytesToCharsField getWidget()
	{
		return widget;
	}
}
