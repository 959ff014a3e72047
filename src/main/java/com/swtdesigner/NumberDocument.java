package com.swtdesigner;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that accepts only edits leaving a number within the digit, decimal and range
 * limits.
 */
class NumberDocument extends PlainDocument {

	int nMaxLength=16;		//The total inputed  numbers's max length.
	int nDecLength=0;		//The inputed decimal place's max length.
	double dMinRange=-Double.MAX_VALUE;    //The input number min value
	double dMaxRange=Double.MAX_VALUE;  //The input number max value.
	
	public NumberDocument(int max,int iDec) {
		nMaxLength=max;
	    nDecLength=iDec;

	}
	public NumberDocument(int max,int iDec,double _dMinValue,double _dMaxValue) {
		this(max,iDec);
		dMinRange = _dMinValue;
		dMaxRange = _dMaxValue;
	}
	public NumberDocument(int iDec) {
		nDecLength=iDec;
	}
	public NumberDocument() {}
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		String oldText = getText(0, getLength());
		// Double.parseDouble accepts a trailing f, F, d or D (as in "1f"), so these are refused
		// here before parsing.
		if( str.equals("F") || str.equals("f") || str.equals("D") || str.equals("d") )	//Do not allow float/double suffix chars
			return;
		// Refused: typing before or after a lone "0" unless the text starts with "."; a "." when
		// no decimals are allowed; any text containing '-'.
		if( !( oldText.trim().equals("0") && !str.substring(0,1).equals(".") && offset!=0 )
				&& !(str.equals(".") && nDecLength==0) 
				&& str.indexOf('-')<0 ) {
			String strInt = "";					//the integer
			String strDec = "";
			// Builds the text as it would be after the insert; the first '-' is dropped so a sign
			// does not count toward the length.
			String strResult=((oldText.substring(0,offset)+str+oldText.substring(offset,getLength())).replaceFirst("-",""));
			int iTemp=strResult.indexOf(".");
            
			
			if ( iTemp > -1 ) {
				strInt=strResult.substring(0,iTemp);
				strDec=strResult.substring(iTemp+1,strResult.length());
			}
			else
				strInt=strResult;
			// With max 16 and 2 decimals: up to 14 integer digits and 2 after the point.
			if( strInt.length()>nMaxLength-nDecLength || strDec.length()>nDecLength )
				Toolkit.getDefaultToolkit().beep();
			else {
				// A leading zero is kept only before a point: "0.5" passes, "05" beeps.
				if(strResult.length()<=1 || !strResult.substring(0,1).equals("0") || strResult.substring(1,2).equals("."))
				{
					try{
						if( !strResult.equals("") && !strResult.equals("-") ){
							double d = Double.parseDouble(strResult);
						// A value below the minimum may still grow into range, so it is refused
						// only once no more digits fit.
					        if( (d<dMinRange && strInt.length()+strDec.length()>=nMaxLength) || d>dMaxRange)
					        	throw new Exception();
						}
					}catch(Exception e){
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					super.insertString(offset, str, attr);
				}
				else
					Toolkit.getDefaultToolkit().beep();
			}		
		}
	}
}
