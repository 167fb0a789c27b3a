/*
 * Shows one comment row: the author's photo, name, follower and connection counts, the time text
 * and the comment body, plus an underlined report link whose click shows a short toast. The child
 * view fields start out null and are filled by the subclass after inflation. setCommentObj must
 * come after that, because it writes straight into those views.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Comment;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

public class CommentItemView extends LinearLayout {

    TextView commentTV;
    CircularImageView photoIV;
    TextView fullnameTV;
    TextView createdTV;
    TextView followersTV;
    TextView connectionsTV;
    TextView reportTV;

    Comment commentObj;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context) {
        super(context);
    }


    /**
     * Requires a comment with a user and all view fields bound; a null in either throws here.
     */
    private void init(){
        //Underline report text
        reportTV.setPaintFlags(reportTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Set data on views
        Glide
                .with(getContext())
                .asDrawable()
                .load(commentObj.getUser().getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(photoIV);
        fullnameTV.setText(commentObj.getUser().getFullname());
        // Counts are formatted with the app-language locale, so digit formatting follows that
        // language.
        followersTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", commentObj.getUser().getFollowers()));
        connectionsTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", (commentObj.getUser().getConnections())));
        createdTV.setText(commentObj.getWhenText());
        commentTV.setText(commentObj.getCommentText());
    }

    void CommentReport() {
        Toast.makeText(getContext(), "Report Comment", Toast.LENGTH_SHORT).show();
    }

    public Comment getCommentObj() {
        return commentObj;
    }

    /**
     * Setting a comment redraws the row at once.
     */
    public void setCommentObj(Comment commentObj) {
        this.commentObj = commentObj;
        init();
    }
}
