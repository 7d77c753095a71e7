package com.syrevel.retailplus.localphoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.adapter.PhotoAdapter;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.localphoto.bean.PhotoSerializable;

import java.util.List;

/**
 * The pictures of one folder in a grid, each with its pick box (arguments "list", "count").
 */
public class PhotoFragment extends Fragment {

	public interface OnPhotoSelectClickListener {
		void onPhotoSelectClickListener(List<PhotoInfo> list);
	}

	private PhotoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = (GridView) inflater.inflate(R.layout.fragment_photo_grid, container, false);
		List<PhotoInfo> list = ((PhotoSerializable) getArguments().getSerializable("list")).getList();
		adapter = new PhotoAdapter(getActivity(), list, gridView, getArguments().getInt("count"));
		gridView.setAdapter(adapter);
		return gridView;
	}

	/**
	 * Shows the picks made elsewhere (the preview) in the grid.
	 */
	public void updatePhotoSelector(List<PhotoInfo> list) {
		if (adapter != null) {
			adapter.updateList(list);
		}
	}
}
