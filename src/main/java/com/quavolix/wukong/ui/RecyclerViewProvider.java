/*
 * Single-method contract for any object that hands out a RecyclerView.
 */
package com.quavolix.wukong.ui;

import android.support.v7.widget.RecyclerView;

/**
 * 提供RecyclerView
 */
public interface RecyclerViewProvider {
    RecyclerView getRecyclerView();
}
