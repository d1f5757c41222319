/*
 * Persists one serialized Java object in a single file and reads it back. storageMode picks the
 * directory: 1 prefers external storage and falls back to the app cache directory, while 2 always
 * uses the app cache directory. save creates the folder, removes the old file and writes a fresh
 * object stream. load looks in the resolved directory first and, in mode 1, tries the internal
 * cache directory as well. Reading resolves only the class names in CACHED_CLASSES, so a stream
 * holding any other class makes load return null.
 */
package com.lanvovio.app.net;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ObjectDiskCache {
	// The classes of what the app caches (TrafficMonitor's counts); a file holding any other class is not read
	private static final List<String> CACHED_CLASSES = Arrays.asList(HashMap.class.getName(), Integer.class.getName(),
			Number.class.getName(), TrafficMonitor.TrafficInfo.class.getName(), long[].class.getName());

	private int storageMode;
	private String fileName;
	private Context context;

	/**
	 * With a storageMode other than 1 or 2, resolveDirectory returns an empty string and fileName
	 * is used as a path on its own. fileName is appended with no separator, so it has to start
	 * with one.
	 */
	public ObjectDiskCache(Context context, String fileName, int storageMode) {
		this.context = context;
		this.storageMode = storageMode;
		this.fileName = fileName;
	}

	public Object load() {
		String fullName = resolveDirectory(context) + fileName;
		Object objectFromFile = null;
		if (new File(fullName).exists()) {
			objectFromFile = readObject(fullName);
		} else {
			// SD card mode: fall back to the internal cache directory
			if (storageMode == 1) {
				// save may have written to the cache directory while external storage was missing
				// or short of space. Once the card is back, the first lookup misses, and this
				// second lookup finds the file.
				fullName = context.getCacheDir().getPath() + fileName;
				if (new File(fullName).exists()) {
					objectFromFile = readObject(fullName);
				}
			}
		}
		return objectFromFile;
	}

	public void save(Object object) {
		String fullName = resolveDirectory(context) + fileName;
		String folderName = new File(fullName).getParent();
		File folder = new File(folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The old file is deleted before writing, so if writeObject then fails no file is left and
		// load returns null.
		deleteFile(fullName);
		writeObject(object, fullName);
	}

	private boolean writeObject(Object obj, String path) {
		boolean success = false;
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(path);
			ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(obj);
			objectOut.flush();
			objectOut.close();
			success = true;
		} catch (IOException e) {
			success = false;
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}

	private boolean deleteFile(String path) {
		return new File(path).delete();
	}

	private Object readObject(String path) {
		Object object = null;
		FileInputStream fileIn = null;
		File file = new File(path);
		try {
			if (file.exists()) {
				fileIn = new FileInputStream(file);
				// The override checks each class descriptor before that class is loaded. A
				// rejected name throws InvalidClassException, which is an IOException, so the
				// outer catch turns it into a null result.
				ObjectInputStream objectIn = new ObjectInputStream(fileIn) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!CACHED_CLASSES.contains(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "not a cached class");
						}
						return super.resolveClass(desc);
					}
				};
				try {
					object = objectIn.readObject();
				} catch (ClassNotFoundException e) {
				} catch (ClassCastException e) {
				}
				objectIn.close();
			}
		} catch (IOException e) {
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
				}
			}
		}
		return object;
	}

	private String resolveDirectory(Context context) {
		String cachePath = "";
		if (storageMode == 1) {
			// store to SD card
			File sdCard = null;
			String state = android.os.Environment.getExternalStorageState();
			if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
				sdCard = android.os.Environment.getExternalStorageDirectory();
			}
			// With no mounted card, or with less than 10 MB free as hasSdCardSpace reports, mode 1
			// uses the internal cache directory without any notice.
			if (sdCard == null || !hasSdCardSpace()) {
				cachePath = context.getCacheDir().getPath();
			} else {
				cachePath = sdCard.toString() + "//" + "sina//weibo";
				File newCachePath = new File(cachePath);
				if (!newCachePath.exists()) {
					newCachePath.mkdirs();
				}
			}
		} else if (storageMode == 2) {
			// store to disk
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	public static boolean hasSdCardSpace() {
		boolean ret = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File pathFile = Environment.getExternalStorageDirectory();
			android.os.StatFs statFs = new android.os.StatFs(pathFile.getPath());

			// Block size and count are widened to long before they are multiplied. For example,
			// 4096-byte blocks times 2560 free blocks gives 10,485,760, exactly the 10 MiB limit,
			// and this passes because the test is >=.
			long sdFreeSize = (long) statFs.getBlockSize() * (long) statFs
					.getAvailableBlocks();
			if (sdFreeSize >= 10 * 1024 * 1024) {
                ret = true;
            }
		}
		return ret;

	}
}
