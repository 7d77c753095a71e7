/*
 * Builds and fills the rows of a store-information list that the caller owns. One call appends a
 * fixed set of 24 titled rows, each tagged with a type string. Another copies 24 supplied values
 * into those rows by matching the type. A third decides for a given type whether a row, or a
 * separate view, is shown. All three work on the same list reference, so setStoreFiled must add
 * the rows before the value and visibility calls have anything to update; on an empty list those
 * calls change nothing.
 */
package com.syrevel.util;

import android.content.Context;
import android.view.View;

import com.zenvovio.retailplus.net.bean.StoreMsgModel;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;

public class StoreMsgUtil {

    /**
     * This is the caller's list itself, not a copy: rows appended here appear in the list passed
     * to the constructor, and the other methods read and change only its elements.
     */
    private ArrayList<StoreMsgModel> storeMsgModelList;

    public StoreMsgUtil(ArrayList<StoreMsgModel> list) {
        storeMsgModelList = list;
    }

    /**
     * Appends rows in display order, index 0 to 23, each with a localized title and a type taken
     * from StoreMsgModel.TYPE. The index is the row's position, not the TYPE slot, so row 0 gets
     * TYPE[20] and row 2 gets TYPE[0]. Each call appends again, so calling it twice leaves two
     * rows for every type.
     */
    public void setStoreFiled(Context context) {
        setStoreMsg(0, context.getString(R.string.base_store_eng_name), StoreMsgModel.TYPE[20]);
        setStoreMsg(1, context.getString(R.string.base_store_discrict), StoreMsgModel.TYPE[13]);
        setStoreMsg(2, context.getString(R.string.Address), StoreMsgModel.TYPE[0]);
        setStoreMsg(3, context.getString(R.string.POST_CODE), StoreMsgModel.TYPE[1]);
        setStoreMsg(4, context.getString(R.string.base_store_phone), StoreMsgModel.TYPE[2]);
        setStoreMsg(5, context.getString(R.string.base_store_fax), StoreMsgModel.TYPE[3]);
        setStoreMsg(6, context.getString(R.string.base_store_email), StoreMsgModel.TYPE[4]);
        setStoreMsg(7, context.getString(R.string.kpi_stroe_type), StoreMsgModel.TYPE[23]);
        setStoreMsg(8, context.getString(R.string.base_store_lang), StoreMsgModel.TYPE[21]);
        setStoreMsg(9, context.getString(R.string.base_store_area), StoreMsgModel.TYPE[7]);
        setStoreMsg(10, context.getString(R.string.store_contact), StoreMsgModel.TYPE[10]);
        setStoreMsg(11, context.getString(R.string.base_contact_phone), StoreMsgModel.TYPE[11]);
        setStoreMsg(12, context.getString(R.string.base_store_default_currency), StoreMsgModel.TYPE[12]);
        setStoreMsg(13, context.getString(R.string.base_store_brand), StoreMsgModel.TYPE[9]);
        setStoreMsg(14, context.getString(R.string.base_store_operation), StoreMsgModel.TYPE[14]);
        setStoreMsg(15, context.getString(R.string.base_store_open_time), StoreMsgModel.TYPE[18]);
        setStoreMsg(16, context.getString(R.string.Shop_Hours), StoreMsgModel.TYPE[6]);
        setStoreMsg(17, context.getString(R.string.base_store_organization), StoreMsgModel.TYPE[24]);
        setStoreMsg(18, context.getString(R.string.base_store_belongs_mall), StoreMsgModel.TYPE[15]);
        setStoreMsg(19, context.getString(R.string.base_store_registration), StoreMsgModel.TYPE[16]);
        setStoreMsg(20, context.getString(R.string.base_store_can_decorate), StoreMsgModel.TYPE[17]);
        setStoreMsg(21, context.getString(R.string.base_store_mnt_last), StoreMsgModel.TYPE[8]);
        setStoreMsg(22, context.getString(R.string.Dealer), StoreMsgModel.TYPE[5]);
        setStoreMsg(23, context.getString(R.string.remarks), StoreMsgModel.TYPE[19]);
    }

    /**
     * Creates one row with its position, title and type; the content and the show flag are left
     * for setStoreMsg and setStoreMsgShow to fill later.
     */
    private void setStoreMsg(int index, String title, String type) {
        StoreMsgModel storeMsgModel = new StoreMsgModel();
        storeMsgModel.setIndex(index);
        storeMsgModel.setStoreTitle(title);
        storeMsgModel.setType(type);
        storeMsgModelList.add(storeMsgModel);
    }

