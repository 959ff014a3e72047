package com.swtdesigner;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Loads images and icons from class resources or files and caches them by key.
 */
public class SwingResourceManager {

	////////////////////////////////////////////////////////////////////////////
	//
	// Access methods
	//
	////////////////////////////////////////////////////////////////////////////
	private static HashMap<String, Image> m_ClassImageMap = new HashMap<String, Image>();
	/**
	 * @return the {@link Image} from specified {@link InputStream}, or null if reading fails.
	 */
	private static Image getImage(InputStream inputStream) {
		try {
			ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
			// Copies the stream in 4 KB chunks until read returns -1.
			byte[] buffer = new byte[1024 * 4];
			while (true) {
				int n = inputStream.read(buffer);
				if (n == -1) {
					break;
				}
				imageOutputStream.write(buffer, 0, n);
			}
			inputStream.close();
			imageOutputStream.close();
			return Toolkit.getDefaultToolkit().createImage(imageOutputStream.toByteArray());
		} catch (Throwable e) {
			return null;
		}
	}
	/**
	 * @return the image, located at the specified location relative to specified realClass. A location with a
	 *         leading '/' is resolved by the class loader of realClass.
	 */
	public static Image getImage(Class<?> realClass, String location) {
		// The class name is part of the key, so one relative location under two classes is cached
		// twice.
		String key = realClass.getName() + "|" + location;
		Image image = m_ClassImageMap.get(key);
		if (image == null) {
			// ClassLoader resource names take no leading slash, so it is stripped.
			if (location.length() > 0 && location.charAt(0) == '/') {
				String noSlashLocation = location.substring(1, location.length());
				InputStream inputStream =
					new BufferedInputStream(realClass.getClassLoader().getResourceAsStream(noSlashLocation));
				image = getImage(inputStream);
			} else {
				// A missing resource gives a null stream; the read then fails inside
				// getImage(InputStream), which returns null.
				InputStream inputStream = realClass.getResourceAsStream(location);
				image = getImage(inputStream);
			}
			// A null result is stored too, but the null check above still retries on the next
			// call.
			m_ClassImageMap.put(key, image);
		}
		return image;
	}
	/**
	 * @return the image read from the specified file path, cached in the "default" namespace.
	 */
	public static Image getImage(String location) {
		return getImage("default", location);
	}
	/**
	 * @return the image read from the specified file path, cached in the given namespace; null if the file
	 *         cannot be opened.
	 */
	public static Image getImage(String namespace, String location) {
		// The namespace comes first so clearImages can match it as a prefix; class-resource keys
		// start with a class name instead.
		String key = namespace + "|" + SwingResourceManager.class.getName() + "|" + location;
		Image image = m_ClassImageMap.get(key);
		if (image == null) {
			try {
				FileInputStream fileInputStream = new FileInputStream(location);
				image = getImage(fileInputStream);
				m_ClassImageMap.put(key, image);
				fileInputStream.close();
			} catch (IOException e) {
				return null;
			}
		}
		return image;
	}
	/**
	 * Flushes and removes all cached images whose key starts with the specified namespace.
	 */
	public static void clearImages(String namespace) {
		for (Iterator<String> I = m_ClassImageMap.keySet().iterator(); I.hasNext();) {
			String key = I.next();
			// The "|" keeps namespace "def" from matching keys under "default".
			if (!key.startsWith(namespace + "|")) {
				continue;
			}
			Image image = m_ClassImageMap.get(key);
			image.flush();
			// Removing through the iterator avoids ConcurrentModificationException while walking
			// the key set.
			I.remove();
		}
	}
	
	/**
	 * @return icon for the image located at the specified location relative to specified realClass.
	 */
	public static ImageIcon getIcon(Class<?> realClass, String location) {
		return getIcon(getImage(realClass, location));
	}
	/**
	 * @return icon for the image read from the specified file path in the "default" namespace.
	 */
	public static ImageIcon getIcon(String location) {
		return getIcon("default", location);
	}
	/**
	 * @return icon for the image read from the specified file path in the given namespace.
	 */
	public static ImageIcon getIcon(String namespace, String location) {
		return getIcon(getImage(namespace, location));
	}
	/**
	 * @return icon wrapping the specified image, or null if the image is null.
	 */
	public static ImageIcon getIcon(Image image) {
		if (image == null) {
			return null;
		}
		return new ImageIcon(image);
	}
}
