/*
 * File checks and changes by path: existence, deleting a file and creating a directory.
 */
package com.prirara.cube.utils;

import java.io.File;

public class FileUtils {

    /**
     * False for a null path.
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * True only for an existing file, not a directory.
     */
    public static boolean isFileExists(String path) {
        return exists(path) && new File(path).isFile();
    }

    /**
     * True when the file is gone afterwards, including when it never existed.
     */
    public static boolean deleteFile(File file) {
        return !file.exists() || file.delete();
    }

    /**
     * Creates the directory and any missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