    /**
     * Copies each argument into the rows whose type equals the matching case label, so
     * storeAddress goes to rows of type StoreAddress. The parameter order differs from the row
     * order, so callers must match values to parameter positions, not to row indexes.
     */
    public void setStoreMsg(String storeAddress,
                            String storePostCode,
                            String storePhone,
                            String storeFax,
                            String storeEmail,
                            String dealerId,
                            String businessTime,
                            String areaSquare,
                            String decorationDate,
                            String brandInfoId,
                            String contact,
                            String contactPhone,
                            String currencyId,
                            String districtName,
                            String manageType,
                            String market,
                            String mntMallCertificate,
                            String mntTime,
                            String openDate,
                            String remark,
                            String storeAbbName,
                            String storeLang,
                            String storeTypeId,
                            String parentDomainId) {
        // Every matching row is updated, not just the first, so duplicated rows all get the same
        // value; a row whose type matches no label keeps whatever content it had.
        for (StoreMsgModel storeMsgModel : storeMsgModelList) {
            // A String switch compares with equals, so the labels are case-sensitive, and a row
            // with a null type throws NullPointerException here.
            switch (storeMsgModel.getType()) {
                case "StoreAddress":
                    storeMsgModel.setStoreContent(storeAddress);
                    break;
                case "StorePostCode":
                    storeMsgModel.setStoreContent(storePostCode);
                    break;
                case "StorePhone":
                    storeMsgModel.setStoreContent(storePhone);
                    break;
                case "StoreFax":
                    storeMsgModel.setStoreContent(storeFax);
                    break;
                case "StoreEmail":
                    storeMsgModel.setStoreContent(storeEmail);
                    break;
                case "DealerId":
                    storeMsgModel.setStoreContent(dealerId);
                    break;
                case "BusinessTime":
                    storeMsgModel.setStoreContent(businessTime);
                    break;
                case "AreaSquare":
                    storeMsgModel.setStoreContent(areaSquare);
                    break;
                case "DecorationDate":
                    storeMsgModel.setStoreContent(decorationDate);
                    break;
                case "BrandInfoId":
                    storeMsgModel.setStoreContent(brandInfoId);
                    break;
                case "Contact":
                    storeMsgModel.setStoreContent(contact);
                    break;
                case "ContactPhone":
                    storeMsgModel.setStoreContent(contactPhone);
                    break;
                case "CurrencyId":
                    storeMsgModel.setStoreContent(currencyId);
                    break;
                case "DistrictName":
                    storeMsgModel.setStoreContent(districtName);
                    break;
                case "ManageType":
                    storeMsgModel.setStoreContent(manageType);
                    break;
                case "Market":
                    storeMsgModel.setStoreContent(market);
                    break;
                case "MntMallCertificate":
                    storeMsgModel.setStoreContent(mntMallCertificate);
                    break;
                case "MntTime":
                    storeMsgModel.setStoreContent(mntTime);
                    break;
                case "OpenDate":
                    storeMsgModel.setStoreContent(openDate);
                    break;
                case "Remark":
                    storeMsgModel.setStoreContent(remark);
                    break;
                case "StoreAbbName":
                    storeMsgModel.setStoreContent(storeAbbName);
                    break;
                case "StoreLang":
                    storeMsgModel.setStoreContent(storeLang);
                    break;
                case "StoreTypeId":
                    storeMsgModel.setStoreContent(storeTypeId);
                    break;
                case "ParentDomainId":
                    storeMsgModel.setStoreContent(parentDomainId);
                    break;
            }
        }
    }

    /**
     * Updates only the show flag of the list row for this type, as when no view is passed.
     */
    public void setStoreMsgShow(String type) {
        setStoreMsgShow(type, null);
    }

    /**
     * Asks FiledSetting whether this field type is enabled, then applies that answer either to the
     * list row or, when a view is given, only to that view.
     */
    public void setStoreMsgShow(String type, View view) {
        boolean isShow = FiledSetting.isStoreFiledShow(type);
        // Without a view, only the first row with this type changes, because the method returns on
        // the first match; a type with no row changes nothing.
        if (null == view) {
            for (StoreMsgModel storeMsgModel : storeMsgModelList) {
                if (storeMsgModel.getType().equals(type)) {
                    storeMsgModel.setShow(isShow);
                    return;
                }
            }
        } else {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space; the list rows
            // are not touched in this branch.
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
