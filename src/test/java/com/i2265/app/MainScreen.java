/*
 * Renders MainActivity using Robolectric's native graphics and records what it shows. It starts
 * Store, waits until some shown AdapterView has items, sleeps 500 ms and idles the main looper. It
 * then prints every text Store.texts returns for the decor view and draws that view into a PNG
 * under target/screen.
 */
package com.i2265.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import com.i2265.app.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Started by RoboMain: shows MainActivity, lets the first list load, prints its texts, writes a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreen {

	@Test
	public void show() throws Exception {
		Store.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View decor = a.getWindow().getDecorView();
		Store.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return firstList(decor) != null;
			}
		});
		Thread.sleep(500); // icons
		// Idling runs the main-thread work queued during the sleep before the texts are read and
		// the view is drawn.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		for (String t : Store.texts(decor)) {
			System.out.println(t);
		}
		// The bitmap takes the decor view's laid-out size. createBitmap throws if the width or
		// height is zero.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File out = new File("target/screen/main.png");
		out.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(out);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	private static AdapterView<?> firstList(View v) {
		// Depth-first search in child-index order. It returns the first AdapterView that is shown
		// and has at least one item, or null if there is none.
		if (v instanceof AdapterView && v.isShown() && ((AdapterView<?>) v).getCount() > 0) {
			return (AdapterView<?>) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> found = firstList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
