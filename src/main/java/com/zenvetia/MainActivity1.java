/*
 * Lets the user pick a style with one of two buttons, stores it in the static style field, then
 * opens the system gallery picker. A picked image's URI string goes into the UserObject singleton
 * before PipActivity starts, so the editor reads the photo location from there rather than from an
 * intent extra.
 */
package com.zenvetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.example.pippics.util.UserObject;

/**
 * Launcher: the user picks a style and then a photo from the gallery, and PipActivity opens.
 */
public class MainActivity1 extends Activity implements View.OnClickListener {

	/**
	 * The chosen style, read by PipActivity and MultiMaskImageView: 1 is PIP, 2 is Magazine.
	 */
	public static int style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.pip).setOnClickListener(this);
		findViewById(R.id.magazine).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Any clicked view other than the pip button counts as Magazine, so style is 2 for
		// R.id.magazine.
		style = view.getId() == R.id.pip ? 1 : 2;
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick opens nothing.
		if (resultCode == RESULT_OK && data != null) {
			// The content URI is kept as text; PIPFragment.loadPhoto turns it back into a Uri with
			// Uri.parse.
			UserObject.getInstance().setFileLocation(data.getDataString());
			startActivity(new Intent(this, PipActivity.class));
		}
	}
}
