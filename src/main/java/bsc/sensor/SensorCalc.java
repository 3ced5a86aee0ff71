package bsc.sensor;

public class SensorCalc {

	/**
	 * Diese Methode rechnet den von einem Sensor erhaltenen Rohwert, in einen
	 * absoluten Wert (z.B. Grad C) oder einen relativen Wert (z.B. Prozent).
	 * Der nachfolgende Code-Block stellt hierbei die verschiednen Bearechnungen
	 * für einzelnen Sensoren da. Wenn kein Umwandlungspaket definiert ist wird
	 * der Wert 0 zurück gegeben und es ist dementsprechend die Anzeige des
	 * Wertes in der Darstellung: "ungültig"
	 */
	public static double getRealTemp(int argTyp, int argWert) {
		double ergebnis = 0;
		// Type codes 2 and 7 are not handled and fall to the default of 0, which the display shows
		// as invalid.
		switch (argTyp) {
		case 0: {// Temp 10 oder 20 od 80
			// das Argument kommt schon dezimal daher
			ergebnis = argWert * 0.16;

			break;
		}
		case 1: {// Temp60
			// Falling scale, with the inverse in getByteTemp using 255/80. Raw 0 gives 60 and raw
			// 255 gives 60 - 80 = -20.
			ergebnis = 60 - argWert * 0.31372549019607843;
			break;

		}

		case 3: {// Temp40
			// Raw 0 gives 40 and raw 255 gives 0.
			ergebnis = 40 - argWert * 0.15686274509803921;
			break;
		}
		case 4: {
			// Signed offset: raw 127 gives 0, raw 0 gives -127 and raw 255 gives 128.
			ergebnis = argWert - 127.0;
			break;
		}
		case 5: {
			// Same as 90 - raw * 80/255. Raw 0 gives 90 and raw 255 gives 10.
			ergebnis = 80 - (argWert * 0.31372549019607843) + 10;
			break;
		}
		case 6: {
			// Same as 60 - raw * 80/255, so raw 0 gives 60 and raw 255 gives -20.
			ergebnis = 80 - (argWert * 0.31372549019607843) - 20;
			break;
		}

		case 8: {
			// Raw 0 gives 500 and raw 255 gives 2500. The fraction is truncated toward zero.
			ergebnis = argWert * 7.84313725490196078D + 500;
			ergebnis = (int) ergebnis;
			break;
		}
		case 9: {
			ergebnis = argWert * 7.84313725490196078D;
			ergebnis = (int) ergebnis;
			break;
		}
		default: {
			ergebnis = 0;
		}
		}
		return ergebnis;
	}

	/**
	 * Diese Methode rechnet den 8-Bit Wert einer Temperatur in integerschen
	 * Wert um, der dann an den Bus weiter gegebene werden kann. Die Darstellung
	 * ist nahe der anderen umrechnungen gesetzt!
	 */
	public static int getByteTemp(int argTyp, double argWert) {
		double ergebnis = 0;
		// Unknown types return 0. Every branch ends truncated to int.
		switch (argTyp) {
		case 0: {// Temp10 / 20 /80

			// Scaled with its fraction, then truncated: 25.9 becomes 25.9 * 250 / 40 = 161.875, so
			// 161.
			ergebnis = (int) (argWert * 250 / 40);
			break;
		}

		case 1: {// Temp60

			// Values above 60 produce a negative result. Nothing clamps to 0..255 here.
			ergebnis = (int) ((60.0d - argWert) * 255.0d) / 80;
			ergebnis = (int) ergebnis;
			break;
		}

		case 3: {// Tem40
			ergebnis = (int) ((40 - argWert) * 255.0) / 40;
			ergebnis = (int) ergebnis;
			break;
		}

		case 4: {
			ergebnis = (int) argWert + 127;
			break;
		}

		case 5: {
			ergebnis = (int) ((80 - (argWert - 10)) * 255.0) / 80;
			ergebnis = (int) ergebnis;
			break;
		}

		case 6: {
			ergebnis = (int) ((80 - (argWert + 20)) * 255.0) / 80;
			ergebnis = (int) ergebnis;
			break;
		}
		case 8: {
			if (argWert >= 500)
				argWert -= 500;
			else
				argWert = 0;

			ergebnis = (argWert / 7.84313725490196078D);
			ergebnis = (int) ergebnis;
			break;
		}
		case 9: {

			ergebnis = argWert;
			ergebnis = (ergebnis / 7.84313725490196078D);
			ergebnis = (int) ergebnis;
			break;
		}
		default: {
			ergebnis = 0;
		}
		}
		return (int) ergebnis;
	}

