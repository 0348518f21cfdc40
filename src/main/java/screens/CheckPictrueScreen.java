/*
 * Shows one puzzle set, chosen by GetPictureScreen.selectIndex: six pieces in a 3×2 grid, with a
 * cover drawn over each piece whose flag in GetPictureScreen.picture is 0. Beside the grid it
 * shows the set's name, completion percentage, bonus text and a wrapped description. init must run
 * before draw, because it counts the completed pieces, splits the description and loads all
 * images. Both OK and key 0 return to a new GetPictureScreen.
 */
package screens;

import com.tordedex.happyToon.game.GameCanvas;
import com.tordedex.happyToon.game.R;

import common.Globe;
import common.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckPictrueScreen extends Screen{

	public CheckPictrueScreen(int screenId) {
		super(screenId);
	}
	Image imgBg;
	Image imgBt;
	Image[]img,imgGai;
	Image imgShow;
	public void clear() {
		imgBg.clear();
		imgBg=null;
		imgBt.clear();
		imgBt=null;
		for(int i=0;i<img.length;i++){
			img[i].clear();
			img[i]=null;
		}
		img=null;
		for(int i=0;i<imgGai.length;i++){
			imgGai[i].clear();
			imgGai[i]=null;
		}
		imgGai=null;
		imgShow.clear();
		imgShow=null;
	}
	public int frm=0;
	public void draw(Graphics g) {
		g.drawImage(imgBg,Globe.SW>>1,Globe.SH>>1, Graphics.VCENTER|Graphics.HCENTER);
		g.drawImage(imgBt, (Globe.SW>>1), 30, Graphics.HCENTER | Graphics.TOP);
		// Uses the first piece's frame size as the cell size. The grid is three cells wide,
		// centred and then moved 160 px left, and two cells tall, centred and then moved 40 px up.
		// Because of integer division, the width term is (w/2)*3.
		int sx=Globe.SW/2-img[0].getFWidth()/2*3-160;
		int sy=Globe.SH/2-img[0].getFHeight()-40;
		for(int i=0;i<6;i++){	
			// i%3 gives the column and i/3 the row, so piece 4 lands in column 1, row 1.
			g.drawImage(img[i], sx+i%3*img[0].getFWidth(),sy+i/3*img[0].getFHeight(), Graphics.LEFT|Graphics.TOP);
			// Set s owns flags s*6 to s*6+5, so piece 3 of set 2 reads flag 15.
			if(GetPictureScreen.picture[GetPictureScreen.selectIndex*6+i]==0)
			g.drawImage(imgGai[i], sx+i%3*img[0].getFWidth(),sy+i/3*img[0].getFHeight(), Graphics.LEFT|Graphics.TOP);
		}
		g.drawImage(imgShow, 1000, Globe.SH / 2 - 35, Graphics.HCENTER| Graphics.VCENTER);
		g.setColor(0xffffff);
		// The text column uses fixed pixel positions rather than positions relative to SW.
		g.drawString(name[GetPictureScreen.selectIndex], 973, 156,Graphics.LEFT|Graphics.BOTTOM);
		// Integer percentage: four finished pieces give 400/6 = 66%.
		g.drawString(100*wancheng/6+"%", 973, 215, Graphics.LEFT|Graphics.BOTTOM);
		g.drawString(gongneng[GetPictureScreen.selectIndex], 885, 308, Graphics.LEFT|Graphics.BOTTOM);
		for(int i=0;i<str.length;i++){	
			g.drawString(str[i], 870, 400+i*40, Graphics.LEFT|Graphics.TOP);
		}
		drawBack(g,true,frm);
	}
	public String[] name={"小心与伽罗","一起来运动吧","保卫星星球","纯友谊","决战！羽毛球","合作！无敌磁力钻"};
	public String[] info={"小心超人！伽罗！我们是最佳拍档！","甜心超人邀请你来做运动~开心超人！粗心超人！你们慢一点！",
			"超人战队出发！让我们来保护星星球！","我们都是开心超人的伙伴~大家一起来玩游戏吧！",
			"描述：花心超人与小心超人互不相让，谁才是最强的羽毛球选手？","我是主角开心超人！错，花心超人才是主角！别废话，绝招！无敌磁力钻！"};
	String[] str;
	public String[] gongneng={"所有超人命中率上升15%","所有超人回避率上升15%","所有超人超能力上升15%",
			"所有超人体力上升10%","所有超人能量上升10点","所有超人攻击力上升20%"};
	public void update() {
		frm++;
		// frm only drives the drawBack animation and wraps at 10240 to stay bounded.
		frm%=10240;
		if(GameCanvas.iskeyPressed(Globe.M_KEY_0)){
			Globe.sound.play(R.raw.sfx_back,1);
			GameCanvas.switchToScreen(new GetPictureScreen(Globe.SCREEN_ID_GETPICTURE));
		}
		else if(GameCanvas.iskeyPressed(Globe.M_KEY_OK)){
			Globe.sound.play(R.raw.sfx_click,1);
			GameCanvas.switchToScreen(new GetPictureScreen(Globe.SCREEN_ID_GETPICTURE));
		}
	}

	public int wancheng=0;
	/**
	 * 获取完成图片数量
	 */
	public void getWanchengdu(){
		wancheng=0;
		// Counts the flags equal to 1 in the selected set's six-slot block.
		for(int i=GetPictureScreen.selectIndex*6;i<(GetPictureScreen.selectIndex+1)*6;i++){
			if(GetPictureScreen.picture[i]==1)
				wancheng++;
		}
	}
	public void init() {	
		getWanchengdu();
		str=Globe.splitString(info[GetPictureScreen.selectIndex], 250, Globe.currentFont);
		try {
			imgBg=Image.createImage("/screens/menu/bg.jpg");
			imgBt=Image.createImage("/screens/checkPicture/bt.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		img=new Image[6];
		for(int i=0;i<img.length;i++){
			// For example, selectIndex 2 and i=0 build "/screens/checkPicture/s2_0/pt3_01.jpg".
			img[i]=Globe.createImage("/screens/checkPicture/s"+GetPictureScreen.selectIndex+"_0/pt"+(GetPictureScreen.selectIndex+1)+"_0"+(i+1)+".jpg");
		}
		try {
			imgShow=Image.createImage("/screens/checkPicture/show.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgGai=new Image[6];
		// This loop is bounded by img.length, which equals the six covers allocated above.
		for(int i=0;i<img.length;i++){
			imgGai[i]=Globe.createImage("/screens/checkPicture/s/pth_0"+(i+1)+".png");
		}
	}

	
}
