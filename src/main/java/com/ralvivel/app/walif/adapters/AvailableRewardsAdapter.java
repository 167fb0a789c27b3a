package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Lists rewards as cards showing name, cost in points, value, logo and a row of tags, with a claim
 * button. Each bind goes through ViewHolder.setRewardObj, which fills the views and stores the
 * reward so a claim tap reports the reward currently bound. Whether a reward can be claimed is
 * judged at bind time against the points stored in AppPreferences. The claim itself is handed to
 * the AvailableRewardListener passed in.
 */
public class AvailableRewardsAdapter extends RecyclerView.Adapter<AvailableRewardsAdapter.ViewHolder> {
    List<Reward> dataset;
    /**
     * Receives claim taps. It is called directly on click, so it must be non-null by then.
     */
    AvailableRewardListener listener;

    public AvailableRewardsAdapter(List<Reward> dataset, AvailableRewardListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AvailableRewardsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_available_reward, parent, false);
        return new AvailableRewardsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvailableRewardsAdapter.ViewHolder holder, int position) {
        holder.setRewardObj(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so changes to it show only after the caller notifies the
        // adapter.
        return dataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView rewardCostTV;
        TextView rewardValueTV;
        TextView rewardNameTV;
        ImageView rewardLogoIV;
        FancyButton claimBtn;
        FlowLayout tagContainerLayout;
        /**
         * The reward last bound to this row. The claim listener reads it at click time rather than
         * capturing it.
         */
        Reward rewardObj;

        public ViewHolder(View v) {
            super(v);
            rewardCostTV = v.findViewById(R.id.rewardCostTV);
            rewardValueTV = v.findViewById(R.id.rewardValueTV);
            rewardNameTV = v.findViewById(R.id.rewardNameTV);
            rewardLogoIV = v.findViewById(R.id.availableRewardLogoIV);
            claimBtn = v.findViewById(R.id.claimBtn);
            tagContainerLayout = v.findViewById(R.id.tagContainerLayout);
        }

        public void setRewardObj(Reward reward) {
            rewardObj = reward;
            rewardNameTV.setText(reward.getName());
            // Formats the cost with the app's chosen language rather than the device locale, so
            // the number follows the language set in the app.
            rewardCostTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), itemView.getContext().getString(R.string.points_format), reward.getCost()));
            rewardValueTV.setText(String.valueOf(reward.getValue()));

            // With no logo URL the image view is cleared, so a recycled row does not show an
            // earlier logo.
            if (reward.getLogoImageUrl() != null && !reward.getLogoImageUrl().equals("")) {
                Log.d("AvailableRewards", "getLogoImage - SUCCESS");
                Glide.with(itemView.getContext()).load(reward.getLogoImageUrl()).into(rewardLogoIV);
            } else {
                Glide.with(itemView.getContext()).clear(rewardLogoIV);
            }

            // A reward is claimable when its cost does not exceed the stored points. For example,
            // a cost of 500 with 500 points enables the button, while 501 does not. Both branches
            // set the enabled state and colour, so recycled rows are reset.
            if (reward.getCost() <= AppPreferences.getMyPoints()) {
                claimBtn.setEnabled(true);
                claimBtn.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.walif_aqua));

            } else {
                claimBtn.setEnabled(false);
                claimBtn.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.walif_background));
            }

            claimBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClaim(rewardObj);
                }
            });

            // Tags are rebuilt from scratch on every bind. Without clearing, a recycled row would
            // keep the tags of earlier rewards.
            tagContainerLayout.removeAllViews();
            int tagIndex = 0;
            // getTags must not return null because the loop dereferences it. An empty list leaves
            // the container empty.
            for (String tag : rewardObj.getTags()) {
                // Inflated with no parent, so the root's XML layout params are dropped. They are
                // set explicitly just below for the FlowLayout.
                final TextView tagTV = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_simple_tag, null);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                tagTV.setLayoutParams(params);
                // The position in the list decides the comma, so only the last entry loses it;
                // e.g. [a,b] gives "a," and "b".
                if (tagIndex++ == rewardObj.getTags().size() - 1) {
                    tagTV.setText(tag);
                } else {
                    tagTV.setText(tag + ",");
                }

                final SpannableString spannableString = new SpannableString(tagTV.getText());
                // The underline covers the whole text, including the trailing comma.
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                tagTV.setText(spannableString);

                tagTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tag tap is only logged, with the comma stripped to give the bare tag.
                        Log.d("REWARD TAG", "onClick: " + tagTV.getText().toString().replace(",", ""));
                    }
                });
                tagContainerLayout.addView(tagTV);
            }


        }
    }

    public interface AvailableRewardListener {
        void onClaim(Reward r);
    }

}
