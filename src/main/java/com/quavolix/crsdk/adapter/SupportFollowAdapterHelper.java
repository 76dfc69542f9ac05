package com.quavolix.crsdk.adapter;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;

/**
 * The ad positions of the news home list, which also holds the "last read" row and the follow
 * ads. An ad's ordinal counts the list rows without the "last read" row, so ads from that row on
 * move one row down; a follow ad goes to its ordinal's row, or to the next free one when a fixed
 * ad already holds it.
 */
public class SupportFollowAdapterHelper extends AdapterHelper {

    /**
     * The list position of the "last read" row, 0 when the list has none.
     */
    private int mLastRecordPosition;

    public void setLastRecordPosition(int position) {
        mLastRecordPosition = position;
    }

    public void putData(List<CRModel> list) {
        if (list == null) {
            return;
        }
        for (CRModel model : list) {
            putData(getListPosition(model), model);
        }
    }

    /**
     * @param requestPos the refresh round that asked for the follow ads (-1 for a load more)
     */
    public void putFollowData(List<CRModel> list, int requestPos) {
        for (CRModel model : list) {
            int position = getListPosition(model);
            while (getInsertData(position) != null) {
                position++;
            }
            putData(position, model);
        }
    }

    /**
     * A row above the "last read" row was removed from the list, so that row moves up.
     */
    public void modifyRecordPosition(int position) {
        if (mLastRecordPosition > 0 && position < mLastRecordPosition) {
            mLastRecordPosition--;
        }
    }

    private int getListPosition(CRModel model) {
        int position = model.ordinal - 1;
        if (mLastRecordPosition > 0 && position >= mLastRecordPosition) {
            position++;
        }
        return position;
    }
}
