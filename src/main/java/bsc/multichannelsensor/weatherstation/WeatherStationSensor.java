/*
 * Draws the current readings of the selected channel's first two values at the top of the given
 * width, each right-aligned, formatted with at most two fraction digits and followed by its unit.
 */
package bsc.multichannelsensor.weatherstation;

import bsc.multichannelsensor.Channel;
import bsc.multichannelsensor.MultiChannelSensor;

import com.sun.j2me.global.NumberFormat;
import com.sun.j2me.global.NumberFormatSymbols;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WeatherStationSensor extends MultiChannelSensor {


	public void zeichneInhalt( Graphics g, int breite , Font f ){
		
		NumberFormat nf = new NumberFormat(0, new NumberFormatSymbols());
	    nf.setMaximumFractionDigits(2);
		
		// Without the channel currentChannel nothing is shown.
		if ( currentChannel >= channels.size() ) return;
		Channel channel = (Channel)channels.elementAt(currentChannel);
		
		// Values from index 2 on are not drawn.
		int nValues = channel.getMeasuringCounter();

		if ( nValues > 0 ){
			
			double wert =   channel.getCurrentValue(0);
			String masseinheit = channel.getMeasuringUnit(0);
			String ersteZeile = nf.format(wert) + " " + masseinheit ;
			// The text is right-aligned with a 5-pixel margin, so a width of 200 and a text width
			// of 60 start the string at x 135.
			g.drawString(ersteZeile,breite - f.stringWidth(ersteZeile) - 5 , 5, 0);
		}

		if ( nValues > 1 ){

			double wert = channel.getCurrentValue(1);
			String masseinheit = channel.getMeasuringUnit(1);
			String zweiteZeile = nf.format(wert) + " " + masseinheit;
			
			// This row sits one font height below the first row.
			g.drawString(zweiteZeile, breite - f.stringWidth(zweiteZeile)-5, 5 + f.getHeight(), 0);
		}
		
	}
	}
