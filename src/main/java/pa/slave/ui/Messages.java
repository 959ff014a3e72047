/*
 * Picks the Japanese or English resource bundle from the default locale's language once, at class
 * load, and looks up UI strings in it, returning !key! when a key is missing.
 */
package pa.slave.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {//Messages与属性文件建立了关联
    public static String BUNDLE_NAME = "";

	static {
		Locale curLocale = Locale.getDefault();
		String language = curLocale.getLanguage();
		if(language.equals("ja")) {
			BUNDLE_NAME = "pa.slave.ui.messagesjp";
		} else {
			BUNDLE_NAME = "pa.slave.ui.messagesen";
		}
	}
	private static ResourceBundle RESOURCE_BUNDLE = 
		ResourceBundle.getBundle(BUNDLE_NAME);
	
	private Messages() { }

	//读不到配置的key时，在前后加！
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch(MissingResourceException e) {
			return "!"+key+"!";
		}
	}
}
