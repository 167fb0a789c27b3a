/*
 * Checks the ReviewUtils enums directly: one forbidden change tried in each direction, a flag
 * count, and a count over every pairing of ReviewType with EditReviewStrategy.
 */
package com.ralvivel.app.walif.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralvivel.app.walif.utils.ReviewUtils.EditReviewStrategy;
import com.ralvivel.app.walif.utils.ReviewUtils.ForbiddenReviewTypes;
import com.ralvivel.app.walif.utils.ReviewUtils.ReviewType;

/** The rules that editing a review (EditTipActivity) rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewUtilsTest {

    @Test
    public void aReviewWithMediaCannotShrinkToASinglePart() {
        ReviewUtils_.getInstance_(RuntimeEnvironment.getApplication());
        // The rule is one-way: C01 to C08 is refused, while C08 to C01 is allowed.
        assertFalse(ForbiddenReviewTypes.C01_RATE_TEXT_IMG.isTargetReviewTypeValid(ReviewType.C08_TEXT_ONLY));
        assertTrue(ForbiddenReviewTypes.C08_TEXT_ONLY.isTargetReviewTypeValid(ReviewType.C01_RATE_TEXT_IMG));
        assertEquals(3, ReviewType.C02_RATE_TEXT_VIDEO.getTrueFlagsCount());
    }

    @Test
    public void eachReviewTypeHasOneEditStrategy() {
        // For every type, the strategies that support it are counted; zero or two fail, with the
        // type's name as the message.
        for (ReviewType type : ReviewType.values()) {
            int strategies = 0;
            for (EditReviewStrategy strategy : EditReviewStrategy.values()) {
                if (strategy.isTargetReviewTypeSupported(type)) strategies++;
            }
            assertEquals(type.name(), 1, strategies);
        }
        // Names the one strategy that C10_VIDEO_ONLY must get.
        assertTrue(EditReviewStrategy.STRATEGY_UPLOAD_VIDEO_REQUIRED.isTargetReviewTypeSupported(ReviewType.C10_VIDEO_ONLY));
    }
}
