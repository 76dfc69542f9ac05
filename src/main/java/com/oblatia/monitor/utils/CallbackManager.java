/*
 * Keeps a list of weakly held callbacks, so registering one does not keep it reachable. register
 * skips a callback that is already present, checking by identity. forEach invokes each callback
 * that is still live, and unregister removes one by identity.
 */
package com.oblatia.monitor.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class CallbackManager<T> {
    /**
     * Cleared references stay here until a later contains or register call prunes them.
     */
    private ArrayList<WeakReference<T>> refs = new ArrayList();

    // Also drops references whose targets have been collected.
    public boolean contains(T callback) {
        Iterator iterator = this.refs.iterator();
        while (true) {
            if (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                if (reference.get() == null) {
                    iterator.remove();
                    continue;
                }
                if (reference.get() == callback) {
                    return true;
                }
                continue;
            }
            return false;
        }
    }

    public void forEach(TraversalCallback<T> traversalCallback) {
        // Size is read once, and entries whose target was collected are skipped but not removed.
        int size = this.refs.size();
        int i = 0;
        while (i < size) {
            T callback = this.refs.get(i).get();
            if ((callback != null) && (traversalCallback != null)) {
                traversalCallback.accept(callback);
            }
            i += 1;
        }
    }

    /**
     * The check uses ==, so two equal but distinct objects are both registered.
     */
    public void register(T callback) {
        if (!contains(callback)) {
            this.refs.add(new WeakReference(callback));
        }
    }

    /**
     * Removes only the first live entry identical to the argument and returns its target, or null
     * when none matches.
     */
    public T unregister(T callback) {
        int size = this.refs.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            T registered = this.refs.get(i).get();
            if ((registered != null) && (registered == callback)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            return this.refs.remove(index).get();
        }
        return null;
    }

    public interface TraversalCallback<T> {
        void accept(T callback);
    }
}
