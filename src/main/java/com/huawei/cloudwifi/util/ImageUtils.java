/*
 * Static helpers that load bitmaps from app-private files or an HTTP URL, save bitmaps back to
 * app-private files as PNG or JPEG, and scale bitmaps with a Matrix. getBitmapByUrl fetches bytes
 * through getImage and readStream, then decodes them. Most failures are logged through
 * LogUtil.printErrorLog and come back as null or false rather than as exceptions. getImage is the
 * exception: it throws IOException from building the URL or opening the connection. The file
 * helpers resolve names with Context.openFileInput and openFileOutput, so a name saved by
 * saveBitmapToData carries a 'png' or 'jpeg' suffix that readers must include.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Used for loading image
 */
public class ImageUtils
{
	private static final String TAG = "ImageUtils";

	/**
	 * The constant names double as file suffixes: saveBitmapToData appends toString(), giving
	 * 'png' or 'jpeg', and picks the matching compress format.
	 */
	public enum Extension
	{
		png, jpeg
	}

	/**
	 * 图片放大
	 * 
	 * @param bmp
	 * @return
	 */
	public static Bitmap big(Bitmap bmp)
	{
		// 设置图片放大的比例
		double scale = 1.5;
		// 计算这次放大后的比例
		Matrix matrix = new Matrix();
		// 产生缩放后的Bitmap对象
		matrix.postScale((float) scale, (float) scale);
		// Scales both axes by 1.5 into a new filtered bitmap, e.g. 200x100 becomes 300x150; a null
		// bitmap throws here.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
	}

	/**
	 * 通过URL下载网络图片
	 * 
	 * @return 返回图片bitmap
	 */
	public static Bitmap getBitmapByUrl(String url)
	{
		// Stays null when the URL is null, the response is not 200, the bytes cannot be decoded,
		// or any exception is raised, since every exception is logged rather than rethrown.
		Bitmap backgroundBitmap = null;
		try
		{
			byte[] bitmapByte = getImage(url);
			if (bitmapByte != null)
			{
				backgroundBitmap = BitmapFactory.decodeByteArray(bitmapByte,
						0, bitmapByte.length);
			}
		}
		catch (Exception e)
		{
			LogUtil.printErrorLog(TAG, "error:" + e.getMessage());
		}
		return backgroundBitmap;
	}

