package com.quavolix.news.event;

import com.oblatia.framework.ui.views.PraiseButton;

/**
 * Tells the lists that a praise of an item was sent (or is being sent): the list whose adapter id
 * matches updates the item's praise state and count on its button.
 */
public class PraiseEvent {
    private final boolean sending;
    private final String adapterId;
    private final boolean praised;
    private final Object target;
    private final PraiseButton button;

    public PraiseEvent(boolean sending, String adapterId, boolean praised, Object target, PraiseButton button) {
        this.sending = sending;
        this.adapterId = adapterId;
        this.praised = praised;
        this.target = target;
        this.button = button;
    }

    public boolean isSending() {
        return sending;
    }

    public String getAdapterId() {
        return adapterId;
    }

    public boolean isPraised() {
        return praised;
    }

    public Object getTarget() {
        return target;
    }

    public PraiseButton getButton() {
        return button;
    }
}
