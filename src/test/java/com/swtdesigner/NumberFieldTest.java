/*
 * Types keys one at a time into NumberField documents and checks which ones are kept. The cases
 * cover digit counts, decimals, letters, sign, a leading zero and the minimum and maximum of the
 * range form.
 */
package com.swtdesigner;

import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

public class NumberFieldTest {

	/**
	 * Type inserts each key at the current end of the document, as typing with the caret at the
	 * end would, and returns the field's text afterwards.
	 */
	static String Type(NumberField field, String keys) throws Exception {
		Document doc = field.getDocument();
		for (char c : keys.toCharArray())
			doc.insertString(doc.getLength(), String.valueOf(c), null);
		return field.getText();
	}

	@Test
	public void DigitLimitSignSuffixAndLeadingZeroAreRefused() throws Exception {
		assertEquals("3", Type(new NumberField(1, 0, true), "3f-.4"));
		assertEquals("0.5", Type(new NumberField(4, 2, true), "0.5d"));
		assertEquals("0", Type(new NumberField(4, 0, true), "05"));
		// The expected "12.34" from "123.345" shows that a third integer digit and a third decimal
		// digit are both dropped, while the keys around them are kept.
		assertEquals("12.34", Type(new NumberField(4, 2, true), "123.345"));
	}

	@Test
	public void RangeVariantRefusesValuesOutsideIt() throws Exception {
		// "10" is accepted and the "5" is refused, because "105" would exceed the maximum of 10.
		assertEquals("10", Type(new NumberField(3, 0, 0, 10, true), "105"));
		// a first digit below the minimum may still grow into range
		assertEquals("15", Type(new NumberField(2, 0, 10, 50, true), "15"));
	}
}
