/*
 * Adapter for the photo timeline module of the home list: each row shows a BabyPhotoLayout with
 * the item's word and photos, plus three tappable areas. getView reuses or inflates the row and
 * binds the layout. It then attaches new content, upload and invite listeners that share this
 * adapter's controller and context. bindItem repeats the content and upload logic for a tap on the
 * whole row, choosing a path by whether the item already has photos.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.BabyPhotoLayout;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

/**
 * 时光相册
 */
public class PhotoTimelineAdapter extends HomeModuleBaseAdapter{


	public PhotoTimelineAdapter(Context context, List<? extends IHomeData> mDatas, HomeFragmentController homeFragmentController) {
		super(context, mDatas, homeFragmentController);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cp_home_lv_item_timeline;
	}

	/**
	 * Caches the photo layout on the row view's tag so recycled rows skip the findViewById lookup.
	 */
	public class PhotoViewHolder{
		BabyPhotoLayout photoLayout;

		public void bindViews(View convertView) {
			photoLayout = (BabyPhotoLayout) convertView.findViewById(R.id.photo_layout);
		}
	}
	@Override
	protected void bindItem(View parent, IHomeData data,int position) {
		// A logged-out user is sent to login before the item is even cast, whatever its photo
		// count.
		if(!fragmentController.isLogined()){
			fragmentController.jumpToLogin(context,false);
			return;
		}
		HomeDataPhotoDO photoDO = (HomeDataPhotoDO) data;
		// A non-empty photo list follows the same path as PhotoLoginClickListener; an empty one
		// follows the upload path of PhotoUploadClickListener, without its event or login toast.
		if(photoDO.getPhoto().size() > 0){

			if(fragmentController.getBabyPhotoSize()==0 && !NetworkUtils.isNetworkAvailable(context)){
				ToastUtils.showToast(context, R.string.network_broken);
				return;
			}
			UiInterpreter.getInstance().open("oblatia:///timeline/homepage");
			fragmentController.getStub().toPhotoTabAndSetselfBaby();
			EventTracker
					.trackWithBuilder(
							PregnancyHomeApp.getContext(),
							new EventTracker.UmEventBuilder("home-xc")
									.addAttribute("title",
											photoDO.getWord())
									.addAttribute(
											"type", ""));
		}else{
			// Offline, the toast always shows, but the upload screen still opens when the
			// controller holds a non-blank baby serial; only a blank one stops here.
			if (!NetworkUtils.isNetworkAvailable(context) ) {
				ToastUtils.showToast(context, R.string.network_broken);
				if (StringUtils.isBlank(fragmentController.getBabySn())) {
					return;
				}
			}
			fragmentController.getStub().jumpToUploadImage(context);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		if(convertView!=null){
			holder = (PhotoViewHolder) convertView.getTag();
		}else{
			holder = new PhotoViewHolder();
			convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(getLayoutId(), null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}

		// Every item in this adapter must be a HomeDataPhotoDO, or this cast throws
		// ClassCastException.
		HomeDataPhotoDO photoDO = (HomeDataPhotoDO) getItems().get(position);
		BabyPhotoLayout photoLayout = holder.photoLayout;
		photoLayout.bind(photoDO.getWord(),photoDO.getPhoto());
		// New listeners are made on each bind, so a recycled row's areas point at the item now
		// shown, not the one it held before.
		photoLayout.findViewById(R.id.rl_content).setOnClickListener(new PhotoLoginClickListener(this, photoDO));
		photoLayout.findViewById(R.id.rl_up_photo).setOnClickListener(new PhotoUploadClickListener(this, photoDO));
		photoLayout.findViewById(R.id.rl_invite).setOnClickListener(new InviteClickListener(this));
		return super.getView(position, convertView, parent);
	}

}
