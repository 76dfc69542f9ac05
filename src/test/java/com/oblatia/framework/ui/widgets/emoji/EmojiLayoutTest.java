/*
 * Builds an EmojiLayout under a plain LinearLayout beside an EditText and binds the two, then
 * drives input in two ways: a click on the first cell of page 0 of its pager adapter, and
 * insertSubExpression in insert mode. Each test does all its view work inside one OnMain.get block
 * and returns the edit text's string for the assertion outside it.
 */
package com.oblatia.framework.ui.widgets.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The expression keyboard: a tap on an emoji of its first page puts that emoji's code into the
 * edit text it is bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiLayoutTest {

    @Test
    public void aTapOnAnEmojiPutsItIntoTheEditText() throws Exception {
        String text = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout root = new LinearLayout(activity);
            EditText edit = new EditText(activity);
            root.addView(edit);
            // Inflated with root as the parent but with attachToRoot false, so root supplies the
            // layout params and the view is added on the next step.
            EmojiLayout layout = (EmojiLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.emoji_layout_panel, root, false);
            root.addView(layout);
            activity.setContentView(root);
            // setActivity and bindEditText come before any input, because both paths write into
            // the bound EditText and the assertions read only that view.
            layout.setActivity(activity);
            layout.bindEditText(edit);

            // instantiateItem is called directly with a throwaway FrameLayout, so page 0's
            // GridView exists without the pager laying it out. performItemClick with a null view
            // at position 0 stands for a tap on the first emoji, whose code is expected to be
            // "[smile]".
            GridView firstPage = (GridView) layout.pagerAdapter.instantiateItem(new FrameLayout(activity), 0);
            firstPage.performItemClick(null, 0, 0);
            return edit.getText().toString();
        });
        assertEquals("[smile]", text);
    }

    @Test
    public void inInsertModeAnExpressionOfASetIsTypedAsItsName() {
        String text = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout root = new LinearLayout(activity);
            EditText edit = new EditText(activity);
            root.addView(edit);
            EmojiLayout layout = (EmojiLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.emoji_layout_panel, root, false);
            root.addView(layout);
            activity.setContentView(root);
            layout.setActivity(activity);
            layout.bindEditText(edit);
            // In insert mode the sub-expression's name is what lands in the text: "[gif_hug]" goes
            // in and the same string comes out.
            layout.setInsertMode(true);

            ExpressionSubModel hug = new ExpressionSubModel();
            hug.name = "[gif_hug]";
            layout.insertSubExpression(hug);
            return edit.getText().toString();
        });
        assertEquals("[gif_hug]", text);
    }
}
