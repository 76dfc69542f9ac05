/*
 * Builds and sends analytics events for automatically tracked clicks and exposures on Android
 * views. For a click, reportClick calls buildEventData, which checks shouldTrack and walks from
 * the view up its parent chain. The walk builds a slash-separated path of "Type[index]" segments,
 * finds list positions, text and view details, and looks up a configured binding event.
 * buildEventMap then assembles the payload, which is either sent or opened in a sync page,
 * depending on whether PageLifecycleHelper is paused. Exposures read ready-made path, data and
 * position tags from the view and send them when the view is on screen. Each static entry point
 * creates a fresh helper, so the instance fields only cache state for one event, while the view
 * tags written during the walk persist across events.
 */
package com.quavolix.wukong;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.analytics.callback.IndexCallback;
import com.quavolix.wukong.analytics.view.BiLog;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.quavolix.wukong.model.BindingEventItem;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.LoaderZoomView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AntiAnna
public class ViewTraceHelper {

    /**
     * Screen width in pixels, read lazily by scaleToDesign; 0 means it has not been read yet.
     */
    private int screenWidth = 0;

    /**
     * Data map taken by reference from a trace_data_map tag during findPathFromParents, so later
     * puts into it also change the map stored on that view.
     */
    public HashMap<String, Object> detailInfo = null;
    /**
     * Tag path of a same-sized tagged ancestor, set by findPathFromParents; when non-empty it
     * suppresses plain TextView text in collectViewInfo and becomes the eventName.
     */
    public String viewPath = null;
    /**
     * True once an ancestor with a non-blank trace_data tag has been found.
     */
    public boolean pathResolved = false;
    /**
     * Set on the first findPathFromParents call so that later calls return the cached pathResolved
     * without walking again.
     */
    private boolean pathChecked = false;

    /**
     * args must be non-null; only the first View element is reported, and nothing happens if none
     * is a View.
     */
    public static void reportClick(int eventId, Object[] args, HashMap<String, Object> extra) {
        for (Object obj : args) {
            if (obj instanceof View) {
                reportClick(eventId, (View)obj, extra);
                break;
            }
        }
    }

    // scales a pixel size to a 375-wide design layout
    private int scaleToDesign(Float v) {
        // Worked example in the units px2dip returns: for a 360-wide screen and a size of 100, the
        // result is (375 / 360) * 100 = 104.16, truncated to 104.
        if (screenWidth == 0) {
            screenWidth = DensityUtil.getScreenWidth(AppContext.getContext());
        }
        return (int) ((375f / ((float) DensityUtil.px2dip(AppContext.getContext(), screenWidth) * 1.0f)) * (float) DensityUtil.px2dip(AppContext.getContext(), v));
    }

