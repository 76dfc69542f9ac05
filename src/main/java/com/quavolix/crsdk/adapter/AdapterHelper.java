/*
 * Keeps ad objects in a TreeMap keyed by list row and translates between list rows and indices in
 * the underlying data list. Callers fill the map with putData and then call calcOrigPosOffset with
 * the current list count. That pass pulls ads sitting past the end back inside the list and
 * rebuilds mOrigPostOffset, which getOrigPos reads. getRealPosition converts the other way by
 * walking the sorted keys directly, and modifyPositionWhenRemove shifts later ads up by one row
 * after a removal.
 */
package com.quavolix.crsdk.adapter;

import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 通过遍历广告插入到TreeMap的位置
 * 计算出除广告外真正实体数据的位置
 */
public class AdapterHelper {
    public String TAG = "AdapterHelper";
    /**
     * Maps ad rows to ad objects; the TreeMap keeps keys ascending, which getRealPosition and
     * modifyPositionWhenRemove rely on.
     */
    protected Map<Integer, Object> mInsertDataMap = new TreeMap<>();
	/**
	 * 实体数据的位置偏移集合
	 * key：位置
	 * value：偏移量
	 */
	private Map<Integer, Integer> mOrigPostOffset = new TreeMap<>();

    /**
     * Empties both maps, recreating either one if it was null, so stale rows and offsets do not
     * survive a reload.
     */
    public void initInsertData() {
        if (mInsertDataMap == null) {
            mInsertDataMap = new TreeMap<>();
        } else {
            mInsertDataMap.clear();
        }

		if (mOrigPostOffset == null) {
			mOrigPostOffset = new TreeMap<>();
		} else {
			mOrigPostOffset.clear();
		}
    }

	/**
	 * 批量设置广告数据到TreeMap数据集
	 * @param adDataMap 广告数据集
	 */
    public void putData(Map<Integer, Object> adDataMap) {
        if (mInsertDataMap != null) {
            // Entries already stored at the same rows are replaced by the new ads.
            mInsertDataMap.putAll(adDataMap);
        }
    }

	/***
	 * 插入新广告数据
	 * @param position 广告插入位置
	 * @param object 广告数据实体
	 */
    public void putData(int position, Object object) {
        if (mInsertDataMap != null) {
            mInsertDataMap.put(position, object);
        }
    }

    public void removeData(int position) {
        if (mInsertDataMap != null) {
            mInsertDataMap.remove(Integer.valueOf(position));
        }
    }

    public int getInsertDataCount() {
        return mInsertDataMap == null ? 0 : mInsertDataMap.size();
    }

    protected Object getInsertData(int position) {
        return mInsertDataMap == null ? null : mInsertDataMap.get(position);
    }

    public boolean isOrigData(int pos) {
        if (mInsertDataMap != null) {
            // A row counts as data when no ad is stored there, including when the stored value is
            // null.
            return mInsertDataMap.get(pos) == null;
        }

        return true;
    }

	/***
	 * 获取实体数据在列表的位置
	 * @param pos 在ListView中的位置
	 */
    public int getOrigPos(int pos) {
    	// Rows that calcOrigPosOffset has not covered have no entry and are returned unchanged,
    	// for example before the first calculation.
    	Integer item =  mOrigPostOffset.get(pos);
        return item != null ? pos - item : pos;
    }

    public void checkShowReport(int lastVisiblePosition, int showReportCount) {
        // Reports only rows below showReportCount, and only when the entry stored at that row is a
        // CRModel.
        if (lastVisiblePosition >= showReportCount) {
            return;
        }
        Object item = getInsertData(lastVisiblePosition);
        if (item instanceof CRModel) {
            ViewUtil.showReport((CRModel) item);
		}
	}

	public interface OnFetchCountListener {
		int getCount();
	}

	/**
	 * 计算实体数据真实的位置（去掉广告位置）
	 * 广告位置超出列表条数时，将其移到列表末尾
	 * @param onFetchCountListener 获取列表条数的回调
	 */
	public void calcOrigPosOffset(OnFetchCountListener onFetchCountListener) {
		if (onFetchCountListener == null) {
			return;
		}

		List<Integer> keys = new ArrayList<>();
		if (mInsertDataMap != null) {
			Set<Map.Entry<Integer, Object>> entrySet = mInsertDataMap.entrySet();
            for (Map.Entry<Integer, Object> entry : entrySet) {
				keys.add(entry.getKey());
			}
			Collections.sort(keys, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    if (lhs.equals(rhs)) {
                        return 0;
                    }
                    return lhs > rhs ? 1 : -1;
                }
            });

