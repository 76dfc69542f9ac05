/*
 * Declares one method per fragment lifecycle callback, plus hidden-state changes, activity results
 * and child-fragment attachment, so a fragment can forward each callback to its components by
 * name. The interface itself fixes no call order.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The fragment's lifecycle steps, which AppFragment passes on to its components.
 */
public interface FragmentHost {

    void dispatchCreate(Bundle savedInstanceState);

    void dispatchViewCreated(View view);

    void dispatchAttach(Context context);

    void dispatchActivityCreated(Bundle savedInstanceState);

    void dispatchViewCreated(View view, Bundle savedInstanceState);

    void dispatchDetach();

    void dispatchResume();

    void dispatchPause();

    void dispatchStart();

    void dispatchStop();

    void dispatchDestroy();

    void dispatchDestroyView();

    void dispatchHiddenChanged(boolean hidden);

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    void dispatchAttachFragment(Fragment childFragment);
}
