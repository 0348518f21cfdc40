/*
 * Horizontal projectiles: each Arrow keeps a map-space position, moves by speed on every update,
 * and is drawn at that position plus the Map offset. Update sets isNull once the arrow is more
 * than 100 pixels past the screen edge it is heading for; after that, update and draw do nothing.
 * Frames come from the static img array, which creatImage must fill before any draw and clear
 * releases. type picks both the hit box size and the drawing branch.
 */
package elements;

import common.Globe;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Arrow
{
	// Í¼Ïó
	public static Image[] img;
	/**
	 * Tick counter that drives the frame choice in draw; the constructor sets it to 0.
	 */
	public int frm = 0;
	public boolean isNull = false;
	public int width = 0;
	public int height = 0;

	// Î»ÖÃ
	public int x,y;

	//ËÙ¶È
	public int speed;

	//Àà±ð
	public int type;

	// É½¸¬ÏÂ±ê
	public int shanghai;

	//µØÍ¼
	Map map;

	public Arrow(int x,int y,int speed,int type,int shanghai,Map map)
	{
		this.x 	= x;
		this.y 	= y;
		this.speed = speed;		
		this.type = type;
		// Hit box sizes as {width, height} per type, so type must be 0 to 8 or this indexing
		// throws.
		int[][] temp = new int[][]
		{
			{30,30},//0
			{40,40},//1
			{40,10},//2
			{104,32},//3
			{30,30},//4
			{120,50},//5
			{40,40},//6
			{40,40},//7
			{40,40},//8
		};	
		width = temp[type][0];
		height = temp[type][1];
		this.shanghai = shanghai;
		frm = 0;
		isNull = false;
		this.map = map;
	}

	public void update()
	{
		if(!isNull)
		{
			// Wrapped at 1024 to keep the counter bounded; 1024 is no multiple of the 5- and
			// 6-frame cycles in draw, so those jump once at the wrap.
			frm++;
			frm %= 1024;
			x += speed;
			// Screen x is x + map.x. Removal is checked only against the edge the arrow moves
			// toward, so a right-moving arrow that starts left of the screen is kept.
			if((x + map.x) < (0 - 100)&&speed <0)
			{
				isNull = true;
			}
			if((x + map.x) > (Globe.SW + 100)&&speed >0)
			{
				isNull = true;
			}
		}
	}

	public void draw(Graphics g)
	{
		if(!isNull)
		{
			switch(type)
			{
				case 0:
				case 1:
				case 8:
				{
					// Types 0, 1 and 8 cut one of five equal frames from img[type], mirrored
					// unless speed is positive; e.g. width 150 and frm 7 give source x 2*150/5 =
					// 60.
					if(speed>0)
						g.drawRegion(img[type],frm%5*img[type].getWidth()/5,0,img[type].getWidth()/5,img[type].getHeight(),Sprite.TRANS_NONE,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					else
						g.drawRegion(img[type],frm%5*img[type].getWidth()/5,0,img[type].getWidth()/5,img[type].getHeight(),Sprite.TRANS_MIRROR,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					break;
				}
				case 2:
				{
					// Alternates img[2] and img[3] every three ticks: frm 0-2 picks img[2], and
					// 3-5 picks img[3].
					if(speed>0)
						g.drawImage(img[2+frm/3%2],x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					else
						g.drawRegion(img[2+frm/3%2],0,0,img[2+frm/3%2].getWidth(),img[2+frm/3%2].getHeight(),Sprite.TRANS_MIRROR,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					break;
				}
				case 3:
				{
					if(speed>0)
						g.drawImage(img[4+frm/3%2],x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					else
						g.drawRegion(img[4+frm/3%2],0,0,img[4+frm/3%2].getWidth(),img[4+frm/3%2].getHeight(),Sprite.TRANS_MIRROR,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					break;
				}
				case 4:
				{
					// Type 4 is never mirrored and swaps the two halves of img[6] every two ticks.
					g.drawRegion(img[6],frm/2%2*img[6].getWidth()/2,0,img[6].getWidth()/2,img[6].getHeight(),Sprite.TRANS_NONE,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					break;
				}
				case 5:
				{
					// Type 5 steps through three equal frames of img[7], one every two ticks.
					if(speed>0)
						g.drawRegion(img[7],frm/2%3*img[7].getWidth()/3,0,img[7].getWidth()/3,img[7].getHeight(),Sprite.TRANS_NONE,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					else
						g.drawRegion(img[7],frm/2%3*img[7].getWidth()/3,0,img[7].getWidth()/3,img[7].getHeight(),Sprite.TRANS_MIRROR,x+map.x,y+map.y,Graphics.VCENTER|Graphics.HCENTER);
					break;
				}
			}
		}
	}

	public static void clear()
	{
		// After this, creatImage must run again before any arrow is drawn.
		for(int i = 0; i < img.length; i++){img[i].clear();img[i] = null;} img = null;
	}

	public static void creatImage()
	{
		img = new Image[9];
		img[0] = Globe.createImage("/hero/hero2/b0.png");
		img[1] = Globe.createImage("/hero/hero2/b1.png");
		img[2] = Globe.createImage("/hero/hero3/b0.png");
		img[3] = Globe.createImage("/hero/hero3/b1.png");
		img[4] = Globe.createImage("/hero/hero5/b1.png");
		img[5] = Globe.createImage("/hero/hero5/b2.png");
		img[6] = Globe.createImage("/hero/hero8/shangxin1.png");
		img[7] = Globe.createImage("/hero/hero8/shangxin2.png");
		img[8] = Globe.createImage("/hero/hero2/b2.png");
	}
}
