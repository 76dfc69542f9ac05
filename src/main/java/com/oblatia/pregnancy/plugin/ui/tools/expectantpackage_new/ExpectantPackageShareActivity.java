package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsPairEvent;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The hospital bag's share page: the bag's goods for the baby and for the mother (prepared first,
 * as the controller's share data gives them) on one card, which the buttons share as a picture to
 * WeChat friends, Moments or QQ, or save to the album.
 * ExpectantPackageActivity.onClickShare opens it, the tools' graph
 * (app/ToolBeanModule) injects it, its listeners $1..$4 and the closures ShareActivity*ClickClosure
 * and ShareInvoker (the woven SocialService.prepare call) run its code.
 */
public class ExpectantPackageShareActivity extends PregnancyActivity {

    @Inject
    ExpectantPackageController controller;

    View shareContent;
    private final List<ExpectantPackageGoodsDO> babyGoods = new ArrayList<>();
    private final List<ExpectantPackageGoodsDO> motherGoods = new ArrayList<>();
    private ExpectantPackageGoodsAdapter babyAdapter;
    private ExpectantPackageGoodsAdapter motherAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expectant_package_share);
        initView();
        controller.loadShareData();
    }

    private void initView() {
        titleBarCommon.setTitle(R.string.expectant_package_share_title);
        shareContent = findViewById(R.id.ll_share_content);
        babyAdapter = new ExpectantPackageGoodsAdapter(babyGoods);
        ((ListView) findViewById(R.id.lv_baby)).setAdapter(babyAdapter);
        motherAdapter = new ExpectantPackageGoodsAdapter(motherGoods);
        ((ListView) findViewById(R.id.lv_mother)).setAdapter(motherAdapter);
        findViewById(R.id.tv_share_wx_friends).setOnClickListener(new ExpectantPackageShareActivity$1(this));
        findViewById(R.id.tv_share_wx_circles).setOnClickListener(new ExpectantPackageShareActivity$2(this));
        findViewById(R.id.tv_share_qq).setOnClickListener(new ExpectantPackageShareActivity$3(this));
        findViewById(R.id.tv_save).setOnClickListener(new ExpectantPackageShareActivity$4(this));
    }

    /** The bag's goods: selected are the baby's (item type 2), others the mother's (item type 1). */
    public void onEventMainThread(PackageGoodsPairEvent event) {
        babyGoods.clear();
        if (event.selectedGoods != null) {
            babyGoods.addAll(event.selectedGoods);
        }
        motherGoods.clear();
        if (event.otherGoods != null) {
            motherGoods.addAll(event.otherGoods);
        }
        babyAdapter.notifyDataSetChanged();
        motherAdapter.notifyDataSetChanged();
    }

    /** The card as a picture; null before it is laid out. */
    Bitmap createShareBitmap() {
        if (shareContent.getWidth() <= 0 || shareContent.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(shareContent.getWidth(), shareContent.getHeight(), Bitmap.Config.ARGB_8888);
        shareContent.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the card's picture to the share folder, then shares it to the platform. */
    void shareTo(final ShareType shareType) {
        controller.saveShareImage(false, getCacheDir().getAbsolutePath(), createShareBitmap(), new ExpectantPackageController.FileCallback() {
            @Override
            public void onResult(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareImage(shareType, file);
                    }
                });
            }
        });
    }

    private void shareImage(ShareType shareType, File file) {
        if (file == null || isFinishing()) {
            return;
        }
        BaseShareInfo info = new BaseShareInfo();
        info.setTitle(getString(R.string.expectant_package_share_title));
        info.setFrom(getString(R.string.app_name));
        ShareImage image = new ShareImage();
        image.setLocalImage(file.getAbsolutePath());
        info.setShareMediaInfo(image);
        // prepare() runs through the SDK-init aspect (ShareInvoker); the share goes out on the service it returns
        try {
            SocialService socialService = SocialService.getInstance();
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, socialService, this);
            Object[] args = {this, socialService, this, joinPoint};
            ((SocialService) AspectjUtil.aspectOf().handleSDKInit(new ShareInvoker(args).linkClosureAndJoinPoint(4112))).directShare(this, shareType, info);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /** Saves the card's picture to the camera album. */
    void saveToAlbum() {
        controller.saveImageToAlbum(createShareBitmap(), new ExpectantPackageController.FileCallback() {
            @Override
            public void onResult(final File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ExpectantPackageShareActivity.this,
                                file != null ? R.string.fwmissui_image_saved : R.string.fwmissui_image_save_failed);
                    }
                });
            }
        });
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory aspectFactory = new Factory("ExpectantPackageShareActivity.java", ExpectantPackageShareActivity.class);
        ajc$tjp_0 = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 0);
    }

    /** What ShareInvoker finally runs: prepares the share service for this page and returns it. */
    static final SocialService share(ExpectantPackageShareActivity shareActivity, SocialService socialService, Activity activity, JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
