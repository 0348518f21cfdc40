/* Stand-in for the animation tool's runtime interface that motion.ResourceLoader implements. */
package motion.studio;

import javax.microedition.lcdui.Image;

public interface MSpriteImageLoader {
	/** Image imageId (from 0) of the sprite file spriteName (its path without a leading "/"). */
	Image loadImage(String spriteName, int imageId);

	/** A clip of originalImage. */
	Image loadImageClip(String groupName, Image originalImage, int x, int y, int width, int height,
			int imaginaryScreenOrientationUsedInStudio);
}
