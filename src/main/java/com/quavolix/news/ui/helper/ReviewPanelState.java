/*
 * Holds a panel's expand and collapse permissions and its current state, with a lock that freezes
 * a saved copy of that state.
 */
package com.quavolix.news.ui.helper;

public class ReviewPanelState {
    private boolean expandAllowed = false; //能不能展开
    private boolean collapseAllowed = false;//能不能收缩
    private boolean locked = false;//状态锁定，使得需要切换状态时保存当前状态而不更新,依赖外部控制
    private int currentState = 0;//当前的状态
    private int savedState = 0;//当前状态没有锁定时，currentState于saveState同步

    public int getSavedState() {
        return savedState;
    }

    /**
     * Writes savedState directly, whether or not the panel is locked.
     */
    public void setSavedState(int savedState) {
        this.savedState = savedState;
    }

    public boolean isExpandAllowed() {
        return expandAllowed;
    }

    public void setExpandAllowed(boolean expandAllowed) {
        this.expandAllowed = expandAllowed;
    }

    public boolean isCollapseAllowed() {
        return collapseAllowed;
    }

    public void setCollapseAllowed(boolean collapseAllowed) {
        this.collapseAllowed = collapseAllowed;
    }

    public boolean isLocked() {
        return locked;
    }

    /*
     * 需要手动锁定或解锁
     * 只是阻止保存新状态
     * */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Example: while unlocked, setCurrentState(2) makes both values 2. After setLocked(true),
     * setCurrentState(3) leaves savedState at 2 until the panel is unlocked and the state is set
     * again.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        if(!locked){
            savedState = this.currentState;
        }
    }
}
