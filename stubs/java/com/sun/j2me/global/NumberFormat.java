package com.sun.j2me.global;

import java.text.DecimalFormat;

/**
 * Stand-in for the phone platform's number formatting (JSR 238), which no registry serves. It
 * formats plain decimal numbers, without grouping, through java.text.
 */
public class NumberFormat {

	private final DecimalFormat format;

	/** style is not used: every style formats as a plain decimal number. */
	public NumberFormat(int style, NumberFormatSymbols symbols) {
		format = new DecimalFormat("0", symbols.symbols);
	}

	public void setMaximumFractionDigits(int digits) {
		format.setMaximumFractionDigits(digits);
	}

	/** 21.456 with at most two fraction digits gives "21.46" ("21,46" where the locale uses a comma). */
	public String format(double value) {
		return format.format(value);
	}
}
