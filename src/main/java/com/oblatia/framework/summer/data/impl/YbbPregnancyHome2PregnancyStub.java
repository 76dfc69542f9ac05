/*
 * Adapts a typed interface onto a name-based call mechanism. Each method asks
 * ProtocolInterpreter.getDefault() for a BaseMethod under one fixed key, then calls invoke or
 * invokeNoResult with its own name as a string, an integer constant and its parameters in declared
 * order. Methods that return a value cast the returned Object to the declared type, and int, long
 * and boolean results are then unboxed from that wrapper. No state is kept between calls, so the
 * methods can run in any order and nothing here needs setting up first. getValue is the one method
 * that returns a constant without consulting the registry.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.DayPhotoDO;

import java.util.Calendar;
import java.util.List;

/**
 * Forwards each call of the proxy interface to whatever BaseMethod is registered under the key
 * "com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy". Every method looks the
 * implementation up again on each call rather than caching it, so an implementation registered
 * after this object is created is still found. When no implementation is registered, every method
 * only logs under the tag "summer" and returns null, 0 or false; no exception reaches the caller.
 */
public class YbbPregnancyHome2PregnancyStub extends BaseImpl implements com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub {

	/**
	 * The lookup is repeated inside every method rather than held in a field. A change to the key
	 * string has to be made in each method, or the methods will reach different implementations.
	 */
	@Override
	public Calendar getBabyBirthday() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			// The string is the name handed to the implementation, followed by an integer the stub
			// passes on unchanged; renaming this Java method leaves the string as it is. A
			// non-Calendar result throws ClassCastException at the cast, while null passes the
			// cast and is returned.
			return (Calendar) _impl.invoke( "getBabyBirthday", -1716967447);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		// Reached only when the lookup failed, because the found branch returns. The caller cannot
		// tell this null from a null the implementation returned itself.
		return null;
	}

	/**
	 * Void methods use invokeNoResult, and the arguments go in the order context, model, extra.
	 * None of them is checked here, so null values are forwarded as they are.
	 */
	public void handleADJump(Context context,CRModel model,String extra) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "handleADJump", 917459438,context,model,extra);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Follows the same lookup-and-cast path as getBabyBirthday, with a String cast; a null title
	 * from the implementation and a missing implementation look the same to the caller.
	 */
	@Override
	public String getHotSalesTitle() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getHotSalesTitle", 1289920803);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * Same path as getBabyBirthday with a different name string and constant. A result that is not
	 * a Calendar fails at the cast.
	 */
	@Override
	public Calendar getYuChanQi() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Calendar) _impl.invoke( "getYuChanQi", 985498812);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * When no implementation is found, the url is dropped and the log line is the only trace, so a
	 * later read elsewhere will not see it.
	 */
	@Override
	public void setBabyImageUrl(String url) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "setBabyImageUrl", -1325845123,url);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * The range and limit are forwarded unchanged; the stub applies no check such as startTime not
	 * exceeding endTime or limit being positive.
	 */
	@Override
	public List<DayPhotoDO> getBabyLocalDayPhoto(long startTime,long endTime,int limit) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			// Generic types are erased, so this cast checks only that the result is a List. An
			// element of another type fails later, where the caller reads it as a DayPhotoDO.
			return (List<DayPhotoDO>) _impl.invoke( "getBabyLocalDayPhoto", -1817951456,startTime,endTime,limit);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	@Override
	public String getNickName() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getNickName", -2147329532);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * The result is cast to Integer and then unboxed to int. A null return from the implementation
	 * therefore throws NullPointerException, and a Long or Short result throws ClassCastException
	 * rather than being converted.
	 */
	@Override
	public int getPeriodDuration() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Integer) _impl.invoke( "getPeriodDuration", -1142119573);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		// Reached only on a failed lookup. For example, with nothing registered the caller gets a
		// duration of 0.
		return 0;
	}

	/**
	 * An array cast checks the runtime array type: an Object[] that happens to hold only strings
	 * still throws ClassCastException here, so the implementation must return an actual String[].
	 */
	@Override
	public String[] getNewsHomeFragmentCurrentName() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String[]) _impl.invoke( "getNewsHomeFragmentCurrentName", 1908854348);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * Unboxed like getPeriodDuration, so the implementation must return a non-null Integer; with
	 * nothing registered the value is 0.
	 */
	@Override
	public int getUserLuckyValue() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Integer) _impl.invoke( "getUserLuckyValue", 159787658);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return 0;
	}

	/**
	 * The dispatch string repeats this method's name exactly. A value passed while no
	 * implementation is registered is not stored anywhere in this class, so a following
	 * getUserLuckyValue still returns 0.
	 */
	@Override
	public void setUserLucyValue(int luckyValue) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "setUserLucyValue", 289344240,luckyValue);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Shares the name string of the three-argument overload, so the string alone does not separate
	 * the two; the calls differ in their constant and in the number of arguments that follow it.
	 */
	@Override
	public List<DayPhotoDO> getBabyLocalDayPhoto(int limit) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (List<DayPhotoDO>) _impl.invoke( "getBabyLocalDayPhoto", 753907040,limit);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * Passes only the name and constant, with no Context, unlike jumpToMsgActivity.
	 */
	@Override
	public void jumpToMotherSettingWithPregnancyState() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "jumpToMotherSettingWithPregnancyState", 1795044398);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * The context is forwarded as the single argument after the constant.
	 */
	@Override
	public void jumpToMsgActivity(Context context) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "jumpToMsgActivity", -368089954,context);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Unboxed from Integer; with no implementation the result is 0, which a caller cannot tell
	 * apart from a gender code of 0 returned by the implementation.
	 */
	@Override
	public int getBabyGender() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Integer) _impl.invoke( "getBabyGender", -465820883);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return 0;
	}

	/**
	 * The time is returned as the implementation's String. The stub does not parse it or check its
	 * format.
	 */
	@Override
	public String getDoorShowMarketStartTime() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getDoorShowMarketStartTime", -1956520462);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * Returns as soon as invokeNoResult returns. The stub gives the caller no result, error or
	 * completion signal, whether or not an implementation was found.
	 */
	@Override
	public void syncUserConfig2Server() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "syncUserConfig2Server", 1123660077);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Same String path as getNickName; null when nothing is registered.
	 */
	@Override
	public String getCityId() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getCityId", 335877852);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * Paired with getHomeTabKey: both return raw Strings from the implementation, and with nothing
	 * registered both are null, so a comparison between them has to handle null.
	 */
	@Override
	public String getCurrentTabKey() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getCurrentTabKey", 1136093613);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * The Boolean result is unboxed, so a null return throws NullPointerException. With nothing
	 * registered the result is false.
	 */
	@Override
	public boolean topicFeedsBack() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Boolean) _impl.invoke( "topicFeedsBack", -1044992851);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return false;
	}

	/**
	 * Unboxed from Integer; 0 when nothing is registered.
	 */
	@Override
	public int getRoleMode() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Integer) _impl.invoke( "getRoleMode", 1811103919);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return 0;
	}

	/**
	 * Read side of setDoorShowMarketStatues. A status set while no implementation was registered
	 * is not kept here, so this still returns false.
	 */
	@Override
	public boolean getDoorShowMarketStatues() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Boolean) _impl.invoke( "getDoorShowMarketStatues", 1852771698);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return false;
	}

	/**
	 * Counterpart of getDoorShowMarketStartTime, also returned as an unparsed String or null.
	 */
	@Override
	public String getDoorShowMarketEndTime() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getDoorShowMarketEndTime", 2142653099);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * The five arguments go in the order startTime, endTime, page, pageSize, type. None is
	 * range-checked here, so for example page 0 or a negative pageSize reaches the implementation
	 * unchanged.
	 */
	@Override
	public List<BabyPhotoModel> getBabyLocalPhotos(long startTime,long endTime,int page,int pageSize,int type) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			// Erased generic cast, as in getBabyLocalDayPhoto: only the List type is checked at
			// this point.
			return (List<BabyPhotoModel>) _impl.invoke( "getBabyLocalPhotos", -769765823,startTime,endTime,page,pageSize,type);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * No arguments beyond the name and constant.
	 */
	@Override
	public void switchToOwnBaby() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "switchToOwnBaby", 1401852333);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Unboxed from Integer, so a null or non-Integer result throws instead of returning.
	 */
	@Override
	public int getBabyPhotoSize() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Integer) _impl.invoke( "getBabyPhotoSize", -1325330073);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return 0;
	}

	/**
	 * The flag is forwarded after the context; its meaning is left entirely to the implementation.
	 */
	@Override
	public void jumpToLogin(Context context,boolean flag) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "jumpToLogin", 180176155,context,flag);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * With nothing registered this returns false, so a caller that gates on login treats a missing
	 * implementation as not logged in.
	 */
	@Override
	public boolean isLogined() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Boolean) _impl.invoke( "isLogined", -237433538);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return false;
	}

	/**
	 * The list and position are forwarded as given. The stub does not check that position lies
	 * within photos or that photos is non-null.
	 */
	@Override
	public void jumpToTimePhotoFlowActivity(long time,List<DayPhotoDO> photos,int position) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "jumpToTimePhotoFlowActivity", -1306577673,time,photos,position);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Same int path as getPeriodDuration; both return 0 when nothing is registered.
	 */
	@Override
	public int getPeriodCircle() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Integer) _impl.invoke( "getPeriodCircle", 1116642407);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return 0;
	}

	@Override
	public String getHomeTabKey() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (String) _impl.invoke( "getHomeTabKey", 609482815);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	/**
	 * Arguments go in the order context, type, content; the stub does not validate type.
	 */
	@Override
	public void jumpToFeedback(Context context,int type,String content) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "jumpToFeedback", 1706547929,context,type,content);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Write side of getBabyGender; without an implementation the gender is not stored here.
	 */
	@Override
	public void setBabyGender(int gender) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "setBabyGender", 502604292,gender);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * The tab key is forwarded unchanged; keys from getHomeTabKey or getCurrentTabKey can be
	 * passed straight through.
	 */
	@Override
	public void switchMainTab(Context context,String tabKey) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "switchMainTab", 894639146,context,tabKey);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Unboxed from Boolean; false when nothing is registered.
	 */
	@Override
	public boolean getShowHotSales() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Boolean) _impl.invoke( "getShowHotSales", 472510802);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return false;
	}

	/**
	 * Same Calendar path as getBabyBirthday and getYuChanQi.
	 */
	@Override
	public Calendar getLastPeriodStartFormatCalendar() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Calendar) _impl.invoke( "getLastPeriodStartFormatCalendar", -1986779094);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return null;
	}

	@Override
	public long getUserId() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			// Cast to Long, not Integer. An implementation that returns an Integer causes
			// ClassCastException, because a cast does not widen wrapper types.
			return (Long) _impl.invoke( "getUserId", 859984188);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		// The int literal 0 is widened to the long return type.
		return 0;
	}

	/**
	 * Unboxed from Boolean; false when nothing is registered.
	 */
	@Override
	public boolean isMotherSigned() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			return (Boolean) _impl.invoke( "isMotherSigned", -1284003319);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
		return false;
	}

	/**
	 * The boolean is forwarded as the single argument; nothing is cached, so only the
	 * implementation holds the value.
	 */
	@Override
	public void setDoorShowMarketStatues(boolean status) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "setDoorShowMarketStatues", 290731370,status);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Name and constant only; like syncUserConfig2Server, the caller gets no completion signal.
	 */
	@Override
	public void syncMotherSignData() {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "syncMotherSignData", -333741467);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * The result is delivered through the callback, not a return value. When no implementation is
	 * found the callback is never called, so a caller waiting on it gets no response.
	 */
	@Override
	public void getMsgCount(ResultCallback callback) {
		BaseMethod _impl = ProtocolInterpreter.getDefault().getImplMethod(
				"com.oblatia.framework.summer.data.method.YbbPregnancyHome2Pregnancy");
		if (_impl != null) {
			_impl.invokeNoResult( "getMsgCount", -636854347,callback);
		} else {
			Log.e("summer", "not found com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub implements !!!!!!!!!!");
		}
	}

	/**
	 * Returns the last segment of the lookup key used by every other method. It is the one method
	 * that does not consult the registry, so it still answers when nothing is registered.
	 */
	@Override
	public String getValue(){
		return "YbbPregnancyHome2Pregnancy";
	}

}
