/*
 * Holds one configuration entry: two ints, a title and subtitle, an enabled flag and a comment,
 * with methods to stream, reset and copy it. The flag is kept as a three-way state, so isSet can
 * tell a value that was never read or set from a false one. readFrom and writeTo use the same
 * field order.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

// one configuration setting
public class Setting
{
	public static final int TYPE_ZERO = 0;

	public static final int TYPE_ONE = 1;

	public static final int TYPE_TWO = 2;

	public static final int TYPE_THREE = 3;

	public static final int MODE_ZERO = 0;

	public static final int MODE_ONE = 1;

	public static final int MODE_TWO = 2;

	public static final int MODE_THREE = 3;

	/**
	 * A null default, so a fresh or reset Setting has a null title and subtitle.
	 */
	public static final String NULL_TITLE = null;

	public static final String EMPTY_TEXT = "";

	private static final int STATE_OFF = 0;

	private static final int STATE_ON = 1;

	// no enabled value has been read or set yet
	private static final int STATE_UNSET = 2;

	private int code;

	private int index;

	private String title;

	private String subtitle;

	private int state;

	private String comment;

	public Setting() {
		this.code = TYPE_ZERO;
		this.index = MODE_ZERO;
		this.title = NULL_TITLE;
		// title was just set to NULL_TITLE, so subtitle becomes null too.
		this.subtitle = title;
		this.state = STATE_UNSET;
		this.comment = EMPTY_TEXT;
	}

	/**
	 * code stays TYPE_ZERO and the flag stays unset. index is stored as given and is not checked
	 * against the MODE constants.
	 */
	public Setting(int index, String title, String comment) 
	{
		this.code = TYPE_ZERO;
		this.index = index;
		this.title = title;
		this.subtitle = NULL_TITLE;
		this.state = STATE_UNSET;
		this.comment = comment;
	}

	public void readFrom(ImaEvent reader, byte dataHints) {
		// assign incoming reader data to fields in order
		this.code = reader.readInt();
		this.index = reader.readInt();
		this.title = reader.readString();
		this.subtitle =	reader.readString();
		// Reading always leaves the state set to ON or OFF. UNSET is reached only through the
		// constructors or reset.
		this.setEnabled(reader.readBoolean());
		this.comment = reader.readString();
	}

	public void writeTo(CommandBuffer writer, byte dataHints) {
		writer.writeInt(this.code);
		writer.writeInt(this.index);
		writer.writeString(this.title);
		writer.writeString(this.subtitle);
		writer.writeBoolean(this.isEnabled());
		writer.writeString(this.comment);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * An unset state reads as false, the same as OFF. Call isSet to tell the two apart.
	 */
	public boolean isEnabled() {
		return (state == STATE_ON);
	}

	public void setEnabled(boolean on) {
		this.state = (on ? STATE_ON : STATE_OFF);
	}

	public boolean isSet() {
		return (this.state != STATE_UNSET);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * comment is kept as it was, while every other field returns to its no-argument constructor
	 * default.
	 */
	public void reset()
	{
		this.code = TYPE_ZERO;
		this.index = MODE_ZERO;
		this.title = NULL_TITLE;
		this.subtitle = title;
		this.state = STATE_UNSET;
	}

	public Object clone()
	{
		// Copies state directly rather than through setEnabled, so an unset flag stays unset in
		// the copy.
		Setting that = new Setting();
		that.code = this.code;
		that.index = this.index;
		that.title = this.title;
		that.subtitle = this.subtitle;
		that.state = this.state;
		that.comment = this.comment;

		return that;
	}

}
