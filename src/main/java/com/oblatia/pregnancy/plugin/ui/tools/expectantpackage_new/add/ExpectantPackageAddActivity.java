/*
 * Shows the hospital bag's catalogue as a list grouped under baby and mother titles, and lets the
 * user add goods from it or by a typed name. loadData asks the controller for the catalogue, and
 * onEventMainThread receives it into allGoods. showRows then rebuilds the shared rows list from
 * allGoods and the search text, and the inner adapter reads that list directly. Typing re-runs
 * showRows on each change. Tapping the add line first adds whatever goods the controller finds for
 * that name in allGoods; if there are none, it builds a new goods and asks whether it is the
 * mother's or the baby's. Adding flags the goods as added in place and hands them to the
 * controller to upload.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageAddController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The new hospital bag's "add goods" page: the catalogue (ExpectantPackageAddController.loadAddData) under the baby's
 * and the mother's titles, each goods not yet in the bag with its add button; a name typed lists the goods it matches,
 * and "tap to add" adds the unadded goods of that name, else a goods of the user's own of that name to the mother's or
 * the baby's goods. The controller uploads what is added and posts it to the bag's tabs (PackageGoodsEvent).
 * The bag's "Add goods" (common/ExpectantPackageFragment$2) opens it and the tools' graph
 * (app/ToolBeanModule) injects it; the old bag's add page (expectantpackage/ExpectantPackageAddActivity) is its model.
 */
public class ExpectantPackageAddActivity extends PregnancyActivity {

    /**
     * Used as soon as onCreate calls loadData, so it must be set by then.
     */
    @Inject
    ExpectantPackageAddController controller;
    RecyclerView recyclerView;
    LoadingView loadingView;
    EditText nameInput;
    TextView addText;
    /**
     * The "tap to add" line, visible only while a name is typed.
     */
    RelativeLayout addLayout;
    /**
     * Shown only in search mode; tapping it empties the input, which returns the list to the
     * grouped catalogue.
     */
    ImageView clearButton;
    /** The catalogue as loaded: the goods not in the bag, then those in it (isAdd). */
    final List<ExpectantPackageGoodsDO> allGoods = new ArrayList<>();
    /** The rows: a group's title (its item_type, 2 the baby's, 1 the mother's) or a goods. */
    final List<Object> rows = new ArrayList<>();

