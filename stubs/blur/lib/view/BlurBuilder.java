/*
 * Stand-in for the blur library blur.lib (BlurBuilder, origin unknown, not served): with(context).radius(r).async()
 * .onto(group) blurs what the group's parent shows behind the group and lays the blurred picture over the group's
 * background, as the record saving bar's backdrop (circle/controller/recordsaving/RecordSavingViewHolder) asks.
 * The blur is the app's box blur (app/common/util/FastBlurUtil) of radius r on a picture drawn at a quarter of the size.
 */
package blur.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.app.common.util.FastBlurUtil;

public final class BlurBuilder {

    private static final int SCALE = 4;

    private final Context context;
    private int radius = 10;
    private boolean async;

    private BlurBuilder(Context context) {
        this.context = context;
    }

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }

    public BlurBuilder radius(int radius) {
        this.radius = Math.max(1, radius);
        return this;
    }

    public BlurBuilder async() {
        this.async = true;
        return this;
    }

    public void onto(final ViewGroup group) {
        final View behind = group.getParent() instanceof View ? (View) group.getParent() : group;
        int width = group.getWidth() / SCALE;
        int height = group.getHeight() / SCALE;
        if (width <= 0 || height <= 0) {
            return;
        }
        final Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(-group.getLeft(), -group.getTop());
        int visibility = group.getVisibility();
        group.setVisibility(View.INVISIBLE);
        behind.draw(canvas);
        group.setVisibility(visibility);
        final int r = Math.max(1, radius / SCALE);
        if (!async) {
            show(group, FastBlurUtil.blur(picture, r));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = FastBlurUtil.blur(picture, r);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(group, blurred);
                    }
                });
            }
        }, "blur").start();
    }

    private void show(ViewGroup group, Bitmap blurred) {
        group.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }
}
