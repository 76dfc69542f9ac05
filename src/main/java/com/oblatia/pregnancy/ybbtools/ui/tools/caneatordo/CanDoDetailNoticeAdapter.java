/*
 * Puts a list of CanDoDetailNoticeModel notices into a list view, one row per notice. getView
 * inflates a row only when no recycled view is passed, and keeps its three TextViews in a
 * NoticeViewHolder stored as the view's tag. It then fills the title and description and hands the
 * state view to bindNoticeState. That method turns the notice's numeric state into the state
 * view's text, left icon and skin colour, or hides the view.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanDoDetailNoticeModel;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;

import java.util.List;
import java.util.Locale;

public class CanDoDetailNoticeAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied, so later changes to it reach the rows once
     * the adapter is notified.
     */
    private List<CanDoDetailNoticeModel> notices;
    private Context context;

    public CanDoDetailNoticeAdapter(Context context, List<CanDoDetailNoticeModel> notices) {
        this.notices = notices;
        this.context = context;
    }


    /*******************************************设置资源文件，需要切换皮肤*********************************************/
    public void bindNoticeState(TextView stateView, CanDoDetailNoticeModel notice) {
        // Made visible first because a recycled row may arrive hidden by an earlier notice whose
        // state hit the default branch.
        stateView.setVisibility(View.VISIBLE);
        // States 1, 2 and 3 each pick a label string, a left icon and a skin colour, and the text
        // is built by String.format from that label and getStateDes. For example, state 3 uses
        // R.string.forbit, ic_tool_forbit and colour_r.
        switch (notice.getState()) {
            case 1:
                stateView.setText(String.format(Locale.getDefault(), "", ToolInjector.getContext()
                        .getString(R.string.candu), notice.getStateDes()));
                stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_tool_candu, 0, 0, 0);
                // The colour is read from SkinManager on every bind, so rows bound after a skin
                // change use the current skin's value.
                stateView.setTextColor(SkinManager.getInstance().getColor(R.color.color_agree));
                break;
            case 2:
                stateView.setText(String.format(Locale.getDefault(), "", ToolInjector.getContext()
                        .getString(R.string.careful), notice.getStateDes()));
                stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_tool_notice, 0, 0, 0);
                stateView.setTextColor(SkinManager.getInstance().getColor(R.color.colour_d));
                break;
            case 3:
                stateView.setText(String.format(Locale.getDefault(), "", ToolInjector.getContext()
                        .getString(R.string.forbit), notice.getStateDes()));
                stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_tool_forbit, 0, 0, 0);
                stateView.setTextColor(SkinManager.getInstance().getColor(R.color.colour_r));
                break;
            default:
                // Any other state, such as 0, hides the view entirely.
                stateView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getCount() {
        // Zero rows when TextFormatUtil.isEmptyList reports the list empty, so the list view asks
        // for no rows.
        return TextFormatUtil.isEmptyList(notices) ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than indexing into an empty list.
        return TextFormatUtil.isEmptyList(notices) ? null : notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its notice only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            // Inflated through SkinManager2's inflater with no parent, so the row is skinned, and
            // the root layout parameters from the XML are not applied.
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.ybb_item_can_do_detial_des, null);
            holder = new NoticeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.explainView = (TextView) convertView.findViewById(R.id.tv_explain);
            holder.stateView = (TextView) convertView.findViewById(R.id.tvState);
            // The holder is kept in the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        // Indexes the list directly, relying on the list view asking only for positions below
        // getCount.
        CanDoDetailNoticeModel model = notices.get(position);
        holder.titleView.setText(model.getTitle());
        holder.explainView.setText(model.getDescrible());
        bindNoticeState(holder.stateView, model);

        return convertView;
    }

    /**
     * Holds the row's title, explanation and state views so a recycled row can reuse them.
     */
    class NoticeViewHolder {
        private TextView titleView;
        private TextView explainView;
        private TextView stateView;
    }
}
