/*
 * Round-trips a drawable through BitmapUtils as PNG bytes and through a saved file, checking that
 * the 48-pixel size survives and that loading a file never saved gives null.
 */
package com.nornenex.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nornenex.notifcleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A 48 by 48 drawable under Robolectric, which every size check below relies on.
	 */
	private final Drawable logo = app.getDrawable(R.drawable.appcrystal_logo);

	@Test
	public void drawableToPngBytesAndBackKeepsSize() {
		// Encodes to bytes and decodes again; matching width and height show both steps kept the
		// image.
		Bitmap bitmap = BitmapUtils.bytesToBitmap(BitmapUtils.drawableToBytes(logo));
		assertEquals(48, bitmap.getWidth());
		assertEquals(48, bitmap.getHeight());
	}

	@Test
	public void savedDrawableLoadsBackFromFilesFolder() {
		BitmapUtils.saveDrawable(app, logo, "logo.png");
		assertEquals(48, BitmapUtils.loadBitmap(app, "logo.png").getHeight());
		assertEquals(48, BitmapUtils.loadDrawable(app, "logo.png").getIntrinsicWidth());
		// A name that was never saved loads as null rather than throwing.
		assertNull(BitmapUtils.loadBitmap(app, "never-saved.png"));
	}
}
