/*
 * Displays the temporary image stored under external storage and lets the user save a timestamped
 * JPEG copy, share the file through a chooser or straight to one of five apps, or close the
 * screen. onCreate starts the ad SDK, builds the paths and wires the buttons. onPostCreate then
 * decodes the temporary file into temp, which is shown on screen and later handed to SaveImage1.
 * That task writes the JPEG on a background thread and asks the media scanner to index it. The
 * back, edit, download and chooser-share actions show an interstitial ad before acting.
 */
package com.zenvetia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.pippics.util.AppConstant;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FinalImageActivity extends Activity implements View.OnClickListener {

	ImageView download, back, share, edit, social1, social2, social3, social4,
			social5;
	View baseLayout;
	/**
	 * Public static and reassigned on every onCreate, so the value always reflects the most
	 * recently created instance.
	 */
	public static File file;
	public static String fileName;
	TouchImageView touchImage;

	File imgFile;
	ImageView finalImage;
	/**
	 * Bitmap decoded in onPostCreate; it stays null if storage was unreadable or decoding failed.
	 */
	Bitmap temp;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, AppConstant.account_Id, AppConstant.app_Id,
				BuildConfig.DEBUG);

		setContentView(R.layout.activity_finalimage);
		file = new File(Environment.getExternalStorageDirectory().toString()
				+ "/Pictures/" + "PipCamera");
		File filetemp = new File(Environment.getExternalStorageDirectory()
				.toString() + "/Pictures/");
		// Temporary image written next to the app folder, e.g. .../Pictures/PipCameratemp.jpg
		fileName = file.getAbsolutePath() + "temp" + ".jpg";
		// Resolves to the same path as fileName, so the displayed image and the shared URI point
		// to one file.
		imgFile = new File(filetemp, "/" + "PipCamera"
				+ "temp" + ".jpg");
		touchImage = new TouchImageView(this.getApplicationContext());
		initViews();
	}

	public void initViews() {
		download = findViewById(R.id.imageView_download);
		back = findViewById(R.id.backButton);
		share = findViewById(R.id.imageViewShare);
		edit = findViewById(R.id.imageViewEdit);
		social1 = findViewById(R.id.imagevIew1);
		social2 = findViewById(R.id.imagevIew2);
		social3 = findViewById(R.id.imagevIew3);
		social4 = findViewById(R.id.imagevIew4);
		social5 = findViewById(R.id.imagevIew5);
		finalImage = findViewById(R.id.imageView_final);

		back.setOnClickListener(this);
		share.setOnClickListener(this);
		edit.setOnClickListener(this);
		download.setOnClickListener(this);
		social1.setOnClickListener(this);
		social2.setOnClickListener(this);
		social3.setOnClickListener(this);
		social4.setOnClickListener(this);
		social5.setOnClickListener(this);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so finalImage has already been looked up by initViews when the
		// bitmap is assigned.
		temp = getThumbnail(fileName);

		finalImage.setImageBitmap(temp);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.backButton:
			// Shows the current ad, then requests another for the next action, before the activity
			// closes.
			startAppAd.showAd();
			startAppAd.loadAd();
			finish();
			break;

		case R.id.imageViewEdit:
			startAppAd.showAd();
			startAppAd.loadAd();
			finish();
			break;

		case R.id.imageViewShare:
			Uri finalUri = Uri.fromFile(imgFile);
			Share(finalUri);
			break;

		case R.id.imageView_download:
			startAppAd.showAd();
			startAppAd.loadAd();
			// Uses the no-argument constructor, so the task builds its own timestamped name.
			new SaveImage1().execute();
			break;
		case R.id.imagevIew1:
			shareToParticularPackage(Uri.fromFile(imgFile),
					"com.instagram.android");
			break;

		case R.id.imagevIew2:
			shareToParticularPackage(Uri.fromFile(imgFile), "com.pinterest");
			break;

		case R.id.imagevIew3:
			shareToParticularPackage(Uri.fromFile(imgFile), "com.whatsapp");
			break;

		case R.id.imagevIew4:
			shareToParticularPackage(Uri.fromFile(imgFile),
					"com.dropbox.android");
			break;

		case R.id.imagevIew5:
			shareToParticularPackage(Uri.fromFile(imgFile),
					"com.facebook.katana");

			break;

		}

	}

	void updateMedia(String filepath) {

		// The null MIME-type array lets the scanner infer the type from the extension, and the
		// null callback means no completion notice.
		MediaScannerConnection.scanFile(this, new String[] { filepath }, null,
				null);
	}

	public void Share(Uri uri) {

		startAppAd.showAd();
		startAppAd.loadAd();

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Share Via..."));

	}

	private void shareToParticularPackage(Uri uri, String packageName) {
		// Share directly to the app if installed, otherwise open its store page
		Intent intent = getApplicationContext().getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// The launch intent only checks whether the app is installed and is never started. The
		// share goes out as a separate ACTION_SEND restricted to that package.
		if (intent != null) {
			Intent i = new Intent();

			i.setAction(Intent.ACTION_SEND);

			i.setPackage(packageName);
			try {
				i.putExtra(Intent.EXTRA_STREAM, uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			i.setType("image/jpeg");
			startActivity(i);

		} else {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			// Opens the store's listing for the missing app instead of sharing.
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewIntent.setData(Uri.parse("market://details?id=" + packageName));
			startActivity(viewIntent);
		}

	}

	/**
	 * Writes a bitmap to a JPEG file off the UI thread, then reports the result with a toast.
	 */
	public class SaveImage1 extends AsyncTask<Void, Void, Void> {

		Bitmap bmp = null;
		boolean SAVEWITHTEXT = false;
		boolean saved = false;
		/**
		 * Shadows the outer static fileName. With the no-argument constructor it is null until
		 * doInBackground builds the timestamped path.
		 */
		private String fileName;

		public SaveImage1() {
		}

		public SaveImage1(RelativeLayout baseLayout, String fileName,
				boolean saveWithText) {
			SAVEWITHTEXT = saveWithText;
			this.fileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				// Captured on the UI thread before the background work starts. If temp is null,
				// compress below throws, the exception is caught, and saved stays false.
				bmp = temp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A name is generated only when saving without text; otherwise the path passed to the
			// constructor is used unchanged.
			if (!SAVEWITHTEXT) {
				File file = new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/Pictures/" + "PipCamera");
				// Creates Pictures/PipCamera and any missing parents on first use.
				if (!file.exists()) {
					file.mkdirs();
				}
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy_MM_dd_HH_mm_ss");
					Date now = new Date();
					fileName = file.getAbsolutePath() + "/pip_"
							+ formatter.format(now) + ".jpg";
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			FileOutputStream fos = null;
			try {

				fos = new FileOutputStream(fileName);

				// JPEG at quality 90 of 100; saved takes compress's own success flag.
				saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Only a written file is scanned. A close failure, including a stream that never
					// opened, is swallowed below.
					if (saved) {
						updateMedia(fileName);
					}
					fos.close();
				} catch (Throwable ignore) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Tells whether doInBackground wrote the image.
			Toast.makeText(getApplicationContext(),
					saved ? "Image Saved Successfully" : "Image Not Saved",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Forwards lifecycle events to the ad object, paired with onPause below.
		startAppAd.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This will, by default, close the underlying Activity.
	}

	/**
	 * Returns null when external storage is neither mounted nor mounted read-only, or when
	 * decodeFile cannot decode the path.
	 */
	public static Bitmap getThumbnail(String file) {
		Bitmap thumbnail = null;
		try {

			if (isSdReadable()) {
				thumbnail = BitmapFactory.decodeFile(file);
				Log.d("pathhhhhhhhhhhhhhhhhhh", file);
			}
		} catch (Exception ex) {
			Log.e("getThumbnail() on external storage", ex.getMessage());
		}
		return thumbnail;
	}

	/**
	 * Mounted and mounted read-only both count as readable; every other storage state returns
	 * false.
	 */
	public static boolean isSdReadable() {

		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
			Log.i("isSdReadable", "External storage card is readable.");
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			Log.i("isSdReadable", "External storage card is readable.");
			mExternalStorageAvailable = true;
		} else {
			// Any other state: we can neither read nor write
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

}
