/*
 * Routes calls that arrive as an integer id plus an untyped argument array to a held
 * CircleServiceImpl, casting each argument to the parameter type the target method expects. invoke
 * handles the calls whose results come back as Object, and invokeNoResult handles the void calls.
 * invokeT has no routes of its own, so it logs and returns null for every id. Dispatch depends
 * only on methodId, and the method string appears only in the error log when an id has no case.
 * The impl field is the only state; all three entry points share it, and setImpl can replace it.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.baseservice.circle.CircleUploadPhotoListener;
import com.oblatia.seeyoubaby.baseservice.circle.MediaListCallback;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.circle.dd_component.CircleServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class CircleServiceProtocol extends BaseMethod
{

    /**
     * Created eagerly so that dispatch works before setImpl is ever called; every case in this
     * class calls through this one instance.
     */
    private CircleServiceImpl impl = new CircleServiceImpl();

    /**
     * Each case reads objArr by position, so callers must pass exactly the argument order and
     * boxed types shown. A missing element throws ArrayIndexOutOfBoundsException and a mismatched
     * one throws ClassCastException, both raised here before the implementation runs. Primitive
     * results are autoboxed to fit the Object return type.
     */
    @Override
    public Object invoke(String method, int methodId, Object... objArr)
    {
        switch (methodId)
        {
          case -2007592594:
              return impl.getTodayKnowledgeToMap();
          case -1721915701:
              return impl.getCircleContainerFragment();
          case -1576351227:
              // Both arguments are Integers read in order, objArr[0] first and objArr[1] second; a
              // caller that swaps them is not caught, because both casts still succeed.
              return impl.getCloudFragment((Integer)objArr[0], (Integer)objArr[1]);
          case -600604692:
              return impl.getLatestBabyCoverAndAvatar();
          case 814642092:
              return impl.aiIdentify((Uri)objArr[0]);
          case 276105671:
              return impl.isBirthday();
          case 1001417133:
              return impl.isMediaSaved((String)objArr[0], (String)objArr[1]);
          case 505163239:
              return impl.getBabyListForJson();
          case 1967534850:
              return impl.getAiPerssmionRequestCode();
          case -483954903:
              return impl.getImagePickerRequestPerssmionCode();
          case -581885249:
              return impl.getTodayKnowledgeToString();
          case 867008924:
              return impl.getCloudSavedMediaIds();
          case 184351990:
              return impl.isUploadTasksFinish();
          case -95997454:
              return impl.getAiIdentifyDownload();
          case 485371678:
              return impl.getLastHomeBabyBirthday();
          case -470504806:
              return impl.showTodayKnowledge();
          case 1544354606:
              return impl.getSavingRecordCount();
          case -443917453:
              return impl.isVisibleFloatBall();
          case 1377658073:
              return impl.unzipAiModel();
          case 819810479:
              return impl.getLastVisitedBabyId();
          case 359210633:
              return impl.getImagePickerRequestCode();
          case 1137286845:
              return impl.getLastBabyId();
          case 1777698533:
              return impl.isShowToastWhenSelectImage();
          case 1030735109:
              return impl.isAddBabyAutoStarted();
          case 1879994634:
              // Four arguments in the fixed order Integer, Long, Integer, Boolean; passing an int
              // where the Long is expected fails the cast, since a boxed Integer is not a Long.
              return impl.getAiIdentifyFragment((Integer)objArr[0], (Long)objArr[1], (Integer)objArr[2], (Boolean)objArr[3]);
          // An unknown id is not thrown back to the caller: it only logs under the tag summer with
          // the method string and returns null, so callers must tolerate a null result.
          default:
          {
              method.split("$");
              Log.e("summer","not found implements method com.oblatia.seeyoubaby.circle.dd_component.CircleServiceImpl$"+method+"\"   !!!!!!!!!!!!!!");
             return null;
          }
        }
        
    }
    
    /**
     * No typed routes exist for this implementation, so every id reaches the log and null comes
     * back.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T>  T invokeT(String method,int methodId, Object... objArr){
        method.split("$");
        Log.e("summer","not found implements method com.oblatia.seeyoubaby.circle.dd_component.CircleServiceImpl$"+method+"\"   !!!!!!!!!!!!!!");
       return null;
    }
    
    /**
     * Replacement happens only for a CircleServiceImpl or subclass; any other object, including
     * null, is ignored and the previous instance stays in use.
     */
    @Override
    public void setImpl(Object impl){
        if(impl instanceof CircleServiceImpl){
          this.impl = (CircleServiceImpl)impl;
        }
    }
    

    /**
     * Reports the same type that setImpl accepts.
     */
    @Override
    public Class getImplClass()
    {
        return CircleServiceImpl.class;
    }
    
    /**
     * Void counterpart of invoke: whatever the target produces is discarded, and an unknown id
     * only logs.
     */
    @Override
    public void invokeNoResult(String method,int methodId, Object... objArr){
        
        switch (methodId)
        {
          case -85278030:
              impl.switchDB();
            break;
          case 9913504:
              // Because of erasure, the cast checks only the raw Callback type, so a Callback with
              // another element type passes here and fails later only where its items are used.
              impl.getBabyListPermission((Callback<List<BabyListItem>>)objArr[0]);
            break;
          case 1690575322:
              impl.onLoginPassed();
            break;
          case -209255936:
              impl.initCircle();
            break;
          case 2059995513:
              impl.loginStatusChanged();
            break;
          case -1148732948:
              impl.downloadAiIdentifyMode((Long)objArr[0], (String)objArr[1], (Boolean)objArr[2]);
            break;
          case -1695200467:
              impl.resumeAllUploadRecords();
            break;
          case 1617912076:
              impl.saveAvatarUpdateTime();
            break;
          case 1828730937:
              impl.startFloatBall();
            break;
          case -1181179021:
              impl.getBabyListAsyncFromCache((Callback<List<BabyListItem>>)objArr[0]);
            break;
          case 1871662251:
              impl.deleteAllUploadRecords();
            break;
          case -1556954130:
              // The map must be an actual HashMap, not just any Map; its key and value types are
              // unchecked here, as with the callback casts.
              impl.gotoRecordEdit((HashMap<String, ArrayList<SelectedItem>>)objArr[0]);
            break;
          case 797730844:
              impl.getBabyListAsyncFromNetwork((Integer)objArr[0], (Callback<List<BabyListItem>>)objArr[1]);
            break;
          case 278404549:
              impl.getBabyFollowInfo((String)objArr[0], (String)objArr[1], (Callback<Boolean>)objArr[2]);
            break;
          case -788355202:
              impl.addFloatBallHideActivity((String)objArr[0]);
            break;
          case 2085315477:
              // The cast to primitive boolean unboxes objArr[0], so a null there throws
              // NullPointerException. The MediaListCallback cast selects this overload, while id
              // 515408625 reaches the overload that takes a Kotlin function.
              impl.compressMediaList((boolean)objArr[0], (List<String>)objArr[1], (MediaListCallback)objArr[2]);
            break;
          case -1077163774:
              impl.saveLastVisitedBaby((BabyListItem)objArr[0]);
            break;
          case -1534723971:
              impl.setFloatBallVisible((Boolean)objArr[0]);
            break;
          case -176943726:
              impl.deleteAllSavingRecords();
            break;
          case 1948412395:
              impl.gotoAddBaby((Activity)objArr[0]);
            break;
          case -1384653828:
              impl.showCircle((String)objArr[0]);
            break;
          case 515408625:
              // Same method name as id 2085315477, but the cast to Function1 makes the compiler
              // pick the overload whose third parameter is a Kotlin function from List<String> to
              // Unit.
              impl.compressMediaList((boolean)objArr[0], (List<String>)objArr[1], (Function1<List<String>, kotlin.Unit>)objArr[2]);
            break;
          case 2123141723:
              impl.uploadUserPhoto((String)objArr[0], (CircleUploadPhotoListener)objArr[1]);
            break;
          case -1379506947:
              impl.startRecordEditFromBigEvents((Integer)objArr[0]);
            break;
          case -1851308863:
              impl.setAddBabyAutoStarted((Boolean)objArr[0]);
            break;
          case -1568932706:
              impl.getBabyListAsyncFromNetworkMergeData((Integer)objArr[0], (Callback<List<BabyListItem>>)objArr[1]);
            break;
          case -1844729290:
              // The callback's type argument is a kotlin.Pair of Integer and String; as with the
              // other generic casts, only the raw Callback type is checked here.
              impl.getAiIdentifyModeStatus((Integer)objArr[0], (Callback<kotlin.Pair<Integer, String>>)objArr[1]);
            break;
          default:
              // Nothing has to be returned here, so an unknown id ends with just the log line.
              Log.e("summer","not found implements method com.oblatia.seeyoubaby.circle.dd_component.CircleServiceImpl$"+method+"\"   !!!!!!!!!!!!!!");
        }
        
    }
    
}
