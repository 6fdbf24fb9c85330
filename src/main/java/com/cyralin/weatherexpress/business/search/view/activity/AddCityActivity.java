/*
 * Lets the user pick a city, either to add it to the saved city list or, when started with the
 * "forwhat" extra, to preview its weather in SearchActivity. The screen shows province, continent
 * and hot-city grids, plus a result list that a DistrictDataSource fills asynchronously through
 * the Observer callback. Province and continent taps open SelectCityActivity or
 * SelectCountryActivity and pass on the forwhat and locating flags. An added city is appended to
 * CityManager.getInstance().cities and inserted into CityManageDB, so the list and the store stay
 * in step. A city that is already saved returns its list position as "home.index" through
 * setResult.
 */
package com.cyralin.weatherexpress.business.search.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.util.CommonUtil;
import com.oa.eastfirst.util.DimenUtils;
import com.oa.eastfirst.util.PreferenceUtils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.activity.MainActivity;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.location.LocationHelper;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.search.ui.adapter.CityAdapter;
import com.cyralin.weatherexpress.business.search.ui.adapter.SearchResultAdapter;
import com.cyralin.weatherexpress.data.CityManageDB;
import com.cyralin.weatherexpress.data.DistrictDataSource;
import com.cyralin.weatherexpress.dialog.LoadingDialog;
import com.cyralin.weatherexpress.manager.CityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Plays three listener roles: a click listener for the search box, an item listener for the
 * province grid, and an Observer that receives search results from districtSearcher.
 */
public class AddCityActivity extends BaseStatusBarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, Observer {
    private TextView titleView;

    private EditText searchEdit;

    private GridView provinceGridView;

    private GridView internationalGridView;

    private CityAdapter provinceAdapter;

    private CityAdapter internationalAdapter;

    private CityAdapter hotAdapter;

    private DistrictDataSource districtSearcher;

    private List<DistrictBO> provinces = new ArrayList<>();

    private List<DistrictBO> internationalDistricts = new ArrayList<>();

    private List<DistrictBO> hotDistricts = new ArrayList<>();

    private GridView hotGridView;

    private RelativeLayout titleLayout;

    private ListView searchListView;

    private SearchResultAdapter searchAdapter;

    /**
     * Read from the "forwhat" extra. When true, the title changes and picking a search or hot city
     * opens SearchActivity instead of saving the city.
     */
    private boolean forSearch = false;

    private CityManageDB cityStore;

    /**
     * Read from the "locating" extra. When true, onCreate runs a location lookup, and adding a
     * city opens MainActivity instead of returning a result.
     */
    private boolean locating;

    /**
     * Read by searchItemClickListener to resolve a tapped row; written only on the UI thread in
     * update().
     */
    private List<DistrictBO> searchResults = new ArrayList<>();

    private ScrollView scrollView;

    private InputMethodManager inputMethodManager;

