/*
 * Keeps a list of CardItem and inflates one card view per position. addCard and clearCards only
 * change the list, so the caller must call notifyDataSetChanged afterwards for the pager to pick
 * up the change.
 */
package com.syneren.model_home.ui.viewpagercards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syneren.model_home.R;

import java.util.ArrayList;
import java.util.List;

// Message cards: application name, message title and time (the slots WorkViewModel fills).
public class CardPagerAdapter extends PagerAdapter {
    private final List<CardItem> cards = new ArrayList<>();

    public void addCard(CardItem card) {
        cards.add(card);
    }

    public void clearCards() {
        cards.clear();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so cleared or replaced
        // cards never keep stale views.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_card, container, false);
        // The three texts come from title, tag and color, in that order, and go into the app,
        // title and time views.
        CardItem card = cards.get(position);
        ((TextView) view.findViewById(R.id.card_app_tv)).setText(card.getTitle());
        ((TextView) view.findViewById(R.id.card_title_tv)).setText(card.getTag());
        ((TextView) view.findViewById(R.id.card_time_tv)).setText(card.getColor());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
