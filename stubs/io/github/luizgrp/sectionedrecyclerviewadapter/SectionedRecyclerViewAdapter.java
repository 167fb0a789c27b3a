// Stand-in for SectionedRecyclerViewAdapter 1.x (not served by Maven): a RecyclerView adapter showing each section's header, then its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, StatelessSection> sections = new LinkedHashMap<>();

    public String addSection(StatelessSection section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, StatelessSection section) {
        sections.put(tag, section);
    }

    public StatelessSection getSection(String tag) {
        return sections.get(tag);
    }

    /** View types: two per section, its header (even) and its items (odd). */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (StatelessSection section : sections.values()) {
            int size = 1 + section.getContentItemsTotal();
            if (position < size) {
                // This stub gives each section two view types, header and items, unlike the
                // library, which reserves six per section for header, footer, items, loading,
                // failed and empty states.
                return index * 2 + (position == 0 ? 0 : 1);
            }
            position -= size;
            index++;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = new ArrayList<>(sections.values()).get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections.values()) {
            int size = 1 + section.getContentItemsTotal();
            if (position < size) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections.values()) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }
}
