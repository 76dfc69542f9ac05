/*
 * Screen for trying the crop flow: a button opens a picker limited to JPEG and PNG images, the
 * picked image goes to UCrop with fixed options, and the cropped file is copied into the public
 * Downloads folder. Results return through onActivityResult, where request code 1 marks a gallery
 * pick and 69 a crop result, and crop errors are logged.
 */
package com.yalantis.ucrop.ttq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class TTQUCropTestActivity extends BabyBaseActivity {

  public static void enter(Context context) {
    context.startActivity(new Intent(context, TTQUCropTestActivity.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ucrop_test_ttq);
    // The listener keeps this activity and calls its pickFromGallery on each click.
    findViewById(R.id.button).setOnClickListener(new TTQUCropTestActivity$GalleryClickListener(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          Uri resultUri = data.getData();
          if (resultUri != null) {
            startCrop(resultUri);
          } else {
            Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
          }
          break;
        case 69:
          Uri resultUrl = UCrop.getOutput(data);
          handleCropResult(resultUrl);
          break;
      }
    }
    // Checked outside the RESULT_OK branch, so crop errors are handled whatever the request code.
    if (resultCode == UCrop.RESULT_ERROR) {
      handleCropError(data);
    }
  }

  private void handleCropError(Intent data) {
    final Throwable cropError = UCrop.getError(data);
    if (cropError != null) {
      LogUtil.log("crop image", "handleCropError: ", cropError.getMessage());
    } else {
      LogUtil.log("crop image", "handleCropError: 未知错误");
    }
  }

  private void handleCropResult(final Uri uri) {
    // Only file-scheme output is copied, because the copy opens it as a local path; other schemes
    // and null are just logged.
    if (uri != null && uri.getScheme().equals("file")) {
      try {
        String downloadPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Puts the current milliseconds in front so repeated crops get distinct names; for example
        // 12345 and "CropImage.jpg" give "12345_CropImage.jpg".
        String fileName =
                String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), uri.getLastPathSegment());
        File downloadFile = new File(downloadPath, fileName);
        FileInputStream inputStream = new FileInputStream(new File(uri.getPath()));
        try {
          FileOutputStream outputStream = new FileOutputStream(downloadFile);
          try {
            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
          } finally {
            // The streams are closed whether or not the transfer succeeds.
            outputStream.close();
          }
        } finally {
          inputStream.close();
        }
        // Reached only after the copy and both closes complete without throwing.
        ToastUtils.show(this, "保存图片");
      } catch (Exception e) {
        LogUtil.log("crop image", "handleCropResult:", e.getMessage());
        e.printStackTrace();
      }
    } else {
      LogUtil.log("crop image", "handleCropResult: 未知错误");
    }
  }

  final void pickFromGallery() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                                                         .addCategory(Intent.CATEGORY_OPENABLE);
    String[] mimeTypes = {"image/jpeg", "image/png"};
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

    // Request code 1 is the one onActivityResult treats as a gallery pick.
    startActivityForResult(Intent.createChooser(intent, "裁剪"), 1);
  }

  private void startCrop(@NonNull Uri uri) {
    String destinationFileName = "CropImage.jpg";
    // The destination name is fixed, so each crop overwrites the previous file in the cache
    // directory.
    UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
    UCrop.Options options = new UCrop.Options();
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    // JPEG at quality 80 out of 100, with free-style cropping, zoom up to 20 times and a 250 ms
    // animation that fits the image to the crop bounds.
    options.setCompressionQuality(80);
    options.setHideBottomControls(false);
    options.setFreeStyleCropEnabled(true);
    options.setMaxScaleMultiplier(20);
    options.setImageToCropBoundsAnimDuration(250);
    uCrop.withOptions(options);
    uCrop.startForTTQ(this,"");
  }
}
