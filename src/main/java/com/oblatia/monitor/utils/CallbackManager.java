package com.oblatia.monitor.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds callbacks only through weak references, so registering never keeps a callback alive.
 * Entries whose targets were collected stay in the list until contains() prunes them.
 */
public class CallbackManager<T> {
    private ArrayList<WeakReference<T>> refs = new ArrayList();

    // Also drops references whose targets have been collected.
    public boolean contains(T paramT) {
        Iterator localIterator = this.refs.iterator();
        while (true) {
            if (localIterator.hasNext()) {
                WeakReference localWeakReference = (WeakReference) localIterator.next();
                if (localWeakReference.get() == null) {
                    localIterator.remove();
                    continue;
                }
                if (localWeakReference.get() == paramT) {
                    return true;
                }
                continue;
            }
            return false;
        }
    }

    /**
     * The size is read once before the loop. Collected targets are skipped, and a null callback
     * makes this a no-op.
     */
    public void forEach(TraversalCallback<T> paramTraversalCallback) {
        int j = this.refs.size();
        int i = 0;
        while (i < j) {
            T localObject = this.refs.get(i).get();
            if ((localObject != null) && (paramTraversalCallback != null)) {
                paramTraversalCallback.accept(localObject);
            }
            i += 1;
        }
    }

    public void register(T paramT) {
        // contains() compares by identity, so the same instance is stored once but equal distinct
        // objects are each stored.
        if (!contains(paramT)) {
            this.refs.add(new WeakReference(paramT));
        }
    }

    /**
     * Removes only the first entry holding this exact instance and returns it, or null if absent.
     * Collected entries are not pruned here.
     */
    public T unregister(T paramT) {
        int k = this.refs.size();
        int i = -1;
        for (int j = 0; j < k; j++) {
            T localT = this.refs.get(j).get();
            if ((localT != null) && (localT == paramT)) {
                i = j;
                break;
            }
        }
        if (i != -1) {
            return this.refs.remove(i).get();
        }
        return null;
    }

    public interface TraversalCallback<T> {
        void accept(T paramT);
    }
}
