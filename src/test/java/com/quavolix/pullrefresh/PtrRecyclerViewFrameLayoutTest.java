/*
 * Builds a PtrRecyclerViewFrameLayout by hand inside a plain activity and drives it with a paused
 * choreographer and a main looper stepped in 16 ms frames. Each listener or observer call is
 * appended to calls, and the tests compare its text form. The first test lays the frame out at 480
 * by 800 and fills it with forty rows of 100 px. It then refreshes, scrolls to the end several
 * times and toggles setHasMore, checking the recorded calls and the footer's text after each step.
 * The second test checks what FooterListAdapter tells its observers when a page of rows is
 * appended.
 */
package com.quavolix.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The pull-to-refresh list as the message screens use it: refreshed by a pull, paged with load-more. */
@RunWith(RobolectricTestRunner.class)
public class PtrRecyclerViewFrameLayoutTest {

    /**
     * Filled on the main thread through OnMain and read by the test thread, hence the synchronized
     * list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * A minimal adapter: each data item is a TextView 100 px tall showing the string, and the
     * footer row is left to FooterListAdapter.
     */
    static class Rows extends FooterListAdapter<String, ItemViewHolder> {
        @Override
        protected void bindItem(ItemViewHolder holder, String data, int position) {
            ((TextView) holder.itemView).setText(data);
        }

        @Override
        protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new ItemViewHolder(row, null);
        }
    }

    @Test
    public void refreshesOnPullAndAsksForTheNextPageOnceUntilItHasMore() throws Exception {
        // The app's frame monitor (APM) posts a frame callback on every frame: frames run only as
        // the clock is moved, so that idle() returns.
        ShadowChoreographer.setPaused(true);
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        // onFinishInflate is protected in View, so reflection is the only way to call it on a
        // frame built in code.
        Method finishInflate = View.class.getDeclaredMethod("onFinishInflate");
        finishInflate.setAccessible(true);
        PtrRecyclerViewFrameLayout frame = OnMain.get(() -> {
            PtrRecyclerViewFrameLayout f = new PtrRecyclerViewFrameLayout(activity);
            // What a layout inflater does last: the pull layout takes its header and content children.
            try {
                finishInflate.invoke(f);
            } catch (ReflectiveOperationException e) {
                // A reflective failure is rethrown as an AssertionError so the test fails from
                // inside the lambda.
                throw new AssertionError(e);
            }
            activity.setContentView(f, new ViewGroup.LayoutParams(480, 800));
            return f;
        });
        RecyclerView list = frame.getRecyclerView();
        Rows rows = new Rows();
        List<String> page = new ArrayList<>();
        // Forty rows of 100 px exceed the 800 px height, so the list can scroll and the footer
        // starts off screen.
        for (int i = 0; i < 40; i++) {
            page.add("row " + i);
        }
        OnMain.run(() -> {
            list.setLayoutManager(new LinearLayoutManager(activity));
            rows.setData(page);
            list.setAdapter(rows);
            frame.setOnPtrListener(new BasePtrFrameLayout.OnPtrListener() {
                @Override
                public void onRefresh(PtrFrameLayout f) {
                    calls.add("refresh");
                }

                @Override
                public void onLoadMore() {
                    calls.add("more");
                }
            });
            // The header moves at once: ultra-ptr's scroller re-posts itself at zero delay, which a paused
            // test looper would run forever within one instant.
            frame.setDurationToClose(0);
            frame.setDurationToCloseHeader(0);
            // A first explicit layout gives the list its size before any scroll is asked for.
            layout(frame);
        });

        // autoRefresh(true, 0) starts a refresh as a pull would. idle then runs frames until the
        // listener has been called.
        OnMain.run(() -> frame.autoRefresh(true, 0));
        idle();
        assertEquals("[refresh]", calls.toString());
        // refreshComplete closes the header, so the scrolls that follow do not count as a pull.
        OnMain.run(frame::refreshComplete);
        idle();

        // Reaching the footer asks for the next page once and puts the loading text in the footer.
        scrollToEnd(list, rows);
        assertEquals("[refresh, more]", calls.toString());
        assertEquals(activity.getString(R.string.pullrefresh_footer_loading), footerText(frame, list, rows));

        // No answer arrived in between, so a second scroll to the end must leave calls unchanged.
        scrollToEnd(list, rows);
        assertEquals("a load in flight is not asked for again", "[refresh, more]", calls.toString());

        // With no more pages, the footer switches to its complete text.
        OnMain.run(() -> frame.setHasMore(false));
        idle();
        assertEquals(activity.getString(R.string.pullrefresh_footer_complete), footerText(frame, list, rows));

        // Turning more back on lets the next scroll to the end ask again, which becomes the third
        // recorded call.
        OnMain.run(() -> frame.setHasMore(true));
        scrollToEnd(list, rows);
        assertEquals("[refresh, more, more]", calls.toString());
    }

    /** A further page (appendData, as a load-more answer gives it) is told to the list as rows inserted before the footer. */
    @Test
    public void aFurtherPageIsToldToTheListAsInsertedRows() {
        Rows rows = new Rows();
        OnMain.run(() -> {
            rows.setData(new ArrayList<>(Arrays.asList("row 0", "row 1")));
            rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    calls.add("changed " + positionStart + "+" + itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    calls.add("inserted " + positionStart + "+" + itemCount);
                }
            });
            // Three rows appended after two: the observer must see a single insertion of 3 rows at
            // position 2, not a change over the whole range.
            rows.appendData(Arrays.asList("row 2", "row 3", "row 4"));
        });
        // Runs anything posted to the main looper, so any deferred notification is delivered
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, rows.getDataCount());
        assertEquals("[inserted 2+3]", calls.toString());
    }

    /**
     * Scrolls to the top first, so every call really travels back to the end and reaches the
     * footer afresh.
     */
    private static void scrollToEnd(RecyclerView list, Rows rows) {
        OnMain.run(() -> list.smoothScrollToPosition(0));
        idle();
        OnMain.run(() -> list.smoothScrollToPosition(rows.getItemCount() - 1));
        idle();
    }

    private static String footerText(View frame, RecyclerView list, Rows rows) {
        return OnMain.get(() -> {
            // The footer sits at adapter position getDataCount(), just after the last data row, so
            // with 40 rows it is position 40. Scrolling there and laying out puts its holder on
            // screen, where findViewHolderForAdapterPosition can find it.
            list.scrollToPosition(rows.getDataCount());
            layout(frame);
            View footer = list.findViewHolderForAdapterPosition(rows.getDataCount()).itemView;
            return ((TextView) footer.findViewById(R.id.pullrefresh_footer_text)).getText().toString();
        });
    }

    /**
     * Uses the same 480 by 800 size as the content view's params, measured as exact specs.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void idle() {
        // Three seconds in 16 ms frames (the choreographer is paused): a smooth scroll moves on each frame.
        Duration frame = Duration.ofMillis(16);
        // The loop runs while less than 3000 ms has passed: 0, 16, and so on up to 2992, which is
        // 188 steps.
        for (Duration passed = Duration.ZERO; passed.compareTo(Duration.ofSeconds(3)) < 0; passed = passed.plus(frame)) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }
}
