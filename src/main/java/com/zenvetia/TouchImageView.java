/*
 * Adds nothing to ImageView and, having no AttributeSet constructor, can't be inflated from XML.
 */
package com.zenvetia;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view FinalImageActivity builds for its picture.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}
}
