package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.List;

/**
 * The fetal-movement counter's records in a dialog at the bottom of the screen, opened from the
 * counter's bottom handle while a count runs; its footer holds the counting rule (shown when there
 * are records) and the help link. Written from its caller, TaiDongActivity.
 */
public class TaiDongListDialog extends Dialog {
    private final TaiDongAdapter adapter;

    public TaiDongListDialog(Activity activity, List<TaiDongDO> records, boolean hasRecords,
                             TaiDongAdapter.ItemLongClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ybb_taidong_list_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TaiDongAdapter(activity, records, listener);
        recyclerView.addHeaderView(new View(activity));
        View footerView = createFooterView(activity);
        updateFooterView(footerView, hasRecords);
        recyclerView.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
    }

    public TaiDongAdapter getAdapter() {
        return adapter;
    }

    /** The records' footer; its help link opens TaiDongHelpActivity. */
    public static View createFooterView(final Context context) {
        View footerView = SkinManager2.getInstance(ToolInjector.getContext()).getInflater()
                .inflate(R.layout.ybb_taidong_foot, null);
        footerView.findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtils.startActivityInNewTask(context, TaiDongHelpActivity.class);
            }
        });
        return footerView;
    }

    /** The counting rule shows under the records only when there are records. */
    public static void updateFooterView(View footerView, boolean hasRecords) {
        footerView.findViewById(R.id.tvExplan).setVisibility(hasRecords ? View.VISIBLE : View.GONE);
    }
}
