/*
 * Shows a single fragment in content_frame, chosen by the static MainActivity1.style: 1 gives
 * PIPFragment and 2 gives MagzineFragement. Any other value leaves the frame empty.
 */
package com.zenvetia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class PipActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pip);

		if (MainActivity1.style == 1)

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new PIPFragment()).commit();
		else if (MainActivity1.style == 2)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new MagzineFragement())
					.commit();

	}
}
