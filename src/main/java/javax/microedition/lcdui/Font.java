/*
 * A font is an anti-aliased Paint with the default typeface, the style's low two bits and the size
 * in pixels; face is ignored. stringWidth rounds up, so a measured 10.2 px becomes 11.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP font over an android Paint; the size is in screen pixels.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int face, int style, int size) {
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, style & 3));
		paint.setTextSize(size);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
