/*
 * Shows the home's early-learning cards in a row, one item per card, each displaying only its
 * title. The adapter holds its own copy of the card list, filled by setItems.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataMusicEduCardDO;
import com.oblatia.pregnancy.ybbhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the home's early-learning module, in a row.
 */
public class ItemEducationRecyclerAdapter extends RecyclerView.Adapter<ItemEducationRecyclerAdapter.CardHolder> {
    /**
     * A private copy, so changes a caller makes to its own list later do not show until setItems
     * is called again.
     */
    private final List<HomeDataMusicEduCardDO.CardModel> items = new ArrayList<>();

    /**
     * Only the card list is taken in here.
     */
    public ItemEducationRecyclerAdapter(List<HomeDataMusicEduCardDO.CardModel> items, int position, String from, boolean newStyle) {
        setItems(items);
    }

    /**
     * A null list leaves the adapter empty. The adapter is not notified here, so a caller that
     * replaces the cards after attaching it must notify it.
     */
    public void setItems(List<HomeDataMusicEduCardDO.CardModel> cards) {
        items.clear();
        if (cards != null) {
            items.addAll(cards);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ybb_item_home_education_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // The card's title is the only field bound.
        holder.title.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView title;

        CardHolder(View itemView) {
            super(itemView);
            // The title view is looked up once per holder and reused on every bind.
            title = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
