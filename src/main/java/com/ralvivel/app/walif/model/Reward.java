/*
 * Parcelable reward item built either from catalog products or from placed orders, and passed
 * between Android components through a Parcel. Each factory maps a source resource to id, English
 * name, money value, points cost and a one-element tag list taken from the English department
 * name. The order-based factories can also fill the code and a formatted creation date. The
 * variants that take flagHasLogo additionally copy a manufacturer logo URL when one is present and
 * non-empty. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order.
 */
package com.ralvivel.app.walif.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralvivel.app.walif.aws.model.OrderLineDetailedResource;
import com.ralvivel.app.walif.aws.model.OrderResource;
import com.ralvivel.app.walif.aws.model.Product;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Reward implements Parcelable {

    String id;
    String name;
    String code;
    /**
     * Money value: getValueMoney for products, getValueMoneyProduct for order lines.
     */
    int value;
    /**
     * Points cost: getValuePoints for products, the order's getPoints for orders. It stays 0 when
     * built from an order line alone.
     */
    int cost;
    /**
     * Every factory here sets a single-element list: the English department name, or one empty
     * string when an order has no department.
     */
    List<String> tags;
    String logoImageUrl;
    /**
     * Already a display string from WalifUtils.getFormattedDate, not a raw date. Set only by the
     * factories that take an OrderResource.
     */
    String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public Reward() {
    }

    /**
     * Leaves code and date null. The tags list is kept as given.
     */
    public Reward(String id, String name, int value, int cost, String logoImageUrl, List<String> tags) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.cost = cost;
        this.tags = tags;
        this.logoImageUrl = logoImageUrl;
    }


    /**
     * Maps each product to a Reward with no logo, code or date. Each product's name and department
     * name must be non-null, since getEn is called on them directly. An empty list yields an empty
     * result.
     */
    public static List<Reward> fromDTO(List<Product> productList) {
        List<Reward> rewards = new ArrayList<>();

        for (Product item : productList) {
            Reward rv = new Reward();
            rv.setId(item.getId());
            rv.setName(item.getName().getEn());
            rv.setValue(item.getValueMoney());
            rv.setCost(item.getValuePoints());
            rv.setTags(Arrays.asList(item.getDepartmentName().getEn()));

            rewards.add(rv);
        }

        return rewards;
    }

    /**
     * Same mapping as the one-argument version. When flagHasLogo is true it also sets the
     * manufacturer logo URL, but only if that URL is neither null nor empty; otherwise
     * logoImageUrl stays null. It logs the list size and each item's logo check under the tag
     * REWARDS.
     */
    public static List<Reward> fromDTO(List<Product> productsList, boolean flagHasLogo) {
        List<Reward> rewards = new ArrayList<>();

        Log.d("REWARDS", "products.size = " + productsList.size());

        for (Product item : productsList) {
            Reward rv = new Reward();
            rv.setId(item.getId());
            rv.setName(item.getName().getEn());
            rv.setValue(item.getValueMoney());
            rv.setCost(item.getValuePoints());
            rv.setTags(Arrays.asList(item.getDepartmentName().getEn()));

            if (flagHasLogo) {
                boolean flagManufacturerLogoURL = false;
                if ((item.getManufacturerLogoUrl() != null) && (!item.getManufacturerLogoUrl().equals(""))) {
                    flagManufacturerLogoURL = true;
                }

                Log.d("REWARDS", "flagManufacturerLogoURL: " + flagManufacturerLogoURL);

                if (flagManufacturerLogoURL) {
                    rv.setLogoImageUrl(item.getManufacturerLogoUrl());
                }
            }

            rewards.add(rv);
        }

        return rewards;
    }

    /**
     * Maps each order through its order line: serial product id, English product name, money value
     * and code. The cost is taken from the order's points. The created-date string is parsed and
     * reformatted by WalifUtils. A missing department gives a tag list holding one empty string
     * rather than an empty list.
     */
    public static List<Reward> fromOrdersDTO(List<OrderResource> ordersList) {
        List<Reward> rewards = new ArrayList<>();

        for (OrderResource item : ordersList) {
            Reward rv = new Reward();
            rv.setId(item.getOrderLine().getSerialProductId());
            rv.setName(item.getOrderLine().getNameProduct().getEn());
            rv.setValue(item.getOrderLine().getValueMoneyProduct());
            rv.setCost(item.getPoints());
            rv.setCode(item.getOrderLine().getCode());
            rv.setDate(WalifUtils.getFormattedDate(WalifUtils.dateFromString(item.getCreatedDate())));

            if (item.getOrderLine().getNameDepartment() != null) {
                rv.setTags(Arrays.asList(item.getOrderLine().getNameDepartment().getEn()));
            } else {
                rv.setTags(Arrays.asList(""));
            }

            rewards.add(rv);
        }

        return rewards;
    }

    /**
     * Same mapping as the one-argument fromOrdersDTO, plus an optional logo taken from the order
     * line's manufacturer logo thumbnail.
     */
    public static List<Reward> fromOrdersDTO(List<OrderResource> ordersList, boolean flagHasLogo) {
        List<Reward> rewards = new ArrayList<>();

        for (OrderResource item : ordersList) {
            Reward rv = new Reward();
            rv.setId(item.getOrderLine().getSerialProductId());
            rv.setName(item.getOrderLine().getNameProduct().getEn());
            rv.setValue(item.getOrderLine().getValueMoneyProduct());
            rv.setCost(item.getPoints());
            rv.setCode(item.getOrderLine().getCode());
            rv.setDate(WalifUtils.getFormattedDate(WalifUtils.dateFromString(item.getCreatedDate())));

            if (item.getOrderLine().getNameDepartment() != null) {
                rv.setTags(Arrays.asList(item.getOrderLine().getNameDepartment().getEn()));
            } else {
                rv.setTags(Arrays.asList(""));
            }

            if (flagHasLogo) {
                boolean flagManufacturerLogo = false;
                if ((item.getOrderLine() != null) && (item.getOrderLine().getLogoManufacturer() != null)) {
                    flagManufacturerLogo = true;
                }

                Log.d("REWARDS", "flagManufacturerLogo: " + flagManufacturerLogo);

                // The logo is set only when the manufacturer logo exists and its thumbnail URL is
                // non-null and non-empty. For example, a logo with an empty thumbnail URL leaves
                // logoImageUrl null.
                if (flagManufacturerLogo) {
                    boolean flagLogoImage = false;
                    if ((item.getOrderLine().getLogoManufacturer().getThumbnailUrl() != null) && (!item.getOrderLine().getLogoManufacturer().getThumbnailUrl().equals(""))) {
                        flagLogoImage = true;
                    }

                    Log.d("REWARDS", "flagLogoImage: " + flagLogoImage);

                    if (flagLogoImage) {
                        rv.setLogoImageUrl(item.getOrderLine().getLogoManufacturer().getThumbnailUrl());
                    }
                }
            }

            rewards.add(rv);
        }

        return rewards;
    }

    /**
     * Builds a single Reward the way fromOrdersDTO does, except that the code is not copied and so
     * stays null. No logo is set.
     */
    public static Reward fromDTO(OrderResource orderResource) {
        Reward rv = new Reward();
        rv.setId(orderResource.getOrderLine().getSerialProductId());
        rv.setName(orderResource.getOrderLine().getNameProduct().getEn());
        rv.setValue(orderResource.getOrderLine().getValueMoneyProduct());
        rv.setCost(orderResource.getPoints());

        if (orderResource.getOrderLine().getNameDepartment() != null) {
            rv.setTags(Arrays.asList(orderResource.getOrderLine().getNameDepartment().getEn()));
        } else {
            rv.setTags(Arrays.asList(""));
        }

        rv.setDate(WalifUtils.getFormattedDate(WalifUtils.dateFromString(orderResource.getCreatedDate())));

        return rv;
    }

    /**
     * Maps a detailed order line. A missing product name becomes the text "Unnamed prize". Cost
     * and date are never set here, so cost stays 0 and date stays null. The department must be
     * non-null, because getEn is called on it directly.
     */
    public static Reward fromDTO(OrderLineDetailedResource rewardResourceDTO) {
        Reward rv = new Reward();

        rv.setId(rewardResourceDTO.getSerialProductId());
        rv.setCode(rewardResourceDTO.getCode());
        rv.setName((rewardResourceDTO.getNameProduct() != null) ? rewardResourceDTO.getNameProduct().getEn() : "Unnamed prize");
        rv.setValue(rewardResourceDTO.getValueMoneyProduct());
        rv.setTags(Arrays.asList(rewardResourceDTO.getNameDepartment().getEn()));

        return rv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.value);
        dest.writeInt(this.cost);
        dest.writeStringList(this.tags);
        dest.writeString(this.logoImageUrl);
        dest.writeString(this.code);
        dest.writeString(this.date);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Tags is rebuilt as a new
     * ArrayList of the written strings.
     */
    protected Reward(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.value = in.readInt();
        this.cost = in.readInt();
        this.tags = in.createStringArrayList();
        this.logoImageUrl = in.readString();
        this.code = in.readString();
        this.date = in.readString();
    }

    /**
     * Android uses this to rebuild Rewards, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}
