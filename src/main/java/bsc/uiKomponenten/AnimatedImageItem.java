/*
 * A form item that plays an image strip as a looping animation on its own thread: the strip is cut
 * into equal-width frames, and run advances one frame per tick and repaints until stopped or a
 * timeout passes. Without a usable image it shows the error image and never starts a thread.
 */
package bsc.uiKomponenten;

import bsc.ImageLoader;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AnimatedImageItem extends CustomItem implements Runnable {

	private Sprite sprite = null;
	private volatile boolean terminated = true;
	private Thread thread = null;
	private int fps = 0;
	private int timeout = 0;

	public AnimatedImageItem(String imagePath, int tiles, int fps) {
		this(null, imagePath, tiles, fps);
	}

	public AnimatedImageItem(Image image, int tiles, int fps) {
		this(image, null, tiles, fps);
	}

	/**
	 * Frame width is the image width divided by tiles, so a 200-pixel strip with 4 tiles gives
	 * 50-pixel frames; the error image yields no sprite.
	 */
	private AnimatedImageItem(Image image, String imagePath, int tiles, int fps) {
		super(null);
		this.fps = fps;
		if (image == null && imagePath != null) {

			image = ImageLoader.getImage(imagePath);
		}

		if (image != null && image != ImageLoader.errorImage) {
			this.sprite = new Sprite(image, image.getWidth() / tiles, image
					.getHeight());
		}
	}

	protected int getMinContentHeight() {

		// Without a sprite a fixed 64-pixel square is reserved.
		return sprite == null ? 64 : sprite.getHeight();
	}

	protected int getMinContentWidth() {

		return sprite == null ? 64 : sprite.getWidth();
	}

	protected int getPrefContentHeight(int width) {

		return sprite == null ? 64 : sprite.getHeight();
	}

	protected int getPrefContentWidth(int height) {

		return sprite == null ? 64 : sprite.getWidth();
	}

	protected void paint(Graphics g, int w, int h) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getMinContentWidth(), this.getMinContentHeight());
		if (this.sprite != null) {
			// Centres the frame in the area given, so a 50-pixel frame in a 240-pixel width starts
			// at x 95.
			sprite.setPosition(w / 2 - sprite.getWidth() / 2, h / 2
					- sprite.getHeight() / 2);
			sprite.paint(g);
		} else {
			g.drawImage(ImageLoader.errorImage, 24, 24, 0);
		}
	}

	public void startAnimation() {
		startAnimation(0);
	}

	public void startAnimation(int timeout) {
		if (timeout < 0) {
			timeout = 0;
		}
		// Seconds become milliseconds; 0 means run until stopped.
		this.timeout = timeout * 1000;
		// Cleared before the thread starts, so a stop right after this call holds. Only one
		// animation thread runs at a time. A second call while it is alive just updates the
		// timeout, and takes back a stop it has not yet seen.
		this.terminated = false;
		if (this.thread == null || !thread.isAlive()) {
			if (this.sprite != null) {
				this.thread = new Thread(this);
				this.thread.start();
			}
		}
	}

	public void stopAnimation() {
		// A finished thread needs no stop, so the flag is left alone.
		if (this.thread != null && !this.thread.isAlive()) {
			return;
		}
		if (this.sprite != null) {
			this.terminated = true;
		}
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		while (!this.terminated) {
			// Once the timeout passes, the loop still repaints and advances one last frame before
			// it ends.
			if (timeout != 0 && startTime + timeout <= System.currentTimeMillis()) {
				this.terminated = true;

			}
			this.repaint();
			try {
				// fps must be above zero; 10 fps gives 100 ms per frame.
				Thread.sleep(1000 / fps);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			sprite.nextFrame();

		}
		this.terminated = true;

	}

}
