/*
 * Starts a camera app to take a photo into a fixed file, head.jpg, inside the directory passed to
 * the constructor. capturePhoto checks that some activity handles ACTION_IMAGE_CAPTURE, recreates
 * the empty target file, wraps it in a Uri and starts the capture for result. Afterwards the
 * caller reads the photo through getPhotoFile or getPhotoUri. Each capture deletes and replaces
 * the previous file.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.torvovio.gp.vn.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraCapture {
	private static final String DATE_FORMAT = "yyyy_MM_dd_HH_mm_ss";
	private Activity activity;
	private File storageDir;
	private File photoFile;
	private Uri photoUri;
	
	public CameraCapture(Activity activity, File storageDir) {
		this.activity = activity;
		this.storageDir = storageDir;
	}
	
	public void capturePhoto() {
		if (hasCameraApp()) {
			// create photo file
			createPhotoFile();
			// createPhotoFile leaves photoFile null when no directory was given or the file can't
			// be created; with no directory the user sees two toasts.
			if (this.photoFile == null) {
				ToastUtil.showShort(activity, activity.getString(R.string.me_edit_start_camera_fail));
				return;
			}
			
			// create intent
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				this.photoUri = FileProvider.getUriForFile(activity, "com.torvovio.gp.online.fileprovider", photoFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				this.photoUri = Uri.fromFile(photoFile);
			}
			
			if (this.photoUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				// The caller's onActivityResult must match request code 1.
				activity.startActivityForResult(intent, 1);
			}
		} else {
			ToastUtil.showShort(activity, activity.getString(R.string.me_edit_start_camera_fail));
		}

	}
	
	/**
	 * Missing directories are created first, and an existing head.jpg is deleted so the camera
	 * gets a fresh empty file.
	 */
	private void createPhotoFile() {
		if (this.storageDir != null) {
			if (!this.storageDir.exists())
				this.storageDir.mkdirs();
			
			this.photoFile = new File(this.storageDir, "head" + ".jpg");
			if (this.photoFile.exists()) {
				this.photoFile.delete();
			}
			try {
				this.photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				this.photoFile = null;
			}
			
		} else {
			this.photoFile = null;
			Toast.makeText(activity, "未指定存储目录", Toast.LENGTH_SHORT).show();
		}
	}
	
	private boolean hasCameraApp() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	// Getter & Setter
	public File getPhotoFile() {
		return photoFile;
	}
	
	/**
	 * Changes only the file; getPhotoUri keeps returning the Uri from the last capture.
	 */
	public void setPhotoFile(File photoFile) {
		this.photoFile = photoFile;
	}
	
	public Uri getPhotoUri() {
		return photoUri;
	}
}