			int originalCount = onFetchCountListener.getCount();
			int holeCount = keys.size();
			boolean removed = false;
			int targetPos = originalCount - 1;
			// Walks the ads from the highest row down and moves each one at or beyond the list
			// count to the highest free row below the count. With count 5 and ads at 1, 7 and 9: 9
			// moves to 4, 7 moves to 3, and 1 stays.
			for (int i = holeCount - 1; i >= 0; i--) {
				int pos = keys.get(i);
				if (pos >= originalCount) {
					Object value = mInsertDataMap.get(pos);
					mInsertDataMap.remove(pos);
					// Slots that already hold an ad are skipped so no ad is overwritten.
					while (mInsertDataMap.containsKey(targetPos)) {
						--targetPos;
					}
					mInsertDataMap.put(targetPos, value);
                    --targetPos;
					removed = true;
				}
			}

			// After any move the whole calculation restarts with the new keys. Each moved ad ends
			// below the count, so with an unchanged count the second pass moves nothing and builds
			// the offsets.
			if (removed) {
				calcOrigPosOffset(onFetchCountListener);
				return;
			}
		}

		// With no ad map, keys stays empty and every offset is 0.
		mOrigPostOffset.clear();
		int itemCount = onFetchCountListener.getCount();
        // Each row's offset is the number of ads strictly before it. With ads at 1, 3 and 4, row 2
        // gets offset 1 and row 4 gets offset 2, so getOrigPos(4) returns 2.
        for (int pos = 0; pos < itemCount; ++pos) {
			int offset = 0;
            for (Integer key : keys) {
                if (pos > key) {
                    ++offset;
                }
            }
			mOrigPostOffset.put(pos, offset);
		}
	}

	/**
	 * 获取原始数据在ListView中的真实位置
	 * @param postion 真实data数据的位置
	 */
	public int getRealPosition(int postion) {
        if (getInsertDataCount() == 0) {
            return postion;
        }

        // Each ad at or before the running row pushes the data item one row further down. With ads
        // at 1 and 3, data index 2 becomes 3 and then 4. The ascending keys let the loop stop at
        // the first ad beyond it.
        Iterator<Map.Entry<Integer, Object>> iterator = mInsertDataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Object> entry = iterator.next();
            if (entry.getKey() <= postion) {
                ++postion;
            } else {
                break;
            }
        }

        return postion;
    }

    /**
     * 获取广告位置
     */
	public Set<Integer> getAdPosition() {
		// Returns the map's live key view, so it changes with later puts and removes; an empty map
		// yields a separate empty set.
		if (this.mInsertDataMap.size() > 0) {
			return this.mInsertDataMap.keySet();
		}
		return new HashSet<>();
	}

    public Map<Integer, Object> getInsertDataMap() {
        return mInsertDataMap;
    }

	/**
	 * 移除广告后修改后续广告的位置
	 * @param position 被删除位置
	 */
	public void modifyPositionWhenRemove(int position) {
		// Moves are collected first because changing the map while iterating its entry set would
		// fail.
		List<ModifyPositionHelper> pendings = new ArrayList<>();
        Set<Map.Entry<Integer, Object>> entrySet = mInsertDataMap.entrySet();
        for (Map.Entry<Integer, Object> entry : entrySet) {
			int p = entry.getKey();
            // An ad at the removed row itself is left where it is; only ads after it move.
            if (p > position) {
                pendings.add(new ModifyPositionHelper(p, p - 1, entry.getValue()));
            }
        }
		// Ascending order matters. With ads at 3 and 4 and row 2 removed, 3 moves to 2 before 4
		// moves to 3. The reverse order would overwrite the ad at 3 and then delete it.
		for (ModifyPositionHelper helper : pendings) {
			mInsertDataMap.remove(helper.mOldPosition);
            mInsertDataMap.put(helper.mNewPosition, helper.mValue);
		}
    }

	/**
	 * 计算该位置之前的广告数量
	 */
    public int getFixAdCount(int pos) {
        Log.i(TAG, (mInsertDataMap == null ? 0 : mInsertDataMap.size()) + "," + pos);
        int count = 0;
        Set<Map.Entry<Integer, Object>> entrySet = mInsertDataMap.entrySet();
        for (Map.Entry<Integer, Object> entry : entrySet) {
            int key = entry.getKey();
            // Counts ads in the range from 0 up to pos, excluding pos itself; negative keys are
            // ignored.
            if (key >= 0 && key < pos) {
                ++count;
            }
        }
        return count;
	}

	/**
	 * Holds one pending key move for modifyPositionWhenRemove.
	 */
	private static class ModifyPositionHelper {
		private int mOldPosition;
		private int mNewPosition;
		private Object mValue;

		ModifyPositionHelper(int oldPosition, int newPosition, Object value) {
			mOldPosition = oldPosition;
			mNewPosition = newPosition;
			mValue = value;
		}
	}
}
