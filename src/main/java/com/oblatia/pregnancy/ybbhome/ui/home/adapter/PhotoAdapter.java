/*
 * Backs a photo grid. It keeps a mutable list of DayPhotoDO, inflates one cell per row and loads
 * each picture through ImageLoader at the width and height given to the constructor. Callers
 * change the list through the add, remove and clear methods, and an optional listener is told each
 * position as its row view is built.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts empty and is returned directly by getPhotos, so changes callers make to that list
	 * change what the adapter shows.
	 */
	List<DayPhotoDO> photos = new ArrayList<DayPhotoDO>();
	ImageOptions imageOptions;
	int imageWidth;
	int imageHeight;
	PhotoPositionListener listener;

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}
	
	public PhotoAdapter(Context context, int imageWidth, int imageHeight) {
		super();
		this.context = context;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		imageOptions = new ImageOptions();
		imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
		imageOptions.borderWidth = R.color.black_f;
	}

	@Override
	public int getCount() {
		return photos==null ? 0 : photos.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public DayPhotoDO getPhoto(int position) {
		return photos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		// Reuses convertView and its holder when one is given; only a newly inflated view looks up
		// its image and play-icon views.
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = SkinManager2.getInstance(context).getLayoutInflater()
					.inflate(R.layout.ybb_item_album_photo_grid, null);
			holder.imageView = (LoaderImageView) convertView
					.findViewById(R.id.img_photo);
			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.img_play_icon);
			convertView.setTag(holder);
		} else
			holder = (PhotoViewHolder) convertView.getTag();
		
		DayPhotoDO photo = photos.get(position);
		// Only photos of type 1 show the play icon; every other type hides it.
		holder.playIcon.setVisibility(photo.getType()==1 ? View.VISIBLE : View.GONE);
		loadImage(imageWidth, imageHeight, holder.imageView, photo.getPicture_url());
		// Called on every getView, including rebinding a recycled row, so the listener may see the
		// same position more than once.
		if (listener!=null)
			listener.onPosition(position);
		
		return convertView;
	}
	
	/**
	 * Returns null when the list is empty.
	 */
	public DayPhotoDO getLastPhoto(){
		DayPhotoDO photo = null;
		if (photos != null && photos.size()>0)
			photo = photos.get(photos.size()-1);
		return photo;
	}
	
	public List<DayPhotoDO> getPhotos(){
		return photos;
	}
	
	public void addPhotos(List<DayPhotoDO> photos){
		if (this.photos != null)
			this.photos.addAll(photos);
	}
	
	public void removePhotoById(int photoId){
		if (photos==null)
			return;
		// Removes only the first photo with a matching id; the break leaves the loop right after
		// the removal, before the iterator is used again on the changed list.
		for (DayPhotoDO photo:photos){
			if (photo.getId()==photoId){
				photos.remove(photo);
				break;
			}
		}
	}
	
	public void clearPhotos(){
		if (photos != null)
			photos.clear();
	}

	public void loadImage(int width, int height, LoaderImageView imageView,
			String imgUrl) {
		// Forces the view's layout size to the requested size and builds the image URL for that
		// same size.
		imageView.getLayoutParams().width = width;
		imageView.getLayoutParams().height = height;
		String url = UrlParamUtils.buildImageUrl(context, imgUrl, width,
				height, false, 60, false);
		imageOptions.errorResId = width;
		imageOptions.placeholderResId = height;
		ImageLoader.getInstance().displayImage(context,
				imageView, url, imageOptions,
				null);
	}
	
	public interface PhotoPositionListener{
		public void onPosition(int position);
	}
	
	public void setOnPhotoPositionListener(PhotoPositionListener listener){
		this.listener = listener;
	}

	class PhotoViewHolder {
		public LoaderImageView imageView;
		public ImageView playIcon;
	}
}
