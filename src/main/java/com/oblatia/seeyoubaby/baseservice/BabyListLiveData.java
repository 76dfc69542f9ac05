package com.oblatia.seeyoubaby.baseservice;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;

import java.util.List;

/**
 * The app-wide baby list: the app init posts the cached list and the record module posts each
 * fresh one; screens observe it for their lifetime.
 */
public final class BabyListLiveData {
    private static final MutableLiveData<List<BabyListItem>> DATA = new MutableLiveData<>();

    private BabyListLiveData() {
    }

    /** Safe from any thread; observers get the list on the main thread. */
    public static void postData(List<BabyListItem> list) {
        DATA.postValue(list);
    }

    public static void observe(LifecycleOwner owner, Observer<List<BabyListItem>> observer) {
        DATA.observe(owner, observer);
    }
}
