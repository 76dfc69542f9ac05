package com.oblatia.arch.mvp;

/**
 * 基类[view]
 */

public interface MvpView {
}
