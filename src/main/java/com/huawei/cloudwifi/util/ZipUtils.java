/*
 * Extracts a zip archive into a destination directory by streaming entries through ZipInputStream,
 * creating directories and copying each file entry in 4 KB chunks. Entries whose name contains
 * ".." are skipped. Any exception stops extraction and returns false, leaving files already
 * written in place; otherwise it returns true.
 */
package com.huawei.cloudwifi.util;

import com.huawei.cloudwifi.logger.CloudLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 公共类: zip解压缩
 */
public abstract class ZipUtils {

  public static boolean unzip(String zipPath, String destPath){
    ZipEntry zipEntry;
    FileOutputStream fos = null;
    ZipInputStream zipFile = null;
    File zipRoot = new File(zipPath);
    try {
      zipFile = new ZipInputStream(new FileInputStream(zipRoot));
      zipEntry = zipFile.getNextEntry();
      while (zipEntry != null){
        String entryName = zipEntry.getName();
        // entries containing ".." are skipped
        boolean bl = entryName.indexOf("..") < 0;
          if (!bl) {
              zipEntry = zipFile.getNextEntry();
              continue;
          }
          // Paths are joined with "/", so a destPath ending in "/" gives a doubled separator.
          File targetFile = new File(destPath + "/" + entryName);
          if (zipEntry.isDirectory()) {
              // mkdirs also returns false when the directory already exists, so that case only
              // logs a warning and extraction continues.
              if (!targetFile.mkdirs()) {
                  CloudLogger.warn("LibV1.0.1", "ZipUtils", "mk f err2");
              }
          }
          else {
              File targetParent = targetFile.getParentFile();
              if ((targetParent != null) && (!targetParent.exists()) && (!targetParent.mkdirs())) {
                  CloudLogger.warn("LibV1.0.1", "ZipUtils", "mk f err1");
              }
              fos = new FileOutputStream(targetFile);
              byte[] buffer = new byte[4096];
              int readBytes = 0;
              // read returns -1 at the end of the current entry, not the end of the archive, so
              // each pass of this loop copies one file.
              while ((readBytes = zipFile.read(buffer)) != -1) {
                  fos.write(buffer, 0, readBytes);
              }
              IoUtils.close(fos);
          }
        zipEntry = zipFile.getNextEntry();
      }
    }
    catch (Exception localException){
    CloudLogger.debug("LibV1.0.1","ZipUtils", "unZip exception : " + localException.getMessage());
      return false;
    }
    finally
    {
      IoUtils.close(fos);
      IoUtils.close(zipFile);
    }
    return true;
  }
}
