/*
 * Turns a crop screen's state (image matrix, crop rectangles, aspect ratio and adapt flag) into a
 * JSON string, with helpers that write matrices and rectangles as comma-separated float lists and
 * parse such lists back. getCropState reads the views and leaves all formatting to the static
 * helpers.
 */
package com.yalantis.ucrop.ttq;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;

import org.json.JSONException;
import org.json.JSONObject;

public class TTQCropStateHelper {

    private static final String TAG = "TTQCropUtils";

    public static final String KEY_IMAGE_MATRIX = "imageMatrixValues";
    public static final String KEY_ORIGIN_CROP_RECT = "originCropRectValues";
    public static final String KEY_CROP_RECT = "cropRectValues";
    public static final String KEY_ASPECT_RATIO = "aspectRatio";
    public static final String KEY_ADAPT_ASPECT_RATIO = "adaptAspectRatio";

    public static String getCropState(GestureCropImageView imageView, OverlayView cropOverlayView) {
        JSONObject object = new JSONObject();
        try {
            String imageMatrixStr  = getMatrixValueStr(getMatrixValues(imageView.getImageMatrix()));
            String cropRectStr     = getRectFValueStr(cropOverlayView.getCropViewRect());
            String originCropValue = getRectFValueStr(cropOverlayView.getOriginCropViewRect());
            // getMatrixValues always yields nine values, so the matrix string is never empty here,
            // and an empty or missing crop rect alone leaves the result as "{}"; the origin rect
            // may still be stored as "".
            if (!TextUtils.isEmpty(imageMatrixStr) && !TextUtils.isEmpty(cropRectStr)) {
                object.put(KEY_IMAGE_MATRIX, imageMatrixStr);
                object.put(KEY_CROP_RECT, cropRectStr);
                object.put(KEY_ADAPT_ASPECT_RATIO, cropOverlayView.isAdaptAspectRatio());
                // Stored as text, so a ratio of 1.5 becomes "1.5".
                object.put(KEY_ASPECT_RATIO, "" + cropOverlayView.getTargetAspectRatio());
                object.put(KEY_ORIGIN_CROP_RECT, originCropValue);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses each entry, so the pieces of "0.0,0.0,100.0,50.0" split on commas give four floats; a
     * null array returns null and a bad entry throws NumberFormatException.
     */
    public static float[] getFloat(String[] strings) {
        if (strings == null) {
            return null;
        }
        float[] floats = new float[strings.length];
        for (int i = 0; i < strings.length; i++) {
            floats[i] = Float.parseFloat(strings[i]);
        }
        return floats;
    }

    public static float[] getMatrixValues(Matrix matrix) {
        float[] matrixValues = new float[9];
        // A null matrix leaves nine zeros in place rather than returning null.
        if (matrix != null) {
            matrix.getValues(matrixValues);
        }
        return matrixValues;
    }

    public static String getRectFValueStr(RectF rectF) {
        // isEmpty is true when left >= right or top >= bottom, so a zero-width rect also gives "";
        // RectF(0,0,100,50) gives "0.0,0.0,100.0,50.0".
        if (rectF == null || rectF.isEmpty()) {
            return "";
        }
        return rectF.left + "," + rectF.top + "," + rectF.right + "," + rectF.bottom;
    }

    public static String getMatrixValueStr(float[] values) {
        if (values == null || values.length == 0) {
            return "";
        }
        String value = "";
        // Any length other than nine returns ""; the identity matrix gives
        // "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0" once the trailing comma is cut.
        if (values != null && values.length == 9) {
            StringBuilder builder = new StringBuilder();
            for (float temp : values) {
                builder.append(temp);
                builder.append(",");
            }
            value = builder.toString().substring(0, builder.toString().length() - 1);
        }
        return value;
    }
}
