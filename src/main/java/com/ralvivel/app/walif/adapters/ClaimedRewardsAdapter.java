/*
 * Lists the rewards a user has claimed. Each row shows the reward's name, value, redemption code,
 * date and tags, with the tags drawn as underlined text in a FlowLayout. All binding goes through
 * ViewHolder.setRewardObj, which fills the text views, wires the row click and rebuilds the tag
 * views. The listener is optional: the one-argument constructor leaves it null, and row taps then
 * do nothing.
 */
package com.ralvivel.app.walif.adapters;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Reward;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class ClaimedRewardsAdapter extends RecyclerView.Adapter<ClaimedRewardsAdapter.ViewHolder> {
    /**
     * Must be non-null, since getItemCount calls size() on it directly.
     */
    List<Reward> dataset;
    ClaimedRewardListener listener;
    public ClaimedRewardsAdapter(List<Reward> dataset) {
        this.dataset = dataset;
    }

    public ClaimedRewardsAdapter(List<Reward> dataset, ClaimedRewardListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }


    @Override
    public ClaimedRewardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_claimed_reward, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setRewardObj(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView rewardValueTV;
        TextView rewardNameTV;
        FlowLayout tagContainerLayout;
        LinearLayout claimedRewardLayout;
        TextView redemptionCode,redemptionDate;
        Reward rewardObj;

        public ViewHolder(final View itemView) {
            super(itemView);
            this.rewardValueTV = (TextView) itemView.findViewById(R.id.rewardValueTV);
            this.rewardNameTV = (TextView) itemView.findViewById(R.id.rewardNameTV);
            this.tagContainerLayout = (FlowLayout) itemView.findViewById(R.id.tagContainerLayout);
            this.redemptionCode = (TextView) itemView.findViewById(R.id.redemption_code);
            this.redemptionDate = (TextView) itemView.findViewById(R.id.redemption_date);
            this.claimedRewardLayout = (LinearLayout) itemView.findViewById(R.id.claimedRewardLL);

        }

        public void setRewardObj(final Reward reward){
            this.rewardObj = reward;
            this.rewardNameTV.setText(reward.getName());
            // String.valueOf makes the value display as text whatever its numeric type.
            this.rewardValueTV.setText(String.valueOf(reward.getValue()));
            this.redemptionCode.setText(reward.getCode());
            this.redemptionDate.setText(reward.getDate());
            // The handler reads the rewardObj field when tapped, so it reports the reward bound
            // last to this recycled holder.
            this.claimedRewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClick(rewardObj);
                }
            });
            // Holders are recycled, so the old tag views are cleared first. Otherwise the tags of
            // earlier rewards would pile up in the row.
            tagContainerLayout.removeAllViews();
            int tagIndex = 0;

            for(final String tag : reward.getTags()){
                // Inflating with a null parent drops the layout params declared in the XML. The
                // next two lines therefore set explicit wrap_content FlowLayout params.
                final TextView tagTV = (TextView)LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_simple_tag, null);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagTV.setLayoutParams(params);
                // Only the tag at the last position in the list is shown without a trailing comma;
                // e.g. tags [a, b, a] render "a," "b," "a".
                if(tagIndex++ == reward.getTags().size() -1)
                    tagTV.setText(tag);
                else
                    tagTV.setText(tag+",");
                // The underline covers the whole text, including the trailing comma when there is
                // one.
                SpannableString content = new SpannableString(tagTV.getText());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                tagTV.setText(content);
                tagTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tag tap only logs the tag text with its commas removed.
                        Log.d("REWARD TAG", "onClick: " + tagTV.getText().toString().replace(",",""));
                    }
                });
                tagContainerLayout.addView(tagTV);
            }
        }

    }

    /**
     * Called with the reward of the row whose claimed-reward layout was tapped.
     */
    public interface ClaimedRewardListener{
        void onClick(Reward reward);
    }

}
