package com.swtdesigner;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that accepts only edits leaving an IPv4 address being typed: digits and dots,
 * at most four parts, each of at most three digits and no more than 255.
 */
class IpAddressDocument extends PlainDocument {

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		String oldText = getText(0, getLength());
		// The whole text after the insert is checked, not just the inserted string, so a paste
		// that pushes a part past three digits or 255 is refused in one piece.
		if( IsIpAddressText(oldText.substring(0,offset)+str+oldText.substring(offset)) )
			super.insertString(offset, str, attr);
		else
			Toolkit.getDefaultToolkit().beep();
	}
	public void remove(int offset, int len) throws BadLocationException {
		String oldText = getText(0, getLength());
		// Deleting can break the address too: removing the dot from "12.34" would leave "1234", so
		// it is refused.
		if( IsIpAddressText(oldText.substring(0,offset)+oldText.substring(offset+len)) )
			super.remove(offset, len);
		else
			Toolkit.getDefaultToolkit().beep();
	}
	// "192.168." passes while typing; "1.2.3.4.5", "256" and "1a" do not.
	static boolean IsIpAddressText(String strText) {
		// Limit -1 keeps trailing empty parts, so "1.2.3.4." splits into five parts and is
		// refused.
		String[] parts = strText.split("\\.", -1);
		if( parts.length > 4 )
			return false;
		for( int i=0; i<parts.length; i++ ) {
			if( !parts[i].matches("[0-9]{0,3}") )
				return false;
			// An empty part is a part still being typed; it is skipped because parseInt would
			// throw on it.
			if( parts[i].length() > 0 && Integer.parseInt(parts[i]) > 255 )
				return false;
		}
		return true;
	}
}
