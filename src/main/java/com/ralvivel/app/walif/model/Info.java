/*
 * Groups a localized title with a list of API BaseField entries, built from an API FieldGroup. The
 * fields are kept as API objects rather than converted to the Field model.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Info implements Serializable {
    Hashtable<String,String> localizedNames;
    List<BaseField> fields;

    public String getName() {
        return localizedNames.get(WalifUtils.getAppLanguage());
    }

    public void setLocalizedName(Hashtable<String,String> localizedNames) {
        this.localizedNames = localizedNames;
    }

    public List<BaseField> getFields() {
        return fields;
    }

    public void setFields(List<BaseField> fields) {
        this.fields = fields;
    }

    /**
     * A missing name becomes empty localized data and a missing field list becomes a new empty
     * list, so getFields returns non-null after conversion.
     */
    public static Info fromDTO(FieldGroup r) {
        Info info = new Info();
        info.setLocalizedName(r.getName() != null ? WalifUtils.localizedDataToHashtable(r.getName()) :
                WalifUtils.emptyLocalizedData());
        info.setFields(r.getFields() != null ? r.getFields() : new ArrayList<>());
        return info;
    }

    /**
     * results must be non-null; order is preserved.
     */
    public static List<Info> fromDTOs(List<FieldGroup> results) {
        List<Info> infos = new ArrayList<>();
        for (FieldGroup r : results) {
            infos.add(Info.fromDTO(r));
        }
        return infos;
    }
}
