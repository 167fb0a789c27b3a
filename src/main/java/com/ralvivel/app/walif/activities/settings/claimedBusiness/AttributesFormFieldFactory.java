/*
 * Picks the form field kind for a server field from its field type string, passing the default or
 * dynamic category type through.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import com.ralvivel.app.walif.aws.model.BaseField;

class AttributesFormFieldFactory {

    static AttributeFormField newInstance(BaseField baseField, AttributeFormField.CategoryType categoryType) {

        String clientType = baseField.getFieldType();

        if (clientType.equals("text-area")) {

            return new AttributeFormField.TextAreaField(baseField, categoryType);

        }else if (clientType.equals("lov")) {

            return new AttributeFormField.LovField(baseField, categoryType);

        } else if (clientType.equals("check-box")) {

            return new AttributeFormField.MultiSelectionField(baseField, categoryType);

        } else if (clientType.equals("radio-button")) {

            return new AttributeFormField.SwitchField(baseField, categoryType);

        } else {

            return new AttributeFormField.TextField(baseField, categoryType);
        }
    }
}
