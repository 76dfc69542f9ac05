/*
 * Process-wide singleton that fans download status events out to registered CRDownLoadListener
 * objects. registerDownLoadReceiver creates one DownloadReceiver on the application context, and
 * its onReceive passes each event to every non-null listener in receiverAll. putMap adds listeners
 * under an int key chosen by the caller.
 */
package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.util.ConcurrentLRUHashMap;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.app.AppContext;

import java.util.Map;

public class CRDownLoadReceiver {
    private static volatile CRDownLoadReceiver Instance;
    /**
     * putMap with an existing key replaces the earlier listener.
     */
    private Map<Integer, CRDownLoadListener> receiverAll = new ConcurrentLRUHashMap<>();
    private DownloadReceiver mDownloadReceiver;

    private CRDownLoadReceiver() {

    }


    /**
     * Double-checked locking on a volatile field.
     */
    public static CRDownLoadReceiver getInstance() {
        if (Instance == null) {
            synchronized (CRDownLoadReceiver.class) {
                if (Instance == null) {
                    Instance = new CRDownLoadReceiver();
                }
            }
        }
        return Instance;
    }

    public void registerDownLoadReceiver() {
        // Created only once; later calls do nothing while mDownloadReceiver is set.
        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadReceiver(AppContext.getApplication()) {
                @Override
                public void onReceive(DownloadStatus status, DownloadConfig obj) {
                    // An exception from any listener ends delivery of that event to the listeners
                    // not yet reached.
                    try {
                        if (null == receiverAll || receiverAll.size() == 0) {
                            return;
                        }
                        for (CRDownLoadListener downloadReceiver : receiverAll.values()) {
                            if (null == downloadReceiver) {
                                continue;
                            }
                            downloadReceiver.onReceive(status, obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    public void putMap(int hashCode, CRDownLoadListener receiver) {
        // Null listeners are ignored, so this method never stores a null value.
        if (null == receiver) {
            return;
        }
        receiverAll.put(hashCode, receiver);
    }
}
