/*
 * Lists the open and close time ranges of one opening-hours group and edits them in the list it is
 * given. The start and end fields take no typing: tapping one opens a TimePickerDialog, and once
 * both hold a time the row writes them into its OpeningHoursItem. The first row's button adds an
 * empty range and each later row's button removes its own range, each followed by a full refresh
 * that rebinds every row.
 */
package com.ralvivel.app.walif.adapters.claimed_business;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.OpeningHoursItem;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class OpeningHoursItemAdapter extends RecyclerView.Adapter<OpeningHoursItemAdapter.ViewHolder> {

    /**
     * Holds the reference passed in, so adds, removes and time updates change the caller's list
     * directly.
     */
    List<OpeningHoursItem> mDataset;
    Context context;

    public OpeningHoursItemAdapter(List<OpeningHoursItem> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView;

        itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.opening_single_range_item, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final OpeningHoursItem currentItem = mDataset.get(position);

        // The picker listeners and updateModelIfNeeded, created in the constructor, use this to
        // reach the item now bound to the holder.
        holder.position = position;

        try {

            // Null times clear the field, so a recycled view shows no text from an earlier row.
            if (currentItem.getOpenHour() != null) {
                // Stored times are parsed and redisplayed through WalifUtils in its 24-hour
                // format.
                String openTime = WalifUtils.getFormattedTime24Hours(WalifUtils.dateFromString(currentItem.getOpenHour()));
                holder.startET.setText(openTime);
            } else {
                holder.startET.setText("");
            }

            if (currentItem.getCloseHour() != null) {
                String closeTime = WalifUtils.getFormattedTime24Hours(WalifUtils.dateFromString(currentItem.getCloseHour()));
                holder.endET.setText(closeTime);
            } else {
                holder.endET.setText("");
            }

            // The button is rewired on every bind because a recycled holder may have served
            // another position. Row 0 only ever adds, so this button never removes the first
            // range.
            if (position == 0) {
                holder.plusTxt.setText("+");
                holder.plusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mDataset.add(new OpeningHoursItem());
                        notifyDataSetChanged();
                    }
                });

            } else {
                holder.plusTxt.setText("-");

                holder.plusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is an int, so this removes by index; the refresh then rebinds
                        // later rows so their listeners capture their new indexes.
                        mDataset.remove(position);
                        notifyDataSetChanged();

                    }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public EditText startET;
        public EditText endET;

        public FancyButton plusBtn;
        public TextView plusTxt;

        public int position;


        public ViewHolder(View itemView) {
            super(itemView);

            startET = (EditText) itemView.findViewById(R.id.startET);
            startET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the picker at the stored open time when it parses, otherwise at the
                    // current time of day.
                    String st_time = mDataset.get(position).getOpenHour();

                    int hour = 0;
                    int min = 0;

                    if (st_time != null && !st_time.equals("") && WalifUtils.dateFromString(st_time) != null) {
                        Date d = WalifUtils.dateFromString(st_time);
                        hour = d.getHours();
                        min = d.getMinutes();

                    } else {
                        final Calendar c = Calendar.getInstance();
                        hour = c.get(Calendar.HOUR_OF_DAY);
                        min = c.get(Calendar.MINUTE);
                    }

                    // Launch Time Picker Dialog
                    TimePickerDialog tpd = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay,
                                                      int minute) {
                                    // Pads hour and minute to two digits, so 9 and 5 become
                                    // "09:05" and 14 and 30 become "14:30".
                                    startET.setText((hourOfDay < 10 ? "0" : "") + hourOfDay + ":" + (minute >= 10 ? "" : "0") + minute);

                                    updateModelIfNeeded();
                                }
                            }, hour, min, false);
                    // The last constructor argument is false, so the picker shows a 12-hour clock
                    // while the field shows a 24-hour time.
                    tpd.setTitle("Select start time");
                    tpd.show();

                }
            });
            // Disable keyboard for this ET
            startET.setFocusableInTouchMode(false);
            // With no key listener and no focus on touch, the field takes no typing, and the
            // picker is the only way to fill it.
            startET.setKeyListener(null);


            endET = (EditText) itemView.findViewById(R.id.endET);
            endET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String st_time = mDataset.get(position).getCloseHour();

                        int hour = 0;
                        int min = 0;

                        if (st_time != null && !st_time.equals("") && WalifUtils.dateFromString(st_time) != null) {
                            Date d = WalifUtils.dateFromString(st_time);
                            hour = d.getHours();
                            min = d.getMinutes();

                        } else {
                            final Calendar c = Calendar.getInstance();
                            hour = c.get(Calendar.HOUR_OF_DAY);
                            min = c.get(Calendar.MINUTE);
                        }

                        // Launch Time Picker Dialog
                        TimePickerDialog tpd = new TimePickerDialog(context,
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay,
                                                          int minute) {
                                        // Uses the same zero-padded format as the start field,
                                        // which updateModelIfNeeded then parses.
                                        endET.setText((hourOfDay < 10 ? "0" : "") + hourOfDay + ":" + (minute >= 10 ? "" : "0") + minute);

                                        updateModelIfNeeded();
                                    }
                                }, hour, min, false);
                        tpd.setTitle("Select end time");
                        tpd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Disable keyboard for this ET
            endET.setFocusableInTouchMode(false);
            endET.setKeyListener(null);

            plusBtn = (FancyButton) itemView.findViewById(R.id.plusBtn);
            plusTxt = (TextView) itemView.findViewById(R.id.plusTxt);

            refreshBtn();
        }



        /**
         * Converts both field texts with dateFromTimeString and sets them together on the item at
         * the holder's position, then re-runs refreshBtn.
         */
        public void updateModelIfNeeded() {

            // The model is only updated once both fields hold a time.
            if (!"".equals(startET.getText().toString()) && !"".equals(endET.getText().toString())) {
                OpeningHoursItem model = mDataset.get(position);
                model.setOpenHour(WalifUtils.dateFromTimeString(startET.getText().toString()));
                model.setCloseHour(WalifUtils.dateFromTimeString(endET.getText().toString()));
                refreshBtn();
            }

        }


        /**
         * Makes the first row an add button; it runs once from the constructor, where position is
         * still 0, and again after each model update.
         */
        public void refreshBtn() {


            // Only row 0 gets a listener here, and it is the same add action onBindViewHolder
            // sets. Later rows get their remove listener from onBindViewHolder alone.
            if (position == 0) {
                plusTxt.setText("+");
                plusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mDataset.add(new OpeningHoursItem());
                        notifyDataSetChanged();
                    }
                });

            }
        }

    }


}
