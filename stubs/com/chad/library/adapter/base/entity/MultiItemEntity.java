/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): MultiItemEntity.
 */
package com.chad.library.adapter.base.entity;

/**
 * An item that says which layout type it shows with.
 */
public interface MultiItemEntity {
    int getItemType();
}
