/*
 * Holds one recorded user-behavior session: user id, mode, start and end page and time, a page
 * count, and key pages kept as one comma-joined string. setKeyPage joins a list of page numbers
 * into that string, and getKeyPageStrArray splits it back into a JSON array of strings, which
 * BehaviorManager sends as the keypage field. toString prints every field and shows the key pages
 * in both forms.
 */
package com.oblatia.app.common.behaviorstatistics;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 用户行为DO
 */
public class BehaviorDO extends BaseDO {

    public long mSysId;
    public int mUid;
    public int mMode;
    public String mStartPage;
    public String mStartTime;
    public String mEndPage;
    public String mEndTime;
    
    /**
     * Comma-separated key page numbers such as "3,7,12", written by setKeyPage or setKeyPageStr
     * and read back by getKeyPageStrArray.
     */
    public String mKeyPageStr;
    public int mPageCount;

    public BehaviorDO() {
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		this.mMode = mode;
	}

	public long getSysId() {
		return mSysId;
	}

	public void setSysId(long mSysId) {
		this.mSysId = mSysId;
	}

	public int getUid() {
		return mUid;
	}

	public void setUid(int mUid) {
		this.mUid = mUid;
	}

	public String getStartPage() {
		return mStartPage;
	}

	public void setStartPage(String mStartPage) {
		this.mStartPage = mStartPage;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public void setStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getEndPage() {
		return mEndPage;
	}

	public void setEndPage(String mEndPage) {
		this.mEndPage = mEndPage;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public void setEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}

    public String getKeyPageStr() {
        return mKeyPageStr;
    }

    public void setKeyPageStr(String mKeyPageStr) {
        this.mKeyPageStr = mKeyPageStr;
    }

	public int getPageCount() {
		return mPageCount;
	}

	public void setPageCount(int mPageCount) {
		this.mPageCount = mPageCount;
	}

  public void setKeyPage(List<Integer> pages)
    {
        try
        {
            // Joins with commas, so [3, 7, 12] gives "3,7,12"; if the join throws, the stack trace
            // is printed and mKeyPageStr keeps its previous value.
            String str = StringUtils.join(pages, ",");
            mKeyPageStr = str;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public JSONArray getKeyPageStrArray()
    {
        JSONArray array =  new JSONArray();

        try
        {
            // A null string gives an empty array, and the values stay strings, so "3,7" becomes
            // ["3","7"] rather than numbers.
            if(mKeyPageStr != null){
                // An empty mKeyPageStr still splits into one element, so "" becomes [""], not an
                // empty array.
                String[] arr= mKeyPageStr.split(",");
                if(arr==null|| arr.length<=0){
                    return array;
                }
                for(String temp:arr){
                    array.put(temp);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return array;
    }

	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nmSysId:");
        sb.append(mSysId);

        sb.append("\nmUid:");
        sb.append(mUid);

        sb.append("\nmModel:");
        sb.append(mMode);

        sb.append("\nmStartPage:");
        sb.append(mStartPage);

        sb.append("\nmStartTime:");
        sb.append(mStartTime);

        sb.append("\nmEndPage:");
        sb.append(mEndPage);

        sb.append("\nmEndTime:");
        sb.append(mEndTime);

        sb.append("\nmKeyPageStr:");
        sb.append(getKeyPageStr());
        
        sb.append("\nkeypage:");
        // Goes through getKeyPageStrArray, so the key pages are printed both as the raw string and
        // as a JSON array.
        sb.append(getKeyPageStrArray().toString());
        sb.append("\nmPageCount:");
        sb.append(mPageCount);
        
        sb.append("\n");

		return sb.toString();
	}

}
