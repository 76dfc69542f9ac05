/*
 * Reuses all of WeiTouTiaoDelegate's layout, binding, exposure and click handling, and differs
 * only in reporting item type 19 in place of 18.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;

public class Type19Delegate extends WeiTouTiaoDelegate{


	public Type19Delegate(NewsListBaseAdapter newsListBaseAdapter) {
		super(newsListBaseAdapter);
	}

	@Override
	public int getItemType() {
        return 19;
    }
}
