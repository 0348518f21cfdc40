/*
 * Checks the game's own lcdui classes: drawing at scale 2, where design coordinates double into
 * bitmap pixels, and RmsAdapter records read back by a new adapter of the same name.
 */
package lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import host.GameRunner;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.RmsAdapter;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameRunner.class)
public class LcduiTest {
	/**
	 * setConfig is static, so scale 2 would otherwise carry into the next test.
	 */
	@After
	public void unscale() {
		Image.setConfig(false, 1, 1, RuntimeEnvironment.getApplication());
		Graphics.setConfig(false, 1, 1);
	}

	/**
	 * Alpha is masked off, so an untouched transparent pixel reads 0.
	 */
	private static int pixel(Image img, int x, int y) throws Exception {
		java.lang.reflect.Field f = Image.class.getDeclaredField("bitmap");
		f.setAccessible(true);
		return ((Bitmap) f.get(img)).getPixel(x, y) & 0xffffff;
	}

	@Test
	public void drawsScaledWithAnchorsAndMirroredRegions() throws Exception {
		Image.setConfig(true, 2, 2, RuntimeEnvironment.getApplication());
		Graphics.setConfig(true, 2, 2);
		Image asset = Image.createImage("/buy/confirmedbt0.png");
		assertEquals(asset.getFWidth() * 2, asset.getWidth());
		assertEquals(asset.getWidth(), Image.createImage("buy/confirmedbt0.png").getWidth());

		Image src = new Image(20, 10, true); // design 10x5: left half red, right half blue
		Graphics g = src.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 5, 5);
		g.setColor(0x0000ff);
		g.fillRect(5, 0, 5, 5);

		Image dst = new Image(200, 100, true);
		g = dst.getGraphics();
		// Design point (50, 25) is pixel (100, 50); the 20-pixel-wide image centred there is red
		// on x 90 to 100 and blue on 100 to 110.
		g.drawImage(src, 50, 25, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(0xff0000, pixel(dst, 92, 50));
		assertEquals(0x0000ff, pixel(dst, 108, 50));
		// Anchored bottom-right at pixel (200, 100), the image spans x 180 to 200 and y 90 to 100.
		g.drawImage(src, 100, 50, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(0xff0000, pixel(dst, 182, 95));
		assertEquals(0x0000ff, pixel(dst, 198, 95));
		// Region arguments are expected in source pixels; mirrored, blue takes x 0 to 10 and red
		// 10 to 20.
		g.drawRegion(src, 0, 0, 20, 10, Sprite.TRANS_MIRROR, 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(0x0000ff, pixel(dst, 2, 5));
		assertEquals(0xff0000, pixel(dst, 18, 5));
		// Only source pixels 10 to 20, the blue half, go to design x 50, which is pixel 100, so x
		// 112 stays empty.
		g.drawRegion(src, 10, 0, 10, 10, Sprite.TRANS_NONE, 50, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(0x0000ff, pixel(dst, 101, 5));
		assertEquals(0, pixel(dst, 112, 5));
	}

	@Test
	public void recordsWrittenByOneAdapterAreReadByTheNext() {
		Image.setConfig(false, 1, 1, RuntimeEnvironment.getApplication());
		RmsAdapter rms = new RmsAdapter("test");
		rms.put("name", "first", 1);
		// Same key and id: the second put replaces the first.
		rms.put("name", "second", 1);
		rms.put("count", 7, 2);
		rms.put("bytes", new byte[] { 1, 2, 3 }, 3);

		RmsAdapter next = new RmsAdapter("test");
		assertEquals("second", next.getString("name", 1));
		assertEquals(7, next.getInt("count", 2));
		assertEquals(3, next.getByteArray("bytes", 3)[2]);
		next.removeAll();
		assertNull(new RmsAdapter("test").getString("name", 1));
	}
}
