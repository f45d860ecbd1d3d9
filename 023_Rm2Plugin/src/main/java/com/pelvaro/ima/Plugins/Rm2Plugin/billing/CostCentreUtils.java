package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.util.Collection;
import java.util.Iterator;

public class CostCentreUtils {

	private static final String copyOneText = RmPlugin.getString("BILLING_COPY_ONE");

	private static final String copyMultipleText = RmPlugin.getString("BILLING_COPY_MULTIPLE");
	
	private CostCentreUtils()
	{
		// do nothing
	}

	/**
	 * Tries BILLING_COPY_ONE first, with fp in place of ~0~. While any entry's toString equals the
	 * name, it tries BILLING_COPY_MULTIPLE with 2, 3 and so on in ~1~. Each token is replaced at
	 * its first occurrence only.
	 */
	public static String generateCopyName(String fp, Collection cc) {
		String name = replaceToken(copyOneText, fp, "~0~");

		// If a copy has already been made, add a number to the end of the name.
		if (containsName(name, cc)) {
			int i = 2;
			do {
				name = replaceToken(replaceToken(copyMultipleText, Integer.toString(i++), "~1~"), fp, "~0~");
			} while (containsName(name, cc));
		}

		return name;
	}

	/**
	 * Returns true if the name (with copy appended) is less than the given limit
	 */
	public static boolean isWithinLength(String name, int limit) {
		// Adds the full template length, tokens included, as headroom. The check is strict: a
		// 10-character name with a 12-character template fails for limit 22.
		return (name.length() + copyMultipleText.length()) < limit;
	}

	private static String replaceToken(String target, String text, String token) {
		int i = target.indexOf(token);

		if (i != -1) {
			return (target.substring(0, i) + text + target.substring(i + token.length()));
		} else {
			return (target);
		}
	}

	private static boolean containsName(String name, Collection list) {
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			if (name.equals(iterator.next().toString())) {
				return true;
			}
		}

		return false;
	}

}
