package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.activities.PhotoDetailActivity_;
import com.ralvivel.app.walif.activities.tips.AddVideoActivity_;
import com.ralvivel.app.walif.activities.tips.EditTipActivity_;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.RateReviewDto;
import com.ralvivel.app.walif.aws.model.ReviewPerStar;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.UserProfileResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.fragments.business.BusinessNestedTabFragment;
import com.ralvivel.app.walif.fragments.gallery.GalleryFragment;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A business page, its audience, reviews, deals, gallery, writing and replying, reports, suggestions, panic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BusinessReviewJobsTest {

    /**
     * Started before and stopped after every test on the port AppHost.port picks once per JVM, so
     * each test must stop it before the next one starts a server on that same port.
     */
    private HttpServer server;
    /**
     * The Robolectric application, handed to the preferences, the service singletons and the
     * intents built below.
     */
    private Context context;
    /**
     * Service singletons used to set up or check server state directly, without going through any
     * screen.
     */
    private BusinessService businesses;
    private TipsService tips;

    /**
     * The server starts first, so the endpoint system properties that AppHost.startServer rewrites
     * to the chosen port are already set before the preferences and services are touched.
     */
    @Before
    public void services() throws Exception {
        server = AppHost.startServer(); // each test its own seed state
        context = RuntimeEnvironment.getApplication();
        AppPreferences.initPreferences(context);
        businesses = BusinessService_.getInstance_(context);
        tips = TipsService_.getInstance_(context);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void logIn(String who) throws Exception {
        LoginService_.getInstance_(context).doLogin(who + "@mail.test", "walif123");
    }

    /** The business page as a card opens it, past the onboarding of a first run. */
    private Activity openBusiness(String id) throws Exception {
        // On a first run the launcher ends on the onboarding, so its skip is tapped and followed
        // before the app is launched again.
        Activity first = AppHost.launch();
        AppHost.clickText(first, first.getString(R.string.skip));
        AppHost.follow(first, 5);
        // The cast relies on a later launch ending on MainActivity, as AppStartTest asserts for
        // the same sequence.
        MainActivity main = (MainActivity) AppHost.launch();
        main.goToBusiness(id, false, null);
        // With 5 seconds, follow's overall deadline and its 5-second settle window coincide, so
        // even if a new activity starts after 2 s the wait still ends at about 5 s, returning the
        // last activity started.
        return AppHost.follow(main, 5);
    }

    /** The photo viewer after its owner menu's "Edit caption" saves caption. */
    private Activity captionEdited(Activity photo, String caption) {
        // The owner menu opens as a popup whose content view is a ListView, read back through the
        // application's shadow.
        photo.findViewById(R.id.moreIV).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A click at position 0 with no item view, which is enough for the list's item-click
        // listener to act on the first entry.
        menu.performItemClick(null, 0, 0); // "Edit caption"
        // The dialog opened by that menu item is the most recently shown one; the cast fails if
        // the item opened anything else.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.captionImageTV)).setText(caption);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The same activity is returned so the caller can follow it and report the screen after
        // the save.
        return photo;
    }

    /**
     * Opens the business page and selects the tab at index 1, counted from 0, which the review
     * tests below treat as the reviews list.
     */
    private Activity reviewsTab(String id) throws Exception {
        Activity page = openBusiness(id);
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select(); // the tab's own view takes the tap
        return AppHost.follow(page, 5);
    }

    @Test
    public void theBusinessPageShowsTheBusiness() throws Exception {
        // Saves the screen as start-business-b1.png in the screenshot directory; contains matches
        // a whole TextView's text, not a substring.
        List<String> texts = AppHost.report(openBusiness("b1"), "business-b1");
        assertTrue(texts.toString(), texts.contains("Lantern Bay Coffee House"));
    }

    @Test
    public void theReviewsTabListsTheReviews() throws Exception {
        List<String> texts = AppHost.report(reviewsTab("b3"), "business-b3-reviews");
        // the review count and the per-star histogram come from the server's counters
        assertTrue(texts.toString(), texts.contains("1 Review") && texts.contains("Share your experience"));
    }

    @Test
    public void theStarFilterKeepsTheReviewsOfThatStar() throws Exception {
        Activity page = reviewsTab("b1");
        String five = "The best flat white on the bay, and they remember your order.", four = "Great view, gets busy at weekends.";
        List<String> texts = AppHost.report(page, "business-b1-reviews");
        assertTrue(texts.toString(), texts.contains(five) && texts.contains(four));
        // follow returns page itself unless the click started another activity, so the list is
        // read again from the same screen.
        page.findViewById(R.id.filterfourStarLL).performClick();
        texts = AppHost.report(AppHost.follow(page, 5), "business-b1-reviews-four-stars");
        assertTrue(texts.toString(), texts.contains(four) && !texts.contains(five));
    }

    @Test // switched to the reviews of friends, the tab lists those of the people I follow
    public void switchedToFriendsTheReviewsTabListsTheReviewsOfThePeopleIFollow() throws Exception {
        logIn("lina"); // she follows maya, not omar
        Activity page = reviewsTab("b1");
        String five = "The best flat white on the bay, and they remember your order.", four = "Great view, gets busy at weekends.";
        // Sent through the activity as a context broadcast, so any receiver registered for that
        // action hears it just as it would from the tab's own switch.
        page.sendBroadcast(new Intent(BusinessNestedTabFragment.SWITCH_TIP_FRIENDS_KEY)); // the tab's switch to friends
        List<String> texts = AppHost.report(AppHost.follow(page, 5), "business-b1-reviews-friends");
        assertTrue(texts.toString(), texts.contains(five) && !texts.contains(four));
    }

    @Test
    public void theSortPutsTheHighestOrTheLowestRatingFirst() throws Exception {
        // AppHost collects TextViews depth-first in child order, so the index of a text in the
        // list follows its order in the view tree.
        Activity page = reviewsTab("b1"); // newest first: the four-star review, then the five-star one
        String five = "The best flat white on the bay, and they remember your order.", four = "Great view, gets busy at weekends.";
        Spinner sort = page.findViewById(R.id.sortDropDown);
        // Positions 1 and 2 of the sort spinner are selected programmatically; each selection is
        // followed before the texts are read again.
        sort.setSelection(1); // highest rating
        List<String> texts = AppHost.report(AppHost.follow(page, 5), "business-b1-reviews-highest");
        assertTrue(texts.toString(), texts.contains(four) && texts.indexOf(five) < texts.indexOf(four));
        sort.setSelection(2); // lowest rating
        texts = AppHost.report(AppHost.follow(page, 5), "business-b1-reviews-lowest");
        assertTrue(texts.toString(), texts.contains(five) && texts.indexOf(four) < texts.indexOf(five));
    }

    @Test
    public void aDealIsDownloadedToDownloads() throws Exception {
        Activity page = openBusiness("b3");
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(2).select();
        List<String> texts = AppHost.report(AppHost.follow(page, 5), "business-b3-deals");
        assertTrue(texts.toString(), texts.contains("20% off family platters on weekdays"));

        // The PDF is written by background work, so its length is polled below instead of being
        // read right away.
        page.findViewById(R.id.btnDealDownload).performClick(); // the download runs in the background
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dl2.pdf");
        // Polls at most 100 times 50 ms, about 5 s, until at least 4 bytes exist; if the file
        // never reaches them, the read or the String constructor throws and the test errors.
        for (int i = 0; i < 100 && pdf.length() < 4; i++) Thread.sleep(50);
        // ISO-8859-1 maps each byte to exactly one char, so the first four bytes compare directly
        // with the PDF header text.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void theContactsTabShowsTheBookingPhoneOfABusinessWithNoSecondPhone() throws Exception {
        Activity page = openBusiness("b1");
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab index 3 is selected and followed before the booking phone view is looked up in the
        // returned activity.
        TextView booking = AppHost.follow(page, 5).findViewById(R.id.textViewBusinessContactsTabBookingPhone);
        assertEquals("+97143100000", booking.getText().toString());
        // isShown is true only when the view and all its ancestors are visible, so the phone must
        // actually be displayed, not just filled in.
        assertTrue(booking.isShown());
    }

    @Test
    public void aFollowerOfABusinessIsAmongItsFollowers() throws Exception {
        logIn("lina");
        // Only page 0 of the followers is read, so the membership checks assume the list fits on
        // the first page.
        businesses.follow("b2");
        List<String> followers = new ArrayList<>();
        for (UserProfileResource user : businesses.getFollowers("b2", 0).getEmbedded().getUsers()) followers.add(user.getId());
        assertTrue(followers.toString(), followers.contains("u3"));

        // After unfollowing, the same first page is read again into the cleared list and must no
        // longer hold the id.
        businesses.unfollow("b2");
        followers.clear();
        for (UserProfileResource user : businesses.getFollowers("b2", 0).getEmbedded().getUsers()) followers.add(user.getId());
        assertTrue(followers.toString(), !followers.contains("u3"));
    }

    @Test
    public void theStarHistogramGivesEachStarItsShare() throws Exception {
        // Up to 10 reviews from offset 0 with no extra filters; the seed gives this business two.
        List<ReviewResource> reviews = businesses.getFiveStarReviews("b1", 10, 0, null, null).getEmbedded().getReviews();
        List<String> fives = new ArrayList<>();
        // Each star is rendered as star:percent; with one four-star and one five-star review out
        // of two, stars 4 and 5 each get 1/2 = 50 and the rest 0.
        for (ReviewPerStar star : businesses.getFiveStarReviewsCounters("b1").getReviewPerStar()) fives.add(star.getStar() + ":" + star.getPercentCount());
        assertEquals(2, reviews.size());
        assertEquals("[1:0, 2:0, 3:0, 4:50, 5:50]", fives.toString());
    }

    @Test
    public void theDealsOfABusinessCarryTheirPdf() throws Exception {
        // Only the first deal is checked: its attachment URL must end in .pdf.
        assertTrue(businesses.getBusinessDeals("b1", null, null).getEmbedded().getDeals().get(0).getAttachment().getUrl().endsWith(".pdf"));
    }

    @Test
    public void theOwnerEditsTheCaptionOfHisBusinessImage() throws Exception {
        logIn("sam"); // sam owns b3; the business identity as the switch gives it
        // The user token is stored again as the business token, so calls made as the business
        // carry the owner's identity.
        AppPreferences.saveAuthTokenBusiness(AppPreferences.getAuthToken());
        UserService_.getInstance_(context).getMyInformations(); // the user the app's start loads
        ArrayList<ImageResourceModel> media = new ArrayList<>(); // as the owner's media grid passes them
        // Each gallery item is converted with ImageResourceModel.fromDTO into the list type the
        // viewer's intent builder takes.
        for (LocalBusinessGalleryResource item : businesses.getPersonalMedia("b3").getEmbedded().getImages()) media.add(ImageResourceModel.fromDTO(item));
        Activity photo = AppHost.start(PhotoDetailActivity_.intent(context).businessId("b3").isBusinessOwner(true)
                .imagesObj(media).position(0).isPersonal(false).inSettingsBusiness(true).get());
        List<String> texts = AppHost.report(AppHost.follow(captionEdited(photo, "The terrace at dusk"), 3), "photo-b3-caption");
        // The success message is compared upper-cased, matching how it appears among the visible
        // texts after the save.
        assertTrue(texts.toString(), texts.contains("The terrace at dusk") && texts.contains(photo.getString(R.string.successfully_edit_caption).toUpperCase()));
    }

    @Test
    public void theOwnerEditsTheCaptionOfAnImageOpenedAlone() throws Exception {
        logIn("sam"); // sam owns b3
        AppPreferences.saveAuthTokenBusiness(AppPreferences.getAuthToken());
        UserService_.getInstance_(context).getMyInformations();
        ImageResourceModel image = ImageResourceModel.fromDTO(businesses.getPersonalMedia("b3").getEmbedded().getImages().get(0));
        // Same flow as the previous test, but the viewer gets a single image through imageObj
        // instead of a list and a position.
        Activity photo = AppHost.start(PhotoDetailActivity_.intent(context).businessId("b3").isBusinessOwner(true).imageObj(image).get());
        List<String> texts = AppHost.report(AppHost.follow(captionEdited(photo, "The terrace at dusk"), 3), "photo-b3-caption-alone");
        assertTrue(texts.toString(), texts.contains("The terrace at dusk") && texts.contains(photo.getString(R.string.successfully_edit_caption).toUpperCase()));
    }

    @Test
    public void aSwipeOnAPhotoOpenedFromANotificationKeepsThePhoto() throws Exception {
        ImageResourceModel image = ImageResourceModel.fromDTO(businesses.getGallery("b3").getEmbedded().getImages().get(0));
        // Followed for 3 s first so the photo is loaded before the gesture starts.
        Activity photo = AppHost.follow(AppHost.start(PhotoDetailActivity_.intent(context).viewDetails(false) // as a notification opens it
                .mediaId(image.getId()).businessId("b3").imageObj(image).isVideo(false).get()), 3);
        ImageView picture = photo.findViewById(R.id.photoIV);
        long now = SystemClock.uptimeMillis(); // a fling from right to left, once the photo has loaded
        // Down at x 900, move at 600 after 20 ms, up at 300 after 40 ms, all at y 600: a fast
        // 600-pixel leftward fling on the picture.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 600, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 600, 600, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 600, 0));
        AppHost.follow(photo, 1);
        // The viewer must neither finish nor lose its picture after the fling is followed for a
        // second.
        assertTrue(!photo.isFinishing() && picture.getDrawable() != null);
    }

    @Test
    public void myOwnPhotoOpensInTheViewerWithTheOwnerMenu() throws Exception {
        logIn("maya"); // her review's photo
        // Launched first, as a person's start would, before the main screen is opened directly on
        // tab 4.
        AppHost.launch();
        FragmentActivity main = (FragmentActivity) AppHost.follow(AppHost.start(new Intent(context, MainActivity_.class).putExtra("selectedTab", 4)), 8);
        main.findViewById(R.id.galleryFrame).performClick();
        AppHost.follow(main, 3);
        RecyclerView grid = null;
        // Scans the fragments for a GalleryFragment; with none, grid stays null and the next lines
        // throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof GalleryFragment) grid = f.getView().findViewById(R.id.recyclerView);
        View tile = grid.getChildAt(0); // the grid takes taps as touches
        long now = SystemClock.uptimeMillis();
        // Tile left and top are relative to the grid, so the down and up 5 px inside the first
        // tile's corner, 50 ms apart, land on that tile as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tile.getLeft() + 5, tile.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, tile.getLeft() + 5, tile.getTop() + 5, 0));
        Activity photo = AppHost.follow(main, 3);
        assertTrue(photo.toString(), photo instanceof PhotoDetailActivity_);
        photo.findViewById(R.id.moreIV).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup list's adapter items are MenuItems; position 0 must be Edit caption and
        // position 1 Delete.
        assertEquals(photo.getString(R.string.edit_caption), String.valueOf(((MenuItem) menu.getAdapter().getItem(0)).getTitle()));
        assertEquals(photo.getString(R.string.delete_action), String.valueOf(((MenuItem) menu.getAdapter().getItem(1)).getTitle()));
    }

    @Test
    public void aVimeoLinkIsAttachedWithItsThumbnail() throws Exception {
        Activity add = AppHost.start(new Intent(context, AddVideoActivity_.class)); // as the review writer opens it
        ((EditText) add.findViewById(R.id.videoUrlET)).setText("https://vimeo.com/76979871");
        // Adding the link finishes the activity with a result intent; follow gives the background
        // work up to 5 s.
        add.findViewById(R.id.addToReviewBtn).performClick();
        AppHost.follow(add, 5);
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        // The link comes back unchanged, and the thumbnail extra must end with the path the test
        // expects for this link.
        assertEquals("https://vimeo.com/76979871", result.getStringExtra("MediaResourceUri"));
        assertTrue(result.getStringExtra("Thumbnail"), result.getStringExtra("Thumbnail").endsWith("/media/vimeo-76979871-640.png"));
    }

    @Test
    public void aPickedVideoWithNoThumbnailIsStillAdded() throws Exception {
        Activity add = AppHost.start(new Intent(context, AddVideoActivity_.class)); // as the review writer opens it
        // The upload choice starts a picker for a result; its intent is taken back below and
        // answered directly instead of running the picker.
        add.findViewById(R.id.uploadLL).performClick(); // "upload from the device"
        File clip = File.createTempFile("clip", ".mp4"); // no frame the platform can make a thumbnail of
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // One Image with id 1 pointing at the temporary file, sent under the selectedImages extra
        // as a picker would return it.
        ArrayList<Image> picked = new ArrayList<>(Collections.singletonList(new Image(1, "clip", clip.getPath())));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", picked));
        // eventually retries for up to 15 s, idling the looper each time, while the clip is
        // handled on other threads.
        AppHost.eventually(() -> { assertTrue(add.isFinishing()); return null; }); // transcoded and returned
        assertEquals("local", shadowOf(add).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void aStarReviewWithAnUploadedVideoReadsBack() throws Exception {
        logIn("priya");
        UploadRequest request = new UploadRequest();
        request.setVideoClassCode("r");
        // A video upload request with class code "r" yields the upload id and data that
        // startUpload and the status polling use.
        UploadRequestResponse upload = tips.postVideosUploadRequest(request, false);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoUtils.startUpload(context, VideoUtils.UploadType.REVIEW, upload, video.getPath());
        // The upload must report this status before the review refers to the video by its id.
        assertEquals("ENCODING_SUCCEEDED", tips.pollingVideoStatus(upload.getId(), false));

        RateReviewDto review = new RateReviewDto();
        // Rating 4 as a BigDecimal, text and the one uploaded video id make up the posted review.
        review.setRating(new BigDecimal(4));
        review.setText("Lovely terrace.");
        review.setToAddVideosIds(Collections.singletonList(upload.getId()));
        String id = businesses.postFiveStarReview("b6", review).getId();

        // The review is read back by its new id and the business, checking both its text and its
        // first video's id.
        ReviewResource read = tips.getReviewByIdByReference(id, "b6");
        assertEquals("Lovely terrace.", read.getText());
        assertEquals(upload.getId(), read.getVideos().get(0).getId());
    }

    @Test
    public void aSecondStarReviewOfTheSameBusinessIsRefusedAsAnActionError() throws Exception {
        logIn("lina");
        RateReviewDto review = new RateReviewDto();
        review.setRating(new BigDecimal(2));
        try {
            businesses.postFiveStarReview("b3", review);
            // fail throws an AssertionError that the catch below does not take, so an accepted
            // second review fails the test.
            fail("a second review was taken");
        } catch (HiDubaiApiActionException expected) {
            // The refusal must surface as this action exception with the server's ALREADY_REVIEWED
            // code in its message.
            assertTrue(expected.getMessage(), expected.getMessage().contains("ALREADY_REVIEWED"));
        }
    }

    @Test
    public void aLegacyTipIsEditedInItsEditor() throws Exception {
        logIn("omar");
        // The tip is loaded from the server and converted with Tip.fromDTO, then passed in the
        // intent as the editor's list would pass it.
        Tip tip = Tip.fromDTO(tips.getReviewByIdByReference("r6", "b4"));
        Activity editor = AppHost.start(new Intent(context, EditTipActivity_.class).putExtra("Tip", tip)); // as TipItemView's edit opens it
        ((EditText) editor.findViewById(R.id.tipTextET)).setText("Quieter on weekdays, and worth the wait.");
        editor.findViewById(R.id.postBtn).performClick();
        AppHost.follow(editor, 3);
        assertTrue(editor.isFinishing());
        // The text is read back from the server after the editor finishes, so it proves the edit
        // was sent, not just shown.
        assertEquals("Quieter on weekdays, and worth the wait.", tips.getReviewByIdByReference("r6", "b4").getText());
    }

    @Test
    public void aTipEditedWithATrailingNewlineIsSent() throws Exception {
        logIn("omar");
        Tip tip = Tip.fromDTO(tips.getReviewByIdByReference("r6", "b4"));
        Activity editor = AppHost.start(new Intent(context, EditTipActivity_.class).putExtra("Tip", tip));
        ((EditText) editor.findViewById(R.id.tipTextET)).setText("Quieter on weekdays.\n");
        editor.findViewById(R.id.postBtn).performClick();
        AppHost.follow(editor, 3);
        assertTrue(editor.isFinishing());
        // Compared after trim, so the test passes whether the trailing newline is kept or dropped
        // along the way.
        assertEquals("Quieter on weekdays.", tips.getReviewByIdByReference("r6", "b4").getText().trim());
    }

    @Test
    public void aLegacyTipWithAPhotoIsEditedInItsEditor() throws Exception {
        logIn("lina");
        Tip tip = Tip.fromDTO(tips.getReviewByIdByReference("r3", "b3")); // one photo, a server URL
        Activity editor = AppHost.follow(AppHost.start(new Intent(context, EditTipActivity_.class).putExtra("Tip", tip)), 3);
        // getChildCount counts the rows laid out on screen, so the single photo must have been
        // bound and laid out within the follow.
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildCount()); // the photo's row
        ((EditText) editor.findViewById(R.id.tipTextET)).setText("The family platter feeds four. Book the terrace.");
        editor.findViewById(R.id.postBtn).performClick();
        AppHost.follow(editor, 3);
        assertTrue(editor.isFinishing());
        assertEquals("The family platter feeds four. Book the terrace.", tips.getReviewByIdByReference("r3", "b3").getText());
    }

    @Test
    public void aReplyIsShownInTheThread() throws Exception {
        logIn("lina");
        Activity page = reviewsTab("b1");
        // findViewById returns the first match in the tree, which is the first review's reply
        // control.
        page.findViewById(R.id.replyLL).performClick(); // the first review's Reply
        Activity reply = AppHost.follow(page, 3);
        String text = "Agreed, the flat white is worth the walk.";
        ((EditText) reply.findViewById(R.id.mainET)).setText(text);
        reply.findViewById(R.id.postBtn).performClick();
        AppHost.follow(reply, 3);
        // The toast is the only confirmation checked before the list is reloaded.
        assertEquals("Your reply was posted", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppHost.report(AppHost.follow(page, 5), "business-b1-reviews-replied");
        // The reply count appears as its own text, here (1) after the single reply.
        assertTrue(texts.toString(), texts.contains("(1)")); // the reloaded list counts the reply
        page.findViewById(R.id.repliesFrame).performClick(); // the same review's replies
        texts = AppHost.report(AppHost.follow(page, 5), "business-b1-thread");
        assertTrue(texts.toString(), texts.contains(text));
    }

    @Test
    public void aReviewIsReported() throws Exception {
        logIn("lina");
        // A Tip with only its id set is enough to report; reportTip's boolean must be true.
        Tip tip = new Tip();
        tip.setId("r5");
        assertTrue(tips.reportTip(tip, "SPAM"));
    }

    @Test
    public void aSuggestionIsSent() throws Exception {
        logIn("lina");
        // No assertion follows: the test passes as long as neither call throws.
        businesses.addCategory("c12");
        businesses.sendSuggestionsRequest("b1");
    }

    @Test
    public void aCommentThroughThePanicButtonEndsWithAThankYouByName() throws Exception {
        logIn("maya");
        Activity page = openBusiness("b4");
        page.findViewById(R.id.show_more_panicBtn).performClick();
        Activity panic = AppHost.follow(page, 5);
        // clickText walks up from the matching text to the nearest view with click listeners and
        // clicks that view.
        AppHost.clickText(panic, "Next"); // a comment, the choice already made
        AppHost.follow(panic, 2).findViewById(R.id.submitCommentET).performClick();
        ((EditText) AppHost.follow(panic, 2).findViewById(R.id.mainET)).setText("The fire exit is blocked by boxes.");
        // The save menu item is clicked through the activity's shadow, as the toolbar action would
        // be.
        shadowOf(panic).clickMenuItem(R.id.action_save);
        assertEquals(panic.getString(R.string.submit_comment), AppHost.follow(panic, 2).getTitle().toString()); // the step's own title again
        AppHost.clickText(panic, panic.getString(R.string.submit));
        ((RadioButton) AppHost.follow(panic, 2).findViewById(R.id.residentRB)).setChecked(true);
        // Submit is pressed twice: first after the comment, then again after the resident choice
        // is checked.
        AppHost.clickText(panic, panic.getString(R.string.submit));
        List<String> texts = AppHost.report(AppHost.follow(panic, 5), "panic-end");
        // The final screen must thank the signed-in person by full name and show the
        // submitted-comment text.
        assertTrue(texts.toString(), texts.contains("Thank you Maya Fernandes") && texts.contains(panic.getString(R.string.comment_submitted)));
    }

    @Test
    public void aTipPhotoInItsEditorIsTappedWithoutACrash() throws Exception {
        logIn("lina");
        Tip tip = Tip.fromDTO(tips.getReviewByIdByReference("r3", "b3")); // one photo, a server URL
        Activity editor = AppHost.follow(AppHost.start(new Intent(context, EditTipActivity_.class).putExtra("Tip", tip)), 3);
        RecyclerView photos = (RecyclerView) editor.findViewById(R.id.recyclerView);
        // Clicks the first laid-out row, which is the tip's single photo.
        photos.getChildAt(0).performClick(); // the photo's row
        AppHost.follow(editor, 2);
        assertEquals(false, editor.isFinishing());
        // After the tap is followed, the editor must still be open with its one photo row.
        assertEquals(1, photos.getChildCount());
    }
}
