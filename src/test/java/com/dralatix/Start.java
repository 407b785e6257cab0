/*
 * Follows the launch flow through Launch, taking each activity that the current one starts. The
 * loop ends when a screen is still open after its step or when no next screen comes. The stub
 * server is stopped in finally, even if a step fails. Native graphics mode makes the drawn bitmaps
 * contain real rendering.
 */
package com.dralatix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dralatix.conference.customcomponents.TermsAndConditionsActivity;
import com.dralatix.multi.oracle.openworld16.R;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.testing.Launch;
import com.dralatix.testing.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the server stand-in, then ApplicationStart as Android would, following each screen
 * it opens (choosing the first event and accepting the terms as a user would) to the event's main
 * screen. Each screen's name is printed and its picture written to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer server = Server.start();
		try {
			Launch launch = new Launch();
			int n = 1;
			// The first picture, numbered 01, is the launch activity itself.
			picture(n++, launch.get());
			for (Activity screen = launch.openNext(); screen != null; screen = launch.openNext()) {
				if (screen instanceof SnapMainFragmentActivity) {
					final ListView events = (ListView) screen.findViewById(R.id.listView);
					// The event list fills from the server asynchronously, so the test waits for
					// at least one row before taking the picture and clicking row 0.
					Server.await(() -> events.getAdapter().getCount() > 0);
					picture(n++, screen);
					// Clicking the first event is expected to finish this screen and start the
					// next one.
					shadowOf(events).performItemClick(0);
				} else if (screen instanceof TermsAndConditionsActivity) {
					picture(n++, screen);
					((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
					// The box is checked before the button is pressed, the order a user follows to
					// accept the terms.
					screen.findViewById(R.id.button).performClick();
				} else {
					picture(n++, screen);
				}
				// A screen that is not finishing after its step counts as the last one, and the
				// loop stops there.
				if (!screen.isFinishing()) {
					break;
				}
				launch.returnFrom(screen);
			}
		} finally {
			server.stop();
		}
	}

	private static void picture(int n, Activity screen) throws Exception {
		// Runs the pending main-looper tasks so the screen's queued UI work is done before it is
		// drawn.
		ShadowLooper.idleMainLooper();
		// Two digits keep the files in order; for example, the third picture of
		// TermsAndConditionsActivity is named 03-TermsAndConditionsActivity.
		String name = String.format("%02d-%s", n, screen.getClass().getSimpleName());
		System.out.println("screen " + name);
		View view = screen.getWindow().getDecorView();
		// The whole window is measured and laid out at exactly 480×800, so every picture has the
		// same size.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		// mkdirs creates target/screens for the first picture; later calls find it already there.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
