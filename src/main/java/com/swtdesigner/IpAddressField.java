package com.swtdesigner;

import javax.swing.JTextField;

/**
 * Text field for an IPv4 address; every edit passes through IpAddressDocument's filtering.
 */
public class IpAddressField extends JTextField {

	public IpAddressField(String strIpAddress) {
		super();
		// Set before the initial text, so setText goes through the filtering too.
		this.setDocument( new IpAddressDocument() );
		setIpAddress(strIpAddress);
	}
	public void setIpAddress(String strIpAddress) {
		setText(strIpAddress);
	}
}
