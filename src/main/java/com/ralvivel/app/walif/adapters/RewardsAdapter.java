/*
 * Shows rewards as clickable rows with name, cost, value and logo, and passes the tapped Reward to
 * a RewardListener. Each bind stores the Reward on its ViewHolder and fills the views from it. The
 * click handler, set once per holder, reads the stored reward at tap time. The dataset can be read
 * and replaced through its accessors.
 */
package com.ralvivel.app.walif.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;
import java.util.Locale;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.ViewHolder> {

    List<Reward> dataset;
    /**
     * Must be non-null before any row is tapped, as the click handler calls it directly.
     */
    RewardListener listener;

    public interface RewardListener {
        void onRewardListener(Reward reward);
    }

    public List<Reward> getDataset() {
        return dataset;
    }

    /**
     * Only swaps the reference; the RecyclerView is not told about the new list here.
     */
    public void setDataset(List<Reward> dataset) {
        this.dataset = dataset;
    }

    public RewardsAdapter(List<Reward> dataset, RewardListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView rewardCostTV, rewardValueTV, rewardNameTV;
        /**
         * Last reward bound to this row, reported to the listener on tap.
         */
        Reward rewardObj;
        ImageView rewardLogoIV;

        public ViewHolder(View itemView) {
            super(itemView);

            rewardCostTV = (TextView) itemView.findViewById(R.id.rewardCostTV);
            rewardValueTV = (TextView) itemView.findViewById(R.id.rewardValueTV);
            rewardNameTV = (TextView) itemView.findViewById(R.id.rewardNameTV);
            rewardLogoIV = (ImageView) itemView.findViewById(R.id.rewardLogoIV);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRewardListener(rewardObj);
                }
            });
        }

        public void setRewardObj(Reward rewardObj) {
            this.rewardObj = rewardObj;

            rewardNameTV.setText(rewardObj.getName());

            // The cost fills the cost_points_format string resource with a Locale built from the
            // app language. Digits and separators therefore follow the app setting rather than the
            // device default.
            rewardCostTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()),
                    itemView.getContext().getString(R.string.cost_points_format),
                    rewardObj.getCost()));

            // The value is shown in its plain string form, without the locale formatting used for
            // the cost.
            rewardValueTV.setText(String.valueOf(rewardObj.getValue()));

            // Null or empty logo URLs skip loading and clear the image, so a recycled row does not
            // keep the previous reward's logo.
            if (!(rewardObj.getLogoImageUrl() == null || rewardObj.getLogoImageUrl().equals(""))) {
                Glide.with(itemView.getContext()).load(rewardObj.getLogoImageUrl()).into(rewardLogoIV);
            } else {
                Glide.with(itemView.getContext()).clear(rewardLogoIV);
                rewardLogoIV.setImageDrawable(null);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setRewardObj(dataset.get(position));

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
