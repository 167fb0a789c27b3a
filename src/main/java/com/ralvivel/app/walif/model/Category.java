/*
 * Builds a tree of categories from API resources: fromDTO copies one resource and recurses through
 * fromDTOs into its children, so the nesting depth follows the API data. Missing string fields
 * become empty strings and missing names become empty localized data. getName picks the entry for
 * the current app language from that table.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.CategoryResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Category implements Serializable {
    private String id;
    private String uuid;
    private Hashtable<String,String> localizedNames;
    private String masterID;
    private String type;
    /**
     * Starts as an empty list, so getChildren returns non-null unless setChildren is given null.
     * fromDTO keeps this empty list when the resource has no children.
     */
    private List<Category> children = new ArrayList<>();

    public Category() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Looks up the name under WalifUtils.getAppLanguage(). It needs localizedNames to have been
     * set, as fromDTO does for a non-null resource.
     */
    public String getName() {
        return this.localizedNames.get(WalifUtils.getAppLanguage());
    }

    public Hashtable<String, String> getLocalizedNames() {
        return localizedNames;
    }
    public void setLocalizedNames(Hashtable<String,String> localizedNames) {
        this.localizedNames = localizedNames;
    }

    public String getMasterID() {
        return masterID;
    }

    public void setMasterID(String masterID) {
        this.masterID = masterID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    /**
     * A null resource returns a blank Category whose localizedNames stays null.
     */
    public static Category fromDTO(CategoryResource c) {
        Category category = new Category();
        if (c != null) {
            category.setId(c.getId() != null ? c.getId() : "");
            category.setUuid(c.getUuid() != null ? c.getUuid() : "");
            category.setLocalizedNames(c.getName() != null ? WalifUtils.localizedDataToHashtable(c.getName()) :
                    WalifUtils.emptyLocalizedData());
            category.setMasterID(c.getMasterId() != null ? c.getMasterId() : "");
            if (c.getChildren() != null) {
                category.setChildren(Category.fromDTOs(c.getChildren()));
            }
        }
        return category;
    }

    public static List<Category> fromDTOs(List<CategoryResource> cs) {
        List<Category> categories = new ArrayList<>();
        // Null or empty input returns a new empty list. A null element is passed to fromDTO and
        // becomes a blank Category.
        if (cs != null && cs.size() > 0) {
            for (CategoryResource c : cs) {
                categories.add(fromDTO(c));
            }
        }
        return  categories;
    }
}