    /**
     * Returns a map with "frame" and at most one type-specific key, with extra merged last so
     * caller keys overwrite computed ones; a null view yields an empty map.
     */
    public HashMap<String, Object> collectViewInfo(View v, HashMap<String, Object> extra, boolean collectText) {
        HashMap<String, Object> viewText = new HashMap<>();
        if (v == null) {
            return viewText;
        }
        // "frame" is "x-y-width-height", each value scaled by scaleToDesign, for example
        // "0-104-375-50".
        viewText.put("frame", scaleToDesign((float) v.getX()) + "-" + scaleToDesign((float) v.getY()) + "-" + scaleToDesign(1.0f * v.getWidth()) + "-" + scaleToDesign(1.0f * v.getHeight()));
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(viewPath)) {
                viewText.put("text", ((TextView) v).getText().toString());
            }
        } else if (v instanceof LoaderImageView) {
            viewText.put("imageSource", ((LoaderImageView) v).getSource());
        } else if (v instanceof LoaderZoomView) {
            viewText.put("imageSource", ((LoaderZoomView) v).getSource());
        } else if (v instanceof GridView) {
            viewText.put("numColumns", ((GridView) v).getNumColumns());
        } else if (v instanceof CheckBox) {
            viewText.put("ischecked", ((CheckBox) v).isChecked());
        } else if (v instanceof ViewGroup && collectText) {
            // Container text is gathered only when no detail data exists yet; the shared
            // visibleTexts list is cleared before and after so that results from one call never
            // reach another.
            if (detailInfo == null || detailInfo.size() == 0) {
                visibleTexts.clear();
                collectTexts((ViewGroup) v);
                String txt = longestText();
                if (!StringUtils.isEmpty(txt)) {
                    viewText.put("text", txt);
                }
                visibleTexts.clear();
            }
        }
        if (extra != null) {
            viewText.putAll(extra);
        }
        return viewText;
    }

    /**
     * Scans direct children only for visible, non-empty TextViews and hands nested containers to
     * collectTextsFromChildren; invisible containers are still descended because visibility is
     * checked only on TextViews.
     */
    private void collectTexts(ViewGroup vp) {
        if (vp == null) {
            return ;
        }
        for (int i = 0; i < vp.getChildCount(); i ++) {
            View child = vp.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                String txt = ((TextView) child).getText().toString();
                if (!StringUtils.isEmpty(txt)) {
                    // Duplicates are skipped so that the same label repeated in several children
                    // counts once.
                    if (!visibleTexts.contains(txt)) {
                        visibleTexts.add(txt);
                    }
                }
            } else if (child instanceof ViewGroup) {
                collectTextsFromChildren((ViewGroup) child);
            }
        }
    }

    /**
     * Recursive worker with the same rules as collectTexts, appending to visibleTexts in
     * depth-first order.
     */
    private void collectTextsFromChildren(ViewGroup vp) {
        if (vp == null) {
            return ;
        }
        for (int i = 0; i < vp.getChildCount(); i ++) {
            View child = vp.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                String txt = ((TextView) child).getText().toString();
                if (!StringUtils.isEmpty(txt)) {
                    if (!visibleTexts.contains(txt)) {
                        visibleTexts.add(txt);
                    }
                }
            } else if (child instanceof ViewGroup) {
                collectTextsFromChildren((ViewGroup) child);
            }
        }
    }

    /**
     * Scratch list filled by the text collectors in visit order and emptied by collectViewInfo
     * around each use.
     */
    private List<String> visibleTexts = new ArrayList<>();
    /**
     * Returns the first strictly longest entry, so ties keep the earlier text; for example ["Buy",
     * "Details", "Cart"] gives "Details", and an empty list gives "".
     */
    private String longestText() {
        if (visibleTexts.size() > 0) {
            String finalTxt = "";
            int length = 0;
            for (String txt : visibleTexts) {
                int l = txt.length();
                if (l > length) {
                    length = l;
                    finalTxt = txt;
                }
            }
            return finalTxt;
        }
        return "";
    }

    /**
     * Only logs the payload at debug level and returns it; a null map becomes an empty one, and
     * sending is left to the caller.
     */
    public HashMap<String, Object> reportEvent(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        BiLog.logDebug("无痕埋点", "无痕埋点数据", map);
        return map;
    }

    /**
     * Exposure report that needs both the trace_data_map and trace_data tags on the view, and is
     * dropped if the page is not in the tracked page list (a null list lets every page through).
     */
    public static void reportExpose(View v, ViewGroup itemLayout) {
        if (v == null) {
            return;
        }
        long ts = System.currentTimeMillis();
        ViewTraceHelper helper = new ViewTraceHelper();
        String pageName = BiUtil.getPageName(v);
        List<String> pagelist = PageLifecycleHelper.getInstance().getPageList();
        if (pagelist != null && !pagelist.contains(pageName)) {
            return;
        }
        HashMap<String, Object> bundle = null;
        bundle = new HashMap<>();
        bundle.put("pageName", pageName);
        // The data map must have been attached to the view beforehand; without it there is nothing
        // to expose.
        Object o = v.getTag(R.id.trace_data_map);
        if (o == null) {
            return;
        }
        HashMap<String, Object> detailInfo = (HashMap<String, Object>) o;
        Object tag = v.getTag(R.id.trace_data);
        if (tag == null) {
            return;
        }
        Object object = o;
        if (tag == null || object == null) {
            return;
        }
        bundle.put("detailInfo", object);
        bundle.put("viewPath", tag);
        // The raw position tag is passed to the listener as "position"; the sent payload also
        // carries "listIndex" below.
        o = v.getTag(R.id.trace_data_pos);
        if (o != null) {
            bundle.put("position", o);
        }

        // A listener returning true consumes the exposure and nothing is sent.
        ExposeListener exposeListener = PageLifecycleHelper.getInstance().getListener();
        if (exposeListener != null && exposeListener.onExpose(pageName, v, bundle)) {
            return ;
        }

        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        int height = DensityUtil.getScreenHeight(AppContext.getContext());
        // Only views whose global top edge lies strictly between 0 and the screen height are
        // reported, so a view with its top exactly at 0 is skipped.
        if (rect.top > 0 && rect.top < height) {
            BiLog.logDebug("无痕埋点", "无痕曝光数据分析上报;", pageName, ",内容:", bundle, "耗时:" + (System.currentTimeMillis() - ts));
            try {
                // A non-Integer position tag throws here and the catch drops the event silently.
                o = v.getTag(R.id.trace_data_pos);
                int pos = -1;
                if (o != null) {
                    pos = (Integer) o;
                }
                // Without a position tag, the index comes from the given list container; any other
                // or null container leaves -1, sent as "-1".
                if (pos == -1) {
                    if (itemLayout instanceof ListView) {
                        pos = ((ListView) itemLayout).getPositionForView(v);
                    } else if (itemLayout instanceof GridView) {
                        pos = ((GridView) itemLayout).getPositionForView(v);
                    } else if (itemLayout instanceof RecyclerView) {
                        pos = ((RecyclerView) itemLayout).getChildAdapterPosition(v);
                    }
                }
                bundle.put("listIndex", String.valueOf(pos));
                BiLog.logDebug("无痕埋点", "无痕曝光数据分析上报;", bundle);
                // Exposures go to the "/whmd-bg" event, while clicks use "/whmd".
                ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/whmd-bg", bundle);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Walks from self upward, checking at most 26 views: self plus 25 ancestors. The walk stops
     * before the android content view and before a view whose parent is not a View. Every
     * trace_data_map found on the way overwrites detailInfo, and the walk ends at the first view
     * with a non-blank trace_data tag.
     */
    public boolean findPathFromParents(View self) {
        try {
            if (pathResolved) {
                return true;
            }
            if (pathChecked) {
                return pathResolved;
            }
            pathChecked = true;
            View v = self;
            int level = 0;
            while (v.getParent() instanceof View) {
                if (v.getId() == android.R.id.content || level > 25) {
                    break;
                }
                ++level;
                if (v.getTag(R.id.trace_data_map) != null) {
                    HashMap<String, Object> info = (HashMap<String, Object>) v.getTag(R.id.trace_data_map);
                    detailInfo = info;
                }
                // A trace_data tag that is not a String throws; the catch returns false, and
                // because pathChecked is already set, later calls also return false.
                if (!StringUtils.isBlank((String) v.getTag(R.id.trace_data))) {
                    // The tag path is kept only if the ancestor is nearly the same size as self.
                    // For example, self 300x100 (400) against an ancestor 305x103 (408) gives -8 >
                    // -10, so it is kept. An ancestor of 320x100 gives -20, so viewPath stays
                    // null, but the path still counts as resolved.
                    if (self.getWidth() + self.getHeight() - (v.getWidth() + v.getHeight()) > -10) {
                        viewPath = (String) v.getTag(R.id.trace_data);
                    }
                    pathResolved = true;
                    return true;
                }

                v = (View) v.getParent();
            }
            return pathResolved;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns the explicit position tag, or -1 when none is set; the tag must be an Integer.
     */
    public int getPosition(View self) {
        Object o = self.getTag(R.id.trace_data_pos);
        int pos = -1;
        if (o != null) {
            pos = (Integer) o;
        }
        return pos;
    }

    /**
     * While PageLifecycleHelper is paused, every non-null view is tracked. Otherwise,
     * auto-tracking must be enabled and the view must not carry trace_isneed = false, which
     * buildEventData sets for untracked pages.
     */
    private static boolean shouldTrack(View self) {
        if (self == null) {
            return false;
        }
        if (!PageLifecycleHelper.getInstance().isPaused()) {
            if (!TraceDoorConfig.getInstance().isAutoTrackEnabled()) {
                return false;
            }
            if ((self.getTag(R.id.trace_isneed) != null && !(Boolean) self.getTag(R.id.trace_isneed))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing, not even the callback, when buildEventData returns null. A null view is
     * handled there by shouldTrack.
     */
    public static void reportClick(int eventId, View self, HashMap<String, Object> extra) {
        HashMap<String, Object> data = buildEventData(eventId, self, extra);
        if (data == null) {
            return ;
        }
        IndexCallback callback = null;
        // The index callback is read before sending so that it can be notified afterwards
        // whichever branch runs.
        Object o = self.getTag(R.id.current_click_listener);
        if (o != null && o instanceof IndexCallback) {
            callback = (IndexCallback) o;
        }
        // Normally the payload is sent as a "/whmd" event; while paused, a snapshot of the view is
        // stored and the payload opens the "wukong"/"syncpage" UI route instead.
        if (!PageLifecycleHelper.getInstance().isPaused()) {
            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/whmd", data);
            BiLog.logDebug("无痕埋点", "无痕数据上报:" + data.get("eventName"));
        } else {
            try {
                // The drawing cache is turned on just long enough to copy a bitmap; any exception
                // during the capture is ignored so that the page still opens.
                self.setDrawingCacheEnabled(true);
                PageLifecycleHelper.getInstance().setBitmap(Bitmap.createBitmap(self.getDrawingCache()));
                self.setDrawingCacheEnabled(false);
            } catch (Exception e) {}
            UiInterpreter.getInstance().open("wukong", "syncpage", data);
        }
        if (callback != null) {
            callback.onIndex(eventId);
        }
    }

    /**
     * Returns null when tracking is off for the view or its page has no tracking. Otherwise it
     * builds the payload from the path walk, gathered text, view info and any binding event
     * configured for (pageName, path, eventType).
     */
    public static HashMap<String, Object> buildEventData(int eventId, View self, HashMap<String, Object> extra) {
        if (!shouldTrack(self)) {
            return null;
        }
        ViewTraceHelper helper = new ViewTraceHelper();
        String pageName = BiUtil.getPageName(self);
        // Runs the ancestor search once here; the later calls inside the loop only read its cached
        // result.
        helper.findPathFromParents(self);
        int position = helper.getPosition(self);
        long ts = System.currentTimeMillis();
        StringBuilder path = new StringBuilder();
        String eventType = String.valueOf(eventId);
        boolean isMatched = false;
        boolean isInList = false;
        String name;
        View traverse = self;
        View content = null;
        String rawType = "";
        String fragmentPath = "";

        while (traverse.getParent() instanceof View) {
            // A separator goes in front of the existing path before each new segment, including
            // "ContentView". For example, a second TextView in a LinearLayout under the content
            // view gives "ContentView/LinearLayout[0]/TextView[1]".
            if (!path.toString().equals("")) {
                path.insert(0, "/");
            }
            if (traverse.getId() == android.R.id.content) {
                path.insert(0,"ContentView");
                break;
            }

            Class clazz = traverse.getClass();
            name = clazz.getSimpleName();
            int idx = -1;
            // GridView is tested before AdapterView because it is also an AdapterView, and it
            // needs its own column-row index.
            if (traverse.getParent() instanceof GridView) {
                // When self is itself the direct child of the list, the path is later replaced by
                // self's full class name.
                if (traverse == self) {
                    isMatched = true;
                }
                // The first list item met becomes content, which prefixes the path, and an
                // explicit position tag on self takes over as the position.
                if (content == null) {
                    int width = traverse.getWidth();
                    int height = traverse.getHeight();
                    int pos = helper.getPosition(self);
                    if (pos != -1) {
                        content = traverse;
                        position = pos;
                    } else {
                        content = traverse;
                    }
                }
                // Resets rawType only when no detail data was found but a tagged ancestor was,
                // using the cached search result.
                if (helper.detailInfo == null && helper.findPathFromParents(traverse)) {
                    rawType = "";
                }
                // Without detail data, idx stays -1, so the list item segment has no bracketed
                // index, and its place is carried in rawType.
                if (helper.detailInfo == null) {
                    GridView list = (GridView) traverse.getParent();
                    int i = list.getPositionForView(traverse);
                    if (!StringUtils.isEmpty(rawType)) {
                        rawType = rawType + ",";
                    }
                    int column = list.getNumColumns();
                    int row = 0;
                    // Turns a flat index into a 0-based "column-row" pair. With 3 columns, index 4
                    // gives row (5/3 + 1) - 1 = 1 and column 5%3 - 1 = 1, so "1-1". Index 5 gives
                    // 6%3 == 0, so row 2 - 1 = 1 and column 2, so "2-1".
                    if (column > 0) {
                        if ((i + 1) % column == 0) {
                            row = (i + 1) / column;
                        } else {
                            row = (i + 1) / column + 1;
                        }
                        --row;
                        int col2 = 0;
                        if ((i + 1) % column == 0) {
                            col2 = column - 1;
                        } else {
                            col2 = (i + 1) % column - 1;
                        }
                        rawType = col2 + "-" + row;
                    } else {
                        rawType = rawType + i;
                    }
                    isInList = true;
                } else if (StringUtils.isBlank(rawType)) {
                    idx = ((GridView) traverse.getParent()).getPositionForView(traverse);
                    rawType = String.valueOf(idx);
                    isInList = true;
                } else {
                    idx = 0;
                    isInList = true;
                }
            } else if (traverse.getParent() instanceof AdapterView) {
                if (traverse == self) {
                    isMatched = true;
                }
                if (content == null) {
                    int width = traverse.getWidth();
                    int height = traverse.getHeight();
                    int pos = helper.getPosition(self);
                    if (pos != -1) {
                        content = traverse;
                        position = pos;
                    } else {
                        content = traverse;
                    }
                }
                if (helper.detailInfo == null && helper.findPathFromParents(traverse)) {
                    rawType = "";
                }
                if (helper.detailInfo == null) {
                    int i = ((AdapterView) traverse.getParent()).getPositionForView(traverse);
                    if (!StringUtils.isEmpty(rawType)) {
                        rawType = rawType + ",";
                    }
                    rawType = rawType + i;
                    isInList = true;
                } else if (StringUtils.isBlank(rawType)) {
                    idx = ((AdapterView) traverse.getParent()).getPositionForView(traverse);
                    rawType = String.valueOf(idx);
                    isInList = true;
                } else {
                    idx = 0;
                    isInList = true;
                }
            } else if (traverse.getParent() instanceof RecyclerView) {
                if (traverse == self) {
                    isMatched = true;
                }
                if (content == null) {
                    int width = traverse.getWidth();
                    int height = traverse.getHeight();
                    int pos = helper.getPosition(self);
                    if (pos != -1) {
                        content = traverse;
                        position = pos;
                    } else {
                        content = traverse;
                    }
                }
                if (helper.detailInfo == null && helper.findPathFromParents(traverse)) {
                    rawType = "";
                }
                if (helper.detailInfo == null) {
                    int j = ((RecyclerView) traverse.getParent()).getChildAdapterPosition(traverse);
                    if (!StringUtils.isEmpty(rawType)) {
                        rawType = rawType + ",";
                    }
                    rawType = rawType + j;
                    isInList = true;
                } else if (StringUtils.isBlank(rawType)) {
                    idx = ((RecyclerView) traverse.getParent()).getChildAdapterPosition(traverse);
                    rawType = String.valueOf(idx);
                    isInList = true;
                } else {
                    idx = 0;
                    isInList = true;
                }
            } else if (traverse.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) traverse.getParent();
                PagerAdapter adapter = pager.getAdapter();
                int count = pager.getCurrentItem();
                try {
                    if (adapter instanceof FragmentPagerAdapter) {
                        Fragment current = ((FragmentPagerAdapter) adapter).getItem(count);
                        int index = -1;
                        for (int i = 0; i < adapter.getCount(); i ++)  {
                            if (((FragmentPagerAdapter) adapter).getItem(i).getClass() == current.getClass()) {
                                ++index;
                            }
                            if (((FragmentPagerAdapter) adapter).getItem(i) == current) {
                                count = index;
                                break;
                            }
                        }
                        name = current.getClass().getSimpleName();
                        fragmentPath = "[" + name + "]" + fragmentPath;
                    } else if (adapter instanceof FragmentStatePagerAdapter) {
                        Fragment current = ((FragmentStatePagerAdapter) adapter).getItem(count);
                        int index = -1;
                        // only the first 20 pages are inspected
                        int c = adapter.getCount() < 20 ? adapter.getCount() : 20;
                        for (int i = 0; i < c; i ++)  {
                            if (((FragmentStatePagerAdapter) adapter).getItem(i).getClass() == current.getClass()) {
                                ++index;
                            }
                            if (((FragmentStatePagerAdapter) adapter).getItem(i) == current) {
                                count = index;
                                break;
                            }
                        }
                        name = current.getClass().getSimpleName();
                        fragmentPath = "[" + name + "]" + fragmentPath;
                    }
                } catch (Exception e) {
                    name = pager.getClass().getSimpleName();
                }
                idx = count;
            } else if (traverse.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) traverse.getParent();
                Object tag = traverse.getTag(R.id.trace_info);
                if (tag == null) {
                    HashMap<String, Object> infos = null;
                    Object o = parent.getTag(R.id.trace_info_list);
                    if (o == null) {
                        infos = new HashMap<>();
                    } else {
                        infos = (HashMap<String, Object>) o;
                    }
                    Integer i = -1;
                    for (int j = 0; j < parent.getChildCount(); j ++) {
                        View child = parent.getChildAt(j);
                        if (child.getClass() == traverse.getClass()) {
                            ++i;
                        }
                        if (parent.getChildAt(j) == traverse) {
                            break;
                        }
                    }
                    idx = i;
                    traverse.setTag(R.id.trace_info, i);
                    String extra1 = "";
                    // Keys look like "<class>_<index>" per parent. Each new view that later takes
                    // an occupied key gets one more "+", giving "", then "+", then "++", so "[1+]"
                    // tells it apart from the earlier view.
                    if (infos.containsKey(traverse.getClass() + "_" + i)) {
                        extra1 = (String) infos.get(traverse.getClass() + "_" + i) + "+";
                        infos.put(traverse.getClass() + "_" + i, extra1);
                    } else {
                        extra1 = "";
                        infos.put(traverse.getClass() + "_" + i, extra1);
                    }
                    traverse.setTag(R.id.trace_info_extra, extra1);
                    parent.setTag(R.id.trace_info_list, infos);
                } else {
                    if (tag != null && tag instanceof Integer) {
                        idx = (Integer) tag;
                    } else {
                        idx = 0;
                    }
                }
            } else {
                idx = 0;
            }

            // Any stored "+" suffix is appended to the index of the segment, whichever branch
            // computed it.
            String name1 = "";
            if (traverse.getTag(R.id.trace_info_extra) != null) {
                name1 = (String) traverse.getTag(R.id.trace_info_extra);
            }
            if (idx != -1) {
                path.insert(0, name + "["+idx + name1 + "]");
            } else {
                path.insert(0, name);
            }

            // The walk ends at the first list item, so list paths only reach from self up to that
            // item.
            if (isMatched || isInList) {
                break ;
            }

            traverse = (View) traverse.getParent();
        }

        String text = null;
        HashMap<String, Object> map = null;
        if (isMatched) {
            path = new StringBuilder(self.getClass().getName());
        } else if (content != null) {
            // List items get "<full item class>-<relative path>", for example
            // "android.widget.LinearLayout-LinearLayout/ImageView[0]".
            path = new StringBuilder(content.getClass().getName() + "-"  + path.toString());
            if (self instanceof TextView && self.getVisibility() == View.VISIBLE) {
                text = ((TextView) self).getText().toString();
            }
        } else if (self instanceof TextView && self.getVisibility() == View.VISIBLE) {
            text = ((TextView) self).getText().toString();
        }
        // For a list item with no text yet, the representative text comes from findLargestText
        // within self.
        if (isInList && text == null) {
            if (self instanceof ViewGroup) {
                ArrayList<TextView> textList = new ArrayList<>();
                helper.findLargestText((ViewGroup) self, self.getWidth(), textList);
                if (textList.size() > 0) {
                    TextView result = textList.get(0);
                    textList.clear();
                    text = result.getText().toString();
                }
            }
        }
        if (helper.detailInfo == null) {
            helper.detailInfo = new HashMap<>();
        }
        if (!StringUtils.isBlank(text)) {
            // Text is cut to its first 10 characters, so "Add to shopping cart" becomes "Add to
            // sho".
            if (text.length() > 10) {
                text = text.substring(0, 10);
            }
            helper.detailInfo.put("text", text);
        }

        // Container text is collected only when no text was found above; the view info is merged
        // over the detail map.
        HashMap<String, Object> info = helper.collectViewInfo(self, extra, StringUtils.isBlank(text));
        helper.detailInfo.putAll(info);
        Object path_ = self.getTag(R.id.trace_data);
        if (path_ != null) {
            helper.detailInfo.put("identifier", path_);
        }

        BiLog.logDebug("无痕埋点", path + ";" + pageName + ";" + eventType);
        // If no binding event matches and the page is not tracked, the view is marked trace_isneed
        // = false, so shouldTrack rejects it on later clicks without redoing the walk. This check
        // is skipped while paused.
        BindingEventItem item = TraceDoorConfig.getInstance().findBindingEvent(pageName, path.toString(), eventType);
        String eventID = null;
        String eventName = null;
        if (item == null) {
            if (!PageLifecycleHelper.getInstance().isPaused()) {
                if (!TraceDoorConfig.getInstance().isPageTracked(pageName)) {
                    self.setTag(R.id.trace_isneed, false);
                    return null;
                }
            }
        } else {
            eventID = item.getEventID();
            eventName = item.getEventName();
        }

        int pos = position;
        // listIndex is the explicit position when one is set, otherwise rawType (a list position
        // or a "column-row" pair).
        map = helper.buildEventMap(eventType, eventID, path.toString(), helper.viewPath, pageName, helper.detailInfo, pos == -1 ? rawType : String.valueOf(pos));
        BiLog.logDebug("无痕埋点", "无痕数据获取数据;耗时:" + (System.currentTimeMillis() - ts));
        return map;
    }

    /**
     * Searches visible children depth first. A TextView wider than 80% of base, or with more than
     * 8 characters, wins at once and stops the whole search. Otherwise the list keeps the widest
     * TextView seen, and the earlier one wins ties. For base 300, a 250-wide TextView gives 0.83
     * and is chosen. With base 0, any TextView of non-zero width qualifies, because float division
     * yields Infinity.
     */
    public boolean findLargestText(ViewGroup parent, int base, ArrayList<TextView> textList) {
        if (parent == null) {
            return false;
        }
        if (textList == null) {
            textList = new ArrayList<>();
        }
        int width = base;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i ++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    float awidth = tv.getWidth();
                    String ss = tv.getText().toString();
                    if (ss != null && (awidth / width > 0.8f || ss.length() > 8)) {
                        textList.clear();
                        textList.add(tv);
                        return true;
                    } else {
                        if (textList.size() > 0) {
                            TextView mostWidth = textList.get(0);
                            if (tv.getWidth() > mostWidth.getWidth()) {
                                textList.clear();
                                textList.add(tv);
                            }
                        } else {
                            textList.add(tv);
                        }
                    }
                } else if (child instanceof ViewGroup) {
                    if (findLargestText((ViewGroup) child, width, textList)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Without an event ID, the payload carries either "eventName" (the resolved tag path) or
     * "viewPath" (the walked path). With an ID, those keys are added only while paused, next to
     * "eventID". It also stores a "<millis>_<path>" pending key in PageLifecycleHelper, adds the
     * event and page times, and passes the map to reportEvent.
     */
    private HashMap<String, Object> buildEventMap(String eventType, String eventID, String name, String viewPath, String pageName, HashMap<String, Object>detailInfo, String position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("eventType", eventType);

        if (StringUtils.isEmpty(eventID)) {
            if (!TextUtils.isEmpty(viewPath)) {
                map.put("eventName", viewPath);
            } else {
                map.put("viewPath", name);
            }
        } else {
            if (PageLifecycleHelper.getInstance().isPaused()) {
                if (!TextUtils.isEmpty(viewPath)) {
                    map.put("eventName", viewPath);
                } else {
                    map.put("viewPath", name);
                }
            }
            map.put("eventID", eventID);
        }
        map.put("pageName", pageName);
        map.put("detailInfo", detailInfo);
        // listIndex is omitted when it is blank.
        if (!StringUtils.isBlank(position)) {
            map.put("listIndex", position);
        }
        String pendingKey = String.valueOf(System.currentTimeMillis()) + "_" + name;
        PageLifecycleHelper.getInstance().setPendingPage(pendingKey);
        if (!map.containsKey("event_time")) {
            map.put("event_time", "" + System.currentTimeMillis());
        }
        if (!map.containsKey("page_time")) {
            map.put("page_time", ChannelUtil.getPageTime());
        }
        return reportEvent(map);
    }

    /**
     * Key-gated exposure that returns true only when the event was sent. Unlike reportExpose, it
     * has no page-list filter and no on-screen check, and it takes listIndex only from the
     * position tag, sending "-1" when none is set.
     */
    @Deprecated
    public static boolean reportExposeByKey(View v, String key) {
        if (v == null) {
            return false;
        }
        long ts = System.currentTimeMillis();
        ViewTraceHelper helper = new ViewTraceHelper();
        String pageName = BiUtil.getPageName(v);

        Object o = v.getTag(R.id.current_viewkey);
        // Proceeds only when the view's current_viewkey tag is a String equal to key, ignoring
        // case; a null key never matches.
        if (o == null || !(o instanceof String) || !((String) o).equalsIgnoreCase(key)) {
            return false;
        }
        HashMap<String, Object> bundle = null;
        bundle = new HashMap<>();
        bundle.put("pageName", pageName);
        o = v.getTag(R.id.trace_data_map);
        if (o == null) {
            return false;
        }
        HashMap<String, Object> detailInfo = (HashMap<String, Object>) o;
        Object tag = v.getTag(R.id.trace_data);
        if (tag == null) {
            BiLog.logDebug("无痕埋点", "无痕曝光数据不上报 : view_path is null");
            return false;
        }
        if (o == null) {
            BiLog.logDebug("无痕埋点", "无痕曝光数据不上报 : detailInfo is null");
            return false;
        }

        bundle.put("detailInfo", o);
        bundle.put("viewPath", tag);
        o = v.getTag(R.id.trace_data_pos);
        if (o != null) {
            bundle.put("position", o);
        }

        ExposeListener exposeListener = PageLifecycleHelper.getInstance().getListener();
        // Interception by the listener counts as not sent, so false is returned.
        if (exposeListener != null && exposeListener.onExpose(pageName, v, bundle)) {
            BiLog.logDebug("无痕埋点", "无痕曝光数据不上报 : WuKongExposeCallBack外部拦截掉了");
            return false;
        }

        BiLog.logDebug("无痕埋点", "无痕曝光数据分析上报;", pageName, ",内容:", bundle, "耗时:" + (System.currentTimeMillis() - ts));
        try {
            o = v.getTag(R.id.trace_data_pos);
            int pos = -1;
            if (o != null) {
                // A non-Integer position tag lands in the catch and returns false.
                pos = (Integer) o;
            }
            bundle.put("listIndex", String.valueOf(pos));

            BiLog.logDebug("无痕埋点", "无痕曝光曝光数据分析", bundle);
            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/whmd-bg", bundle);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
