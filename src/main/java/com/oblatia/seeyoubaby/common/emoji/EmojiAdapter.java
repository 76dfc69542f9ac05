/*
 * Binds emoji cells for one grid page, inflating either an emoji cell or a delete-key cell. The
 * position EmojiData.DELETE_POSITION is treated as the delete key in both isEnabled and getView.
 * When a view is recycled, the two view kinds are told apart by whether the holder has a text
 * view.
 */
package com.oblatia.seeyoubaby.common.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblatia.seeyoubaby.common.R;

import java.util.List;

/**
 * Emoji 的适配器
 * 
 *
 */

class EmojiAdapter extends ArrayAdapter<Emoji> {

    private boolean deleteEnabled=false;
    private int pageIndex;

    public EmojiAdapter(Context context, List<Emoji> emojis,int pageIndex) {
        super(context, R.layout.bbj_item_common_emoji, emojis);
        this.deleteEnabled=false;
        this.pageIndex=pageIndex;
    }
    /**
     * addDelete is kept in deleteEnabled; the constructors without it set it false.
     */
    public EmojiAdapter(Context context, List<Emoji> emojis,boolean addDelete,int pageIndex) {
        super(context, R.layout.bbj_item_common_emoji, emojis);
        this.deleteEnabled=addDelete;
        this.pageIndex=pageIndex;
    }

    public EmojiAdapter(Context context, Emoji[] emojis,int pageIndex) {
        super(context, R.layout.bbj_item_common_emoji, emojis);
        this.deleteEnabled=false;
        this.pageIndex=pageIndex;
    }
    public EmojiAdapter(Context context, Emoji[] emojis,boolean addDelete,int pageIndex) {
        super(context, R.layout.bbj_item_common_emoji, emojis);
        this.deleteEnabled=addDelete;
        this.pageIndex=pageIndex;
    }

    @Override
    public boolean isEnabled(int position) {
        // The delete key stays clickable whatever item sits at its position; a null emoji or one
        // with empty text is disabled, so blank cells ignore taps.
        if(position == EmojiData.DELETE_POSITION){
            return true;
        }
        if(position>=0 && position<getCount()){
            Emoji emoji =getItem(position);
            return null==emoji || TextUtils.isEmpty(emoji.getEmoji())? false: super.isEnabled(position);
        }else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isDeleteItem = position == EmojiData.DELETE_POSITION;
        ViewHolder holder;
        // A recycled view is reused only if its kind matches: delete views leave emojiText null,
        // so a delete view is never bound as an emoji cell, or the reverse.
        if (convertView == null || isDeleteItem != (((ViewHolder) convertView.getTag()).emojiText == null)) {
            holder = new ViewHolder();

            if (isDeleteItem) {
                convertView = View.inflate(getContext(), R.layout.bbj_item_common_emoji_delete,null);
            } else {
                convertView = View.inflate(getContext(), R.layout.bbj_item_common_emoji,null);
                holder.emojiText = (TextView) convertView.findViewById(R.id.emojicon_icon);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;

        if (!isDeleteItem) {
            final Emoji emoji = getItem(position);
            // Text and background are reset on every bind because a recycled view still shows its
            // previous emoji.
            holder.emojiText.setText(emoji.getEmoji());
            holder.emojiText.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }

    class ViewHolder {
        TextView emojiText;
        int position;
    }
}
