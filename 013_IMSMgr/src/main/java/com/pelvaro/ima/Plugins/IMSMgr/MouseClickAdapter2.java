/*
 * Mouse adapter that passes each click event, together with its owning table view, to
 * JobsServerTableView.onMouse.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class MouseClickAdapter2 extends java.awt.event.MouseAdapter {

	private final JobsServerTableView owner;

	MouseClickAdapter2(JobsServerTableView owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(java.awt.event.MouseEvent e) {
		JobsServerTableView.onMouse(owner, e);
	}

}
