/*
 * Handles a tap on a suggestion video's title by opening the class detail screen, reporting the
 * click, and marking the item read both on the bound data and in ReadRecordManager. onClick does
 * not do this work itself: it wraps the listener, the view and a join point into a
 * SuggestionVideoClickClosure and hands that to AspectJFixAspect.aroundOnClick. The join point's
 * static part is built once, when the class loads, so it exists before any click arrives.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.pregnancy.plugin.manager.ReadRecordManager;
import com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SuggestionVideoItem$4 implements View.OnClickListener {


    /**
     * The enclosing item. This listener reads its context and bound data and updates its title
     * color. It is set once by the constructor.
     */
    final /* synthetic */ SuggestionVideoItem item;

    SuggestionVideoItem$4(SuggestionVideoItem suggestionVideoItem) {
        this.item = suggestionVideoItem;
    }

    /**
     * Takes the same three values, listener, view and join point, that onClick packs into the
     * closure array, in the same order.
     */
    static final /* synthetic */ void handleClick(SuggestionVideoItem$4 listener, View v, JoinPoint joinPoint) {
        ClassDetailActivity.enter(listener.item.context, (int) listener.item.suggestionData.getId(), 1);
        listener.item.biClick2("4");
        // The read flag must be set before updateTitleColor runs, because that method picks the
        // title color from isIs_read.
        listener.item.suggestionData.setIs_read(true);
        listener.item.updateTitleColor();
        // The id is stored as a string, so the read record is keyed by the decimal text of the
        // data id.
        ReadRecordManager.getInstance().markRead(String.valueOf(listener.item.suggestionData.getId()));
    }

    // 构造连接点并交给切面执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, v);
            SuggestionVideoClickClosure clickClosure = new SuggestionVideoClickClosure(new Object[]{this, v, joinPoint});
            AspectJFixAspect.getInstance().aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or unchecked, leaves onClick as the original exception. It is
            // not wrapped.
            throw sneakyThrow(throwable);
        }
    }


    // aspectj 切点
    private static /* synthetic */ JoinPoint.StaticPart joinPointStatic = null;

    static {
        // Runs once per class load, so joinPointStatic is non-null before the first onClick call
        // uses it in makeJP.
        initJoinPoints();
    }

    /**
     * 构建切点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SuggestionVideoItem.java", SuggestionVideoItem$4.class);
        joinPointStatic = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 338);
    }

    // 重新抛出原异常而不声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does not check the type and the original throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

}
