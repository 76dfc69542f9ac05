/*
 * Bottom bar of the edit page with a visible-range chooser and a delete button that starts hidden.
 * Each constructor reads the last visited baby id from BabyCirclePrefs, then inflates the bar and
 * wires two listeners. SubBottomViewFirstListener reads the package-private fields below to open
 * the friend picker, and SubBottomViewSecondListener handles deletion. setLimitData stores a
 * chosen range, updates the label and sets friendsSelected, which the first listener checks on
 * click.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;

/**
 * 编辑页底部栏：设置可见范围，删除内容
 */
public class SubBottomView extends RelativeLayout {

    private Button deleteButton;
    private View chooseFriendsLayout;
    private TextView chosenFriendsText;
    /**
     * Read once at construction, so a later change to the stored last-visited id is not seen by
     * this bar.
     */
    int babyId;

    public SubBottomView(Context context) {
        super(context);
        babyId = BabyCirclePrefs.getInstance(getContext()).getLastVisitedBabyId();
        initViews();
    }

    public SubBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        babyId = BabyCirclePrefs.getInstance(getContext()).getLastVisitedBabyId();
        initViews();
    }

    public SubBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        babyId = BabyCirclePrefs.getInstance(getContext()).getLastVisitedBabyId();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bbj_rich_edit_sub_bottom, this);
        chooseFriendsLayout = findViewById(R.id.ll_rich_choose_friends);
        chosenFriendsText = (TextView) findViewById(R.id.tv_rich_choosen_friends);
        deleteButton = (Button) findViewById(R.id.btn_rich_editor_del);
        // Stays hidden until showDeleteButton is called; nothing here hides it again.
        deleteButton.setVisibility(GONE);

        chooseFriendsLayout.setOnClickListener(new SubBottomViewFirstListener(this));
        deleteButton.setOnClickListener(new SubBottomViewSecondListener(this));
    }

    /**
     * Package-private because SubBottomViewFirstListener reads these fields directly;
     * lookLimitType is 1 until setLimitData runs.
     */
    int lookLimitType = 1;
    String lookLimitUserIds = "";
    Boolean friendsSelected = false;

    public void setLimitData(int lookLimitType, String lookLimitUserIds, String text) {
        this.lookLimitType = lookLimitType;
        this.lookLimitUserIds = lookLimitUserIds;
        chosenFriendsText.setText(text);
        // Any call sets the flag, whatever type and ids are passed, and nothing here sets it back
        // to false.
        friendsSelected = true;
    }

    public int getLookLimitType() {
        return lookLimitType;
    }

    public String getLookLimitUserIds() {
        return lookLimitUserIds;
    }

    public void showDeleteButton() {
        deleteButton.setVisibility(VISIBLE);
    }
}
