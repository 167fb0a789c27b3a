/*
 * Describes what a review contains and which edits are allowed. ReviewType records with four flags
 * whether a review has a rating, text, an image and a video. EditReviewStrategy sorts the review
 * types by the edit action they need, and ForbiddenReviewTypes lists, for each type, the types it
 * may not become. Callers pass ReviewType values into the checks of the other two enums.
 */
package com.ralvivel.app.walif.utils;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@EBean
public class ReviewUtils {

    public static final String LOG_TAG ="WalifReviewUtils";

    /**
     * Each review type except CXX_NOT_A_REVIEW falls under exactly one upload or posting strategy,
     * by precedence: any video means video upload, else any image means image upload, else text
     * means posting text, else a rating means posting the rate. CXX_NOT_A_REVIEW maps to
     * NO_STRATEGY. For example C01_RATE_TEXT_IMG falls under image upload.
     */
    public enum EditReviewStrategy{
        NO_STRATEGY(Arrays.asList(ReviewType.CXX_NOT_A_REVIEW)),
        STRATEGY_UPLOAD_VIDEO_REQUIRED(Arrays.asList(ReviewType.C02_RATE_TEXT_VIDEO, ReviewType.C05_RATE_VIDEO, ReviewType.C07_TEXT_VIDEO, ReviewType.C10_VIDEO_ONLY)),
        STRATEGY_UPLOAD_IMAGE_REQUIRED(Arrays.asList(ReviewType.C01_RATE_TEXT_IMG, ReviewType.C04_RATE_IMG, ReviewType.C06_TEXT_IMG, ReviewType.C09_IMG_ONLY)),
        STRATEGY_POST_EDITED_TEXT(Arrays.asList(ReviewType.C03_RATE_TEXT, ReviewType.C08_TEXT_ONLY)),
        STRATEGY_POST_EDITED_RATE(Arrays.asList(ReviewType.C00_RATE_ONLY));

        private final List<ReviewType> targetedStates;

        /**
         * Returns the review types this strategy covers, the same list that
         * isTargetReviewTypeSupported searches.
         */
        public List<ReviewType> getForbiddenStates() {
            return targetedStates;
        }

        EditReviewStrategy(List<ReviewType> targetedStates) {
            this.targetedStates = targetedStates;
        }

        public boolean isTargetReviewTypeSupported(ReviewType state){
            return targetedStates.contains(state);
        }

    }

    /**
     * Constructor flags are in the order rate, text, image, video, so C04_RATE_IMG(true, false,
     * true, false) has a rating and an image only.
     */
    public enum ReviewType {
        CXX_NOT_A_REVIEW(false, false, false, false),
        C00_RATE_ONLY(true, false, false, false),
        C01_RATE_TEXT_IMG(true, true, true, false),
        C02_RATE_TEXT_VIDEO(true, true, false, true),
        C03_RATE_TEXT(true, true, false, false),
        C04_RATE_IMG(true, false, true, false),
        C05_RATE_VIDEO(true, false, false, true),
        C06_TEXT_IMG(false, true, true, false),
        C07_TEXT_VIDEO(false, true, false, true),
        C08_TEXT_ONLY(false, true, false, false),
        C09_IMG_ONLY(false, false, true, false),
        C10_VIDEO_ONLY(false, false, false, true);

        private final boolean isRatePresent;
        private final boolean isTextPresent;
        private final boolean isImagePresent;
        private final boolean isVideoPresent;

        public boolean isRatePresent() {
            return isRatePresent;
        }

        public boolean isTextPresent() {
            return isTextPresent;
        }

        public boolean isImagePresent() {
            return isImagePresent;
        }

        public boolean isVideoPresent() {
            return isVideoPresent;
        }

        ReviewType(boolean rate, boolean text, boolean image, boolean video) {
            isRatePresent = rate;
            isTextPresent = text;
            isImagePresent = image;
            isVideoPresent = video;
        }

        /**
         * The list follows the constructor order: rate, text, image, video.
         */
        public List<Boolean> getFlagList(){
            List<Boolean> flags = new ArrayList<>();
            flags.add(isRatePresent);
            flags.add(isTextPresent);
            flags.add(isImagePresent);
            flags.add(isVideoPresent);
            return flags;
        }

        /**
         * Counts the set flags, from 0 for CXX_NOT_A_REVIEW up to 3 for C01 and C02; the order of
         * the sums does not change the count.
         */
        public int getTrueFlagsCount(){
            int count = 0;
            count += isTextPresent ? 1 : 0;
            count += isRatePresent ? 1 : 0;
            count += isImagePresent ? 1 : 0;
            count += isVideoPresent ? 1 : 0;
            return count;
        }
    }

    /**
     * Maps each review type to the types it must not become. Every type other than
     * CXX_NOT_A_REVIEW forbids becoming CXX_NOT_A_REVIEW, while CXX_NOT_A_REVIEW itself forbids
     * nothing.
     */
    public enum ForbiddenReviewTypes {
        CXX_NOT_A_REVIEW(ReviewType.CXX_NOT_A_REVIEW, new ArrayList<>()),
        C00_RATE_ONLY(ReviewType.C00_RATE_ONLY, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW)),
        C01_RATE_TEXT_IMG(ReviewType.C01_RATE_TEXT_IMG, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C00_RATE_ONLY, ReviewType.C08_TEXT_ONLY, ReviewType.C09_IMG_ONLY, ReviewType.C10_VIDEO_ONLY)),
        C02_RATE_TEXT_VIDEO( ReviewType.C02_RATE_TEXT_VIDEO, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C00_RATE_ONLY, ReviewType.C08_TEXT_ONLY, ReviewType.C09_IMG_ONLY, ReviewType.C10_VIDEO_ONLY)),
        C03_RATE_TEXT(ReviewType.C03_RATE_TEXT, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C00_RATE_ONLY, ReviewType.C08_TEXT_ONLY)),
        C04_RATE_IMG(ReviewType.C04_RATE_IMG, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C00_RATE_ONLY, ReviewType.C09_IMG_ONLY)),
        C05_RATE_VIDEO(ReviewType.C05_RATE_VIDEO, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C00_RATE_ONLY, ReviewType.C10_VIDEO_ONLY)),
        C06_TEXT_IMG(ReviewType.C06_TEXT_IMG, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C09_IMG_ONLY)),
        C07_TEXT_VIDEO(ReviewType.C07_TEXT_VIDEO, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW, ReviewType.C10_VIDEO_ONLY)),
        C08_TEXT_ONLY(ReviewType.C08_TEXT_ONLY, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW)),
        C09_IMG_ONLY(ReviewType.C09_IMG_ONLY, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW)),
        C10_VIDEO_ONLY(ReviewType.C10_VIDEO_ONLY, Arrays.asList(ReviewType.CXX_NOT_A_REVIEW));

        private final ReviewType state;
        private final List<ReviewType> forbiddenStates;

        public List<ReviewType> getForbiddenStates() {
            return forbiddenStates;
        }

        public ReviewType getState() {
            return state;
        }

        ForbiddenReviewTypes(ReviewType state, List<ReviewType> forbiddenStates) {
            this.state = state;
            this.forbiddenStates = forbiddenStates;
        }

        /**
         * True unless the target is in this type's list: C03_RATE_TEXT allows C01_RATE_TEXT_IMG
         * but rejects C08_TEXT_ONLY. Keeping the same type is always valid, since no list names
         * its own type.
         */
        public boolean isTargetReviewTypeValid(ReviewType state){
            return !forbiddenStates.contains(state);
        }

    }


}
