/*
 * Shows a camera picture fetched from the camera server over a socket, as a form with a loading
 * animation until the first frame arrives. The constructor builds the UI and starts a worker
 * thread whose run method connects, sends an init message and then repeatedly requests frames with
 * NEXT. When streaming is on it keeps requesting; otherwise it fetches one frame. The UI thread
 * sends movement and OFF messages through the same synchronized sendObject. Both directions use a
 * frame of int type, int length and payload, wrapped in an ENCRYPTED frame once a digest is known.
 * Errors end the worker and show an alert whose dismissal closes the view.
 */
package bsc.kamera;

import bsc.BoSe;
import bsc.DataTransfer;
import bsc.Properties;
import bsc.RecordStoreAccess;
import bsc.security.BSCCrypt;
import bsc.uiKomponenten.AnimatedImageItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class KameraAnsicht extends Form implements Runnable, CommandListener {

    private KAMERAS kamera = null;
    private ImageItem imageItem = null;
    private AnimatedImageItem animatedImageItem = null;
    private StringItem stringItem = null;
    private SocketConnection videoConnection = null;
    private DataInputStream videoDataInputStream = null;
    private DataOutputStream videoDataOutputStream = null;
    /**
     * True keeps the worker loop requesting frames; false fetches a single picture. It is also
     * sent to the server in the init message.
     */
    private boolean stream = false;
    /**
     * Set from the UI thread in commandAction and read by the worker, so it is volatile. It stops
     * the loop and suppresses the error alert.
     */
    private volatile boolean terminated = false;
    private Thread kameraClient = new Thread(this);
    private Item item = null;
    private static Properties language = BoSe.language;
    private Command commandBack = new Command(language.getProperty("Zurück"), Command.BACK, 1);
    private Command commandRight = new Command(language.getProperty("Rechts"), Command.SCREEN, 1);
    private Command commandLeft = new Command(language.getProperty("Links"), Command.SCREEN, 1);
    private Command commandUp = new Command(language.getProperty("Hoch"), Command.SCREEN, 1);
    private Command commandDown = new Command(language.getProperty("Runter"), Command.SCREEN, 1);
    /**
     * Key from the data transfer, taken after the init message was sent. When non-null, every
     * later outgoing and incoming message is AES-256 encrypted with it.
     */
    private byte[] digest = null;
    private boolean encrypt = false;

    public KameraAnsicht(KAMERAS kamera, Item item) {
        super(language.getProperty("Kameraansicht"));
        stream = RecordStoreAccess.readBoolean(BoSe.STORE_POSITION_SHOWSTREAM);
        // The alt text "NO" marks that the first frame has not arrived yet; run swaps the
        // animation for this item once and then clears it.
        this.imageItem = new ImageItem("", null, ImageItem.LAYOUT_CENTER, "NO");
        this.animatedImageItem = new AnimatedImageItem("/images/KameraConnectAnim.png", 12, 15);
        this.animatedImageItem.startAnimation();
        this.stringItem = new StringItem("", language.getProperty("bsc_kamera.KameraAnsicht.StringItem.Text"));
        // Camera movement commands are offered only for moveable cameras in streaming mode,
        // because a single-image view would not show the effect.
        if (kamera.isMoveable() && stream) {
            this.addCommand(commandRight);
            this.addCommand(commandLeft);
            this.addCommand(commandUp);
            this.addCommand(commandDown);
        }
        this.addCommand(commandBack);
        this.setCommandListener(this);
        this.append(animatedImageItem);
        this.append(stringItem);
        this.kamera = kamera;
        this.item = item;
        stream = RecordStoreAccess.readBoolean(BoSe.STORE_POSITION_SHOWSTREAM);
        kameraClient.start();
    }

    // <editor-fold defaultstate="collapsed" desc="Verbindung zum Kameraserver">
    private boolean connectToServer() {
        try {
            this.videoConnection = (SocketConnection) Connector.open("socket://" + BoSe.dataTransfer.getProfile().getIp() + ":" + BoSe.PORT_VIDEO);
            this.videoDataInputStream = videoConnection.openDataInputStream();
            this.videoDataOutputStream = videoConnection.openDataOutputStream();
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return false;
        }
        return true;
    }

    public void run() {
        if (!connectToServer()) {
            System.err.println("couldn't connect to videoserver");
            exit();
            return;
        }
        // The init message goes out before digest is read, so it is always sent unencrypted. It
        // carries the camera id, form size, streaming flag, mobile name and IMEI, separated and
        // ended by "#".
        if (!sendObject("CAMERA#" + kamera.getKameraid() + "#" + this.getWidth() + "#" + this.getHeight() + "#" + stream + "#" + RecordStoreAccess.readString(BoSe.STORE_POSITION_MOBILENAME) + "#" + RecordStoreAccess.readString(BoSe.STORE_POSITION_IMEI) + "#")) {
            System.err.println("error sending kamera_init_message");
            exit();
            return;
        }
        digest = BoSe.dataTransfer.getDigest();
        encrypt = (digest != null);
        // without streaming only a single image is fetched
        do {
            // Checked on every pass so that Back ends the loop before another NEXT is sent over a
            // connection that is being closed.
            if (terminated) {
                return;
            }
            if (!sendObject("NEXT")) {
                System.out.println("error sending NEXT");
                exit();
                return;
            }
            int messageID = 0;
            byte[] messageData = null;
            try {
                // The reply is framed as message id, payload length and payload; readBytes keeps
                // reading until the full length has arrived.
                messageID = videoDataInputStream.readInt();
                int length = videoDataInputStream.readInt();
                messageData = readBytes(videoDataInputStream, length);
            } catch (Exception ex) {
                System.err.println("error reading data");
                exit();
                return;

            }
            // encrypted message: unpack the inner message
            if (messageID == DataTransfer.ENCRYPTED) {
                byte[] payload = BSCCrypt.decode(messageData, digest, BSCCrypt.AES256);
                ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                DataInputStream dis = new DataInputStream(bais);
                try {
                    messageID = dis.readInt();
                    int length = dis.readInt();
                    messageData = readBytes(dis, length);
                } catch (Exception ex) {
                    System.err.println("error reading data");
                    exit();
                    return;
                }
            }

            // Any reply other than a camera frame ends the view with the error alert.
            if (messageID != DataTransfer.KAMERAFRAME) {
                System.out.println("message not a keyframe");
                exit();
                return;
            }

            KameraImage kameraImage = readKameraImage(messageData);
            if (kameraImage == null) {
                System.err.println("kameraimage == null");
                exit();
                return;
            }
            if (kameraImage.getImagedata() == null) {
                System.err.println("kameraimagedata == null");
                exit();
                return;
            }
            Image image;
            try {
                image = Image.createImage(kameraImage.getImagedata(), 0, kameraImage.getImagedata().length);
            } catch (Exception ex) {
                System.err.println("error creating image");
                exit();
                return;
            }
            // The first frame replaces the animation and text with the image item; later frames
            // only swap the image.
            if (imageItem.getAltText().equals("NO")) {
                imageItem.setAltText("");
                animatedImageItem.stopAnimation();
                this.deleteAll();
                this.append(imageItem);
            }
            imageItem.setImage(image);
        } while (stream);
    }

    /**
     * Synchronized because both the worker thread and the UI thread call it, which keeps their
     * frames from interleaving on the socket. A String is framed as char count plus UTF-16 chars
     * inside a MESSAGE frame; "NEXT" gives 4 + 8 = 12 inner bytes and 4 + 4 + 12 = 20 bytes in
     * all. Returns false on any write error.
     */
    public synchronized boolean sendObject(final Object o) {
        // Nothing can be sent when the camera server could not be reached.
        if (videoDataOutputStream == null) {
            return false;
        }
        ByteArrayOutputStream bosOutput = new ByteArrayOutputStream();
        DataOutputStream dosOutput = new DataOutputStream(bosOutput);
        if (o instanceof String) {
            ByteArrayOutputStream tmpByteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream tmpDataOutputStream = new DataOutputStream(tmpByteArrayOutputStream);
            String message = (String) o;
            try {
                tmpDataOutputStream.writeInt(message.length());
                tmpDataOutputStream.writeChars(message);
                tmpDataOutputStream.flush();
                byte[] buffer = tmpByteArrayOutputStream.toByteArray();
                // message type, length and payload
                dosOutput.writeInt(DataTransfer.MESSAGE);
                dosOutput.writeInt(buffer.length);
                dosOutput.write(buffer);
                dosOutput.flush();
            } catch (IOException ioex) {
                return false;
            }
        }
        byte[] data = bosOutput.toByteArray();
        try {
            // When encrypting, the whole MESSAGE frame is encrypted and sent as the payload of an
            // ENCRYPTED frame with its own length; otherwise the frame is written as is.
            if (encrypt) {
                data = BSCCrypt.encode(data, this.digest, BSCCrypt.AES256);
                videoDataOutputStream.writeInt(DataTransfer.ENCRYPTED);
                videoDataOutputStream.writeInt(data.length);
                videoDataOutputStream.write(data);
                videoDataOutputStream.flush();
            } else {
                videoDataOutputStream.write(data);
                videoDataOutputStream.flush();
            }
        } catch (IOException ioex) {
            return false;
        }
        try {
            dosOutput.close();
        } catch (IOException ioex) {
        }
        try {
            bosOutput.close();
        } catch (IOException ioex) {
        }
        return true;
    }

    /**
     * Parses a camera frame payload as camera id, image length and image bytes. Returns null when
     * the data is too short.
     */
    private KameraImage readKameraImage(byte[] buf) {
        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        DataInputStream dis = new DataInputStream(bis);

        KameraImage kameraimage = null;
        try {
            int kid = dis.readInt();
            int imagelength = dis.readInt();
            byte[] imagedata = readBytes(dis, imagelength);
            kameraimage = new KameraImage();
            kameraimage.setKameraID(kid);
            kameraimage.setImagedata(imagedata);
            dis.close();
            bis.close();
            return kameraimage;
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, because a single read may return fewer
     * bytes than asked for. With length 20000 it makes at least three reads: 8192, 8192, then
     * 3616. Length 0 returns an empty array, a negative length throws, and end of stream before
     * completion throws.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid length");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new IOException("unexpected end of data");
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    // </editor-fold>
    private void disconnect() {
        try {
            if (videoConnection != null) {
                videoConnection.close();
            }
            if (videoDataInputStream != null) {
                videoDataInputStream.close();
            }
            if (videoDataOutputStream != null) {
                videoDataOutputStream.close();
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    /**
     * Only reports the error; the worker returns right after calling it. The alert stays until
     * dismissed, and because its listener is this form, any command on it goes to commandAction
     * and closes the view. Nothing is shown when the form is hidden or the view was already
     * closed.
     */
    private void exit() {
        if (this.isShown() && !terminated) {
            Alert alert = new Alert("");
            alert.setString(language.getProperty("bsc_kamera.KameraAnsicht.MSG_FehlerKamerabild.Text"));
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.ERROR);
            alert.setTitle(language.getProperty("Verbindungsfehler"));
            alert.setImage(BoSe.errorImage);
            alert.setCommandListener(this);
            BoSe.getDisplay().setCurrent(alert, this);
        }
    }

    public void commandAction(Command c, Displayable d) {
        // Any command from the error alert is treated like Back.
        if (c == commandBack || d instanceof Alert) {
            // Set first so the worker stops at its next check and does not raise another alert for
            // the connection closed below.
            terminated = true;
            animatedImageItem.stopAnimation();
            this.deleteAll();
            BoSe.getDisplay().setCurrentItem(item);
            if (kameraClient.isAlive()) {
                kameraClient.interrupt();
            }
            // OFF is sent before disconnect because the output stream is still open at this point.
            sendObject("OFF");
            disconnect();
        } else if (c == commandUp) {
            // Each move is followed at once by STOP, so one command press moves the camera by a
            // single step instead of continuously.
            sendObject("UP");
            sendObject("STOP");
        } else if (c == commandDown) {
            sendObject("DOWN");
            sendObject("STOP");
        } else if (c == commandLeft) {
            sendObject("LEFT");
            sendObject("STOP");
        } else if (c == commandRight) {
            sendObject("RIGHT");
            sendObject("STOP");
        }
    }
}
