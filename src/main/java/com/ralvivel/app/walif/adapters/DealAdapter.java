/*
 * Lists deals with their name and end date. It can highlight the one deal whose id equals
 * idToHighLight. A download button is shown only when a deal has a valid attachment URL, and
 * tapping it passes the deal to DealListener. Binding goes through ViewHolder.setDealObject, which
 * resets the button visibility and the background on each bind because holders are recycled. The
 * highlight id is fixed when the adapter is built; the two-argument constructor leaves it null, so
 * no row is highlighted.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Deal;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class DealAdapter extends RecyclerView.Adapter<DealAdapter.ViewHolder> {

    private List<Deal> mDataset;
    private DealListener listener;
    private static final String TAG = "DealAdapter";
    /**
     * Null or empty means no row is highlighted.
     */
    private String idToHighLight;

    public DealAdapter(List<Deal> mDataset, DealListener listener) {
        this.mDataset = mDataset;
        this.listener = listener;
    }

    public DealAdapter(List<Deal> mDataset, DealListener listener, String idToHighLight) {
        this.mDataset = mDataset;
        this.listener = listener;
        this.idToHighLight = idToHighLight;
    }


    public interface DealListener{

        void onDealListener(Deal deal);
    }

    @Override
    public int getItemCount() {
        // The dataset must be non-null; its size is read directly.
        return mDataset.size();
    }

    @Override
    public DealAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealAdapter.ViewHolder holder, int position) {
        holder.setDealObject(mDataset.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView dealName;
        public TextView dealExpire;
        public FancyButton downloadBtn;
        public LinearLayout linearLayout;
        private Deal dealObj;

        private final Context context;
        /**
         * Captured when the holder is created, before any highlight is applied, so a
         * non-highlighted row can get its original background back.
         */
        private final Drawable defaultBackground;

        public ViewHolder(View view){
            super(view);

            this.dealName = (TextView)view.findViewById(R.id.textViewDealName);
            this.dealExpire  = (TextView)view.findViewById(R.id.textViewDealExpire);
            this.downloadBtn = (FancyButton)view.findViewById(R.id.btnDealDownload);
            this.linearLayout = (LinearLayout) view.findViewById(R.id.dealCell);
            this.defaultBackground = linearLayout.getBackground();
            context = view.getContext();
        }

        /**
         * One formatter per holder, built with the app language's locale. It gives a two-digit day
         * and month and a four-digit year separated by slashes.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",new Locale(WalifUtils.getAppLanguage()));

        public void setDealObject(final Deal deal){
            // Hidden first so that a recycled row does not keep showing the button for a deal that
            // has no attachment.
            downloadBtn.setVisibility(View.GONE);
            this.dealObj = deal;
            this.dealName.setText(deal.getName());
            this.dealExpire.setText(sdf.format(deal.getEndDate()));

            // The highlighted row gets the highlight colour; other rows get their original
            // background back, so a recycled highlighted row does not keep the colour.
            if(idToHighLight != null && !"".equals(idToHighLight) && idToHighLight.equals(deal.getId()))
                linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_border));
            else
                linearLayout.setBackground(defaultBackground);

                // The URL is checked for null and then for validity with URLUtil.isValidUrl; only
                // when both pass does the button appear.
                if(deal.getAttachmentUrl() != null && URLUtil.isValidUrl(deal.getAttachmentUrl())) {
                    downloadBtn.setVisibility(View.VISIBLE);
                    downloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads dealObj when tapped, so it passes the deal bound last to this
                            // holder.
                            listener.onDealListener(dealObj);
                        }
                    });
                }
        }
    }
}
