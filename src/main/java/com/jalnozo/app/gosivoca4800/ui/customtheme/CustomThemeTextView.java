/*
 * A TextView whose text color is picked once, at construction, from a fixed palette. The row is
 * chosen by the global CustomTheme.themeIndex and the column by this view's first styleable
 * attribute. The constructor turns the 1-based attribute value into a column index and falls back
 * to column 0 when that value is out of range. It then expands the packed color into an opaque
 * color. Changing themeIndex later does not recolor views that already exist.
 */
package com.jalnozo.app.gosivoca4800.ui.customtheme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;

public class CustomThemeTextView extends TextView {
	
	/**
	 * One row per theme, so themeIndex must be 0, 1 or 2, or the lookups throw
	 * ArrayIndexOutOfBoundsException. Each row has 11 color slots, packed as 0xRRGGBB with no
	 * alpha byte.
	 */
	final private int[][]  themeTextColor          = {
														{
															0xc45b0d,
															0x333333,
															0x333333,
															0x333333,
															0x394044,
															0x333333,
															0x333333,
															0x8b8b8b,
															0xd53200,
															0x333333,
															0xd53200,
														},
														{
															0xffda00,
															0xffffff,
															0xffffff,
															0xffffff,
															0xffffff,
															0xffda00,
															0xffffff,
															0xffda00,
															0xffda00,
															0x1a232b,
															0xffda00,
														},
														{
															0xffda00,
															0xffffff,
															0xffffff,
															0xffffff,
															0xffffff,
															0xffda00,
															0xffffff,
															0xffda00,
															0xffda00,
															0x1a232b,
															0xffda00,
													}
													};
	
	
	public CustomThemeTextView(final Context context) {
		this(context, null);
	}
	
	public CustomThemeTextView(final Context context, final AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
	public CustomThemeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomThemeTextView, defStyle, 0);
		
		TypedValue textcolorType = new TypedValue();
		a.getValue(0, textcolorType);
		
		int posTextColor = 0;

		if(!isInEditMode()) {
			// The attribute value is 1-based, and 0 or below maps to column 0; for example, 3
			// gives column 2. In the layout editor this step is skipped, so column 0 is used.
			posTextColor = textcolorType.data - 1 < 0 ? 0 : textcolorType.data - 1;
			// Values past the row's 11 slots also fall back to column 0; for example, data 12
			// gives 11, which becomes 0.
			posTextColor = posTextColor < themeTextColor[CustomTheme.themeIndex].length ?  posTextColor : 0;
		}
		// The shifts split the packed value into red, green and blue bytes, and Color.rgb adds
		// full alpha; for example, 0x333333 becomes rgb(0x33, 0x33, 0x33).
		setTextColor( Color.rgb( (themeTextColor[CustomTheme.themeIndex][posTextColor] >>16) & 0xFF , (themeTextColor[CustomTheme.themeIndex][posTextColor] >> 8) & 0xFF , (themeTextColor[CustomTheme.themeIndex][posTextColor] ) & 0xFF ));
		a.recycle();
	}
}
