/*
 * Shows the detail screen for one topic. initUI sets up the toolbar and the recycler view, then
 * calls loadData, which shows the spinner and calls getTopicObj. getTopicObj fetches the topic
 * through exploreService and hands it to mapObj. If no topic came back, mapObj shows a dialog.
 * Otherwise it builds a sectioned adapter with a header and optional lists, businesses and people
 * sections, and merges compatibility ratings into the businesses by id. The scroll listener fades
 * the fake bar image with the scroll offset, and followAfterLogin replays a follow stored before
 * login by clicking the matching visible item.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.complex_view_holder.ListNewItemView_;
import com.ralvivel.app.walif.adapters.complex_view_holder.UserItemView_;
import com.ralvivel.app.walif.adapters.topic_details.TopicBusinessSection;
import com.ralvivel.app.walif.adapters.topic_details.TopicHeaderSection;
import com.ralvivel.app.walif.adapters.topic_details.TopicListsSection;
import com.ralvivel.app.walif.adapters.topic_details.TopicPeopleSection;
import com.ralvivel.app.walif.aws.model.BoxResource;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingItem;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.TopicDetailedResource;
import com.ralvivel.app.walif.aws.model.UserProfileResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class TopicDetailsFragment extends BaseFragment {

   /**
    * onRefresh reads the topic id with the literal "TOPIC_ID", the same text as KEY_TOPIC_ID.
    */
   public static final String KEY_TOPIC_ID = "TOPIC_ID";
   public static final String KEY_TEMP_IMAGE = "TEMP_IMAGE";
   public static final String KEY_REFRESH = "intent.topic.details.REFRESH";

   public static final String TOPIClISTSSECTIONTAG = "TOPIClISTSSECTIONTAG";
   public static final String TOPICPEOPLESECTIONTAG = "TOPICPEOPLESECTIONTAG";
   public static final String TOPICBUSINESSSECTIONTAG = "TOPICBUSINESSSECTIONTAG";
   /**
    * Scroll offset in pixels at which the fake bar reaches full opacity; half of 510 is 255, the
    * top of the image alpha range, so alpha rises evenly up to this point.
    */
   private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;
   String topicId;
   Toolbar toolbar;
   RecyclerView recyclerView;
   ImageView fakeBar;
   RelativeLayout spinner;
   /**
    * Top margin in pixels given to the recycler view in setupRecyclerView, where it is truncated
    * to an int.
    */
   float topMargin;
   ExploreService exploreService;
   String tempImageUrl;
   TopicDetailedResource topicObj;
   /**
    * These start as empty lists, but mapObj replaces them with what the topic returns, which may
    * be null.
    */
   List<BoxResource> businessDataset = new ArrayList<>();
   List<UserProfileResource> peopleDataset = new ArrayList<>();
   List<BoxResource> listsDataset = new ArrayList<>();

   SectionedRecyclerViewAdapter adapter;
   /**
    * Running sum of vertical scroll deltas since the listener was attached; loadData does not
    * reset it.
    */
   private int overallYScroll = 0;
   /**
    * Tag cancelled on both executors in onDetach.
    */
   private static final String cancelTopicDetailTag = "cancelTopicDetailTag";

   BusinessService businessService;

   void initUI()
   {
      // The recycler view gets its layout manager here, before loadData leads to mapObj attaching
      // the adapter.
      setUpToolBar();

      setupRecyclerView();

      loadData();
   }

   private void setUpToolBar()
   {
      // Without a toolbar in the layout, no action bar, options menu or title is set.
      if (toolbar != null)
      {
         AppCompatActivity parentActivity = ((AppCompatActivity) getActivity());
         parentActivity.setSupportActionBar(toolbar);

         setHasOptionsMenu(true);
         getActivity().setTitle(R.string.topics);

      }

   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);

      if (!hidden) {
         // Each time the fragment becomes visible, the activity's action bar, menu and title point
         // back at this fragment's toolbar.
         setUpToolBar();
      }
   }

   void setupRecyclerView()
   {
      recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));

      // The cast requires the recycler view's parent to be a RelativeLayout; only the top margin
      // changes.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
      layoutParams.setMargins(0, (int) topMargin, 0, 0);
      recyclerView.setLayoutParams(layoutParams);

      // Single-column spacing decoration sized by the divider_height dimension.
      recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.divider_height), false, true));
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
      {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy)
         {
            super.onScrolled(recyclerView, dx, dy);

            // dy is positive when scrolling down and negative when scrolling back up, so the sum
            // follows the current offset.
            overallYScroll = overallYScroll + dy;
            int currentScroll = overallYScroll;

            // Fade the toolbar background in while scrolling up to the break point
            if(fakeBar != null)
            {
               if (currentScroll <= TOOLBAR_VISIBILITY_BREAK_POINT) {

                  // Example: an offset of 300 gives alpha 150 and 510 gives 255. A negative sum
                  // such as -40 becomes -20 after integer division and 20 after Math.abs.
                  fakeBar.setImageAlpha(Math.abs(currentScroll / 2));
               } else {
                  fakeBar.setImageAlpha(255);
               }
            }
         }
      });
   }

   public void loadData()
   {
      // The bar is opaque and the spinner visible while loading; mapObj hides the spinner and sets
      // the alpha to 0 again.
      fakeBar.setImageAlpha(255);
      spinner.setVisibility(View.VISIBLE);
      getTopicObj();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Cancels background tasks with this tag, interrupting running ones, and drops pending
      // UI-thread tasks with it, once the fragment leaves its activity.
      BackgroundExecutor.cancelAll(cancelTopicDetailTag, true);
      UiThreadExecutor.cancelAll(cancelTopicDetailTag);

   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Clearing first removes items already in the menu before menu_topics is inflated.
      menu.clear();
      inflater.inflate(R.menu.menu_topics, menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public boolean onOptionsItemSelected (MenuItem item)
   {
      boolean result = false;
      switch (item.getItemId())
      {
         case R.id.action_topics:
            Log.d("Menu", "Topics pressed");
            // Opens the topic list with the current topic preselected; any other menu id leaves
            // the result false.
            mFragmentNavigation.pushFragment(TopicListFragment_.builder()
                    .selectedTopicId(TopicDetailsFragment.this.topicId)
                    .build());
            result = true;
            break;
      }

      return result;
   }

   void getTopicObj()
   {
      // If getTopic throws, mapObj is skipped, so the spinner and opaque bar set by loadData stay
      // as they are; each exception type goes to its own handler.
      try
      {
         topicObj = exploreService.getTopic(topicId);
         mapObj();
      } catch (HiDubaiApiCommonException e)
      {
         ExceptionHandler.getInstance().handleException(e);
      } catch (HiDubaiApiSilentException e)
      {
         ExceptionHandler.getInstance().handleSilentException(e);
      } catch (Exception e)
      {
         ExceptionHandler.getInstance().handleUnknownException(e);
      }

   }

   void mapObj()
   {
      // Returns at once when the fragment is not added, because getResources, getString and the
      // dialog below need an attached activity.
      if(!isAdded()) return;

      try
      {
         if(spinner != null) spinner.setVisibility(View.GONE);
         // Alpha 0 hides the bar again so the scroll listener can fade it back in.
         if(fakeBar != null) fakeBar.setImageAlpha(0);
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      if (topicObj == null)
      {


         // With no topic, a dialog reports it missing, and its OK button calls onBackPressed on
         // the context cast to MainActivity.
         AlertDialog dialog = new AlertDialog.Builder(getActivity())
                 .setTitle(getResources().getString(R.string.walif))
                 .setMessage(getResources().getString(R.string.missing_topic_msg))
                 .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener()
                 {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                       ((MainActivity) getContext()).onBackPressed();
                    }
                 })
                 .create();
         dialog.show();
      } else
      {
         businessDataset = topicObj.getBusinesses();
         peopleDataset = topicObj.getCoolPeople();
         listsDataset = topicObj.getLists();

         // A new adapter on every load replaces the earlier one, so sections from a previous topic
         // are not kept.
         adapter = new SectionedRecyclerViewAdapter();

         // The header always comes first, followed by lists, businesses and people in that order,
         // each added only when its dataset is non-null and non-empty.
         TopicHeaderSection topicHeaderSection = new TopicHeaderSection(topicObj);
         adapter.addSection(topicHeaderSection);

         if(listsDataset != null && listsDataset.size() > 0)
         {
            List<WalifList> mappedItems = new ArrayList<>();
            for(BoxResource item: listsDataset)
            {
               // Null list entries are skipped before mapping.
               if(item != null)mappedItems.add(WalifList.fromDTOBoxResource(item));
            }

            if (adapter != null)
            {
               // The title fills the topic_best_lists format with the topic's English name, using
               // a locale built from the app language; the tag lets followAfterLogin find this
               // section.
               adapter.addSection(TOPIClISTSSECTIONTAG, new TopicListsSection(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.topic_best_lists), topicObj.getName().getEn()), mappedItems));
            }
         }

         if(businessDataset != null && businessDataset.size() > 0)
         {
            List<Business> mappedItems = new ArrayList<>();
            for(BoxResource item: businessDataset)
            {
               mappedItems.add(Business.fromDTOBoxResource(item));
            }
            // Ratings are written into these same Business objects, so the section created just
            // below gets the rated items.
            getCompatibilityRating(mappedItems);


            if (adapter != null)
            {
               adapter.addSection(TOPICBUSINESSSECTIONTAG, new TopicBusinessSection(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.topic_best_business), topicObj.getName().getEn()), mappedItems));
            }
         }


         if(peopleDataset != null && peopleDataset.size() > 0)
         {
            List<User> mappedItems = new ArrayList<>();
            for(UserProfileResource item: peopleDataset)
            {
               mappedItems.add(User.fromDTO(item));
            }

            adapter.addSection(TOPICPEOPLESECTIONTAG, new TopicPeopleSection(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.topic_best_people), topicObj.getName().getEn()), mappedItems));
         }


         // The adapter is attached only after every section has been added.
         if (recyclerView != null) recyclerView.setAdapter(adapter);
      }
   }

   public void getCompatibilityRating(List<Business> mappedItems)
   {
      // Ids are collected in list order and sent as one request.
      List<String> businessIds = new ArrayList<String>();
      for(Business b: mappedItems)
      {
         businessIds.add(b.getId());
      }
      EvaluateResource evaluateResource = new EvaluateResource();
      evaluateResource.setBusinessIds(businessIds);

      // Any exception from the request or the merge is only printed, and the businesses keep the
      // ratings they already had.
      try
      {
         CompatibilityRatingResource res = businessService.getCompatibilityRatingForBusinesses("dsafdcaf", evaluateResource);
         if (res != null && res.getCompatibilityRatingList() != null && !res.getCompatibilityRatingList().isEmpty())
         {
            // Each rating is applied to every business with the same id, so duplicate ids all
            // receive it and ratings with no match are ignored; for example, two ratings against
            // three businesses with distinct ids set two of them.
            for (CompatibilityRatingItem compatibilityRatingItem : res.getCompatibilityRatingList())
            {
               for (Business item : mappedItems)
               {
                  if (item.getId().equals(compatibilityRatingItem.getLocalBusinessId()))
                  {
                     item.setCompatibilityRating(compatibilityRatingItem.getCompatibilityRating());
                  }
               }
            }

            // Runs only when a non-empty rating list came back.
            refreshBusinessCards();

         }
      }
      catch (Exception hiDubaiApiBusinessException)
      {
         hiDubaiApiBusinessException.printStackTrace();
      }

   }

   public void refreshBusinessCards()
   {
      // Does nothing when there is no adapter yet or no business section, as when the topic had no
      // businesses.
      if (adapter != null && adapter.getSection(TOPICBUSINESSSECTIONTAG) != null)
      {
         try
         {
            TopicBusinessSection section = ((TopicBusinessSection) adapter.getSection(TOPICBUSINESSSECTIONTAG));
            if (section != null)
            {
               // Handing the section its own list back and notifying the whole adapter makes every
               // row rebind with the updated ratings.
               section.setList(section.getList());
               adapter.notifyDataSetChanged();
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   protected void onRefresh(Intent data)
   {
      // Nothing happens while the fragment has no activity or is not added.
      if(getActivity() == null || !isAdded()) return;

      try {
         // A missing extras bundle is caught and leaves the previous topicId in place.
         topicId = data.getExtras().getString("TOPIC_ID");
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      // The topic picked in the topics menu is loaded in place of the one shown.
      loadData();
   }

   public void followAfterLogin()
   {
      // Only FOLLOW_LIST, FOLLOW_PERSON and NONE are handled; any other value leaves the stored
      // login data as it is.
      WalifUtils.LoginPreviousAction action = AppPreferences.getLoginPreviousAction();
      if(action == WalifUtils.LoginPreviousAction.FOLLOW_LIST)
      {
         String id = AppPreferences.getTemporaryIdForLoginPreviousAction();

         // Both follow branches search only rows currently attached to the recycler view, since
         // getChildCount counts visible children, not all adapter items.
         TopicListsSection topicListsSection= ((TopicListsSection) adapter.getSection(TOPIClISTSSECTIONTAG));

         if(topicListsSection != null)
         {
            if(recyclerView.getAdapter() instanceof SectionedRecyclerViewAdapter)
            {
               // The outer loop finds rows from the lists section; each of those holds a nested
               // RecyclerView whose attached children are searched for the list with the stored
               // id.
               for (int i = 0; i < recyclerView.getChildCount(); i++)
               {
                  if (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) instanceof TopicListsSection.ItemViewHolder)
                  {
                     TopicListsSection.ItemViewHolder holder = (TopicListsSection.ItemViewHolder) this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));

                     for(int j=0;j < holder.getRecyclerView().getChildCount();j++)
                     {
                        RecyclerView.ViewHolder innerHolder = holder.getRecyclerView().getChildViewHolder(holder.getRecyclerView().getChildAt(j));
                        if (innerHolder.itemView instanceof ListNewItemView_)
                        {
                           ListNewItemView_ listView = ((ListNewItemView_) innerHolder.itemView);
                           if(listView.getListObj().getId().equals(id))
                           {
                              // Clicking the item's own follow control reuses that view's follow
                              // handling; the pending data is then cleared and the search ends. If
                              // no visible item matches, the stored action stays for a later call.
                              listView.followLL.performClick();
                              AppPreferences.removeLoginPreviousActionData();
                              return;
                           }
                        }
                     }
                  }
               }
            }
         }

      }
      else if(action == WalifUtils.LoginPreviousAction.FOLLOW_PERSON)
      {
         String id = AppPreferences.getTemporaryIdForLoginPreviousAction();

         TopicPeopleSection topicPeopleSection= ((TopicPeopleSection) adapter.getSection(TOPICPEOPLESECTIONTAG));

         if(topicPeopleSection != null)
         {
            if(recyclerView.getAdapter() instanceof SectionedRecyclerViewAdapter)
            {
               for (int i = 0; i < recyclerView.getChildCount(); i++)
               {
                  if (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) instanceof TopicPeopleSection.ItemViewHolder)
                  {
                     TopicPeopleSection.ItemViewHolder holder = (TopicPeopleSection.ItemViewHolder) this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));

                     {
                        // A person row holds one user view rather than a nested list, so one check
                        // per row is enough.
                        if (holder.getUserView() instanceof UserItemView_)
                        {
                           UserItemView_ personView = ((UserItemView_) holder.getUserView());
                           if(personView.getUserObj().getId().equals(id))
                           {
                              personView.followBtn.performClick();
                              AppPreferences.removeLoginPreviousActionData();
                              return;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      else if (action == WalifUtils.LoginPreviousAction.NONE)
      {
         // NONE only clears the stored action data.
         AppPreferences.removeLoginPreviousActionData();
      }
   }
}
