package com.ixsatix.olsdk.ui.ext.universalimageloader.cache.disc;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Presents disk cache for images.
 */
public interface DiskCache {

	/** Returns root directory of disk cache */
	File getDirectory();

	/**
	 * Returns file of cached image. {@link File} file can be null.
	 * 
	 * @param imageUri
	 *            URI of image from cache
	 */
	File get(String imageUri);

	/**
	 * Saves image bitmap to disk cache.
	 * 
	 * @param imageUri
	 *            URI of image for saving
	 * @param bitmap
	 *            Bitmap for saving
	 * @return <b>true</b> - if saving is successful
	 * @throws java.io.IOException
	 */
	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	/**
	 * Saves image stream to disk cache.
	 * 
	 * @param imageUri
	 *            URI of image for saving
	 * @param imageStream
	 *            Input stream
	 * @param listener
	 *            Listener of copying progress and controller of copying
	 *            interrupting
	 * @return <b>true</b> - if stream is saved successfully
	 * @throws java.io.IOException
	 * @see com.ixsatix.olsdk.ui.ext.universalimageloader.utils.IoUtils.CopyListener
	 */
	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * Removes file of image.
	 * 
	 * @param imageUri
	 *            URI of image
	 * @return <b>true</b> - if file is removed successful
	 */
	boolean remove(String imageUri);

	/** Closes disk cache, release resources. */
	void close();

	/** Clear disk cache */
	void clear();
}
