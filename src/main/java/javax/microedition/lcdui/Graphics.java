/*
 * Maps MIDP drawing calls onto an Android Canvas. Design coordinates are multiplied by the static
 * factors sx and sy that setConfig sets. anchorX and anchorY turn anchor flags into offsets, and
 * drawRegion applies one of eight transform matrices. Alpha is kept apart from the RGB that
 * setColor sets. Each instance holds one clip save, so setClip replaces the earlier clip instead
 * of narrowing it.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP Graphics over an android Canvas. Coordinates are in design pixels and scaled by
 * setConfig's factors; image regions are in the image's bitmap pixels; fonts are in screen pixels.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * Shared by every instance; setConfig should run before a Graphics is built, because the
	 * default font size reads sx at construction.
	 */
	private static float sx = 1, sy = 1;

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, (int) (20 * sx));
	/**
	 * Opaque black by default; setColor keeps the alpha byte and setAlpha keeps the RGB.
	 */
	private int color = 0xff000000;
	/**
	 * Save count taken in the constructor; restoring to it drops any clip set since then.
	 */
	private int clipSave;

	public static void setConfig(boolean isZoom, float scaleW, float scaleH) {
		// With isZoom false both factors are 1 and coordinates pass through unchanged.
		sx = isZoom ? scaleW : 1;
		sy = isZoom ? scaleH : 1;
	}

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		clipSave = canvas.save();
	}

	public void setColor(int rgb) {
		// Example: with color 0x80ff0000, setColor(0x00ff00) gives 0x8000ff00, so the alpha
		// survives.
		color = (color & 0xff000000) | (rgb & 0xffffff);
		paint.setColor(color);
	}

	public void setAlpha(int alpha) {
		// Also sets the bitmap paint's alpha, so images fade along with shapes and text.
		color = (alpha << 24) | (color & 0xffffff);
		paint.setColor(color);
		bitmapPaint.setAlpha(alpha);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setClip(int x, int y, int w, int h) {
		// Restores to the saved count before saving again, so each call replaces the last clip
		// instead of intersecting with it.
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x * sx, y * sy, (x + w) * sx, (y + h) * sy);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x * sx, y * sy, (x + w) * sx, (y + h) * sy, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x * sx, y * sy, (x + w) * sx, (y + h) * sy, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		textPaint.set(font.paint);
		textPaint.setColor(color);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The measured width is already in screen pixels, so the anchor offset comes off after x
		// is scaled. Example: HCENTER, x=640, sx=1.5 and width 100 give 960-50=910.
		float px = x * sx - anchorX(anchor, textPaint.measureText(str));
		float py = y * sy;
		// drawText puts y on the baseline. BOTTOM lifts it by the descent, and VCENTER lowers it
		// by half of -(ascent+descent), since ascent is negative. TOP, the default when BASELINE
		// is absent, lowers it by -ascent.
		if ((anchor & BOTTOM) != 0) {
			py -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			py -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BASELINE) == 0) {
			py -= fm.ascent;
		}
		canvas.drawText(str, px, py, textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		// An image whose bitmap has been cleared draws nothing.
		if (img.bitmap != null) {
			// Image sizes are loaded-bitmap pixels, already scaled, so the anchor offset is not
			// scaled again.
			canvas.drawBitmap(img.bitmap, x * sx - anchorX(anchor, img.getWidth()),
					y * sy - anchorY(anchor, img.getHeight()), bitmapPaint);
		}
	}

	/** The region (bitmap pixels) of src, transformed, anchored at the design point (x, y). */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
		if (src.bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		// Transforms 4 to 7 swap axes, so the drawn box is h wide and w tall and the anchor is
		// taken from that turned size.
		boolean turned = transform >= 4;
		int tw = turned ? h : w, th = turned ? w : h;
		// save and restore keep the translate and matrix from reaching later draws.
		canvas.save();
		canvas.translate(x * sx - anchorX(anchor, tw), y * sy - anchorY(anchor, th));
		canvas.concat(transform(transform, w, h));
		// The source rect is in bitmap pixels and the destination is the same size, so the region
		// is drawn without extra scaling.
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(0, 0, w, h), bitmapPaint);
		canvas.restore();
	}

	/** The MIDP transform of a w x h region, moved back to start at (0, 0). */
	static Matrix transform(int transform, int w, int h) {
		// Each row is x'=a*x+b*y+c, y'=d*x+e*y+f, with the shift moving the result back to start
		// at 0. Row 2, the mirror, maps x to w-x. Row 5, ROT90, maps (x,y) to (h-y, x), so (0,0)
		// goes to (h,0) and (w,h) to (0,w).
		float[][] m = { { 1, 0, 0, 0, 1, 0 }, { 1, 0, 0, 0, -1, h }, { -1, 0, w, 0, 1, 0 },
				{ -1, 0, w, 0, -1, h }, { 0, 1, 0, 1, 0, 0 }, { 0, -1, h, 1, 0, 0 }, { 0, 1, 0, -1, 0, w },
				{ 0, -1, h, -1, 0, w } };
		// Masking with 7 keeps any transform value within the table's eight rows.
		float[] v = m[transform & 7];
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { v[0], v[1], v[2], v[3], v[4], v[5], 0, 0, 1 });
		return matrix;
	}

	private static float anchorX(int anchor, float w) {
		// HCENTER wins over RIGHT; with neither, as for LEFT, the offset is 0.
		return (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
	}

	private static float anchorY(int anchor, float h) {
		// VCENTER wins over BOTTOM; TOP and BASELINE both give 0 for images.
		return (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
	}
}
