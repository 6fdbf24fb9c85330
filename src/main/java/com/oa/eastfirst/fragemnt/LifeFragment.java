/*
 * Hosts a view built by a HomePager presenter, created once and returned again on later view
 * recreation. Each resume asks the host MainActivity to show its tab bar.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyralin.weatherexpress.activity.MainActivity;
import com.oa.eastfirst.pager.HomePager;

public class LifeFragment extends Fragment {

	private WebView webView;
	private HomePager presenter;
	View rootView;
	private LinearLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null) {
			// The presenter gets this fragment, and the view is read from it only after initData
			// has run.
			presenter = new HomePager(getActivity(), this);
			presenter.initData();
			rootView = presenter.rootView;
		} else {
			ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
			if(rootViewParent!=null){
				rootViewParent.removeView(rootView);
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Paired with the call in onPause under the same tag.
		com.umeng.a.g.a("LifeFragment");
		
		((MainActivity)getActivity()).showTab(); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b("LifeFragment");
	}
}
