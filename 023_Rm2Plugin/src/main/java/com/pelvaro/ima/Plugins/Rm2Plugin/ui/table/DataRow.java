package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Row in the folder/file table
 */
public class DataRow extends StatusRow {
	public String name;
	public HexId data;
	boolean active = false;

	public String description;
	public String location;
	public String owner;
	public String status;
	public String kind;
	public String size;
	public String date;
	public String comment;

	/**
	 * Label with the name of the row 
	 */
	public NameLabel label;

	protected TablePanel table;
	protected boolean queued = false;
	protected int pendingState;

	public DataRow(String name, HexId data,
		String description,
		String location,
		String owner,
		String status,
		String kind,
		String size,
		String date,
		String comment,
		int level) {
		this.data = data;
		this.name = name;
		// active is still false here, so the first label never has a folder icon.
		label = new NameLabel(name, isActive());

		this.description = description;
		this.location = location;
		this.owner = owner;
		this.status = status;
		this.kind = kind;
		this.size = size;
		this.date = date;
		this.comment = comment;

		// table is still null, so construction marks level 6 as queued but queues nothing.
		setOrder(level);
	}

	public void attach(TablePanel table, int pendingState) {
		this.table = table;
		this.pendingState = pendingState;
		// Re-applies the current level so a row already at 6 is queued on this table.
		setOrder(getLevel());
	}

	public void refresh() {
		// If pendingState is itself 6, the row queues itself again.
		setOrder(pendingState);
	}

	public String getTitle() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Rebuilt so the folder icon follows active; the colors are copied because a new label
		// starts without them.
		label = new NameLabel(name, isActive());
		label.setColors(normalBackground, normalForeground, selectedBackground, selectedForeground);
	}

	protected int count = 0;

	public void increment() {
		count++;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Set if this is the active entry 
	 * @param isActive true if active
	 */
	public void setActive(boolean isActive) {
		this.active = isActive;
		label = new NameLabel(name, isActive());
		label.setColors(normalBackground, normalForeground, selectedBackground, selectedForeground);
	}

	protected void applyColors() {
		super.applyColors();
		// Keeps the name label's colors in step with the row's.
		label.setColors(normalBackground, normalForeground, selectedBackground, selectedForeground);
	}

	/**
	 * See if this is the active entry 
	 * @return true if active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Return the data reference of the row
	 * @return HexId
	 */
	public HexId getData() {
		return data;
	}

	/**
	 * Set the priority order and icon to reflect a new state level.
	 * Queues the row for a delayed refresh when the level is pending.
	 * @param level the new state level
	 */
	public void setOrder(int level) {
		super.setOrder(level);
		// if it is pending a refresh
		if (level == 6) {
			queued = true;
			if (table != null) {
				table.queueRefresh(this);
			}
		} else {
			queued = false;
		}
	}
}
