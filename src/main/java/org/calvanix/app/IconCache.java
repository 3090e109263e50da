/*
 * Stores an app's icon and image-list bitmaps as PNG files in the private files directory, then
 * reads them back into an App. Each file name starts with the MD5 hex of the package name. The
 * icon name adds the icon id, and each image name adds a fixed part plus a 0-based index.
 * cacheIcons writes both kinds of file, and load reads them back, throwing CacheMissException when
 * nothing usable is found. The hasCached methods check for files by substring match over the
 * directory listing.
 */
package org.calvanix.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.crosspromote.model.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class IconCache implements AppIconLoader {
	// Table from which decodeLiteral rebuilds the obfuscated strings.
	private static final byte[] keyBytes;
	private static int seed = 199;
	private Context context;

	public IconCache(Context context) {
		this.context = context;
	}

	public boolean hasCachedIcon(App app) {
		File dir = this.context.getFilesDir();
		final String key = cacheKey(app);

		FilenameFilter filenameFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// cacheKey yields null when hashing fails, and the filter then rejects every file.
				return key != null && name.contains(key);
			}
		};
		File[] matchingFiles = dir.listFiles(filenameFilter);
		return matchingFiles.length != 0;
	}

	private String iconFileKey(App app) {
		return "_ic_x" + app.getIconId();
	}

	private String cacheKey(App app) {
		String key = null;

		try {
			// Any exception while hashing is swallowed and reported as a null key.
			key = this.md5Hex(app.getPackageName()) + this.iconFileKey(app);
		} catch (Exception e) {
		}

		return key;
	}

	public boolean hasCachedImages(App app) {
		try {
			// The decoded part is one character long, since lengthSeed 0 gives length 1.
			String key = this.md5Hex(app.getPackageName()) + '_' + decodeLiteral((short) -1, 0, (short) 0).intern() + '_';
			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name != null && name.contains(key);
				}
			};
			File[] matchingFiles = this.context.getFilesDir().listFiles(filter);
			return matchingFiles.length != 0;
		} catch (Exception e) {
			// Any failure, including a hashing error, counts as having no images.
			return false;
		}
	}

	public void cacheIcons(App app) throws Exception {
		String iconKey = this.cacheKey(app);
		this.writeBitmap(app.getIcon(), iconKey);
		this.saveImages(app);
	}

	private void saveImages(App app) throws Exception {
		List images = app.getImages();
		String hash = this.md5Hex(app.getPackageName());
		String key = hash + '_' + decodeLiteral((short) -1, 0, (short) 0).intern() + '_';

		for (int i = 0; i < images.size(); ++i) {
			Bitmap bitmap = (Bitmap) images.get(i);
			// Files are numbered from 0 in list order, and loadImages depends on this when it
			// rebuilds the names.
			String fileName = key + i;
			this.writeBitmap(bitmap, fileName);
		}

	}

	private void writeBitmap(Bitmap bitmap, String key) throws Exception {
		FileOutputStream stream = this.context.openFileOutput(key, Context.MODE_PRIVATE);
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
	}

	@Override
	public App load(App app) throws Exception {
		// The icon is required: a missing or undecodable icon throws before any images are tried.
		this.loadCachedIcon(app);
		if (app.hasImages()) {
			this.loadImages(app);
		}

		return app;
	}

	private Bitmap readBitmap(String key) throws Exception {
		InputStream stream = this.context.openFileInput(key);
		// decodeStream yields null for data it cannot decode, while a missing file makes
		// openFileInput throw FileNotFoundException.
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		stream.close();
		return bitmap;
	}

	private void loadImages(App app) throws Exception {
		final String key = this.md5Hex(app.getPackageName()) + '_' + decodeLiteral((short) -1, 0, (short) 0).intern() + '_';
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name != null && name.contains(key);
			}
		};
		// Every file whose name contains the key is counted. The names key + 0 through key +
		// (count - 1) are then opened, so a gap in the numbering throws FileNotFoundException.
		File[] files = this.context.getFilesDir().listFiles(filter);
		if (files.length == 0) {
			throw new CacheMissException();
		} else {
			for (int i = 0; i < files.length; ++i) {
				Bitmap bitmap = this.readBitmap(key + i);
				app.addImage(bitmap);
			}

		}
	}

	private void loadCachedIcon(App app) throws Exception {
		String key = this.cacheKey(app);
		Bitmap bitmap = this.readBitmap(key);
		if (bitmap == null) {
			throw new CacheMissException();
		} else {
			app.setIcon(bitmap);
		}
	}

	private String md5Hex(String key) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("md5");
		byte[] hash = digest.digest(key.getBytes());
		StringBuilder builder = new StringBuilder();
		for (byte b : hash) {
			// OR-ing with 256 forces a three-digit hex string so a leading zero survives: byte
			// 0x0a gives 266, then "10a", then "0a". The 16 digest bytes give 32 hex characters.
			String hex = Integer.toHexString(256 | b & 255);
			builder.append(hex.substring(1, 3));
		}

		return builder.toString();
	}

	private static String decodeLiteral(short indexSeed, int lengthSeed, short valueSeed) {
		// Produces lengthSeed * 3 + 1 bytes. The first is valueSeed * 2 + 112, and each next byte
		// subtracts the keyBytes entry starting at indexSeed + 5, because the index is raised
		// before use.
		int value = valueSeed * 2 + 112;
		byte[] table = keyBytes;
		int length = lengthSeed * 3 + 1;
		int pos = 0;
		int index = indexSeed + 4;
		byte[] result = new byte[length];
		if (table == null) {
			value = index + -value;
		}

		while (true) {
			int current = pos;
			++index;
			++pos;
			result[current] = (byte) value;
			if (pos == length) {
				return new String(result, 0);
			}

			value += -table[index];
		}
	}

	static {
		keyBytes = new byte[] { (byte) 39, (byte) 14, (byte) -26, (byte) 125 };
	}
}
