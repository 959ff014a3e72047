/*
 * A numeric text field whose document is a NumberDocument, which limits total length and decimal
 * places and, in the five-argument form, the value range. The shorter constructors chain down to
 * the three-argument one, so the default is 16 characters with no decimals. When kl is true, the
 * field listens to its own action event, so pressing Enter moves focus to the next component.
 */
package com.swtdesigner;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.JTextField;

public class NumberField extends JTextField implements ActionListener,FocusListener,Serializable {
	
	public NumberField() {
		this(true);
	}
	public NumberField(boolean kl) {
		this(16,0,kl);
	}

	public NumberField(int max)  {
		this(max,true);
	}
	public NumberField(int max,boolean kl)  {
		this(max,0,kl);
	}

	public NumberField(int max,int iDec) {
		this(max,iDec,true);
	}
	/**
	 * Aligns text left, while the range-checked constructor below aligns it right.
	 */
	public NumberField(int max,int iDec,boolean kl) {
		super();
		this.setPreferredSize(new Dimension(150,25));
		this.setDocument( new NumberDocument(max,iDec) );
		super.setHorizontalAlignment(JTextField.LEFT);
		if( kl )
			this.addActionListener(this);
		 this.addFocusListener(this);
	}
	/**
	 * Same wiring as the constructor above, but passes the minimum and maximum to the document.
	 */
	public NumberField(int max,int iDec,double _dMinValue,double _dMaxValue,boolean kl) {
		super();
		this.setPreferredSize(new Dimension(150,25));
		this.setDocument( new NumberDocument(max, iDec, _dMinValue, _dMaxValue) );
		super.setHorizontalAlignment(JTextField.RIGHT);
		if( kl )
			this.addActionListener(this);
		 this.addFocusListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		 transferFocus();
	}
	public void focusGained( FocusEvent e ){
	}
	public void focusLost( FocusEvent e ){
	}
}