    /**
     * True only when loadHotCities put a location entry at hotDistricts position 0; otherwise
     * position 0 is the first fixed city.
     */
    private boolean hasLocationEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_city_layout);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so the screen opens in add mode.
            forSearch = intent.getBooleanExtra("forwhat", false);
        }
        // forSearch must be read before initViews because the title depends on it, and initViews
        // must run before initAdapters because the adapters are set on the views it finds.
        DimenUtils.init(this);
        initViews();
        initAdapters();

        locating = getIntent().getBooleanExtra("locating", false);
        if (locating) {
            // Cancelling this dialog stops the pending lookup through the cancel listener below,
            // so no callback arrives after the user backs out.
            final LoadingDialog progressDialog = new LoadingDialog(this,
                    R.style.CustomProgressDialog);
            progressDialog.showLoading();

            final LocationHelper locationController = new LocationHelper(this, false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    locationController.stopLocation();
                }
            });
            locationController.setLocationCallback(new LocationHelper.OnLocationListener() {

                @Override
                public void onLocated(DistrictBO district) {
                    progressDialog.showSuccess();
                    CityManager.getInstance().cities.add(district);
                    Bundle bundle = new Bundle();
                    bundle.putInt("size", CityManager.getInstance().cities.size());
                    bundle.putInt("index", CityManager.getInstance().cities.size() - 1);
                    bundle.putSerializable("DistrictBO", district);
                    cityStore.insert(district);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            startActivity(new Intent(AddCityActivity.this, MainActivity.class));
                            finish();
                        }
                    }, 1500);
                }
            });
        }
        // Registers this screen with the application; onBackPressed and onDestroy remove it again.
        BaseApplication.getInstance().addActivity(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        if (forSearch) {
            titleView.setText(R.string.search_weather);
        }
        hotGridView = (GridView) findViewById(R.id.hot_gridView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        provinceGridView = (GridView) findViewById(R.id.gridView_province);
        configContentBellowStatusBarView(titleLayout, this);
        internationalGridView = (GridView) findViewById(R.id.gridView_international);

        provinceGridView.setOnItemClickListener(this);
        searchEdit = ((EditText) findViewById(R.id.edit_search_city));
        searchEdit.setOnClickListener(this);
        searchListView = (ListView) findViewById(R.id.listView_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches only when the text is non-blank, and passes it trimmed: "  ab "
                // searches "ab". A blank or whitespace-only text clears the results instead.
                // Results come back later through update().
                if (s != null && !s.toString().equals("") &&
                        !s.toString().trim().equals("")) {
                    districtSearcher.search(s.toString().trim());
                } else {
                    if (searchAdapter != null && searchAdapter.items != null) {
                        // afterTextChanged already runs on the UI thread, so this runnable
                        // executes immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchAdapter.items.clear();
                                searchAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

        // Opens the country list for the tapped continent, carrying the forwhat and locating flags
        // forward.
        internationalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddCityActivity.this, SelectCountryActivity.class);
                intent.putExtra("continent", internationalDistricts.get(position).getArea_name());
                intent.putExtra("forwhat", forSearch);
                intent.putExtra("isLocating", locating);
                startActivity(intent);
            }
        });
    }

    private void initAdapters() {
        // The adapters wrap the same list objects that the loader thread later fills, so addAll
        // followed by notifyDataSetChanged is enough to redraw the grids.
        provinceAdapter = new CityAdapter(this, provinces);
        internationalAdapter = new CityAdapter(this, internationalDistricts);
        provinceGridView.setAdapter(provinceAdapter);
        internationalGridView.setAdapter(internationalAdapter);
        searchAdapter = new SearchResultAdapter();
        searchListView.setAdapter(searchAdapter);
        // cityStore must be assigned before loadHotCities, which reads it through getCityByCode.
        cityStore = CityManageDB.getInstance();

        loadHotCities();

        hotAdapter = new CityAdapter(this, hotDistricts);
        hotGridView.setAdapter(hotAdapter);

        districtSearcher = new DistrictDataSource();

        // Loading runs off the UI thread. The lists are filled inside runOnUiThread because they
        // are the adapters' backing data and must not change while a grid draws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Search results can reach update() only after this registration, so text typed
                // before it would produce no visible results.
                districtSearcher.addObserver(AddCityActivity.this);
                // The "0" result fills the province grid and the "1" result fills the continent
                // grid.
                final List<DistrictBO> loadedProvinces = districtSearcher.loadDistricts("0");
                final List<DistrictBO> loadedInternational = districtSearcher.loadDistricts("1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        provinces.addAll(loadedProvinces);
                        internationalDistricts.addAll(loadedInternational);
                        provinceAdapter.notifyDataSetChanged();
                        internationalAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        searchListView.setOnItemClickListener(searchItemClickListener);
        hotGridView.setOnItemClickListener(hotItemClickListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Province grid tap: opens SelectCityActivity for the province at this position, which
        // indexes the same provinces list the adapter shows.
        Intent intent = new Intent(AddCityActivity.this, SelectCityActivity.class);
        intent.putExtra("province", provinces.get(position).getArea_name());
        intent.putExtra("forwhat", forSearch);
        intent.putExtra("isLocating", locating);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the store holds no cities, back only shows a toast and the screen stays open;
        // super is never called, so the back action is handled entirely here.
        if (cityStore.getCities().size() == 0) {
            CommonUtil.showToast(this, getString(R.string.no_city_tip));
        } else {
            this.finish();
            BaseApplication.getInstance().removeActivity(this);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the search box hides the scroll view holding the grids and shows the result list
        // in its place.
        switch (v.getId()) {
            case R.id.listView_search:
                if (searchListView.getVisibility() == View.GONE) {
                    searchListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edit_search_city:
                scrollView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // This may run off the UI thread. Both searchAdapter.items and searchResults are refilled
        // with the same list so clicked positions map correctly. The refill and redraw are posted
        // to the UI thread. A null list leaves the previous results shown.
        if (data != null) {
            HashMap<String, Object> result = (HashMap<String, Object>) data;
            if (result.containsKey(DistrictDataSource.RESULT_KEY)) {
                final List<DistrictBO> list = (List)result.get(DistrictDataSource.RESULT_KEY);
                if (list != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchAdapter.items.clear();
                            searchAdapter.items.addAll(list);
                            searchResults.clear();
                            searchResults.addAll(list);
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Has three outcomes. In search mode it opens SearchActivity. A city already in the store
     * returns its position as "home.index". A new city is appended, saved, announced with addCity
     * and a broadcast, and MainActivity is opened. Every path hides the keyboard and finishes.
     */
    AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DistrictBO district = searchResults.get(position);
            if (!forSearch) {
                // Membership is checked against the store, but the index comes from the in-memory
                // list by code, so a city present only in the store yields -1.
                if (cityStore.contains(district)) {
                    int cityIndex = indexOfCity(district);
                    Intent intent = new Intent();
                    intent.putExtra("home.index", cityIndex);
                    setResult( RESULT_OK, intent );
                } else {
                    Bundle bundle = new Bundle();
                    CityManager.getInstance().cities.add(district);
                    bundle.putInt("size", CityManager.getInstance().cities.size());
                    // The index is the position of the new last entry: with 3 saved cities, size
                    // becomes 4 and index becomes 3.
                    bundle.putInt("index", CityManager.getInstance().cities.size() - 1);
                    bundle.putSerializable("DistrictBO", district);
                    cityStore.insert(district);
                    CityManager.getInstance().addCity(bundle);
                    sendBroadcast(new Intent("android.update.locate.name"));
                    startActivity(new Intent(AddCityActivity.this, MainActivity.class));
                }
            } else {
                Intent intent = new Intent(AddCityActivity.this, SearchActivity.class);
                intent.putExtra("forwhat", forSearch);
                intent.putExtra("DistrictBo", district);
                startActivity(intent);
            }
            hideKeyboard();
            AddCityActivity.this.finish();
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            searchAdapter.notifyDataSetChanged();
        }
    };

    AdapterView.OnItemClickListener hotItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Hot item 0 is the location entry when loadHotCities added one: the stored located
            // city or the "定位" placeholder, depending on the same "get_location" preference.
            if (position == 0 && hasLocationEntry) {
                // When this preference is true, entry 0 is a saved located city, so tapping it
                // just returns that city's list position.
                if (PreferenceUtils.getBoolean(AddCityActivity.this, "get_location", true)) {
                    DistrictBO district = hotDistricts.get(position);
                    int cityIndex = indexOfCity(district);
                    Intent intent = new Intent();
                    intent.putExtra("home.index", cityIndex);
                    setResult( RESULT_OK, intent );
                    finish();
                } else {
                    // When the preference is false, entry 0 is the placeholder, so a fresh lookup
                    // runs. On failure the dialog closes and a toast is shown.
                    final LoadingDialog loadingDialog = new LoadingDialog(AddCityActivity.this);
                    loadingDialog.showLoading();
                    final LocationHelper locationHelper = new LocationHelper(
                            AddCityActivity.this, false, true);

                    locationHelper.setFailListener(new LocationHelper.OnLocationFailListener() {

                        @Override
                        public void onFail() {
                            loadingDialog.dismiss();
                            CommonUtil.showToast(AddCityActivity.this, R.string.location_exist);
                        }
                    });

                    locationHelper.setLocationCallback(new LocationHelper.OnLocationListener() {
                        @Override
                        public void onLocated(DistrictBO district) {
                            // A store entry with index 1 marks the located city. The new district
                            // takes over that marker, replaces the list entry carrying it, and is
                            // pushed to the fragment at the same position. If no list entry
                            // carries index 1, index stays 0 and fragment 0 receives the district.
                            if (cityStore.hasIndex(1)) {
                                district.setIndex(1);
                                int index = 0;
                                for (int i = 0; i < CityManager.getInstance().cities.size(); i++) {
                                    DistrictBO saved = CityManager.getInstance().cities.get(i);
                                    if (saved.getIndex() == 1) {
                                        index = i;
                                        CityManager.getInstance().cities.set(i, district);
                                        break;
                                    }
                                }
                                CityManager.getInstance().weatherFragments.get(index).setDistrict(district);
                                cityStore.replace(district);
                            } else {
                                // Outside the locating start-up flow, the located city goes to the
                                // front of the list and the store is rewritten from the list, so
                                // stored order matches list order.
                                if (!locating) {
                                    int size = CityManager.getInstance().cities.size();
                                    for (int i = 0; i < size; i++) {
                                        //当已经添加该城市的情况
                                        DistrictBO saved = CityManager.getInstance().cities.get(i);
                                        // Matching is by code. For example, with [A, B, C] and a
                                        // location equal to C, the list becomes [C, A, B],
                                        // fragment 2 is dropped, and the method returns early.
                                        if (saved.getCode().equals(district.getCode())) {
                                            saved.setIndex(1);
                                            CityManager.getInstance().cities.remove(i);
                                            CityManager.getInstance().cities.add(0, saved);
                                            CityManager.getInstance().weatherFragments.remove(i);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("size", CityManager.getInstance().cities.size());
                                            bundle.putInt("index", CityManager.getInstance().cities.size() - 1);
                                            bundle.putSerializable("DistrictBO", district);
                                            CityManager.getInstance().updateCity(bundle);
                                            cityStore.clear();
                                            cityStore.saveCities(CityManager.getInstance().cities);
                                            loadingDialog.dismiss();
                                            AddCityActivity.this.finish();
                                            return;
                                        }
                                    }
                                    // A new located city is inserted at position 0, not appended.
                                    CityManager.getInstance().cities.add(0, district);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("size", CityManager.getInstance().cities.size());
                                    bundle.putInt("index", CityManager.getInstance().cities.size() - 1);
                                    bundle.putSerializable("DistrictBO", district);
                                    cityStore.insert(district);
                                    CityManager.getInstance().updateCity(bundle);
                                    cityStore.clear();
                                    cityStore.saveCities(CityManager.getInstance().cities);
                                } else {
                                    // In the start-up locating flow there is no existing list to
                                    // reorder, so the city is only stored and MainActivity is
                                    // opened.
                                    cityStore.insert(district);
                                    startActivity(new Intent(AddCityActivity.this, MainActivity.class));
                                }
                            }
                            loadingDialog.dismiss();
                            AddCityActivity.this.finish();
                        }
                    });
                }
            } else {
                if (position != 0 || !hasLocationEntry) {
                    DistrictBO district = hotDistricts.get(position);
                    if (forSearch) {
                        Intent intent = new Intent(AddCityActivity.this, SearchActivity.class);
                        intent.putExtra("forwhat", forSearch);
                        intent.putExtra("DistrictBo", district);
                        startActivity(intent);
                    } else {
                        // Same rule as the search list: a stored city returns "home.index" and is
                        // not added again.
                        if (cityStore.contains(district)) {
                            int cityIndex = indexOfCity(district);
                            Intent intent = new Intent();
                            intent.putExtra("home.index", cityIndex);
                            setResult(RESULT_OK, intent);
                        } else {
                            Bundle bundle = new Bundle();
                            cityStore.insert(district);
                            CityManager.getInstance().cities.add(district);
                            // In the start-up locating flow, the first chosen city also becomes
                            // the push city and MainActivity is opened. Otherwise addCity receives
                            // size and last index, and the broadcast tells listeners to refresh.
                            if (locating) {
                                savePushCity(district.getCode(), district.getArea_name());
                                startActivity(new Intent(AddCityActivity.this, MainActivity.class));
                            } else {
                                bundle.putInt("size", CityManager.getInstance().cities.size());
                                bundle.putInt("index", CityManager.getInstance().cities.size() - 1);
                                bundle.putSerializable("DistrictBO", district);
                                CityManager.getInstance().addCity(bundle);
                                sendBroadcast(new Intent("android.update.locate.name"));
                            }
                        }
                    }
                    // Every non-location tap ends the screen, whether the city was previewed,
                    // returned or added.
                    finish();
                }
            }
        }
    };

    /**
     * 热门城市列表：首项为定位城市（或定位入口），其后为固定城市
     */
    private void loadHotCities() {
        // The preference defaults to true. If no stored city matches the saved "location_code", no
        // entry is added and hasLocationEntry stays false.
        if (PreferenceUtils.getBoolean(this, "get_location", true)) {
            DistrictBO locate = cityStore.getCityByCode(
                    PreferenceUtils.getString(this, "location_code", ""));
            if (locate != null) {
                hotDistricts.add(locate);
                hasLocationEntry = true;
            }
        } else {
            // The placeholder has no real district; tapping it starts a location lookup in
            // hotItemClickListener.
            hotDistricts.add(new DistrictBO("定位",""));
            hasLocationEntry = true;
        }
        // The fixed hot cities always follow the optional location entry, at positions 1 onward or
        // 0 onward.
        hotDistricts.add(new DistrictBO("北京", "54511", "北京", "北京"));
        hotDistricts.add(new DistrictBO("上海", "58362", "上海", "上海"));
        hotDistricts.add(new DistrictBO("杭州", "58457", "杭州", "浙江"));
        hotDistricts.add(new DistrictBO("广州", "59287", "广州", "广东"));
        hotDistricts.add(new DistrictBO("深圳", "59493", "深圳", "广东"));
        hotDistricts.add(new DistrictBO("武汉", "57494", "武汉", "湖北"));
        hotDistricts.add(new DistrictBO("南京", "58238", "南京", "江苏"));
    }

    /**
     * Stores the push city's code and name in preferences and passes four tags built from the code
     * to opreateNotification. For code "101" the tags are "tag_101", "tag_alert_101",
     * "tag_airpollute_101" and "tag_news_101".
     */
    private void savePushCity(String code, String name) {
        PreferenceUtils.putString(this, "push.city.code", code);
        PreferenceUtils.putString(this, "push.city", name);
        BaseApplication.opreateNotification("tag_" + code, "tag_alert_" + code,
                "tag_airpollute_" + code, "tag_news_" + code);
        LocationHelper.savePushCode(this, code);
    }

    /**
     * Linear search of CityManager.cities by code; returns the first match, or -1 when no entry
     * has that code.
     */
    private int indexOfCity(DistrictBO district) {
        int index = -1;
        int cityCount = CityManager.getInstance().cities.size();
        for (int i = 0; i < cityCount; i++) {
            DistrictBO city = CityManager.getInstance().cities.get(i);
            if (city.getCode().equals(district.getCode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void hideKeyboard() {
        // Uses the search box's window token. Any Throwable is printed and swallowed so the finish
        // that follows still runs.
        try {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        districtSearcher.deleteObserver(this);
        BaseApplication.getInstance().removeActivity(this);
    }
}
