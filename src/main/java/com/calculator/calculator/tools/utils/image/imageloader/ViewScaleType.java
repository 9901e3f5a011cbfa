package com.calculator.calculator.tools.utils.image.imageloader;

import android.widget.ImageView;

/**
 * Reduces the eight ImageView scale types to two categories.
 */
public enum ViewScaleType {

	/** Scale the image so that it fits inside the View. */
	FIT_INSIDE,
	/**
	 * Scale the image so that it fills the View, cropping what does not fit.
	 */
	CROP;

	/**
	 * Defines scale type of {@link ImageView}
	 * @param imageView {@link ImageView} which scale type define
	 * @return {@link ViewScaleType view scale type} for incoming {@link ImageView}
	 */
	public static ViewScaleType fromImageView(ImageView imageView) {
		ViewScaleType viewScaleType;
		
		// MATRIX, CENTER and CENTER_CROP all fall through to CROP.
		switch (imageView.getScaleType()) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				viewScaleType = FIT_INSIDE;
				break;
			default:
				viewScaleType = CROP;
				break;
		}
		
		return viewScaleType;
	}
}
