package com.jalnozo.app.gosivoca4800.ui.customtheme;

/**
 * Declaration Custom Theme Class
 */
abstract public class CustomTheme {
	/**
	 * Selects the row of CustomThemeTextView's color table; views read it only when they are
	 * constructed.
	 */
	public static int themeIndex	=	0;
	
}
