/*
 * Holds one application's descriptive fields, a keyed table of its packages, and up to three
 * default packages, one per platform code 0, 1 and 2. Packages enter the table through addPackage
 * and are read back by enumerating it in getPackages, fillPackages, containsPackage and
 * findPackageOfType. The platform-checked setters or setDefaultPackage fill the default slots, and
 * getPackage and getAnyPackage read them. Equality rests only on the attached DataRecord's id, so
 * setRecord must be called before two instances can compare equal.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataRecord;

public class ApplicationData
{
	private String   name;
	private String   description;
	private String   path;

	private String   status;

	/**
	 * Maps each package's key to the package, so a second package with the same key replaces the
	 * first.
	 */
	private Hashtable packages;

	private Package   primaryPackage	= null;
	private Package   secondaryPackage;
	private Package   tertiaryPackage;

	/**
	 * Stays null until setRecord or copyFrom runs, and while it is null equals returns false for
	 * every argument, including this object.
	 */
	private DataRecord record = null;
	
	public String toString()
    {
        return this.getName();
    }
	
	public boolean isPrimaryPackage(Package pkg)
	{
		return (pkg != null && pkg.equals(primaryPackage));
	}
	
	public boolean isSecondaryPackage(Package pkg)
	{
		return (pkg != null && pkg.equals(secondaryPackage));
	}
	
	public boolean isTertiaryPackage(Package pkg)
	{
		return (pkg != null && pkg.equals(tertiaryPackage));
	}

	public ApplicationData()
	{
		name = "";
		description = "";
		path = "";
		status = "";

		packages = new Hashtable(10);
	}

	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof ApplicationData))
			return false;

		ApplicationData bp = (ApplicationData)o;
		if (record == null || bp.record == null)
			return false;

		// Two objects whose records share an id are equal even if their names, paths or packages
		// differ.
		return (record.id == bp.record.id);
	}

	/**
	 * The copy is shallow: afterwards the package table is the same object as bp's, so addPackage
	 * on either one shows up in both.
	 */
	public void copyFrom(ApplicationData bp)
	{
		this.record = bp.record;

		this.name = bp.name;
		this.description = bp.description;
		this.path = bp.path;
		this.status = bp.status;
		this.secondaryPackage = bp.secondaryPackage;
		this.tertiaryPackage = bp.tertiaryPackage;
		this.primaryPackage = bp.primaryPackage;

		this.packages = bp.packages;
	}

	public void setRecord(DataRecord record)
	{
		this.record = record;
	}

	/**
	 * Accepts null, which clears the slot, or a package of platform 0; any other package is
	 * ignored without error.
	 */
	public void setPrimaryPackage(Package pPrimary)
	{
		if ((pPrimary == null) || (pPrimary.getPlatform() == 0))
		{
		this.primaryPackage = pPrimary;
		}
	}
	
	/**
	 * Accepts null, which clears the slot, or a package of platform 1; any other package is
	 * ignored.
	 */
	public void setSecondaryPackage(Package pSecondary)
	{
		if ((pSecondary == null) || (pSecondary.getPlatform() == 1))
		{
		 this.secondaryPackage = pSecondary;
		}
	}

	/**
	 * Accepts null, which clears the slot, or a package of platform 2; any other package is
	 * ignored.
	 */
	public void setTertiaryPackage(Package pTertiary)
	{
		if ((pTertiary == null) || (pTertiary.getPlatform() == 2))
		{
		 this.tertiaryPackage = pTertiary;
		}
	}

	/**
	 * Unlike the checked setters, this routes any non-null package into the slot for its platform,
	 * so a package of platform 5 lands in the primary slot; null is ignored rather than clearing a
	 * slot.
	 */
	public void setDefaultPackage(Package pkg)
	{
		if (DebugLog.debugEnabled)
			DebugLog.log("\nApplicationData::setDefaultPackage");
		if (null == pkg)
		{
			return;
		}
		switch (pkg.getPlatform())
		{
			case 0: 	
				primaryPackage = pkg; 
				break;
			case 1:
				secondaryPackage = pkg; 
				break;
			case 2: 
				tertiaryPackage = pkg; 	
				break;
			default:
				primaryPackage = pkg;
				break;
		}
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setStatusFromLcid(int lcid)
	{
		// Uses only the low byte of lcid, in lowercase hex, so lcid 0x409 gives the key LCID_9.
		String key = "LCID_" + Integer.toString(lcid & 0xFF, 16);

		status = AppServices.getPlugin().localize(key);

		// A null result, or the key returned unchanged, both count as no translation and fall back
		// to the UnknownStatus text.
		if (null == status || status.equals(key))
		{
			status = AppServices.getPlugin().localize("UnknownStatus");
		}
	}

	public void addPackage(Package pkg)
	{
		// A null pkg or a null package key throws NullPointerException, because Hashtable rejects
		// null keys.
		packages.put(pkg.getPackageKey(), pkg);
	}

	public DataRecord getRecord()
	{
		return record;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the slot for platform 0, 1 or 2, and null for any other value.
	 */
	public Package getPackage(short platform)
	{
		Package res;

		switch (platform)
		{
			case 0: 	      	res = primaryPackage; break;
			case 1: 	    res = secondaryPackage; break;
			case 2: 	        res = tertiaryPackage; break;
			default: res = null;
		}

		return res;
	}

	/**
	 * Tries the primary slot, then the tertiary slot, then whichever package the table enumerates
	 * first; the secondary slot is not read, and empty slots with an empty table give null.
	 */
	public Package getAnyPackage()
	{
		Package ret = null;

		if (primaryPackage != null)
			ret = primaryPackage;
		else if (tertiaryPackage != null)
			ret = tertiaryPackage;
		else
		{
			Enumeration e = packages.elements();
			if (e.hasMoreElements())
				ret = (Package)e.nextElement();
		}

		return ret;
	}

	public String getDescription()
	{
		return description;
	}

	public String getPath()
	{
		return path;
	}

	public String getStatus()
	{
		return status;
	}

	public Vector getPackages()
	{
		Vector ret = new Vector();

		fillPackages(ret);

		return ret;
	}

	public void fillPackages(Vector packageEntries)
	{
		// Appends without clearing, so any entries already in packageEntries remain.
		Enumeration e = packages.elements();
		while (e.hasMoreElements())
			packageEntries.add( e.nextElement());
	}

	public boolean containsPackage(Package entry)
	{
		if (null == entry)
		{
			return false;
		}

		Enumeration e = packages.elements();

		while (e.hasMoreElements())
		{
			// Matches with Package.equals rather than by package key.
			if (entry.equals((Package)e.nextElement()))
				return true;			
		}

		return false;
	}

	/**
	 * Returns the first table entry whose platform matches, or null if none does; when several
	 * match, the Hashtable's enumeration order decides which one is returned.
	 */
	public Package findPackageOfType(short platform)
	{
		Package res = null;
		Package web = null;
		Enumeration		e;

		e = packages.elements();
		while (e.hasMoreElements())
		{
			Package pkg = (Package)e.nextElement();

			if (platform == pkg.getPlatform())
			{
				res = pkg;
				break;
			}
		}

		return res;
	}
}
