/*
 * Loads a business's settings, turns the category fields of one field group into form fields for a
 * list adapter, checks them and sends them back as a patch. buildAdapter must run first: it fills
 * businessInfo, the primary category, the categories and mFormFields, which validateFields and
 * save read. validateAndSave checks the fields on the calling thread and, only if all of them
 * pass, shows loading and asks the view to save in the background. A failed load, a failed save
 * and a successful save each end with an alert that closes the screen.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import android.app.Activity;
import android.util.Log;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.BaseField;
import com.ralvivel.app.walif.aws.model.BusinessCategoryItem;
import com.ralvivel.app.walif.aws.model.CategoryResource;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

class AttributesEditActivityPresenter {
    private static final String TAG = AttributesEditActivityPresenter.class.getSimpleName();

    private final AttributesEditActivityView mAttributesEditActivityView;

    /**
     * Settings as loaded by buildAdapter; null before that or when the fetch fails. save rebuilds
     * both field lists from it, so fields outside the current group go back unchanged.
     */
    private LocalBusinessDetailedSettingsResource businessInfo;

    private String mPrimaryCategoryId;

    /**
     * Form fields of the current group, with default ones before dynamic ones. buildAdapter
     * appends to this list and hands it to the adapter; validateFields and save read the same
     * list.
     */
    private List<AttributeFormField> mFormFields = new ArrayList<>();

    /**
     * Categories as loaded; save sends them back as they are.
     */
    private List<CategoryResource> mCategories;

    AttributesEditActivityPresenter(AttributesEditActivityView attributesEditActivityView) {
        this.mAttributesEditActivityView = attributesEditActivityView;
    }

    /**
     * Fetches the business details by uuid to learn its friendly URL name, then fetches the
     * settings by that name. It then builds form fields from the fields whose group id equals the
     * group's id. Loading is shown at the start and hidden on both return paths.
     */
    AttributesEditActivity.FieldsAdapter buildAdapter(BusinessService businessService, String businessUuid, FieldGroup group,
                                                      Activity activity) {
        mAttributesEditActivityView.showLoading();

        String fieldGroupId = group.getId();

        Log.d(TAG, "buildAdapter fieldGroupId=" + fieldGroupId);

        try {
            // The settings lookup is keyed by the friendly URL name, so the details call has to
            // succeed first; if it fails, the settings are never requested.
            String name = Business.fromDTO(businessService.getBusinessDetails(businessUuid)).getFriendlyUrlName();

            businessInfo = businessService.getBusinessInfo(name);

        }  catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // If the fetch above failed, businessInfo stays null after the handler runs, so loading is
        // hidden, the fields already held are returned and the screen closes after an alert, as
        // save needs the loaded settings.
        if (businessInfo == null) {
            mAttributesEditActivityView.hideLoading();
            mAttributesEditActivityView.showAlertDialogAndFinishActivity(R.string.service_network_error);
            return new AttributesEditActivity.FieldsAdapter(mFormFields, activity);
        }
        mPrimaryCategoryId = businessInfo.getPrimaryCategoryId();
        mCategories = businessInfo.getCategories();
        List<BaseField> dynamicCategoryFields = WalifUtils.nullToEmptyList(businessInfo.getDynamicCategoryFields());
        List<BaseField> categoryFields = WalifUtils.nullToEmptyList(businessInfo.getCategoryFields());
        // Default category fields go in before dynamic ones, which fixes their order in the
        // adapter.
        for (BaseField categoryField : categoryFields) {

            // Filter only the category fields related to the group id
            if (fieldGroupId.equals(categoryField.getFieldGroupId())) {
                try {
                    AttributeFormField field = AttributesFormFieldFactory.newInstance(categoryField, AttributeFormField.CategoryType.DEFAULT);
                    mFormFields.add(field);
                } catch (Exception e) {
                    // Skip fields that cannot be turned into form fields
                    Log.w(TAG, "buildAdapter: cannot add categoryField id=" + categoryField.getId(), e);
                }
            }
        }

        for (BaseField categoryField : dynamicCategoryFields) {

            // Filter only the category fields related to the group id
            if (fieldGroupId.equals(categoryField.getFieldGroupId())) {
                try {
                    AttributeFormField field = AttributesFormFieldFactory.newInstance(categoryField, AttributeFormField.CategoryType.DYNAMIC);
                    mFormFields.add(field);
                } catch (Exception e) {
                    // Skip fields that cannot be turned into form fields
                    Log.w(TAG, "buildAdapter: cannot add dynamicCategoryField id=" + categoryField.getId(), e);
                }
            }
        }
        mAttributesEditActivityView.hideLoading();

        return new AttributesEditActivity.FieldsAdapter(mFormFields, activity);
    }

    /**
     * Sends one patch holding the loaded primary category and categories, plus every loaded field
     * that has a field id, with edited ones replaced by their form values. Any exception goes to
     * the ExceptionHandler and clears success. Either way loading is hidden first, then an alert
     * with a success or network error message closes the screen.
     */
    public void save(BusinessService businessService, String businessUuid) {
        boolean success = true;

        LocalBusinessPatchResource localBusinessPatchResource = new LocalBusinessPatchResource();
        localBusinessPatchResource.setPrimaryCategoryId(mPrimaryCategoryId);
        localBusinessPatchResource.setCategories(mapToBusinessCategoryItemList(mCategories));

        // false lets only default form fields patch the static list, and true lets only dynamic
        // ones patch the dynamic list.
        List<BaseField> categoryFields = patchedFields(businessInfo.getCategoryFields(), false);
        List<BaseField> dynamicCategoryFields = patchedFields(businessInfo.getDynamicCategoryFields(), true);
        localBusinessPatchResource.setCategoryFields(categoryFields);
        localBusinessPatchResource.setDynamicCategoryFields(dynamicCategoryFields);
        try {
            businessService.patchBusiness(businessUuid, localBusinessPatchResource);
        } catch (HiDubaiApiCommonException e) {
            success = false;
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            success = false;
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            success = false;
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        mAttributesEditActivityView.hideLoading();
        if (success) {
            mAttributesEditActivityView.showAlertDialogAndFinishActivity(R.string.successfully_updated);
        } else {
            mAttributesEditActivityView.showAlertDialogAndFinishActivity(R.string.service_network_error);
        }
    }

    /**
     * The server fields of one kind, each once: patched when a form field of that kind matches it,
     * else as loaded. Server fields without a field id are left out of the patch.
     */
    private List<BaseField> patchedFields(List<BaseField> loaded, boolean dynamic) {
        List<BaseField> sent = new ArrayList<>();
        for(BaseField responseField : WalifUtils.nullToEmptyList(loaded)){
            if(responseField.getFieldId() == null) continue;
            BaseField patched = responseField;
            // Every form field is checked, so if several match, the last one's patched field wins.
            // Example: loaded ids a and b with one default form field whose base field id is b
            // give [a as loaded, b patched].
            for(AttributeFormField field : mFormFields){
                boolean matches = responseField.getFieldId().equals(field.getId())
                        || (!dynamic && field.baseField != null && responseField.getFieldId().equals(field.baseField.getFieldId()));
                // The kind must match too, so a default form field never replaces a dynamic server
                // field with the same id; base field ids are tried only for the static list.
                if((field.getCategoryType() == AttributeFormField.CategoryType.DYNAMIC) == dynamic && matches){
                    patched = field.buildPatchedField();
                }
            }
            sent.add(patched);
        }
        return sent;
    }

    /**
     * Copies the name, id and uuid of each category into patch items in the same order; categories
     * must not be null.
     */
    private static List<BusinessCategoryItem> mapToBusinessCategoryItemList(List<CategoryResource> categories) {
        List<BusinessCategoryItem> list = new ArrayList<>(categories.size());
        for (CategoryResource model : categories) {
            BusinessCategoryItem item = new BusinessCategoryItem();
            item.setName(model.getName());
            item.setId(model.getId());
            item.setUuid(model.getUuid());
            list.add(item);
        }
        return list;
    }

    /**
     * Stops at the first failing field and shows one alert for it. A required field must not be
     * empty, and text and text-area values may hold at most 6000 characters: 6000 passes, 6001
     * fails. A null text value skips the length check.
     */
    private boolean validateFields() {
        Log.d(TAG, "validateFields: entrataFor");
        for (AttributeFormField field : mFormFields) {

            if (field.isRequired() && field.isEmpty()) {
                mAttributesEditActivityView.showRequiredFieldAlert(field);
                return false;
            }
            if (field.isText()) {
                if (field.getTextValue() != null && field.getTextValue().length() > 6000) {
                    mAttributesEditActivityView.showTooLongTextAlert(field);
                    return false;
                }
            }
            if (field.isTextArea()) {
                if (field.getTextValue() != null && field.getTextValue().length() > 6000) {
                    mAttributesEditActivityView.showTooLongTextAreaAlert(field);
                    return false;
                }
            }
        }
        Log.d(TAG, "validateFields: uscitaFor");

        return true;
    }

    /**
     * Loading is shown here only when validation passes; save hides it again when it finishes.
     */
    void validateAndSave() {

        if (validateFields()) {
            mAttributesEditActivityView.showLoading();
            mAttributesEditActivityView.saveInBackground();
        }
    }
}
