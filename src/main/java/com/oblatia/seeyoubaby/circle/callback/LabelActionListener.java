package com.oblatia.seeyoubaby.circle.callback;

/**
 * What a tag label reports: the suggested tags' labels (CustomizeTagController) a tap and a removal, the typed tags'
 * labels (TagInputController) their removal and selection. Each caller answers only its own pair.
 */
public interface LabelActionListener {

    default void onTagRemove() {
    }

    default void onTagClick() {
    }

    default void onRemove() {
    }

    default void onSelect() {
    }
}
