/*
 * Models one selectable filter or ordering choice: a display name, an optional key, a checked
 * flag, an optional parent FilterSection and an int type tag. The static factories build
 * ready-made lists from several sources. Some use fixed sample strings, some pair string resources
 * with enum names as keys, and some turn localized labels into titles. Those labels come either
 * from the config cached in AppPreferences or from server responses passed in. For localized
 * labels, each label becomes a Hashtable keyed by language, and the entry for
 * WalifUtils.getAppLanguage() becomes the title.
 */
package com.ralvivel.app.walif.model.util;

import android.content.Context;
import android.os.Parcel;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.CommercialSector;
import com.ralvivel.app.walif.aws.model.CommercialSectorsResponse;
import com.ralvivel.app.walif.aws.model.ComplaintType;
import com.ralvivel.app.walif.aws.model.ComplaintTypeResponse;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.aws.model.CountryResource;
import com.ralvivel.app.walif.aws.model.Neighborhood;
import com.ralvivel.app.walif.aws.model.PersonalInterestResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class FilterOption {

    /**
     * Constant names serve as keys through toString(). getUserTypes uses EXPERT.
     */
    public enum UserTypes {
        REGULAR,
        EXPERT,
        CELEBRITY
    }

    /**
     * Names serve as keys in getListsOrderBy and getPeopleOrderBy, so renaming a constant changes
     * the key.
     */
    public enum DefaultOrderingTypes {
        ALPHABETICAL,
        NEWEST,
        POPULARITY
    }

    /**
     * getRetailsOrderBy uses RATING and POPULARITY as keys.
     */
    public enum RetailsOrderingTypes {
        POPULARITY,
        RATING,
        DISTANCE,
        ALPHABETICAL,
        NEWEST,
        RELEVANCE
    }

    /**
     * The constants are lowercase, so toString() yields keys such as "valuePoints" exactly as
     * written.
     */
    public enum AvailableRewardsOrderingTypes {
        valuePoints,
        createdDate
    }

    public enum ClaimedRewardsOrderingTypes {
        totalPoints,
        createdDate;

        private final static String ASC_ORDER = "ASC";
        private final static String DESC_ORDER = "DESC";

        /**
         * Joins the constant name and the direction with a comma:
         * totalPoints.getOrderingOption(true) gives "totalPoints,ASC".
         */
        public String getOrderingOption(boolean ascending) {
            if (ascending) {
                return this.name() + "," + ASC_ORDER;
            } else {
                return this.name() + "," + DESC_ORDER;
            }
        }
    }

    /**
     * The display text is stored apart from the constant name and read through getName().
     */
    public enum SavedInBusinessFilterTypes {
        ANY_USER("Any users"),
        CONNECTIONS_ONLY("Connections only");

        private String name;
        SavedInBusinessFilterTypes(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String name;
    private String key;
    private boolean isChecked;
    /**
     * Null until setParent is called.
     */
    FilterSection parent;
    /**
     * Stays 0 unless the four-argument constructor supplies one of the type constants below.
     */
    int type = 0;
    String internalType;

    /**
     * Of these type codes, the factories in this class assign only COUNTRY and USER_TYPE.
     */
    public final static int CATEGORY_TYPE = 491;
    public final static int SUBCATEGORY_TYPE = 492;
    public final static int COUNTRY = 493;
    public final static int USER_TYPE = 494;

    private List<PersonalInterestResource> personalInterestResources = null;

    /**
     * Restores only the name and the checked flag, so key stays null and type stays 0.
     */
    protected FilterOption(Parcel in) {
        name = in.readString();
        isChecked = in.readByte() != 0;
    }

    public FilterOption(String name, String key, boolean isChecked) {
        this.name = name;
        this.key = key;
        this.isChecked = isChecked;
    }

    public FilterOption(String name, String key, boolean isChecked, int filterType) {
        this.name = name;
        this.key = key;
        this.isChecked = isChecked;
        this.type = filterType;
    }

    /**
     * The key is left null and the type is left 0.
     */
    public FilterOption(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public FilterSection getParent() {
        return parent;
    }

    public void setParent(FilterSection parent) {
        this.parent = parent;
    }

    public int getType() {
        return type;
    }

    /**
     * Each option is checked with a one-in-two chance from a fresh Random per option.
     */
    public static List<FilterOption> getRandomFilters(Context context) {
        List<String> filtersNames = WalifUtils.getSampleArrayOfString();
        List<FilterOption> filterOptions = new ArrayList<>();

        for (String filtersName : filtersNames) {
            filterOptions.add(new FilterOption(filtersName, new Random().nextInt(2) != 0));
        }

        return filterOptions;
    }

    public static List<FilterOption> getRandomShortFilters(Context context) {
        List<String> filtersNames = WalifUtils.getSampleArrayOfShortString();
        List<FilterOption> filterOptions = new ArrayList<>();

        for (String filtersName : filtersNames) {
            filterOptions.add(new FilterOption(filtersName, new Random().nextInt(2) != 0));
        }

        return filterOptions;
    }

    /**
     * All five tags start unchecked and have null keys.
     */
    public static List<FilterOption> getRandomRewardsTagsFilters(Context context) {
        List<String> filtersNames = Arrays.asList("Recharge", "Mobile", "Sport", "Discount", "Card");
        List<FilterOption> filterOptions = new ArrayList<>();

        for (String filtersName : filtersNames) {
            filterOptions.add(new FilterOption(filtersName, false));
        }

        return filterOptions;
    }

    /**
     * Returns the two-tag variant. It takes no Context, unlike the overload above.
     */
    public static List<FilterOption> getRandomRewardsTagsFilters() {
        List<String> filtersNames = Arrays.asList("Phone Recharge", "Transport card");
        List<FilterOption> filterOptions = new ArrayList<>();
        for (String filtersName : filtersNames) {
            filterOptions.add(new FilterOption(filtersName, false));
        }

        return filterOptions;
    }

    /**
     * titles and keys are parallel lists matched by index. Only the first option, ordering by
     * points, starts checked, because of i == 0.
     */
    public static List<FilterOption> getAvailableRewardsOrderFilters(Context context) {
        List<FilterOption> filterOptions = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        titles.add(context.getString(R.string.av_rewards_order_points));
        titles.add(context.getString(R.string.av_rewards_order_newest));

        keys.add(AvailableRewardsOrderingTypes.valuePoints.toString());
        keys.add(AvailableRewardsOrderingTypes.createdDate.toString());

        for (int i=0; i<keys.size(); i++) {
            filterOptions.add(new FilterOption(titles.get(i), keys.get(i), i == 0));
        }

        return filterOptions;
    }

    public static List<FilterOption> getClaimedRewardsOrderFilters(Context context) {
        List<FilterOption> filterOptions = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        titles.add(context.getString(R.string.cl_rewards_order_points));
        titles.add(context.getString(R.string.cl_rewards_order_newest));

        // The keys become "totalPoints,ASC" and "createdDate,DESC".
        keys.add(ClaimedRewardsOrderingTypes.totalPoints.getOrderingOption(true));
        keys.add(ClaimedRewardsOrderingTypes.createdDate.getOrderingOption(false));

        for (int i=0; i<keys.size(); i++) {
            filterOptions.add(new FilterOption(titles.get(i), keys.get(i), i == 0));
        }

        return filterOptions;
    }

    public static List<FilterOption> getRetailsOrderBy(Context context) {
        List<FilterOption> orderFilters = new ArrayList<>();
        orderFilters.add(new FilterOption(context.getString(R.string.order_rating),
                FilterOption.RetailsOrderingTypes.RATING.toString(), false));
        orderFilters.add(new FilterOption(context.getString(R.string.order_popularity),
                FilterOption.RetailsOrderingTypes.POPULARITY.toString(), false));

        // The relevance option carries an empty key rather than the RELEVANCE constant name.
        orderFilters.add(new FilterOption(context.getString(R.string.order_relevance), "", false));

        return orderFilters;
    }

    /**
     * The titles are the fixed English texts from the enum, not string resources. The keys stay
     * null.
     */
    public static List<FilterOption> getSavedInFilters(Context context) {
        List<String> titles = Arrays.asList(SavedInBusinessFilterTypes.ANY_USER.getName(),
                SavedInBusinessFilterTypes.CONNECTIONS_ONLY.getName());
        List<FilterOption> filterOptions = new ArrayList<>();

        for (String title : titles) {
            filterOptions.add(new FilterOption(title, false));
        }

        return filterOptions;
    }

    /**
     * Returns the same three options as getListsOrderBy.
     */
    public static List<FilterOption> getSavedInOrder(Context context) {
        return getListsOrderBy(context);
    }

    public static List<FilterOption> getListsOrderBy(Context context) {
        List<FilterOption> orderFilters = new ArrayList<>();
        orderFilters.add(new FilterOption(context.getString(R.string.order_az),
                DefaultOrderingTypes.ALPHABETICAL.toString(), false));
        orderFilters.add(new FilterOption(context.getString(R.string.order_newest),
                DefaultOrderingTypes.NEWEST.toString(), false));
        orderFilters.add(new FilterOption(context.getString(R.string.order_popularity),
                DefaultOrderingTypes.POPULARITY.toString(), false));

        return orderFilters;
    }

    /**
     * Same three options as getListsOrderBy, built as a separate new list on each call.
     */
    public static List<FilterOption> getPeopleOrderBy(Context context) {
        List<FilterOption> orderFilters = new ArrayList<>();
        orderFilters.add(new FilterOption(context.getString(R.string.order_az),
                DefaultOrderingTypes.ALPHABETICAL.toString(), false));
        orderFilters.add(new FilterOption(context.getString(R.string.order_newest),
                DefaultOrderingTypes.NEWEST.toString(), false));
        orderFilters.add(new FilterOption(context.getString(R.string.order_popularity),
                DefaultOrderingTypes.POPULARITY.toString(), false));

        return orderFilters;
    }

    public static List<FilterOption> getUserTypes(Context context) {
        List<FilterOption> userTypes = new ArrayList<>();
        userTypes.add(new FilterOption(context.getString(R.string.user_experts),
                FilterOption.UserTypes.EXPERT.toString(), false, FilterOption.USER_TYPE));

        return userTypes;
    }

    /**
     * Returns an empty list when no config is cached or it has no personal interests. Each
     * interest's id becomes the key. If the label has no entry for the app language, Hashtable.get
     * returns null and the title is null.
     */
    public static List<FilterOption> getInterestShortFilters() {
        List<FilterOption> filterOptions = new ArrayList<>();
        ConfigResponse config = AppPreferences.getWsConfig();
        if (config == null) {
            return filterOptions;
        }

        List<PersonalInterestResource> interestResources = config.getPersonalInterests();

        if (interestResources == null || interestResources.isEmpty()) {
            return filterOptions;
        }
        String title = "";
        for (PersonalInterestResource personalInterest : interestResources) {
            Hashtable<String, String> altLocalizedData = WalifUtils.localizedDataToHashtable(personalInterest.getLabel());
            title = altLocalizedData.get(WalifUtils.getAppLanguage());
            filterOptions.add(new FilterOption(title, personalInterest.getId(), false));
        }

        return filterOptions;
    }

    public static List<FilterOption> getCountriesOptions(Context context) {
        ConfigResponse config = AppPreferences.getWsConfig();
        Hashtable<String, String> altLocalizedData;
        List<FilterOption> countries = new ArrayList<>();
        String title = "";

        // Returns empty when there is no config or no country list.
        if (config == null || config.getCountries() == null) {
            return countries;
        }
        for (CountryResource countryResource : config.getCountries()) {
            // A null label falls back to WalifUtils.emptyLocalizedData(), so the lookup below
            // still has a table to read.
            if (countryResource.getLabel() != null) {
                altLocalizedData = WalifUtils.localizedDataToHashtable(countryResource.getLabel());
            } else {
                altLocalizedData = WalifUtils.emptyLocalizedData();
            }

            title = altLocalizedData.get(WalifUtils.getAppLanguage());
            // Country options are tagged with the COUNTRY type.
            countries.add(new FilterOption(title, countryResource.getId(), false, FilterOption.COUNTRY));
        }

        return countries;
    }

    /**
     * complaintTypes and its getEmbedded() result must not be null, since both are dereferenced
     * before any check. A null or empty type list yields an empty result.
     */
    public static List<FilterOption> getComplaintsTypesOptions(Context context, ComplaintTypeResponse complaintTypes) {
        Hashtable<String, String> altLocalizedData;
        List<FilterOption> filterOptions = new ArrayList<>();
        String title = "";

        if (complaintTypes.getEmbedded().getComplaintTypes() == null || complaintTypes.getEmbedded().getComplaintTypes().isEmpty()) {
            return filterOptions;
        }
        for (ComplaintType complaintType : complaintTypes.getEmbedded().getComplaintTypes()) {
            altLocalizedData = WalifUtils.localizedDataToHashtable(complaintType.getLabel());
            title = altLocalizedData.get(WalifUtils.getAppLanguage());
            filterOptions.add(new FilterOption(title, complaintType.getId(), false));
        }

        return filterOptions;
    }

    /**
     * Same pattern as getComplaintsTypesOptions: the response and its embedded part must be
     * non-null, and a null or empty sector list returns empty.
     */
    public static List<FilterOption> getCommercialSectorsOptions(Context context, CommercialSectorsResponse commercialSectors) {
        Hashtable<String, String> altLocalizedData;
        List<FilterOption> filterOptions = new ArrayList<>();
        String title = "";

        if (commercialSectors.getEmbedded().getCommercialSectors() == null || commercialSectors.getEmbedded().getCommercialSectors().isEmpty()) {
            return filterOptions;
        }
        for (CommercialSector commercialSector : commercialSectors.getEmbedded().getCommercialSectors()) {
            altLocalizedData = WalifUtils.localizedDataToHashtable(commercialSector.getLabel());
            title = altLocalizedData.get(WalifUtils.getAppLanguage());
            filterOptions.add(new FilterOption(title, commercialSector.getId(), false));
        }

        return filterOptions;
    }

    public static List<FilterOption> getLocationsOptions(Context context) {
        ConfigResponse config = AppPreferences.getWsConfig();
        Hashtable<String, String> altLocalizedData;
        List<FilterOption> locations = new ArrayList<>();
        String title = "";

        if (config == null || config.getNeighborhoods() == null) {
            return locations;
        }
        for (Neighborhood neighborhood : config.getNeighborhoods()) {
            // Titles come from the neighborhood's formatted data, with a fallback to
            // WalifUtils.emptyLocalizedData() when it is null.
            if (neighborhood.getFormatted() != null) {
                altLocalizedData = WalifUtils.localizedDataToHashtable(neighborhood.getFormatted());
            } else {
                altLocalizedData = WalifUtils.emptyLocalizedData();
            }

            title = altLocalizedData.get(WalifUtils.getAppLanguage());
            // No type tag is given, so these options keep type 0.
            locations.add(new FilterOption(title, neighborhood.getId(), false));
        }

        return locations;
    }
}
