/*
 * Maps a sprite file path and an image index to an image resource and loads it, for the sprite
 * image loader interface it implements. loadImage(String, int) adds a leading slash and walks one
 * long chain of path comparisons; inside the matching branch the index picks a file, and a miss or
 * a load failure gives null. loadImageClip cuts a region from an already loaded image, and the
 * static loadImage(String) loads any resource path directly. One instance is kept and handed out
 * by getInstance.
 */
package motion;

import common.Globe;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import motion.studio.MSpriteImageLoader;

/**
 * 加载MSprite中的图像
 * 类名：ResourceLoader
 */

public class ResourceLoader implements MSpriteImageLoader
{

	/**
	 * 资源加载工厂
	 */
	private ResourceLoader()
	{
	}
	/**
	 * Created on the first getInstance call and reused afterwards; the constructor is private, so
	 * getInstance is how callers obtain it.
	 */
	private static ResourceLoader resourceLoader;
	/**
	 * 得到资源加载工厂的一个实例
	 * @return 资源加载工厂的一个实例
	 */
	public static ResourceLoader getInstance(){
		if(resourceLoader==null){
			resourceLoader=new ResourceLoader();
		}
		return resourceLoader;
	}
	/**
	 * 按精灵文件名和图片序号加载帧图片
	 * @param spriteName 精灵文件名
	 * @param imageId 精灵中的第几张图片
	 * @return Image 图片，没有对应图片时为null
	 */
	public Image loadImage(String spriteName, int imageId)
	{
		// Names arrive without the leading slash: "hero/hero1/kaixin.bin" becomes
		// "/hero/hero1/kaixin.bin", the form each comparison below uses. A name that already
		// starts with a slash gets two and matches nothing.
		String path="/"+spriteName;
		Image baseImage=null;
		try
		{
			//场景
			if(path.equals("/screens/game/show.bin")){
				if (imageId == 0){
					baseImage = Image.createImage("/screens/game/show0.png");
				} else
				if (imageId == 1){
					baseImage = Image.createImage("/screens/game/show1.png");
				} else
				if (imageId == 2){
					baseImage = Image.createImage("/screens/game/show2.png");
				}
			}else if(path.equals("/screens/game/show1.bin")){
				// show1.bin takes the same ids 0 to 2 as show.bin, but its files carry an
				// underscore suffix, show1_0 to show1_2.
				if (imageId == 0){
					baseImage = Image.createImage("/screens/game/show1_0.png");
				} else
				if (imageId == 1){
					baseImage = Image.createImage("/screens/game/show1_1.png");
				} else
				if (imageId == 2){
					baseImage = Image.createImage("/screens/game/show1_2.png");
				}
			}else if (path.equals("/screens/menu/menu.bin"))
			{
				// Id 0 is the only JPG; ids 1 to 7 build the name from the loop counter, so
				// imageId 3 loads /screens/menu/menu3.png, while 8 or a negative id matches
				// nothing and returns null.
				if (imageId == 0)
				{
					baseImage = Image.createImage("/screens/menu/menu0.jpg");
				} else
				for (int i = 1; i < 8; i++)
				{
					if (imageId == i)
					{
						baseImage = Image.createImage("/screens/menu/menu" + i + ".png");
						// Only one i can equal imageId, so the break just ends the search early.
						break;
					}
				}
			} else 
				//hero
				if (path.equals("/hero/hero1/kaixin.bin"))
			{
				// File numbers start at 1 while imageId starts at 0: id 0 is kaixin1.png and id 4
				// is kaixin5.png.
				if (imageId == 0)
				{
					baseImage = Image.createImage("/hero/hero1/kaixin1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Image.createImage("/hero/hero1/kaixin2.png");
				} else
				if (imageId == 2)
				{
					baseImage = Image.createImage("/hero/hero1/kaixin3.png");
				} else
				if (imageId == 3){
					baseImage = Image.createImage("/hero/hero1/kaixin4.png");
				} else
				if (imageId == 4){
					baseImage = Image.createImage("/hero/hero1/kaixin5.png");
				}
			}else if (path.equals("/hero/hero2/tianxin.bin"))
			{
				if (imageId == 0)
				{
					// From this branch to the end of the chain, images come from
					// Globe.createImage, whereas the scene, menu and kaixin branches above call
					// Image.createImage directly.
					baseImage = Globe.createImage("/hero/hero2/tianxin1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero2/tianxin2.png");
				}
			}else if (path.equals("/hero/hero3/cuxin.bin"))
			{
				if (imageId == 0)
				{
					// cuxin, and below duoxin, exin, shangxin and shaolong, put an underscore
					// before the 1-based frame number; tianxin, huaxin and xiaoxin don't.
					baseImage = Globe.createImage("/hero/hero3/cuxin_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero3/cuxin_2.png");
				}else
				if (imageId == 2)
				{
					baseImage = Globe.createImage("/hero/hero3/cuxin_3.png");
				}
			}else if (path.equals("/hero/hero4/huaxin.bin"))
			{
				if (imageId == 0)
				{
					// huaxin has four frames, ids 0 to 3, the most of any hero sprite after
					// kaixin's five.
					baseImage = Globe.createImage("/hero/hero4/huaxin1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero4/huaxin2.png");
				}else
				if (imageId == 2)
				{
					baseImage = Globe.createImage("/hero/hero4/huaxin3.png");
				}else
				if (imageId == 3)
				{
					baseImage = Globe.createImage("/hero/hero4/huaxin4.png");
				}
			}else if (path.equals("/hero/hero5/xiaoxin.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero5/xiaoxin1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero5/xiaoxin2.png");
				}else
				if (imageId == 2)
				{
					baseImage = Globe.createImage("/hero/hero5/xiaoxin3.png");
				}
			}else if (path.equals("/hero/hero6/duoxin.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero6/duoxin_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero6/duoxin_2.png");
				}
			}else if (path.equals("/hero/hero7/exin.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero7/exin_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero7/exin_2.png");
				}
			}else if (path.equals("/hero/hero8/shangxin.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero8/shangxin_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero8/shangxin_2.png");
				}
			}else if (path.equals("/hero/hero9/shaolong.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero9/shaolong_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero9/shaolong_2.png");
				}
			}
			else if (path.equals("/hero/jn1.bin"))
			{
				if (imageId == 0)
				{
					// The four jn sprites sit directly under /hero and have two frames each, ids 0
					// and 1.
					baseImage = Globe.createImage("/hero/jn1_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/jn1_2.png");
				}
			}else if (path.equals("/hero/jn2.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/jn2_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/jn2_2.png");
				}
			}else if (path.equals("/hero/jn3.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/jn3_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/jn3_2.png");
				}
			}else if (path.equals("/hero/jn4.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/jn4_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/jn4_2.png");
				}
			}
			
			else if (path.equals("/enemy/baozha1.bin"))
			{
				if (imageId == 0)
				{
					// Every branch compares a different path, so placing this /enemy sprite among
					// the hero branches only changes how many comparisons run before it is
					// reached.
					baseImage = Globe.createImage("/enemy/baozha1_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/enemy/baozha1_2.png");
				}
			}
			//技能动画
			else if (path.equals("/hero/hero2/tianxinB.bin"))
			{
				if (imageId == 0)
				{
					// Skill animations are separate .bin files beside the hero's own sprite, each
					// with two frames.
					baseImage = Globe.createImage("/hero/hero2/tianxinB1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero2/tianxinB2.png");
				}
			}else if (path.equals("/hero/hero3/cuxinC.bin"))
			{
				if (imageId == 0)
				{
					// cuxinC frame 0 loads cuxin_3.png, the same file as cuxin.bin frame 2; frame
					// 1 loads cuxin_4.png.
					baseImage = Globe.createImage("/hero/hero3/cuxin_3.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero3/cuxin_4.png");
				}
			}else if (path.equals("/hero/hero5/xiaoxinE.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero5/xiaoxinE1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero5/xiaoxinE2.png");
				}
			}else if (path.equals("/hero/hero4/huaxinD.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero4/huaxinD1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero4/huaxinD2.png");
				}
			}else if (path.equals("/hero/hero6/duoxin1.bin"))
			{
				if (imageId == 0)
				{
					// hero6, hero7 and hero9 each have two skill files numbered 1 and 2, with
					// frames named after the file: duoxin1.bin id 0 loads duoxin1_1.png.
					baseImage = Globe.createImage("/hero/hero6/duoxin1_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero6/duoxin1_2.png");
				}
			}else if (path.equals("/hero/hero6/duoxin2.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero6/duoxin2_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero6/duoxin2_2.png");
				}
			}else if (path.equals("/hero/hero7/exin1.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero7/exin1_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero7/exin1_2.png");
				}
			}else if (path.equals("/hero/hero7/exin2.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero7/exin2_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero7/exin2_2.png");
				}
			}else if (path.equals("/hero/hero9/shaolong1.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero9/shaolong1_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero9/shaolong1_2.png");
				}
			}else if (path.equals("/hero/hero9/shaolong2.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/hero/hero9/shaolong2_1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/hero/hero9/shaolong2_2.png");
				}
			}
			//BOSS技能动画
			else if (path.equals("/boss/motion/shanguang.bin"))
			{
				if (imageId == 0)
				{
					// Boss skill sprites are kept under /boss/motion.
					baseImage = Globe.createImage("/boss/motion/shanguang1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/boss/motion/shanguang2.png");
				}
			}else if (path.equals("/boss/motion/yanwu.bin"))
			{
				if (imageId == 0)
				{
					// yanwu numbers its files from 0, so imageId is the file number, yanwu2.png
					// for id 2; shanguang and wudi start from 1.
					baseImage = Globe.createImage("/boss/motion/yanwu0.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/boss/motion/yanwu1.png");
				}else
				if (imageId == 2)
				{
					baseImage = Globe.createImage("/boss/motion/yanwu2.png");
				}
			}else if (path.equals("/boss/motion/wudi.bin"))
			{
				if (imageId == 0)
				{
					baseImage = Globe.createImage("/boss/motion/wudi1.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/boss/motion/wudi2.png");
				}
			}
			//enemy
			else if (path.equals("/enemy/e0/enemy0.bin"))
			{
				if (imageId == 0)
				{
					// Enemy sprites e0 to e15 share one pattern, /enemy/eN/enemyN_K.png with K
					// equal to imageId, 0 or 1: enemy7.bin id 1 loads /enemy/e7/enemy7_1.png.
					baseImage = Globe.createImage("/enemy/e0/enemy0_0.png");
				} else
				if (imageId == 1)
				{
					baseImage = Globe.createImage("/enemy/e0/enemy0_1.png");
				}
			}else if (path.equals("/enemy/e1/enemy1.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e1/enemy1_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e1/enemy1_1.png");
					}
			}else if (path.equals("/enemy/e2/enemy2.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e2/enemy2_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e2/enemy2_1.png");
					}
			}else if (path.equals("/enemy/e3/enemy3.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e3/enemy3_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e3/enemy3_1.png");
					}
			}else if (path.equals("/enemy/e4/enemy4.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e4/enemy4_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e4/enemy4_1.png");
					}
			}else if (path.equals("/enemy/e5/enemy5.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e5/enemy5_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e5/enemy5_1.png");
					}
			}else if (path.equals("/enemy/e6/enemy6.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e6/enemy6_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e6/enemy6_1.png");
					}
			}else if (path.equals("/enemy/e7/enemy7.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e7/enemy7_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e7/enemy7_1.png");
					}
			}else if (path.equals("/enemy/e8/enemy8.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e8/enemy8_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e8/enemy8_1.png");
					}
			}else if (path.equals("/enemy/e9/enemy9.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e9/enemy9_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e9/enemy9_1.png");
					}
			}else if (path.equals("/enemy/e10/enemy10.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e10/enemy10_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e10/enemy10_1.png");
					}
			}else if (path.equals("/enemy/e11/enemy11.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e11/enemy11_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e11/enemy11_1.png");
					}
			}else if (path.equals("/enemy/e12/enemy12.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e12/enemy12_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e12/enemy12_1.png");
					}
			}else if (path.equals("/enemy/e13/enemy13.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e13/enemy13_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e13/enemy13_1.png");
					}
			}else if (path.equals("/enemy/e14/enemy14.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e14/enemy14_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e14/enemy14_1.png");
					}
			}else if (path.equals("/enemy/e15/enemy15.bin"))
			{
				if (imageId == 0)
					{
						baseImage = Globe.createImage("/enemy/e15/enemy15_0.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/enemy/e15/enemy15_1.png");
					}
			}
			//血量
			else if (path.equals("/hero/blood.bin"))
			{
				if (imageId == 0)
					{
						// blood1.png for id 0 and blood2.png for id 1; this is the last branch, so
						// any other path falls through with baseImage still null.
						baseImage = Globe.createImage("/hero/blood1.png");
					} else
					if (imageId == 1)
					{
						baseImage = Globe.createImage("/hero/blood2.png");
					}
			}
		} catch (Exception e)
		{
			// A failing create is printed and swallowed; baseImage is assigned only after a create
			// returns, so it is still null here.
			e.printStackTrace();
		}
		// Null stands for an unknown path, an unlisted imageId or a failed load alike; callers
		// can't tell which.
		return baseImage;
	}

	/**
	 * The orientation argument is ignored. The clip is always cut with TRANS_NONE, so no rotation
	 * or mirroring.
	 */
	public Image loadImageClip(String groupName, Image originalImage, int x, int y, int width, int height, int imaginaryScreenOrientationUsedInStudio)
	{
		// Nothing is caught here, so any exception from Image.createImage reaches the caller,
		// unlike both loadImage methods; groupName is unused as well.
		return Image.createImage(originalImage, x, y, width, height, Globe.TRANS_NONE);
	}
	
	
	/**
	 * 加载图片
	 * @param path 图片路径
	 * @return 图片
	 */
    public static Image loadImage(String path)
    {
        Image img = null;
        try
        {
            // The path is used as given, with no slash added and no lookup chain, unlike
            // loadImage(String, int).
            img = Image.createImage(path);
        }
        catch(IOException e)
        {
            // Only IOException is caught and printed, leaving null; any other exception passes to
            // the caller.
            e.printStackTrace();
        }
        return img;
    }
}
