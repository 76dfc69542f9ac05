package com.quavolix.crsdk.view.tworefresh;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.FileUtil;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.zip.ZipManager;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.image.model.ImageSize;

import java.io.File;

/**
 * The home "second floor" ad: the page that opens when the home feed is pulled down past its
 * refresh. The ad's page is a zip (the ad's attr_text) unpacked into the second floor folder,
 * downloaded again only when its url (the version) changes; its loading picture is the ad's
 * image and its link the ad's scheme_uri. An ad with times_type 1 shows show_times times; the
 * count is kept in the app store.
 */
public class SecondFloorHelper {
    private static final String KEY_VERSION = "second_floor_version";
    private static final String KEY_COUNT = "second_floor_count";
    private static final String KEY_ID = "second_floor_id";
    private static SecondFloorHelper sInstance;

    private CRModel mCRModel;
    private IHomeTabCurrentSelectListener mHomeTabSelectListener;

    /** Tells the second floor which home tab is selected. */
    public interface IHomeTabCurrentSelectListener {
    }

    public static synchronized SecondFloorHelper newInstance() {
        if (sInstance == null) {
            sInstance = new SecondFloorHelper();
        }
        return sInstance;
    }

    public void setInfo(CRModel model) {
        String lastId = (String) SPUtil.getAppParam(AppContext.getContext(), KEY_ID, "");
        boolean isNew = !TextUtils.equals(lastId, model.getId());
        mCRModel = model;
        if (isNew) {
            SPUtil.setAppParam(KEY_ID, model.getId());
            SPUtil.setAppParam(KEY_COUNT, model.show_times);
        }
    }

    /** Downloads and unpacks the page zip unless this version is on the device already. */
    public void init(final String zipUrl, final DownloadCallback callback) {
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        final String dir = VideoDownManager.getSecondFloorDir(AppContext.getContext());
        String version = (String) SPUtil.getAppParam(AppContext.getContext(), KEY_VERSION, "");
        if (zipUrl.equals(version) && new File(dir, "index.html").exists()) {
            return;
        }
        FileUtil.dlFile(zipUrl, dir, new DownloadCallback() {
            @Override
            public void onStart(String fileName, String url) {
                callback.onStart(fileName, url);
            }

            @Override
            public void onFinish(File file) {
                if (file != null && ZipManager.getInstance().unZip(zipUrl, file, dir)) {
                    setTwoRefreshVersion(zipUrl);
                    file.delete();
                }
                callback.onFinish(file);
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    public void setTwoRefreshVersion(String version) {
        SPUtil.setAppParam(KEY_VERSION, version);
    }

    public void clear() {
        mCRModel = null;
    }

    public boolean isShowAD() {
        if (mCRModel == null) {
            return false;
        }
        if (mCRModel.times_type == 0) {
            return true;
        }
        return (Integer) SPUtil.getAppParam(AppContext.getContext(), KEY_COUNT, 0) > 0;
    }

    /** One showing of an ad with a limited count. */
    public void subtractADcount(Context context) {
        if (mCRModel == null || mCRModel.times_type == 0) {
            return;
        }
        int count = (Integer) SPUtil.getAppParam(context, KEY_COUNT, 0);
        SPUtil.setAppParam(context, KEY_COUNT, Math.max(0, count - 1));
    }

    /** Whether the page opens over its loading picture: its page and picture are both ready. */
    public boolean adLuanchPreload() {
        String dir = VideoDownManager.getSecondFloorDir(AppContext.getContext());
        return mCRModel != null && !TextUtils.isEmpty(mCRModel.image) && new File(dir, "index.html").exists();
    }

    public String getADLoadImg(Context context) {
        return mCRModel == null ? null : mCRModel.image;
    }

    public String getADOpenUrl(Context context) {
        return mCRModel == null ? null : mCRModel.scheme_uri;
    }

    /** The loading picture's height at the given width, from the size its url names (0 if none). */
    public int getADLoadImgHi(Context context, String width) {
        ImageSize size = UrlUtil.getImageWHByUrl(getADLoadImg(context));
        if (size == null || size.getWidth() <= 0 || TextUtils.isEmpty(width)) {
            return 0;
        }
        return (int) (Integer.parseInt(width) * (long) size.getHeight() / size.getWidth());
    }

    public void setHomeTabSelectListener(IHomeTabCurrentSelectListener listener) {
        mHomeTabSelectListener = listener;
    }
}
