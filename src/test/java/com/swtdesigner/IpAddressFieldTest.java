/*
 * Checks that an IpAddressField keeps only text that could still grow into an IPv4 address, both
 * through edits to its document and through the static check that the document calls.
 */
package com.swtdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpAddressFieldTest {

	@Test
	public void AcceptsOnlyAnAddressBeingTyped() throws Exception {
		IpAddressField field = new IpAddressField("10.0.0.1");
		field.setIpAddress("");
		for (char c : "192.16a8.0.1.7".toCharArray())
			field.getDocument().insertString(field.getDocument().getLength(), String.valueOf(c), null);
		assertEquals("192.168.0.17", field.getText());
		// Removing the two characters "0." at offset 8 joins the third and fifth parts into
		// "192.168.17".
		field.getDocument().remove(8, 2);
		assertEquals("192.168.17", field.getText());
		// Removing the first dot would leave "192168.17", whose first part has six digits, so the
		// removal is refused and the text stays.
		field.getDocument().remove(3, 1);
		assertEquals("192.168.17", field.getText());
	}

	@Test
	public void PartsAreAtMostFourOfThreeDigitsUpTo255() {
		assertTrue(IpAddressDocument.IsIpAddressText("255.0."));
		assertFalse(IpAddressDocument.IsIpAddressText("256"));
		// "0010" fails on its length of four digits, not on its value.
		assertFalse(IpAddressDocument.IsIpAddressText("0010"));
		// The trailing dot counts as a fifth, empty part.
		assertFalse(IpAddressDocument.IsIpAddressText("1.2.3.4."));
		assertFalse(IpAddressDocument.IsIpAddressText("1.-2"));
	}
}
