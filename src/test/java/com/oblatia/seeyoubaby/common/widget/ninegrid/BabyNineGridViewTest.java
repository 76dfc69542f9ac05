/*
 * Puts a BabyNineGridView in a 900-pixel-wide frame with a BabyNineGridViewClickAdapter over
 * twelve local pictures and lays it out by hand. It checks the cells and the ImageWatcher that the
 * adapter's helper adds to the activity's content. The second test drives ImageWatcherHelper
 * directly on three URLs, once deletable and once not. One listener records only the exit-hiding
 * state, so the list gets one line per closed viewer in the order they closed.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcher;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherHelper;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherLoader;
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A record's pictures in the nine-picture grid: nine cells, the last telling how many more there
 * are, and a tapped cell opens the picture viewer on that picture; a deletable viewer that loses a
 * picture tells its listener, as it closes, which pictures are left.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BabyNineGridViewTest {

    /**
     * Each picture gets distinct big and small paths by index, so a URL in the viewer names the
     * cell it came from.
     */
    private static List<PreviewImageInfo> pictures(int count) {
        List<PreviewImageInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PreviewImageInfo info = new PreviewImageInfo();
            info.setBigImageUrl("/sdcard/DCIM/big" + i + ".png");
            info.setThumbnailUrl("/sdcard/DCIM/small" + i + ".png");
            list.add(info);
        }
        return list;
    }

    /**
     * Looks only at the direct children of android.R.id.content and returns null when no
     * ImageWatcher is there.
     */
    private static ImageWatcher watcherOf(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageWatcher) {
                return (ImageWatcher) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tappedCellOpensTheViewerOnItsPicture() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        BabyNineGridView grid = OnMain.get(() -> {
            BabyNineGridView view = new BabyNineGridView(activity);
            FrameLayout root = new FrameLayout(activity);
            root.addView(view, new FrameLayout.LayoutParams(900, ViewGroup.LayoutParams.WRAP_CONTENT));
            activity.setContentView(root);
            // The helper is set before any tap, so the adapter has a viewer to open when a cell is
            // clicked.
            BabyNineGridViewClickAdapter adapter = new BabyNineGridViewClickAdapter(activity, pictures(12), false, true);
            adapter.setImageWatcherHelper(ImageWatcherHelper.with(activity, new ImageWatcherLoader()));
            view.setAdapter(adapter);
            // Width is exactly 900 and height unspecified, so the grid picks its own height.
            // Measuring and laying out by hand gives the cells bounds before the tap.
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, 900, view.getMeasuredHeight());
            return view;
        });
        // Twelve pictures fill nine cells. The ninth shows the 12 - 9 = 3 pictures left out, and
        // the other cells show 0.
        assertEquals(9, (int) OnMain.get(grid::getChildCount));
        assertEquals(3, (int) OnMain.get(() -> ((NineGridViewWrapper) grid.getChildAt(8)).getCount()));
        assertEquals(0, (int) OnMain.get(() -> ((NineGridViewWrapper) grid.getChildAt(7)).getCount()));

        // Cell 2 holds the third picture, so the viewer opens on all twelve big URLs with index 2
        // being big2.
        OnMain.tap(grid.getChildAt(2));
        ImageWatcher watcher = OnMain.get(() -> watcherOf(activity));
        assertTrue(OnMain.get(watcher::isShowing));
        assertEquals(12, (int) OnMain.get(() -> watcher.getImageUrls().size()));
        assertEquals("/sdcard/DCIM/big2.png", OnMain.get(() -> watcher.getImageUrls().get(2)));
    }

    @Test
    public void deletableViewerReportsWhatIsLeftWhenItCloses() throws Exception {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        List<String> closed = new ArrayList<>();
        ImageWatcher.OnStateChangedListener listener = new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, String uri,
                                            float animatedValue, int actionTag) {
            }

            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int position, String uri, int actionTag) {
                // Only STATE_EXIT_HIDING is logged, together with hasChanged and the URLs that
                // remain.
                if (actionTag == ImageWatcher.STATE_EXIT_HIDING) {
                    closed.add(imageWatcher.hasChanged() + " " + imageWatcher.getImageUrls());
                }
            }
        };
        List<String> urls = Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png");
        OnMain.run(() -> {
            ImageWatcherHelper deletable = ImageWatcherHelper.with(activity, new ImageWatcherLoader())
                    .setDeletable(true).addOnStateChangedListener(listener);
            // Opened on b at index 1; removing index 1 drops b, so dismissing logs true with a and
            // c.
            deletable.show(urls, 1);
            deletable.removeImage(1);
            deletable.dismiss();

            ImageWatcherHelper readOnly = ImageWatcherHelper.with(activity, new ImageWatcherLoader())
                    .addOnStateChangedListener(listener);
            // Without setDeletable the removal leaves the list as it was: this viewer logs false
            // and all three URLs.
            readOnly.show(urls, 0);
            readOnly.removeImage(0);
            // The first back press closes the showing viewer and returns true; the second finds it
            // closed and returns false.
            assertTrue(readOnly.handleBackPressed());
            assertFalse(readOnly.handleBackPressed());
        });
        assertEquals(Arrays.asList("true [/sdcard/a.png, /sdcard/c.png]",
                "false [/sdcard/a.png, /sdcard/b.png, /sdcard/c.png]"), closed);
    }
}
