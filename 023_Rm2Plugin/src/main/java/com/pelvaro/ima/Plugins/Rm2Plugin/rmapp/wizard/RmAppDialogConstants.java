package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

/**
 * Common constants used through out the app dialog creation stuff
 * such as Error codes and data sizes
 */

public class RmAppDialogConstants
{
	/**
	 * Server result codes that the rename reply handler maps to specific messages.
	 */
	public static final int	ERR_INVALID_CHARS = 0x800D000E;
	public static final int	ERR_NAME_EXISTS = 0x800D0002;

	public static final int	MAX_NAME_LENGTH = 256;
	public static final int	DIALOG_WIDTH  = 700;
	public static final int	DIALOG_HEIGHT = 465;
}
