package com.example.xykjsdk.util;

/**
 * Input checks: the Chinese resident ID card number, and taps that come too fast.
 */
public class Check {
	private static final long MIN_CLICK_DELAY = 1000;
	/**
	 * Shared by every caller in the process. It starts at 0, so the first tap is always allowed.
	 */
	private static long lastClickTime;
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/** True when the tap is allowed: a second has passed since the last allowed tap. */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime >= MIN_CLICK_DELAY) {
			lastClickTime = now;
			return true;
		}
		return false;
	}

	/** 15 digits, or 17 digits and the check digit (0-9 or X) that their weighted sum gives. */
	public static boolean isIdCardNum(String id) {
		if (id == null) {
			return false;
		}
		// 15-digit numbers pass with no check digit.
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a weighted sum of 123 gives 123 % 11 = 2, so the last character must be X
		// (lowercase x also passes).
		return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
