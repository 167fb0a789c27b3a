/*
 * Renders autocomplete suggestions for a business search and routes taps by suggestion type.
 * onBindViewHolder styles each row by its type, marking off the part of the label that matches the
 * typed query from the rest. It then copies the item's type, label and category fields into the
 * holder. The holder's click handler reads those copied fields to call the matching listener
 * method, so the holder reflects only its last complete bind. A first item flagged as "did you
 * mean" shows a fixed string instead of its label.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteItem;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

public class BusinessSuggestionAdapter extends
        RecyclerView.Adapter<BusinessSuggestionAdapter.ViewHolder> {

    private List<EnhancedAutocompleteItem> mDataset;
    private OnBusinessSuggestionsClickListener itemClickListener;
    private Context context;
    /**
     * Typed text used to split each label into its matched and unmatched parts; a null query stops
     * binding.
     */
    private String query = "";

    public BusinessSuggestionAdapter(List<EnhancedAutocompleteItem> myDataset,
                                     OnBusinessSuggestionsClickListener listener,
                                     Context ctx, String query) {
        mDataset = myDataset;
        itemClickListener=listener;
        context=ctx;
        this.query= query;
    }

    @Override
    public BusinessSuggestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext());
        View itemView = inflater.inflate(R.layout.suggestion_category_item, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView category;
        /**
         * True for the "did you mean" row, where it suppresses list and correction taps.
         */
        public boolean DidYouMean;
        public LinearLayout itemLL;
        /**
         * Copied from the item at bind time. The click handler switches on it, and a null or
         * unknown type makes a tap do nothing.
         */
        public String type;
        public String label;
        public String categoryId;
        public String categoryName;
        public String masterCategoryId;

        public ViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
            category = v.findViewById(R.id.category);
            itemLL=v.findViewById(R.id.itemLL);

            itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LOCAL_BUSINESS, MACRO_CATEGORY and KW_IN_MACRO_CATEGORY taps are dispatched
                    // even on the "did you mean" row; only LB_TO_LIST and LB_CORRECTION check
                    // DidYouMean.
                    if (itemClickListener != null&& type !=null) {
                        switch (type) {
                            case "LOCAL_BUSINESS":
                                itemClickListener.onClickLocalBusiness(label);
                                break;
                            case "LB_TO_LIST":
                                if(!DidYouMean) {
                                    itemClickListener.onClickLbToList(label);
                                }
                                break;
                            case "LB_CORRECTION":
                                if(!DidYouMean) {
                                    itemClickListener.onClickLbCorrection(label);
                                }
                                break;
                            case "MACRO_CATEGORY":
                                // The row's label is passed as the listener's categoryName
                                // argument.
                                itemClickListener.onClickMacroCategory(categoryId,
                                        masterCategoryId, label);
                                break;
                            case "KW_IN_MACRO_CATEGORY":
                                itemClickListener.onClickKWInMacroCategory(label,
                                        categoryId,
                                        masterCategoryId,
                                        categoryName);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the length of the common case-insensitive prefix of query and suggestion, or 0 if
     * either is null or empty. For example, query "piza" against "Pizza" stops at index 3, where
     * 'a' differs from 'z'. Query "pizz" against "Pizza Roma" matches fully and returns 4.
     */
    public int getQueryDifferenceIndex(String query, String suggestion) {
        int index = 0;
        if(suggestion==null||query==null||suggestion.isEmpty()||query.isEmpty()) return 0;
        for(int i=0;i<query.length(); i++) {
            // Positions past the end of the suggestion are skipped, so a suggestion that is a
            // prefix of the query returns the full query length. For example, query "pizza"
            // against "piz" gives 5, which exceeds the suggestion, so callers clamp with
            // item.length().
            if(suggestion.length()>i&&suggestion.toLowerCase().charAt(i)!=query.toLowerCase().charAt(i)) {
                return i;
            }
        }
        // The query is non-empty at this point, so this always yields query.length().
        if (query.length()>= 1) index =query.length();
        return index;
    }

    @Override
    public void onBindViewHolder(BusinessSuggestionAdapter.ViewHolder holder,
                                 final int position) {

        String item = mDataset.get(position).getLabel();
        final Typeface myTypeFace = ResourcesCompat.getFont(context, R.font.open_sans);
        final Typeface myTypeFaceBold= ResourcesCompat.getFont(context, R.font.open_sans_bold);

        // Returning here skips all styling and leaves the holder's type, label and category fields
        // from whatever item it showed before.
        if(context==null||query==null) return;
        int finalMarker = getQueryDifferenceIndex(query, item);
        // Alpha, typeface and the category line are reset first, because the "did you mean" branch
        // changes them and a holder may be reused for another type.
        holder.text.setAlpha(1f);
        holder.text.setTypeface(myTypeFace);
        holder.category.setText("");
        holder.category.setVisibility(View.GONE);

        if (mDataset.get(position).getFirst() != null
                && mDataset.get(position).getFirst()) { // it's the first (did you mean)
            // This row shows the fixed string rather than its label, at a smaller size and half
            // opacity.
            holder.text.setText(context.getString(R.string.did_you_mean));
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            holder.text.setTypeface(myTypeFace);
            holder.text.setTextSize(12);
            holder.text.setAlpha(0.5f);
        }
        else if(mDataset.get(position).getType().equals("LOCAL_BUSINESS")) {

            // Characters up to the match end get white_alpha_55 and the rest get white. For
            // example, with query "pizz" and label "Pizza Roma" the marker is 4, so indices 0–4
            // take the first colour and 4–10 take white.
            SpannableString colored = new SpannableString(item);
            colored.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white_alpha_55)),
                    0, Math.min(query.length(), Math.min(finalMarker, item.length())),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span is added only when unmatched text remains; otherwise its start would
            // reach or pass the end of the label.
            if(Math.min(query.length(), finalMarker)<item.length()) {
                colored.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.white)),
                        Math.min(query.length(), finalMarker), item.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.text.setTextSize(17);
            holder.text.setText(colored);
        }
        else if(mDataset.get(position).getType().equals("LB_CORRECTION")) {
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            holder.text.setTypeface(myTypeFace);
            holder.text.setTextSize(17);
            holder.text.setAllCaps(false);
            holder.text.setText(item);

        }
        else if(mDataset.get(position).getType().equals("MACRO_CATEGORY")) {
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            holder.text.setTypeface(myTypeFaceBold);
            holder.text.setTextSize(11);
            // The label plus a category suffix is upper-cased. Span bounds come from the original
            // label's length: the label part is white and the suffix uses white_alpha_60.
            String fullText = item +"  " +context.getString(R.string.category_parenthesis);
            SpannableString colored = new SpannableString(fullText.toUpperCase());
            colored.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white)),
                    0, item.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colored.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white_alpha_60)),
                    item.length(),fullText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.setText(colored);
        } else if(mDataset.get(position).getType().equals("KW_IN_MACRO_CATEGORY")) {
            holder.text.setTextColor(context.getResources().getColor(R.color.white));

            // The label is followed by the in_ string. The spans cover only the label, so the
            // suffix keeps the text colour set just above.
            String comb =item +" "+context.getResources().getString(R.string.in_);
            SpannableString colored = new SpannableString(comb);
            colored.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white_alpha_55)),
                    0, Math.min(query.length(), Math.min(finalMarker, item.length())),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(Math.min(query.length(), finalMarker)<item.length()) {
                colored.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.white)),
                        Math.min(query.length(), finalMarker), item.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.text.setText(colored);
            holder.text.setTextSize(17);
            holder.text.setText(colored);
            holder.category.setVisibility(View.VISIBLE);
            // The category line is made visible even when the item has no category name, and in
            // that case it keeps the empty text set earlier.
            if(mDataset.get(position).getCategoryName() != null) {
                holder.category.setText(WalifUtils.getStringFromLocalized(mDataset.get(position).getCategoryName()));
                holder.category.setTypeface(myTypeFaceBold);
                holder.category.setTextSize(11);
            }
        }
        else if(mDataset.get(position).getType().equals("LB_TO_LIST")) {
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            holder.text.setTypeface(myTypeFace);
            String comb =item +" "+context.getResources().getString(R.string.in_);
            SpannableString colored = new SpannableString(comb);
            colored.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.white_alpha_55)),
                    0, Math.min(query.length(), Math.min(finalMarker, item.length())),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(Math.min(query.length(), finalMarker)<item.length()) {
                // Unlike the keyword branch, the white span runs to the end of comb, so the in_
                // suffix is white as well.
                colored.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.white)),
                        Math.min(query.length(), finalMarker), comb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.text.setText(colored);
            holder.text.setTextSize(17);
            // The category line shows the fixed lists string instead of a category name.
            holder.category.setText(context.getString(R.string.lists));
            holder.category.setTypeface(myTypeFaceBold);
            holder.category.setTextSize(11);
            holder.category.setVisibility(View.VISIBLE);
        }
        // These copies feed the click handler built in the ViewHolder constructor. The category
        // name is resolved through WalifUtils and becomes an empty string when absent.
        holder.type =mDataset.get(position).getType();
        holder.label =mDataset.get(position).getLabel();
        holder.categoryId =mDataset.get(position).getCategoryId();
        holder.categoryName = mDataset.get(position).getCategoryName()!=null?
                WalifUtils.getStringFromLocalized(mDataset.get(position).getCategoryName()) :"";
        holder.masterCategoryId =mDataset.get(position).getMasterCategoryId();
        // A null first flag counts as false.
        holder.DidYouMean =mDataset.get(position).getFirst()!=null?mDataset.get(position).getFirst():false;

    }

    @Override
    public int getItemCount() {
        // A null dataset yields an empty list instead of throwing.
        if(mDataset==null) return 0;
        else return mDataset.size();
    }

    /**
     * Callbacks, one per suggestion type. Each receives the tapped row's label and, for category
     * types, its category ids.
     */
    public interface OnBusinessSuggestionsClickListener {
        void onClickLocalBusiness(String addition);
        void onClickLbToList(String addition);
        void onClickLbCorrection(String addition);
        void onClickMacroCategory(String categoryId,
                                  String masterCategoryId,
                                  String categoryName);
        void onClickKWInMacroCategory(String addition,
                                      String macroCategoryId,
                                      String masterCategoryId,
                                      String categoryName);
    }
    /**
     * Replaces the listener given to the constructor. It takes effect for the next tap, because
     * the click handler reads this field at click time.
     */
    public void setOnItemClickListener(BusinessSuggestionAdapter.OnBusinessSuggestionsClickListener listener) {
        itemClickListener = listener;
    }
}
