package com.lorrodex.loader.helper.state;

/** The state of a list's load-more footer. */
public enum LoadMoreState {
    IDLE,
    LOADING,
    NO_MORE,
    ERROR
}
