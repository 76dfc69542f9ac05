/*
 * Stand-in for the blur library blur.lib (BlurBuilder, origin unknown, not served): with(context).radius(r).async()
 * .onto(group) blurs what the group's parent shows behind the group and lays the blurred picture over the group's
 * background, as the record saving bar's backdrop (circle/controller/recordsaving/RecordSavingViewHolder) asks.
 * The blur is a box blur of radius r on a picture drawn at a quarter of the size.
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
            show(group, blur(picture, r));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blur(picture, r);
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

    /** A box blur, across then down, each pixel the mean of the 2r+1 pixels around it. */
    static Bitmap blur(Bitmap source, int r) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxPass(pixels, pass, w, h, r, 1, w);
        boxPass(pass, pixels, h, w, r, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs lines of length n (step between pixels), count lines apart by lineStep. */
    private static void boxPass(int[] in, int[] out, int n, int count, int r, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, green = 0, blue = 0, taken = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                    taken++;
                }
                out[base + i * step] = (a / taken) << 24 | (red / taken) << 16 | (green / taken) << 8 | blue / taken;
            }
        }
    }
}
