/*
 * Reads the archive entry by entry, recreating its folders and writing each file's bytes through
 * one shared 8 KB buffer. An entry whose resolved path leaves the target folder stops the whole
 * run with an IOException, as does any read or write failure, and files written before that point
 * stay on disk.
 */
package com.syrevel.util.unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded course archive: every entry of the zip file is written under the target
 * folder, keeping the folders the archive holds.
 */
public class DecompressZip {

	private final String mZipFile;
	private final String mLocation;

	public DecompressZip(String zipFile, String location) {
		mZipFile = zipFile;
		mLocation = location;
	}

	public void unzip() throws IOException {
		File dir = new File(mLocation);
		dir.mkdirs();
		byte[] buffer = new byte[8192];
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(mZipFile))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				String outPath = out.getCanonicalPath();
				String dirPath = dir.getCanonicalPath();
				// Compares canonical paths, so a name like ../x or a link out of the folder is
				// caught; the separator check stops a sibling folder such as target2 from passing
				// as target.
				if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
					throw new IOException("Zip entry is outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are created here because an archive need not list directory
				// entries before the files inside them.
				File parent = out.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				// An existing file with the same name is overwritten.
				try (OutputStream os = new FileOutputStream(out)) {
					copy(zin, os, buffer);
				}
				zin.closeEntry();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
		int len;
		// On a ZipInputStream, -1 marks the end of the current entry, not the end of the whole
		// archive.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
