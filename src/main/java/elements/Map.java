/*
 * Scrolling level background and spawner. update picks a horizontal scroll speed from the static
 * stage and applies it to three parallax offsets while the hero is in its normal stage. It then
 * releases queued enemies from MapData into GameScreen.vecEnemy. draw tiles three background
 * layers from those offsets, and setDou starts a short vertical shake. stage and douIndex are
 * static, so every Map instance shares them; setHero must be called before update, and creatImage
 * before draw.
 */
package elements;

import common.BgElement;
import common.Globe;
import common.MapData;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.GameScreen;

public class Map
{	
	public static int stage = 0;
	public static final int STAGE_MOVE = 0;
	public static final int STAGE_LOOK = 1;
	public static final int STAGE_LA = 2;
	public static final int STAGE_DOU = 3;

	// ÓÎÏ·ÒýÓÃ
	Hero hero;
	/**
	 * Scroll offset of the main layer: 0 at the left end, negative as the view moves right. x1 and
	 * x2 are the slower far and middle layers.
	 */
	public int x =0;
	public int x1 = 0;
	public int x2 = 0;
	public int y = 0;
	public int speedX = 0;
	public int speedY = 0;

	Image[] imgBg;
	public MapData mapData;

	public static int douIndex = 0;
	public int laIndex = 0;

	public Map(int x, int y, int count, int countPart)
	{
		this.x = x;
		x1 = x;
		x2 = x;
		
		this.y = y;
		stage = STAGE_MOVE;
		mapData = new MapData();
		mapData.getData(count, countPart);
	}

	// ³õÊ¼»¯
	public void creatImage(int count)
	{
		imgBg = new Image[3];
		imgBg[0] = Globe.createImage("/bg/count"+(count+1)+"/map"+(count+1)+"_1.jpg");
		imgBg[1] = Globe.createImage("/bg/count"+(count+1)+"/map"+(count+1)+"_2.png");
		imgBg[2] = Globe.createImage("/bg/count"+(count+1)+"/map"+(count+1)+"_3.jpg");
	}

	public void clearImage() 
	{
		imgBg[0] = null;
		imgBg[1] = null;
    	imgBg[2] = null;
		imgBg = null;
    }
	
	public void setHero(Hero hero) 
	{
		this.hero = hero;
	}

	public void update()
	{
		switch(stage)
		{
			case STAGE_MOVE:
			{
				// Scrolls only when the hero is past 3/5 of the screen moving right, or before 2/5
				// moving left, which cancels the hero's motion on screen.
				if ((hero.x + x) > ((Globe.SW * 3) / 5)&&hero.speedX > 0) 
				{
					speedX = -hero.speedX;
				}
				else if ((hero.x + x) < ((Globe.SW * 2) / 5) && hero.speedX < 0) 
				{
					speedX = -hero.speedX;
				} 
				else 
				{
					speedX = 0;
				}

				// Clamps x to the range from -(map pixel width - SW) to 0; e.g. a 640 pixel map on
				// a 240 screen has limit -400, so x -395 with speedX -8 gets speedX -5.
				if ((x + speedX) <= -(mapData.width * mapData.tileWidth - Globe.SW)) 
				{
					speedX = -(mapData.width * mapData.tileWidth - Globe.SW) - x;
				}

				else if ((x + speedX) >= 0) 
				{
					speedX = -x;
				}
				//µØÍ¼ÊúÖ±¸¡¶¯
				y = 0;
				break;
			}
			case STAGE_LOOK:
			{
				// Holds the view still until every enemy is gone.
				if(GameScreen.vecEnemy.size() <=0)
					stage = STAGE_MOVE;
				speedX = 0;
				//µØÍ¼ÊúÖ±¸¡¶¯
				y = 0;
				break;
			}
			case STAGE_LA:
			{
				// Pulls the view 10 pixels right per tick for 20 ticks, then locks it in
				// STAGE_LOOK and raises the dialog flags.
				laIndex++;
				if(laIndex >=20)
				{
					laIndex  = 0;
					stage = STAGE_LOOK;
					GameScreen.isDialog = true;
					GameScreen.isDrawButtom = true;
				}
				else
				{
					speedX = -10;
					if ((x + speedX) <= -(mapData.width * mapData.tileWidth - Globe.SW)) 
					{
						speedX = -(mapData.width * mapData.tileWidth - Globe.SW) - x;
					}
					else if ((x + speedX) >= 0) 
					{
						speedX = -x;
					}
				}
				
				//µØÍ¼ÊúÖ±¸¡¶¯
				y = 0;
				break;
			}
			case STAGE_DOU:
			{
				if(douIndex<6)
				{
					// Scaled by 3, these give y -9, 0, -6, 0, -3, 0, so the shake ends where it
					// began.
					int speeds[] = {-3,3,-2,2,-1,1};
					speedY = 3*speeds[douIndex];
					douIndex++;
				}
				else
				{
					speedY = 0;
					stage = STAGE_MOVE;
					douIndex = 0;
				}
				y += speedY;
				break;
			}
		}
		// The map moves only while the hero is in STAGE_NORMAL.
		if(hero.stage == Hero.STAGE_NORMAL) 
		{
			x += speedX;
			// Integer division truncates toward zero: speedX -8 moves x1 by -1 and x2 by -4.
			x1 += speedX/5;
			x2 += speedX/2;
		}
		addEnemy_();
		addEnemy();
	}

