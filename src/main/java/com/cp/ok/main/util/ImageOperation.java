package com.cp.ok.main.util;

import android.content.Context;

import java.io.File;

public class ImageOperation {
	/** Saves the image at url into dir under its last path segment; true when it could not be had. */
	public static boolean loadImageFromURLSource(Context ctx, String url, String dir) {
		return !IOUtils.download(url, new File(dir, url.substring(url.lastIndexOf("/") + 1)));
	}
}
