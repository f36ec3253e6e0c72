/*
 * Drives the app end to end under Robolectric: each flow starts from the package's launcher
 * intent, answers the gallery pick with a generated striped PNG, idles the main looper so the
 * editor's layout listener runs, and then checks pixels of the drawn window, the temp JPEG and the
 * intents the final screen starts. mount runs before every test, so storage is mounted and temp
 * names the file PIPFragment writes. Static fields such as MainActivity1.style and
 * MultiMaskImageView.height carry over between calls, so each is read right after the step that
 * sets it.
 */
package com.zenvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.pippics.view.MultiMaskImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PipPicsTest {

	Application app;
	File temp;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		temp = new File(Environment.getExternalStorageDirectory(), "Pictures/PipCameratemp.jpg");
	}

	/** Starts the app from its launcher intent, taps the style button and answers the pick. */
	Intent launchAndPick(int style, Intent pickResult) throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class comes from the manifest by name, so the test follows whichever
		// activity the manifest names.
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// style is the id of the button to click, R.id.pip or R.id.magazine.
		main.findViewById(style).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Drops the picker intent from the plain started-activity queue, so the call below sees
		// only what the result handler starts.
		shadowOf(main).getNextStartedActivity();
		// A null pickResult means a cancelled pick, which starts nothing, so the method then
		// returns null.
		shadowOf(main).receiveResult(pick, pickResult == null ? Activity.RESULT_CANCELED
				: Activity.RESULT_OK, pickResult);
		return shadowOf(main).getNextStartedActivity();
	}

	/** A photo of 4 px black and white stripes: sharp pixels are black or white, blurred ones grey. */
	Intent stripedPhoto() throws Exception {
		Bitmap photo = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 480; y++) {
				// x / 4 % 2 flips every four columns: 0 to 3 black, 4 to 7 white, so any 17-wide
				// box mean mixes both into grey.
				photo.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
			}
		}
		File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG at quality 100 is lossless, so sharp pixels stay pure black or white.
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// ContentResolver.openInputStream also opens file URIs, so loadPhoto reads this file.
		return new Intent().setData(Uri.fromFile(file));
	}

	PipActivity editor(int style) throws Exception {
		Intent open = launchAndPick(style, stripedPhoto());
		assertEquals(PipActivity.class.getName(), open.getComponent().getClassName());
		PipActivity pip = Robolectric.buildActivity(PipActivity.class, open).setup().get();
		// Idling runs the pending layout pass, which adds the overlay and sets
		// MultiMaskImageView.height before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return pip;
	}

	static Bitmap screen(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		return b;
	}

	/** The window row where the picture below the editor's bar starts. */
	static int belowBar(Activity editor) {
		// Bar top in window coordinates plus its height gives the same row Done crops from, in the
		// pixels screen draws.
		View bar = editor.findViewById(R.id.top_layout);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		return at[1] + bar.getHeight();
	}

	static boolean blurred(int color) {
		// Stripe pixels have green 0 or 255; a box mean of both falls between, so 60 to 200 marks
		// blur and also tolerates JPEG noise.
		return Color.green(color) > 60 && Color.green(color) < 200;
	}

	@Test
	public void launcherOpensTheEditorOfTheChosenStyle() throws Exception {
		assertEquals(PIPFragment.class, editor(R.id.pip).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame).getClass());
		assertEquals(1, MainActivity1.style);
		assertEquals(MagzineFragement.class, editor(R.id.magazine).getSupportFragmentManager()
				.findFragmentById(R.id.content_frame).getClass());
		assertEquals(2, MainActivity1.style);
	}

	@Test
	public void cancelledPickOpensNothingAndOtherStylesLeaveTheFrameEmpty() throws Exception {
		assertNull(launchAndPick(R.id.pip, null));
		// Any style other than 1 or 2, set directly; PipActivity opened without the launcher must
		// then put nothing into content_frame.
		MainActivity1.style = 0;
		PipActivity pip = Robolectric.buildActivity(PipActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) pip.findViewById(R.id.content_frame)).getChildCount());
	}

	/** Sharp inside the mask, blurred around it, the frame on top, all below the bar. */
	@Test
	public void editorComposesSharpMaskBlurredSurroundAndFrame() throws Exception {
		// Each row holds the button id, a column inside the frame art at mid height, and the exact
		// colour expected there.
		int[][] styles = { { R.id.pip, 72, 0xffff8c00 }, { R.id.magazine, 62, 0xff1e5adc } };
		for (int[] style : styles) {
			PipActivity pip = editor(style[0]);
			int top = belowBar(pip), middle = top + MultiMaskImageView.height / 2;
			Bitmap shot = screen(pip);
			int inside = Color.green(shot.getPixel(160, middle));
			// Green near 0 or 255 means an unblended stripe, i.e. sharp.
			assertTrue(inside < 10 || inside > 245);
			assertTrue(blurred(shot.getPixel(6, top + 6)));
			assertEquals(style[2], shot.getPixel(style[1], middle));
			// Two rows above the overlay is the bar, which must keep its own colour.
			assertEquals(0xff333333, shot.getPixel(6, top - 2));
		}
	}

	@Test
	public void changeBgImageAndRefreshReplaceTheBlurredSurround() throws Exception {
		PipActivity pip = editor(R.id.pip);
		// Two parents up from the bar is the fragment root; the overlay is appended after its
		// first child, hence index 1.
		ViewGroup root = (ViewGroup) pip.findViewById(R.id.top_layout).getParent().getParent();
		MultiMaskImageView mask = (MultiMaskImageView) root.getChildAt(1);
		int y = belowBar(pip) + 6;
		Bitmap solid = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A solid colour means the surround pixel must read exactly that colour.
		solid.eraseColor(Color.RED);
		mask.changeBgImage(solid);
		assertEquals(Color.RED, screen(pip).getPixel(6, y));
		// The same bitmap is recoloured, so blue shows only if refresh redraws from it.
		solid.eraseColor(Color.BLUE);
		mask.refresh(solid);
		assertEquals(Color.BLUE, screen(pip).getPixel(6, y));
	}

	@Test
	public void doneWritesThePictureAndOpensTheFinalScreen() throws Exception {
		PipActivity pip = editor(R.id.pip);
		pip.findViewById(R.id.done).performClick();
		Bitmap picture = BitmapFactory.decodeFile(temp.getPath());
		// Done crops exactly MultiMaskImageView.height rows below the bar, so the JPEG has that
		// height.
		assertEquals(MultiMaskImageView.height, picture.getHeight());
		assertTrue(blurred(picture.getPixel(6, 6)));
		Intent open = shadowOf(pip).getNextStartedActivity();
		assertEquals(FinalImageActivity.class.getName(), open.getComponent().getClassName());
		FinalImageActivity last = Robolectric.buildActivity(FinalImageActivity.class, open).setup().get();
		// The final screen must show the temp file at the height Done wrote.
		assertEquals(picture.getHeight(), shownPicture(last).getHeight());
	}

	static Bitmap shownPicture(Activity last) {
		return ((BitmapDrawable) ((ImageView) last.findViewById(R.id.imageView_final)).getDrawable()).getBitmap();
	}

	FinalImageActivity finalScreen() throws Exception {
		temp.getParentFile().mkdirs();
		// Writes a 30x20 JPEG to the temp path so FinalImageActivity has a picture without running
		// the editor; width 30 is what later checks look for.
		FileOutputStream out = new FileOutputStream(temp);
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Robolectric.buildActivity(FinalImageActivity.class,
				new Intent(app, FinalImageActivity.class)).setup().get();
	}

	@Test
	public void backAndEditCloseTheFinalScreen() throws Exception {
		// Each button gets a fresh final screen and must finish it.
		for (int button : new int[] { R.id.backButton, R.id.imageViewEdit }) {
			FinalImageActivity last = finalScreen();
			last.findViewById(button).performClick();
			assertTrue(last.isFinishing());
		}
	}

	@Test
	public void shareOpensTheChooserWithTheTempFile() throws Exception {
		FinalImageActivity last = finalScreen();
		last.findViewById(R.id.imageViewShare).performClick();
		Intent chooser = shadowOf(last).getNextStartedActivity();
		assertEquals("Share Via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void appButtonsSendToTheInstalledAppElseOpenItsStorePage() throws Exception {
		int[] buttons = { R.id.imagevIew1, R.id.imagevIew2, R.id.imagevIew3, R.id.imagevIew4, R.id.imagevIew5 };
		String[] packages = { "com.instagram.android", "com.pinterest", "com.whatsapp",
				"com.dropbox.android", "com.facebook.katana" };
		FinalImageActivity last = finalScreen();
		for (int i = 0; i < 5; i++) {
			last.findViewById(buttons[i]).performClick();
			// With the app not installed, the click must start its market page with NEW_TASK.
			Intent store = shadowOf(last).getNextStartedActivity();
			assertEquals(Uri.parse("market://details?id=" + packages[i]), store.getData());
			assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

			ComponentName launcher = new ComponentName(packages[i], packages[i] + ".Main");
			// Registering a launcher activity for the package makes it count as installed for the
			// second click.
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
			last.findViewById(buttons[i]).performClick();
			Intent send = shadowOf(last).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(packages[i], send.getPackage());
			assertEquals("image/jpeg", send.getType());
			assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void saveWritesATimestampedJpegScansItAndToastsTheOutcome() throws Exception {
		FinalImageActivity last = finalScreen();
		// Runs AsyncTask work inline so the save completes before the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		last.findViewById(R.id.imageView_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/PipCamera").listFiles();
		assertEquals(1, saved.length);
		// pip_, a four-digit year, then five two-digit fields, all joined by underscores.
		assertTrue(saved[0].getName().matches("pip_\\d{4}(_\\d\\d){5}\\.jpg"));
		assertEquals(30, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
		// Removing the temp file and the recorded scans sets up the failing save, which must scan
		// nothing and toast the failure.
		temp.delete();
		ShadowMediaScannerConnection.reset();
		last = Robolectric.buildActivity(FinalImageActivity.class).setup().get();
		last.findViewById(R.id.imageView_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
	}

	/** Read-only storage still shows the picture; storage that can't be read leaves the screen empty. */
	@Test
	public void storageStateDecidesWhetherThePictureShows() throws Exception {
		finalScreen();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// Read-only storage must still show the 30-pixel-wide picture.
		assertEquals(30, shownPicture(Robolectric.buildActivity(FinalImageActivity.class).setup().get()).getWidth());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(shownPicture(Robolectric.buildActivity(FinalImageActivity.class).setup().get()));
	}
}
