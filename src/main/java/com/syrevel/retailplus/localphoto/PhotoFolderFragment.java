package com.syrevel.retailplus.localphoto;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's picture folders, "All photos" first. It reads the gallery when it starts and hands
 * all pictures to the activity; a tap on a folder hands that folder's pictures and its name.
 */
public class PhotoFolderFragment extends Fragment {

	public interface OnPageLodingClickListener {
		void onPageLodingClickListener(List<PhotoInfo> list);
	}

	public interface OnUpdateAlbumNameListener {
		void onUpdateAlbumNameListener(String name);
	}

	private final List<String> names = new ArrayList<String>();
	private final List<List<PhotoInfo>> folders = new ArrayList<List<PhotoInfo>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_photo_folder, container, false);
		loadFolders();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			rows.add(names.get(i) + " (" + folders.get(i).size() + ")");
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			((OnUpdateAlbumNameListener) getActivity()).onUpdateAlbumNameListener(names.get(position));
			((OnPageLodingClickListener) getActivity()).onPageLodingClickListener(folders.get(position));
		});
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((OnPageLodingClickListener) getActivity()).onPageLodingClickListener(folders.get(0));
	}

	private void loadFolders() {
		names.clear();
		folders.clear();
		List<PhotoInfo> all = new ArrayList<PhotoInfo>();
		Map<String, List<PhotoInfo>> byFolder = new LinkedHashMap<String, List<PhotoInfo>>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
			while (cursor != null && cursor.moveToNext()) {
				PhotoInfo photo = new PhotoInfo();
				photo.setImage_id(cursor.getInt(0));
				photo.setPath_absolute(cursor.getString(1));
				photo.setPath_file("file://" + cursor.getString(1));
				all.add(photo);
				String folder = cursor.getString(2);
				if (!byFolder.containsKey(folder)) {
					byFolder.put(folder, new ArrayList<PhotoInfo>());
				}
				byFolder.get(folder).add(photo);
			}
		}
		names.add(getString(R.string.selectphoto_all));
		folders.add(all);
		for (Map.Entry<String, List<PhotoInfo>> entry : byFolder.entrySet()) {
			names.add(entry.getKey());
			folders.add(entry.getValue());
		}
	}
}