	/**
	 * 获取应用中的数据文件图片
	 * 
	 * @return 返回图片bitmap对象
	 */
	public static Bitmap getBitmapFromData(Context context, String fileName)
	{
		// A null context or a null or empty name returns null before any file is opened.
		if (context == null || TextUtils.isEmpty(fileName))
		{
			return null;
		}

		Bitmap bmp = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try
		{
			// Opens the file in the app's private files directory; a missing file raises
			// FileNotFoundException, which is logged below and leaves bmp null.
			fis = context.openFileInput(fileName);
			bis = new BufferedInputStream(fis);

			bmp = BitmapFactory.decodeStream(bis, null, null);
		}
		catch (Exception e)
		{
			LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
		}
		finally
		{
			// Closes the buffered wrapper first, then the raw stream, each in its own try so a
			// failure on the first still lets the second run.
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e)
				{
					LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
				}
			}
		}
		return bmp;
	}

	/**
	 * 保存Bitmap对象到应用的数据文件中
	 * 
	 * @return true 为成功，false为失败
	 */
	public static boolean saveBitmapToData(Context context, Bitmap bmp,
			String fileName, Extension extension)
	{
		// Only a null context or bitmap is rejected up front; a null extension fails on toString()
		// and ends as false through the generic catch.
		if (context == null || bmp == null)
		{
			return false;
		}

		FileOutputStream fos = null;
		boolean result = false;
		try
		{
			// The stored name is fileName, a dot and the extension name, e.g. 'logo' with png
			// becomes 'logo.png'; MODE_PRIVATE replaces any existing file of that name.
			fos = context.openFileOutput(fileName + "." + extension.toString(),
					Context.MODE_PRIVATE);

			// Quality 100 is passed for both formats; PNG is lossless and ignores it.
			if (extension == Extension.png)
			{
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			else if (extension == Extension.jpeg)
			{
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			fos.flush();
			fos.close();
			// True is reported once flush and close complete without throwing.
			result = true;
		}
		catch (FileNotFoundException e)
		{
			LogUtil.printErrorLog(TAG,
					"FileNotFoundException: " + e.getMessage());
		}
		catch (Exception e)
		{
			LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
		}
		return result;
	}

	/**
	 * 获取应用数据中的图片文件，并缩放到指定大小，大幅度图片会有延迟
	 * 
	 * @return 返回指定大小的图片
	 */
	public static Bitmap getBitmapFromData(Context context, String fileName,
			int width, int height)
	{
		Bitmap bmp = null;
		Bitmap resultBmp = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try
		{
			fis = context.openFileInput(fileName);

			bis = new BufferedInputStream(fis);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// If set to true, the decoder will return null (but still return
			// 'out w/h')
			opts.inJustDecodeBounds = true;

			// Disregard width, scale to maintain aspect ratio for height
			if (opts.outWidth > opts.outHeight)
			{
				// The sample size is the larger of opts.outWidth and opts.outHeight divided by the
				// requested size with integer division, e.g. 1000 / 300 = 3.
				opts.inSampleSize = opts.outWidth / width;

				// A result of 0 or less, reached when the divisor is bigger, is clamped to 1 so
				// the decode is never asked to sample below full size.
				if (opts.inSampleSize <= 0)
				{
					opts.inSampleSize = 1;
				}

				opts.outWidth = width;
				opts.outHeight = opts.outHeight / opts.inSampleSize;
			}
			// Disregard height, scale to maintain aspect ratio for width
			else
			{
				// Taken whenever outHeight is at least outWidth, including equal sides.
				opts.inSampleSize = opts.outHeight / height;

				if (opts.inSampleSize <= 0)
				{
					opts.inSampleSize = 1;
				}

				opts.outHeight = height;
				opts.outWidth = opts.outWidth / opts.inSampleSize;
			}
			opts.inJustDecodeBounds = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;

			bmp = BitmapFactory.decodeStream(bis, null, opts);

			// Scale the bitmap to the required size.
			if (bmp != null)
			{
				// Only the width is compared: a bitmap already at the requested width is returned
				// as decoded even if its height differs. Otherwise it is stretched to exactly
				// width x height without keeping the aspect ratio, and the intermediate is
				// recycled.
				if (bmp.getWidth() != width)
				{
					resultBmp = Bitmap.createScaledBitmap(bmp, width, height,
							true);
					bmp.recycle();
				}
				else
				{
					resultBmp = bmp;
				}
			}
			else
			{
				resultBmp = null;
			}
		}
		catch (FileNotFoundException e)
		{
			// Only a missing file is caught here; other exceptions, such as from a null context,
			// propagate to the caller after the finally block closes the streams.
			LogUtil.printErrorLog(TAG,
					"FileNotFoundException: " + e.getMessage());
		}
		finally
		{
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e)
				{
					LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
				}
			}
		}
		return resultBmp;
	}

	/**
	 * set bitmap size by parameters bitmap，setting is the bitmap will be
	 * display like this, content setting bitmap highth content setting bitmap
	 * width
	 * 
	 * @return - copy bitmap
	 */
	public static Bitmap reSizeBitmapBySize(Bitmap oldBitmap,
			float newSetWidthInPx, float newSetHeightInPx)
	{

		Bitmap resizeBitmap = null;
		if (oldBitmap != null)
		{
			float resizeWidth = newSetWidthInPx;
			// reset height
			float resizeHeight = newSetHeightInPx;

			// calculate the zoom rate
			int oldBitmapWidth = oldBitmap.getWidth();
			int oldBitmapHeight = oldBitmap.getHeight();
			// Each axis gets its own factor, target over source, e.g. 400x200 to 100x100 gives
			// 0.25 and 0.5, so the aspect ratio is not kept; a null source returns null.
			float scaleWidth = resizeWidth / oldBitmapWidth;
			float scaleHeight = resizeHeight / oldBitmapHeight;
			Matrix matrix = new Matrix();
			// 产生缩放后的Bitmap对象
			matrix.postScale(scaleWidth, scaleHeight);
			resizeBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmapWidth,
					oldBitmapHeight, matrix, true);
		}
		return resizeBitmap;
	}

	/**
	 * set bitmap size by xDpi,yDpi. bitmap will be displayed like this, content
	 * setting bitmap highth content setting bitmap width
	 * 
	 * @return copy bitmap
	 */
	public static Bitmap reSizeBitmapByScal(Bitmap oldBitmap, float xDpi,
			float yDpi)
	{
		// There is no null check here; xDpi and yDpi act as plain scale factors, e.g. 2 and 2 turn
		// 50x40 into 100x80.
		Matrix matrix = new Matrix();
		matrix.postScale(xDpi, yDpi);
		return Bitmap.createBitmap(oldBitmap, 0, 0,
				oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
	}

	/**
	 * 通过url下载网络图片
	 * 
	 * @return 返回图片字节数组
	 */
	public static byte[] getImage(String url) throws IOException
	{
		if (url == null)
		{
			return null;
		}
		URL u = new URL(url);
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setRequestMethod("GET");
		con.setReadTimeout(30000);
		InputStream in = null;
		byte[] result = null;
		try
		{
			// Only a 200 response is read; any other status returns null without touching the
			// body. Reads time out after 30000 ms.
			if (con.getResponseCode() == 200)
			{
				in = con.getInputStream();
				result = readStream(in);
				in.close();
			}
		}
		catch (Throwable e)
		{
			// a failed download yields the result read so far
			if (in != null)
			{
				safeClose(in);
			}
		}
		return result;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1 and closes the input itself.
	 * Closing a ByteArrayOutputStream has no effect, so toByteArray still works after it.
	 */
	private static byte[] readStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1)
		{
			out.write(buf, 0, len);
		}
		out.close();
		in.close();
		return out.toByteArray();
	}

	/**
	 * A close that tolerates null and prints a close failure's stack trace instead of throwing, so
	 * it can run inside a catch block.
	 */
	private static void safeClose(InputStream ips)
	{
		if (ips != null)
		{
			try
			{
				ips.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
