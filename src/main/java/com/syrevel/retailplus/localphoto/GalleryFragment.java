/*
 * Fragment that shows a photo list full screen in a swipeable gallery and lets the user toggle
 * each photo's selection, show the original file size, go back, or send. Its arguments must carry
 * a PhotoSerializable under "list", the flag "selectOne" and an int "count". onActivityCreated
 * binds the list through ImageAdapter and wires every button. Each gallery selection updates
 * pre_position and the labels, and each selection toggle rebuilds pre_hasList and hands the list
 * to the host, which must implement OnGalleryClickListener and be a SelectPhotoActivity.
 */
package com.syrevel.retailplus.localphoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.localphoto.bean.PhotoSerializable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment{

	private static final String TAG = "GalleryFragment";
	/**
	 * Index of the photo shown first, set by the int constructor.
	 */
	public int i_position = 0;
	private GalleryExt gallery;
	private ImageView btnback;
	private Button btnsend_photo;
	private ImageView btnselected;
	private boolean selectOne;
	private ImageView image_format;
	private TextView image_format_size_txt;
	private boolean image_format_slected;
	private String image_original_stc;
	private SelectPhotoActivity mSpActivity;
	/**
	 * Photos whose choose flag is set, rebuilt by refreshSendTxtView; its size is the running
	 * selection count.
	 */
	private List<PhotoInfo> pre_hasList;
	private int hasSelect = 1;
	/**
	 * Updated by refreshSelectedTxtView on each gallery selection and read by the select and size
	 * toggles.
	 */
	private int pre_position = 0;
	private OnGalleryClickListener mGalleryClickListener;
	private List<PhotoInfo> list;
	
	public interface OnGalleryClickListener{
		void onGalleryClickListener(List<PhotoInfo> list);
		
	}
	
	public GalleryFragment(){
		Log.e("wode","------------------->");
	}
	public GalleryFragment( int pos){
		i_position = pos;
		pre_position = pos;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is taken as listener only when none is set yet; the cast throws
		// ClassCastException if the host does not implement OnGalleryClickListener.
		if(mGalleryClickListener == null){
			this.mGalleryClickListener = (OnGalleryClickListener) activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		// getArguments must be non-null here; selectOne is read again in onActivityCreated.
		selectOne = getArguments().getBoolean("selectOne");
		Log.e("wode","selectOne------------------->");
		Log.e("wode","selectOne------------------->" + selectOne);
		View v = inflater.inflate(R.layout.mygallery, container,false);
		btnselected = (ImageView)v.findViewById(R.id.btnselected);
		btnsend_photo = (Button) v.findViewById(R.id.btnsend_pre_photo);
		btnback = (ImageView) v.findViewById(R.id.btnback);
		image_format = (ImageView) v.findViewById(R.id.image_format);
		image_format_size_txt = (TextView) v.findViewById(R.id.image_format_size_txt);
		gallery = (GalleryExt)v.findViewById(R.id.ga);
		return v;
	}

	public void refreshSelectedTxtView(List<PhotoInfo> list , int pos){
		
		pre_position = pos;
		if(list.get(pos).isChoose()){
			btnselected.setImageResource(R.drawable.button_chosepic_dl);
		}else{
			btnselected.setImageResource(R.drawable.button_nochosepic_dl);
		}
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		Log.e(TAG, "********onDestroyView********");
	}
	
	/**
	 * Acts only while the original-size toggle is on. Sizes of at least 1,000,000 bytes show one
	 * decimal in M, e.g. 2,345,678 → 23 → 2.3M; smaller sizes are truncated to Kb, e.g. 456,789 →
	 * 456Kb.
	 */
	public void refreshImageformatSizeTxtView(List<PhotoInfo> list , int pos){
		String size_str = "";
		if(image_format_slected)
		{
			int size = getImageSize(list.get(pos).getPath_absolute());
			if((size/1000000)>0){
				
				size = size/100000;	
				double f_size = size /10.0;
				size_str = image_original_stc + "(" + f_size + "M)";
				image_format_size_txt.setText(size_str);
			}else{
				size = size /1000;
				size_str = image_original_stc + "(" + size + "Kb)";
				image_format_size_txt.setText(size_str);
			}
			
		}else{
			return;
		}
	}
	
	/**
	 * Clears pre_hasList and refills it with each chosen photo, so it mirrors the current flags.
	 * The send button hides when nothing is chosen; otherwise it reads send(n/limit), where limit
	 * is 1 in single mode or 9 minus the "count" argument, e.g. count 3 with 2 chosen gives (2/6).
	 */
	public void refreshSendTxtView(List<PhotoInfo> list,List<PhotoInfo> pre_hasList){
		pre_hasList.clear();
		for(PhotoInfo ph : list){
			
			if(ph.isChoose()){
				pre_hasList.add(ph);
			}
		}
		if(pre_hasList.size()==0){
			btnsend_photo.setVisibility(View.GONE);
		}else{
			int count = getArguments().getInt("count");
			btnsend_photo.setVisibility(View.VISIBLE);
			if(selectOne){
				btnsend_photo.setText(getResources().getString(R.string.send_photo)+"("+ pre_hasList.size()+ "/"  + 1 + ")");
			}else{
				btnsend_photo.setText(getResources().getString(R.string.send_photo)+"("+ pre_hasList.size()+ "/"  + (9-count) + ")");
			}
		}
	}
	
	/**
	 * Returns the byte count reported by FileInputStream.available, or 0 when the file cannot be
	 * opened or the read fails; the stream is closed in finally.
	 */
	public int getImageSize(String path) {
		
		int size = 0;
		File imagefile = new File(path);
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(imagefile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fis == null) {
			return size;
		}
	
		try {
			size = fis.available();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return size;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);		
		

		Bundle bundle1 = getArguments();
		selectOne = bundle1.getBoolean("selectOne");
		PhotoSerializable photoSerializable = (PhotoSerializable) bundle1.getSerializable("list");
		// Copies the serialized list into a fresh ArrayList; addAll copies references, so
		// setChoose below changes the same PhotoInfo objects.
		list = new ArrayList<PhotoInfo>();
		list.addAll(photoSerializable.getList());
		final ImageAdapter imageAdapter = new ImageAdapter(getActivity(),list);
		gallery.setAdapter(imageAdapter);
		gallery.setSelection(i_position);	
		gallery.setmGalleryFragment(this);
		// Makes Gallery report selections while a fling is still moving, so the labels and
		// pre_position follow the photo in view.
		gallery.setCallbackDuringFling(true);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id){
				
				List<PhotoInfo> list = imageAdapter.getList();
				refreshSelectedTxtView(list,position);
				refreshImageformatSizeTxtView(list,position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent){
				
			}
			
		});
		
		// Must be created before refreshSendTxtView, which clears and fills it; this first call
		// sizes the send button from flags already set in the incoming list.
		pre_hasList = new ArrayList<PhotoInfo>();
		refreshSendTxtView(list,pre_hasList);
		
		btnback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				
				getFragmentManager().popBackStack();
			}
			
		});	
		
		image_original_stc = getActivity().getResources().getString(R.string.image_original);
		image_format.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Turning the toggle off restores the plain label in gray; turning it on computes
				// the current photo's size with the same rounding as refreshImageformatSizeTxtView
				// and shows it in white.
				if(image_format_slected){
					image_format.setImageResource(R.drawable.button_choose_vmp10);
					image_format_size_txt.setText(image_original_stc);
					image_format_size_txt.setTextColor(getResources().getColor(R.color.second_gray));
					image_format_slected = false;
				}else{
					
					image_format.setImageResource(R.drawable.button_choosed_vmp10);
					// pre_position is the photo currently shown.
					int position = pre_position;
					String path = list.get(position).getPath_absolute();
					String size_str = "";
					int size = getImageSize(path);
					if((size/1000000)>0){
						
						size = size/100000;	
						double f_size = size /10.0;
						size_str = image_original_stc + "(" + f_size+ "M)";
						image_format_size_txt.setText(size_str);
					}else{
						size = size /1000;
						size_str = image_original_stc + "(" + size + "Kb)";
						image_format_size_txt.setText(size_str);
					}
					image_format_size_txt.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
					image_format_slected = true;
				}
			}
			
		});
		
		// i_position must be a valid index into list.
		if(list.get(i_position).isChoose()){
			
			btnselected.setImageResource(R.drawable.button_chosepic_dl);
		}else{
			
			btnselected.setImageResource(R.drawable.button_nochosepic_dl);			
		}
		
		btnselected.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// hasSelect comes from pre_hasList, so it counts what was chosen as of the last
				// refreshSendTxtView.
				hasSelect = pre_hasList.size();
				ImageAdapter imageAdapter = (ImageAdapter) gallery.getAdapter();
				int count = getArguments().getInt("count");
				
				// A chosen photo is unchosen; an unchosen one is chosen only while hasSelect is
				// below the limit (1 in single mode, otherwise 9 minus count), and otherwise a
				// toast shows. For example, with count 3 and six already chosen, a seventh tap
				// only shows the toast.
				if(selectOne){
					
					if(list.get(pre_position).isChoose() && hasSelect >0){
							
							btnselected.setImageResource(R.drawable.button_nochosepic_dl);
							list.get(pre_position).setChoose(false);
							hasSelect = hasSelect - 1;
						}else if(hasSelect <(1)){	
							
							btnselected.setImageResource(R.drawable.button_chosepic_dl);
							list.get(pre_position).setChoose(true);
							hasSelect = hasSelect + 1;
						}else{
							
							Toast.makeText(getActivity(), "最多选择1张图片！", Toast.LENGTH_SHORT).show();
						}
				}else{
					
					if(list.get(pre_position).isChoose() && hasSelect >0){
							
							btnselected.setImageResource(R.drawable.button_nochosepic_dl);
							list.get(pre_position).setChoose(false);
							hasSelect = hasSelect - 1;
						}else if(hasSelect <(9-count)){	
							
							btnselected.setImageResource(R.drawable.button_chosepic_dl);
							list.get(pre_position).setChoose(true);
							hasSelect = hasSelect + 1;
						}else{
							
							Toast.makeText(getActivity(), "最多选择" + (9-count) + "张图片！", Toast.LENGTH_SHORT).show();
						}
				}
				// Rebuilds pre_hasList and the send label, then hands the whole list, not just the
				// chosen photos, to the host listener.
				refreshSendTxtView(list,pre_hasList);
				mGalleryClickListener.onGalleryClickListener(list);
			}				
		});
		
		btnsend_photo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Casts the host to SelectPhotoActivity, so any other host would throw;
				// setReturnData runs before finish.
				if(list.size()>0){					
					((SelectPhotoActivity)getActivity()).setReturnData();
					((SelectPhotoActivity)getActivity()).finish();
				}else{
					Toast.makeText(getActivity(), getString(R.string.choose_one_picture_at_least), Toast.LENGTH_SHORT)
						 .show();
				}
			}	
		});
	}
	
	/**
	 * Always returns true, reporting the key as consumed.
	 */
	public boolean onKeyDown(int KeyCode, KeyEvent keyevent){
		return true;
	}
}
