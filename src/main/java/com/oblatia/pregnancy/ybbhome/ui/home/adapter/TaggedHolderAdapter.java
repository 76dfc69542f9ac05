/*
 * Base for list adapters that cache a view holder in each row's tag. A new row is inflated with
 * the skin-aware inflater and gets its holder once from createHolder; a recycled row reuses the
 * holder from its tag, and bindHolder runs in both cases.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseListAdapter;

import java.util.List;

/**
 * 带有Holder的综合类型适配器
 */
public abstract class TaggedHolderAdapter<T> extends BaseListAdapter<T> {

    public TaggedHolderAdapter(Context context, List<T> items, HomeFragmentController controller) {
        super(context, items, controller);
    }

    protected abstract int getLayoutId();

    public abstract BaseViewHolder createHolder(View view);

    public abstract void bindHolder(int position, View convertView, BaseViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView != null) {
            // Assumes any recycled view came from this adapter, so its tag is a BaseViewHolder;
            // any other tag would fail the cast.
            holder = (BaseViewHolder) convertView.getTag();
        } else {
            convertView = SkinManager2.from(PregnancyHomeApp.getContext()).getInflater().inflate(getLayoutId(), parent, false);

            holder = createHolder(convertView);

            convertView.setTag(holder);
        }
        bindHolder(position, convertView, holder);

        return convertView;
    }
}
