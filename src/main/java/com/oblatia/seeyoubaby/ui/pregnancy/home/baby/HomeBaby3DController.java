/*
 * Supplies the home screen's week-by-week baby data and the actions around it: fetching growth
 * detail, building share cards, and playing or caching 3D baby media. requestBabyDetail runs a
 * network task and posts a BabyDetailEvent on the default EventBus. When the server gives nothing,
 * it falls back to a row of the asset CSV that the constructor loads into babySizeTable. Sharing
 * goes through CardShareHelper with a view from createShareCardView, or, when card sharing is
 * disabled, through a ShareDialog shown after SocialService.prepare passes the AspectjUtil
 * SDK-init advice. playBaby3D plays a cached file when one exists and otherwise streams the URL
 * while downloading it; onDownloadChanged must receive download events so that finished files are
 * recorded in the cache state.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.csvreader.CsvReader;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.cardshare.CardShareHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.pregnancy.data.Baby3DMediaCacheStateDO;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.ui.home.HomePlayBaby3dActivity;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.home.data.BabyChangeResponseData;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.BabyGrowHelper;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

/**
 * 首页宝宝信息 数据 和逻辑控制
 */
public class HomeBaby3DController extends BaseController
{
    /**
     * Holds the dialog built by the most recent share call on the disabled-card path; each such
     * call replaces it.
     */
    ShareDialog shareDialog;
    /**
     * Rows of the asset CSV in file order, so the row position is the week. createLocalDetail
     * reads column 1 as the growth description and column 2 as the baby size.
     */
    private final ArrayList<String[]> babySizeTable = new ArrayList<>();
    /**
     * Prefix of the URLs built by babyImageUrl; isBabyMediaUrl matches finished downloads against
     * it.
     */
    private final String imageBaseUrl = "http://media.example/pregnancy_baby/960BABY";
    @Inject
    Lazy<Baby3DModelManager> baby3DModelManager;
    @Inject
    Lazy<ShareManager> mShareManager;

    /**
     * The table is read during construction, so the asset is parsed before any request can need
     * the local fallback.
     */
    @Inject
    public HomeBaby3DController() {
        loadBabySizeTable();
    }

    /**
     * success is true only when the server returned detail; on the fallback path detail comes from
     * the local table. requestBabyDetail always passes 0 as status, whatever status it was given.
     */
    public static class BabyDetailEvent{
        public static final int defaultCode = 0;
        public int status;
        public int week;
        public boolean success = false;
        public HomeBaby3DDetailDO detail;
        BabyDetailEvent(int status,int week,boolean success,HomeBaby3DDetailDO detail)
        {
            this.detail = detail;
            this.status = status;
            this.success = success;
            this.week = week;
        }
    }

    /**
     * The result arrives later as a BabyDetailEvent on EventBus, not as a return value, so callers
     * must subscribe to that event. The task name includes the week, which keeps requests for
     * different weeks under different names.
     */
    public void requestBabyDetail(final int week, final int status)
    {
        submitNetworkTask("homeBaby3DDetailRequest" + week, new HttpTaskBase()
        {
            @Override
            public void run() {
                // When offline, no request is made and control falls straight through to the local
                // fallback.
                if (NetworkUtils.isConnected(AppContext.getContext()))
                {
                    HttpResult<BabyChangeResponseData> result = baby3DModelManager.get().fetchBabyChange(getHttpHelper(),week,status);
                    BabyChangeResponseData data = null;
                    if (result!=null && result.isSuccess())
                    {
                        data = result.getResult();
                    }
                    // An unsuccessful result, a null result and a successful one without data all
                    // fall through to the local detail.
                    if (data != null && data.getData()!=null)
                    {
                        EventBus.getDefault().post(new BabyDetailEvent(0,week,true,data.getData()));
                        return;
                    }
                }
                // The week is capped at 39 so the table lookup uses rows 0 to 39; for example,
                // week 42 reads row 39. Negative weeks are passed through unchanged.
                EventBus.getDefault().post(new BabyDetailEvent(0,week,false,createLocalDetail(week<=39?week:39)));
            }
        });
    }

