/*
 * Loads images from a stream or a resource path and returns a small fallback image whenever
 * loading throws an IOException.
 */
package bsc;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLoader {

	/**
	 * Built once when the class loads, so every failed load returns this same shared instance.
	 */
	public static final Image errorImage = ImageLoader.getErrorImage();

	public static Image getImage(final InputStream newImageStream){
		try {
			return Image.createImage(newImageStream);
		} catch (final IOException e) {
			//fehler beim laden => fehlerbild wird zurückgegeben
			return ImageLoader.errorImage;
		}
	}

	public static Image getImage(final String imagePath){
		try {
			return Image.createImage(imagePath);
		} catch (final IOException e) {
			//fehler beim laden => fehlerbild wird zurückgegeben
			return ImageLoader.errorImage;
		}
	}

	private static Image getErrorImage(){
		final Image errImage = Image.createImage(16, 16);
		final Graphics g = errImage.getGraphics();
		// Anchor 0 is treated by LCDUI as top-left, so the text starts at the image's corner.
		g.drawString("NF",0,0,0);
		return errImage;
	}

}
