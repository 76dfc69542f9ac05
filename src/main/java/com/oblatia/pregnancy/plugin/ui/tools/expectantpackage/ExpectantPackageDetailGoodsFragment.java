/*
 * Fragment for editing one bought item of an expectant package: its brand, purchase channel,
 * quantity, price and up to three photos. onAttach pulls the item (goods) and its ids from the
 * host ExpectantPackageDetailActivity. initView then binds the views, builds image options, and
 * fills and wires every field from goods; each user change is written straight back into goods and
 * sets its state to 3. Brand and channel choices come back through the PackageBrandEvent handler
 * and uploaded photo URLs through the PicUploadEvent handler. A photo tile either previews an
 * existing image or, after a permission request, opens the picker, whose results are uploaded or,
 * when offline, added as local paths.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageBrandEvent;
import com.oblatia.pregnancy.plugin.app.PermissionEnum;
import com.oblatia.pregnancy.plugin.app.PermissionRequester;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageDetailGoodsFragment extends PregnancyFragment {

    TextView brandText, channelText, unitNameText;
    RelativeLayout brandContainer, channelContainer, numContainer, priceContainer;
    EditText numEdit, priceEdit;
    LoaderImageView takePic1View, takePic2View, takePic3View;
    /**
     * Copied from the host activity in onAttach; the brand row listener passes packageId to the
     * brand picker.
     */
    int packageId, packageUserId;
    PermissionRequester permissionRequester;
    /**
     * The item being edited, taken from the host's detail in onAttach and shared by every
     * listener. initListeners and the photo methods read it without a null check, so it must be
     * set before initView runs.
     */
    ExpectantPackageGoodsDO goods;

    /**
     * Filled by the inject adapter's injectMembers; it supplies the input filters, the user id and
     * the photo upload.
     */
    @Inject
    ExpectantPackageDetailController controller;
    /**
     * Square load size and placeholders for the photo tiles.
     */
    ImageOptions imageOptions;

    @Override
    protected int getLayout() {
        return R.layout.expectant_package_detail_goods;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);

        // Order matters: the views must be found before initListeners uses them, and imageOptions
        // must exist before initListeners reaches loadPhoto through initPhotoViews.
        findViews(view);
        initImageOptions();
        initListeners();
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = R.color.black_i;
        imageOptions.errorResId = R.color.black_i;
        // The square side is the screen width minus 40dp; for example, a 1080px screen at density
        // 3 gives 1080 - 120 = 960px.
        int imageSize = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 40.0F);
        imageOptions.width = imageSize;
        imageOptions.height = imageSize;
    }

    private void findViews(View view) {
        takePic1View = (LoaderImageView) view.findViewById(R.id.liTakePic1);
        takePic2View = (LoaderImageView) view.findViewById(R.id.liTakePic2);
        takePic3View = (LoaderImageView) view.findViewById(R.id.liTakePic3);
        brandText = (TextView) view.findViewById(R.id.tvBrand);
        brandContainer = (RelativeLayout) view.findViewById(R.id.rlBrandContain);
        channelText = (TextView) view.findViewById(R.id.tvChannel);
        channelContainer = (RelativeLayout) view.findViewById(R.id.rlChannelContain);
        numEdit = (EditText) view.findViewById(R.id.tvNum);
        numContainer = (RelativeLayout) view.findViewById(R.id.rlNumContain);
        priceEdit = (EditText) view.findViewById(R.id.tvPrice);
        priceContainer = (RelativeLayout) view.findViewById(R.id.rlPriceContain);
        unitNameText = (TextView) view.findViewById(R.id.tvUnitName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws ClassCastException when the host does not implement PermissionRequester; the
            // catch replaces it with one carrying the activity's text.
            permissionRequester = (PermissionRequester) activity;
            // goods and the ids are set only when the host is ExpectantPackageDetailActivity and
            // it already holds a detail; otherwise goods stays null.
            if (activity instanceof ExpectantPackageDetailActivity) {
                ExpectantPackageDetailActivity expectantPackageDetailActivity = (ExpectantPackageDetailActivity) getActivity();
                ExpectantPackageDetailDO expectantPackageDetailDO = expectantPackageDetailActivity.getExpectantPackageDetailDO();
                if (expectantPackageDetailDO != null) {
                    goods = expectantPackageDetailDO.getBuy_info();
                    packageId = expectantPackageDetailActivity.getPackageId();
                    packageUserId = expectantPackageDetailActivity.getPackageUserId();
                }

            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    private void initListeners() {

        // An empty brand name shows a prompt in black_b; a picked brand later switches the text to
        // red_b in the PackageBrandEvent handler.
        if (!TextUtils.isEmpty(goods.getBrand_name())) {
            brandText.setText(goods.getBrand_name());
        } else {
            brandText.setText(getString(R.string.expectant_package_select_brand));
            brandText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
        brandContainer.setOnClickListener(new ExpectantPackageDetailGoodsFragment$1(this)); //品牌

        // Filled before the watcher below is attached, so the initial text does not mark goods as
        // changed; a quantity of 0 shows as "0".
        numEdit.setText(goods.getNum() + "");
        numEdit.setFilters(controller.numFilter(getActivity()));
        numEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stores 0. Otherwise Integer.valueOf must parse the text, and anything
                // that isn't an int, such as a value above 2147483647, throws
                // NumberFormatException here.
                if (TextUtils.isEmpty(numEdit.getText().toString())) {
                    goods.setNum(0);
                } else {
                    goods.setNum(Integer.valueOf(numEdit.getText().toString()));
                }
                goods.setState(3);
            }
        });

        priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and consumes the action; any other action returns false
                // and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DensityUtil.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        // Moves the cursor to the end of the prefilled quantity.
        final Editable etext = numEdit.getText();
        Selection.setSelection(etext, etext.length());

        numContainer.setOnClickListener(new ExpectantPackageDetailGoodsFragment$7(this)); //数量

        priceEdit.setFilters(controller.priceFilter(getActivity()));
        // A price of 0 counts as unset: the field stays empty and the unit label stays hidden. As
        // with quantity, the text is set before the watcher is added.
        if (goods.getPrice() != 0) {
            priceEdit.setText(com.oblatia.seeyoubaby.common.helper.CommonUtil2.formatDouble(goods.getPrice()));
            final Editable etext2 = priceEdit.getText();
            Selection.setSelection(etext2, etext2.length());
            unitNameText.setVisibility(View.VISIBLE);
        } else {
            unitNameText.setVisibility(View.GONE);
        }
        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The unit label follows the field: it shows while the field has text and hides
                // once it is cleared.
                if (!TextUtils.isEmpty(s)) {
                    unitNameText.setVisibility(View.VISIBLE);
                } else {
                    unitNameText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-parses the whole field into the price and marks the item changed.
                goods.setPrice(StringUtil.toFloatOrZero(priceEdit.getText().toString()));
                goods.setState(3);
            }
        });
        priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DensityUtil.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        priceContainer.setOnClickListener(new ExpectantPackageDetailGoodsFragment$10(this)); //价格
        //渠道
        if (!TextUtils.isEmpty(goods.getBuyfrom_name())) {
            channelText.setText(goods.getBuyfrom_name());
        } else {
            channelText.setText(getString(R.string.expectant_package_select_channel));
            channelText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        }
        channelContainer.setOnClickListener(new ExpectantPackageDetailGoodsFragment$11(this)); //渠道
        initPhotoViews();
    }

    /**
     * Called by the quantity row listener: focuses numEdit, shows the keyboard and puts the cursor
     * at the end. Any exception is printed and swallowed.
     */
    public void showNumKeyboard() {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        try {
            numEdit.requestFocus();
            DensityUtil.showSoftKeyboard(getActivity(), numEdit);
            final Editable etext = numEdit.getText();
            Selection.setSelection(etext, etext.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showNumKeyboard, applied to the price field and called from the price row
     * listener.
     */
    public void showPriceKeyboard() {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        try {
            priceEdit.requestFocus();
            DensityUtil.showSoftKeyboard(getActivity(), priceEdit);
            final Editable etext2 = priceEdit.getText();
            Selection.setSelection(etext2, etext2.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化拍照的图片
     */
    private void initPhotoViews() {
        // The cast applies to the dimension before the multiply, so a space_xs of 7.5px becomes 7
        // * 4 = 28. A 1080px screen then leaves 1052, and each tile side is 1052 / 3 = 350 by
        // integer division.
        int density = DensityUtil.getScreenWidth(getActivity()) - (int) getResources().getDimension(R.dimen.space_xs) * 4;
        int imageWidth = density / 3;
        int imageHeight = density / 3;

        // All three tiles share this one LayoutParams object, so a later change to it resizes
        // every tile.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) takePic1View.getLayoutParams();
        lp.height = imageHeight;
        lp.width = imageWidth;
        takePic1View.requestLayout();
        takePic2View.setLayoutParams(lp);
        takePic2View.requestLayout();
        takePic3View.setLayoutParams(lp);
        takePic3View.requestLayout();

        // Tile indexes are 1-based; the listener compares them with the image count and previews
        // at index - 1.
        takePic1View.setOnClickListener(new TakePhotoSelectedPicListener(this, getActivity(), 1));
        takePic2View.setOnClickListener(new TakePhotoSelectedPicListener(this, getActivity(), 2));
        takePic3View.setOnClickListener(new TakePhotoSelectedPicListener(this, getActivity(), 3));
        refreshPhotoViews();
    }

    /**
     * Opens the preview on copies of the URLs, starting at position. Its delete callback removes
     * by position from goods' own list, not from the copies.
     */
    private void previewPhotos(int position, List<String> urls) {
        List<PreviewImageModel> files = new ArrayList<PreviewImageModel>();
        for (String url : urls) {
            PreviewImageModel file = new PreviewImageModel();
            file.url = url;
            files.add(file);
        }
        PreviewImageActivity.enterActivity(getActivity(), false, false, 2, files, position, new PreviewImageActivity.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                goods.getShow_image().remove(position);
                goods.setState(3);
                // After a delete, for example from 3 images to 2, the tiles are redrawn so an
                // empty add tile reappears.
                if (goods.getShow_image().size() < 3)
                    refreshPhotoViews();
            }
        });
    }

    /**
     * Static click listener for one photo tile that holds the fragment explicitly; photoIndex is
     * 1, 2 or 3.
     */
    static class TakePhotoSelectedPicListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final ExpectantPackageDetailGoodsFragment fragment;
        Activity activity;
        int photoIndex;

        static {
            ajc$preClinit();
        }

        /**
         * Runs from the static block, so ajc$tjp_0 exists before any click.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("ExpectantPackageDetailGoodsFragment.java", TakePhotoSelectedPicListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageDetailGoodsFragment$TakePhotoSelectedPicListener",
                    "android.view.View", "", "", "void"), 329);
        }

        public TakePhotoSelectedPicListener(ExpectantPackageDetailGoodsFragment fragment, Activity activity, int photoIndex) {
            this.fragment = fragment;
            this.activity = activity;
            this.photoIndex = photoIndex;
        }

        static final void onClick_aroundBody0(TakePhotoSelectedPicListener listener, View v, JoinPoint joinPoint) {
            EventTracker.trackEvent(listener.getFragment().getContext(), "");
            // A tile backed by an image previews it: with 2 images, tile 2 previews position 1,
            // while tile 3 falls through to the permission request and the picker.
            if (listener.getFragment().goods != null && listener.getFragment().goods.getShow_image() != null && listener.getFragment().goods.getShow_image().size() >= listener.photoIndex) {
                listener.getFragment().previewPhotos(listener.photoIndex - 1, listener.getFragment().goods.getShow_image());
                return;
            }
            //申请相册权限
            if (listener.getFragment().permissionRequester != null) {
                listener.getFragment().permissionRequester.requestAuthorization(PermissionEnum.CAMERA_GALLERY,
                        new ExpectantPackageDetailGoodsFragment$TakePhotoSelectedPicListener$1(listener));
            }
        }

        @Override
        public void onClick(View v) {
            // The body runs through AspectJFixAspect.aroundOnClick, which is given a closure of
            // this, the view and a JoinPoint built from ajc$tjp_0.
            try {
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                AspectJFixAspect aspect = AspectJFixAspect.getInstance();
                Object[] args = {this, v, joinPoint};
                aspect.aroundOnClick(new DetailGoodsInnerClickAction(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows the advice's checked exceptions unchanged
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call, so checked Throwables leave onClick
            // unwrapped.
            throw (T) thrown;
        }

        ExpectantPackageDetailGoodsFragment getFragment() {
            return fragment;
        }
    }

    /**
     * Allows only the free slots: with one image attached, maxCount is 3 - 1 = 2, and with no list
     * yet it stays 3.
     */
    final void openPhotoPicker() {
        int photoCount = 3;
        List<String> show_image = goods.getShow_image();
        if (show_image != null) {
            photoCount -= goods.getShow_image().size();
        }
        final int maxCount = photoCount;

        // Only the compressed-path result is used; cancel and the model-list result do nothing.
        final PhotoSelectCallback callback = new PhotoSelectCallback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onResultSelect(List<PhotoModel> list) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> resultFiles) {
                onPhotosPicked(false, resultFiles);
            }
        };
        PhotoOptions settings = new PhotoOptions(maxCount, false, controller.getUserId());
        settings.title = "从手机相册选择";
        settings.needClip = false;
        settings.setMessage("");

        // The camera button gets the same limit and callback, so camera results also arrive
        // through onResultSelectCompressPath.
        settings.cameraClickListener = new ExpectantPackageDetailGoodsFragment$3(this, maxCount, callback);

        // Starts with an empty list of preselected photos.
        PhotoActivity.enterActivity(getActivity(), new ArrayList<PhotoModel>(), settings, callback);
    }

    /**
     * The only caller shown passes false, so non-null results go to uploadPhotos; any exception
     * there is printed and dropped.
     */
    private void onPhotosPicked(boolean fromCamera, List<String> resultFiles) {
        try {
            if (!fromCamera && resultFiles != null) {
                uploadPhotos(getContext(), resultFiles);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, the controller uploads the files and the PicUploadEvent handler adds
     * event.urls; when offline, the local paths go straight into goods.
     */
    private void uploadPhotos(Context context, List<String> photos) {
        if (NetworkUtils.isConnected(getContext())) {
            controller.uploadPics(context, photos);
        } else {
            addPhotos(photos);
        }
    }

    /**
     * Creates the list on first use, appends without a cap, marks the item changed and redraws the
     * tiles; the cap comes from maxCount in openPhotoPicker.
     */
    private void addPhotos(List<String> urls) {
        if (goods.getShow_image() == null) {
            goods.setShow_image(new ArrayList<String>());
        }
        goods.getShow_image().addAll(urls);
        goods.setState(3);
        refreshPhotoViews();
    }

    /**
     * Receives uploaded URLs and adds them the same way as offline paths.
     */
    public void onEventMainThread(ExpectantPackageDetailController.PicUploadEvent event) {
        addPhotos(event.urls);
    }

    /**
     * Type 1 carries a brand and type 0 a channel; other types change nothing. Either pick turns
     * the text red_b and marks the item changed.
     */
    public void onEventMainThread(PackageBrandEvent event) {
        if (event.type == 1) { //品牌
            ExpectantPackageBrandDO brand = event.brand;
            brandText.setText(brand.getBrand_name());
            brandText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
            goods.setBrand_name(brand.getBrand_name());
            goods.setBrand_id(brand.getId());
            goods.setState(3);
        } else if (event.type == 0) {//渠道
            ExpectantPackageChannelDO channel = event.channel;
            channelText.setText(channel.getBuyfrom_name());
            channelText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
            // Stores the name just shown in channelText, which equals channel.getBuyfrom_name().
            goods.setBuyfrom_name(channelText.getText().toString());
            goods.setBuyfrom_id(channel.getId());
            goods.setState(3);
        }
    }

    /**
     * Shows each stored image followed by one empty add tile and hides the rest. For example, 1
     * image fills tile 1, makes tile 2 the add tile and hides tile 3; a null list acts like an
     * empty one.
     */
    private void refreshPhotoViews() {
        if (goods.getShow_image() == null) {
            loadPhoto(null, takePic1View);
            takePic2View.setVisibility(View.GONE);
            takePic3View.setVisibility(View.GONE);
            return;
        }
        switch (goods.getShow_image().size()) {
            case 0:
                loadPhoto(null, takePic1View);
                takePic2View.setVisibility(View.GONE);
                takePic3View.setVisibility(View.GONE);
                break;
            case 1:
                loadPhoto(goods.getShow_image().get(0), takePic1View);
                loadPhoto(null, takePic2View);
                takePic3View.setVisibility(View.GONE);
                break;
            case 2:
                loadPhoto(goods.getShow_image().get(0), takePic1View);
                loadPhoto(goods.getShow_image().get(1), takePic2View);
                loadPhoto(null, takePic3View);
                break;
            case 3:
                loadPhoto(goods.getShow_image().get(0), takePic1View);
                loadPhoto(goods.getShow_image().get(1), takePic2View);
                loadPhoto(goods.getShow_image().get(2), takePic3View);
                break;
            // More than three images hit default and leave all tiles as they were.
            default:
                break;
        }
    }

    /**
     * An empty url draws an add tile: the camera icon when goods has no images, and the plain add
     * icon otherwise.
     */
    private void loadPhoto(final String url, final LoaderImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            if (goods != null && (goods.getShow_image() == null || goods.getShow_image().size() == 0)) {
                imageView.setImageResource(R.drawable.apk_all_photo_add_camera_selector);
            } else {
                imageView.setImageResource(R.drawable.apk_all_photo_add_selector);
            }
        } else {
            // Keeps the text after the last slash, so "a/b/c.jpg" becomes "c.jpg", and resolves it
            // through ImageUploader2.getImageUrl.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            fileName = ImageUploader2.getImageUrl(getActivity(), fileName);
            ImageLoader.getInstance().loadImageFromPainter(getActivity(), imageView, fileName, imageOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String loadUrl, Object... obj) {

                }

                @Override
                public void onProgress(int arg0, int arg1) {

                }

                @Override
                public void onFail(String failedUrl, Object... extras) {
                    // On failure, a url starting with the fixed image host prefix is loaded again
                    // as given, without a listener.
                    if (url.startsWith("http://img.cdn.example/")) {
                        ImageLoader.getInstance().loadImageFromPainter(getActivity(), imageView, url, imageOptions, null);
                    }
                }

                @Override
                public void onExtend(Object... extras) {

                }
            });
        }
        // Always made visible, which undoes a GONE from an earlier refresh.
        imageView.setVisibility(View.VISIBLE);
    }
}
