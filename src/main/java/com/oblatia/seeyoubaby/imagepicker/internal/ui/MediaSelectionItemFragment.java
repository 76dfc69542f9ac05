/*
 * Shows one album's media as a grid with a date header entry before each run of same-day items,
 * and lets the host track selection and clicks. onAttach takes the selection provider and optional
 * listeners from the host activity or parent fragment. onActivityCreated builds the adapter and
 * grid and asks AlbumMediaCollection to load the album. onAlbumMediaLoad then turns the cursor
 * into a flat list on a background task and posts it to the UI thread, where items found by
 * MediaSavedSource are flagged as cloud-saved. The disposable from that last step is shared state:
 * while it is set, later cursor loads are ignored.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber;
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment;
import com.oblatia.seeyoubaby.common.widget.divider.DividerDecoration;
import com.oblatia.seeyoubaby.imagepicker.R;
import com.oblatia.seeyoubaby.imagepicker.internal.utils.GridSizeUtils;
import com.oblatia.seeyoubaby.imagepicker.internal.filter.ItemFilter;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Album;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.Item;
import com.oblatia.seeyoubaby.imagepicker.internal.entity.SelectionSpec;
import com.oblatia.seeyoubaby.imagepicker.internal.model.AlbumMediaCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.model.SelectedItemCollection;
import com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter.AlbumMediaItemAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaSelectionItemFragment extends BabyBaseFragment
		implements AlbumMediaCollection.AlbumMediaCallbacks, AlbumMediaItemAdapter.UpdateListener,
		AlbumMediaItemAdapter.MediaClickListener{

	/**
	 * Argument keys; newInstance writes only EXTRA_ALBUM and EXTRA_SAVED_TAG_SHOWN, and both are
	 * read back in onActivityCreated.
	 */
	public final static String EXTRA_ALBUM = "extra_album";
	public final static String EXTRA_SAVED_TAG_SHOWN = "extra_saved_tag_shown";
	/**
	 * 是否从记录编辑页调用
	 */
	public final static String EXTRA_IS_FROM_RECORD_EDITOR_PAGE = "extra_is_from_record_editor_page";
	/**
	 * AI识别时的宝宝id
	 */
	public final static String EXTRA_AI_IDENTIFY_BABY_ID = "extra_ai_identify_baby_id";
	/**
	 * 是否是AI识别时的数据来源
	 */
	public final static String EXTRA_AI_IDENTIFY_FROM_JINGQI = "extra_ai_identify_from_jingqi";
	private static final String TAG = "MediaSelectionItemFragment";

	/**
	 * Its onCreate is called in onActivityCreated before load, and its onDestroy in onDestroyView.
	 */
	private final AlbumMediaCollection albumMediaCollection = new AlbumMediaCollection();
	private RecyclerView recyclerView;
	private AlbumMediaItemAdapter adapter;
	private SelectionProvider selectionProvider;


	/**
	 * Both listeners can stay null when neither the activity nor the parent fragment implements
	 * them, so onUpdate and onMediaClick check before forwarding.
	 */
	private AlbumMediaItemAdapter.UpdateListener updateListener;
	private AlbumMediaItemAdapter.MediaClickListener mediaClickListener;
	private boolean savedTagShown;

	/**
	 * Set by markCloudSavedItems; while non-null, onAlbumMediaLoad returns at once; disposed and
	 * reset in onDestroyView.
	 */
	private Disposable disposable;

	public static MediaSelectionItemFragment newInstance(Album album, boolean savedTagShown) {

		MediaSelectionItemFragment fragment = new MediaSelectionItemFragment();
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_ALBUM, album);
		args.putBoolean(EXTRA_SAVED_TAG_SHOWN, savedTagShown);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * The context is checked before the parent fragment, so an implementing activity wins; only a
	 * missing SelectionProvider is fatal, the two listeners are optional.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof SelectionProvider) {
			selectionProvider = (SelectionProvider) context;
		} else if (getParentFragment() instanceof SelectionProvider) {
			selectionProvider = (SelectionProvider) getParentFragment();
		} else {
			throw new IllegalStateException("Context must implement SelectionProvider.");
		}

		if (context instanceof AlbumMediaItemAdapter.UpdateListener) {
			updateListener = (AlbumMediaItemAdapter.UpdateListener) context;
		} else if (getParentFragment() instanceof AlbumMediaItemAdapter.UpdateListener) {
			updateListener = (AlbumMediaItemAdapter.UpdateListener) getParentFragment();
		}

		if (context instanceof AlbumMediaItemAdapter.MediaClickListener) {
			mediaClickListener = (AlbumMediaItemAdapter.MediaClickListener) context;
		} else if (getParentFragment() instanceof AlbumMediaItemAdapter.MediaClickListener) {
			mediaClickListener = (AlbumMediaItemAdapter.MediaClickListener) getParentFragment();
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.bbj_fragment_media_selection_item;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.recyclerview);
	}


	/**
	 * The saved tag defaults to true when the argument is absent, and the adapter starts with null
	 * data until the cursor arrives.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Album album = getArguments().getParcelable(EXTRA_ALBUM);
		savedTagShown = getArguments().getBoolean(EXTRA_SAVED_TAG_SHOWN, true);
		adapter = new AlbumMediaItemAdapter(getContext(), null, selectionProvider.provideSelectedItemCollection(),
				recyclerView);
		adapter.setUpdateListener((AlbumMediaItemAdapter.UpdateListener) this);
		adapter.setMediaClickListener((AlbumMediaItemAdapter.MediaClickListener) this);
		recyclerView.setHasFixedSize(true);

		SelectionSpec selectionSpec = SelectionSpec.getInstance();
		int spanCount;
		// A positive expected cell size wins over the fixed span count, so the column count then
		// depends on the screen width.
		if (selectionSpec.gridExpectedSize > 0) {
			spanCount = GridSizeUtils.calculateSpanCount(getContext(), selectionSpec.gridExpectedSize);
		} else {
			spanCount = selectionSpec.spanCount;
		}

		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

		int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
		Drawable dividerDrawable = getContext().getResources().getDrawable(R.drawable.bbj_grid_divider);
		recyclerView.addItemDecoration(new DividerDecoration(getContext(), dividerDrawable, spacing));
		recyclerView.setAdapter(adapter);
		// Returning true keeps the same ViewHolder for change animations, so notifying an item
		// change rebinds it in place instead of cross-fading a new holder.
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
			@Override
			public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
				return true;
			}
		};
		recyclerView.setItemAnimator(itemAnimator);
		// The loading dialog opened next is dismissed on the worker thread in onAlbumMediaLoad, on
		// both the empty and the non-empty path.
		albumMediaCollection.onCreate(getActivity(), this);
		ProgressDialogManager.showLoading(getActivity(), "", null);
		loadAlbum(album, selectionSpec);
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	private void loadAlbum(Album album, SelectionSpec selectionSpec) {
		albumMediaCollection.load(album, selectionSpec.capture);
	}

	/**
	 * Disposing here stops pending cloud-saved callbacks from touching the adapter after the view
	 * is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		albumMediaCollection.onDestroy();
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
	}

	public void refreshAdapter() {
		adapter.syncSingleMediaType();
	}

	/**
	 * The selected items are read here, on the calling thread, so the worker counts against a
	 * snapshot of the current selection.
	 */
	@Override
	public void onAlbumMediaLoad(Cursor cursor) {
		if (disposable != null) {
			return;
		}
		SelectedItemCollection selectedItemCollection = selectionProvider.provideSelectedItemCollection();
		List<Item> selectedItems = selectedItemCollection != null ? selectedItemCollection.asList() : Collections.emptyList();
		TaskManager.getInstance().execute("onAlbumMediaLoad", new Runnable() {
			@Override
			public void run() {
				LogUtil.d(TAG, "threadName：" + Thread.currentThread().getName());
				// An empty cursor only closes the dialog and leaves the adapter's previous data as
				// it is.
				if (cursor.moveToFirst()) {
					long start = System.currentTimeMillis();
					final List<Item> items = new ArrayList<>();
					String dayTime = "";
					// Grouping merges only consecutive items with the same day string, so it
					// relies on the cursor order; for A and B on day 1 and C on day 2, the list
					// becomes H1, A, B, H2, C with H1 covering 1..2 and H2 covering 4..4.
					int groupPosition = -1;
					Item dateItem = null;
					do {
						Item item = Item.valueOf(cursor);
						if (ItemFilter.accept(item)) {

							String time = item.displayTakenTime(BabyConstants.createDayFormat());
							// On a new day the previous header is closed at the last index so far,
							// and the new header's range starts just after its own index.
							if (!dayTime.equals(time)) {
								if (dateItem != null) {
									dateItem.dateEndPosition = items.size() - 1;
								}
								dayTime = time;
								dateItem = Item.getSimpleDateItem(time, item.mTakenTime);
								items.add(dateItem);
								groupPosition = items.size() - 1;
								dateItem.dateStartPosition = items.size();
							}
							// Each item stores its header index and its own index in the list;
							// that index is later used to refresh the adapter row.
							item.setDatePosition(groupPosition);
							item.setPosition(items.size());
							items.add(item);

							// After the first accepted item a header always exists; the selected
							// count relies on List.contains, that is on Item.equals.
							if (dateItem != null) {
								dateItem.plusItemCount();
								if (selectedItems.contains(item)) {
									dateItem.changeSelectedItemCount(true);
								}
							}
						}
					} while (cursor.moveToNext());
					if (dateItem != null) {
						dateItem.dateEndPosition = items.size() - 1;
					}
					ProgressDialogManager.dismiss2(getActivity());
					LogUtil.d(TAG, "查询游标花费时间：" + (System.currentTimeMillis() - start) + " 毫秒");
					// The dialog has already been dismissed here; the list is dropped if the
					// activity is gone or finishing.
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// markCloudSavedItems runs after setNewData, so the positions it
							// refreshes point into the new list.
							adapter.setNewData(items);
							markCloudSavedItems(items);
						}
					});
				} else {
					ProgressDialogManager.dismiss2(getActivity());
				}
			}

		});
	}

	/**
	 * Nothing is flagged for an empty list or when the saved tag is turned off.
	 */
	private void markCloudSavedItems(List<Item> items) {
		if (items == null || items.isEmpty() || !savedTagShown) {
			return;
		}
		// MediaSavedSource runs on the io scheduler; each item it emits is flagged on the main
		// thread, and only its own row is refreshed.
		disposable = Observable.create(new MediaSavedSource(items))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new SimpleSubscriber<Item>() {

					@Override
					public void onNext(Item item) {
						item.setCloudSaved(true);
						adapter.refreshNotifyItemChanged(item.getPosition());
					}

				});
	}

	/**
	 * Returns a copy, so callers can change it without touching the adapter's list.
	 */
	public ArrayList<Item> getItems() {
		return new ArrayList<>(adapter.getData());
	}

	/**
	 * Keeps only entries for which isVideo or isImage is true, in list order.
	 */
	public ArrayList<Item> getMediaItems() {
		ArrayList<Item> images = new ArrayList<>();
		List<Item> data = adapter.getData();
		int mSize = data.size();
		if (mSize == 0) {
			return images;
		}
		for (int index = 0; index < mSize; index ++) {
			if (data.get(index).isVideo() || data.get(index).isImage()) {
				images.add(data.get(index));
			}
		}
		return images;
	}

	/**
	 * Clearing the data here drops the adapter's list when the collection reports a reset.
	 */
	@Override
	public void onAlbumMediaReset() {
		adapter.setNewData(null);
	}

	public interface SelectionProvider {
		SelectedItemCollection provideSelectedItemCollection();
	}

	@Override
	public void onUpdate() {
		if (updateListener != null) {
			updateListener.onUpdate();
		}
	}

	/**
	 * The album passed on is always the one from the fragment arguments, not the album parameter.
	 */
	@Override
	public void onMediaClick(Album album, Item item, int adapterPosition, boolean changeSelection, ImageView selectView) {
		if (mediaClickListener != null) {
			mediaClickListener.onMediaClick((Album) getArguments().getParcelable(EXTRA_ALBUM),
					item, adapterPosition, changeSelection, selectView);
		}
	}

}
