/*
 * Share dialog that offers five fixed share targets and adds one collect toggle to the bottom row.
 * hideBottomViews inflates the toggle into bottomShareLayout and attaches a
 * ShareAndCollectionClickListener, which reads collectionListener and isCollected from this dialog
 * and calls updateCollectedState with the new state. updateCollectedState keeps the flag, the icon
 * background and the label text in step.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

/**
 * 带收藏按钮的分享弹窗
 */
public class ShareAndCollectionDialog extends ShareListDialog {
    /**
     * 收藏相关
     */
    View contentView;
    TextView collectionText;
    ImageView collectionIcon;
    /**
     * When null, a tap on the collect icon only dismisses the dialog.
     */
    CollectionListener collectionListener;
    /**
     * The constructor and updateCollectedState set this flag.
     */
    boolean isCollected = false; // 是否已经收藏了

    /**
     * The returned value is compared with the current state, and the view is redrawn only when
     * they differ.
     */
    public interface CollectionListener {
        /**
         * 用户点击收藏按钮
         *
         * @param isCollected 调用时，参数是当前收藏的状态
         * @return 点击后的收藏状态
         */
        public boolean onCollectRequested(boolean isCollected);
    }

    public ShareAndCollectionDialog(Activity activity, boolean isCollected, BaseShareInfo shareInfo,
                                    ShareChooser chooser, ShareListener shareListener) {
        super(activity, shareInfo, chooser, shareListener);
        this.isCollected = isCollected;
        // This relies on the superclass constructor having already called hideBottomViews, which creates
        // collectionIcon and collectionText.
        updateCollectedState(isCollected);
    }

    public ShareAndCollectionDialog(Activity activity, boolean isCollected, BaseShareInfo shareInfo,
                                    ShareChooser chooser) {
        // Delegates with no share listener.
        this(activity, isCollected, shareInfo, chooser, null);
    }

    /**
     * 设置收藏监听器
     */
    public void setCollectionListener(CollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }

    @Override
    protected void hideBottomViews() {
        // Unlike ShareDialog, the bottom row is always shown, because the collect toggle is always
        // added.
        bottomScrollView.setVisibility(View.VISIBLE);
        shareDivider.setVisibility(View.VISIBLE);
        ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater();
        // Inflating with a non-null root attaches the layout to bottomShareLayout and returns that
        // root, so contentView is bottomShareLayout and the lookups below search it.
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_share_text_view, bottomShareLayout);
        collectionIcon = (ImageView) contentView.findViewById(R.id.ivShare);
        collectionText = (TextView) contentView.findViewById(R.id.tvShare);
        // The listener is attached to the icon only, so tapping the label does nothing.
        collectionIcon.setOnClickListener(new ShareAndCollectionClickListener(this));
    }

    /**
     * 获取分享的类型，直接返回想显示的type.
     */
    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    /**
     * 切换收藏/未收藏状态
     */
    public void updateCollectedState(boolean isCollected) {
        // The icon, the label and the isCollected field change here.
        this.isCollected = isCollected;
        if (isCollected) {
            // Collected state uses the hover icon and the cancel-collect label; the else branch
            // restores the add-collect pair.
            collectionIcon.setBackgroundResource(R.drawable.all_share_btn_favorited_hover);
            collectionText.setText(activity.getString(R.string.cacel_collect));
        } else {
            collectionIcon.setBackgroundResource(R.drawable.all_share_btn_favorited);
            collectionText.setText(activity.getString(R.string.add_collect));
        }
    }

}
