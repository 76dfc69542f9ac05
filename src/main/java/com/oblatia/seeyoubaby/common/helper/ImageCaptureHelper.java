/*
 * Starts the system camera so the photo is written into a new MediaStore image entry created just
 * before the launch. startCapture creates the entry and keeps its Uri in outputUri, then starts
 * the camera for a result. The caller reads it back with getOutputUri when the result arrives. If
 * no camera app resolves the intent, or the entry cannot be created, nothing is launched.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageCaptureHelper
{
	private final static String TEMP_FOLDER_NAME = "bbj_tempfolder";

	private com.c.b.b_2 activityHelper;
	private String outputUriText;
	private String captureName;
	private Uri outputUri;

	public ImageCaptureHelper(Activity activity)
	{
		activityHelper = new com.c.b.b_2(activity);
	}

	/**
	 * 启动摄像机拍照功能
	 * 
	 * @param pContext
	 * @param pDefaultName
	 * @param pRequestCode
	 */
	public void startCapture(Activity pContext, String pDefaultName, int pRequestCode)
	{
		launchCameraIntent(pContext, pDefaultName, pRequestCode);
	}

	private void launchCameraIntent(Activity pContext, String pDefaultName, int pRequestCode)
	{
		Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (captureIntent.resolveActivity(pContext.getPackageManager()) != null)
		{
			try
			{
				// If creating the media entry fails, outputUri is left null and the camera is
				// not launched.
				createOutputUri(pContext.getApplicationContext());
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			if (outputUri == null)
			{
				return;
			}
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			// This flag lets the camera app write to the content Uri we own.
			captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Below API 21 the intent flag does not carry over to the EXTRA_OUTPUT Uri, so write
			// and read access is granted to each package that can handle the capture intent.
			if (Build.VERSION.SDK_INT < 21)
			{
				List<ResolveInfo> resInfoList = pContext.getPackageManager().queryIntentActivities(captureIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList)
				{
					String packageName = resolveInfo.activityInfo.packageName;
					pContext.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}
			pContext.startActivityForResult(captureIntent, pRequestCode);
		}
	}

	private void createOutputUri(Context context) throws IOException
	{
		// The name has second resolution, for example "JPEG_yyyyMMdd_HHmmss.jpg" filled with the
		// current time.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
		String fileName = String.format("JPEG_%s.jpg", timeStamp);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.TITLE, fileName);
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// insert returns the content URI the camera writes into; it can be null, and the camera is
		// then not launched.
		outputUri = context.getContentResolver().insert(contentUri, values);
	}

	public Uri getOutputUri()
	{
		// Null until a capture has been launched with a created entry.
		return outputUri;
	}

	public String getOutputUriString()
	{
		// outputUri must be non-null here, so call this only after startCapture has launched the
		// camera.
		return outputUri.toString();
	}

	public String getCaptureName()
	{
		return captureName;
	}

}