	/**
	 * Diese rechnet den Rohwert für die Luftfeuchtigkeit in einen Prozentwert
	 * um.
	 */
	public static double getRealFeuchte(int argWert) {
		// Example: raw 250 gives 100.0 percent.
		return argWert * 0.40;
	}

	/**
	 * Hier wird der Feuchtwert im Prozentbereicih auf die 8-Bit Darstellung
	 * runtergerechnet.
	 */
	public static int getByteFeuchte(int argWert) {
		// Integer math: 100 percent gives 250 and 1 percent gives 2.
		return argWert * 250 / 100;
	}

	/**
	 * Hier liegt die Umrechnung des Lux-Wertes aufgrund der verschiedenen
	 * Sensortypen.
	 */
	public static double getRealLux(int argTyp, int argWert) {
		double erg = 0.0d;
		switch (argTyp) {
		case 0:
			// Range is 300 (raw 0) to 30000 (raw 255).
			erg = 300 + argWert * (29700.0 / 255);
			break;
		case 1:
			erg = 600 + argWert * (59400.0 / 255);
			break;
		case 21:
			erg = (512.0 / 255.0 * argWert);
			break;

		}
		return erg;
	}

	/**
	 * Diese Methode liefert eine herunter gerechnete Darstellung eines
	 * LuX-Wertes im Byteformat
	 */
	public static int getByteLux(int argTyp, int argWert) {
		int erg = 0;
		switch (argTyp) {
		case 0:
			// Integer division truncates toward zero. Inputs below 300 give a negative or zero
			// byte.
			erg = (argWert - 300) * 255 / 29700;
			break;
		case 1:
			erg = (argWert - 600) * 255 / 59400;
			break;
		case 21:
			erg = (argWert * 255 / 512);
		}
		return erg;
	}

