/*
 * Shows a dialog holding one horizontal row of colour swatches: first the colour it was opened
 * with, then the fixed palette without that colour, so the start colour appears once. Each swatch
 * click passes its colour to the listener and then dismisses the dialog.
 */
package com.CalvoNia.imagetopdfconvertor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Offers a row of colour swatches, the first one the colour the dialog starts at. A tap hands
 * that swatch's colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
			Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY };

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a Color");
		LinearLayout swatches = new LinearLayout(getContext());
		swatches.setOrientation(LinearLayout.HORIZONTAL);
		// Forty density-independent pixels: on a display density of 2.0 a swatch is 80 pixels
		// tall.
		int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
		addSwatch(swatches, mInitialColor, size);
		for (int color : COLORS) {
			// Skips the palette entry that equals the start colour, which is already first; a
			// start colour outside the palette gives ten swatches instead of nine.
			if (color != mInitialColor) {
				addSwatch(swatches, color, size);
			}
		}
		setContentView(swatches);
	}

	private void addSwatch(LinearLayout swatches, final int color, int size) {
		View swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		// A width of 0 with weight 1 makes all swatches share the row's width equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
		params.setMargins(4, 4, 4, 4);
		swatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.colorChanged(color);
				dismiss();
			}
		});
		swatches.addView(swatch, params);
	}
}
