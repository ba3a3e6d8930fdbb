package com.quadavex.dailynotes;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive (the media backup files.zip) into a directory, writing each entry's
 * bytes. Runs on the caller's thread, so YedA calls it from a worker. An entry that would land
 * outside the target directory stops the extraction with an IOException.
 */
public class Decompress {
	private final String zipFile;
	private final String targetDir;

	public Decompress(String zipFile, String targetDir) {
		this.zipFile = zipFile;
		this.targetDir = targetDir;
	}

	public void unzip() throws IOException {
		File base = new File(targetDir).getCanonicalFile();
		if (!base.isDirectory() && !base.mkdirs()) {
			throw new IOException("Can not create dir " + base);
		}
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(base, entry.getName()).getCanonicalFile();
				if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					if (!target.isDirectory() && !target.mkdirs()) {
						throw new IOException("Can not create dir " + target);
					}
				} else {
					File parent = target.getParentFile();
					if (!parent.isDirectory() && !parent.mkdirs()) {
						throw new IOException("Can not create dir " + parent);
					}
					copy(zin, new BufferedOutputStream(new FileOutputStream(target)), buffer);
				}
				zin.closeEntry();
			}
		} finally {
			zin.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
		}
	}
}