	/**
	 * Diese Methode rechnet den Rohwert des Lüfterpotentiometers, in eine Zahl
	 * von 0 bis 3 um. Dabei entspricht 3 der größten Stufe und 0 der kleinsten
	 * Stufe. Zusätzlich wird -1 für aus zurückgegeben.
	 */
	public static int getRealVent(double argWert) {

		// Bands: above 210 is off, 191..210 is 0, 166..190 is 1, 146..165 is 2, and 145 or less is
		// 3. This overload signals off with -1, while the int overload below returns 4.
		if (argWert > 210) {
			return -1;
		} else if (argWert > 190) {
			return 0;
		} else if (argWert > 165) {
			return 1;
		} else if (argWert > 145) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Diese Methode liefert eine Lüfterstufe, die dem Peak-Bereiche vom Wert
	 * der ankommt entspricht. Dabei entspricht hier die 4 dem Wert -1 von
	 * vorher, was logisch gängiger und besser zu handlen ist
	 */
	public static int getVentStufe(int argWert) {
		if (argWert > 210) {
			return 4;
		} else if (argWert > 190) {
			return 0;
		} else if (argWert > 165) {
			return 1;
		} else if (argWert > 145) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Diese Methode rechnet den bewegungs & Türschalter Respons in einen Byte
	 * Wert des jeweiligen Sensortyps um.
	 */
	public static int getByteBewegung(int argSensorTyp, int argParseInt) {

		// Unknown sensor types return 0. Type 4 returns 255 for 1 and 2 for anything else.
		switch (argSensorTyp) {
		case 4:
			if (argParseInt == 1) {
				return 255;
			} else {
				return 2;
			}
		case 21:
			if (argParseInt == 1) {
				return 13;
			}
			return 15;
		default:
			return 0;
		}

	}

	/**
	 * Hier geht man hin und Rechnet den Türschalterbyte Wert in einen
	 * booleschen um
	 */
	public static double getRealBewegung(int argSensorTyp, int argByteBewegung) {
		switch (argSensorTyp) {
		case 4:
			if (argByteBewegung == 0xff) {
				return 1;
			} else {
				return 0;
			}
		case 21:
			// Type 21 accepts both 0xC and 0xD as active. getByteBewegung writes 13 (0xD) for 1
			// and 15 for 0.
			if (argByteBewegung == 0xC || argByteBewegung == 0xD) {
				return 1;
			} else {
				return 0;
			}

		default:
			return 0;
		}

	}

	/**
	 * Diese Methode rechnet den Rohwert des Lüfterpotentiometers, in eine Zahl
	 * von 0 bis 4 um. 0 bedeutet aktuell Stufe1..3, 4 bedeutet Aus
	 */
	public static double getReal4Stufenschalter(int intArgwert) {
		if (intArgwert > 210) {
			return 4;
		} else if (intArgwert > 190) {
			return 0;
		} else if (intArgwert > 165) {
			return 1;
		} else if (intArgwert > 145) {
			return 2;
		} else {
			return 3;
		}

	}

	/**
	 * Methode zum umrechnen der 4 Stufenschalter HexWerte -> Ganzzahligen
	 * typWerten.
	 */
	public static int getStufenschalter(int argHex) {
		if (argHex > 210) {
			return 4;
		} else if (argHex > 190) {
			return 0;
		} else if (argHex > 165) {
			return 1;
		} else if (argHex > 145) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Diese Methode rechnet eine Byte Bereich des Ladespannungssensor in den
	 * Bereich der Batteriespannungswerte um.
	 */
	public static double getRealLadespannung(int argTyp, int argWert) {
		switch (argTyp) {
		case 21:// batteriespannungswert
			// Raw 255 gives about 5.12.
			return argWert * 0.02007843137254902;

		}
		return 0;
	}

	/**
	 * Diese Methode rechnet eine Batteriewert in einen ganzzahligen
	 * Spannungswert um.
	 */
	public static int getByteLadespannung(int argTyp, int anzeigeWert) {
		switch (argTyp) {
		case 21:// Batteriespannunswert
			return (anzeigeWert * 49);
		}
		return 0;
	}

	/**
	 * Diese Methode rechnet Lüftergeschwindigkeit Nummer (im Intervall von 0
	 * bis 4) für das versorgende Steuermodul in einen Byte Peak-Wert für das
	 * Ansteuern über den Bus um!
	 */
	public static int getByteVent(int anzeigeWert) {
		int rueckgabeHex = 0;
		// Each byte lies inside the band getRealVent(int) maps back to the same level: 0xbf = 191,
		// 0xa6 = 166, 0x92 = 146, 0xd3 = 211. Level 3 sends 0, which is 145 or less.
		switch (anzeigeWert) {
		case 0: {
			rueckgabeHex = 0xbf;
			break;
		}
		case 1: {
			rueckgabeHex = 0xa6;
			break;
		}
		case 2: {
			rueckgabeHex = 0x92;
			break;
		}
		case 3: {
			rueckgabeHex = 0x00;
			break;
		}
		case 4: {
			rueckgabeHex = 0xd3;
			break;
		}
		default:
			rueckgabeHex = 0;
		}

		return rueckgabeHex;
	}

	/**
	 * Rechnet einen Peak-Wert vom Bus in die Lüfterstufe (0 bis 3, 4 = Aus) um.
	 */
	public static int getRealVent(int argHexwert)
	{
		int anzeigewert = 0;

		if (argHexwert > 210) {
			anzeigewert = 4;
		} else if (argHexwert > 190) {
			anzeigewert = 0;
		} else if (argHexwert > 165) {
			anzeigewert = 1;
		} else if (argHexwert > 145) {
			anzeigewert = 2;
		} else {
			anzeigewert = 3;
		}
		
		
		return anzeigewert;
	}	

}
