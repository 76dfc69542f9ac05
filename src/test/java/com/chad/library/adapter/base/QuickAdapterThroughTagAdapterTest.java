/*
 * Drives BaseQuickAdapter through ExpertQaTagAdapter inside a RecyclerView that Robolectric
 * measures and lays out by hand. The Choreographer is paused, so the main looper advances one
 * frame at a time. setUp builds the activity and an adapter of three tags plus one header. Each
 * test then calls show(), which attaches the list and runs layout(), before it checks rows, clicks
 * or load-more requests. All view work goes through OnMain, and finishFrame drains the frame the
 * last step asked for.
 */
package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.ExpertQaTagAdapter;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The BaseQuickAdapter stand-in driven through the app's own tag adapter in a real RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class QuickAdapterThroughTagAdapterTest {

    private Activity activity;
    private RecyclerView list;
    private ExpertQaTagAdapter adapter;
    private TextView header;

    @Before
    public void setUp() {
        // The app's frame monitor (APM) posts a frame callback on every frame: frames run only as
        // the clock is moved, so that idle() returns.
        ShadowChoreographer.setPaused(true);
        OnMain.run(() -> {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            // One header before three items gives adapter positions 1 to 3 for data positions 0 to
            // 2, which the assertions below rely on.
            adapter = new ExpertQaTagAdapter(new ArrayList<>(Arrays.asList("孕吐", "胎动", "产检")));
            header = new TextView(activity);
            header.setText("header");
            adapter.addHeaderView(header);
        });
    }

    @After
    public void finishFrame() {
        // A traversal asked for by the last step holds the main looper's messages back until its frame.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private void show() {
        OnMain.run(() -> {
            list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
        });
        layout();
    }

    private void layout() {
        OnMain.run(() -> {
            // Exact 480 by 2000 pixel specs give the list a fixed size without waiting on the
            // window. rowText can only read a holder whose row was laid out inside that area.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
        });
        // One frame: the window's traversal attaches the list and runs what the adapter posted on it.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private String rowText(int position) {
        // Reads the tag text of the holder at an adapter position, where the header counts as
        // position 0. It runs on the main thread.
        return OnMain.get(() -> ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_qa_tag)).getText().toString());
    }

    @Test
    public void eachItemIsBoundThroughConvertBelowTheHeader() {
        show();
        // 4 is the three tags plus the header row, which takes position 0 as HEADER_VIEW.
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals("孕吐", rowText(1));
        assertEquals("产检", rowText(3));
    }

    @Test
    public void itemClickReportsTheDataPositionWithoutTheHeader() {
        final List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Records the position the listener receives together with the item the adapter
                // returns for it.
                clicked.add(position + ":" + a.getItem(position));
            }
        });
        show();
        // Clicks adapter position 2. The expected "1:胎动" shows the listener gets the data index,
        // which is 2 minus the one header.
        OnMain.run(() -> list.findViewHolderForAdapterPosition(2).itemView.performClick());
        assertEquals("[1:胎动]", clicked.toString());
    }

    @Test
    public void loadMoreAsksForThePageOnceAndFooterFollowsItsState() {
        final int[] requests = {0};
        // Registering the listener on the main thread before show() adds the load-more footer. The
        // count below is then three tags, the header and the footer: 5.
        OnMain.run(() -> adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        }, null));
        show();
        assertEquals(5, adapter.getItemCount());
        // The first layout shows the footer, which asks for the next page exactly once.
        assertEquals(1, requests[0]);

        OnMain.run(() -> {
            adapter.addData(Arrays.asList("待产包"));
            // Adding 待产包 and calling loadMoreComplete lets the footer ask again at the next
            // layout, for 2 requests in all. The new tag lands at adapter position 4, after the
            // header and the three earlier tags.
            adapter.loadMoreComplete();
        });
        layout();
        assertEquals(2, requests[0]);
        assertEquals("待产包", rowText(4));

        // loadMoreEnd(true) ends paging and hides the footer. Four tags and the header make 5, and
        // the next layout sends no further request.
        OnMain.run(() -> adapter.loadMoreEnd(true));
        layout();
        assertEquals(5, adapter.getItemCount());
        assertEquals(2, requests[0]);
    }
}
