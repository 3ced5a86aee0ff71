package com.sun.j2me.global;

import java.text.DecimalFormatSymbols;

/**
 * Stand-in for the phone platform's number symbols (JSR 238), which no registry serves: the
 * symbols of the default locale, taken from java.text.
 */
public class NumberFormatSymbols {

	final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
}
