/*
 * Lists the related words of a common problem, inflating a fresh row for every position and
 * colouring the word through the skin's color state list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.viewcache.ViewFinder;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * 常见问题的相关词列表
 */
public class WordAdapter extends BaseAdapter {
	/**
	 * 问题
	 */
	private List<CommonProblemWordDO> words;
	Context context;

	public WordAdapter(Context context, List<CommonProblemWordDO> words) {
		super();
		this.words = words;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return words == null ? 0 : words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommonProblemWordDO item = words.get(position);
		// convertView is never reused; each call inflates and returns a new row.
		View v = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.common_problem_item_item,null);
				
		TextView txt = (TextView) ViewFinder.findViewCached(v, R.id.tvItem);
		txt.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
	    // A null or empty word leaves the text the layout defines.
	    if (!TextUtils.isEmpty(item.getWord())) {
	    	txt.setText(item.getWord());
		}
		return v;
	}
}
