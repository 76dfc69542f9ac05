package com.oblatia.message.ui.msg;

/**
 * What the message center's list screen does: its swipe menu, title bar and edit mode (select,
 * mark read, delete).
 */
public interface MessageActions {
    void initSwipeMenu();

    void updateTitleBar();

    /** Enters or leaves edit mode; false while the list is empty or busy. */
    boolean toggleEditMode();

    void updateActionButtons();

    void updateCheckBox();

    void loadMessages();

    void deleteSelected();

    void toggleSelectAll();

    void markAllRead();
}
