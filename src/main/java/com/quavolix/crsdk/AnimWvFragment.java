/*
 * Shows a web page with an opaque, skin-colored title bar and black-tinted back and right icons.
 * The fragment registers as a right-button interceptor in onCreate and removes itself in
 * onDestroy. aftrer tints the icon it is given black again. onStart reapplies the title colors and
 * tints each time the fragment starts.
 */
package com.quavolix.crsdk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.protocol.ProtocolInteceptor;
import com.oblatia.framework.ui.webview.WebViewFragment;

public class AnimWvFragment extends WebViewFragment implements ProtocolInteceptor.ProtocolRightBtnInterceptor {

    private ImageView mIvRight;
    /**
     * Opaque black tint used for the back icon, the right icon and any icon passed to aftrer.
     */
    private static final int COLOR = 0xff000000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ProtocolInteceptor.addRightBtnInterceptor(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the measured height, which View.getHeight reports as 0 before layout.
     */
    public int getTitleBarHeight(){
        return rl_custom_title_bar.getHeight();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_anim_wv;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        web_iv_left.setImageResource(R.drawable.nav_btn_back);
        mIvRight = (ImageView) view.findViewById(R.id.web_iv_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so skin changes made while the fragment was stopped take
        // effect.
        setTitle();
        ViewUtil.setColorFilter(web_iv_left, COLOR);
        ViewUtil.setColorFilter(mIvRight, COLOR);
    }



    /**
     * 设置标题文字和标题栏颜色
     */
    private void setTitle(){
        // 改变字体颜色
        SkinManager.getInstance().setTextColor(tvTitle, R.color.black_at);
        int backgroundColor = SkinManager.getInstance().getColor(R.color.white_an);
        // 改变TitleBar颜色
        rl_custom_title_bar.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onDestroy() {
        ProtocolInteceptor.removeRightBtnInterceptor(this);
        super.onDestroy();
    }


    @Override
    public void before(TextView tv, ImageView iv, String shareTitle, String shareContent, String shareImage, String shareLink) {

    }

    @Override
    public void aftrer(TextView tv, ImageView iv) {
        ViewUtil.setColorFilter(iv, COLOR);
    }
}
