/*
 * Lets the user narrow the logged-in account's stores by country, province, city and then a single
 * store, and returns that choice to the caller. initData groups the store list from LoginManager
 * into three maps keyed by name. Each province is linked to its country, and each city to its
 * province along with the stores it holds. Picking an entry in a dialog records its position and
 * resets every finer level to 0. When the title's right text is tapped, setResultForStore uses
 * those positions to find the deepest chosen level, filters the stores by that name, and returns a
 * label plus the filtered stores as JSON.
 */
package com.lanmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.RxActivity;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.custom.StoreDataBean;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.manager.LoginManager;
import com.lanmerel.manager.StoreEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点位分析-选择门店
 **/
public class LanmeRelAnalysisStoreActivity extends RxActivity implements View.OnClickListener {
    private TextView textAllStore, textProvinceStore, textCityStore, textSelectStore;
    private TitleView titleView;
    /**
     * Unique countries keyed by name, filled once by formatStoresBean and read when the country
     * dialog is first built.
     */
    private Map<String, StoreDataBean> countryMap = new HashMap<>();
    /**
     * Provinces keyed by name only, each carrying its country's id so getChildren can pick the
     * provinces of one country.
     */
    private Map<String, StoreDataBean> provinceMap = new HashMap<>();
    /**
     * Cities keyed by name, each carrying its province id and the list of stores in that city.
     */
    private Map<String, StoreDataBean> cityMap = new HashMap<>();

    /**
     * Dialog entries for each level; index 0 is always the "all" entry from getFirst, so a chosen
     * position of 0 means no choice at that level.
     */
    private List<DialogBean> dialogBeansCountry;
    private List<DialogBean> dialogBeansProvince;
    private List<DialogBean> dialogBeansCity;
    private List<DialogBean> dialogBeansSelect;
    /**
     * Texts shown when a level has no choice; the click handlers also compare label texts against
     * them to tell whether the parent level was picked.
     */
    private final String ALL_COUNTRY = "全部门店", ALL_PROVINCE = "所有省/区", ALL_CITY = "所有市", ALL_STORE = "所有店铺";

    /**
     * Positions chosen in each dialog, where 0 means "all". Picking a level resets all finer ones
     * to 0, and setResultForStore reads them from coarsest to finest.
     */
    private int countryItem = 0, provinceItem = 0, cityItem = 0, storeItem = 0;

    private StoreEnum storeEnum;

