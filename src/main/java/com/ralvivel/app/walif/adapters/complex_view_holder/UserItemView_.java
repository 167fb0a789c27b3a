/*
 * Concrete row that loads the icons and the user service when it is constructed, inflates the
 * user_item layout into itself, and then binds the inherited view fields and click handlers. Build
 * it with build(...) so inflation and binding finish before setUserObj calls initUI. Tapping the
 * main area opens the profile, and tapping followBtn runs the follow action.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.joooonho.SelectableRoundedImageView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.services.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserItemView_
        extends UserItemView
        implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating twice, since build calls onFinishInflate directly and inflation from
   * XML calls it as well.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public UserItemView_(Context context) {
    super(context);
    init_();
  }

  public UserItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * Creating the view and then finishing inflation right away leaves every child field bound on
   * return.
   */
  public static UserItemView build(Context context, AttributeSet attrs) {
    UserItemView_ instance = new UserItemView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Adds the layout's children to this view, and the notify that follows triggers
      // onViewChanged to bind them.
      inflate(getContext(), R.layout.user_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // This view's notifier is made current only while registering, so the listener goes to this
    // instance. The previous notifier is then restored for whatever was being set up around it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    userFollowedIcon = ContextCompat.getDrawable(getContext(), R.drawable.following);
    addFollowIconWhite = ContextCompat.getDrawable(getContext(), R.drawable.follow);
    walifAquaColor = ContextCompat.getColor(getContext(), R.color.walif_aqua);
    walifMediumGrey = ContextCompat.getColor(getContext(), R.color.walif_medium_grey);
    userService = UserService_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static UserItemView build(Context context) {
    UserItemView_ instance = new UserItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view id missing from the layout leaves its field null; initUI would then fail on that
    // field.
    photoIV = (CircularImageView) hasViews.internalFindViewById(R.id.photoIV);
    fullnameTV = (TextView) hasViews.internalFindViewById(R.id.fullnameTV);
    userTag = (UserTag) hasViews.internalFindViewById(R.id.userTag);
    connectionsTV = (TextView) hasViews.internalFindViewById(R.id.connectionsTV);
    followersTV = (TextView) hasViews.internalFindViewById(R.id.followersTV);
    followBtn = (ImageView) hasViews.internalFindViewById(R.id.followBtn);
    userTypeIndicator = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.userTypeIndicator);
    View view_main = hasViews.internalFindViewById(R.id.main);
    // Click handlers are attached only to views that were found, so a missing id silently drops
    // that interaction.
    if (view_main!= null) {
      view_main.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          UserItemView_.this.openUserDetail();
        }
      }
      );
    }
    if (followBtn!= null) {
      followBtn.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          UserItemView_.this.followAction(view);
        }
      }
      );
    }
  }

}
