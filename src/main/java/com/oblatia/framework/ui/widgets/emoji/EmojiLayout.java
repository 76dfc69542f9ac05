/*
 * Emoji and custom-expression panel that inserts the selected items into a bound EditText.
 * initViews runs from onFinishInflate: it finds the pager, the panel view and the page indicator,
 * then loadConfigs builds the config list and the ExpressionPagerAdapter. Page changes flow
 * through selectPage, which asks ExpressionConfigManager which config owns a global page index and
 * which page inside that config it is. toggle, show and hide manage panel visibility and the
 * keyboard, and toggle posts ActivityStateEvent on the default EventBus. Clicks on the toggle
 * button, the EditText and the config menus go through the listener classes and AspectJFixAspect.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.event.ActivityStateEvent;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.framework.ui.widgets.expression.ExpressionViewPager;
import com.oblatia.framework.ui.widgets.expression.adapter.ExpressionPagerAdapter;
import com.oblatia.framework.ui.widgets.expression.manager.ExpressionConfigManager;
import com.oblatia.framework.ui.widgets.expression.model.EmojiModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionConfigModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class EmojiLayout extends RelativeLayout implements View.OnClickListener {
	/**
	 * Built once in the static initializer and reused by every onClick call to make its join
	 * point.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;
	private static final String emptyString = "";

	static {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("EmojiLayout.java", EmojiLayout.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "",
				"android.view.View", "", "", "void"), 421);
	}

	/**
	 * 面板显示/隐藏监听
	 */
	public interface VisibilityListener {
		public void onShow();

		public void onHide();
	}

	public interface EmojiSelectListener {
		public void onEmojiSelected(EmojiModel emoji);
	}

	public interface SubExpressionListener {
		public void onSubExpressionSelected(ExpressionSubModel subModel);
	}

	/**
	 * insertEmoji consults shouldIntercept only when limitInput is false, and a true result drops
	 * the emoji. onPanelChanged is forwarded from the pager adapter's panel-change callback.
	 */
	public interface InterceptListener {
		public boolean shouldIntercept();

		public void onPanelChanged();
	}

	private EditText inputEditText;
	private InterceptListener interceptListener;
	private boolean enabled = true;
	private String disabledMessage;
	private boolean limitInput = true; // 是否限制输入,如果否,面板不影响输入，默认true
	// 表情分页的结果集合
	private ExpressionViewPager viewPager;
	private int pageCount;
	// 表情的dot的布局
	private YiPageIndicator pageIndicator;
	// 表情的dot的集合
	private ImageView[] dots;
	private int currentDot;// 当前dot
	private LayoutInflater inflater;
	private List<ExpressionConfigModel> configModels;
	/**
	 * Set to the default config by loadConfigs, then updated by selectPage on each page change and
	 * by config menu clicks in EmojiLayout$6.
	 */
	public ExpressionConfigModel currentConfig;
	private int maxInputLength;
	private boolean pagingEnabled = false;
	private View emojiChooseView;
	private ImageView toggleButton;
	private Activity activity;
	private boolean insertTextMode = false; // 是否只是插入文本，默认否
	private boolean autoShow = true; // 是否自动弹出表情面板，默认true
	private SubExpressionListener subExpressionListener;
	private EmojiSelectListener emojiSelectListener;
	private int inputEmojiCount; // 输入框原有的表情数
	private int inputExpressionCount; // 输入框原有的自定义表情数
	private boolean animated = false;
	private VisibilityListener visibilityListener;
	// 当前选择的页
	private int currentPage = 0;

	/**
	 * Created by the first setupPager call and reused after that. setInterceptListener rewires its
	 * panel-change callback only when it already exists.
	 */
	public ExpressionPagerAdapter pagerAdapter;

	public void setVisibilityListener(VisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	/**
	 * Turning insert mode off rebuilds the configs, because loadConfigs passes !insertTextMode to
	 * fillConfigs. Turning it on keeps the current configs.
	 */
	public void setInsertMode(boolean flag) {
		this.insertTextMode = flag;
		if (!insertTextMode)
			loadConfigs();
	}

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public void setSubExpressionListener(
			SubExpressionListener subExpressionListener) {
		this.subExpressionListener = subExpressionListener;
	}

	public void setEmojiSelectListener(EmojiSelectListener emojiSelectListener) {
		this.emojiSelectListener = emojiSelectListener;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setLimitInput(boolean b) {
		this.limitInput = b;
	}

	public EmojiLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public EmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Set by every constructor and used for toasts, inflation, stat events and dp conversion.
	 */
	Context context;

	public EmojiLayout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews looks up children by id, so it must run after inflation has added them.
		initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setToggleButton(ImageView button) {
		this.toggleButton = button;
		// Clicks go through EmojiLayout$1, which records a stat event and calls toggle.
		this.toggleButton.setOnClickListener(new EmojiLayout$1(this));
	}

	/**
	 * Does nothing when the panel is already visible. With animation on, the panel is made visible
	 * first and then slides up from its own height to 0 over 250 ms. bringToFront puts it above
	 * its siblings before onShow is sent.
	 */
	public void show() {
		if (emojiChooseView.getVisibility() == View.VISIBLE)
			return;
		emojiChooseView.setVisibility(View.VISIBLE);
		if (animated) {
			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,
					0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, emojiChooseView.getHeight(),
					Animation.ABSOLUTE, 0);
			ta.setDuration(250);
			emojiChooseView.startAnimation(ta);
		}
		this.emojiChooseView.bringToFront();
		if (this.visibilityListener != null) {
			this.visibilityListener.onShow();
		}
	}

	/**
	 * Does nothing when the panel is not visible. With animation on, the panel slides down by its
	 * height over 250 ms and becomes GONE only in onAnimationEnd, so onHide and the keyboard
	 * hiding come after the slide. Without animation they happen at once.
	 */
	public void hide(final boolean hideKeyboard) {
		if (emojiChooseView.getVisibility() != View.VISIBLE)
			return;
		if (animated) {
			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,
					0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, emojiChooseView.getHeight());
			ta.setDuration(250);
			ta.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					emojiChooseView.setVisibility(View.GONE);
					if (visibilityListener != null) {
						visibilityListener.onHide();
					}
					if (hideKeyboard)
						DensityUtil.hideKeyboard(activity, inputEditText);
				}
			});
			emojiChooseView.startAnimation(ta);
		} else {
			emojiChooseView.setVisibility(View.GONE);
			if (visibilityListener != null) {
				visibilityListener.onHide();
			}
			if (hideKeyboard)
				DensityUtil.hideKeyboard(activity, inputEditText);
		}
	}

	/**
	 * When input is disabled, this only shows disabledMessage. An open panel is closed with the
	 * keyboard hidden, and ActivityStateEvent(activity, true) is posted. A closed panel is moved
	 * back to page 0 and shown 100 ms later, and ActivityStateEvent(activity, false) is posted
	 * after it shows. Any exception is printed and swallowed.
	 */
	public void toggle() {
		try {
			if (!this.enabled) {
				ToastUtils.show(context, disabledMessage);
				return;
			}
			if (emojiChooseView.getVisibility() == View.VISIBLE) {
				inputEditText.requestFocus();
				hide(true);
				EventBus.getDefault().post(new ActivityStateEvent(activity, true));
			} else {
				if (activity != null && DensityUtil.isKeyboardShowing(activity)) {
					DensityUtil.showKeyboard(activity, inputEditText);
				}
				// 每次打开面板都重置
				int pageCount = ExpressionConfigManager.getInstance()
						.getPageCount();
				setupPager(pageCount, 0);
				// 延迟显示面板
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						show();
						EventBus.getDefault().post(new ActivityStateEvent(activity, false));
					}
				}, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Counts the emojis and custom expressions already in the text and sets EmojiLayout$4 as the
	 * input's click listener, so tapping the input closes the panel. insertEmoji uses
	 * inputEditText without a null check, so a bind method must run before it.
	 */
	public void bindEditText(EditText view) {
		try {
			this.inputEditText = view;
			String str = view.getEditableText().toString();
			inputEmojiCount = ExpressionManager.getInstance().countEmojis(str);
			inputExpressionCount = ExpressionConfigManager.getInstance()
					.countExpressions(str);
			view.setOnClickListener(new EmojiLayout$4(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as bindEditText, except that the input's click listener is EmojiLayout$5, so taps leave
	 * the panel open.
	 */
	public void bindEditTextSilently(EditText view) {
		try {
			this.inputEditText = view;
			String str = view.getEditableText().toString();
			inputEmojiCount = ExpressionManager.getInstance().countEmojis(str);
			inputExpressionCount = ExpressionConfigManager.getInstance()
					.countExpressions(str);
			view.setOnClickListener(new EmojiLayout$5(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static final void handleClick(EmojiLayout layout, View v, JoinPoint joinPoint) {
		v.getId();
	}

	/** 禁用控件的点击 */
	@Override
	public void onClick(View v) {
		// Routes the click through AspectJFixAspect with a LayoutClickClosure, whose run ends in
		// handleClick. Any throwable is rethrown unchecked.
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.getInstance();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new LayoutClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Closes the panel at once, with no animation and no keyboard change, and reports whether it
	 * was open. Returns false if initViews has not yet found the panel view.
	 */
	public boolean hideIfShowing() {
		try {
			if (emojiChooseView == null) {
				return false;
			}
			int visible = emojiChooseView.getVisibility();
			if (visible == View.VISIBLE) {
				emojiChooseView.setVisibility(View.GONE);
				if (visibilityListener != null) {
					visibilityListener.onHide();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Needs initViews to have run, because emojiChooseView is null before then.
	 */
	public boolean isShowing() {
		return emojiChooseView.getVisibility() == View.VISIBLE;
	}

	/** 初始化控件 */
	private void initViews() {
		inflater = SkinManager2.getInstance(context)
				.getLayoutInflater();
		this.rootView = this;
		viewPager = (ExpressionViewPager) findViewById(R.id.vp_contains);
		emojiChooseView = findViewById(R.id.ll_emojichoose);
		pageIndicator = (YiPageIndicator) findViewById(R.id.indicator);
		// 加载表情配置
		loadConfigs();
		initPageListener();
	}

	public View rootView;

	public View getEmojiChooseView() {
		return emojiChooseView;
	}

	/** 加载表情配置 */
	private void loadConfigs() {
		// Builds configModels from the manager's configs, with a new default config (id 0, empty
		// name) inserted at index 0, and passes the list to fillConfigs. It inflates a menu view
		// with an EmojiLayout$6 listener for each config, and only the default config gets the
		// built-in icon. The pager then goes to page 0, and selectPage(0) sets currentConfig from
		// the config that owns that page.
		try {
			long begin = System.currentTimeMillis();
			this.configModels = new ArrayList<ExpressionConfigModel>();
			List<ExpressionConfigModel> onlineConfigs = ExpressionConfigManager
					.getInstance().getConfigs();
			// A null or empty result is replaced with an empty list, so addAll never receives
			// null.
			if (null == onlineConfigs || onlineConfigs.size() == 0) {
				onlineConfigs = new ArrayList<ExpressionConfigModel>();
			}
			configModels.addAll(onlineConfigs);
			final ExpressionConfigModel defaultConfig = new ExpressionConfigModel();
			defaultConfig.name = emptyString;
			defaultConfig.id = 0;
			configModels.add(0, defaultConfig);
			ExpressionConfigManager.getInstance().fillConfigs(context,
					configModels, !insertTextMode);
			// 为每个表情配置创建菜单View
			int pageCount = ExpressionConfigManager.getInstance().getPageCount();
			for (int i = 0; i < configModels.size(); i++) { // 遍历所有表情配置
				final ExpressionConfigModel configModel = configModels.get(i);
				View linear = inflater.inflate(R.layout.custom_face_menu, null);
				LoaderImageView iv_expression = (LoaderImageView) linear
						.findViewById(R.id.iv_expression);
				if (configModel.id == 0) {
					iv_expression
							.setImageResource(R.drawable.apk_ic_tata_default_brow);
				}
				linear.setOnClickListener(new EmojiLayout$6(this, configModel, pageCount)); // 点击监听
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 60), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			setupPager(pageCount, 0);
			currentConfig = defaultConfig;
			selectPage(0);
			long end = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call builds the adapter with pageCount, attaches it, and forwards its panel-change
	 * events to interceptListener. Later calls only move to the given page, so pageCount is not
	 * used once the adapter exists.
	 */
	final void setupPager(int pageCount, int page) {
		try {
			if (pagerAdapter == null) {
				pagerAdapter = new ExpressionPagerAdapter(EmojiLayout.this,
						pageCount);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(page);
				pagerAdapter.setOnPanelChangeListener(new ExpressionPagerAdapter.OnPanelChangedListener() {

					@Override
					public void onPanelChanged() {
						// Reads the field when the callback fires, so a listener set later is
						// still reached.
						if (interceptListener != null) {
							interceptListener.onPanelChanged();
						}
					}
				});

			} else {
				viewPager.setCurrentItem(page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化监听
	private void initPageListener() {
		// Each selected page goes to selectPage, which updates the indicator and currentConfig.
		this.viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int index) {
						EmojiLayout.this.selectPage(index);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	/**
	 * The field currentPage keeps the global page index across all configs. The local currentPage
	 * is the page inside the owning config, and the indicator shows it together with that config's
	 * own page count. The config is looked up in configModels by the index the manager returns.
	 */
	private void selectPage(int index) {
		try {
			currentPage = index;
			int configIndex = ExpressionConfigManager.getInstance()
					.getConfigIndex(index);
			int currentPage = ExpressionConfigManager.getInstance()
					.getPageInConfig(index);
			int pageCountInConfig = ExpressionConfigManager.getInstance()
					.getPageCount(index);
			pageIndicator.setPageCount(pageCountInConfig);
			pageIndicator.setCurrentPage(currentPage);
			currentConfig = configModels.get(configIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** delete删除前面的字符，支持删除Emoji类 */
	public void deleteBeforeCursor() {
		try {
			String str = inputEditText.getText().toString().trim();
			int iCursorStart = inputEditText.getSelectionStart();
			Editable editable = inputEditText.getText();
			str = editable.toString();
			// 首先判断是否以emoji类表情结尾
			if (iCursorStart > 0) {
				str = str.substring(0, iCursorStart);
				if (str.endsWith("]") && str.lastIndexOf("[") >= 0) {
					int beginPos = str.lastIndexOf("[");
					editable.delete(beginPos, iCursorStart);
				} else {
					editable.delete(iCursorStart - 1, iCursorStart);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setSwipeEnabled receives the negation, so passing true stops swiping.
	 */
	public void setPagingEnabled(boolean isEnabled) {
		pagingEnabled = isEnabled;
		// 屏蔽左右滑动
		viewPager.setSwipeEnabled(!isEnabled);
	}

	public boolean isPagingEnabled() {
		return pagingEnabled;
	}

	public ExpressionConfigModel getCurrentConfig() {
		return currentConfig;
	}

	public void reset() {
	}

	/**
	 * Returns the set limit, or 10 while maxInputLength is still 0.
	 */
	private int getMaxInputLength() {
		if (maxInputLength != 0)
			return maxInputLength;
		return 10;
	}

	/**
	 * Also passes the limit to ExpressionManager.setMaxCount.
	 */
	public void setMaxInputLength(int length) {
		this.maxInputLength = length;
		ExpressionManager.getInstance().setMaxCount(length);
	}

	public void setShowCustomFaces(boolean b) {
		ExpressionManager.getInstance().setLimitEnabled(b);
	}

	/** 选择dot */
	private void selectDot(int index) {
		if (index < 0 || index > pageCount - 1 || (this.currentDot == index)) {
			return;
		}
		this.currentDot = index;
		dots[currentDot].setEnabled(true);
		dots[index].setEnabled(false);
		this.currentDot = index;
	}

	/**
	 * An EmojiModel whose id is the delete button drawable acts as a delete key and removes text
	 * before the cursor. Otherwise, with limitInput on, the insert is refused with a toast once
	 * the text holds getMaxInputLength() emojis: with a limit of 10, text holding 9 accepts one
	 * more and text holding 10 is refused. With limitInput off, interceptListener may veto the
	 * insert.
	 */
	public void insertEmoji(EmojiModel emoji) {
		if (emoji.getId() == R.drawable.btn_emoji_del_selector) {
			deleteBeforeCursor();
		} else { // 文本表情(emoji)
			if (limitInput) {
				// 检查能否插入
				// 如果超出最大表情数
				String old = inputEditText.getText().toString();
				int emojiCount = ExpressionManager.getInstance().countEmojis(old);
				if (emojiCount >= getMaxInputLength()) {
					ToastUtils.show(context, "最多只能输入" + getMaxInputLength() + "");
					return;
				}
			} else {
				if (interceptListener != null
						&& interceptListener.shouldIntercept()) {
					return;
				}
			}
			if (!TextUtils.isEmpty(emoji.getCharacter())) {
				SpannableString str = ExpressionManager.getInstance()
						.createIconSpannable(getContext(), emoji.getId(),
								emoji.getCharacter());
				int start = inputEditText.getSelectionStart();
				Editable editable = inputEditText.getEditableText();
				// Inserts at the cursor when it lies inside the text. A cursor at the end (start
				// equals length) or no selection (-1) appends instead.
				if (start >= 0 && start < editable.length()) {
					editable.insert(start, str);
				} else {
					editable.append(str);
				}
				// The listener hears only about emojis that were actually inserted, meaning those
				// with a non-empty character.
				if (emojiSelectListener != null) {
					emojiSelectListener.onEmojiSelected(emoji);
				}
			}
		}
		// Runs on every path that does not return early, including the delete key.
		inputEditText.requestFocus();
	}

	/**
	 * In insert mode, the sub-expression's name is put into the text at the cursor, using the same
	 * insert-or-append rule as insertEmoji. In either mode, subExpressionListener is told of the
	 * selection.
	 */
	public void insertSubExpression(ExpressionSubModel subModel) {
		try {
			if (insertTextMode) {
				// 插入文本
				int start = inputEditText.getSelectionStart();
				Editable editable = inputEditText.getEditableText();
				if (start >= 0 && start < editable.length()) {
					editable.insert(start, subModel.name);
				} else {
					editable.append(subModel.name);
				}
			}
			if (subExpressionListener != null) {
				subExpressionListener.onSubExpressionSelected(subModel);
			}
			inputEditText.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setDisabledMessage(String disabledMessage) {
		this.disabledMessage = disabledMessage;
	}

	/**
	 * When false, toggle shows disabledMessage instead of opening or closing the panel.
	 */
	public void setInputEnabled(boolean b) {
		this.enabled = b;
	}

	/**
	 * Replaces the adapter's panel-change listener if the adapter exists. If it does not,
	 * setupPager attaches one when it builds the adapter.
	 */
	public void setInterceptListener(InterceptListener interceptListener) {
		this.interceptListener = interceptListener;
		if (pagerAdapter != null) {
			pagerAdapter
					.setOnPanelChangeListener(new ExpressionPagerAdapter.OnPanelChangedListener() {

						@Override
						public void onPanelChanged() {
							if (EmojiLayout.this.interceptListener != null) {
								EmojiLayout.this.interceptListener
										.onPanelChanged();
							}
						}
					});
		}
	}

	/**
	 * Rethrows any throwable unchecked and unwrapped, by casting to the inferred type parameter.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
