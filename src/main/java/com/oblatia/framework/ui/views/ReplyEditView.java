/*
 * Bottom-anchored reply bar with a text field, a send button, and an emoji button that swaps
 * between an emoji panel and the soft keyboard. initViews inflates the skinned layout, and
 * bindListeners attaches ReplyEditView$2, $3 and $4, which read the package-private editText,
 * emojiLayout and sendListener fields. Showing and hiding go through setVisibility, which also
 * drives focus, the emoji panel and the keyboard. keyboardVisible caches the keyboard state;
 * showKeyboard and hideKeyboard check it together with the library's live answer before toggling.
 */
package com.oblatia.framework.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReplyEditView extends FrameLayout {

    /**
     * Static part for the getSystemService call in toggleKeyboard, set by the static initializer
     * before any instance exists.
     */
    private static JoinPoint.StaticPart getSystemServicePart = null;

    private View rootView;
    EditText editText;
    private TextView sendButton;
    private ImageView emojiButton;

    private InputMethodManager inputMethodManager;
    /**
     * When true the bar stays up: hide ignores calls, and becoming visible does not raise the
     * keyboard.
     */
    private boolean keepVisible;
    /**
     * toggleSoftInput flips the keyboard, so this cache plus the library check decide whether a
     * toggle would open or close it.
     */
    private boolean keyboardVisible;

    EmojiLayout emojiLayout;

    OnSendListener sendListener;

    static {
        initJoinPoints();
    }

    // 切面所需的 getSystemService 调用点
    private static void initJoinPoints() {
        Factory factory = new Factory("ReplyEditView.java", ReplyEditView.class);
        getSystemServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 211);
    }

    public ReplyEditView(Context context) {
        super(context);
        initViews();
    }


    public ReplyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReplyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReplyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    private void initViews() {
        rootView = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_edit_reply, null);
        // Makes the panel consume its own taps, so only taps on the surrounding area reach the
        // outer click listener that hides the bar.
        rootView.setClickable(true);
        SkinManager.getInstance().setDrawable(rootView, R.drawable.apk_all_spreadkuang);
        addView(rootView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        LayoutParams lp = (LayoutParams) rootView.getLayoutParams();
        // Pins the inflated panel to the bottom of this frame.
        lp.gravity = Gravity.BOTTOM;
        rootView.setLayoutParams(lp);
        editText = rootView.findViewById(R.id.editReply);
        editText.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setDrawable((View) editText, R.drawable.input_edit_bg);
        sendButton = rootView.findViewById(R.id.tvSend);
        emojiButton = rootView.findViewById(R.id.ivEmoji);
        SkinManager.getInstance().setDrawable(emojiButton,R.drawable.btn_emoji_selector);
        emojiLayout = rootView.findViewById(R.id.emojiLayout);
        emojiLayout.bindEditText(editText);
        try {
            // The cast fails with ClassCastException when the context is not an Activity; that is
            // caught here, and the emoji layout is left without an activity.
            emojiLayout.setActivity((Activity) getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        if (emojiLayout != null){
            SkinManager.getInstance().setDrawable(emojiLayout.getEmojiChooseView(), R.drawable.apk_all_white);
        }
        // The photo and reply views of the inflated layout are not used by this bar.
        rootView.findViewById(R.id.ivPhoto).setVisibility(GONE);
        rootView.findViewById(R.id.tvReply).setVisibility(GONE);
        bindListeners();
    }

    private void bindListeners() {
        // This listener requires the Activity, which a wrapping context (such as a themed
        // wrapper) holds as its base. The listener keeps keyboardVisible in sync with the real
        // keyboard.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                ReplyEditView.this.keyboardVisible = keyboardVisible;
            }
        });

        // Taps outside the panel hide the bar through ReplyEditView$2.
        setOnClickListener(new ReplyEditView$2(this));

        sendButton.setOnClickListener(new ReplyEditView$3(this));
        emojiButton.setOnClickListener(new ReplyEditView$4(this));

        emojiLayout.setVisibilityListener(new EmojiLayout.VisibilityListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                // Returns to the keyboard after the panel closes. The visibility check matters
                // when the whole bar is being hidden: setVisibility(GONE) hides the panel and then
                // becomes GONE before these 80 ms pass, so the keyboard is not reopened.
                emojiLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isReplyShown()) {
                            showKeyboard();
                        }
                    }
                },80);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, ends as GONE. Showing enables and
        // focuses the field with the cursor at the start, then opens the keyboard unless
        // keepVisible is set.
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
            editText.setFocusable(true);
            editText.setSelection(0);
            editText.setEnabled(true);
            editText.requestFocus();
            if (!keepVisible) {
                showKeyboard();
            }
        } else {
            // The panel and keyboard are closed before the view goes GONE, so the delayed onHide
            // check sees the bar as hidden.
            emojiLayout.hide(false);
            hideKeyboard();
            super.setVisibility(GONE);
        }
    }

    private void showKeyboard() {
        // Toggles only when both the cache and the library say the keyboard is hidden; otherwise a
        // toggle could close an open keyboard, so only the cache is updated.
        if (!keyboardVisible && !KeyboardVisibilityEvent.isKeyboardVisible(getActivity())) {
            this.keyboardVisible = true;
            toggleKeyboard();
        } else {
            this.keyboardVisible = true;
        }
    }

    final void hideKeyboard() {
        // Mirror of showKeyboard: toggles only when both sources report the keyboard open.
        if (keyboardVisible && KeyboardVisibilityEvent.isKeyboardVisible(getActivity())) {
            this.keyboardVisible = false;
            toggleKeyboard();
        } else {
            this.keyboardVisible = false;
        }
    }

    // The Activity behind the view's context, which may wrap it.
    private Activity getActivity() {
        Context context = getContext();
        // Walks down the wrapper chain until an Activity appears; if the chain ends at a context
        // that is neither an Activity nor a wrapper, the cast throws ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void toggleKeyboard() {
        try {
            try {
                // The manager is fetched once through AspectjUtil.location and cached for later
                // toggles.
                if (inputMethodManager == null) {
                    // 获取输入法服务的调用交由 AspectjUtil 切面处理
                    Context context = getContext();
                    JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, context, Context.INPUT_METHOD_SERVICE);
                    AspectjUtil util = AspectjUtil.aspectOf();
                    Object[] args = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
                    inputMethodManager = (InputMethodManager) util.location(new ReplyEditViewMethodAdvice(args).linkClosureAndJoinPoint(4112));
                }
                inputMethodManager.toggleSoftInput(0, 2);
            } catch (Exception e) {
                // Exceptions from the lookup or the toggle are printed and dropped; other
                // Throwables reach the outer handler and are rethrown unchanged.
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the same four values as the args array in toggleKeyboard, in the same order, and
     * performs the plain service lookup.
     */
    static final Object getInputService(ReplyEditView view, Context context, String service, JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getEmojiButton() {
        return emojiButton;
    }

    /**
     * Setting true shows the bar at once; setting false does not hide it.
     */
    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
        if (keepVisible) {
            show();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public boolean isReplyShown() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored while keepVisible is set.
     */
    public void hide() {
        if (keepVisible) {
            return;
        }
        setVisibility(View.GONE);
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public EmojiLayout getEmojiLayout() {
        return emojiLayout;
    }

    // 不声明地抛出切面中产生的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call, so checked throwables pass through
        // without a throws clause.
        throw (T) thrown;
    }

    /**
     * Receives the field's Editable when the send button is tapped.
     */
    public interface OnSendListener {
        void onSend(Editable text);
    }
}
