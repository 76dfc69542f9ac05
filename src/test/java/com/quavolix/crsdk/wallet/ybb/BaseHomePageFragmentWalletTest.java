package com.quavolix.crsdk.wallet.ybb;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.SingleListPregnancyHomeInfo;
import com.quavolix.crsdk.wallet.base.BasePregAndMotherHomeFragmentWallet;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBase;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.quavolix.crsdk.wallet.library.core.Wallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The pregnancy home's wallet: the page's one list (a head row, three modules, two suggestions)
 * gets the home's ads from the ad server, module ads before the modules' first rows and the
 * suggestion ad among the suggestions; the page reads back where they stand and maps its rows
 * past them, and a closed ad row leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHomePageFragmentWalletTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The home page as the wallet sees it: a support fragment that carries its wallet. */
    @RequiresWallet(BaseHomePageFragmentWallet.class)
    public static class HomePage extends Fragment implements Wallet {
        final ViewHelper<BaseHomePageFragmentWallet> helper = new ViewHelper<>(this);

        @Override
        public BaseHomePageFragmentWallet getWallet() {
            return helper.getWallet();
        }
    }

    /**
     * Ten rows: head 0, modules starting at 1, 4 and 6, suggestions 8 and 9. The list is not on
     * screen, so no row is drawn.
     */
    static class HomeRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SingleListPregnancyHomeInfo {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        @Override
        public int getHeadCount() {
            return 1;
        }

        @Override
        public int getItemCountExcludeNews() {
            return 10;
        }

        @Override
        public int skipItems() {
            return 0;
        }

        @Override
        public List<Integer> getBlockStartPosition() {
            return Arrays.asList(1, 4, 6);
        }

        @Override
        public List<Integer> getSuggestItemPositions() {
            return Arrays.asList(8, 9);
        }
    }

    /** Ends the process: the SDK's controller is one of its statics (as in CRStartTest). */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        Field controller = CRController.class.getDeclaredField("manager");
        controller.setAccessible(true);
        controller.set(null, null);
        OnMain.endProcess();
    }

    private static List<Integer> positions(BaseHomePageFragmentWallet wallet, int action) {
        List<Integer> result = new ArrayList<>();
        OnMain.run(() -> wallet.callWallet(action, null, new WalletCallBack<List<Integer>>() {
            @Override
            public void onResult(List<Integer> positions) {
                result.addAll(positions);
            }
        }));
        return result;
    }

    @Test
    public void theHomesAdsStandBeforeItsModulesAndAmongItsSuggestions() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        FragmentActivity activity = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        HomePage page = new HomePage();
        RecyclerView list = OnMain.get(() -> {
            activity.getSupportFragmentManager().beginTransaction().add(page, "home").commitNow();
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            page.helper.onCreate(null);
            page.helper.initView(recyclerView);
            return recyclerView;
        });
        BaseHomePageFragmentWallet wallet = page.getWallet();
        RecyclerView.Adapter adapter = OnMain.get(() -> {
            RecyclerView.Adapter wrapped = wallet.initAdapter(list, new HomeRows());
            list.setAdapter(wrapped);
            Bundle bundle = new Bundle();
            bundle.putInt(BasePregAndMotherHomeFragmentWallet.PREGNANCY_VIEW_TYPE, 0);
            wallet.loadMoney_0(bundle, null);
            return wrapped;
        });
        OnMain.await(() -> adapter.getItemCount() == 13);

        // The ordinals count the modules' slots and the ads before them: crad-3001 (ordinal 1) before
        // the first module, crad-3002 (ordinal 3) before the second; crad-3003 before the first
        // suggestion, below both.
        assertEquals(Arrays.asList(1, 5), positions(wallet, BasePregAndMotherHomeFragmentWallet.TYPE_GET_MODULE_AD_POSITIONS));
        assertEquals(Arrays.asList(10), positions(wallet, BasePregAndMotherHomeFragmentWallet.TYPE_GET_SUGGEST_AD_POSITIONS));
        MarkWalletBase marks = (MarkWalletBase) adapter;
        assertEquals(2, marks.getRealPos(1));
        assertEquals(8, marks.getOrigPos(11));

        OnMain.run(() -> marks.removeItemInView(1));
        assertEquals(12, adapter.getItemCount());
        assertEquals(Arrays.asList(4), positions(wallet, BasePregAndMotherHomeFragmentWallet.TYPE_GET_MODULE_AD_POSITIONS));
        OnMain.await(() -> door.events.get() > 0);
    }
}
