/*
 * Runs the app through AccountRun, which starts it, signs in and opens activities, and checks the
 * favourites page against both the screen and the server. kept() asks the server directly over
 * HTTP which goods it holds, so each UI step can be confirmed on the server side. The signed-in
 * test opens the page with a goods, checks the rows, removes the goods with a long press and the
 * dialog, then checks the empty state and the server. The signed-out test checks the sign-in
 * prompt and that the server holds nothing.
 */
package com.oblatia.ecomain.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The shop's favourites as a signed-in user reaches them after the start: the page opened with a goods
 * (CollectionGoodsActivity.enterActivity, its item_id) keeps it on the shop's server and lists it, with
 * the goods of its channel under "Guess you like"; a long press on it and "Remove" drop it there, and
 * the page shows that nothing is kept. Signed out, the page asks the user to sign in and keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class FavouritesPageTest {

    /**
     * Provides the app's start, sign-in, activity opening and its backend, whose base URL kept()
     * uses.
     */
    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Returns null when no holder exists at that position, so await conditions can poll safely.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Null-safe at both steps, so a missing row or view gives null instead of throwing.
     */
    private static String text(View row, int id) {
        TextView view = row == null ? null : (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The goods ids the server keeps as favourites. */
    private String kept() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.backend.server().baseUrl() + "/sale/collection").openConnection();
        // The "\\A" delimiter matches only the start of input, so next() returns the whole body;
        // try-with-resources closes the scanner and the stream.
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            StringBuilder ids = new StringBuilder();
            org.json.JSONArray list = new JSONObject(all.next()).getJSONObject("data").getJSONArray("default_item_list");
            for (int i = 0; i < list.length(); i++) {
                // Joins the item_ids with commas: one goods, 1001, gives "1001", and an empty list
                // gives "".
                ids.append(i == 0 ? "" : ",").append(list.getJSONObject(i).getString("item_id"));
            }
            return ids.toString();
        }
    }

    @Test
    public void aGoodsOpenedWithIsKeptListedAndRemovedByALongPress() throws Exception {
        app.start();
        OnMain.passTime(2000);
        // Signing in before the page opens makes it load as a signed-in user.
        app.signIn("13800000231");
        Context context = RuntimeEnvironment.getApplication();
        OnMain.run(() -> CollectionGoodsActivity.enterActivity(context, "1001"));
        CollectionGoodsActivity page = app.open(CollectionGoodsActivity.class).get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.collection_goods_recyclerView);

        // Row 0 is the list's header (hidden while goods are kept).
        OnMain.await(() -> "Glass baby bottle 240ml".equals(text(row(list, 1), R.id.common_single_title)));
        // Row 2 is the "Guess you like" title, and row 3 a goods of the channel shown in two
        // columns.
        assertEquals(page.getString(R.string.text_guess_you_like), OnMain.get(() -> text(row(list, 2), R.id.tv_item_title)));
        assertEquals("Anti-colic baby bottle set", OnMain.get(() -> text(row(list, 3), R.id.common_double_title)));
        // Opening the page with goods 1001 made the server keep it.
        assertEquals("1001", kept());

        OnMain.run(() -> row(list, 1).findViewById(R.id.common_single_root).performLongClick());
        // The removal dialog is the most recently shown one.
        Dialog dialog = OnMain.get(ShadowDialog::getLatestDialog);
        assertNotNull("a long press offers to remove the goods", dialog);
        OnMain.tap(dialog.findViewById(R.id.tv_delete));
        // The header row becomes visible only once nothing is kept.
        OnMain.await(() -> row(list, 0) != null && row(list, 0).getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.text_not_collection_any_items), OnMain.get(() -> text(row(list, 0), R.id.tv_no_items)));
        assertEquals("the server keeps it no more", "", kept());
    }

    @Test
    public void signedOutThePageAsksToSignInAndKeepsNothing() throws Exception {
        app.start();
        OnMain.passTime(2000);
        Context context = RuntimeEnvironment.getApplication();
        // Opened without signing in, so the page takes its signed-out path.
        OnMain.run(() -> CollectionGoodsActivity.enterActivity(context, "1001"));
        CollectionGoodsActivity page = app.open(CollectionGoodsActivity.class).get();

        View root = page.findViewById(R.id.collection_layout_root);
        // Polled until the prompt view exists, which happens only after the page has decided that
        // the user is signed out.
        OnMain.await(() -> root.findViewById(R.id.tv_no_items) != null);
        assertEquals(page.getString(R.string.text_goto_login_collection), OnMain.get(() -> text(root, R.id.tv_no_items)));
        // The goods list's refresh layout stays hidden while signed out.
        assertEquals(View.GONE, (int) OnMain.get(() -> page.findViewById(R.id.collection_goods_refresh).getVisibility()));
        // Opening while signed out kept nothing on the server.
        assertEquals("", kept());
    }
}
