/*
 * Map pickups drawn centred at their map position plus the map offset, using the static images
 * item0 and item1 that creatImage loads. type indexes that array, so it must be 0 or 1.
 */
package elements;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Item
{
	public static Image img[];
	public int x;
	public int y;
	Map map;
	public int type;

	public Item(int x, int y, Map map, int type)
	{
		this.x = x;
		this.y = y;
		this.map = map;
		this.type = type;
	}

	public static void creatImage() 
	{
		img = new Image[2];
		for (int i = 0; i < img.length; i ++) 
		{
			try
			{
				// A failed load is only printed, which leaves that slot null.
				img[i] = Image.createImage("/screens/game/item" + i + ".png");
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	public static void clearImage()
	{
		for (int i = 0; i < img.length; i ++) 
		{
			img[i].clear();
			img[i] = null;
		}
		img = null;
	}

	public void draw(Graphics g)
	{
		g.drawImage(img[type], x + map.x, y + map.y, Graphics.VCENTER | Graphics.HCENTER);
	}	
}
