/*
 * One-shot explosion effect: the Motion is loaded at the screen position and re-anchored to x plus
 * the map offset on each update. isNull is set once the Motion reports its end.
 */
package elements;

import javax.microedition.lcdui.Graphics;

import motion.Motion;

public class Disappear
{
	public int x = 0;
	public int y = 0;
	Map map;
	public boolean isNull;
	public Motion motion;

	public Disappear(int x,int y,Map map)
	{
		this.x = x;
		this.y = y;
		this.map = map;
		isNull = false;
		motion = new Motion("/enemy/baozha1.bin",map.x + x,map.y +y);
		motion.setId(0,1);
	}

	public void update()
	{
		if(!motion.isEnd())
		{
			motion.update(x + map.x,y +map.y);
		}
		else
		{
			isNull = true;
		}
	}

	public void draw(Graphics g)
	{
		if(!motion.isEnd())//Ã»²¥ÍêµÄ»°
		{
			
			motion.draw(g);
		}
	}

	public void clear()
	{
		motion.clear();
	}
}