    // 筛选后的门店信息（JSON），随结果返回
    private String storeList4String;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_analysis_store);

        // Views are looked up first because initData sets their texts and initListener attaches
        // handlers to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        textAllStore = (TextView) findViewById(R.id.text_all_store);
        textProvinceStore = (TextView) findViewById(R.id.text_province_store);
        textCityStore = (TextView) findViewById(R.id.text_city_store);
        textSelectStore = (TextView) findViewById(R.id.text_select_store);
        titleView = (TitleView) findViewById(com.fenvofen.R.id.title);
    }

    private void initData() {
        textAllStore.setText(ALL_COUNTRY);
        textProvinceStore.setText(ALL_PROVINCE);
        textCityStore.setText(ALL_CITY);
        textSelectStore.setText(ALL_STORE);

        // Falls back to StoreEnum.All when the caller passes no value.
        storeEnum = (StoreEnum) getIntent().getSerializableExtra("StoreEnum");

        if (storeEnum == null) {
            storeEnum = StoreEnum.All;
        }

        // Missing store data leaves all three maps empty, so each dialog offers only its "all"
        // entry.
        StoreListBean storeListBean = LoginManager.getInstance().getStoreList(this);
        if (storeListBean != null && storeListBean.getStores() != null) {
            formatStoresBean(storeListBean.getStores());
        }
    }

    /**
     * Runs three passes in order (countries, then provinces, then cities), because each pass looks
     * up the parent map built by the pass before. Only the first store seen with a given name
     * creates that entry, and later stores with the same name reuse its parent id. Example: stores
     * A(CN, GD, SZ) and B(CN, GD, SZ) give one country, one province and one city SZ whose list
     * holds A, then B.
     */
    private void formatStoresBean(List<StoreListBean.StoresBean> stores) {
        for (StoreListBean.StoresBean bean : stores) {
            String country = bean.getCountry();
            if (!countryMap.keySet().contains(country)) {
                StoreDataBean cBean = new StoreDataBean();
                cBean.setCountryId(country);
                cBean.setName(country);
                countryMap.put(country, cBean);
            }
        }

        for (StoreListBean.StoresBean bean : stores) {
            String country = bean.getCountry();
            String province = bean.getProvince();
            if (!provinceMap.keySet().contains(province)) {
                StoreDataBean pBean = new StoreDataBean();
                pBean.setCountryId(countryMap.get(country).getCountryId());
                pBean.setProvinceId(province);
                pBean.setName(province);
                provinceMap.put(province, pBean);
            }
        }

        for (StoreListBean.StoresBean bean : stores) {
            String province = bean.getProvince();
            String city = bean.getCity();
            if (!cityMap.keySet().contains(city)) {
                List<StoreListBean.StoresBean> storesBeans = new ArrayList<>();
                StoreDataBean cBean = new StoreDataBean();
                cBean.setProvinceId(provinceMap.get(province).getProvinceId());
                cBean.setCityId(city);
                cBean.setName(city);
                storesBeans.add(bean);
                cBean.setStoresBeanList(storesBeans);
                cityMap.put(city, cBean);
            } else {
                // A city seen before just gets this store appended to the list created with its
                // first store.
                cityMap.get(city).getStoresBeanList().add(bean);
            }
        }
    }

    private void initListener() {
        textAllStore.setOnClickListener(this);
        textProvinceStore.setOnClickListener(this);
        textCityStore.setOnClickListener(this);
        textSelectStore.setOnClickListener(this);
        // setResultForStore must run before the extras are put, because it assigns
        // storeList4String. When there are no stores it returns null and does not assign
        // storeList4String.
        titleView.setRightTextListener(view -> {
            String result = setResultForStore();
            Intent intent = new Intent();
            intent.putExtra("ResultStoreList", result);
            intent.putExtra("StoreList4String", storeList4String);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The click handlers use these lists, so they depend on this having run before any tap.
        dialogBeansCountry = new ArrayList<>();
        dialogBeansProvince = new ArrayList<>();
        dialogBeansCity = new ArrayList<>();
        dialogBeansSelect = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_all_store:
                // Built once and reused, since the country list does not depend on any other
                // choice.
                if (dialogBeansCountry.size() == 0) {
                    getDialogList(dialogBeansCountry, countryMap, ALL_COUNTRY);
                }
                CustomListDialog.showDialog(this, dialogBeansCountry, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View view, int position) {
                        if (position == 0) {
                            textAllStore.setText(ALL_COUNTRY);
                        } else {
                            textAllStore.setText(dialogBeansCountry.get(position).getItemStr());
                        }
                        // A new country resets the finer levels and hides the store selector,
                        // which shows again only once a specific city is picked.
                        textProvinceStore.setText(ALL_PROVINCE);
                        textCityStore.setText(ALL_CITY);
                        textSelectStore.setText(null);
                        textSelectStore.setVisibility(View.GONE);

                        countryItem = position;
                        provinceItem = 0;
                        cityItem = 0;
                        storeItem = 0;
                    }
                });
                break;
            case R.id.text_province_store:
                // Rebuilt on every open because the provinces depend on the chosen country, which
                // is found by matching the country label's text against province country ids.
                dialogBeansProvince.clear();
                if (!textAllStore.getText().toString().equals(ALL_COUNTRY)) {
                    getDialogList(dialogBeansProvince, getChildren(provinceMap, textAllStore.getText().toString(), true), ALL_PROVINCE);
                } else {
                    // With no country chosen, only the "all" entry is offered, so a province can
                    // be picked only after a country.
                    dialogBeansProvince.addAll(getFirst(ALL_PROVINCE));
                }
                CustomListDialog.showDialog(this, dialogBeansProvince, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View view, int position) {
                        if (position == 0) {
                            textProvinceStore.setText(ALL_PROVINCE);
                        } else {
                            textProvinceStore.setText(dialogBeansProvince.get(position).getItemStr());
                        }
                        textCityStore.setText(ALL_CITY);
                        textSelectStore.setText(null);
                        textSelectStore.setVisibility(View.GONE);

                        provinceItem = position;
                        cityItem = 0;
                        storeItem = 0;
                    }
                });
                break;
            case R.id.text_city_store:
                dialogBeansCity.clear();
                if (!textProvinceStore.getText().toString().equals(ALL_PROVINCE)) {
                    // Cities are filtered by matching their province id against the province
                    // label's text.
                    getDialogList(dialogBeansCity, getChildren(cityMap, textProvinceStore.getText().toString(), false), ALL_CITY);
                } else {
                    dialogBeansCity.addAll(getFirst(ALL_CITY));
                }
                CustomListDialog.showDialog(this, dialogBeansCity, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View view, int position) {
                        // The store selector stays visible only while a specific city is chosen.
                        if (position == 0) {
                            textCityStore.setText(ALL_CITY);
                            textSelectStore.setText(null);
                            textSelectStore.setVisibility(View.GONE);
                        } else {
                            textCityStore.setText(dialogBeansCity.get(position).getItemStr());
                            textSelectStore.setText(ALL_STORE);
                            textSelectStore.setVisibility(View.VISIBLE);
                        }
                        cityItem = position;
                        storeItem = 0;
                    }
                });
                break;
            case R.id.text_select_store:
                // 店铺列表随所选城市变化，每次重新生成
                dialogBeansSelect.clear();
                getSelect(dialogBeansSelect, ALL_STORE);
                CustomListDialog.showDialog(this, dialogBeansSelect, (view, position) -> {
                    textSelectStore.setText(dialogBeansSelect.get(position).getItemStr());
                    storeItem = position;
                });
                break;
            default:
                break;
        }
    }

    /**
     * Returns the entries of map whose parent id equals parent, using the country id when
     * byCountry is true and the province id otherwise. For example, parent "GD" with byCountry
     * false gives every city whose province is GD. A parent that matches nothing gives an empty
     * map.
     */
    private Map<String, StoreDataBean> getChildren(Map<String, StoreDataBean> map, String parent, boolean byCountry) {
        Map<String, StoreDataBean> children = new HashMap<>();
        for (Map.Entry<String, StoreDataBean> entry : map.entrySet()) {
            String id = byCountry ? entry.getValue().getCountryId() : entry.getValue().getProvinceId();
            if (parent.equals(id)) {
                children.put(entry.getKey(), entry.getValue());
            }
        }
        return children;
    }

    /**
     * Builds a one-item list holding the unselected "all" entry with custom id 0.
     */
    private List<DialogBean> getFirst(String str) {
        List<DialogBean> list = new ArrayList<>();

        DialogBean first = new DialogBean();
        first.setItemStr(str);
        first.setCustomId(0);
        first.setSelect(false);
        list.add(first);
        return list;
    }

    /**
     * Appends the "all" entry, then one entry per map key with custom ids numbered from 1. The
     * order follows the HashMap's key iteration, so the handlers read names back from this list by
     * position rather than from the map.
     */
    private void getDialogList(List<DialogBean> dialogBeans, Map<String, StoreDataBean> Map, String str) {
        dialogBeans.addAll(getFirst(str));
        int index = 1;
        for (String key : Map.keySet()) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setItemStr(key);
            dialogBean.setCustomId(index++);
            dialogBean.setSelect(false);
            dialogBeans.add(dialogBean);
        }
    }

    /**
     * Lists the stores of the city at cityItem in dialogBeansCity, in the order formatStoresBean
     * added them. This needs cityItem to point at a real city, which is the case whenever the
     * store selector is visible.
     */
    private void getSelect(List<DialogBean> dialogBeans, String str) {
        dialogBeans.addAll(getFirst(str));

        String city = dialogBeansCity.get(cityItem).getItemStr();
        int index = 1;
        StoreDataBean dataBean = cityMap.get(city);
        for (StoreListBean.StoresBean bean : dataBean.getStoresBeanList()) {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setItemStr(bean.getStore_name());
            dialogBean.setCustomId(index++);
            dialogBean.setSelect(false);
            dialogBeans.add(dialogBean);
        }
    }

    /**
     * Walks the levels from coarse to fine and stops at the first whose position is 0; the level
     * above it decides the filter. Example: a country and a province are chosen and the city is
     * "all", so cityItem is 0. Stores whose province equals the chosen province are kept, and the
     * label is that province name plus ALL_CITY. Each branch also sets storeList4String to the
     * kept stores as JSON.
     */
    private String setResultForStore() {

        Gson gson = new Gson();
        List<StoreListBean.StoresBean> storesBeans = new ArrayList<>();

        // Filters on the full store records from LoginManager rather than on the grouped maps.
        StoreListBean storeListBean = LoginManager.getInstance().getStoreList(this);

        if (storeListBean == null || storeListBean.getStores() == null || storeListBean.getStores().size() == 0) {
            return null;
        }
        List<StoreListBean.StoresBean> stores = storeListBean.getStores();

        if (countryItem == 0) {
            // With no country chosen, every store is returned.
            storeList4String = gson.toJson(stores);
            return ALL_COUNTRY;
        } else {
            if (provinceItem == 0) {
                String result = dialogBeansCountry.get(countryItem).getItemStr();
                for (StoreListBean.StoresBean bean : stores) {
                    String country = bean.getCountry();
                    // A store with an empty country, province, city or store name never matches in
                    // the branch that filters on that field.
                    if (!TextUtils.isEmpty(country) && country.equals(result)) {
                        storesBeans.add(bean);
                    }
                }
                storeList4String = gson.toJson(storesBeans);
                return result + ALL_PROVINCE;
            } else if (cityItem == 0) {
                String result = dialogBeansProvince.get(provinceItem).getItemStr();
                for (StoreListBean.StoresBean bean : stores) {
                    String province = bean.getProvince();
                    if (!TextUtils.isEmpty(province) && province.equals(result)) {
                        storesBeans.add(bean);
                    }
                }
                storeList4String = gson.toJson(storesBeans);
                return result + ALL_CITY;
            } else if (storeItem == 0) {
                String result = dialogBeansCity.get(cityItem).getItemStr();
                for (StoreListBean.StoresBean bean : stores) {
                    String city = bean.getCity();
                    if (!TextUtils.isEmpty(city) && city.equals(result)) {
                        storesBeans.add(bean);
                    }
                }
                storeList4String = gson.toJson(storesBeans);
                return result + ALL_STORE;
            } else {
                // A single store is matched by name, so every store sharing that name is returned.
                String result = dialogBeansSelect.get(storeItem).getItemStr();
                for (StoreListBean.StoresBean bean : stores) {
                    String store = bean.getStore_name();
                    if (!TextUtils.isEmpty(store) && store.equals(result)) {
                        storesBeans.add(bean);
                    }
                }
                storeList4String = gson.toJson(storesBeans);
                return result;
            }
        }
    }
}
