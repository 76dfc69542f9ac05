/*
 * Puts a module's content in a ListViewEx with an optional vote bottom margin. reset clears the
 * item click listener and hides the margin. setListVisible shows or hides the spacing, list and
 * title bar together. getAdapter looks through the header wrapper, so modules that add headers or
 * footers can still find their own adapter by exact class.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.ybbhome.R;

/***
 * 通过列表，展示内容
 */
public class ListModuleViewHolder extends BaseModuleViewHolder {
    private static final String TAG = "ListModuleViewHolder";
    /**
     * reset uses this without a null check, so any layout reset runs on must contain the list
     * view.
     */
    public ListViewEx listView;
    @Nullable
    private View voteBottomMarginView;


    public ListModuleViewHolder(View view, boolean enabled, int position) {
        super(view,enabled,position);
        listView = (ListViewEx) view.findViewById(R.id.listViewEx);
        voteBottomMarginView = view.findViewById(R.id.voteBottomMargin);
    }

    public void reset() {
        super.reset();
        listView.setOnItemClickListener(null);
        if(voteBottomMarginView!=null)voteBottomMarginView.setVisibility(View.GONE);
    }

    /**
     * 设置列表及标题是否显示
     */
    public void setListVisible(boolean visible, boolean haveTitle) {
        if (visible) {
            spaceView.setVisibility(View.VISIBLE);
            // When the list is visible, the title bar follows haveTitle. When the list is hidden,
            // the title bar is always hidden too.
            topLayout.setVisibility(haveTitle ? View.VISIBLE : View.GONE);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            spaceView.setVisibility(View.GONE);
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            topLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    public <T extends ListAdapter> T getAdapter(Class adapterClass) {
        if (listView == null) {
            return null;
        }
        ListAdapter adapter = listView.getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter once headers or footers are added,
        // so the wrapped adapter is compared instead.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // An adapter that is a subclass of the requested class does not match and yields null.
        if (adapter != null && adapter.getClass().equals(adapterClass)) {
            return (T) adapter;
        } else {
            return null;
        }
    }

    /**
     * 投票模块底部间隔是否显示
     */
    public void setVoteBottomMarginVisible(boolean visible) {
        if(voteBottomMarginView!=null){
            voteBottomMarginView.setVisibility(visible? View.VISIBLE:View.GONE);
        }
    }
}
