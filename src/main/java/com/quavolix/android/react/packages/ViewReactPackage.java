package com.quavolix.android.react.packages;

/**
 * The app's page modules bound to one view: the view's hash code, which is also the module id of
 * the exceptions that its modules report.
 */
public class ViewReactPackage extends BaseReactPackage {

    public ViewReactPackage(int viewHashCode) {
        super(viewHashCode);
    }
}
