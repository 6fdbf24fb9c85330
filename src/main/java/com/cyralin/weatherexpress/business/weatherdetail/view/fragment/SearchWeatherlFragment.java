package com.cyralin.weatherexpress.business.weatherdetail.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The weather preview of a searched city (argument "DistrictBO").
 */
public class SearchWeatherlFragment extends Fragment {
}
