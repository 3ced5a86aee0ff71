package bsc.kamera;

/**
 * One frame of a camera as the video server sends it: the camera id and the encoded image.
 */
public class KameraImage {
	private int kameraID = 0;
	private byte[] imagedata = null;

	public void setKameraID(int kameraID) {
		this.kameraID = kameraID;
	}

	public byte[] getImagedata() {
		return imagedata;
	}

	public void setImagedata(byte[] imagedata) {
		this.imagedata = imagedata;
	}
}
