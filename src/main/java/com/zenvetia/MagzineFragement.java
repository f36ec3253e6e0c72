/*
 * Reuses the PIP editor with Magazine mask and frame art, and records the measured bar height in
 * its own static field instead of PIPFragment's.
 */
package com.zenvetia;

/**
 * Magazine editor: the PIP editor with the Magazine mask and frame.
 */
public class MagzineFragement extends PIPFragment {

	/** Measured height of the top bar; MultiMaskImageView draws below it when style == 2. */
	public static int top_layout_height;

	public MagzineFragement() {
		mask = R.drawable.magazine_mask;
		frame = R.drawable.magazine_frame;
	}

	@Override
	void setTopLayoutHeight(int height) {
		top_layout_height = height;
	}
}
