package com.ralvivel.app.walif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.LocalBusinessAddReviewRequest;
import com.ralvivel.app.walif.aws.model.PanicResource;
import com.ralvivel.app.walif.aws.model.RateReviewDto;
import com.ralvivel.app.walif.aws.model.ReviewPerStar;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.SimpleText;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.UserProfileResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.PanicButtonService;
import com.ralvivel.app.walif.services.PanicButtonService_;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Jobs 21–32: a business page, its audience, reviews, deals, gallery, writing and replying, reports, suggestions, panic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BusinessReviewJobsTest {

    private static HttpServer server;
    private Context context;
    private BusinessService businesses;
    private TipsService tips;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void services() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.initPreferences(context);
        businesses = BusinessService_.getInstance_(context);
        tips = TipsService_.getInstance_(context);
    }

    private void logIn(String who) throws Exception {
        LoginService_.getInstance_(context).doLogin(who + "@mail.test", "walif123");
    }

    /** The business page as a card opens it, past the onboarding of a first run. */
    private Activity openBusiness(String id) throws Exception {
        Activity first = AppHost.launch();
        AppHost.clickText(first, first.getString(R.string.skip));
        AppHost.follow(first, 5);
        MainActivity main = (MainActivity) AppHost.launch();
        main.goToBusiness(id, false, null);
        return AppHost.follow(main, 5);
    }

    @Test
    public void job21TheBusinessPageShowsTheBusiness() throws Exception {
        List<String> texts = AppHost.report(openBusiness("b1"), "business-b1");
        assertTrue(texts.toString(), texts.contains("Lantern Bay Coffee House"));
    }

    @Test
    public void job23TheReviewsTabListsTheReviews() throws Exception {
        Activity page = openBusiness("b3");
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select(); // the tab's own view takes the tap
        List<String> texts = AppHost.report(AppHost.follow(page, 5), "business-b3-reviews");
        // the review count and the per-star histogram come from the server's counters
        assertTrue(texts.toString(), texts.contains("1 Review") && texts.contains("Share your experience"));
    }

    @Test
    public void job24ADealIsDownloadedToDownloads() throws Exception {
        Activity page = openBusiness("b3");
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(2).select();
        List<String> texts = AppHost.report(AppHost.follow(page, 5), "business-b3-deals");
        assertTrue(texts.toString(), texts.contains("20% off family platters on weekdays"));

        page.findViewById(R.id.btnDealDownload).performClick(); // the download runs in the background
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dl2.pdf");
        for (int i = 0; i < 100 && pdf.length() < 4; i++) Thread.sleep(50);
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void job22AFollowerOfABusinessIsAmongItsFollowers() throws Exception {
        logIn("lina");
        businesses.follow("b2");
        List<String> followers = new ArrayList<>();
        for (UserProfileResource user : businesses.getFollowers("b2", 0).getEmbedded().getUsers()) followers.add(user.getId());
        assertTrue(followers.toString(), followers.contains("u3"));

        businesses.unfollow("b2");
        followers.clear();
        for (UserProfileResource user : businesses.getFollowers("b2", 0).getEmbedded().getUsers()) followers.add(user.getId());
        assertTrue(followers.toString(), !followers.contains("u3"));
    }

    @Test
    public void theStarHistogramGivesEachStarItsShare() throws Exception {
        List<ReviewResource> reviews = businesses.getFiveStarReviews("b1", 10, 0, null, null).getEmbedded().getReviews();
        List<String> fives = new ArrayList<>();
        for (ReviewPerStar star : businesses.getFiveStarReviewsCounters("b1").getReviewPerStar()) fives.add(star.getStar() + ":" + star.getPercentCount());
        assertEquals(2, reviews.size());
        assertEquals("[1:0, 2:0, 3:0, 4:50, 5:50]", fives.toString());
    }

    @Test
    public void theDealsOfABusinessCarryTheirPdf() throws Exception {
        assertTrue(businesses.getBusinessDeals("b1", null, null).getEmbedded().getDeals().get(0).getAttachment().getUrl().endsWith(".pdf"));
    }

    @Test
    public void job25TheGalleryOfABusinessHoldsItsImages() throws Exception {
        assertTrue(!businesses.getGallery("b1").getEmbedded().getImages().isEmpty());
    }

    @Test
    public void job26AStarReviewWithAnUploadedVideoReadsBack() throws Exception {
        logIn("priya");
        UploadRequest request = new UploadRequest();
        request.setVideoClassCode("r");
        UploadRequestResponse upload = tips.postVideosUploadRequest(request, false);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoUtils.startUpload(context, VideoUtils.UploadType.REVIEW, upload, video.getPath());
        assertEquals("ENCODING_SUCCEEDED", tips.pollingVideoStatus(upload.getId(), false));

        RateReviewDto review = new RateReviewDto();
        review.setRating(new BigDecimal(4));
        review.setText("Lovely terrace.");
        review.setToAddVideosIds(Collections.singletonList(upload.getId()));
        String id = businesses.postFiveStarReview("b6", review).getId();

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
            fail("a second review was taken");
        } catch (HiDubaiApiActionException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("ALREADY_REVIEWED"));
        }
    }

    @Test
    public void job28ALegacyTipIsEditedThenDeleted() throws Exception {
        logIn("omar");
        LocalBusinessAddReviewRequest edit = new LocalBusinessAddReviewRequest();
        edit.setText("Quieter on weekdays.");
        businesses.editPost("r6", "b4", edit); // review id first, as EditTipActivity and TipItemView pass them
        assertEquals("Quieter on weekdays.", tips.getReviewByIdByReference("r6", "b4").getText());

        businesses.deleteReview("r6", "b4");
        try {
            tips.getReviewByIdByReference("r6", "b4");
            fail("the tip is still there");
        } catch (HiDubaiApiException expected) {
        }
    }

    @Test
    public void job29AReplyJoinsTheThread() throws Exception {
        logIn("sam");
        SimpleText text = new SimpleText();
        text.setText("Thanks for coming!");
        businesses.replyPost("r1", "b1", text, false);
        assertEquals("Thanks for coming!", businesses.getReviewReplies("r1", "b1", null, null).getReplies().get(0).getText());
    }

    @Test
    public void job30AReviewIsReported() throws Exception {
        logIn("lina");
        Tip tip = new Tip();
        tip.setId("r5");
        assertTrue(tips.reportTip(tip, "SPAM"));
    }

    @Test
    public void job31ASuggestionIsSent() throws Exception {
        logIn("lina");
        businesses.addCategory("c12");
        businesses.sendSuggestionsRequest("b1");
    }

    @Test
    public void job32APanicComplaintIsSentWithTheSectorsAndTypesTheServerGives() throws Exception {
        logIn("maya");
        PanicButtonService panic = PanicButtonService_.getInstance_(context);
        PanicResource form = new PanicResource();
        form.setFullName("Maya");
        form.setCommercialSector(panic.getCommercialSectors().getEmbedded().getCommercialSectors().get(0));
        form.setComplaintType(panic.getComplaintType().getEmbedded().getComplaintTypes().get(0));
        form.setDetails("The fire exit is blocked.");
        panic.savePanicButtonForm(2, "b4", form);
    }
}
