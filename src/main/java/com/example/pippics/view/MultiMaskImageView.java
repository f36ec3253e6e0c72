package com.example.pippics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zenvetia.MagzineFragement;
import com.zenvetia.MainActivity1;
import com.zenvetia.PIPFragment;
import com.zenvetia.R;

public class MultiMaskImageView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mIcon, mIconGlossy, mIconMask;
	Bitmap front_Image_png;
	/**
	 * Field initializers run after super(), before the constructor calls init(), so this is ready
	 * when init() uses it.
	 */
	public DisplayMetrics display = getResources().getDisplayMetrics();
	int animal_index = 0;
	/**
	 * Shared by every instance and read in init(), so it must be set before construction. A zero
	 * height makes Bitmap.createBitmap throw.
	 */
	public static int height;

	private Bitmap bitmap_anim_face;
	Bitmap bm, blurImage;
	Bitmap bgImages;
	boolean maskFlag = false;
	private Bitmap bitmap_mask;
	public MultiMaskImageView(Context context, Bitmap bitmap,
                              Bitmap front_CustomImage, Bitmap bm) {
		super(context);
		bitmap_mask = bitmap;
		front_Image_png = front_CustomImage;
		this.bm = bm;
		init();
	}

	/**
	 * initialize the image properties
	 */
	private void init() {

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		blurImage = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.header);

		blurImage = scaleCenterCrop(blurImage, display.widthPixels, height);

		if (blurImage == null) {
			Log.i("blurImage", "null");

		} else {
			mIconMask = bitmap_mask;
			mIconGlossy = bm;
			mIconMask = scaleCenterCrop(mIconMask, display.widthPixels, height);
			mIconGlossy = scaleCenterCrop(mIconGlossy, display.widthPixels,height);
			front_Image_png = scaleCenterCrop(front_Image_png, display.widthPixels, height);
			bgImages = Bitmap.createScaledBitmap(mIconMask,
					display.widthPixels, height, false);

			mIconGlossy = PIPFragment.blur(mIconGlossy);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (maskFlag) {
			drawMask1(canvas);
		} else {
			drawMask2(canvas);
		}

	}

	/**
	 * create first mask
	 */
	final private void drawMask1(Canvas canvas) {
		canvas.save();

		canvas.translate(getWidth() - mIcon.getWidth() >> 1, getHeight()
				- mIcon.getHeight() >> 1);

		canvas.drawBitmap(mIcon, 0, 0, null);
		canvas.drawBitmap(mIconMask, 0, 0, mPaint);
		canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1);
		canvas.restore();
	}

	/**
	 * create second mask
	 */
	final private void drawMask2(Canvas canvas) {
		canvas.save();
		Log.i("gggkk", getHeight() + "," + display.widthPixels);
		if (MainActivity1.style == 1) {
			// Subtraction binds tighter than the shift, so this is (viewWidth - screenWidth) / 2,
			// which centres the screen-wide bitmaps horizontally.
			canvas.translate(getWidth() - display.widthPixels >> 1,
					PIPFragment.top_layout_height);
		} else {
			canvas.translate(getWidth() - display.widthPixels >> 1,
					MagzineFragement.top_layout_height);
		}
		// Order matters: each Porter-Duff mode combines with what is already on the canvas. DST_IN
		// keeps existing pixels only where the mask is opaque, and DST_ATOP then keeps that result
		// over the glossy image, within the glossy image's alpha.
		canvas.drawBitmap(mIconMask, 0, 0, mPaint);

		canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1);

		// The frame is drawn last with no transfer mode, so it sits on top of the composite.
		canvas.drawBitmap(front_Image_png, 0, 0, null);
		canvas.restore();
	}

	/**
	 * Scale and adjust the aspectRatio of a bitmap according to new width and
	 * height
	 * 
	 * @param source
	 *            the bitmap to be scaled
	 * @param newWidth
	 *            image width
	 * @param newHeight
	 *            image height
	 * @return the transformed image
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
		Bitmap dest = null;
		// A null source yields null.
		if (source != null) {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();

			float xScale = (float) newWidth / sourceWidth;
			float yScale = (float) newHeight / sourceHeight;
			// Taking the larger of the two scales makes the image cover the whole target, and the
			// overflow is cropped evenly. For example, a 500x1000 source into 1080x1920 gives
			// scales 2.16 and 1.92, so it draws at 1080x2160 with top -120, losing 120 px top and
			// bottom.
			float scale = Math.max(xScale, yScale);

			// Now get the size of the source bitmap when scaled
			float scaledWidth = scale * sourceWidth;
			float scaledHeight = scale * sourceHeight;
			// Let's find out the upper left coordinates if the scaled bitmap
			// should be centered in the new size give by the parameters
			float left = (newWidth - scaledWidth) / 2;
			float top = (newHeight - scaledHeight) / 2;

			// The target rectangle for the new, scaled version of the source
			// bitmap will now
			// be
			RectF targetRect = new RectF(left, top, left + scaledWidth, top
					+ scaledHeight);

			// Finally, we create a new bitmap of the specified size and draw our
			// new,
			// scaled bitmap onto it.

			dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
			Canvas canvas = new Canvas(dest);
			canvas.drawBitmap(source, null, targetRect, null);
			Log.d("resultttttttt", dest.getWidth() + "had" + dest.getHeight());
		}
		return dest;
	}

	/**
	 * set current theme bitmap.
	 * 
	 * @param bitmap
	 *            new theme image
	 */
	public void changeBgImage(Bitmap bitmap) {
		// Unlike init(), the replacement image is not blurred.
		mIconGlossy = bitmap;
		mIconGlossy = scaleCenterCrop(mIconGlossy, display.widthPixels, height);
		invalidate();
	}

	/**
	 * set filters on bitmap.
	 * 
	 * @param filter_bitmap
	 *            the filtered image
	 */
	public void refresh(Bitmap filter_bitmap) {
		mIconGlossy = scaleCenterCrop(filter_bitmap, display.widthPixels,
				height);
		invalidate();
	}
}
