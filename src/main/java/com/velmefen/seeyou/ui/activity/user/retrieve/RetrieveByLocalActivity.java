/*
 * Loads the accounts that requestAccountInfo returns for this device and lists them so the user
 * can recall which one was registered. initViews creates the accounts list and gives that same
 * list to the adapter, so LoadAccountsTask fills it in place and refreshList only has to notify
 * the adapter. The task sets a loading status, fetches the result, and parses a JSON array into
 * NicknameResult entries. It then either shows the list or puts a message in the loading view. The
 * adapter turns each entry's platform code into a display title and masks phone numbers.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.account.ExecutorTask;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回本地账号
 */
public class RetrieveByLocalActivity extends AccountBaseActivity {
	
	private LoadingView loadingView;
	private ScrollView scrollView;
	private LocalAccountAdapter adapter;
	
	/**
	 * This is the adapter's backing list and is never replaced after initViews, so the adapter's
	 * reference stays valid. LoadAccountsTask only appends to it.
	 */
	private List<NicknameResult> accounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarCommon.setTitle(R.string.look_local_account);
		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.local_account;
	}
	
	/**
	 *  初始化view
	 */
	private void initViews(){
		// Created before the adapter so the adapter holds this same instance.
		accounts = new ArrayList<NicknameResult>();
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		ListViewEx listview = (ListViewEx) findViewById(R.id.listview);
		View bottom = findViewById(R.id.bottom);
		adapter = new LocalAccountAdapter(this, accounts);
		listview.setAdapter(adapter);
		
		// Without a connection no request is made and the loading view shows a status instead.
		// Nothing in this class retries later.
		if (!NetworkUtils.isConnected(this)) {
			loadingView.setStatus(this, 30300001);
		}else{
			new LoadAccountsTask().executeOnCachedPool();
		}
		
	}
	
	/**
	 * 刷新列表
	 */
	private void refreshList(){
		// With one or more entries, the list is shown and the adapter refreshed. With none, the
		// scroll view is hidden and the loading view says that this device has no registered
		// account.
		if(accounts != null){
			if (accounts.size() > 0) {
				scrollView.setVisibility(View.VISIBLE);
				loadingView.hide();
				adapter.notifyDataSetChanged();
			}else{
				scrollView.setVisibility(View.GONE);
				loadingView.setContent(this, 20200001, "该设备未注册过帐号");
			}
		}
	}
	
	/**
	 * 该activity对外的跳转方法
	 * @param act
	 */
	public static void enterActivity(Activity act){
		Intent i = new Intent();
		i.setClass(act, RetrieveByLocalActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
	}
	
	/**
	 *  加载帐号列表接口
	 */
	class LoadAccountsTask extends ExecutorTask<Void, Void, HttpResult> {

		/**
		 * Returns the raw request result for onPostExecute to parse.
		 */
		@Override
		protected HttpResult doInBackground(Void... arg0 ) {
            HttpResult httpResult = null;
            try {
                // Any exception from the request leaves the result null. onPostExecute then shows
                // a load failure message in the loading view.
                httpResult = AccountManager.getInstance().requestAccountInfo(RetrieveByLocalActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return httpResult;
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            super.onPostExecute(result);
            try {
                // Any successful result reaches refreshList. For example, a payload of "[]" adds
                // nothing, so the empty-device message is shown rather than an error.
                if (result != null && result.isSuccess()) {
                    String json = result.getResult().toString();
                    if (!StringUtils.isEmpty(json)) {
                        try {
                            // A JSONException here is caught by the inner handler, so refreshList
                            // still runs with the entries parsed so far. If the third of three
                            // items is not an object, the first two are still listed.
                            JSONArray jsonArray = new JSONArray(json);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    NicknameResult nickname = new NicknameResult(itemObject);
                                    accounts.add(nickname);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    refreshList();
                } else {
                    // A failed result is expected to carry a JSON object with a "message" field.
                    // If that field or the result is missing, a general failure message is shown.
                    String message = "帐号加载失败";
                    if (result != null && result.getResult() != null) {
                        String json = result.getResult().toString();
                        if (!StringUtils.isEmpty(json)) {
                            // A payload that is not a JSON object throws here and falls to the
                            // outer catch, which shows the general failure message.
                            JSONObject jsonObject = new JSONObject(json);
                            message = jsonObject.optString("message", message);
                        }
                    }
                    loadingView.setContent(RetrieveByLocalActivity.this, 20200001, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadingView.setContent(RetrieveByLocalActivity.this, 20200001, "帐号加载失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Puts the loading view into its loading status before the request runs.
            loadingView.setStatus(RetrieveByLocalActivity.this, 111101);
        }
	}
	
	/**
	 * 本地帐号列表adpter
	 */
	class LocalAccountAdapter extends BaseAdapter{
		
		Context context;
		List<NicknameResult> items;
		LayoutInflater inflater;
		
		
		public LocalAccountAdapter(Context context, List<NicknameResult> items) { 
			this.context = context; 
			this.items = items; 
			// Rows are inflated with the skin manager's inflater rather than one taken from the
			// context.
			inflater = SkinManager2.getInstance(this.context).getLayoutInflater();
		}

		@Override 
		public int getCount() {
			// A null list counts as empty, giving zero rows.
			return items == null ? 0:items.size();
		}

		@Override 
		public Object getItem(int position) { 
			return items.get(position);
		}
		
		@Override 
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) {
			final NicknameResult item = (NicknameResult) getItem(position);
			ViewHolder holder = null;
			// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
			// when no convertView is given, and otherwise the cached holder is reused. Every
			// branch below therefore sets the title, so stale text never remains.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_local_account, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
				holder.divider = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Platforms 1 to 4 give QQ, Weibo, email and phone titles. For each of them, a null or
			// empty username shows a "log in via" text for that platform instead.
			if (item.platform == 1) {
				if (item.username == null || item.username.equals("")) {
					holder.title.setText("通过QQ帐号登录");
				}else{
					holder.title.setText("QQ帐号 \"" + item.username + "\"");
				}
				
			}else if (item.platform == 2) {
				if (item.username == null || item.username.equals("")) {
					holder.title.setText("通过微博帐号登录");
				}else{
					holder.title.setText("微博帐号 \"" + item.username + "\"");
				}
			}else if (item.platform == 3) {
				if (item.username == null || item.username.equals("")) {
					holder.title.setText("通过邮箱登录");
				}else{
					holder.title.setText(item.username);
				}
			}else if (item.platform == 4) {
				if (item.username == null || item.username.equals("")) {
					holder.title.setText("通过手机登录");
				}else{
					// The phone number is masked by keeping the first 3 and the last 4 of 11
					// characters. For example, 13812345678 becomes 138****5678. Shorter usernames
					// keep as many of those characters as they have.
					String startString = item.username.substring(0, Math.min(3, item.username.length())); 
					// The end starts no earlier than the kept prefix, so no character appears
					// twice. For 12345, the start is 123 and the end begins at max(3, 1) = 3,
					// giving 45 and the title 123****45.
					String endString = item.username.substring(Math.max(startString.length(), item.username.length() - 4));
					holder.title.setText(startString+"****"+ endString);
				}
			}else{
				// Any other platform value shows the username, so a recycled row never keeps an old title.
				holder.title.setText(item.username == null ? "" : item.username);
			}
			
			return convertView;
		}
		
		/**
		 * Holds the views looked up once per inflated row so that recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView title;
			RelativeLayout container;
			View divider;
		}
	}

}
