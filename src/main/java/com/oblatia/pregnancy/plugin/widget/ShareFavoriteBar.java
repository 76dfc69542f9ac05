/*
 * Horizontal bar with a share section and a favorite section, inflated through the skin layout
 * inflater into this LinearLayout. Clicks on each section go to the two listener classes, which
 * read the package-private listener and favorited fields and call ShareActionListener. Only
 * setFavorited changes the favorite state, and it also swaps the icon and label. A click does not
 * toggle the state, so the host must call setFavorited after handling onFavoriteClicked.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.tools.R;

public class ShareFavoriteBar extends LinearLayout {

    private LinearLayout shareLayout;
    private LinearLayout favoriteLayout;

    private ImageView favoriteIcon;

    private TextView shareText;
    private TextView favoriteText;

    /**
     * Package-private so the click listeners can read it; while null, clicks do nothing.
     */
    ShareActionListener listener;

    public ShareFavoriteBar(Context context) {
        this(context, null);
    }

    public ShareFavoriteBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareFavoriteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Sent to onFavoriteClicked as the state before the click; starts false whatever icon and
     * label the layout shows, until setFavorited is called.
     */
    boolean favorited = false;
	private Context context;

    private void initViews() {

        LayoutInflater layoutInflater = SkinManager2.getInstance(context).getLayoutInflater();
        
        // Inflating with this as root attaches the layout's children directly to the bar, so the
        // findViewById calls below search them.
        layoutInflater.inflate(R.layout.layout_share_favorite_bar, this);

        shareText = (TextView) findViewById(R.id.tv_share);
        favoriteText = (TextView) findViewById(R.id.tv_favorite);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_favorite);
        favoriteIcon = (ImageView) findViewById(R.id.iv_favorite);


        shareLayout.setOnClickListener(new ShareFavoriteBar$1(this));

        favoriteLayout.setOnClickListener(new ShareFavoriteBar$2(this));
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
        // The drawable is resolved through SkinManager, so the current skin supplies the selected
        // or unselected icon.
        favoriteIcon.setImageDrawable(SkinManager.getInstance().getDrawable(favorited ? R.drawable.all_bottom_favorite_selected : R.drawable.all_bottom_favorite));
        favoriteText.setText(favorited ? "已收藏" : "收藏");
    }


    public interface ShareActionListener {
        void onShareClicked();
        void onFavoriteClicked(boolean favorited);
    }

}
