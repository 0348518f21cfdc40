/*
 * Holds one map element's position, type and size as plain public fields.
 */
package common;

/**
 * 地图元素：敌人、敌人波次或景物，由MapData从地图文件读出
 */
public class BgElement {
	public int x;
	public int y;
	public int type;
	public int width;
	public int height;

	public BgElement(int x, int y, int type, int width, int height) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.width = width;
		this.height = height;
	}
}
