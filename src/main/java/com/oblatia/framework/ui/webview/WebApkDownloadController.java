/*
 * Tracks a status code and a progress percentage for one apk and mirrors them into a layout and
 * its progress view. initDownloadApkInfo sets the status by checking the installed app, then the
 * download record, then the file on disk. updateUI maps download broadcasts to the same codes.
 * waitDownload holds a listener until the user taps the bar. Each change ends in refresh, which
 * shows or hides the layout and sets the progress and text.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.ui.R;


/**
 * The download bar of a web page that offers an app (apk): it follows the app's download and
 * shows its progress, and then installs or opens the app. Status: -1 none, 1 downloading,
 * 2 paused, 3 failed, 4 downloaded (install), 5 installed (open), 6 apk on disk (install).
 */
public class WebApkDownloadController {

    /** Starts the download the user agreed to (the page's non-wifi prompt). */
    public interface WaitDownloadListener {
        void startDownload();
    }

    private final LinearLayout mLayout;
    private final DownLoadScheduleView mProgressView;
    /**
     * When true the layout stays hidden, but the status is still tracked.
     */
    private final boolean mHideUI;
    private DownloadApkInfo mInfo;
    /**
     * The url this bar follows; it is set from the apk info and from any broadcast that names a
     * url.
     */
    private String mUrl;
    private int mStatus = -1;
    /**
     * A percentage from 0 to 100; it keeps its last value when a broadcast has no config.
     */
    private int mProgress;
    /**
     * Non-null while the bar waits for the user's tap; it is cleared when the download starts or
     * is tapped.
     */
    private WaitDownloadListener mWaitListener;

    public WebApkDownloadController(LinearLayout layout, DownLoadScheduleView progressView, boolean hideUI) {
        this.mLayout = layout;
        this.mProgressView = progressView;
        this.mHideUI = hideUI;
        if (mProgressView != null) {
            mProgressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickProgress();
                }
            });
        }
        // The layout starts hidden, since the status is -1 and nothing is waiting.
        refresh();
    }

    /** The apk the page offers (null: none known yet); sets the status from it. */
    public void initDownloadApkInfo(DownloadApkInfo info) {
        mInfo = info;
        // Reset first, so a new or null info keeps no status from the previous one.
        mStatus = -1;
        if (info != null) {
            mUrl = info.getUrl();
            Context context = context();
            // The order sets precedence: an installed app shows "open" even if its apk is still on
            // disk, and a recorded download comes before a plain file check.
            if (context != null && info.isInstalled(context)) {
                mStatus = 5;
            } else if (info.isDownloaded()) {
                mStatus = 4;
            } else if (info.isFileExists()) {
                mStatus = 6;
            }
        }
        refresh();
    }

    public int getDownloadStatus() {
        return mStatus;
    }

    /** Whether url's download was started or is waiting for the user (so no second prompt). */
    public boolean isDownloadState(String url) {
        // A null url or another app's url never counts as in download.
        boolean same = url != null && url.equals(mUrl);
        return same && (mStatus == 1 || mStatus == 2 || mWaitListener != null);
    }

    /** Shows the bar waiting for the user; a tap on it starts the download. */
    public void waitDownload(WaitDownloadListener listener) {
        mWaitListener = listener;
        refresh();
    }

    /** A progress broadcast of url's download. */
    public void updateUI(DownloadStatus status, DownloadConfig config, String url) {
        if (url != null) {
            mUrl = url;
        }
        // Start and progress both mean downloading, and they clear any waiting listener because
        // the download has begun. Statuses not listed here leave the code as it was.
        if (status == DownloadStatus.DOWNLOAD_START || status == DownloadStatus.DOWNLOAD_ING) {
            mStatus = 1;
            mWaitListener = null;
            mProgress = config != null ? config.progress : mProgress;
        } else if (status == DownloadStatus.DOWNLOAD_PAUSE) {
            mStatus = 2;
        } else if (status == DownloadStatus.DOWNLOAD_FAIL) {
            mStatus = 3;
        } else if (status == DownloadStatus.DOWNLOAD_COMPLETE) {
            mStatus = 4;
            // Completion forces 100, so the bar shows full even if the last progress broadcast was
            // lower.
            mProgress = 100;
        }
        refresh();
    }

    /** Opens the downloaded app. */
    public void openApp() {
        Context context = context();
        if (context == null || mInfo == null || mInfo.getPackageName() == null) {
            return;
        }
        // This is null when the package has no launch activity or is not installed, and then
        // nothing opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(mInfo.getPackageName());
        if (intent != null) {
            // Lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Starts installing the downloaded apk. */
    public void installApp() {
        Context context = context();
        if (context == null || mInfo == null || mInfo.getFilePath() == null) {
            return;
        }
        AppVersionUtil.installApk(context, mInfo.getFilePath());
    }

    private void onClickProgress() {
        // The status comes before a waiting listener. Taps while downloading, paused or failed,
        // with nothing waiting, do nothing.
        if (mStatus == 5) {
            openApp();
        } else if (mStatus == 4 || mStatus == 6) {
            installApp();
        } else if (mWaitListener != null) {
            WaitDownloadListener listener = mWaitListener;
            // Cleared before the call, so a second tap cannot start the download twice.
            mWaitListener = null;
            listener.startDownload();
        }
    }

    /**
     * The layout's context is preferred; the result is null only when both views are null.
     */
    private Context context() {
        if (mLayout != null) {
            return mLayout.getContext();
        }
        return mProgressView != null ? mProgressView.getContext() : null;
    }

    private void refresh() {
        // Without both views nothing is drawn, though the status still changes.
        if (mLayout == null || mProgressView == null) {
            return;
        }
        // For example, status -1 with a waiting listener shows the default text with 0 progress.
        boolean show = !mHideUI && (mStatus != -1 || mWaitListener != null);
        mLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        Context context = mProgressView.getContext();
        switch (mStatus) {
            case 1:
                // The percentage fills the bar and is also the text format's argument.
                mProgressView.setProgress((float) mProgress);
                mProgressView.setText(context.getString(R.string.web_download_progress, mProgress));
                break;
            // Paused and failed change only the text, so the bar keeps its last progress.
            case 2:
                mProgressView.setText(context.getString(R.string.web_download_paused));
                break;
            case 3:
                mProgressView.setText(context.getString(R.string.web_download_failed));
                break;
            case 4:
            case 6:
                mProgressView.setProgress(100f);
                mProgressView.setText(context.getString(R.string.web_download_install));
                break;
            case 5:
                mProgressView.setProgress(100f);
                mProgressView.setText(context.getString(R.string.web_download_open));
                break;
            default:
                mProgressView.setProgress(0f);
                mProgressView.setText(context.getString(R.string.web_download_waiting));
                break;
        }
    }
}
