package com.quavolix.crsdk.model;

import com.quavolix.crsdk.OnCrListener;

import java.util.HashMap;
import java.util.List;

/**
 * An ad request's answer on its way to the main thread: the ads by position, the request's config
 * and page id, and the listener to hand them to.
 */
public class TaskModel {
    public HashMap<Integer, List<CRModel>> map;
    public OnCrListener mListener;
    public int mAdid;
    public CRRequestConfig mCRRequestConfig;
}
