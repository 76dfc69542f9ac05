/*
 * Static helper that binds a message card found inside a given view. It finds the root, text and
 * image card views by id and shows one card form, chosen by MessageCRTool.isEditable. Each lookup
 * returns null for a null view or for an id bound to another class, and the callers then stop
 * without error.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageCRTool;

/**
 * 消息页-运营卡片-View控制器
 */
public final class MessageCRViewController {

    /**
     * Private constructor: only the static methods are used.
     */
    private MessageCRViewController() {}

    public static void setData(View view, CRModel model, boolean isMarginSpace, OnRemoveCRListener listener) {
        // Without the root id nothing changes; a null model hides the whole card.
        View rootView = getRootView(view);
        if (rootView == null) {
            return;
        }
        if (model == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            // If either card view is missing, the root stays VISIBLE while neither card is bound.
            MessageCRTextView textView = getMessageAdTextView(view);
            if (textView == null) {
                return;
            }
            MessageCRImageView imageView = getMessageAdImageView(view);
            if (imageView == null) {
                return;
            }
            // Editable models use the text card, which gets no remove listener; other models use
            // the image card, the only one given the listener.
            if (MessageCRTool.isEditable(model)) {
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

                textView.setData(model, isMarginSpace);
            } else {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setData(model, listener);
            }
        }
    }

    /**
     * Refreshes only the unread badge and does nothing when no text card is found.
     */
    public static void setPromotion(View view, String planid) {
        MessageCRTextView textView = getMessageAdTextView(view);
        if (textView == null) {
            return;
        }
        textView.setPromotion(planid);
    }

    private static View getRootView(View view) {
        if (view == null) return null;
        return view.findViewById(R.id.ad_root_v);
    }

    /**
     * instanceof also rejects null, so a missing id and a view of another class both give null.
     */
    private static MessageCRTextView getMessageAdTextView(View view) {
        if (view == null) return null;
        View tempView = view.findViewById(R.id.ad_tv);
        if (tempView instanceof MessageCRTextView) {
            return (MessageCRTextView) tempView;
        } else {
            return null;
        }
    }

    private static MessageCRImageView getMessageAdImageView(View view) {
        if (view == null) return null;
        View tempView = view.findViewById(R.id.ad_iv);
        if (tempView instanceof MessageCRImageView) {
            return (MessageCRImageView) tempView;
        } else {
            return null;
        }
    }

}
