/*
 * Lists payment transactions as a header row, one row per transaction and a footer row. Position 0
 * is the header, the last position is the footer, and the rows in between read the list at
 * position minus one. The footer has two underlined links: one opens a popup with two fixed
 * strings, and the other calls LoadMoreListener and is shown only when shouldShowFooter is set.
 * Item rows show the parsed transaction date, the amount in AED, the payee name and mobile number,
 * and a link that opens a popup with the DED voucher details. Only one popup is tracked at a time,
 * and opening a new one dismisses the last.
 */
package com.ralvivel.app.walif.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessEmpayTransactionResource;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmpayTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three row types returned by getItemViewType and handled by onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Held by reference. appendList adds to this same list.
     */
    private final List<LocalBusinessEmpayTransactionResource> mDataSet;
    /**
     * Set when the adapter is attached to a RecyclerView.
     */
    RecyclerView mRecyclerView;
    /**
     * Controls only the visibility of the footer's load-more link. The footer row itself is always
     * present. It takes effect when the footer is next bound.
     */
    private boolean shouldShowFooter = false;
    /**
     * May be null; the load-more click checks for null before calling it.
     */
    private LoadMoreListener loadMoreListener;
    /**
     * The popup last shown from an item or the footer, dismissed before a new one is built.
     */
    private Balloon currentBalloon;

    public EmpayTransactionsAdapter(List<LocalBusinessEmpayTransactionResource> dataSet, LoadMoreListener loadMoreListener) {
        this.mDataSet = dataSet;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * No notify is sent, so the caller must rebind the footer for the change to show.
     */
    public void setShouldShowFooter(boolean flag) {
        this.shouldShowFooter = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The footer's listeners are set here at creation, because they do not depend on position.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ded_transaction_row, parent, false);
            vh = new ViewHolderItem(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ded_transaction_header, parent, false);
            vh = new ViewHolderHeader(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ded_footer_load_more, parent, false);
            TextView seenTV = v.findViewById(R.id.didNotSee);
            // OR-ing the flag adds underlining and keeps any paint flags already set.
            seenTV.setPaintFlags(seenTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            seenTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDidNotSeeClicked(seenTV);
                }
            });
            TextView loadMoreView = v.findViewById(R.id.loadMore);
            loadMoreView.setPaintFlags(loadMoreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing when no listener was given.
                    if (EmpayTransactionsAdapter.this.loadMoreListener != null) {
                        EmpayTransactionsAdapter.this.loadMoreListener.onLoadMoreClicked();
                    }
                }
            });
            vh = new ViewHolderFooter(v);
        } else {
            // Only reached for a type outside the three constants, which getItemViewType never
            // returns.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (holder instanceof ViewHolderItem) {

            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

            final LocalBusinessEmpayTransactionResource item = getItem(position);

            try {
                String dateStr = item.getTransactionTime();
                // The pattern expects milliseconds and a numeric zone offset. Calendar then uses
                // the device's default time zone, so the day shown can differ from the day written
                // in the string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Date date = sdf.parse(dateStr);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                viewHolderItem.dayOfMonth.setText("" + day);
                // The month abbreviation follows the device's default locale and is uppercased,
                // then followed by a space and the four-digit year.
                sdf = new SimpleDateFormat("MMM");
                viewHolderItem.monthAndYear.setText(sdf.format(calendar.getTime()).toUpperCase() + " " + calendar.get(Calendar.YEAR));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // For example, 1234.5 is shown as "AED 1,234.50".
            viewHolderItem.amount.setText("AED " + EmpayTransactionsAdapter.formattedCurrencyString(item.getTransactionAmount()));
            viewHolderItem.payeeName.setText(item.getPayeeName());
            viewHolderItem.payeeMobile.setText(item.getPayeeMobileNumber().getFullPhoneNumber());

            viewHolderItem.showMoreInfo.setPaintFlags(viewHolderItem.showMoreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The listener captures the item bound now and is replaced on every rebind, so a
            // recycled row opens its current transaction.
            viewHolderItem.showMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShowMoreClicked(viewHolderItem.showMoreInfo, item);
                }
            });
        } else if (holder instanceof ViewHolderFooter) {
            // Only the load-more link is toggled; the other footer link stays visible.
            if (shouldShowFooter) {
                ((ViewHolderFooter) holder).loadMore.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolderFooter) holder).loadMore.setVisibility(View.GONE);
            }
        }
    }

    private boolean isPositionHeader(int position) {
        // Position 0 is always the header, even when the list is empty.
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        // The last position, which equals the list size plus one.
        return position == getItemCount() - 1;
    }

    // Position 0 is the header, so data items are shifted by one
    private LocalBusinessEmpayTransactionResource getItem(int position) {
        return mDataSet.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // Two rows more than the list. For 3 transactions, position 0 is the header, 1 to 3 read
        // indices 0 to 2 and 4 is the footer. An empty list gives only the header and the footer.
        return mDataSet.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so position 0 can never be typed as the footer.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    /**
     * No notify is sent here, so the caller must notify the adapter after appending.
     */
    public void appendList(List<LocalBusinessEmpayTransactionResource> transactionList) {
        mDataSet.addAll(transactionList);
    }

    /**
     * Builds a popup 80% of the screen wide from the ded_more_popup layout. Its arrow is on the
     * top edge, centred on the tapped view. The two text views are filled with the voucher number
     * and the formatted voucher amount, then the popup is shown at the view.
     */
    public void onShowMoreClicked(View view, LocalBusinessEmpayTransactionResource item) {

        // Dismisses any popup still open from another row or the footer, so only one shows at a
        // time.
        if (currentBalloon != null) currentBalloon.dismiss();

        currentBalloon = new Balloon.Builder(view.getContext())
                .setLayout(R.layout.ded_more_popup)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidthRatio(0.8f)
                .setHeight(Integer.MIN_VALUE)
                .setDismissWhenShowAgain(true)
                .setTextSize(15f)
                .setCornerRadius(4f)
                .setTextIsHtml(true)
                .setMarginBottom(2)
                .setMarginRight(36)
                .setFocusable(false)
                .setOnBalloonTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the touch unconsumed after the popup is
                        // dismissed.
                        currentBalloon.dismiss();
                        return false;
                    }
                })
                .setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.popup_grey))
                .build();

        // The content view exists once build() returns, so its text views can be filled before
        // show.
        View contentView = currentBalloon.getContentView();
        TextView voucherText = contentView.findViewById(R.id.ded_voucher);
        TextView amountText = contentView.findViewById(R.id.ded_amount);
        voucherText.setText("DED Voucher Number: " + item.getDedVoucherNumber());
        amountText.setText("DED Voucher Amount: AED " + EmpayTransactionsAdapter.formattedCurrencyString(item.getDedVoucherAmount()));
        currentBalloon.show(view);
    }

    /**
     * Uses the same popup setup as onShowMoreClicked, but 90% wide and filled with the string
     * resources point1 and point2 instead of transaction data.
     */
    public void onDidNotSeeClicked(View view) {

        if (currentBalloon != null) currentBalloon.dismiss();

        currentBalloon = new Balloon.Builder(view.getContext())
                .setLayout(R.layout.ded_more_popup)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidthRatio(0.9f)
                .setHeight(Integer.MIN_VALUE)
                .setDismissWhenShowAgain(true)
                .setTextSize(15f)
                .setCornerRadius(4f)
                .setTextIsHtml(true)
                .setMarginBottom(2)
                .setMarginRight(36)
                .setFocusable(false)
                .setOnBalloonTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        currentBalloon.dismiss();
                        return false;
                    }
                })
                .setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.popup_grey))
                .build();

        View contentView = currentBalloon.getContentView();
        TextView voucherText = contentView.findViewById(R.id.ded_voucher);
        TextView amountText = contentView.findViewById(R.id.ded_amount);
        voucherText.setText(view.getContext().getString(R.string.point1));
        amountText.setText(view.getContext().getString(R.string.point2));
        currentBalloon.show(view);
    }

    public static String formattedCurrencyString(BigDecimal number) {
        // Locale.US fixes the comma grouping and the dot decimal point whatever the device locale
        // is.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // The pattern always gives two decimals. DecimalFormat rounds HALF_EVEN by default, so
        // 1234.565 becomes "1,234.56".
        formatter.applyPattern("#,###,##0.00");
        return formatter.format(number);
    }

    /**
     * Called when the footer's load-more link is tapped.
     */
    public interface LoadMoreListener {
        void onLoadMoreClicked();
    }

    /**
     * The header layout is static, so the holder keeps no views.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        public ViewHolderHeader(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolderFooter extends RecyclerView.ViewHolder {

        /**
         * Shown or hidden on each bind, according to shouldShowFooter.
         */
        public TextView loadMore;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            loadMore = itemView.findViewById(R.id.loadMore);
        }
    }


    public class ViewHolderItem extends RecyclerView.ViewHolder {

        /**
         * Underlined link that opens the voucher popup for this row's transaction.
         */
        public TextView showMoreInfo;
        public TextView dayOfMonth;
        public TextView monthAndYear;
        public TextView amount;
        public TextView payeeName;
        public TextView payeeMobile;

        public ViewHolderItem(View itemView) {
            super(itemView);
            showMoreInfo = itemView.findViewById(R.id.more_info);
            dayOfMonth = itemView.findViewById(R.id.day);
            monthAndYear = itemView.findViewById(R.id.month);
            amount = itemView.findViewById(R.id.amount);
            payeeName = itemView.findViewById(R.id.payee_name);
            payeeMobile = itemView.findViewById(R.id.payee_mobile);
        }
    }
}
