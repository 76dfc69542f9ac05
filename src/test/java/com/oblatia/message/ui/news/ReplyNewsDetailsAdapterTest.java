/*
 * Builds the adapter on a bare activity and fills it with two rows. It then registers an observer
 * that records each range notice as text, so only the notices sent after the first fill are kept.
 * Inserting three more rows at position -1 must leave five rows and exactly one notice, three rows
 * inserted at position 2, with no changed notice.
 */
package com.oblatia.message.ui.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The news replies' list: a further page of replies is told to the list as rows inserted after the ones it holds. */
@RunWith(RobolectricTestRunner.class)
public class ReplyNewsDetailsAdapterTest {

    @Test
    public void aFurtherPageIsToldToTheListAsInsertedRows() {
        Activity activity = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        ReplyNewsDetailsAdapter adapter = OnMain.get(() -> new ReplyNewsDetailsAdapter(activity));
        // Synchronized because the observer adds on the main thread while the assertions read it
        // on the test thread.
        List<String> notices = Collections.synchronizedList(new ArrayList<>());
        OnMain.run(() -> {
            adapter.setData(Arrays.asList(new ReplyNewsDetailsDo(), new ReplyNewsDetailsDo()));
            // Registered after setData, so whatever notice the first fill sends is not recorded.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notices.add("changed " + positionStart + "+" + itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notices.add("inserted " + positionStart + "+" + itemCount);
                }
            });
            // Position -1 here puts the rows after the two held: the expected "inserted 2+3" is
            // start 2, the old count, plus 3 rows.
            adapter.insertAll(-1, Arrays.asList(new ReplyNewsDetailsDo(), new ReplyNewsDetailsDo(), new ReplyNewsDetailsDo()));
        });
        assertEquals(5, adapter.getDataCount());
        assertEquals("[inserted 2+3]", notices.toString());
    }
}
