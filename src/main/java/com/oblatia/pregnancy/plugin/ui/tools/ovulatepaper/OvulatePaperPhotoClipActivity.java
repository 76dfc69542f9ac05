/*
 * Lets the user pick or shoot an ovulation test-paper photo, shows it behind a thin horizontal
 * crop frame and hands the cropped strip to OvulatePagerController. onCreate either loads the path
 * passed in the intent or opens the photo picker. loadImage also works out timeMillis from EXIF
 * data or the file's modification time, and the commit button uses that value. The commit button
 * saves only when the controller says timeMillis falls in a menstrual period; otherwise a dialog
 * offers to record a period or pick again. The controller holds a reference to this activity
 * between onCreate and onDestroy.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.BizcardImageView;
import com.oblatia.framework.ui.views.ClipViewEx;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.FrescoImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 
 * 排卵试纸裁剪
 *
 */
public class OvulatePaperPhotoClipActivity extends PregnancyActivity {
    /**
     * Intent extra holding a local image file path; its presence also decides whether EXTRA_TYPE
     * is read.
     */
    final public static String EXTRA_URI = "uri" ;
    public final static String EXTRA_TYPE = "type";
    private BizcardImageView photoView ;
    @Inject
    OvulatePagerController ovulatePagerController ;
    
    
    private ClipViewEx clipView;//外框的View
    TextView reSearchButton;
    TextView commitButton;
    private String imagePath ;
    private Bitmap clippedBitmap ;
    /**
     * Passed to the clip view and reused in cropAndSave, so the frame on screen and the cut region
     * match.
     */
    private final static double  WIDTH_RATIO = 1; // 剪切宽度占裁剪框的比例 
    private final static double HEIGHT_RATIO = 0.098; // 剪切高度占裁剪框的比例 
    
    int type = 0;//0相册,1自拍
    /**
     * Photo time used for the menstrual check and cycle lookup; it stays 0 if the file is missing
     * or loading throws before it is set.
     */
    long timeMillis ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(0);
        if(getIntent().hasExtra(EXTRA_URI)){
            imagePath = getIntent().getStringExtra(EXTRA_URI) ;
            // Defaults to 1 (shoot) when only the URI is given; with no URI, type stays 0 (album).
            type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        }
        
