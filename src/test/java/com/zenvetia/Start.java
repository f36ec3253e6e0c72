/*
 * Launches the manifest's launcher activity under Robolectric the same way PipPicsTest does, draws
 * its window with PipPicsTest.screen, saves it as a PNG and prints the class name and file path.
 * It asserts nothing, so it passes whenever startup, drawing and writing don't throw.
 */
package com.zenvetia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts PipPics in its host, Robolectric, as the phone would, and writes a picture of the screen:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		Bitmap screen = PipPicsTest.screen(activity);
		// The path is relative to the directory Maven runs in; FileOutputStream throws if target
		// doesn't exist there.
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(launch.getComponent().getClassName() + " started; its screen: " + file.getAbsolutePath());
	}
}
