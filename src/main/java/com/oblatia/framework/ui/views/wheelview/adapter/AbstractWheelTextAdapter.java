package com.oblatia.framework.ui.views.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	
    // Text settings
	private int textColor = DEFAULT_TEXT_COLOR;
	/**
	 * The text color and size apply only to views styled by configureTextView.
	 */
	private int textSize = DEFAULT_TEXT_SIZE;

    // Current context
	protected Context context;
	// Layout inflater
	protected LayoutInflater inflater;
	
    // Items resources
	protected int itemResource;
	protected int itemTextResource;
	
	// Empty items resources
	protected int emptyItemResource;

	/**
	 * Default text color
	 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	
	/**
	 * Default selected text color
	 */
	public static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF700070;
	
	/**
	 * Default text size
	 */
	public static final int DEFAULT_TEXT_SIZE = 24;
	
    // Text view resource. Used as a default view for adapter.
	public static final int TEXT_VIEW_RESOURCE = -1;

	// No resource constant.
	protected static final int NO_RESOURCE = 0;
	
	/**
	 * Constructor
	 * @param context the current context
	 */
	protected AbstractWheelTextAdapter(Context context) throws Throwable {
		this(context, TEXT_VIEW_RESOURCE);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource) throws Throwable  {
		this(context, itemResource, NO_RESOURCE);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
	 * @param itemTextResource the resource ID for a text view in the item layout
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) throws Throwable  {
		this.context = context;
		this.itemResource = itemResource;
		// The state array order (adapter, context, service name, join point) must match the casts
		// in GetSystemServiceClosure.run. Changing only one side throws ClassCastException.
		this.itemTextResource = itemTextResource;
		// getSystemService is routed through the AspectJ around advice
		this.inflater = (LayoutInflater) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[] {this, context, Context.LAYOUT_INFLATER_SERVICE, Factory.makeJP(staticPart, this, context, Context.LAYOUT_INFLATER_SERVICE)}).linkClosureAndJoinPoint(4112));
	}

	/**
	 * Reached through GetSystemServiceClosure. The adapter and joinPoint arguments are not used
	 * here.
	 */
	static final Object fetchSystemService(AbstractWheelTextAdapter adapter, Context context, String name, JoinPoint joinPoint){
		return context.getSystemService(name);
	}
	
	/**
	 * Gets text color
	 * @return the text color
	 */
	public int getTextColor() {
		return textColor;
	}
	
	/**
	 * Sets text color
	 * @param textColor the text color to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	/**
	 * Gets text size
	 * @return the text size
	 */
	public int getTextSize() {
		return textSize;
	}
	
	/**
	 * Sets text size
	 * @param textSize the text size to set
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

    /**
     * Gets resource Id for items views
     * @return the item resource Id
     */
    public int getItemResource() {
        return itemResource;
    }

    /**
     * Sets resource Id for items views
     * @param itemResource the resource Id to set
     */
    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    /**
     * Gets resource Id for text view in item layout
     * @return the item text resource Id
     */
    public int getItemTextResource() {
        return itemTextResource;
    }

    /**
     * Sets resource Id for text view in item layout
     * @param itemTextResource the item text resource Id to set
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Gets resource Id for empty items views
     * @return the empty item resource Id
     */
    public int getEmptyItemResource() {
        return emptyItemResource;
    }

    /**
     * Sets resource Id for empty items views
     * @param emptyItemResource the empty item resource Id to set
     */
    public void setEmptyItemResource(int emptyItemResource) {
        this.emptyItemResource = emptyItemResource;
    }

	@Override
	public View getItemView(int index, View view, ViewGroup parent) {
		// An index outside 0..getItemsCount()-1 returns null instead of throwing, so callers must
		// handle a null view.
		if (index >= 0 && index < getItemsCount()) {
			// A recycled view is reused as it is. Only a missing view is created from
			// itemResource.
			if (view == null) {
				view = createView(itemResource, parent);
			}
			TextView textView = findTextView(view, itemTextResource);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// Null item text is shown as blank, so a recycled view never keeps its old text.
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				
				// Only bare TextViews built in code get the default styling. Inflated layouts keep
				// their own styling.
				if (itemResource == TEXT_VIEW_RESOURCE) {
					configureTextView(textView);
				}
			}
			return view;
		}
		return null;
	}

    @Override
	public View getEmptyView(View view, ViewGroup parent) {
    	if (view == null) {
    		view = createView(emptyItemResource, parent);
		}

    	// The instanceof check is needed because a recycled view passed in may not be a TextView.
    	if (emptyItemResource == TEXT_VIEW_RESOURCE && view instanceof TextView) {
    		configureTextView((TextView) view);
    	}
		
		return view;
	}
	
    /**
     * Configures text view. Is called for the TEXT_VIEW_RESOURCE views.
     * @param view the text view to be configured
     */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// The int overload sets scaled pixels, so DEFAULT_TEXT_SIZE 24 means 24sp.
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

    /**
     * Loads a text view from view
     * @param view the text view or layout containing it
     * @return the loaded text view
     */
	private TextView findTextView(View view, int textResource) {
		TextView text = null;
		try {
			// A textResource of 0 means the item view itself is the TextView. If it is not a
			// TextView, null is returned and getItemView leaves the view's text unchanged.
			if (textResource == 0 && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != 0) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			// A resource ID that resolves to something other than a TextView is reported as
			// IllegalStateException.
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
		
		return text;
	}
	
	/**
	 * Creates a view from resource
	 * @param resource the resource Id
	 * @param parent the parent view
	 * @return the created view
	 */
	private View createView(int resource, ViewGroup parent) {
		// NO_RESOURCE (0) gives no view and TEXT_VIEW_RESOURCE (-1) builds a bare TextView. Any
		// other value is inflated as a layout ID without being attached, so the parent adds it
		// itself.
		switch (resource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_RESOURCE:
			return new TextView(context);
		}
		return inflater.inflate(resource, parent, false);
	}
    
	/**
	 * Get view text. Should be implemented in child classes.
	 * @param index the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);
	
    
	/**
	 * This field is assigned in the static block below. Its initializer runs first, so the block
	 * must stay after this declaration. It must be set before any constructor passes it to
	 * Factory.makeJP.
	 */
	private static JoinPoint.StaticPart staticPart = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory aspectFactory = new Factory(
				"AbstractWheelTextAdapter.java", AbstractWheelTextAdapter.class);
		staticPart = aspectFactory
				.makeSJP("method-call",
						aspectFactory
								.makeMethodSig("401",
										"getSystemService",
										"android.content.Context",
										"java.lang.String",
										"arg0",
										"",
										"java.lang.Object"), 103);
	}
}
