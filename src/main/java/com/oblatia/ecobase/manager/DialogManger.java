package com.oblatia.ecobase.manager;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the shop pages' dialogs one at a time: each is queued with a priority (lower first) and
 * the next is shown only when the one shown last is no longer showing.
 */
public class DialogManger {

    private static DialogManger instance;

    private final List<Dialog> dialogs = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();
    private Dialog current;

    public static synchronized DialogManger getInstance() {
        if (instance == null) {
            instance = new DialogManger();
        }
        return instance;
    }

    public void addDialog(Dialog dialog, int priority) {
        if (dialog == null || dialogs.contains(dialog)) {
            return;
        }
        int index = 0;
        while (index < priorities.size() && priorities.get(index) <= priority) {
            index++;
        }
        dialogs.add(index, dialog);
        priorities.add(index, priority);
    }

    public void showNext() {
        if ((current != null && current.isShowing()) || dialogs.isEmpty()) {
            return;
        }
        current = dialogs.remove(0);
        priorities.remove(0);
        current.show();
    }
}