        if(imagePath != null){
            loadImage(); 
        }else{
            pickPhoto();
        }
        // The layout is set after loadImage or pickPhoto starts, so their callbacks must not run
        // until the views exist.
        setContentView(R.layout.ovulate_clip);
        initViews();
        if(ovulatePagerController != null){
            ovulatePagerController.setActivity(this); 
        }
    }
    
    private void initViews(){
        reSearchButton=(TextView) this.findViewById(R.id.reSearch);
        commitButton=(TextView) this.findViewById(R.id.commit);
        photoView = (BizcardImageView) this.findViewById(R.id.photoView);
        clipView = (ClipViewEx) this.findViewById(R.id.clipView);
        TextView description = (TextView) findViewById(R.id.description) ;
        
        clipView.setRatio(WIDTH_RATIO, HEIGHT_RATIO);
        
        if(type == 0){
            reSearchButton.setText(R.string.re_choose);
        }else{
            reSearchButton.setText(R.string.re_shoot);
        }
        
        int color = SkinManager.getInstance().getColor(R.color.red_b) ;
        SpannableStringBuilder stylish = new SpannableStringBuilder(description.getText());
        // Colors characters 5–8 and 17–19 of the layout's description text; these fixed offsets
        // assume that string is long enough.
        stylish.setSpan(new ForegroundColorSpan(color),5,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stylish.setSpan(new ForegroundColorSpan(color),17,20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(stylish);
        initTitleAndRetakeButton();
    }
    
    private void initTitleAndRetakeButton(){
        titleBarCommon.setTitle(R.string.add_ovualte_pager);
        // -1 is passed to setRightButtonRes to leave the title bar without a right button
        // resource.
        titleBarCommon.setRightButtonRes(-1);
        reSearchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if(type == 0){
                    pickPhoto();
                }else{
                    // Retaking opens the shoot screen as a new task and closes this one, so the
                    // new photo reaches a fresh instance.
                    MiscUtils.startActivityInNewTask(OvulatePaperPhotoClipActivity.this, OvulatePaperShootActivity.class); 
                    finish();
                }
                
                
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0){
                EventTracker.trackEvent(OvulatePaperPhotoClipActivity.this, "") ;
                EventLogger.getInstance().recordEvent(OvulatePaperPhotoClipActivity.this, "", -323, type==1?"":"" );
                // The check uses timeMillis from loadImage; only photos inside a menstrual period
                // are saved at once.
                if (!ovulatePagerController.isInMenstrual(timeMillis)) {
                    ConfirmDialog dialog = new ConfirmDialog(OvulatePaperPhotoClipActivity.this,
                            R.string.record_menstrusal_notice_title,
                            R.string.ovulatepager_photo_clip_dialog_content);
                    dialog.setButtonOkText(R.string.ovulatepager_photo_clip_dialog_ok_button);
                    dialog.setButtonCancleText(R.string.ovulatepager_photo_clip_dialog_cancle_button);
                    dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onOk() {
                            // false is passed to the controller's jump method; this screen closes
                            // afterwards.
                            ovulatePagerController.jumpToRecordMenstrual(OvulatePaperPhotoClipActivity.this,false);
                            finish();
                        }
                        @Override
                        public void onCancle() {
                            // Choosing again reopens the picker; cancelling the picker then
                            // finishes this activity.
                            pickPhoto();
                        }
                    });
                    dialog.show();
                }else{
                    cropAndSave();
                }
                
            }
        });
    }
    
    private void loadImage(){
        try {
            File file = new File(imagePath) ;
            // Returns without setting timeMillis or showing any image when the path does not
            // exist.
            if(!file.exists()){
                return ;
            }
            String dateStyle3 = null;
            ExifInterface exifInterface = new ExifInterface(imagePath);
            String dateStr = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            // With no EXIF date, the file's last-modified time is used; either way the date is
            // normalised to style 2 text.
            if(dateStr == null){
               long mTime = file.lastModified() ;
               Calendar mCal = Calendar.getInstance() ;
               mCal.setTimeInMillis(mTime);
               dateStyle3 = DateUtils2.formatByStyle(mCal,2);
            }else{
               //将EXIF时间转换为统一格式
               dateStyle3 = DateUtils2.formatByStyle(ovulatePagerController.parseDate(dateStr,3),2);
            }
            // The style-2 text is parsed back to a Calendar. If that fails, the current time with
            // seconds and milliseconds zeroed is used.
            Calendar calendar = ovulatePagerController.parseDate(dateStyle3, 2);
            if(calendar == null){
                calendar = Calendar.getInstance() ;
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            timeMillis = calendar.getTimeInMillis() ;
        
            ImageLoader.getInstance().loadImage(this,imagePath,new ImageOptions(),new FrescoImageLoader.ImageLoadListener(){

                @Override
                public void onProgress(int progress, int total) {
                    
                }
                @Override
                public void onFail(String failedUri, Object... params) {
                
                }
                @Override
                public void onExtend(Object... params) {
                    
                }
                @Override
                public void onSuccess(ImageView iv, final Bitmap bm, final String url, Object... params) {
                    
                    // Draws the bitmap sized to the view's current width and height, which are 0
                    // if layout has not happened yet.
                    if(bm != null){
                        photoView.setBitmap(bm,photoView.getWidth(),photoView.getHeight());                        
                    }
                }
                
            }) ;
            
        } catch (Exception e) {
            e.printStackTrace(); 
        }
    }
    
 
    @Override
    protected void onDestroy() {
        super.onDestroy() ;
        // Recycles only the cropped copy; the source comes from the view's drawing cache and is
        // not freed here.
        if(clippedBitmap != null){
            clippedBitmap.recycle() ;
        }
        if(ovulatePagerController!=null){
            ovulatePagerController.setActivity(null);            
        }
    }
    
    final void pickPhoto(){
         // Asks for one photo with an empty preselection. A cancel closes the screen, and a
         // selection replaces imagePath and reloads it.
         PhotoController.getInstance(this).pickPhotos(new ArrayList(),1, false, new PhotoController.OnSelectResultListener() {
            @Override
             public void onResult(boolean cancel, List<PhotoModel> selected) {
                 if(!cancel){
                     // Posted on any non-cancelled result, even if the selection list is empty.
                     EventBus.getDefault().post(new OvulatePagerController.PlaceholderEvent());
                     if(selected != null && selected.size()>0){
                         imagePath = selected.get(0).Url;
                         loadImage(); 
                     }
                 }else{
                     finish() ;
                 }
             }
         });
         Map<String,String> maps = new HashMap<String,String>();
         maps.put("", "");
         EventTracker.trackEventMap(getApplicationContext(),  "", maps);
    }

    /**
     * Example: a 1000×500 clip view gives twidth 1000, theight (int)(0.098×500)=49, top
     * (500−49)/2=225 and left 0. That is a centred horizontal strip.
     */
    final void cropAndSave() {
        try {
            Bitmap src = this.getPhotoDrawingCache();
            // 找到指定的区域大小
            int clipViewWidth = this.clipView.getWidth();
            int clipViewHeight = this.clipView.getHeight();

            int twidth = (int) (WIDTH_RATIO * clipViewWidth);
            int theight = (int) (HEIGHT_RATIO * clipViewHeight);
            int top = (clipViewHeight - theight)/2;
            int left = (clipViewWidth - twidth)/2;

            try {
                // 注意不要回收source
                clippedBitmap = Bitmap.createBitmap(src, left, top, twidth,
                        theight);
            } catch (OutOfMemoryError out) {
                // Retries after forcing GC and finalization until a bitmap is created.
                while (clippedBitmap == null) {
                    System.gc();
                    System.runFinalization();
                    clippedBitmap = Bitmap.createBitmap(src, left, top, twidth,
                            theight);
                }
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        // Index 2 of the cycle info for the photo time goes to saveCroppedBitmap. A failed crop
        // leaves clippedBitmap as it was.
        String cycleInfo[] = ovulatePagerController.getCycleInfo(timeMillis);
        ovulatePagerController.saveCroppedBitmap(clippedBitmap,timeMillis,false, false,cycleInfo[2]);
    }
    
    private Bitmap getPhotoDrawingCache() {    
        // Enables and builds the view's drawing cache so the crop comes from the bitmap as it is
        // shown on screen. The crop coordinates above are in clip-view pixels.
        this.photoView.setDrawingCacheEnabled(true);    
        this.photoView.buildDrawingCache();    
        this.photoView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);    
        return this.photoView.getDrawingCache(); 
    }   
    
    /**
     * Handles the controller's save result on the main thread. It closes the screen on success and
     * otherwise keeps it open with a toast.
     */
    public void onEventMainThread(OvulatePagerController.ImageSavedEvent event){
        if(event.success){
            finish();            
        }else{
            ToastUtils.showToast(this, "crop failed") ;
        }
    }
    
    
}
