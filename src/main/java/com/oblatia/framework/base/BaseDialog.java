/*
 * Wraps an Android Dialog so its layout is inflated through the skin system and it can take part
 * in skinning. Every constructor creates the SkinManager2 before anything else can run;
 * setContentView(int) then inflates through that manager's inflater, and the two SkinSupport
 * methods pass straight through to the same manager.
 */
package com.oblatia.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinSupport;
import com.oblatia.framework.skin.attr.MutableAttr;

import java.util.List;

public class BaseDialog extends Dialog implements SkinSupport{

    private static final String TAG = "FrameworkDialog";
    /**
     * Holds the root view inflated by setContentView(int), and stays null until that method has
     * run.
     */
    public View layoutView;
    private Context mContext;

    /**
     * Set once in initViewFactory, which every constructor calls, so setContentView(int) and the
     * skin methods can rely on it being non-null.
     */
    protected SkinManager2 viewFactory;


    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        initViewFactory();
    }

    public BaseDialog(Context context, int defStyle) {
        super(context, defStyle);
        mContext = context;
        initViewFactory();
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated with a null parent, so the layout_ attributes on the XML root are
        // not applied by the inflater.
        layoutView = viewFactory.getInflater().inflate(layoutResId, null);
        super.setContentView(layoutView);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
     }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        // Like the other constructors, this one sets up viewFactory for setContentView
        // and the skin methods.
        super(context, cancelable, cancelListener);
        mContext = context;
        initViewFactory();
    }

    private void initViewFactory() {
        if(viewFactory == null) {
            // Uses the dialog's own getContext(), which carries the dialog theme, rather than the
            // context that was passed in.
            viewFactory = SkinManager2.from(getContext());
        }
    }

    @Override
    public void addRuntimeView(View view, List<MutableAttr> uis) {
        viewFactory.addRuntimeView(view, uis);
    }

    @Override
    public MutableAttr createMutableAttr(String attrName, int resId) {
        return viewFactory.createMutableAttr(attrName, resId);
    }
}