	public static void setDou()
	{
		stage = STAGE_DOU;
		douIndex = 0;	
	}

	public void addEnemy()
	{
		// Handles at most one queued element per call, the head of vecBgElement, once its x is
		// within half its width past the right screen edge.
		if(mapData.vecBgElement.size() > 0) 
		{
			BgElement bgElement = mapData.vecBgElement.elementAt(0);		
			if((-x + Globe.SW + bgElement.width / 2) >= bgElement.x)//ÒªÏÔÊ¾
			{
				if(bgElement.type < 100)
				{
					// y is wrapped into a band of height MOVE_H that starts at START_Y.
					Enemy enmey = new Enemy(bgElement.x, bgElement.y%GameScreen.MOVE_H+GameScreen.START_Y,bgElement.type,hero,this);
					GameScreen.vecEnemy.addElement(enmey);
					mapData.vecBgElement.removeElementAt(0);
				}
				else if(bgElement.type < 400)
				{
					// Types 100 to 499 are dequeued without spawning an enemy.
					mapData.vecBgElement.removeElementAt(0);
				}
				else if(bgElement.type < 500) 
				{
					mapData.vecBgElement.removeElementAt(0);
				}
			}	
		}	
	}
	
	public void addEnemy_() 
	{
		// Hero x rounded down to a 32 pixel cell, plus one cell; e.g. hero.x 70 gives 96.
		int maxRight = (hero.x - hero.x % 32) + 32 ;
		if(mapData.vecBgElement_.size() > 0) 
		{
			BgElement first = mapData.vecBgElement_.elementAt(0);		
			if(first.x <= maxRight)//ÒªÏÔÊ¾
			{
				// If the head element has reached that line, the line moves to the end of the
				// head's own cell.
				maxRight = first.x - first.x % 32+32;
			}
			for(int i=0; i<mapData.vecBgElement_.size(); i++) 
			{
				BgElement bgElement = mapData.vecBgElement_.elementAt(i);		
				// The loop stops at the first element beyond the line, so elements are taken in
				// order from the front.
				if(bgElement.x > maxRight) 
				{
					return;
				}
				else
				{
					System.out.println("MAP LOOK......");
					stage = STAGE_LOOK;
					// Types above 31 enter just left of the view and the others just right of it,
					// with enemy type type%16 and a random y in the band.
					if(bgElement.type >31)//×ó±ß
					{
						Enemy enmey = new Enemy(-x-bgElement.width,Globe.getRandom(GameScreen.MOVE_H)+GameScreen.START_Y,bgElement.type%16,hero,this);
						GameScreen.vecEnemy.addElement(enmey);
					}
					else
					{
						Enemy enmey = new Enemy(-x+Globe.SW+bgElement.width,Globe.getRandom(GameScreen.MOVE_H)+GameScreen.START_Y,bgElement.type%16,hero,this);
						GameScreen.vecEnemy.addElement(enmey);
					}			
					mapData.vecBgElement_.removeElementAt(i);
					// Steps back so that the element which slid into slot i is checked next.
					i--;
					continue;
				}
			}
		}	
	}
	public void draw(Graphics g)
	{
		if (imgBg[0] != null) 
		{
			// Each layer is drawn twice side by side; for width 240 and offset -300, the copies
			// land at -60 and 180.
			for (int i = 0; i < 2; i ++) {
				g.drawImage(imgBg[0], -x1 / imgBg[0].getFWidth() *
					imgBg[0].getFWidth() + imgBg[0].getFWidth() * i + x1, y,
					Graphics.TOP | Graphics.LEFT);
			}
		}

		for (int i = 0; i < 2; i ++) {
			if (imgBg[1] != null && imgBg[2] != null) {
				// The middle layer sits with its bottom at the top of the front layer.
				g.drawImage(imgBg[1], -x2 / imgBg[1].getFWidth() *
					imgBg[1].getFWidth() + imgBg[1].getFWidth() * i + x2,
					y + Globe.SH - imgBg[2].getFHeight(),
					Graphics.BOTTOM | Graphics.LEFT);
			}
		}		

		for (int i = 0; i < 2; i ++) 
		{
			if(imgBg[2] != null) 
			{
				g.drawImage(imgBg[2], -x / imgBg[2].getFWidth() *
					imgBg[2].getFWidth() + imgBg[2].getFWidth() * i + x,
					y + Globe.SH,
					Graphics.BOTTOM | Graphics.LEFT);
			}
		}
	}

	public void clear()
	{
		// After clear, mapData and imgBg are null, so this Map cannot be updated or drawn again.
		mapData.vecBgElement.removeAllElements();
		mapData.vecBgElement_.removeAllElements();
		mapData = null;

		for(int i = 0; i < imgBg.length; i ++)
		{
			imgBg[i].clear();
			imgBg[i] = null;
		}
		imgBg = null;
		
	}
}
