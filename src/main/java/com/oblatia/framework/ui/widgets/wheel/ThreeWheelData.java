/*
 * Holds the three-wheel dialog's content in three WheelOptions, one per wheel, together with a
 * title, a value listener and two flags. Nearly every accessor delegates to one WheelOptions, and
 * several names reach the same member. The Options and Data getters return the same object, Index
 * and Selected read or write the same index, and the Year, Month and Day setters act on left,
 * center and right. The getters hand out the live WheelOptions, so changes made through them alter
 * this data directly.
 */
package com.oblatia.framework.ui.widgets.wheel;

/**
 * The three-wheel dialog's content: a title and the left, center and right wheels (for a date,
 * year, month and day), each with its labels, values and selected index, and the listener told of
 * the values when a wheel changes.
 */
public class ThreeWheelData {
    private String title = "";
    /**
     * These are final and never replaced, so every getter returns the same instance for the whole
     * life of this data.
     */
    private final WheelOptions left = new WheelOptions();
    private final WheelOptions center = new WheelOptions();
    private final WheelOptions right = new WheelOptions();
    /**
     * Null until set; this class only stores it and never calls it.
     */
    private ThreeWheelValueListener valueListener;
    /** The later wheels' values follow the earlier ones' (the value listener replaces them). */
    boolean linkage;
    boolean roundMode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ThreeWheelValueListener getValueListener() {
        return valueListener;
    }

    public void setValueListener(ThreeWheelValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    public void setRoundMode(boolean roundMode) {
        this.roundMode = roundMode;
    }

    /** Whether all three wheels wrap around. */
    public void setCyclic(boolean cyclic) {
        // Sets all three wheels at once. A later per-wheel setter such as setDayCyclic overrides
        // one of them, and a later call here overrides any per-wheel choice.
        left.setCyclic(cyclic);
        center.setCyclic(cyclic);
        right.setCyclic(cyclic);
    }

    public WheelOptions getLeftOptions() {
        return left;
    }

    public WheelOptions getLeftData() {
        return left;
    }

    /** The left wheel's labels. */
    public void setLeftData(String[] items) {
        // WheelOptions.setItems stores a null array as an empty one.
        left.setItems(items);
    }

    public String[] getLeftItems() {
        return left.getItems();
    }

    public String[] getLeftValues() {
        // Falls back to the labels when no values were set, so a wheel that has only labels still
        // yields values.
        return left.getValues();
    }

    public int getLeftIndex() {
        return left.getIndex();
    }

    public void setLeftIndex(int index) {
        // Stored as given, with no check against the item count.
        left.setIndex(index);
    }

    public int getLeftSelected() {
        return left.getIndex();
    }

    public void setLeftSelected(int index) {
        left.setIndex(index);
    }

    public boolean isLeftCyclic() {
        return left.isCyclic();
    }

    public void setYearLabels(String[] labels) {
        left.setItems(labels);
    }

    public String[] getYearValues() {
        return left.getValues();
    }

    /**
     * Values pair with the labels index for index; their lengths are not compared here.
     */
    public void setYearValues(String[] values) {
        left.setValues(values);
    }

    public void setYearIndex(int index) {
        left.setIndex(index);
    }

    public void setYearCyclic(boolean cyclic) {
        left.setCyclic(cyclic);
    }

    public WheelOptions getCenterOptions() {
        return center;
    }

    public WheelOptions getCenterData() {
        return center;
    }

    /** The center wheel's labels. */
    public void setCenterData(String[] items) {
        center.setItems(items);
    }

    public String[] getCenterItems() {
        return center.getItems();
    }

    public String[] getCenterValues() {
        return center.getValues();
    }

    public int getCenterIndex() {
        return center.getIndex();
    }

    public void setCenterIndex(int index) {
        center.setIndex(index);
    }

    public int getCenterSelected() {
        return center.getIndex();
    }

    public void setCenterSelected(int index) {
        center.setIndex(index);
    }

    public boolean isCenterCyclic() {
        return center.isCyclic();
    }

    public void setMonthLabels(String[] labels) {
        center.setItems(labels);
    }

    public String[] getMonthValues() {
        return center.getValues();
    }

    public void setMonthValues(String[] values) {
        center.setValues(values);
    }

    public void setMonthIndex(int index) {
        center.setIndex(index);
    }

    public void setMonthCyclic(boolean cyclic) {
        center.setCyclic(cyclic);
    }

    public WheelOptions getRightOptions() {
        return right;
    }

    public WheelOptions getRightData() {
        return right;
    }

    /** The right wheel's labels. */
    public void setRightData(String[] items) {
        right.setItems(items);
    }

    public String[] getRightItems() {
        return right.getItems();
    }

    public String[] getRightValues() {
        return right.getValues();
    }

    public int getRightIndex() {
        return right.getIndex();
    }

    public void setRightIndex(int index) {
        right.setIndex(index);
    }

    public int getRightSelected() {
        return right.getIndex();
    }

    public void setRightSelected(int index) {
        right.setIndex(index);
    }

    public boolean isRightCyclic() {
        return right.isCyclic();
    }

    public void setDayLabels(String[] labels) {
        right.setItems(labels);
    }

    public void setDayValues(String[] values) {
        right.setValues(values);
    }

    public void setDayIndex(int index) {
        right.setIndex(index);
    }

    public void setDayCyclic(boolean cyclic) {
        right.setCyclic(cyclic);
    }
}
