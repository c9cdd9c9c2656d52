/*
 * Builds paths under the external storage root and makes sure a file's parent directory exists
 * before the file is written.
 */
package com.huawei.cloudwifi.util2;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
    private static final String SEPARATOR = File.separator;
    /**
     * Both roots are computed once, when the class loads.
     */
    private static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().toString();
    private static final String BASE_DIR = STORAGE_ROOT + SEPARATOR;

    public static String joinPath(String... innerDirs) {
        StringBuffer str = new StringBuffer(BASE_DIR);
        // A null array is treated as empty, which returns the base directory with its trailing
        // separator.
        int length = innerDirs == null ? 0 : innerDirs.length;
        for (int index = 0; index < length; index++) {
            // Empty parts are skipped, and a separator is added only in front of a part that does
            // not already start with one.
            if (!TextUtils.isEmpty(innerDirs[index])) {
                if (!innerDirs[index].startsWith(SEPARATOR)) {
                    str.append(SEPARATOR);
                }
                str.append(innerDirs[index]);
            }
        }
        return str.toString();
    }

    public static boolean ensureParentDir(String fileFullPath) {
        boolean ensured = false;
        if (!TextUtils.isEmpty(fileFullPath)) {
            int lastSeparatorIndex = fileFullPath.lastIndexOf(SEPARATOR);
            // A path with no separator, or with one only at index 0 such as "/file", has no parent
            // to create and yields false.
            if (lastSeparatorIndex > 0) {
                String parentPath = fileFullPath.substring(0, lastSeparatorIndex);
                if (!TextUtils.isEmpty(parentPath)) {
                    File parentFile = new File(parentPath);
                    // A plain file occupying the parent path is removed before creating the directory
                    if (!parentFile.isFile() || !parentFile.exists() || parentFile.delete()) {
                        ensured = true;
                        // An existing directory counts as success without calling mkdirs.
                        if (!parentFile.exists()) {
                            ensured = parentFile.mkdirs();
                        }
                    }
                }
            }
        }
        return ensured;
    }
}
