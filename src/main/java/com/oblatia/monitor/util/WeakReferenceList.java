package com.oblatia.monitor.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * list that holds its elements through weak references
 */
public class WeakReferenceList<T> {

    /**
     * Entries may be cleared by GC at any time; only contains prunes them.
     */
    private ArrayList<WeakReference<T>> refs = new ArrayList<>();

    /**
     * whether contains item, dropping cleared references on the way
     * @param item element in list
     */
    public boolean contains(T item){
        boolean contains = false;
        Iterator<WeakReference<T>> iterator = refs.iterator();
        while (iterator.hasNext()){
            WeakReference<T> ref = iterator.next();
            if(ref.get() == null){
                iterator.remove();
                continue;
            }
            // Compares by identity, not equals.
            if(ref.get() == item){
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * add one element to list
     * @param item element
     */
    public void add(T item){
        // Duplicates are skipped by identity, and the check also drops cleared entries first.
        if(!contains(item))refs.add(new WeakReference<>(item));
    }

    /**
     * remove one element from list
     *
     * @param item element
     * @return return the element，else null
     */
    public T remove(T item){
        int index = -1;
        for(int i = 0; i < refs.size(); i++){
            T temp = refs.get(i).get();
            // Cleared entries never match, so a null item always returns null.
            if(temp != null && temp == item){
                index = i;
                break;
            }
        }
        if(index != -1)return refs.remove(index).get();
        return null;
    }

    /**
     * traversal all element without null
     * @param visitor visitor
     */
    public void forEach(final WeakListVisitor<T> visitor){
        // Size is read once, so the visitor must not add to or remove from this list.
        for(int i = 0, size = refs.size(); i < size; i++){
            T item = refs.get(i).get();
            if(item != null && visitor != null)visitor.accept(item);
        }
    }

    public interface WeakListVisitor<T>{
        public void accept(T item);
    }
}
