/*
 * Parses one JSON text with Gson into two API resource classes, maps each through Business.fromDTO
 * and checks what the model exposes. The first test covers name, rating, position, area, top-level
 * categories, opening hours, tags and distance. The second checks that the settings resource
 * carries the category list and the primary category id.
 */
package com.ralvivel.app.walif.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The business page's model, from the detailed resource the API answers with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessTest {

    /**
     * The categories and primaryCategoryId are in the JSON for both tests; the first test expects
     * them not to reach the model through the plain detailed resource.
     */
    private static final String DETAIL = "{\"id\":\"b1\",\"friendlyUrlName\":\"lantern-bay\","
            + "\"businessName\":{\"en\":\"Lantern Bay\",\"ar\":\"x\"},"
            + "\"macroCategories\":{\"en\":\"Cafes\"},\"masterCategories\":{\"en\":\"Food\"},"
            + "\"globalRating\":{\"global\":4.5},\"reviewsCount\":2,\"lat\":25.231,\"lon\":55.262,"
            + "\"neighborhood\":{\"name\":{\"en\":\"Marina\"},\"districtName\":{\"en\":\"Dubai Marina\"}},"
            + "\"openingHours\":[{\"title\":\"Every day\",\"days\":[true,true,true,true,true,true,true],"
            + "\"openingHours\":[{\"openHour\":\"1970-01-01T07:00:00.000+0400\",\"closeHour\":\"1970-01-01T23:00:00.000+0400\"}]}],"
            + "\"aggregatedOpeningField\":[{\"day\":0,\"open\":true,\"aggregatedOpeningHours\":[{\"openHour\":\"07:00\",\"closeHour\":\"23:00\"}]}],"
            + "\"isOpen\":true,\"distance\":1.5,\"tag\":[{\"label\":\"coffee\",\"status\":true},{\"label\":\"old\",\"status\":false}],"
            + "\"primaryCategoryId\":\"c11\",\"categories\":[{\"id\":\"c11\",\"name\":{\"en\":\"Cafes\"}},{\"id\":\"c12\",\"name\":{\"en\":\"Bakeries\"}}]}";

    @Test
    public void theDetailedResourceReachesTheModel() {
        // Gson fills the resource's fields by key name and skips any key it has no field for.
        Business business = Business.fromDTO(new Gson().fromJson(DETAIL, LocalBusinessDetailedResource.class));

        // The name map has en and ar entries, and the English one is expected.
        assertEquals("Lantern Bay", business.getName());
        assertEquals(4.5f, business.getGlobalRating(), 0.001f);
        assertEquals(25.231, business.getLatitude(), 1e-9);
        assertEquals(55.262, business.getLongitude(), 1e-9);
        assertEquals("Marina", business.getNeighborhood());
        assertEquals("Dubai Marina", business.getDistrict());
        assertEquals("Cafes", business.getMacroCategory());
        assertEquals("Food", business.getMasterCategory());
        // Opening hours keep the raw timestamp text, while the aggregated entries keep HH:mm text.
        assertEquals("1970-01-01T07:00:00.000+0400", business.getOpeningHours().get(0).getOpeningHoursItems().get(0).getOpenHour());
        assertEquals("23:00", business.getAggregateOpeningHours().get(0).getOpeningHoursItems().get(0).getCloseHour());
        assertTrue(business.isOpen());
        // Only tags whose status is true remain: "coffee" is kept and "old" is dropped.
        assertEquals("[coffee]", business.getValidTagsForView().toString());
        // The cards cut the distance to its first four characters.
        assertEquals("1.50", business.getDistance());
        // Categories come only with the settings resource; null tells the editor to load them.
        assertNull(business.getCategories());
    }

    @Test
    public void theSettingsResourceBringsTheCategories() {
        Business business = Business.fromDTO(new Gson().fromJson(DETAIL, LocalBusinessDetailedSettingsResource.class));

        assertEquals("c11", business.getPrimaryCategoryId());
        // Both categories keep their JSON order, so index 1 is the second entry.
        assertEquals(2, business.getCategories().size());
        assertEquals("Bakeries", business.getCategories().get(1).getName());
        // The editor drops the main category from its own list, not from the business's.
        business.getSecondaryCategory().remove(0);
        assertEquals(2, business.getCategories().size());
        // No key in the JSON names a closed state, and isClosed reads false.
        assertFalse(business.isClosed());
    }
}