    /**
     * The adapter is set before any data arrives, so the list has zero rows until the first
     * AddListEvent fills allGoods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_add);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.lv_loading_view);
        nameInput = (EditText) findViewById(R.id.et_name);
        addText = (TextView) findViewById(R.id.tv_add);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        clearButton = (ImageView) findViewById(R.id.iv_clearn_word);

        titleBarCommon.setTitle(R.string.expectant_package_add_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GoodsAdapter());
        // Tapping the loading view, for example in its no-data or no-network state, starts the
        // load again.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the programmatic setText("") from the clear
                // button and after a custom goods is added.
                showRows();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so spaces alone count as empty here, while showRows uses
                // the untrimmed text and still enters search mode for them.
                addByName(nameInput.getText().toString().trim());
            }
        });
        loadData();
    }

    /**
     * Hides the list behind the spinner; the answer comes back as an AddListEvent handled by
     * onEventMainThread.
     */
    void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        recyclerView.setVisibility(View.GONE);
        controller.loadAddData();
    }

    public void onEventMainThread(ExpectantPackageAddController.AddListEvent event) {
        // Cleared first so that a reload replaces the catalogue instead of appending to it.
        allGoods.clear();
        // On a null or empty list, rows is left as it was but the list stays hidden, and the
        // status depends on connectivity.
        if (event.goodsList != null && event.goodsList.size() > 0) {
            allGoods.addAll(event.goodsList);
            showRows();
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /** With no name typed, the catalogue by its groups; else the goods the name matches and the line to add it. */
    void showRows() {
        // Rows are always rebuilt from scratch, never patched.
        rows.clear();
        String key = nameInput.getText().toString();
        if (TextUtils.isEmpty(key)) {
            addLayout.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            // The baby group (2) comes before the mother group (1).
            for (int itemType : new int[]{2, 1}) {
                // Remembers where this group starts; the title goes in only after its goods, so an
                // empty group gets no title. Example: 3 baby and 2 mother goods give baby goods at
                // 0–2, a title inserted at 0, then mother goods at 4–5 with a title at 4, for 7
                // rows.
                int title = rows.size();
                for (ExpectantPackageGoodsDO goods : allGoods) {
                    if (goods.getItem_type() == itemType) {
                        rows.add(goods);
                    }
                }
                if (rows.size() > title) {
                    // The boxed Integer is how the adapter tells a title from a goods.
                    rows.add(title, itemType);
                }
            }
        } else {
            // When the controller reports the input too long, only the toast shows; the early
            // return skips the adapter refresh.
            if (controller.limitNameLength(nameInput)) {
                ToastUtils.showToastById(getApplicationContext(), R.string.expectant_package_add_name_too_long);
                return;
            }
            clearButton.setVisibility(View.VISIBLE);
            addText.setText(getString(R.string.expectant_package_add_click_add) + " " + key);
            addLayout.setVisibility(View.VISIBLE);
            // allGoods is split by its added flag, and the controller's search builds the result
            // rows from the two lists (last argument null).
            List<ExpectantPackageGoodsDO> added = new ArrayList<>();
            List<ExpectantPackageGoodsDO> notAdded = new ArrayList<>();
            for (ExpectantPackageGoodsDO goods : allGoods) {
                (goods.isAdd() ? added : notAdded).add(goods);
            }
            rows.addAll(controller.searchAllGoods(key, added, notAdded, null));
        }
        // The whole list is notified because rows was rebuilt.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    void addByName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastById(this, R.string.expectant_package_name_empty);
            return;
        }
        // Existing goods found for the name take precedence; a new goods is created only when none
        // are found.
        List<ExpectantPackageGoodsDO> exists = controller.findUnaddedByName(name, allGoods);
        if (exists.size() > 0) {
            addGoods(exists);
            return;
        }
        final ExpectantPackageGoodsDO goods = controller.createGoods(name);
        List<DialogItem> items = new ArrayList<>();
        // Mother is listed first, so index 0 maps to item_type 1 and index 1 to item_type 2,
        // matching the titles in showRows.
        for (int text : new int[]{R.string.expectant_package_mother, R.string.expectant_package_baby}) {
            DialogItem item = new DialogItem();
            item.text = getString(text);
            items.add(item);
        }
        final ItemListDialog dialog = new ItemListDialog(this, items);
        dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, String label) {
                // Index -1 returns without dismissing the dialog or adding anything.
                if (index == -1) {
                    return;
                }
                dialog.dismiss();
                goods.setItem_type(index == 0 ? 1 : 2);
                goods.setAdd(true);
                // Appended to allGoods so it appears, flagged as added, once the catalogue is
                // shown again.
                allGoods.add(goods);
                List<ExpectantPackageGoodsDO> upload = new ArrayList<>();
                upload.add(goods);
                controller.uploadNewGoods(ExpectantPackageAddActivity.this, upload);
                ToastUtils.showToast(ExpectantPackageAddActivity.this, getString(R.string.add_success));
                // Clearing the input fires the watcher, so showRows redraws the grouped catalogue
                // including the new goods.
                nameInput.setText("");
            }
        });
        dialog.show();
    }

    /** Goods of the catalogue put in the bag. */
    void addGoods(List<ExpectantPackageGoodsDO> goodsList) {
        // The same objects are held by allGoods and rows, so flipping the flag and notifying
        // redraws them as added; no row is removed.
        for (ExpectantPackageGoodsDO goods : goodsList) {
            goods.setAdd(true);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        controller.uploadGoodsList(this, goodsList);
        ToastUtils.showToast(this, getString(R.string.add_success));
    }

    class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // View type 0 is a title (Integer row), and 1 is a goods.
            return rows.get(position) instanceof Integer ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0
                    ? R.layout.expectant_package_item_title : R.layout.expectant_package_add_item, parent, false);
            // A bare holder; binding looks up its child views from itemView each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            if (rows.get(position) instanceof Integer) {
                ((TextView) view.findViewById(R.id.tv_title)).setText((Integer) rows.get(position) == 1
                        ? R.string.expectant_package_mother : R.string.expectant_package_baby);
                return;
            }
            final ExpectantPackageGoodsDO goods = (ExpectantPackageGoodsDO) rows.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(goods.getName());
            ((TextView) view.findViewById(R.id.tv_num)).setText(StringUtils.formatNumWithUnit(goods.getNum(),
                    TextUtils.isEmpty(goods.getUnit()) ? "" : goods.getUnit()));
            ((TextView) view.findViewById(R.id.tv_describe)).setText(goods.getBrief());
            ((ImageView) view.findViewById(R.id.iv_state)).setImageResource(goods.getItem_type() == 1
                    ? R.drawable.dcb_mom_state : R.drawable.dcb_baby_state);
            // The add button and the "already added" mark are always shown in opposite states.
            view.findViewById(R.id.iv_add).setVisibility(goods.isAdd() ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.tvAlreadyAdd).setVisibility(goods.isAdd() ? View.VISIBLE : View.GONE);
            // Set again on every bind so the listener holds the goods now bound, since views are
            // recycled.
            view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGoods(Collections.singletonList(goods));
                }
            });
            // Only the last row hides its divider.
            view.findViewById(R.id.divider).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
