/*
 * Keeps one shared table of bracketed emoji codes and uses it both to build paged grids for an
 * emoji picker and to turn codes in text into image spans. loadEmojis fills the table from two
 * parallel string arrays and must run first; until it does, the code map and emoji list are empty,
 * pages come out empty and no text matches. Decoded bitmaps are cached per resource id under soft
 * references, in one cache for native size and one for scaled requests. pageSize, pages and
 * spanCount are instance state rewritten by buildPages, buildLimitedPages and applyEmojis.
 */
package com.oblatia.framework.ui.widgets.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.expression.model.EmojiModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionModel;
import com.oblatia.framework.util.BitmapUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionManager {
    /**
     * Seven columns by three rows gives the 21 cells used as pageSize when no delete button is
     * added.
     */
    public static final int DEFAULT_COLUMNS = 7;
    public static final int DEFAULT_ROWS = 3;
    /**
     * Matches '[', one or more characters other than ']', then ']', such as "[abc]"; whether a
     * match is an emoji is decided by looking it up in emojiFileMap.
     */
    private static final String EMOJI_PATTERN = "\\[[^\\]]+\\]";
    public static final int DEFAULT_MAX_COUNT = 10;
    private static ExpressionManager instance;
    private int pageSize;
    private int maxCount;
    private int spanCount;
    /**
     * When true, applyEmojis stops adding spans once spanCount reaches getMaxCount.
     */
    private boolean limitEnabled;
    /**
     * Maps each code to its drawable resource name and holds every loaded code, including those
     * whose drawable did not resolve and so are missing from emojis.
     */
    private HashMap<String, String> emojiFileMap;
    private SparseArray<SoftReference<Bitmap>> bitmapCache;
    private SparseArray<SoftReference<Bitmap>> scaledBitmapCache;
    private List<EmojiModel> emojis;
    /**
     * buildPages and buildLimitedPages clear and refill this same instance and return it, so a
     * list returned earlier changes on the next build.
     */
    private List<List<EmojiModel>> pages;

    private ExpressionManager() {
        this.pageSize = 21;
        this.spanCount = 0;
        this.limitEnabled = true;
        this.emojiFileMap = new HashMap();
        this.bitmapCache = new SparseArray();
        this.scaledBitmapCache = new SparseArray();
        this.emojis = new ArrayList();
        this.pages = new ArrayList();
    }

    public static ExpressionManager getInstance() {
        if (instance == null) {
            instance = new ExpressionManager();
        }
        return instance;
    }

    /**
     * A maxCount of 0, the unset default, means 10.
     */
    private int getMaxCount() {
        return this.maxCount != 0 ? this.maxCount : 10;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Loads only once: a non-empty map makes later calls return at once. Codes and files are
     * paired by index, and arrays of unequal length load nothing. An exception is printed and
     * keeps whatever was loaded before it.
     */
    public void loadEmojis(Context context) {
        if (this.emojiFileMap != null && this.emojiFileMap.size() > 0) {
            return;
        }
        try {
            String[] emojiCodes = context.getResources().getStringArray(R.array.emoji_code);
            String[] emojiFiles = context.getResources().getStringArray(R.array.emoji_file);
            if (emojiCodes == null || emojiCodes.length <= 0 || emojiFiles == null || emojiFiles.length <= 0 || emojiCodes.length != emojiFiles.length) {
                return;
            }
            for (int i = 0; i < emojiCodes.length; i++) {
                String emoji_code = emojiCodes[i];
                String emoji_file = emojiFiles[i];
                this.emojiFileMap.put(emoji_code, emoji_file);
                // getIdentifier returns 0 when no drawable of that name exists; such codes stay in
                // the map but get no EmojiModel, so the picker pages never show them.
                int id = context.getResources().getIdentifier(emoji_file, "drawable", context.getPackageName());
                if (id != 0) {
                    EmojiModel emojiModel = new EmojiModel();
                    emojiModel.setId(id);
                    emojiModel.setCharacter(emoji_code);
                    emojiModel.setEmojiName(emoji_file);
                    this.emojis.add(emojiModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<List<EmojiModel>> buildPages(boolean needDeleteBtn) {
        try {
            // With a delete button a page holds 20 emojis plus the button, so both cases fill 21
            // cells.
            this.pageSize = needDeleteBtn ? 20 : 21;
            // Ceiling division: for 45 emojis and 20 per page, 45 % 20 is 5, 45 / 20 is 2 in
            // integer arithmetic, and ceil(2.1) gives 3 pages; 0 emojis give 0 pages.
            int pageCount = this.emojis.size() % this.pageSize == 0 ? this.emojis.size() / this.pageSize : (int) Math.ceil(this.emojis.size() / this.pageSize + 0.1d);
            this.pages.clear();
            for (int i = 0; i < pageCount; i++) {
                List<EmojiModel> page = new ArrayList();
                int srcPos = this.pageSize * i;
                int srcEnd;
                if (this.pageSize + srcPos > this.emojis.size()) {
                    srcEnd = this.emojis.size();
                } else {
                    srcEnd = this.pageSize + srcPos;
                }
                page.addAll(this.emojis.subList(srcPos, srcEnd));
                // Pad the last page with empty placeholders
                if (page.size() < this.pageSize) {
                    for (int j = page.size(); j < this.pageSize; j++) {
                        page.add(new EmojiModel());
                    }
                }
                // Padding above always brings the page to pageSize, so with needDeleteBtn every
                // page, not just the last, ends with the delete button.
                if (page.size() == this.pageSize && needDeleteBtn) {
                    EmojiModel model = new EmojiModel();
                    model.setId(R.drawable.btn_emoji_del_selector);
                    page.add(model);
                }
                this.pages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.pages;
    }

    /**
     * Same as buildPages but pages only the first 58 emojis; 58 with a delete button gives
     * ceil(2.1) = 3 pages, the last holding 18 emojis, 2 blanks and the button.
     */
    @Deprecated
    public List<List<EmojiModel>> buildLimitedPages(boolean needDeleteBtn) {
        try {
            this.pageSize = needDeleteBtn ? 20 : 21;
            int limitedCount = this.emojis.size();
            if (this.emojis.size() > 58) {
                limitedCount = 58;
            }
            int pageCount = limitedCount % this.pageSize == 0 ? limitedCount / this.pageSize : (int) Math.ceil(limitedCount / this.pageSize + 0.1d);
            this.pages.clear();
            for (int i = 0; i < pageCount; i++) {
                List<EmojiModel> page = new ArrayList();
                int srcPos = this.pageSize * i;
                int srcEnd;
                if (this.pageSize + srcPos > limitedCount) {
                    srcEnd = limitedCount;
                } else {
                    srcEnd = this.pageSize + srcPos;
                }
                page.addAll(this.emojis.subList(srcPos, srcEnd));
                if (page.size() < this.pageSize) {
                    for (int j = page.size(); j < this.pageSize; j++) {
                        page.add(new EmojiModel());
                    }
                }
                if (page.size() == this.pageSize && needDeleteBtn) {
                    EmojiModel model = new EmojiModel();
                    model.setId(R.drawable.btn_emoji_del_selector);
                    page.add(model);
                }
                this.pages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.pages;
    }

    /**
     * id 0 marks a padding cell (type 4), the delete drawable id the delete button (type 3), and
     * any other id an emoji (type 1).
     */
    public List<List<ExpressionModel>> toExpressionPages(List<List<EmojiModel>> emojiPages) {
        List<List<ExpressionModel>> expressionPages = new ArrayList();
        try {
            for (List<EmojiModel> emojiPage : emojiPages) {
                List<ExpressionModel> expressionModels = new ArrayList();
                for (EmojiModel emojiModel : emojiPage) {
                    ExpressionModel model = new ExpressionModel();
                    if (emojiModel.getId() == 0) {
                        model.type = 4;
                    } else if (emojiModel.getId() == R.drawable.btn_emoji_del_selector) {
                        model.type = 3;
                    } else {
                        model.type = 1;
                    }
                    model.emojiModel = emojiModel;
                    expressionModels.add(model);
                }
                expressionPages.add(expressionModels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expressionPages;
    }

    /**
     * Adds EmojiImageSpans under the spanCount limit; the text itself is unchanged.
     */
    public SpannableString createEmojiText(Context context, String content, int imageWidth, int imageHeight) {
        return applyEmojisDefault(context, new SpannableString(content), imageWidth, imageHeight);
    }

    public SpannableString applyEmojisDefault(Context context, SpannableString content, int imageWidth, int imageHeight) {
        return applyEmojis(context, content, imageWidth, imageHeight, false);
    }

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. spanCount is reset here so the limit counts per call;
     * any exception is swallowed, and spans set before it stay on the content, which is changed in
     * place and returned.
     */
    public SpannableString applyEmojis(Context context, SpannableString content, int imageWidth, int imageHeight, boolean isDefaultSpan) {
        Pattern pattern = Pattern.compile(EMOJI_PATTERN, 2);
        this.spanCount = 0;
        try {
            applyEmojiSpans(context, content, pattern, 0, imageWidth, imageHeight, isDefaultSpan);
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Returns null for null or empty text; otherwise one image span of the icon, sized by the
     * list_icon_height_22 dimension both ways, covers the whole text, and the plain text comes
     * back if no usable bitmap is found. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public SpannableString createIconSpannable(Context context, int iconId, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString content = new SpannableString(text);
        try {
            Bitmap img_4 = getBitmap(context, iconId, (int) context.getResources().getDimension(R.dimen.list_icon_height_22), (int) context.getResources().getDimension(R.dimen.list_icon_height_22));
            if (img_4 == null || img_4.isRecycled()) {
                return content;
            }
            content.setSpan(new ImageSpan(context, img_4), 0, text.length(), 33);
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }

    /**
     * Sets at most one span per call, then recurses with start moved past it; the new matcher
     * rescans from the beginning and skips matches before start. Unknown codes and codes whose
     * drawable does not resolve are passed over. Example: "[a]x[b]" with both known spans 0..3,
     * recurses with start 3, skips "[a]" at 0, spans 4..7 and stops because 7 equals the length.
     */
    private void applyEmojiSpans(Context context, SpannableString content, Pattern pattern, int start, int imageWidth, int imageHeight, boolean isDefaultSpan) throws Exception {
        Matcher m = pattern.matcher(content);
        while (m.find()) {
            String emojiChar = m.group();
            if (m.start() >= start) {
                String emoji = (String) this.emojiFileMap.get(emojiChar);
                if (!TextUtils.isEmpty(emoji)) {
                    // The check comes before the span is made, so at most getMaxCount spans are
                    // set and later codes stay as text.
                    if (this.limitEnabled && this.spanCount >= getMaxCount()) {
                        return;
                    }
                    int id = context.getResources().getIdentifier(emoji, "drawable", context.getPackageName());
                    if (id != 0) {
                        Bitmap bitmap = getBitmap(context, id, imageWidth, imageHeight);
                        ImageSpan mImageSpan = new EmojiImageSpan(context, bitmap);
                        // isDefaultSpan swaps in a plain ImageSpan, which has neither
                        // EmojiImageSpan's font-based sizing nor its ellipsis handling.
                        if (isDefaultSpan) {
                            mImageSpan = new ImageSpan(context, bitmap);
                        }
                        int end = emojiChar.length() + m.start();
                        content.setSpan(mImageSpan, m.start(), end, 33);
                        this.spanCount++;
                        if (end < content.length()) {
                            applyEmojiSpans(context, content, pattern, end, imageWidth, imageHeight, isDefaultSpan);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Searches only the emojis list, so codes whose drawable did not resolve give false; a null
     * argument makes equals throw, which is caught and gives false.
     */
    public boolean containsEmoji(String character) {
        try {
            for (EmojiModel emoji : this.emojis) {
                if (character.equals(emoji.getCharacter())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts every match found in emojiFileMap, ignoring limitEnabled and maxCount.
     */
    public int countEmojis(String content) {
        Pattern pattern = Pattern.compile(EMOJI_PATTERN, 2);
        Matcher m = pattern.matcher(content);
        int countEmoji = 0;
        try {
            while (m.find()) {
                if (!TextUtils.isEmpty((CharSequence) this.emojiFileMap.get(m.group()))) {
                    countEmoji++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countEmoji;
    }

    /**
     * Collects the known codes first, then deletes every occurrence of each; unknown bracketed
     * text stays.
     */
    public String removeEmojis(String content) {
        List<String> charList = new ArrayList();
        Matcher m = Pattern.compile(EMOJI_PATTERN, 2).matcher(content);
        try {
            while (m.find()) {
                String emojiChar = m.group();
                if (!TextUtils.isEmpty((CharSequence) this.emojiFileMap.get(emojiChar))) {
                    charList.add(emojiChar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String str : charList) {
            // The backslash escapes the leading '[' so the code is matched literally rather than
            // as a character class; a code collected twice is simply replaced again with no
            // further effect.
            content = content.replaceAll("\\" + str, "");
        }
        return content;
    }

    /**
     * Keeps the text up to the end of the tenth known code and strips every bracketed match, known
     * or not, from the rest; if the tenth known code ends at index 45, the result is the first 45
     * characters plus the remainder with all "[...]" removed.
     */
    public String limitEmojis(String content) {
        try {
            Pattern pattern = Pattern.compile(EMOJI_PATTERN, 2);
            Matcher m = pattern.matcher(content);
            int countEmoji = 0;
            String header = "";
            String footer = "";
            while (m.find()) {
                String emojiChar = m.group();
                if (!TextUtils.isEmpty((CharSequence) this.emojiFileMap.get(emojiChar))) {
                    countEmoji++;
                    if (countEmoji < 10) {
                        continue;
                    } else {
                        header = content.substring(0, m.end());
                        if (content.length() > m.end()) {
                            footer = content.substring(m.end());
                        }
                        return header + pattern.matcher(footer).replaceAll("");
                    }
                }
            }
            return header + pattern.matcher(footer).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A non-positive width or height selects the native-size cache, otherwise the scaled cache;
     * both are keyed by resource id alone, so a scaled bitmap cached for an id is returned for
     * later requests of any size. A cleared soft reference or an earlier null result leads to a
     * fresh decode that replaces the entry.
     */
    public Bitmap getBitmap(Context context, int resourceId, int scaledWidth, int scaledHeight) {
        Bitmap result = null;
        try {
            if (scaledWidth <= 0 || scaledHeight <= 0) {
                if (!(this.bitmapCache.get(resourceId) == null || ((SoftReference) this.bitmapCache.get(resourceId)).get() == null)) {
                    result = (Bitmap) ((SoftReference) this.bitmapCache.get(resourceId)).get();
                }
                if (result == null) {
                    result = decodeBitmap(context, resourceId, scaledWidth, scaledHeight);
                    this.bitmapCache.put(resourceId, new SoftReference(result));
                }
            } else {
                if (!(this.scaledBitmapCache.get(resourceId) == null || ((SoftReference) this.scaledBitmapCache.get(resourceId)).get() == null)) {
                    result = (Bitmap) ((SoftReference) this.scaledBitmapCache.get(resourceId)).get();
                }
                if (result == null) {
                    result = decodeBitmap(context, resourceId, scaledWidth, scaledHeight);
                    this.scaledBitmapCache.put(resourceId, new SoftReference(result));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the raw resource bytes at full size and passes the bitmap to BitmapUtil.scaleBitmap
     * only when both sizes are positive; resource id 0 or any exception gives null.
     */
    public Bitmap decodeBitmap(Context context, int resourceId, int scaledWidth, int scaledHeight) {
        if (resourceId == 0) {
            return null;
        }
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            return (scaledWidth <= 0 || scaledHeight <= 0) ? bitmap : BitmapUtil.scaleBitmap(bitmap, scaledWidth, scaledHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
