/*
 * Edits the opening-hour groups that share one title. Each row shows a seven-day selector and a
 * nested list of time ranges drawn by OpeningHoursItemAdapter. The constructor keeps the caller's
 * full list in orig and copies the groups whose title matches into mDataset; adding or deleting a
 * group changes both lists. openingHoursMap ties each adapter position to that group's day flags:
 * binding fills it, day taps write into it, and a delete rebuilds it. Turning a day on scans the
 * map and warns when a group already has that day.
 */
package com.ralvivel.app.walif.adapters.claimed_business;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.OpeningHours;
import com.ralvivel.app.walif.model.OpeningHoursItem;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OpeningHoursEditAdapter extends RecyclerView.Adapter<OpeningHoursEditAdapter.ViewHolder> {

    /**
     * Only the groups whose title matches hoursTitle; adapter positions index into this list, not
     * into orig.
     */
    List<OpeningHours> mDataset;
    /**
     * The caller's list, holding groups of every title, so groups added or deleted here show up in
     * it too.
     */
    List<OpeningHours> orig;
    Context context;

    String hoursTitle;

    HashMap<Integer, Integer> realHours;

    int lastItemInMap = 0;

    /**
     * Key is the adapter position and value the seven day flags of that group, index 0 for Monday
     * through 6 for Sunday, matching how the day views are wired in ViewHolder.
     */
    public HashMap<Integer, List<Boolean>> openingHoursMap = new HashMap<Integer, List<Boolean>>();

    RecyclerView mRecyclerView;

    /**
     * Compares upper-case forms, so a group titled "lunch" is kept when hoursTitle is "Lunch"; a
     * null title on any group, or a null hoursTitle, throws here.
     */
    public OpeningHoursEditAdapter(List<OpeningHours> mDataset, Context context, String hoursTitle) {

        this.orig = mDataset;
        this.context = context;
        this.hoursTitle = hoursTitle;

        this.mDataset = new ArrayList<>();
        for (OpeningHours item: mDataset) {
            if (hoursTitle.toUpperCase().equals(item.getTitle().toUpperCase())) {
                this.mDataset.add(item);
            }

        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView;

        itemLayoutView = LayoutInflater.from(this.context)
                .inflate(R.layout.opening_group_item, parent, false);

        // create ViewHolder
        final ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The listeners below act on the position this row had when bound; after each add or
        // delete, notifyDataSetChanged rebinds every row with fresh listeners.
        final int finalPosition = position;

        final OpeningHours currentItem = mDataset.get(position);

        try {

            // The day listeners, created once in the ViewHolder constructor, read this field when
            // tapped to find their map entry.
            holder.position = (position);

            holder.openingHoursItems = currentItem.getOpeningHoursItems();

            // Refreshed on every bind; a delete rebuilds the whole map from the shown list.
            openingHoursMap.put(finalPosition, currentItem.getDays());

            // The day list must hold at least seven entries. A shorter one throws here, and the
            // catch logs it, skipping the rest of this block (both click listeners included),
            // while setupRecycler still runs.
            holder.bMo = openingHoursMap.get(finalPosition).get(0);
            holder.bTu = openingHoursMap.get(finalPosition).get(1);
            holder.bWe = openingHoursMap.get(finalPosition).get(2);
            holder.bTh = openingHoursMap.get(finalPosition).get(3);
            holder.bFr = openingHoursMap.get(finalPosition).get(4);
            holder.bSa = openingHoursMap.get(finalPosition).get(5);
            holder.bSu = openingHoursMap.get(finalPosition).get(6);

            holder.setChecked(holder.mo, openingHoursMap.get(finalPosition).get(0), context);
            holder.setChecked(holder.tu, openingHoursMap.get(finalPosition).get(1), context);
            holder.setChecked(holder.we, openingHoursMap.get(finalPosition).get(2), context);
            holder.setChecked(holder.th, openingHoursMap.get(finalPosition).get(3), context);
            holder.setChecked(holder.fr, openingHoursMap.get(finalPosition).get(4), context);
            holder.setChecked(holder.sa, openingHoursMap.get(finalPosition).get(5), context);
            holder.setChecked(holder.su, openingHoursMap.get(finalPosition).get(6), context);

            // Appends a group with one empty time range and all seven days off to both lists, then
            // scrolls to it. Its map entry is created when the new row is bound.
            holder.addHoursTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpeningHoursItem model = new OpeningHoursItem();
                    List<OpeningHoursItem> items = new ArrayList<>();
                    items.add(model);

                    OpeningHours hours = new OpeningHours();
                    hours.setOpeningHoursItems(items);
                    hours.setTitle(hoursTitle);
                    hours.setDays(new ArrayList<Boolean>(Arrays.asList(false, false, false, false, false, false, false)));
                    mDataset.add(hours);
                    orig.add(hours);
                    notifyDataSetChanged();

                    mRecyclerView.smoothScrollToPosition(mDataset.size() - 1);
                }
            });

            holder.deleteHoursTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finalPosition is an int, so this removes by index, which is valid only in
                    // mDataset.
                    mDataset.remove(finalPosition);
                    // Removes the same group object from orig, whose indexes differ from mDataset
                    // when orig holds groups with other titles.
                    orig.remove(currentItem);
                    // Each group after the deleted one moves up a position. For example, deleting
                    // B from A, B, C must leave key 0 for A and key 1 for C, with no entry for B
                    // that checkOverlap could still see.
                    openingHoursMap.clear();
                    for (int i = 0; i < mDataset.size(); i++) {
                        openingHoursMap.put(i, mDataset.get(i).getDays());
                    }
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the nested list is set up even when the day binding failed,
        // using whatever openingHoursItems the holder then holds.
        holder.setupRecycler();

    }

    /**
     * Switching a day off never warns. The check runs before the caller stores the new value, so
     * the tapped group's own entry still has that day off and never matches itself. The toggle is
     * kept whether or not the warning shows, and context must be an Activity for the cast that
     * finds the content view.
     */
    private void checkOverlap(boolean isChecked, int day) {

        if (!isChecked) {
            return;
        }

        for (List<Boolean> days : openingHoursMap.values()){
            if (days.get(day)) {
                Log.d("OPENING HOUR OVERLAP", "FOUND!");
                WalifUtils.showNotificationWarning(context.getString(R.string.openingHoursDayAlreadySet), ((Activity) context).findViewById(android.R.id.content));

                // Stops at the first match, so one warning appears however many groups share the
                // day.
                return;
            }
        }

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public List<OpeningHours> getmDataset() {
        return mDataset;
    }

    /**
     * Replaces the list without notifying the RecyclerView or rebuilding openingHoursMap.
     */
    public void setmDataset(List<OpeningHours> mDataset) {
        this.mDataset = mDataset;
    }


    /**
     * One group row. Its day flags mirror the map entry for position and are recoloured and stored
     * by the day listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public boolean bMo = true;
        public boolean bTu = true;
        public boolean bWe = true;
        public boolean bTh = true;
        public boolean bFr = true;
        public boolean bSa = true;
        public boolean bSu = true;

        public TextView th;
        public TextView fr;
        public TextView sa;
        public TextView su;

        public TextView mo;
        public TextView tu;
        public TextView we;

        public TextView addHoursTV;
        public TextView deleteHoursTV;

        public RecyclerView hoursRecycler;

        public List<OpeningHoursItem> openingHoursItems;

        int position = 0;


        public ViewHolder(View itemView) {
            super(itemView);

            mo = (TextView) itemView.findViewById(R.id.moTV);
            tu = (TextView) itemView.findViewById(R.id.tuTV);
            we = (TextView) itemView.findViewById(R.id.weTV);
            th = (TextView) itemView.findViewById(R.id.thTV);
            fr = (TextView) itemView.findViewById(R.id.frTV);
            sa = (TextView) itemView.findViewById(R.id.saTV);
            su = (TextView) itemView.findViewById(R.id.suTV);


            addHoursTV = (TextView) itemView.findViewById(R.id.addHoursTV);
            deleteHoursTV = (TextView) itemView.findViewById(R.id.deleteHoursTV);
            hoursRecycler = (RecyclerView) itemView.findViewById(R.id.hoursRecycler);

            // Listeners are attached once per view rather than on each bind; they read position
            // and the flags at tap time, so a rebound holder needs no new ones.
            setupDaysClick();

        }

        private void setupDaysClick() {

            // Each day listener flips its flag, recolours the view, checks for overlap while the
            // map still holds the old value, and only then stores the flag at that day's index.
            mo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bMo = !bMo;

                    setChecked(mo, bMo, context);
                    checkOverlap(bMo, 0);
                    openingHoursMap.get(position).set(0, bMo);
                }
            });

            tu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bTu = !bTu;

                    setChecked(tu, bTu, context);
                    checkOverlap(bTu, 1);
                    openingHoursMap.get(position).set(1, bTu);
                }
            });

            we.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bWe = !bWe;

                    setChecked(we, bWe, context);
                    checkOverlap(bWe, 2);
                    openingHoursMap.get(position).set(2, bWe);
                }
            });


            th.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bTh = !bTh;

                    setChecked(th, bTh, context);
                    checkOverlap(bTh, 3);
                    openingHoursMap.get(position).set(3, bTh);
                }
            });


            fr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bFr = !bFr;

                    setChecked(fr, bFr, context);
                    checkOverlap(bFr, 4);
                    openingHoursMap.get(position).set(4, bFr);
                }
            });


            sa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bSa = !bSa;

                    setChecked(sa, bSa, context);
                    checkOverlap(bSa, 5);
                    openingHoursMap.get(position).set(5, bSa);
                }
            });


            su.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bSu = !bSu;

                    setChecked(su, bSu, context);
                    checkOverlap(bSu, 6);
                    openingHoursMap.get(position).set(6, bSu);

                }
            });

        }

        public boolean isbMo() {
            return bMo;
        }

        public void setbMo(boolean bMo) {
            this.bMo = bMo;
        }

        public boolean isbTu() {
            return bTu;
        }

        public void setbTu(boolean bTu) {
            this.bTu = bTu;
        }

        public boolean isbWe() {
            return bWe;
        }

        public void setbWe(boolean bWe) {
            this.bWe = bWe;
        }

        public boolean isbTh() {
            return bTh;
        }

        public void setbTh(boolean bTh) {
            this.bTh = bTh;
        }

        public boolean isbFr() {
            return bFr;
        }

        public void setbFr(boolean bFr) {
            this.bFr = bFr;
        }

        public boolean isbSa() {
            return bSa;
        }

        public void setbSa(boolean bSa) {
            this.bSa = bSa;
        }

        public boolean isbSu() {
            return bSu;
        }

        public void setbSu(boolean bSu) {
            this.bSu = bSu;
        }

        public void setChecked(TextView tv, boolean bool, Context context) {

            if (bool) {
                tv.setBackgroundColor(context.getResources().getColor( R.color.walif_aqua));
                tv.setTextColor(context.getResources().getColor( R.color.white));
            } else {
                tv.setBackgroundColor(context.getResources().getColor( R.color.white));
                tv.setTextColor(context.getResources().getColor( R.color.walif_dark_grey));
            }

        }

        /**
         * A new layout manager and a new OpeningHoursItemAdapter on each bind make a recycled row
         * show the bound group's ranges; a layout without hoursRecycler skips this.
         */
        public void setupRecycler() {

            if (hoursRecycler == null) {
                return;
            }

            NpaLinearLayoutManager linearManager = new NpaLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            hoursRecycler.setLayoutManager(linearManager);

            OpeningHoursItemAdapter adapter = new OpeningHoursItemAdapter(this.openingHoursItems, context);
            hoursRecycler.setAdapter(adapter);

        }

    }


}
