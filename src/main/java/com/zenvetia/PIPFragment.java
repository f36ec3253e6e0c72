/*
 * Builds the editor: inflates the layout, decodes the picked photo from the URI held by
 * UserObject, and then waits for the first layout pass to learn the bar height before adding a
 * MultiMaskImageView on top. That height goes to the overridable setTopLayoutHeight and into
 * MultiMaskImageView.height, which Done later uses to crop the captured screen. Done renders the
 * whole root into a bitmap, drops the bar rows, writes a JPEG temp file and opens
 * FinalImageActivity. blur is a static separable box blur with radius 8.
 */
package com.zenvetia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.pippics.util.UserObject;
import com.example.pippics.view.MultiMaskImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * PIP editor: a top bar with Done, the chosen photo below it, and over both a MultiMaskImageView
 * that keeps the photo sharp inside the style's mask, blurs it around and puts the frame on top.
 * MagzineFragement is the same editor with the Magazine art.
 */
public class PIPFragment extends Fragment implements View.OnClickListener {

	/** Measured height of the top bar; MultiMaskImageView draws below it when style == 1. */
	public static int top_layout_height;

	/**
	 * A subclass swaps these drawable ids in its constructor, which runs before onCreateView
	 * decodes them.
	 */
	int mask = R.drawable.pip_mask, frame = R.drawable.pip_frame;
	FrameLayout root;
	View topLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = (FrameLayout) inflater.inflate(R.layout.fragment_editor,
				container, false);
		topLayout = root.findViewById(R.id.top_layout);
		root.findViewById(R.id.done).setOnClickListener(this);
		final Bitmap photo = loadPhoto();
		((ImageView) root.findViewById(R.id.photo)).setImageBitmap(photo);
		// The bar has no measured height yet during onCreateView, so adding the overlay waits for
		// the first global layout.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes the overlay get added once; otherwise
						// every later layout would stack another MultiMaskImageView.
						root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int bar = topLayout.getMeasuredHeight();
						setTopLayoutHeight(bar);
						// The overlay gets whatever the root has left below the bar, e.g. 800 -
						// 120 = 680 rows; the field is static, so the editor laid out last sets
						// it.
						MultiMaskImageView.height = root.getHeight() - bar;
						root.addView(new MultiMaskImageView(getActivity(),
								BitmapFactory.decodeResource(getResources(), mask),
								BitmapFactory.decodeResource(getResources(), frame),
								photo));
					}
				});
		return root;
	}

	void setTopLayoutHeight(int height) {
		top_layout_height = height;
	}

	/**
	 * Gives null when the stream can't be opened, and decodeStream also gives null for data it
	 * can't decode.
	 */
	Bitmap loadPhoto() {
		try (InputStream in = getActivity().getContentResolver()
				.openInputStream(Uri.parse(UserObject.getInstance().getFileLocation()))) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Done: writes the picture below the bar to the temp file FinalImageActivity shows, and opens it.
	 */
	@Override
	public void onClick(View view) {
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// Keeps rows from the bottom of the bar down by MultiMaskImageView.height; with a 120-row
		// bar on an 800-row root that is rows 120 to 799.
		Bitmap picture = Bitmap.createBitmap(screen, 0, topLayout.getHeight(),
				screen.getWidth(), MultiMaskImageView.height);
		// The name never changes, so each Done overwrites the previous picture, and
		// FinalImageActivity finds it by this path.
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/Pictures/" + "PipCamera" + "temp" + ".jpg");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// No extra is passed; the final screen reads the picture from the fixed temp path.
		startActivity(new Intent(getActivity(), FinalImageActivity.class));
	}

	/**
	 * A blurred copy: each pixel becomes the mean of a (2r+1) square around it, computed as a
	 * horizontal then a vertical box pass.
	 */
	public static Bitmap blur(Bitmap source) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h], pass = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		// The vertical pass reads the horizontal result and writes back into pixels, so two
		// buffers are enough.
		boxPass(pixels, pass, w, h, 1, 0);
		boxPass(pass, pixels, w, h, 0, 1);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private static void boxPass(int[] in, int[] out, int w, int h, int dx, int dy) {
		// Radius 8 means a 17-sample window per pass, a 17x17 square over both passes.
		int r = 8;
		int[] sum = new int[4];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				Arrays.fill(sum, 0);
				int n = 0;
				for (int k = -r; k <= r; k++) {
					int sx = x + k * dx, sy = y + k * dy;
					// Only in-range samples count, so near borders n shrinks, e.g. 9 at x = 0 in a
					// horizontal pass, and the mean isn't pulled toward black; n is never 0
					// because k = 0 is always in range.
					if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
						int c = in[sy * w + sx];
						for (int s = 0; s < 4; s++) {
							// Splits the ARGB int into four bytes, s = 0 blue up to s = 3 alpha;
							// the unsigned shift stops alpha from sign-extending, and each sum
							// stays at most 17 * 255.
							sum[s] += c >>> (8 * s) & 0xff;
						}
						n++;
					}
				}
				int c = 0;
				for (int s = 0; s < 4; s++) {
					// Each channel mean is at most 255, so it fits back into its own byte; nine
					// white and eight black samples give 2295 / 17 = 135.
					c |= sum[s] / n << (8 * s);
				}
				out[y * w + x] = c;
			}
		}
	}
}
