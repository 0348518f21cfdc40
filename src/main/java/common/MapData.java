/*
 * Parses a map asset into background element lists. The file is read as a stream of big-endian
 * 4-byte ints, pulled in order through getByte, which advances the shared static index. A
 * seven-int header comes first, then records of five ints each. Each record is sorted by its type
 * range into vecBgElement or vecBgElement_, and the distinct type values are collected in vecType.
 * Every call first clears all three vectors and resets index to 0.
 */
package common;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MapData {
	/**
	 * This static cursor is shared by every instance, because getByte advances it and ignores its
	 * own start; getData resets it to 0 before parsing.
	 */
	public static int index = 0;
	public Vector<BgElement> vecBgElement = new Vector<BgElement>();
	public Vector<BgElement> vecBgElement_ = new Vector<BgElement>();
	public int bgElementTypeNum = 0;
	public int bgElementTypeMustShowNum = 0;
	public int width = 0;
	public int height = 0;
	public int tileWidth = 0;
	public int tileHeight = 0;
	public Vector<Integer> vecType = new Vector<Integer>();

	public void getData(int gameCount, int gameCountPart) {
		this.index = 0;
		this.vecBgElement.removeAllElements();
		this.vecBgElement_.removeAllElements();
		this.vecType.removeAllElements();

		// For example, gameCount 2 opens map/mapS3.map.
		String s = "map/mapS" + (gameCount + 1) + ".map";// 加1是因为前边加了教学关

		// Study mode always loads mapS0, whatever gameCount is.
		if (Globe.isStudy) {
			s = "map/mapS" + (0) + ".map";
		}
		InputStream in = null;
		AssetManager am = Globe.context.getResources().getAssets();
		try {
			in = am.open(s);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {// 得到buf数组
			// available() is taken as the whole asset length, and the buffer is filled with a
			// single read.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			// The header order is width, height, tile width, tile height, type count, must-show
			// count and element count; tile sizes are doubled after reading.
			this.width = this.getByte(buffer, this.index);
			this.height = this.getByte(buffer, this.index);
			this.tileWidth = this.getByte(buffer, this.index) * 2;
			this.tileHeight = this.getByte(buffer, this.index) * 2;
			this.bgElementTypeNum = this.getByte(buffer, this.index);
			this.bgElementTypeMustShowNum = this.getByte(buffer, this.index);
			int mapElementSize = this.getByte(buffer, this.index);
			// 从index开始，每五个值构成一个元素的信息。共构成mapElementSize个元素。
			for (int i = 0; i < mapElementSize; i++) {
				int type = this.getByte(buffer, this.index) - 1;// 从0开头
				// x is doubled here but y is not.
				int x = this.getByte(buffer, this.index) * 2;
				int y = this.getByte(buffer, this.index);
				int widthE = this.getByte(buffer, this.index);
				int heightE = this.getByte(buffer, this.index);
				System.out.print("," + (type + 1));
				// Types below 100 are recorded in vecType modulo 16 without duplicates; for
				// example, type 21 records 5 and goes to vecBgElement_, while type 5 goes to
				// vecBgElement.
				if (type < 100) {
					boolean has = false;
					for (int j = 0; j < this.vecType.size(); j++) {
						if (this.vecType.get(j).intValue() == type % 16) {
							has = true;
						}
					}
					if (!has) {
						this.vecType.addElement(new Integer(type % 16));
					}
					if (type < 16) {
						this.vecBgElement.addElement(new BgElement(x, y, type, widthE,
								heightE));// 设置Bgelement类中element的大小和尺寸。
					} else {
						this.vecBgElement_.addElement(new BgElement(x, y, type, widthE,
								heightE));// 设置Bgelement类中element的大小和尺寸。
					}
				} else if (type < 300) {
					// Types 100 to 299 are shifted down by 192 before being recorded; for example,
					// a stored 201 becomes type 200, then 8.
					type = type - 192;
					boolean has = false;
					for (int j = 0; j < this.vecType.size(); j++) {
						if (this.vecType.get(j).intValue() == type) {
							has = true;
						}
					}
					if (!has) {
						this.vecType.addElement(new Integer(type));
					}
					this.vecBgElement.addElement(new BgElement(x, y, type, widthE,
							heightE));// 设置Bgelement类中element的大小和尺寸。
				} else if (type < 400) {
					// Types 300 to 499 are kept unchanged and not recorded in vecType; types of
					// 500 and above are dropped.
					this.vecBgElement.addElement(new BgElement(x, y, type, widthE,
							heightE));// 设置Bgelement类中element的大小和尺寸。
				} else if (type < 500) {
					this.vecBgElement.addElement(new BgElement(x, y, type, widthE,
							heightE));// 设置Bgelement类中element的大小和尺寸。
				}
			}
			System.out.println("");
			for (int i = 0; i < this.vecType.size(); i++) {
				System.out.print("," + String.valueOf(this.vecType.get(i)));
			}
			
			System.out.println("bgElementTypeMustShowNum = "+bgElementTypeMustShowNum);
			System.out.println("vecBgElement.size = "+vecBgElement.size());
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes four bytes at start as a big-endian int; for example, bytes 00 00 01 02 give 258. An
	 * out-of-range read returns 0. The static index still advances by 4 either way, and that is
	 * what moves callers through the buffer.
	 */
	public static int getByte(byte[] in, int start) {
		int retu = 0;
		for (int i = start; i < start + 4;) {
			try {
				retu = (in[i] & 0xff) << 24 | (in[i + 1] & 0xff) << 16 | (in[i + 2] & 0xff) << 8
						| in[i + 3] & 0xff;
				start = start + 4;
				break;
			} catch (Exception e) {
				break;
			}
		}
		index = index + 4;
		return retu;
	}

}
