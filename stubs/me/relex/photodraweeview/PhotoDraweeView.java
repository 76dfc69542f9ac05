/*
 * Stand-in for PhotoDraweeView (me.relex.photodraweeview, not served by the registry), the image
 * view that shows one photo full size: it loads the photo at a Uri through the app's image loader,
 * tells a listener whether it came, and passes a tap on it to its tap listener.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;

public class PhotoDraweeView extends ImageView {
    private OnPhotoTapListener tapListener;
    private final GestureDetector tapDetector;

    /** Hears whether the photo at a Uri was shown. */
    public interface OnPhotoLoadListener {
        void onLoaded(String id, Object... extra);

        void onFailed(String id, Object... extra);
    }

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / Math.max(1, getWidth()),
                            e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri, Context context) {
        setPhotoUri(uri, context, null);
    }

    public void setPhotoUri(Uri uri, Context context, final OnPhotoLoadListener listener) {
        final String id = String.valueOf(uri);
        ImageOptions options = new ImageOptions();
        options.scaleType = ScaleType.FIT_CENTER;
        ImageLoader.getInstance().displayImage(context != null ? context : getContext(), id, options,
                new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                        setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onLoaded(id, extra);
                        }
                    }

                    @Override
                    public void onFail(String url, Object... extra) {
                        if (listener != null) {
                            listener.onFailed(id, extra);
                        }
                    }

                    @Override
                    public void onExtend(Object... extra) {
                    }

                    @Override
                    public void onProgress(int loaded, int total) {
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /** Whether the photo may be zoomed and moved; this stand-in always shows it fitted. */
    public void setEnableDraweeMatrix(boolean enabled) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
