/*
 * Converts between Drawables, Bitmaps and PNG bytes, and saves or loads bitmaps as PNG files
 * directly under the app's private files directory. drawableToBitmap is the base step: it renders
 * a drawable at its intrinsic size onto a new bitmap, and drawableToBytes and saveDrawable both
 * build on it. The file helpers print and swallow I/O errors, so a failed save gives no signal and
 * a failed load yields null.
 */
package com.nornenex.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * drawable变bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		// Non-opaque drawables get ARGB_8888 to keep alpha, and opaque ones get RGB_565 at two
		// bytes per pixel. Example: a 48x48 icon takes 9216 bytes versus 4608.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// draw paints into the drawable's bounds, so the bounds are set to the bitmap's full area
		// before drawing.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * bitmap变drawable
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {

		return new BitmapDrawable(bitmap);
	}

	public static void saveDrawable(Context context, Drawable drawable,
			String fileName) {
		Bitmap bmp = BitmapUtils.drawableToBitmap(drawable);
		saveBitmap(context, bmp, fileName);
	}

	public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
		String path = context.getFilesDir().getPath() + File.separator
				+ fileName;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap loadBitmap(Context context, String fileName) {
		Bitmap bmp = null;
		String path = context.getFilesDir().getPath() + File.separator
				+ fileName;
		File file = new File(path);
		// A missing file returns null without an exception, and decodeStream also gives null for
		// data it cannot decode.
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bmp;
	}

	public static Drawable loadDrawable(Context context, String fileName) {
		Bitmap bmp = BitmapUtils.loadBitmap(context, fileName);
		// When loadBitmap returns null, the result is a drawable wrapping a null bitmap, not null
		// itself.
		return BitmapUtils.bitmapToDrawable(bmp);
	}

	public static byte[] drawableToBytes(Drawable drawable) {
		Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public static Bitmap bytesToBitmap(byte[] bytes) {
		// decodeByteArray returns null if the bytes are not a decodable image, and a null array
		// throws on bytes.length.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