    /**
     * Uses the week directly as the row index and sets an empty image, so the fallback card has no
     * remote image. If the table failed to load, it is empty and get throws
     * IndexOutOfBoundsException inside the network task.
     */
    private HomeBaby3DDetailDO createLocalDetail(int week)
    {
        HomeBaby3DDetailDO detailDO = new HomeBaby3DDetailDO();
        detailDO.setBaby_size(babySizeTable.get(week)[2]);
        detailDO.setGrowth_descirbe(babySizeTable.get(week)[1]);
        detailDO.setImg("");
        detailDO.setWeek_of_gestation(week);
        return detailDO;
    }



    private void loadBabySizeTable()
    {
        // Locking on the list and returning when it already has rows stops a repeat call from
        // appending the CSV a second time.
        synchronized (babySizeTable) {
            if (babySizeTable.size() > 0) {
                return;
            }
            InputStream in = null;
            try {
                in = PregnancyHomeApp.getContext().getAssets().open("");
                CsvReader reader = new CsvReader(in, Charset.forName(""));
                while (reader.readRecord()) {
                    // Each record is stored as its raw String array, with no header skipping or
                    // column checks.
                    String[] values = reader.getValues();
                    babySizeTable.add(values);
                }
                reader.close();
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage());
            }
        }
    }

    public void share(final Activity mContext, final HomeBaby3DDetailDO detail) throws Throwable
    {
        // Card sharing is the default; the dialog path below runs only when BabyCardShareConfig
        // reports card sharing disabled.
        if (!BabyCardShareConfig.isBabyCardShareDisabled())
        {
            shareCard(mContext, detail);
            return;
        }
        shareDialog = new ShareDialog(mContext, createShareInfo(detail), new ShareChooser() {
            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo baseShareInfo) {
                String typeName = type.name();
                int week = detail.getWeek_of_gestation();
                if (typeName.equals(ShareType.SINA.name())) {
                    baseShareInfo.setContent(baseShareInfo.getTitle());
                }
                HashMap<String, String> map = mShareManager.get().handleShareType("", type);
                map.put("", String.valueOf(week));
                EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", (Map) map);
                if(type == ShareType.SINA)
                {
                    String content = baseShareInfo.getContent();
                    baseShareInfo.setContent(content + getToToolStub().getSinaShareTag());
                }
                return baseShareInfo;
            }
        }, mShareManager.get().getShareDefaultCallback("", ""));
        //SocialService.prepare runs through the SDK init aspect
        SocialService socialService = SocialService.getInstance();
        // Describes the SocialService.prepare call so that AspectjUtil.handleSDKInit can run
        // around it. The SocialService it yields then shows the dialog.
        JoinPoint joinPoint = Factory.makeJP(prepareJoinPoint, this, socialService, mContext);
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] closureArgs = {this, socialService, mContext, joinPoint};
        ((SocialService) aspect.handleSDKInit(new SocialServicePrepareClosure(closureArgs).linkClosureAndJoinPoint(4112))).showShareDialog(shareDialog);
    }

    /**
     * Lets CardShareHelper choose the target; shareCardWithType sends the same card to one given
     * ShareType.
     */
    void shareCard(Activity mContext, HomeBaby3DDetailDO detail) {
        View showView =  createShareCardView(mContext, detail);
        CardShareHelper.shareCardView(mContext, showView, "101");
    }

    public void shareCardWithType(Activity mContext, HomeBaby3DDetailDO detail,ShareType shareType) {
        View showView =  createShareCardView(mContext, detail);
        CardShareHelper.shareCardViewTo(mContext, showView, "101",shareType);
    }

    @NotNull
    public View createShareCardView(Activity mContext, HomeBaby3DDetailDO detail) {
        int week = detail.getWeek_of_gestation();
        View showView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_home_baby_tip, null);
        ((TextView) showView.findViewById(R.id.share_title)).setText(String.format("",week));
        LoaderImageView LoaderImageView = (LoaderImageView) showView.findViewById(R.id.share_image);

        //--------------处于胎芽期的宝宝的UI分支
        RelativeLayout rlBabyBegin = (RelativeLayout) showView.findViewById(R.id.rlBabyBegin);
        RelativeLayout rlBabyDevelop = (RelativeLayout) showView.findViewById(R.id.rlBabyDevelop);
        TextView tvBabyDescription = (TextView) showView.findViewById(R.id.tvBabyDescription);
        LoaderImageView livCaiChao = (LoaderImageView) showView.findViewById(R.id.livCaiChao);
        LoaderImageView livBChao = (LoaderImageView) showView.findViewById(R.id.livBChao);
        LoaderImageView livFruitIcon = (LoaderImageView) showView.findViewById(R.id.livFruitIcon);
        RelativeLayout rlIconGroup = (RelativeLayout) showView.findViewById(R.id.rlIconGroup);
        RelativeLayout rlBabySizeText = (RelativeLayout) showView.findViewById(R.id.rlBabySizeText);
        TextView tvBabySize = (TextView) showView.findViewById(R.id.tvBabySize);
        TextView tvBabySizeText = (TextView) showView.findViewById(R.id.tvBabySizeText);
        //-------------攻略栏目
        View tipsStrategyView = showView.findViewById(R.id.tips_strategy);
        TextView tipsTitleView = showView.findViewById(R.id.tv_strategy_title);
        CustomTextView tipsContentView = showView.findViewById(R.id.tv_strategy_content);
        LoaderImageView tipsImageSingleView = showView.findViewById(R.id.iv_strategy_single_pic);
        LoaderImageView tipsImageLeftView = showView.findViewById(R.id.iv_strategy_left_pic);
        LoaderImageView tipsImageRightView = showView.findViewById(R.id.iv_strategy_right_pic);
        LinearLayout tipsImagesDoubleView = showView.findViewById(R.id.ll_strategy_pics);
        LoaderImageView tipsImageIconView = showView.findViewById(R.id.iv_strategy_icon);

        // Weeks 3 and later show the develop layout with the fruit icon; weeks 0 to 2 show the
        // begin layout. For example, week 2 hides rlBabyDevelop and week 3 shows it.
        if (week >= 3) {
            rlBabyDevelop.setVisibility(View.VISIBLE);
            rlBabyBegin.setVisibility(View.GONE);
            ImageOptions icoImageOptions = new ImageOptions();
            icoImageOptions.width = R.color.black_i;
            // Looks up the drawable named fruit_ followed by the week, for example fruit_12;
            // getIdentifier returns 0 when no such drawable exists.
            icoImageOptions.height = mContext.getResources().getIdentifier(StringUtils.concat("fruit_", week), "drawable", mContext.getApplicationInfo().packageName);
            icoImageOptions.placeholderResId = DensityUtil.dipToPx(mContext, 60);
            icoImageOptions.errorResId = DensityUtil.dipToPx(mContext, 65);
            ImageLoader.getInstance().display(mContext, livFruitIcon, detail.getImg(), icoImageOptions, null);
        } else {
            rlBabyBegin.setVisibility(View.VISIBLE);
            rlBabyDevelop.setVisibility(View.GONE);
        }
        tvBabyDescription.setText(detail.getGrowth_descirbe());
        ImageOptions chaoOptions = new ImageOptions();
        chaoOptions.height = R.color.black_i;
        chaoOptions.width = R.color.black_i;
        chaoOptions.errorResId = DensityUtil.dipToPx(mContext.getApplicationContext(), 168);
        chaoOptions.placeholderResId = DensityUtil.dipToPx(mContext.getApplicationContext(), 128);
        ImageLoader.getInstance().display(mContext.getApplicationContext(), livCaiChao, scanImageUrl(week), chaoOptions, null);
        ImageLoader.getInstance().display(mContext.getApplicationContext(), livBChao, bchaoImageUrl(week), chaoOptions, null);
        //根据图标区域进行文案调整
        rlIconGroup.post(() -> {
            setTextMargins(rlIconGroup, tvBabySize, tvBabySizeText, rlBabySizeText);
        });
        tvBabySize.setText(detail.getBaby_size());

        // The tips section appears only when it is enabled and its description is not blank.
        if(detail.isTips_open() && !com.oblatia.sdk.core.StringUtils.isBlank(detail.getTips_desc())) { //渲染攻略
            tipsStrategyView.setVisibility(View.VISIBLE);
            tipsTitleView.setText(detail.getTips_name());
            tipsContentView.setText(detail.getTips_desc());
            ImageOptions iconOptions = new ImageOptions();
            iconOptions.placeholderResId = iconOptions.errorResId = DensityUtil.dipToPx(mContext, 20);
            iconOptions.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            iconOptions.radius = R.color.black_i;
            iconOptions.height = iconOptions.width = R.color.black_i;
            ImageLoader.getInstance().display(mContext, tipsImageIconView, detail.getTips_icon(), iconOptions, null);
            List<String> tipsImagesUrl = detail.getTips_images();
            // A null or empty list hides every tip image view. A single image uses the single view
            // and two images use the left and right pair; with three or more, the views keep their
            // inflated visibility and load nothing.
            if (tipsImagesUrl == null || tipsImagesUrl.size() == 0) {
                tipsImageSingleView.setVisibility(View.GONE);
                tipsImageLeftView.setVisibility(View.GONE);
                tipsImageRightView.setVisibility(View.GONE);
                tipsImagesDoubleView.setVisibility(View.GONE);
            }else{
                if (tipsImagesUrl.size() == 1) {
                    tipsImageSingleView.setVisibility(View.VISIBLE);
                    BabyGrowHelper.loadSingleImage(mContext,tipsImageSingleView,tipsImagesUrl.get(0));
                } else if (tipsImagesUrl.size() == 2) {
                    tipsImagesDoubleView.setVisibility(View.VISIBLE);
                    tipsImageLeftView.setVisibility(View.VISIBLE);
                    tipsImageRightView.setVisibility(View.VISIBLE);
                    BabyGrowHelper.loadDoubleImages(mContext,tipsImageLeftView,tipsImageRightView,tipsImagesUrl.get(0),tipsImagesUrl.get(1));
                }
            }
        }else {
            tipsStrategyView.setVisibility(View.GONE);
        }
        // Fills the header image from the door config value, or from an empty string when none is
        // set.
        CardShareHelper.displayImage(LoaderImageView, getBabyChangeConfig());
        return showView;
    }

    /**
     * With a group width of W px, the size text gets a left margin of W minus 65dp and the label
     * gets a right margin of W minus 80dp. For example, W = 1000 at density 2 gives 870 and 840.
     * The new LayoutParams replace any RelativeLayout rules from the layout file.
     */
    private static void setTextMargins(RelativeLayout rlIconGroup, TextView tvBabySize, TextView tvBabySizeText, RelativeLayout rlBabySizeText) {
        int iconStartX = rlIconGroup.getWidth() - DensityUtil.dipToPx(PregnancyHomeApp.getContext(), 65);
        //内部容器起点也要减掉文字宽度
        int textViewStartY = rlIconGroup.getWidth()-DensityUtil.dipToPx(PregnancyHomeApp.getContext(), 80);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(iconStartX,0,0,0);
        tvBabySize.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0,0,textViewStartY,0);
        tvBabySizeText.setLayoutParams(layoutParams2);
        rlBabySizeText.setVisibility(View.VISIBLE);
    }

    public BaseShareInfo createShareInfo(HomeBaby3DDetailDO detail)
    {
        // Delegates to ShareManager; the first call here also creates the lazy ShareManager.
        return mShareManager.get().createShareInfo(detail);
    }

    public String firstBabyImageUrl(int week)
    {
        // Uses the week as it is, unlike the helpers below.
        return StringUtils.concat("http://media.example/pregnancy_baby/first_baby",week,".png");
    }

    /**
     * This helper and the three after it number files from week plus one; for example, week 10
     * maps to file 11.
     */
    public String babyImageUrl(int week)
    {
        return StringUtils.concat(imageBaseUrl, week + 1,"");
    }

    public String videoImageUrl(int week)
    {
        return StringUtils.concat("http://media.example/pregnancy_video/baby_new_",week + 1, ".png");
    }

    public String scanImageUrl(int week)
    {
        return StringUtils.concat("http://media.example/pregnancy_video/Scan_3D_", (week + 1), ".jpg");
    }

    public String bchaoImageUrl(int week)
    {
        return StringUtils.concat("http://media.example/pregnancy_video/Bchao_new", (week + 1), ".jpg");
    }

    /**
     * Checks the cache first and plays the stored file when it still exists. Otherwise it needs a
     * network: on wifi it plays the remote URL and downloads it, on other networks it asks the
     * user first, and with no network it shows a toast.
     */
    public void playBaby3D(final Context context, final int week)
    {
        EventTracker.trackEvent(context,"");
        final String url = babyImageUrl(week);

        Baby3DMediaCacheStateDO cacheStateDO=baby3DModelManager.get().loadCacheState(url);
        if(cacheStateDO!=null && cacheStateDO.cached)
        {
            if(new File(cacheStateDO.filePath).exists())
            {
                HomePlayBaby3dActivity.start(context, week, cacheStateDO.filePath);
                return;
            }
            // The entry says cached but the file is gone, so it is marked uncached in the
            // background and playback goes on as if nothing were cached.
            updateMediaState(cacheStateDO.downloadUrl,cacheStateDO.filePath,false);
        }
        if(NetworkUtils.isAvailable(context))
        {
            //network type 4 is wifi
            if (NetworkUtils.getNetworkType(context)!=4)
            {
                // On a non-wifi connection the user must confirm before streaming and downloading
                // start.
                showMobileNetworkDialog(context,url,week);
            }
            else {
                // Playback uses the remote URL at once while the same URL downloads for later; the
                // finished file is recorded through onDownloadChanged.
                HomePlayBaby3dActivity.start(context, week, url);
                downloadMedia(context,url);
            }
        }
        else {
            ToastUtils.toast(context,R.string.network_failed);
        }

    }

    private void showMobileNetworkDialog(final Context context, final String url, final int week)
    {
        // The positive button is cancel with no listener and the negative button confirms; only
        // confirming starts playback and download.
        new AlertDialog.Builder(context).setMessage(context.getResources().getString( R.string.baby_play_3G_hint))
                .setPositiveButton(context.getResources().getString( R.string.personal_more_cancel), null)
                .setNegativeButton(context.getResources().getString( R.string.determine),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        HomePlayBaby3dActivity.start(context,week,url);
                        downloadMedia(context,url);
                    }
                }).show();
    }

    /**
     * 下载媒体文件
     */
    public void downloadMedia(Context context,String url)
    {
        DownloadConfig config = new DownloadConfig();
        config.url = url;
        // Uses the internal cache dir when no external cache dir is available; files go into a
        // mediaCache subfolder, which is created if absent.
        File dir = context.getExternalCacheDir()!=null?context.getExternalCacheDir():context.getCacheDir();
        config.dirPath = StringUtils.concat(dir.getAbsoluteFile(),"/mediaCache");
        File file = new File(config.dirPath);
        if(!file.exists()){
            file.mkdirs();
        }
        config.isBrocastProgress = true;//广播
        // Passes the application context so the download does not hold on to the calling context.
        ApkDownloadManager.getInstance().download(PregnancyHomeApp.getContext(),config);
    }

    /**
     * Writes the cache state as a local task instead of on the calling thread; state true records
     * a finished download at path.
     */
    private void updateMediaState(final String url,final String path,final boolean state)
    {
        submitLocalTask("update_baby_media_State", new Runnable() {
            @Override
            public void run() {
                baby3DModelManager.get().saveCacheState(url,path,state);
            }
        });
    }

    /**
     * 媒体下载成功广播处理
     */
    public void onDownloadChanged(DownloadStatus status,DownloadConfig config)
    {
        // Only completed downloads whose URL contains imageBaseUrl are recorded; other downloads
        // and other statuses are ignored.
        if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value() && isBabyMediaUrl(config.url)) {
            updateMediaState(config.url,config.file.getAbsolutePath(),true);
        }
    }

    private boolean isBabyMediaUrl(String url)
    {
        return url.contains(imageBaseUrl);
    }

    /**
     * Performs the prepare call that prepareJoinPoint describes and returns whatever prepare
     * returns, which share then uses to show its dialog.
     */
    static final SocialService prepareSocialService(HomeBaby3DController controller, SocialService _this, Activity activity, JoinPoint joinPoint) {
        return _this.prepare(activity);
    }

    public void deleteFile(String url)
    {
        // The argument is used as a file path; nothing happens if no file exists there, and the
        // result of delete is not checked.
        File f = new File(url);
        if(f.exists())
        {
            f.delete();
        }
    }

    private String getBabyChangeConfig(){
        Object object = DoorConfig.getValue(AppContext.getContext(), "card_chare_779", "baby_change");
        // Any non-null config value becomes its toString form; a missing value becomes an empty
        // string.
        return object != null ? object.toString() : "";
    }

    /**
     * Static signature of the prepare call, built once in the static initializer before any share
     * call can use it.
     */
    private static JoinPoint.StaticPart prepareJoinPoint;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("HomeBaby3DController.java", HomeBaby3DController.class);
        prepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 167);
    }
}
