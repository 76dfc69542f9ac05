/*
 * Checks the brand special's coupon tab fragment and its list adapter without the router. The
 * first test fills a SpecialCouponFragmentModel by hand, passes it in the fragment's arguments,
 * adds the fragment to a bare FragmentActivity, waits for its goods from the backend and follows
 * its next brand button into a new SpecialGoodsActivity. The second binds a single row of
 * SpecialListWithStyleAdapter directly and checks that its coupon row is hidden. Both tests start
 * the app first and end by waiting for a door event, reading text through a forced 720 by 2400
 * layout and a walk of visible text.
 */
package com.oblatia.ecomain.ui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialListWithStyleAdapter;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A brand special's coupon tab page (SpecialCouponFragment), which nothing in the tree opens, as a brand
 * special's pager would hold it: for the "Bottles" tab of brand area 7 of the backend stand-in it lists that
 * tab's goods only, under the tab's text, and its last page's next brand button opens the next brand area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SpecialCouponPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Depth-first walk: views not VISIBLE add nothing, TextViews add their text and a newline,
     * groups join their children's text.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Lays out the whole window at a fixed size so the fragment's list binds rows before its text
     * is read; it takes any FragmentActivity, so both the bare host and the next
     * SpecialGoodsActivity go through it.
     */
    private static String shown(FragmentActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 2400);
        return texts(decor);
    }

    @Test
    public void theCouponTabListsItsOwnGoodsAndItsLastPageOpensTheNextBrand() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        // The tab model is filled by hand; the bottom text set here is what the page is later
        // asserted to show.
        CouponTabModel tab = new CouponTabModel();
        tab.coupon_category_id = 71;
        tab.title = "Bottles";
        tab.bottom_title = "Take a coupon before you buy";
        tab.coupon_list = new java.util.LinkedList<>();
        CouponTabModel.Coupon coupon = new CouponTabModel.Coupon();
        coupon.title = "10 off";
        tab.coupon_list.add(coupon);
        SpecialCouponFragmentModel model = new SpecialCouponFragmentModel();
        model.couponTabModel = tab;
        model.brand_area_id = 7;
        // Area 8 is the one the next brand button is expected to open, whose goods the last await
        // looks for.
        model.next_brand_area_id = 8;
        model.list_style = 1;
        Bundle arguments = new Bundle();
        // The whole model travels as one Serializable under the key "couponTab".
        arguments.putSerializable("couponTab", model);
        SpecialCouponFragment page = new SpecialCouponFragment();
        page.setArguments(arguments);
        // A plain FragmentActivity is enough as host; commitNow adds the fragment into the
        // window's content at once, so its view exists before polling starts.
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow());

        OnMain.await(() -> OnMain.get(() -> shown(host.get())).contains("Anti-colic baby bottle set"));
        String shown = OnMain.get(() -> shown(host.get()));
        // The bodysuit belongs to the other tab, so its absence shows the page keeps to this tab's
        // goods.
        assertTrue(shown, shown.contains("Glass baby bottle 240ml") && !shown.contains("Cotton bodysuit"));
        assertTrue(shown, shown.contains("Take a coupon before you buy"));

        View next = OnMain.get(() -> page.getView().findViewById(R.id.show_next_brand));
        OnMain.await(() -> OnMain.get(() -> {
            shown(host.get());
            return next.isShown();
        }));
        Thread.sleep(400); // past the app's guard against a repeated click (real time)
        OnMain.run(next::performClick);
        ActivityController<SpecialGoodsActivity> nextPage = OnMain.buildStarted(SpecialGoodsActivity.class);
        // The first check reads the new window without a layout pass, the second forces one first;
        // either text counts as the next brand area's page having loaded.
        OnMain.await(() -> OnMain.get(() -> texts(nextPage.get().getWindow().getDecorView())).contains("Nappy days")
                || OnMain.get(() -> shown(nextPage.get())).contains("Newborn diapers, 84 pack"));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(nextPage, host));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aGoodsWithoutCouponTextsIsListedWithoutTheCouponRow() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        // The goods has only a name, so it carries no coupon texts.
        TaeChildItemModel goods = new TaeChildItemModel();
        goods.name = "Glass baby bottle 240ml";
        SpecialListWithStyleAdapter adapter = OnMain.get(() -> new SpecialListWithStyleAdapter(host.get(), 2));
        adapter.setItems(Collections.singletonList(goods));
        // The holder is created and bound straight through the adapter; the RecyclerView with a
        // two-column grid only serves as the parent and is never laid out.
        View row = OnMain.get(() -> {
            RecyclerView list = new RecyclerView(host.get());
            list.setLayoutManager(new GridLayoutManager(host.get(), 2));
            BaseViewHolder holder = adapter.createItemHolder(list, adapter.getItemViewType(0));
            adapter.bindItemHolder(holder, 0);
            return holder.itemView;
        });
        // A GONE discount layout is how the row leaves out its coupon part.
        assertEquals(View.GONE, row.findViewById(R.id.special_discount_layout).getVisibility());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(host));
        OnMain.await(() -> door.events.get() > 0);
    }
}
