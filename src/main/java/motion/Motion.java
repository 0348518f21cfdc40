package motion;

import common.Globe;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays one animation of a .bin file (format below), one frame per update() tick.
 *
 * <p>The .bin format (big-endian, java.io.DataInput):
 * <pre>
 * int   magic 0x4D4F5431 ("MOT1")
 * short imageCount          images 0..imageCount-1, loaded by ResourceLoader (bin path without "/")
 * short animCount           animation ids 0..animCount-1
 * per animation: short frameCount, then per frame:
 *   short imageId           -1 = nothing drawn
 *   byte  align             MIDP anchor flags of the image point placed at anchor + offset
 *                           (33 = BOTTOM|HCENTER: stands on the anchor, 3 = centred, 20 = TOP|LEFT)
 *   short ox, oy            offset of that point from the anchor, design px
 *   short mx, my            anchor movement on entering this frame while controlXY is false
 *   byte  boxes             bit 0: a body box follows, bit 1: an attack box follows
 *   [short dx, dy, w, h]    body box, from the anchor, design px
 *   [short dx, dy, w, h]    attack box
 * </pre>
 * Everything is given for way 0 (as drawn); way 1 mirrors the image, the x offsets, the boxes
 * (dx' = -dx - w) and mx.
 *
 * <p>Loaded data and its images are cached per path; clear(String) and clearAll() drop the cache
 * (instances that still hold the data keep working).
 */
public class Motion {
	/** "MOT1". */
	public static final int MAGIC = 0x4D4F5431;

	/**
	 * Keyed by the path without a leading "/", so "/a.bin" and "a.bin" share one entry.
	 */
	private static final HashMap<String, Data> cache = new HashMap<String, Data>();

	/** The current frame's boxes, {dx, dy, w, h} from the anchor: [0] body, [1] attack. */
	public int[][] collied = new int[2][];
	/** True from setId until the last loop ends. */
	public boolean isStart = false;

	private String path;
	private Data data;
	private int[][] frames; // the current animation's frames, null before setId
	private int id = -1;
	private int frame = 0;
	private int loops = -1;
	private int played = 0;
	private boolean ended = false;
	private byte way = 0;
	private boolean controlXY = true;
	private int x, y;
	private int offsetVx, offsetVy;
	private final int[] body = new int[4];
	private final int[] attack = new int[4];

	public Motion(String binPath, int x, int y) {
		this.path = key(binPath);
		this.x = x;
		this.y = y;
		this.data = get(path);
	}

	// ------------------------------------------------------------------ cache

	private static String key(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	/**
	 * synchronized, so two first uses of a path at the same time load it only once.
	 */
	private static synchronized Data get(String key) {
		Data d = cache.get(key);
		if (d == null) {
			d = load(key);
			cache.put(key, d);
		}
		return d;
	}

	/** Drops one path's cached data and images. */
	public static synchronized void clear(String binPath) {
		// Instances that already hold the Data keep it. The next new Motion for this path reads
		// the file again.
		cache.remove(key(binPath));
	}

	/** Drops every cached path. */
	public static synchronized void clearAll() {
		cache.clear();
	}

	private static Data load(String key) {
		Data d;
		InputStream in = null;
		try {
			in = open(key);
			d = read(in);
		} catch (IOException e) {
			e.printStackTrace();
			// A file that cannot be read is cached as empty data: no images and no animations.
			// setId then plays an empty animation.
			d = new Data(0, new int[0][][]);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		ResourceLoader loader = ResourceLoader.getInstance();
		for (int i = 0; i < d.images.length; i++) {
			// Image i of the file is loaded under the same slash-less key.
			d.images[i] = loader.loadImage(key, i);
		}
		return d;
	}

	private static InputStream open(String key) throws IOException {
		return Globe.context.getAssets().open(key);
	}

	/** Reads a .bin (format in the class comment). Frames are int[] {image, align, ox, oy, mx, my,
	 *  hasBody, bdx, bdy, bw, bh, hasAttack, adx, ady, aw, ah}. */
	static Data read(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		if (in.readInt() != MAGIC) {
			throw new IOException("not a motion file");
		}
		int imageCount = in.readShort();
		int[][][] anims = new int[in.readShort()][][];
		for (int a = 0; a < anims.length; a++) {
			anims[a] = new int[in.readShort()][];
			for (int f = 0; f < anims[a].length; f++) {
				// Layout: [6] is the body flag and [7..10] the body box; [11] is the attack flag
				// and [12..15] the attack box. An absent box stays all zeros.
				int[] fr = new int[16];
				fr[0] = in.readShort();
				fr[1] = in.readByte();
				for (int i = 2; i < 6; i++) {
					fr[i] = in.readShort();
				}
				int boxes = in.readByte();
				for (int b = 0; b < 2; b++) {
					if ((boxes & (1 << b)) != 0) {
						// b * 5 steps from the body block (6..10) to the attack block (11..15).
						fr[6 + b * 5] = 1;
						for (int i = 0; i < 4; i++) {
							fr[7 + b * 5 + i] = in.readShort();
						}
					}
				}
				anims[a][f] = fr;
			}
		}
		return new Data(imageCount, anims);
	}

	static final class Data {
		final Image[] images;
		final int[][][] anims;

		Data(int imageCount, int[][][] anims) {
			this.images = new Image[imageCount];
			this.anims = anims;
		}
	}

	// ------------------------------------------------------------------ playing

	/** Starts animation id from frame 0; loops = number of plays, -1 endless. */
	public void setId(int id, int loops) {
		this.id = id;
		// An unknown id, or no data, gives an empty frame list rather than an exception.
		this.frames = (data != null && id >= 0 && id < data.anims.length) ? data.anims[id] : new int[0][];
		this.loops = loops;
		frame = 0;
		played = 0;
		ended = false;
		isStart = true;
		updateCollied();
	}

	/** Goes on with the current animation, or starts id (endless) if it is another one. */
	public void keepId(int id) {
		// frames is null before the first setId and after clear, so keepId starts the animation in
		// those cases too.
		if (frames == null || id != this.id) {
			setId(id, -1);
		}
	}

	public int getId() {
		return id;
	}

	public int getCurrentId() {
		return id;
	}

	/** One tick: the next frame; then the anchor is (x, y), or moves itself while controlXY is false. */
	public void update(int x, int y) {
		boolean entered = false;
		if (frames != null && !ended) {
			// An empty animation ends at once when it has a finite number of plays, and never ends
			// when endless.
			if (frames.length == 0) {
				if (loops >= 0) {
					end();
				}
			} else {
				// setId shows frame 0, so the first update moves to frame 1.
				frame++;
				if (frame >= frames.length) {
					played++;
					// loops of 0 counts as 1. With loops 2 on 3 frames, the frames shown are 0 1 2
					// 0 1 2; the 6th update ends the animation, and it holds on frame 2.
					if (loops >= 0 && played >= Math.max(1, loops)) {
						frame = frames.length - 1;
						end();
					} else {
						frame = 0;
					}
				}
				// Set for every newly shown frame, including a wrap back to 0, but not on the tick
				// that ends the animation.
				entered = !ended;
			}
		}
		if (controlXY) {
			this.x = x;
			this.y = y;
		} else {
			if (entered) {
				int[] fr = frames[frame];
				// mx is mirrored for way 1; my is not.
				this.x += way == 1 ? -fr[4] : fr[4];
				this.y += fr[5];
			}
			// The offsets are added every tick while controlXY is false, even after the animation
			// has ended.
			this.x += offsetVx;
			this.y += offsetVy;
		}
		updateCollied();
	}

	private void end() {
		ended = true;
		isStart = false;
	}

	/** True after the last frame of the last loop was shown; never for endless animations. */
	public boolean isEnd() {
		return ended;
	}

	public int getCurrentFrame() {
		return frame;
	}

	public int getCountFrame() {
		return frames == null ? 0 : frames.length;
	}

	public byte getSpriteOrientation() {
		return way;
	}

	/** 0 as drawn, 1 mirrored; does not restart. */
	public void setWay(byte way) {
		this.way = way;
		updateCollied();
	}

	public boolean getControlXY() {
		return controlXY;
	}

	/** true: update's x,y place the anchor; false: the animation moves the anchor itself. */
	public void setControlXY(boolean controlXY) {
		this.controlXY = controlXY;
	}

	/** Extra per-tick move of the anchor while controlXY is false. */
	public void setOffsetVxVy(int vx, int vy) {
		offsetVx = vx;
		offsetVy = vy;
	}

	public int getSpriteDrawX() {
		return x;
	}

	public int getSpriteDrawY() {
		return y;
	}

	private void updateCollied() {
		if (collied == null) {
			return;
		}
		// No frame when there are no frames, or when frame is past the end; both boxes are then
		// null.
		int[] fr = (frames != null && frame < frames.length) ? frames[frame] : null;
		collied[0] = box(fr, 0, body);
		// The attack box is given only while playing; once ended, only the body box stays.
		collied[1] = isStart ? box(fr, 1, attack) : null;
	}

	private int[] box(int[] fr, int b, int[] out) {
		if (fr == null || fr[6 + b * 5] == 0) {
			return null;
		}
		int dx = fr[7 + b * 5], w = fr[9 + b * 5];
		// A mirrored box covers the mirrored span. With dx 10 and w 20, it becomes -30, covering
		// -30..-10.
		out[0] = way == 1 ? -dx - w : dx;
		out[1] = fr[8 + b * 5];
		out[2] = w;
		out[3] = fr[10 + b * 5];
		// Returns the shared body or attack array, which the next update rewrites. Copy it to keep
		// it.
		return out;
	}

	/** Draws the current frame at the anchor, mirrored when the way is 1. */
	public void draw(Graphics g) {
		if (frames == null || frame >= frames.length || data == null) {
			return;
		}
		int[] fr = frames[frame];
		if (fr[0] < 0 || fr[0] >= data.images.length) {
			return;
		}
		Image img = data.images[fr[0]];
		if (img == null) {
			return;
		}
		// The design size is used, so offsets stay in design px at any zoom.
		int w = img.getFWidth(), h = img.getFHeight();
		int align = fr[1];
		// Example: align 33 on a 60x80 image with ox and oy 0 gives rx -30 and ry -80, so the
		// image stands on the anchor.
		int rx = fr[2] - ((align & Graphics.HCENTER) != 0 ? w / 2 : (align & Graphics.RIGHT) != 0 ? w : 0);
		int ry = fr[3] - ((align & Graphics.VCENTER) != 0 ? h / 2 : (align & Graphics.BOTTOM) != 0 ? h : 0);
		if (way == 1) {
			// Mirrored, the image's right edge is at x - rx, so its left edge is at x - rx - w.
			// The region is the whole bitmap, in bitmap px.
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x - rx - w, y + ry,
					Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(img, x + rx, y + ry, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Lets go of this instance's data; it draws nothing afterwards. Safe after clearAll(). */
	public void clear() {
		// The cache still holds the data, so this only drops this instance's use of it.
		data = null;
		frames = null;
		isStart = false;
		collied[0] = null;
		collied[1] = null;
	}
}
