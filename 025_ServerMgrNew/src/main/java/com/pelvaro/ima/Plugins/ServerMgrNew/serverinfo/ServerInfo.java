package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDetails;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;


/**
 * Version, release, boot time and licensing details of one server. populate fills them from a
 * ServerRecord; the remaining setters are plain field writes.
 */
public class ServerInfo extends BaseEntity
{

	private Integer majorVersion;
	private Integer minorVersion;
	private Integer buildNumber;
	private String releaseName;
	private String productName;
	private Date bootTime;
	private Integer metaframeMajorVersion;
	private Integer metaframeMinorVersion;
	private Integer metaframeBuildNumber;
	private String versionString;
	private String servicePack;
	private String operatingSystem;
	private Boolean licensed;
	private Boolean logonsEnabled;



	//------------------------------------------------------------------------
	public void populate(ServerDetails record)
	{
		// The MetaFrame version and service pack come from the server's version entry in ServerVersionRegistry.
		ServerCapabilityV2 product = ServerVersionRegistry.findVersionByName(record.getComputerName());
		// Each int from the record is boxed so the getters can hand out Integer objects.
		this.setMajorVersion(new Integer(record.getOsMajorVersion()));
		this.setMinorVersion(new Integer(record.getOsMinorVersion()));
		this.setBuildNumber(new Integer(record.getBuildNumber()));
		this.setProductName(record.getDescription());
		this.setMetaframeMajorVersion(new Integer(product == null ? 0 : product.getMajorVersion()));
		this.setMetaframeMinorVersion(new Integer(product == null ? 0 : product.getMinorVersion()));
		this.setMetaframeBuildNumber(new Integer(buildOf(record.getServerVersion())));

		// A null service pack stays null; any other value is stored as returned.
		this.setServicePack((product != null) ? product.getServicePackLevel() : null);

		// The pattern has no grouping separator and no leading zeros, so a build number such as
		// 12345 prints as "12345" rather than "12,345".
		NumberFormat nf = new DecimalFormat("#####");
		// Only product code 12 sets operatingSystem. Every other code leaves the field at its
		// previous value, which is null on a fresh object.
		switch (record.getType())
		{
		case 12:  // Citrix Server
			// The localized pattern gets the major version, the minor version and the formatted
			// build, in that order.
			Object[] values = {this.getMetaframeMajorVersion(),
				this.getMetaframeMinorVersion(),
				nf.format(this.getMetaframeBuildNumber())};

			String citrixVersion = ResourceUtils.formatMessage(ServerMgrPlugin.localize("Citrix_Metaframe_Version"),
			                                                    values);
			this.setOperatingSystem(citrixVersion);
			break;

		default:
			break;
		}

		// Only major versions 4 and 5 set a release name. Any other value leaves releaseName as it
		// was.
		switch (record.getOsMajorVersion())
		{
		case 4:
			this.setReleaseName(ServerMgrPlugin.localize("Windows_NT_Information_Server"));
			break;

		case 5:
			// Minor version 0 picks its name first. For any other minor version, the 64-bit flag
			// decides between the two remaining names.
			if (record.getOsMinorVersion() == 0)
				this.setReleaseName(ServerMgrPlugin.localize("Windows_2000_Information_Server"));
			else if (record.isOs64Bit()) {
				this.setReleaseName(ServerMgrPlugin.localize("Windows_64bit"));
			}else
				this.setReleaseName(ServerMgrPlugin.localize("Windows_NET"));
			break;

		default:
			break;

		}

		// The record gives seconds but Date takes milliseconds. The cast to long comes before the
		// multiply so the product can't overflow int: 1,000,000,000 s times 1000 is 10^12, far
		// above 2,147,483,647.
		int bootSeconds = (int) record.getBootTime();
		this.setBootTime(new Date((long)bootSeconds * 1000));

		// Any nonzero flag value, including a negative one, counts as licensed; only zero means
		// unlicensed.
		this.setLicensed(new Boolean(record.isLicensed()));

	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property majorVersion.
	 * @param majorVersion New value of property majorVersion.
	 */
	public void setMajorVersion(Integer majorVersion) {
		this.majorVersion = majorVersion;
	}

	/**
	 * Getter for property majorVersion.
	 * @return Value of property majorVersion.
	 */
	public Integer getMajorVersion() {
		return majorVersion;
	}


	//------------------------------------------------------------------------
	/**
	 * Setter for property minorVersion.
	 * @param minorVersion New value of property minorVersion.
	 */
	public void setMinorVersion(Integer minorVersion) {
		this.minorVersion = minorVersion;
	}

	/**
	 * Getter for property minorVersion.
	 * @return Value of property minorVersion.
	 */
	public Integer getMinorVersion() {
		return minorVersion;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property buildNumber.
	 * @param buildNumber New value of property buildNumber.
	 */
	public void setBuildNumber(Integer buildNumber) {
		this.buildNumber = buildNumber;
	}

	/**
	 * Getter for property buildNumber.
	 * @return Value of property buildNumber.
	 */
	public Integer getBuildNumber() {
		return buildNumber;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property operatingSystem.
	 * @param operatingSystem New value of property operatingSystem.
	 */
	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	/**
	 * Getter for property operatingSystem.
	 * @return Value of property operatingSystem.
	 */
	public String getOperatingSystem() {
		return operatingSystem;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property releaseName.
	 * @param releaseName New value of property releaseName.
	 */
	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	/**
	 * Getter for property releaseName.
	 * @return Value of property releaseName.
	 */
	public String getReleaseName() {
		return releaseName;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property productName.
	 * @param productName New value of property productName.
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Getter for property productName.
	 * @return Value of property productName.
	 */
	public String getProductName() {
		return productName;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property bootTime.
	 * @param bootTime New value of property bootTime.
	 */
	public void setBootTime(Date bootTime) {
		this.bootTime = bootTime;
	}

	/**
	 * Getter for property bootTime.
	 * @return Value of property bootTime.
	 */
	public Date getBootTime() {
		return bootTime;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property licensed.
	 * @param licensed True if the server has valid licensing, false otherwise.
	 */
	public void setLicensed(Boolean licensed) {
		this.licensed = licensed;
	}

	/**
	 * Getter for property licensed.
	 * @return Value of property licensed.
	 */
	public Boolean getLicensed() {
		return licensed;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property metaframeMajorVersion.
	 * @param metaframeMajorVersion New value of property metaframeMajorVersion.
	 */
	public void setMetaframeMajorVersion(Integer metaframeMajorVersion) {
		this.metaframeMajorVersion = metaframeMajorVersion;
	}

	/**
	 * Getter for property metaframeMajorVersion.
	 * @return Value of property metaframeMajorVersion.
	 */
	public Integer getMetaframeMajorVersion() {
		return metaframeMajorVersion;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property metaframeMinorVersion.
	 * @param metaframeMinorVersion New value of property metaframeMinorVersion.
	 */
	public void setMetaframeMinorVersion(Integer metaframeMinorVersion) {
		this.metaframeMinorVersion = metaframeMinorVersion;
	}

	/**
	 * Getter for property metaframeMinorVersion.
	 * @return Value of property metaframeMinorVersion.
	 */
	public Integer getMetaframeMinorVersion() {
		return metaframeMinorVersion;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property metaframeBuildNumber.
	 * @param metaframeBuildNumber New value of property metaframeBuildNumber.
	 */
	public void setMetaframeBuildNumber(Integer metaframeBuildNumber) {
		this.metaframeBuildNumber = metaframeBuildNumber;
	}

	/**
	 * Getter for property metaframeBuildNumber.
	 * @return Value of property metaframeBuildNumber.
	 */
	public Integer getMetaframeBuildNumber() {
		return metaframeBuildNumber;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property versionString.
	 * @param versionString New value of property versionString.
	 */
	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	/**
	 * Getter for property versionString.
	 * @return Value of property versionString.
	 */
	public String getVersionString() {
		return versionString;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property servicePack.
	 * @param servicePack New value of property servicePack.
	 */
	public void setServicePack(String servicePack) {
		this.servicePack = servicePack;
	}

	/**
	 * Getter for property servicePack.
	 * @return Value of property servicePack.
	 */
	public String getServicePack() {
		return servicePack;
	}


	/**
	 * Whether the server accepts logons, as last written by the settings page.
	 */
	public void setLogonsEnabled(Boolean logonsEnabled) {
		this.logonsEnabled = logonsEnabled;
	}

	public Boolean getLogonsEnabled() {
		return logonsEnabled;
	}

	/**
	 * Build number of a dotted version string ("4.0.3200" gives 3200): its last numeric part, or 0
	 * when there is none.
	 */
	private static int buildOf(String version)
	{
		if (version == null)
			return 0;
		String[] parts = version.trim().split("\\.");
		try {
			return parts.length < 3 ? 0 : Integer.parseInt(parts[parts.length - 1].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
