/*
 * Holds a localized name/value pair converted from the API Field type. That type shares this
 * class's simple name, so it is written fully qualified. Both getters resolve their table by the
 * current app language.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Field implements Serializable {
    Hashtable<String,String> localizedNames;
    Hashtable<String,String> localizedValues;

    public String getName() {
        return localizedNames.get(WalifUtils.getAppLanguage());
    }

    public void setLocalizedNames(Hashtable<String,String> localizedNames) {
        this.localizedNames = localizedNames;
    }

    /**
     * Returns null when the value table has no entry for the current language.
     */
    public String getValue() {
        return localizedValues.get(WalifUtils.getAppLanguage());
    }

    public void setLocalizedValues(Hashtable<String,String> localizedValues) {
        this.localizedValues = localizedValues;
    }

    /**
     * Each missing name or value becomes empty localized data instead of null, so the getters do
     * not hit a null table after conversion.
     */
    public static Field fromDTO(com.ralvivel.app.walif.aws.model.Field r) {
        Field field = new Field();
        field.setLocalizedNames(r.getName() != null ? WalifUtils.localizedDataToHashtable(r.getName()) :
                WalifUtils.emptyLocalizedData());
        field.setLocalizedValues(r.getValue() != null ? WalifUtils.localizedDataToHashtable(r.getValue()) :
                WalifUtils.emptyLocalizedData());
        return field;
    }

    public static List<Field> fromDTOs(List<com.ralvivel.app.walif.aws.model.Field> results) {
        List<Field> fields = new ArrayList<>();
        for (com.ralvivel.app.walif.aws.model.Field r : results) {
            fields.add(Field.fromDTO(r));
        }
        return fields;
    }
}
