/*
 * Draws a sensor's readings scaled by the factor ratioLeft/ratioRight, which it reads from the
 * sensor's configuration bytes. setKonf stores the raw bytes through the superclass and then
 * parses the two factors from their start. The sensor item's paint calls zeichneInhalt, which
 * draws the sensor's first value right-aligned and, if the current channel exists, that channel's
 * first value one line lower in the channel's color.
 */
package bsc.multichannelsensor.AMR;

import bsc.multichannelsensor.Channel;
import bsc.multichannelsensor.MultiChannelSensor;

import com.sun.j2me.global.NumberFormat;
import com.sun.j2me.global.NumberFormatSymbols;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Sensor zur Anzeige von Zaehlerstaenden
 * mit Unterstuetzung von Zaehlerfaktoren
 * 
 *
 */
public class AMR_Sensor extends MultiChannelSensor{
	
	protected int ratioLeft = 5;
	protected int ratioRight = 5;
	
	public void zeichneInhalt(Graphics g,int breite, Font font){
			
			NumberFormat nf = new NumberFormat(0,new NumberFormatSymbols());
			nf.setMaximumFractionDigits(2);
			// The ratio is computed in double so integer factors keep their fraction; for example,
			// factors 2 and 1 turn a reading of 3.5 into 7, and the defaults 5 and 5 give 1.0.
			double ratio =((double)ratioLeft)/ratioRight;
			
			// erster Wert des Sensors selbst
			double wert2 = getCurrentValue(0);
			wert2 *= ratio;
			String masseinheit2 = getMeasuringUnit(0);
			String ersteZeile = nf.format(wert2)+" "+masseinheit2;
			// Subtracting the text width and 5 pixels right-aligns the line against the item edge.
			g.drawString(ersteZeile, breite-font.stringWidth(ersteZeile)-5, 5,  0);
			
			// A sensor without the channel currentChannel shows its own value only.
			if(currentChannel >= channels.size()) return;
			// Channel spezifisch
			int color = ((AMR_Channel)channels.elementAt(currentChannel)).getColor();
			
			// The color stays set on g, so the second line is drawn in the channel's color.
			g.setColor(color);
			
			double wert = ((Channel)(channels.elementAt(currentChannel))).getCurrentValue(0);
			wert *= ratio;
			String masseinheit = ((Channel)(channels.elementAt(currentChannel))).getMeasuringUnit(0);
			String zweiteZeile = nf.format(wert)+" "+masseinheit;
			g.drawString(zweiteZeile, breite-font.stringWidth(zweiteZeile)-5,5+font.getHeight(),  0);
	}//zeichneInhalt
	
	
	public void setKonf(byte[] configuration) {
		super.setKonf(configuration);
		
		recodeConfiguration(configuration);	
	}
	
	private void recodeConfiguration(byte[] data) {
		if(data==null) return;
		
		DataInputStream din =new DataInputStream(new ByteArrayInputStream(data));

		try {
			// Two big-endian ints are read; if only the first is present, ratioLeft changes and
			// ratioRight keeps its old value.
			ratioLeft = din.readInt();
			ratioRight = din.readInt();
		}catch(Exception e) {
			// unvollstaendige Konfiguration: bisherige Faktoren bleiben erhalten
		}finally {
			try {din.close();} catch (IOException e1) {}
		}
	}
}
