/*
 * Keeps one shared set of skin resources and colour overrides, and sets colours and drawables on
 * views from them. init supplies the resources; until it does, or when they are null, lookups fall
 * back to the resources of the stored context or AppContext. getColor is the one place where the
 * overrides in the colors map, keyed by resource entry name, take effect. The text colour,
 * background and image setters all reach it or getDrawable, and the many alias methods pass
 * straight through to setTextColor, setBackground or setImageDrawable.
 */
package com.oblatia.framework.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours and drawables of the current skin, and setting them on views. The skin is the app's
 * own resources; a skin's colour overrides (name to "#AARRGGBB") take the place of the colour of
 * that name.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private Resources resources;
    /**
     * Filled by callers through getColors, which hands out this same map; an override keyed by a
     * colour's entry name replaces that colour wherever getColor is used.
     */
    private final Map<String, String> colors = new HashMap<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Resources resources, AssetManager assets) {
        // Prefers the application context; the passed context is kept only when that is null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.resources = resources;
    }

    public boolean isSkinEnabled() {
        return resources != null;
    }

    private Resources res() {
        if (resources != null) {
            return resources;
        }
        Context c = context != null ? context : AppContext.getContext();
        return c.getResources();
    }

    private String packageName() {
        Context c = context != null ? context : AppContext.getContext();
        return c.getPackageName();
    }

    /**
     * The skin's colour overrides, by colour name.
     */
    public Map<String, String> getColors() {
        return colors;
    }

    public int getColor(int colorId) {
        // The name lookup is skipped while the map is empty. For example, if colorId's entry name
        // is title_text and the map holds title_text to #FF112233, parseColor yields 0xFF112233 in
        // place of the resource's colour.
        String override = colors.isEmpty() ? null : colors.get(res().getResourceEntryName(colorId));
        if (override != null) {
            try {
                return android.graphics.Color.parseColor(override);
            } catch (IllegalArgumentException ignored) {
                // not a colour: the resource's own value below
            }
        }
        // A string that parseColor rejects falls through to here, as does a colour with no
        // override.
        return res().getColor(colorId);
    }

    public int getSkinColor(int colorId) {
        return getColor(colorId);
    }

    /**
     * The value of the resource of that type and name, or defaultValue when there is none.
     */
    public int getSkinValue(String type, String name, int defaultValue) {
        int id = res().getIdentifier(name, type, packageName());
        // getIdentifier gives 0 when no resource has that name and type.
        if (id == 0) {
            return defaultValue;
        }
        // Only a colour is resolved to its value, overrides included; for any other type the
        // caller gets the resource id, so type drawable returns the drawable's id, not a Drawable.
        return "color".equals(type) ? getColor(id) : id;
    }

    public ColorStateList getColorStateList(int colorId) {
        return res().getColorStateList(colorId);
    }

    public Drawable getDrawable(int drawableId) {
        return res().getDrawable(drawableId);
    }

    /**
     * The drawable of that name when one is given, else the one of the id.
     */
    public Drawable getDrawable(Context context, String name, int drawableId) {
        // A null name, or one that matches no drawable, falls back to drawableId.
        if (name != null) {
            int id = res().getIdentifier(name, "drawable", packageName());
            if (id != 0) {
                return getDrawable(id);
            }
        }
        return getDrawable(drawableId);
    }

    private boolean isColor(int resId) {
        return "color".equals(res().getResourceTypeName(resId));
    }

    // ---- text colour

    public void setTextColor(View view, int colorId) {
        if (view instanceof TextView) {
            // An override is set as a single colour, so the text keeps that colour in every state;
            // without one the full ColorStateList is set, so its pressed or disabled colours stay.
            if (!colors.isEmpty() && colors.containsKey(res().getResourceEntryName(colorId))) {
                ((TextView) view).setTextColor(getColor(colorId));
            } else {
                ((TextView) view).setTextColor(getColorStateList(colorId));
            }
        }
    }

    /**
     * This and the following aliases do exactly what setTextColor does.
     */
    public void setTextColorRes(View view, int colorId) {
        setTextColor(view, colorId);
    }

    public void setSkinTextColor(View view, int colorId) {
        setTextColor(view, colorId);
    }

    public void setSkinTextColorRes(View view, int colorId) {
        setTextColor(view, colorId);
    }

    public void applyTextColor(View view, int colorId) {
        setTextColor(view, colorId);
    }

    public void setViewColor(View view, int colorId) {
        setTextColor(view, colorId);
    }

    // ---- background

    /**
     * A colour or a drawable as the view's background.
     */
    public void setBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        // The resource's type decides: a colour id becomes a background colour, override included,
        // and any other id is loaded as a drawable.
        if (isColor(resId)) {
            view.setBackgroundColor(getColor(resId));
        } else {
            view.setBackgroundDrawable(getDrawable(resId));
        }
    }

    /**
     * These aliases, setBackgroundColor among them, all go through setBackground, so a drawable id
     * passed as a colour still becomes a drawable background.
     */
    public void setDrawableBackground(View view, int resId) {
        setBackground(view, resId);
    }

    public void setBackgroundRes(View view, int resId) {
        setBackground(view, resId);
    }

    public void setViewBackground(View view, int resId) {
        setBackground(view, resId);
    }

    public void setSkinBackground(View view, int resId) {
        setBackground(view, resId);
    }

    public void setSkinBackgroundRes(View view, int resId) {
        setBackground(view, resId);
    }

    public void applyBackground(View view, int resId) {
        setBackground(view, resId);
    }

    public void setBackgroundDrawable(View view, int resId) {
        setBackground(view, resId);
    }

    public void setBackgroundColor(View view, int colorId) {
        setBackground(view, colorId);
    }

    public void applyBackgroundColor(View view, int colorId) {
        setBackground(view, colorId);
    }

    // ---- image

    /**
     * The drawable as the image of an ImageView, else as the view's background.
     */
    public void setImageDrawable(View view, int resId) {
        // Views other than ImageView get the resource as their background, which for a colour id
        // sets a background colour.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(getDrawable(resId));
        } else {
            setBackground(view, resId);
        }
    }

    /**
     * Each of these aliases ends in setImageDrawable.
     */
    public void setImageResource(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setImageRes(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setSkinImageResource(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setSkinImageRes(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setDrawable(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void applyDrawable(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setSkinDrawable(View view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setSkin(View view, int resId) {
        setImageDrawable(view, resId);
    }

    // ---- by the resource's type

    /**
     * A colour becomes a TextView's text colour (another view's background colour); a drawable
     * becomes an ImageView's image (another view's background).
     */
    public void apply(View view, int resId) {
        // isColor is asked in both branches, each time a resource type lookup; this order sends a
        // colour on a TextView to its text rather than its background.
        if (isColor(resId) && view instanceof TextView) {
            setTextColor(view, resId);
        } else if (isColor(resId)) {
            setBackground(view, resId);
        } else {
            setImageDrawable(view, resId);
        }
    }

    public void applySkin(View view, int resId) {
        apply(view, resId);
    }

    public void applySkinColor(Context context, View view, int resId) {
        apply(view, resId);
    }
}
