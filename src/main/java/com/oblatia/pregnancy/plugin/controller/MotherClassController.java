/*
 * Sends requests to a REST API for the course page, the course lists and a course's details, and
 * hands each asynchronous result to an optional ResultCallback. Parenting-info uploads that fail
 * or that start without a network are appended to a pending string in UserHomePrefs.
 * syncUnUploadMotherClass later splits that string and uploads each entry again, and each success
 * removes its entry. The remaining static helpers compute vote percentages in place, open a user
 * homepage only for logged-in viewers and non-banned targets, and shorten counts of 10000 and more
 * into units of 万.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.common.apm.device.NetworkUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.pregnancy.data.MotherClassDetailPageDO;
import com.oblatia.pregnancy.data.MotherClassListPageDO;
import com.oblatia.pregnancy.data.MotherClassPageDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MotherClassController extends BaseController {

    /**
     * Only the error's message reaches onFailure, so it may be null when the Throwable has no
     * message.
     */
    public  interface ResultCallback<T> {
        void onSuccess(T data);
        void onFailure(String errorMessage);
    }

    /**
     * The API proxy is created once for each controller instance, with its base URL passed through
     * HostConfig.applyHostSetting.
     */
    MotherClassApi api = MountainClient.getInstance(HostConfig.applyHostSetting("https://api.example")).create3(MotherClassApi.class);

    /**
     * pageNo is sent as the "page" query parameter, and the decoded page is passed through
     * unchanged. A null callback makes the result be dropped.
     */
    public void loadMotherClassPage(String parentingInfo, int pageNo, final ResultCallback<MotherClassPageDO> callback) {
        api.getMotherClassPage(parentingInfo, pageNo).enqueue(new NetResponseHandler<MotherClassPageDO>() {
            @Override
            public void onSuccess(LingganDataWrapper<MotherClassPageDO> netResponse, MotherClassPageDO o) {
                if(callback != null) {
                    callback.onSuccess(o);
                }
            }
            @Override
            public void onFailure(Call call, Throwable error) {
                if(callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * takenCourseCMD goes out as the "type" query parameter of GET /v2/baby_course, which picks
     * the kind of list to return.
     */
    public void loadMotherClassList(String parentingInfo, int takenCourseCMD, final ResultCallback<MotherClassListPageDO> callback) {
        api.getMotherClassList(parentingInfo, takenCourseCMD)
                .enqueue(new NetResponseHandler<MotherClassListPageDO>() {
                    @Override
                    public void onSuccess(LingganDataWrapper<MotherClassListPageDO> netResponse, MotherClassListPageDO o) {
                        if(callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable error) {
                        if(callback != null) {
                            callback.onFailure(error.getMessage());
                        }
                    }
                });
    }

    /**
     * courseId is sent as the "id" query parameter, and the result is forwarded the same way as in
     * the other load methods.
     */
    public void loadMotherClassDetail(final int courseId, final ResultCallback<MotherClassDetailPageDO> callback) {
    	api.getCourseDetail(courseId).enqueue(new NetResponseHandler<MotherClassDetailPageDO>() {
            @Override
            public void onSuccess(LingganDataWrapper<MotherClassDetailPageDO> netResponse, MotherClassDetailPageDO o) {
                if(callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                if(callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });;
    }

    /**
     * 保存本次预产期信息
     */
    public void uploadParentingInfo(final String parentingInfo) {
    	 // Null or empty input returns at once, so it is neither uploaded nor queued.
    	 if(TextUtils.isEmpty(parentingInfo)){
    		 return;
    	 }
        // 检查网络
        if (NetworkUtil.hasNetworkConnection(AppContext.getContext())) {

            // The POST body is a JSON object with the single key parenting_info, sent as
            // application/json.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("parenting_info", parentingInfo);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

            api.uploadCourseInfo(body).enqueue(new NetResponseHandler() {
                @Override
                public void onSuccess(LingganDataWrapper netResponse, Object o) {
                    // Entries in the pending string are each followed by "-", and the replace
                    // removes every "parentingInfo-" occurrence. For example "a-b-" becomes "b-"
                    // after "a" uploads.
                    String unUplaodParentingInfo = UserHomePrefs.getInstance().getUnUploadParentingInfo();
                    if (!TextUtils.isEmpty(unUplaodParentingInfo) && unUplaodParentingInfo.contains(parentingInfo)) {
                        unUplaodParentingInfo = unUplaodParentingInfo.replace(parentingInfo + "-", "");
                        UserHomePrefs.getInstance().saveUnUploadParentingInfo(unUplaodParentingInfo);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable error) {
                    // A failed upload puts the entry back into the pending queue for the next
                    // sync.
                    UserHomePrefs.getInstance().addUnUploadParentingInfo(parentingInfo);
                }
            });
        } else {
            // When offline, the entry is queued without any request being made.
            UserHomePrefs.getInstance().addUnUploadParentingInfo(parentingInfo);
        }
    }

    // 同步上传之前没上传成功的预产期信息
    public void syncUnUploadMotherClass() {
        // Runs on a local task. Each uploadParentingInfo call below is itself asynchronous, so
        // entries leave the queue only as their own uploads succeed.
        submitLocalTask("syncUnUploadMotherClass", new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.hasNetworkConnection(AppContext.getContext())) {
                    String unUplaodParentingInfo = UserHomePrefs.getInstance().getUnUploadParentingInfo();
                    if (TextUtils.isEmpty(unUplaodParentingInfo)) {
                        return;
                    }

                    // String.split drops trailing empty strings, so "a-b-" yields ["a","b"]. An
                    // empty middle piece such as the one in "a--b" is ignored by
                    // uploadParentingInfo. Entries themselves must not contain "-", or they would
                    // be split apart.
                    String[] parentingInfos = unUplaodParentingInfo.split("-");
                    if (parentingInfos.length > 0) {
                        for (int i = 0; i < parentingInfos.length; i++) {
                            uploadParentingInfo(parentingInfos[i]);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Updates the options in place. It marks the option whose evo_id matches ev_info as selected,
     * and it flags as max the first option with the highest count, since the strict ">" keeps the
     * earlier one on ties. Every option except the last gets its share rounded to one decimal. The
     * last option gets 100 minus the others, so the shares add up to 100. For counts 1,1,1 that
     * gives 33.3, 33.3, 33.4.
     */
    public void calculateVoteRates(VoteDO voteDO){
    	if (voteDO == null || voteDO.getEv_options() == null || voteDO.getEv_options().size() <= 0){
    		return;
    	}
    	
    	// ev_info is not checked for null but is dereferenced in the loop below, so callers must
    	// supply it.
    	VoteInfoDO voteInfoDO = voteDO.getEv_info();
    	List<VoteOptionsDO> voteOptionsDOs = voteDO.getEv_options();
    	double totalRate = 100;
    	VoteOptionsDO maxOptionsDO = voteOptionsDOs.get(0);
    	int totalCount = 0;
    	for (VoteOptionsDO voteOptionsDO : voteOptionsDOs) {
    		if (voteOptionsDO.getEvo_id() == voteInfoDO.getEvo_id()){
    			voteOptionsDO.setIsSelected(true);
    		}
    		if (voteOptionsDO.getVote_count() > maxOptionsDO.getVote_count()){
    			maxOptionsDO = voteOptionsDO;
    		}
    		totalCount = totalCount + voteOptionsDO.getVote_count();
		}
    	
    	maxOptionsDO.setIsMaxPercenet(true);
    	
    	
		for (int i = 0; i < voteOptionsDOs.size() - 1; i++) {
			VoteOptionsDO voteOptionsDO = voteOptionsDOs.get(i);
			// Float math: count*100/total*10 is rounded to an int, then divided by 10. For 2 of 3
			// votes that is 666.67 → 667 → 66.7. With totalCount 0 the division gives NaN, and
			// Math.round(NaN) is 0.
			voteOptionsDO.setVote_rate(Math.round((float)voteOptionsDO.getVote_count() * 100 / totalCount * 10) / 10d);
			totalRate -= voteOptionsDO.getVote_rate();
		}
		// With no votes, totalRate would still be 100, so the last option is set to 0 explicitly.
		voteOptionsDOs.get(voteOptionsDOs.size() - 1).setVote_rate(totalCount == 0 ? 0 : Math.round(totalRate * 10) / 10d);
    }


    /**
     * Paths are relative to the host given to MountainClient. /v2/baby_course serves the list on
     * GET and takes uploads on POST.
     */
    interface MotherClassApi {
        // 课程页
        @GET("/v2/mama_course")
        Call<LingganDataWrapper<MotherClassPageDO>> getMotherClassPage(@Query("parenting_info") String parenting_info, @Query("page") int page);
        // 我的课程列表（已修/往期）
        @GET("/v2/baby_course")
        Call<LingganDataWrapper<MotherClassListPageDO>> getMotherClassList(@Query("parenting_info") String parenting_info, @Query("type") int type);
        /**
         * 课程详情
         */
        @GET("/v2/baby_course_detail")
        Call<LingganDataWrapper<MotherClassDetailPageDO>> getCourseDetail(@Query("id") int id);
        /**
         *  上报已修课程
         */
        @POST("/v2/baby_course")
        Call<LingganDataWrapper> uploadCourseInfo(@Body RequestBody body);

    }

    /**
     * 用户个人主页
     */
    public static void openUserHomepage(long user_id, int account_status) {
    	// Status 2 only shows a toast and never navigates.
    	if(account_status == 2){
    		ToastUtils.show(AppContext.getContext(), "该用户已被封号，无法访问哦~");
    	} else {
    		if (ensureLoggedIn(AppContext.getContext())) {
                // The route receives the target user id and a fixed locationType of 12.
                Map<String, Object> params = new HashMap<>(2);
                params.put("userID", user_id);
                params.put("locationType", 12);
            	UiInterpreter.getInstance().navigate("oblatia", "/personal/homepage", params);
            }
    	}
    }
    private static void openLogin(Context context, boolean isCloseAfterSucess) {
        // isCloseAfterSucess is passed on to the login jump unchanged, and ensureLoggedIn always
        // passes false.
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).jumpToLogin(context, isCloseAfterSucess);
    }
    /**
     * 未登录时提示并启动登陆ACTIVITY
     */
    public static boolean ensureLoggedIn(Context context) {
        // When not logged in, the caller gets false after a toast and the start of login, so it
        // should stop its own action.
        if (!isUserLoggedIn(context)) {
            ToastUtils.show(context, context.getString(R.string.login_if_youwant_something));
            openLogin(context, false);
            return false;
        }
        return true;
    }
    private static boolean isUserLoggedIn(Context context) {
        // A user counts as logged in only when the stored user id is positive.
        return UserManager.getInstance().getUserId(context) > 0;
    }
    
    /**
     * 格式化数量
     * @param minUnit   0-10000、1-100000
     */
    public static String formatCount(int number, int minUnit) {
        try {
            // Anything below 10000, negatives included, comes back as the plain integer text.
            if (number < 10000) {// 比1万小不格式化
                // 精确到整数
                return number + "";
            } else {
                return formatWanCount(number, minUnit);
            }
        } catch (Exception e) {
        	// On any error the plain number is returned as a fallback.
        	e.printStackTrace();
            return number + "";
        }
    }
    private static String formatWanCount(int number, int minUnit) {
        String result;
        // For minUnit 1 and values of 100000 or more, whole 万 are used: 125000 → 12.5 → "#" with
        // DecimalFormat's default HALF_EVEN rounding → "12". Otherwise one decimal is kept: 12345
        // → "1.2".
        if (minUnit == 1 && number >= 100000) {
            // 最小单位为十万，即形如0.1万的结果不显示
            result = String.valueOf(roundedRatio(number, 10000, "#"));
        } else {
            result = String.valueOf(roundedRatio(number, 10000, "#.0"));
        }
        // 精简小数点
        if (result.endsWith(".0")) {
            result = result.substring(0, result.indexOf("."));
        }
        return StringUtils.concat(result,"万");
    }
    private static double roundedRatio(double currentVal, int outputVal, String format) {
        // A zero divisor returns 0 rather than dividing.
        if (outputVal != 0) {
            try {
                // Locale.US fixes "." as the decimal separator, so Double.parseDouble can read the
                // text back in locales that would write a comma.
                DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));// 格式化小数
                String s = df.format(currentVal / outputVal);// 返回的是String类型
                return Double.parseDouble(s);
            } catch (Exception e) {
            	e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }
}
