package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP image over an android Bitmap. Files are drawn at the 1280x720 design size and scaled on
 * load by setConfig's factors: getWidth()/getHeight() are the loaded bitmap's pixels,
 * getFWidth()/getFHeight() the design size.
 */
public class Image {
	private static boolean isZoom = false;
	private static float scaleW = 1, scaleH = 1;
	static Context context;

	Bitmap bitmap;
	private int fWidth, fHeight;

	public static void setConfig(boolean zoom, float sw, float sh, Context c) {
		isZoom = zoom;
		// The factors are 1 when not zooming, so the divisions by scaleW and scaleH below always
		// have a nonzero divisor.
		scaleW = zoom ? sw : 1;
		scaleH = zoom ? sh : 1;
		context = c;
	}

	/** A mutable image of w x h screen pixels. */
	public Image(int w, int h, boolean mutable) {
		// The design size is the screen size divided back. At scale 1.5, a 1920x1080 buffer is
		// 1280x720 design.
		this(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), Math.round(w / scaleW), Math.round(h / scaleH));
	}

	private Image(Bitmap bitmap, int fWidth, int fHeight) {
		this.bitmap = bitmap;
		this.fWidth = fWidth;
		this.fHeight = fHeight;
	}

	private static Image scaled(Bitmap b) throws IOException {
		// BitmapFactory returns null for data it cannot decode; that case becomes an IOException
		// here.
		if (b == null) {
			throw new IOException("not an image");
		}
		if (isZoom) {
			// The bitmap is scaled to at least 1 px, and the design size stays the file's own. At
			// 0.5, a 200x100 file gives a 100x50 bitmap with getFWidth 200.
			return new Image(Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scaleW)),
					Math.max(1, Math.round(b.getHeight() * scaleH)), true), b.getWidth(), b.getHeight());
		}
		return new Image(b, b.getWidth(), b.getHeight());
	}

	/** Loads an asset; the path may start with "/". */
	public static Image createImage(String path) throws IOException {
		// Asset paths are relative, so a leading "/" is dropped.
		InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
		try {
			return scaled(BitmapFactory.decodeStream(in));
		} finally {
			// Closed even when decoding throws.
			in.close();
		}
	}

	/** Loads a drawable resource; null when it can't be read. */
	public static Image createImage(int id) {
		try {
			return scaled(BitmapFactory.decodeResource(context.getResources(), id));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A copy of the region (bitmap pixels) of src, with a MIDP transform. */
	public static Image createImage(Image src, int x, int y, int w, int h, int transform) {
		// x, y, w and h are in src's bitmap pixels. The design size is found by dividing the
		// result back by the factors.
		Bitmap b = Bitmap.createBitmap(src.bitmap, x, y, w, h, Graphics.transform(transform, w, h), true);
		return new Image(b, Math.round(b.getWidth() / scaleW), Math.round(b.getHeight() / scaleH));
	}

	public Graphics getGraphics() {
		// Drawing onto this image still goes through Graphics' scaling, so its coordinates are
		// design px.
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getFWidth() {
		return fWidth;
	}

	public int getFHeight() {
		return fHeight;
	}

	/** Lets the bitmap go; a cleared image draws nothing. */
	public void clear() {
		// After this, getWidth and getHeight throw, and drawing the image does nothing.
		bitmap = null;
	}
}
