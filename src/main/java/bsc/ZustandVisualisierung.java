/*
 * Maps the state of device objects (reed contacts, handles, cameras, sensors, switches, functions,
 * PC objects and groups, multi-channel sensors) to a status icon loaded through ImageLoader. Most
 * overloads first ask ObjectsVectorClass.getBapStatus for the object's bapid and return
 * warning.png at once unless it is "ok". They then choose a base image from the state fields and
 * fall back to unknown.png when no case matched. When the object's status is not "sicher", they
 * return a copy with a small warning image drawn in its bottom-right corner. The Object overload
 * dispatches on runtime type, and switches and functions share private FSB12 helpers; all methods
 * are static and keep no state.
 */
package bsc;

import bsc.funktion.FUNKTIONEN;
import bsc.griffe.GRIFFE;
import bsc.kamera.KAMERAS;
import bsc.mfunction.MFUNKTIONEN;
import bsc.multichannelsensor.AMR.Collection.SensorCollection;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Electricity;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Gas;
import bsc.multichannelsensor.AMR.Sensoren.AMR_Water;
import bsc.multichannelsensor.MultiChannelSensor;
import bsc.pc_object.PC_GROUP;
import bsc.pc_object.PC_OBJEKT;
import bsc.reedcontact.RKONTAKT;
import bsc.schalter.SCHALTER;
import bsc.schalter.SCHALTER_FUNKTION;
import bsc.sensor.SENSOR;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZustandVisualisierung
{

	/**
	 * Reed contact: typ 0 uses LED images and any other typ uses door images. Within each, state 9
	 * gives the green image, 8 the red one, and any other value leaves bild null so unknown.png is
	 * used.
	 */
	public static Image getZustandsBild(RKONTAKT argRC)
	{
		int zustand = argRC.getAktueller_zustand();
		Image bild = null;

		// The station check comes before any state is used, so a station that isn't "ok" hides the
		// device state and also skips the overlay step below.
		if (!ObjectsVectorClass.getBapStatus(argRC.getBapid()).equals("ok"))
		{
			return ImageLoader.getImage("/images/warning.png");
		}

		if (argRC.getTyp() == 0)
		{
			switch (zustand)
			{
				case 9:
					bild = ImageLoader.getImage("/images/ledgreen.png");
					break;

				case 8:
					bild = ImageLoader.getImage("/images/ledred.png");
					break;
			}
		}
		else
		{
			switch (zustand)
			{
				case 9:
					bild = ImageLoader.getImage("/images/tuer_gruen.png");
					break;

				case 8:
					bild = ImageLoader.getImage("/images/tuer_rot.png");
					break;
			}
		}

		// This guarantees a non-null base image, whose width and height are read when composing
		// the overlay.
		if (bild == null)
		{
			bild = ImageLoader.getImage("/images/unknown.png");
		}

		// Only the exact, case-sensitive text "sicher" returns the plain image;
		// getZustandsBildTyp2 compares ignoring case instead.
		if (argRC.getStatus().equals("sicher"))
		{
			return bild;
		}

		Image warning = ImageLoader.getImage("/images/warningkl.png");
		// The overlay is composed on a new mutable image of the base size: the base is drawn at
		// the origin, then warningkl.png is drawn offset so its bottom-right corner meets the
		// base's. Anchor 0 is treated by MIDP as TOP|LEFT. Example: a 32x32 base and a 12x12
		// warning give an offset of (20,20); a warning larger than the base gets a negative offset
		// and is clipped.
		Image offscreenImage = Image.createImage(bild.getWidth(), bild.getHeight());

		int x = bild.getWidth() - warning.getWidth();
		int y = bild.getHeight() - warning.getHeight();

		Graphics graphics = offscreenImage.getGraphics();
		graphics.drawImage(bild, 0, 0, 0);
		graphics.drawImage(warning, x, y, 0);

		return offscreenImage;
	}

	/**
	 * Multi-function objects get one fixed icon whatever their state, with no station check or
	 * overlay.
	 */
	public static Image getZustandsBild(MFUNKTIONEN argMFunktion)
	{
		return ImageLoader.getImage("/images/mfunction.png");
	}

	/**
	 * Recording and motion detection give four icons. The case with both flags set is tested first
	 * so the single-flag branches don't catch it. No station check or overlay applies.
	 */
	public static Image getZustandsBild(KAMERAS argKamera)
	{
		Image bild = null;

		if (argKamera.isRecording() && argKamera.isDetectMotion())
		{
			bild = ImageLoader.getImage("/images/Camera_Arot.png");
		}
		else if (argKamera.isDetectMotion())
		{
			bild = ImageLoader.getImage("/images/Camera_Ablau.png");
		}
		else if (argKamera.isRecording())
		{
			bild = ImageLoader.getImage("/images/camera_rec.png");
		}
		else
		{
			bild = ImageLoader.getImage("/images/camera.png");
		}

		return bild;
	}

	/**
	 * Handle: the same flow as the reed contact, but with four state codes. typ 0 selects LED
	 * images, typ 9 trap images, and any other typ door images. In every group 192 and 224 share
	 * one image; 208 is yellow for LED and door but trap_full for typ 9. Any other code ends in
	 * unknown.png.
	 */
	public static Image getZustandsBild(GRIFFE argGriff)
	{
		int zustand = argGriff.getAktueller_zustand();
		int typ = argGriff.getTyp();
		Image bild = null;

		if (!ObjectsVectorClass.getBapStatus(argGriff.getBapid()).equals("ok"))
		{
			return ImageLoader.getImage("/images/warning.png");
		}

		if (typ == 0)
		{
			switch (zustand)
			{
				case 240:
					bild = ImageLoader.getImage("/images/ledgreen.png");
					break;

				case 208:
					bild = ImageLoader.getImage("/images/ledyellow.png");
					break;

				case 192:
					bild = ImageLoader.getImage("/images/ledred.png");
					break;

				case 224:
					bild = ImageLoader.getImage("/images/ledred.png");
					break;
			}
		}
		else if (typ == 9)
		{
			switch (zustand)
			{
				case 240:
					bild = ImageLoader.getImage("/images/trap_ok.png");
					break;

				case 208:
					bild = ImageLoader.getImage("/images/trap_full.png");
					break;

				case 192:
					bild = ImageLoader.getImage("/images/trap_full.png");
					break;

				case 224:
					bild = ImageLoader.getImage("/images/trap_full.png");
					break;
			}
		}
		else
		{
			switch (zustand)
			{
				case 240:
					bild = ImageLoader.getImage("/images/tuer_gruen.png");
					break;

				case 208:
					bild = ImageLoader.getImage("/images/tuer_gelb.png");
					break;

				case 192:
					bild = ImageLoader.getImage("/images/tuer_rot.png");
					break;

				case 224:
					bild = ImageLoader.getImage("/images/tuer_rot.png");
					break;
			}
		}

		if (bild == null)
		{
			bild = ImageLoader.getImage("/images/unknown.png");
		}

		if (argGriff.getStatus().equals("sicher"))
		{
			return bild;
		}

		Image warning = ImageLoader.getImage("/images/warningkl.png");
		Image offscreenImage = Image.createImage(bild.getWidth(), bild.getHeight());

		int x = bild.getWidth() - warning.getWidth();
		int y = bild.getHeight() - warning.getHeight();

		Graphics graphics = offscreenImage.getGraphics();
		graphics.drawImage(bild, 0, 0, 0);
		graphics.drawImage(warning, x, y, 0);

		return offscreenImage;
	}

	/**
	 * Sensor: sensor.png stays the image when anweisungBewegung is empty. The exact text
	 * "Bewegung" selects bewegung.png, and any other non-empty text selects bewegung_aus.png. The
	 * default image and the text are fetched before the station check.
	 */
	public static Image getZustandsBild(SENSOR argSE)
	{
		Image bild = ImageLoader.getImage("/images/sensor.png");
		String anweisungBewegung = argSE.getAnweisungBewegung();

		if (!ObjectsVectorClass.getBapStatus(argSE.getBapid()).equals("ok"))
		{
			return ImageLoader.getImage("/images/warning.png");
		}

		if (!anweisungBewegung.equals(""))
		{
			if (anweisungBewegung.equals("Bewegung"))
			{
				bild = ImageLoader.getImage("/images/bewegung.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/bewegung_aus.png");
			}
		}

		if (argSE.getStatus().equals("sicher"))
		{
			return bild;
		}

		Image warning = ImageLoader.getImage("/images/warningkl.png");
		Image offscreenImage = Image.createImage(bild.getWidth(), bild.getHeight());

		int x = bild.getWidth() - warning.getWidth();
		int y = bild.getHeight() - warning.getHeight();

		Graphics graphics = offscreenImage.getGraphics();
		graphics.drawImage(bild, 0, 0, 0);
		graphics.drawImage(warning, x, y, 0);

		return offscreenImage;
	}

	/**
	 * Function: the device kind selects the image family. For every on/off kind, state 16 or 80
	 * picks the on (or up) image and any other state picks the off (or down) image. Dimmers use a
	 * level, and FSB12 is delegated. Unlisted kinds end in unknown.png. Unlike the other
	 * overloads, there is no station check and no overlay.
	 */
	public static Image getZustandsBild(FUNKTIONEN argFunction)
	{
		Image bild = null;

		switch (argFunction.getSwitch_device())
		{
			case BoSe.LICHT:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_lampe_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_lampe_off.png");
				}

				break;

			case BoSe.STECKDOSE:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_steckdose_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_steckdose_off.png");
				}

				break;

			case BoSe.PRINTER:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_printer_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_printer_off.png");
				}

				break;

			case BoSe.TV:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_tv_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_tv_off.png");
				}

				break;

			case BoSe.RADIO:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_radio_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_radio_off.png");
				}

				break;

			case BoSe.RAUM:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_raum_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_raum_off.png");
				}

				break;

			case BoSe.KLIMA:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_klima_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_klima_off.png");
				}

				break;

			case BoSe.JALOUSIE:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_jalousie_up.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_jalousie_down.png");
				}

				break;

			case BoSe.AKTOR:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/function_aktor_on.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/function_aktor_off.png");
				}

				break;

			case BoSe.TIMED_FUNCTION:

				if (argFunction.getAktueller_zustand() == 16 || argFunction.getAktueller_zustand() == 80)
				{
					bild = ImageLoader.getImage("/images/last_up.png");
				}
				else
				{
					bild = ImageLoader.getImage("/images/last_down.png");
				}

				break;

			// The three dimmer kinds share this branch. Only ABSOLUT_DIMMER takes getRealDimmWert,
			// cast to int so any fraction is dropped; the other two use the current state directly
			// as the level.
			case BoSe.ABSOLUT_DIMMER:
			case BoSe.RELATIV_DIMMER:
			case BoSe.FUD12:
				int dimmWert;

				if (argFunction.getSwitch_device() == BoSe.ABSOLUT_DIMMER)
				{
					dimmWert = (int) argFunction.getRealDimmWert();
				}
				else
				{
					dimmWert = argFunction.getAktueller_zustand();
				}

				// Levels map as 0 to off, 100 to on, 51–99 to lampe_1 and 1–50 to lampe_2.
				// Example: 75 gives lampe_1 and 50 gives lampe_2. A negative level or one above
				// 100 matches nothing, so it ends in unknown.png.
				if (dimmWert == 0)
				{
					bild = ImageLoader.getImage("/images/function_lampe_off.png");
				}
				else
				{
					if (dimmWert == 100)
					{
						bild = ImageLoader.getImage("/images/function_lampe_on.png");
					}
					else
					{
						if (dimmWert < 100 && dimmWert > 50)
						{
							bild = ImageLoader.getImage("/images/function_lampe_1.png");
						}
						else
						{
							if (dimmWert > 0 && dimmWert <= 50)
							{
								bild = ImageLoader.getImage("/images/function_lampe_2.png");
							}
						}
					}
				}

				break;

			case BoSe.FSB12:
				bild = getZustandsBildFSB12Funktion(argFunction);
				break;

			default:
				break;
		}

		if (bild == null)
		{
			bild = ImageLoader.getImage("/images/unknown.png");
		}

		return bild;
	}

	/**
	 * The FSB12 path is built from a percentage bucket and a direction suffix. The buckets are ≤10
	 * → 0, 11–55 → 33, 56–85 → 66, and anything higher → 100. Direction 1 adds _auf, 2 adds _ab,
	 * and any other value adds nothing. Example: 60 with direction 2 gives
	 * /images/fsb12_66_ab.png; negative percentages land in the 0 bucket.
	 */
	private static Image getZustandsBildFSB12Funktion(FUNKTIONEN argFunction)
	{
		int prozentZahl = argFunction.getAktueller_zustand();
		int richtung = argFunction.getRichtung();

		StringBuffer sb = new StringBuffer("/images/fsb12_");

		if (prozentZahl <= 10)
		{
			sb.append("0");
		}
		else if (prozentZahl <= 55)
		{
			sb.append("33");
		}
		else if (prozentZahl <= 85)
		{
			sb.append("66");
		}
		else
		{
			sb.append("100");
		}

		switch (richtung)
		{
			case 0:
				sb.append(".png");
				break;

			case 1:
				sb.append("_auf.png");
				break;

			case 2:
				sb.append("_ab.png");
				break;

			default:
				sb.append(".png");
		}

		return ImageLoader.getImage(sb.toString());
	}

	/**
	 * Switch: typ 2 and FSB12 are handed to helpers before the station check, so neither passes
	 * through this method's check or overlay. The chair, hotel switch and BFB kinds, the dimmers,
	 * and the plain on/off kinds each have their own branch. All of them then share the unknown
	 * fallback and the overlay.
	 */
	public static Image getZustandsBild(SCHALTER argSchalter)
	{
		Image bild = null;

		// Both sides are read before the early returns. For dimmers, zustandli may later be
		// replaced by the linked function's level.
		int zustandli = argSchalter.getAktueller_zustand_li();
		int zustandre = argSchalter.getAktueller_zustand_re();

		if (argSchalter.getTyp() == 2)
		{
			return getZustandsBildTyp2(argSchalter);
		}

		if (argSchalter.getSwitch_device() == BoSe.FSB12)
		{
			return getZustandsBildFSB12Schalter(argSchalter);
		}

		long bapid = argSchalter.getBapid();

		if (!ObjectsVectorClass.getBapStatus(bapid).equals("ok"))
		{
			return ImageLoader.getImage("/images/warning.png");
		}

		if (argSchalter.getSwitch_device() == BoSe.STUHL)
		{
			// For the chair and the hotel switch, any non-zero state on either side counts as
			// active. For BFB, only the left state is tested.
			if ((zustandli == 0) && (zustandre == 0))
			{
				bild = ImageLoader.getImage("/images/chair_grey.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/chair_green.png");
			}
		}
		else if (argSchalter.getSwitch_device() == BoSe.HOTEL_SCHALTER)
		{
			if ((zustandli == 0) && (zustandre == 0))
			{
				bild = ImageLoader.getImage("/images/unlock.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/lock.png");
			}
		}
		else if (argSchalter.getSwitch_device() == BoSe.BFB)
		{
			if (zustandli == 0)
			{
				bild = ImageLoader.getImage("/images/trap_ok.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/trap_full.png");
			}
		}
		else
		{
			// For dimmers, the linked function's level decides the image when the switch does not
			// hold the last state and a switch-function link exists. Otherwise the press duration
			// against zeitspanneDimmen decides.
			if ((argSchalter.getSwitch_device() == BoSe.ABSOLUT_DIMMER)
					|| (argSchalter.getSwitch_device() == BoSe.RELATIV_DIMMER)
					|| (argSchalter.getSwitch_device() == BoSe.FUD12))
			{
				long aktuelleZeitspanne = argSchalter.getAktuelleZeitspanne();
				long zeitspanneDimmen = argSchalter.getZeitspanneDimmen();

				boolean onRichtung = argSchalter.isOnRichtung();

				SCHALTER_FUNKTION schalterFunktion = ObjectsVectorClass.getSchalterFunktion(argSchalter.getSchalterid());

				// A link whose function lookup returns null leaves bild null, which ends in
				// unknown.png. Without a link, control goes to the duration branch even when the
				// switch does not hold the last state.
				if (!argSchalter.isLetzterZustandVonSchalter() && schalterFunktion != null)
				{
					FUNKTIONEN funktion = ObjectsVectorClass.getFunktion(schalterFunktion.getFunktionsid(),
							schalterFunktion.getBapid());

					if (funktion != null)
					{
						if (argSchalter.getSwitch_device() == BoSe.ABSOLUT_DIMMER)
						{
							zustandli = (int) funktion.getRealDimmWert();
						}
						else
						{
							zustandli = funktion.getAktueller_zustand();
						}

						// Here a level of 100 or more is on, 0 or less is off, and anything
						// between is half on. Example: 40 gives DimmSchalter_halb_on.png. Unlike
						// the function overload, levels above 100 still count as on.
						if (zustandli >= 100)
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_on.png");
						}
						else if (zustandli <= 0)
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_off.png");
						}
						else
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_halb_on.png");
						}
					}
				}
				else
				{
					if (argSchalter.getSwitch_device() == BoSe.FUD12)
					{
						// -1 is excluded from the off case, so a time span of -1 falls through to
						// the half images. Because this comparison comes first, a zeitspanneDimmen
						// of 0 or less always shows the on image.
						if (aktuelleZeitspanne >= zeitspanneDimmen)
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_on.png");
						}
						else if (aktuelleZeitspanne <= 0 && aktuelleZeitspanne != -1)
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_off.png");
						}
						else
						{
							// This can be false here only when no switch-function link was found.
							// In that case the _Funktion half image is shown instead of a
							// direction image.
							if (argSchalter.isLetzterZustandVonSchalter())
							{
								if (onRichtung)
								{
									bild = ImageLoader.getImage("/images/DimmSchalter_halb_on.png");
								}
								else
								{
									bild = ImageLoader.getImage("/images/DimmSchalter_halb_off.png");
								}
							}
							else
							{
								bild = ImageLoader.getImage("/images/DimmSchalter_halb_on_Funktion.png");
							}
						}
					}
					else

					// Bild, wenn man Tast gedrückt hat.
					if (aktuelleZeitspanne >= zeitspanneDimmen)
					{
						// The other dimmers reach here. A duration at or beyond zeitspanneDimmen
						// is on, 0 or less is off, and anything between shows half on or half off
						// by direction. Example: zeitspanneDimmen 2000, duration 500 and
						// onRichtung true give DimmSchalter_halb_on.png. This is the same rule as
						// getZustandsBildDimmSchalter.
						bild = ImageLoader.getImage("/images/DimmSchalter_on.png");
					}
					else if (aktuelleZeitspanne <= 0)
					{
						bild = ImageLoader.getImage("/images/DimmSchalter_off.png");
					}
					else
					{
						if (onRichtung)
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_halb_on.png");
						}
						else
						{
							bild = ImageLoader.getImage("/images/DimmSchalter_halb_off.png");
						}
					}
				}
			}
			else
			{
				// A right state of 0 is handled as one side. Left state 112 selects the off image
				// and 80 the on image for each listed kind, with SZENE showing one image in both.
				// Any other left state, or an unlisted kind, ends in unknown.png.
				if (zustandre == 0)
				{
					switch (zustandli)
					{
						case 112:
							switch (argSchalter.getSwitch_device())
							{
								case BoSe.LICHT:
									bild = ImageLoader.getImage("/images/lampe_aus.png");
									break;

								case BoSe.STECKDOSE:
									bild = ImageLoader.getImage("/images/steckdose_aus.png");
									break;

								case BoSe.RAUM:
									bild = ImageLoader.getImage("/images/raum_off.png");
									break;

								case BoSe.JALOUSIE:
									bild = ImageLoader.getImage("/images/jalousie_down.png");
									break;

								case BoSe.PRINTER:
									bild = ImageLoader.getImage("/images/printer_off.png");
									break;

								case BoSe.TV:
									bild = ImageLoader.getImage("/images/tv_off.png");
									break;

								case BoSe.RADIO:
									bild = ImageLoader.getImage("/images/radio_off.png");
									break;

								case BoSe.KLIMA:
									bild = ImageLoader.getImage("/images/klima_off.png");
									break;

								case BoSe.AKTOR:
									bild = ImageLoader.getImage("/images/aktor_off.png");
									break;

								case BoSe.KLINGEL:
									bild = ImageLoader.getImage("/images/klingel.png");
									break;

								case BoSe.SZENE:
									bild = ImageLoader.getImage("/images/szene.png");
									break;
							}

							break;

						case 80:
							switch (argSchalter.getSwitch_device())
							{
								case BoSe.LICHT:
									bild = ImageLoader.getImage("/images/lampe_an.png");
									break;

								case BoSe.STECKDOSE:
									bild = ImageLoader.getImage("/images/steckdose_an.png");
									break;

								case BoSe.RAUM:
									bild = ImageLoader.getImage("/images/raum_on.png");
									break;

								case BoSe.JALOUSIE:
									bild = ImageLoader.getImage("/images/jalousie_up.png");
									break;

								case BoSe.PRINTER:
									bild = ImageLoader.getImage("/images/printer_on.png");
									break;

								case BoSe.TV:
									bild = ImageLoader.getImage("/images/tv_on.png");
									break;

								case BoSe.RADIO:
									bild = ImageLoader.getImage("/images/radio_on.png");
									break;

								case BoSe.KLIMA:
									bild = ImageLoader.getImage("/images/klima_on.png");
									break;

								case BoSe.AKTOR:
									bild = ImageLoader.getImage("/images/aktor_on.png");
									break;

								case BoSe.KLINGEL:
									bild = ImageLoader.getImage("/images/klingel_ring.png");
									break;

								case BoSe.SZENE:
									bild = ImageLoader.getImage("/images/szene.png");
									break;
							}

							break;
					}
				}
				else
				{
					// rechte Seite gilt als aus bei 48 oder 112
					switch (zustandli)
					{
						// Two sides: only STECKDOSE has its own images, and every other kind uses
						// lamp images. The file name is the left part followed by the right part.
						// Example: left 80 and right 48 give lampe_an_aus.png, while right 5 gives
						// lampe_an_an.png. A left state other than 112 or 80 ends in unknown.png.
						case 112:
							if (zustandre != 48 && zustandre != 112)
							{
								if (argSchalter.getSwitch_device() == BoSe.STECKDOSE)// steckdose
								{
									bild = ImageLoader.getImage("/images/steckdose_off_on.png");
								}
								else
								{
									bild = ImageLoader.getImage("/images/lampe_aus_an.png");
								}
							}
							else
							{
								if (argSchalter.getSwitch_device() == BoSe.STECKDOSE) // steckdose
								{
									bild = ImageLoader.getImage("/images/steckdose_off_off.png");
								}
								else
								{
									bild = ImageLoader.getImage("/images/lampe_aus_aus.png");
								}
							}

							break;

						case 80:
							if (zustandre != 48 && zustandre != 112)
							{
								if (argSchalter.getSwitch_device() == BoSe.STECKDOSE) // steckdose
								{
									bild = ImageLoader.getImage("/images/steckdose_on_on.png");
								}
								else
								{
									bild = ImageLoader.getImage("/images/lampe_an_an.png");
								}
							}
							else
							{
								if (argSchalter.getSwitch_device() == BoSe.STECKDOSE) // steckdose
								{
									bild = ImageLoader.getImage("/images/steckdose_on_off.png");
								}
								else
								{
									bild = ImageLoader.getImage("/images/lampe_an_aus.png");
								}
							}

							break;
					}
				}
			}
		}

		// Every branch above can leave bild null, for example through an unmatched state or device
		// kind.
		if (bild == null)
		{
			bild = ImageLoader.getImage("/images/unknown.png");
		}

		if (argSchalter.getStatus().equals("sicher"))
		{
			return bild;
		}

		Image warning = ImageLoader.getImage("/images/warningkl.png");
		Image offscreenImage = Image.createImage(bild.getWidth(), bild.getHeight());

		int x = bild.getWidth() - warning.getWidth();
		int y = bild.getHeight() - warning.getHeight();

		Graphics graphics = offscreenImage.getGraphics();
		graphics.drawImage(bild, 0, 0, 0);
		graphics.drawImage(warning, x, y, 0);

		return offscreenImage;
	}

	/**
	 * FSB12 switch: shows the switch's own blind position when it holds the last state, or when
	 * the link or its function is missing. Otherwise it shows the linked function's FSB12 icon.
	 * The status is encoded in the file name through an _unsicher suffix rather than an overlay,
	 * and no station check is made.
	 */
	private static Image getZustandsBildFSB12Schalter(SCHALTER argSchalter)
	{
		Image bild = null;
		boolean isLetzterZustandVonSchalter = argSchalter.isLetzterZustandVonSchalter();

		FUNKTIONEN f = null;

		// A missing switch-function link makes one of these calls throw NullPointerException; the
		// catch then treats the state as coming from the switch, so the switch's own position and
		// direction are shown. So does a link whose function is not stored.
		try
		{
			SCHALTER_FUNKTION sf = ObjectsVectorClass.getSchalterFunktion(argSchalter.getSchalterid());
			f = ObjectsVectorClass.getFunktion(sf.getFunktionsid(), sf.getBapid());
		}
		catch (NullPointerException npe)
		{
			isLetzterZustandVonSchalter = true;
		}
		if (f == null)
		{
			isLetzterZustandVonSchalter = true;
		}

		if (isLetzterZustandVonSchalter)
		{
			int positionInProzent = argSchalter.getZustandInProzent();
			short richtung = argSchalter.getRichtung();

			StringBuffer sb = new StringBuffer("/images/jalousie_");

			// These buckets differ from the function helper: below 33 → 0, 33–65 → 33, 66–98 → 66,
			// and 99 or more → 100. Example: 50 with direction 1 and a status other than "sicher"
			// gives /images/jalousie_33_auf_unsicher.png.
			if (positionInProzent < 33)
			{
				sb.append("0");
			}
			else if (positionInProzent < 66)
			{
				sb.append("33");
			}
			else if (positionInProzent < 99)
			{
				sb.append("66");
			}
			else
			{
				sb.append("100");
			}

			// A direction other than 1 or 2 adds no suffix.
			if (richtung == 1)
			{
				sb.append("_auf");
			}
			else if (richtung == 2)
			{
				sb.append("_ab");
			}

			if (argSchalter.getStatus().equals("sicher"))
			{
				sb.append(".png");
			}
			else
			{
				sb.append("_unsicher.png");
			}

			bild = ImageLoader.getImage(sb.toString());
		}
		else
		{
			// f is non-null here, because a null f forces the switch branch above.
			bild = getZustandsBildFSB12Funktion(f);
		}

		return bild;
	}

	/**
	 * PC object: running gives the on icon. If it is not running, a linked function whose state is
	 * not 112 gives standby, while no function or state 112 gives off. There is no station check
	 * or overlay.
	 */
	public static Image getZustandsBild(PC_OBJEKT pcObjekt)
	{
		Image bild = null;

		if (pcObjekt.isRunning())
		{
			bild = ImageLoader.getImage("/images/pc_object_on32x32.png");
		}
		else
		{
			FUNKTIONEN f = pcObjekt.getFunktion();

			if (f != null && f.getAktueller_zustand() != 112)
			{
				bild = ImageLoader.getImage("/images/pc_objekt_standby_32x32.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/pc_object_off32x32.png");
			}
		}

		return bild;
	}

	/**
	 * The icon is chosen from the first three entries of the state array. If entry 0 is 0 or less,
	 * entry 2 decides between standby and off. Otherwise entry 0 equal to entry 1 gives on, and
	 * any other pair gives mixed. Examples: {2,2,0} gives on, {1,3,0} gives on_off, and {0,3,1}
	 * gives standby. The array needs three entries when entry 0 is 0 or less, and two otherwise.
	 */
	public static Image getZustandsBild(PC_GROUP pcGroup)
	{
		Image bild = null;

		int[] zustand = pcGroup.getAktuelleZustaendePCs();

		if (zustand[0] <= 0)
		{
			if (zustand[2] > 0)
			{
				bild = ImageLoader.getImage("/images/pc_group_standby_32x32.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/pc_group_off_32x32.png");
			}
		}
		else if (zustand[0] == zustand[1])
		{
			bild = ImageLoader.getImage("/images/pc_group_on_32x32.png");
		}
		else
		{
			bild = ImageLoader.getImage("/images/pc_group_on_off_32x32.png");
		}

		return bild;
	}

	/**
	 * Dispatches on runtime type, and the first matching test wins. MFUNKTIONEN has no branch
	 * here, so such an object gets unknown.png unless it is also one of the tested types. A null
	 * argument fails every instanceof and also gets unknown.png.
	 */
	public static Image getZustandsBild(Object object)
	{
		if (object instanceof SCHALTER)
		{
			return getZustandsBild((SCHALTER) object);
		}
		if (object instanceof FUNKTIONEN)
		{
			return getZustandsBild((FUNKTIONEN) object);
		}
		if (object instanceof GRIFFE)
		{
			return getZustandsBild((GRIFFE) object);
		}
		if (object instanceof KAMERAS)
		{
			return getZustandsBild((KAMERAS) object);
		}
		if (object instanceof RKONTAKT)
		{
			return getZustandsBild((RKONTAKT) object);
		}
		if (object instanceof SENSOR)
		{
			return getZustandsBild((SENSOR) object);
		}
		if (object instanceof PC_OBJEKT)
		{
			return getZustandsBild((PC_OBJEKT) object);
		}
		if (object instanceof PC_GROUP)
		{
			return getZustandsBild((PC_GROUP) object);
		}
		if (object instanceof MultiChannelSensor)
		{
			return getZustandsBild((MultiChannelSensor) object);
		}
		else
		{
			return ImageLoader.getImage("/images/unknown.png");
		}
	}
	
	/**
	 * Multi-channel sensor: the station warning is suppressed for SensorCollection instances. The
	 * meter kind is chosen by subclass (electricity, gas, water), and any other kind gets
	 * sensor.png. The overlay rule is the same as for the other devices.
	 */
	public static Image getZustandsBild(MultiChannelSensor mcs)
	{
		Image bild = null;
		boolean showWarning = !ObjectsVectorClass.getBapStatus(mcs.getBapid()).equals("ok");
		// On booleans, & gives the same result as && here; both operands are always evaluated.
		showWarning = showWarning & !(mcs instanceof SensorCollection);
		
		if(showWarning)
		{
			return ImageLoader.getImage("/images/warning.png");
		}
		
		if(mcs instanceof AMR_Electricity)
		{
			bild = ImageLoader.getImage("/images/strom.png");
		}
		else if(mcs instanceof AMR_Gas)
		{
			bild = ImageLoader.getImage("/images/gas.png");
		}
		else if(mcs instanceof AMR_Water)
		{
			bild = ImageLoader.getImage("/images/wasser.png");
		}
		else
		{
			bild = ImageLoader.getImage("/images/sensor.png");
		}
		

		if (bild == null)
		{
			bild = ImageLoader.getImage("/images/unknown.png");
		}

		if (mcs.getStatus().equals("sicher"))
		{
			return bild;
		}

		Image warning = ImageLoader.getImage("/images/warningkl.png");
		Image offscreenImage = Image.createImage(bild.getWidth(), bild.getHeight());

		int x = bild.getWidth() - warning.getWidth();
		int y = bild.getHeight() - warning.getHeight();

		Graphics graphics = offscreenImage.getGraphics();
		graphics.drawImage(bild, 0, 0, 0);
		graphics.drawImage(warning, x, y, 0);

		return offscreenImage;
	}

	/**
	 * A duration at or beyond zeitspanneDimmen is on, 0 or less is off, and anything between is
	 * half on or half off by onRichtung. Because the first test wins, a zeitspanneDimmen of 0
	 * gives on for any duration of 0 or more.
	 */
	public static Image getZustandsBildDimmSchalter(SCHALTER schalter, long zeitspanneDimmen, long aktuelleZeitspanne,
			boolean onRichtung)
	{
		Image bild = null;

		if (aktuelleZeitspanne >= zeitspanneDimmen)
		{
			bild = ImageLoader.getImage("/images/DimmSchalter_on.png");
		}
		else if (aktuelleZeitspanne <= 0)
		{
			bild = ImageLoader.getImage("/images/DimmSchalter_off.png");
		}
		else
		{
			if (onRichtung)
			{
				bild = ImageLoader.getImage("/images/DimmSchalter_halb_on.png");
			}
			else
			{
				bild = ImageLoader.getImage("/images/DimmSchalter_halb_off.png");
			}
		}

		return bild;
	}

	/**
	 * A level of 100 or more gives the on _Funktion image, 0 or less the off one, and anything
	 * between the half-on one. Example: 1 gives DimmSchalter_halb_on_Funktion.png.
	 */
	public static Image getZustandsBildDimmSchalterMitDimmFunktion(SCHALTER schalter, int realDimmWert)
	{
		Image bild = null;

		if (realDimmWert >= 100)
		{
			bild = ImageLoader.getImage("/images/DimmSchalter_on_Funktion.png");
		}
		else if (realDimmWert <= 0)
		{
			bild = ImageLoader.getImage("/images/DimmSchalter_off_Funktion.png");
		}
		else
		{
			bild = ImageLoader.getImage("/images/DimmSchalter_halb_on_Funktion.png");
		}

		return bild;
	}

	/**
	 * typ 2 switch: a "pending" station wins first, then a MULTI device gets unknown_u.png
	 * whatever the station. An "ok" station builds a name, and any other station status gets
	 * warning.png. The name is steckdose_ for sockets or lampe_ for every other kind, then
	 * whatever getZustandTyp2 returns, then .png, or _u.png when the status isn't "sicher"
	 * ignoring case.
	 */
	private static Image getZustandsBildTyp2(SCHALTER schalter)
	{
		Image bild = null;
		long bapId = schalter.getBapid();

		if (ObjectsVectorClass.getBapStatus(bapId).equals("pending"))
		{
			bild = ImageLoader.getImage("/images/pending.png");
		}
		else if (schalter.getSwitch_device() == BoSe.MULTI)
		{
			bild = ImageLoader.getImage("/images/unknown_u.png");
		}
		else if (ObjectsVectorClass.getBapStatus(bapId).equals("ok"))
		{
			StringBuffer bildName = new StringBuffer();

			if (schalter.getSwitch_device() == BoSe.STECKDOSE)
			{
				bildName.append("steckdose_");
			}
			else
			{
				// als Standart Bild wird hier erst einmal eine Lampe
				// dargestellt.
				bildName.append("lampe_");
			}

			bildName.append(schalter.getZustandTyp2());

			if (schalter.getStatus().equalsIgnoreCase("sicher"))
			{
				bildName.append(".png");
			}
			else
			{
				bildName.append("_u.png");
			}

			// The StringBuffer is turned into text by string concatenation, so the path reads
			// /images/ followed by the built name.
			bild = ImageLoader.getImage("/images/" + bildName);
		}
		else
		{
			bild = ImageLoader.getImage("/images/warning.png");
		}

		return bild;
	}
}
