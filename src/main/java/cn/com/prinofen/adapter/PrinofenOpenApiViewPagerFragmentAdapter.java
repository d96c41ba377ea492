/*
 * Splits a conversation's open API toolbar into ViewPager pages of at most eight cells. Each page
 * is a GridView bound to its own PrinofenOpenApiGridViewAdapter. The constructor gathers the
 * fragment's abilities, the installed apps from the content provider and the optional add slot
 * into one list, then cuts it into pages. Clicks are routed by the item's overall index, computed
 * from currentPage, which the owner must keep in step with the pager through setCurrentPage.
 * Built-in image and camera actions start activities for results on the owning fragment.
 */
package cn.com.prinofen.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.prinofen.Logger;
import cn.com.prinofen.activity.OpenApiAppAddActivity;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.logic.OpenApiAppLogic;
import cn.com.prinofen.openapi.OpenAppLauncher;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.ConversationToolbarView;

import java.io.File;
import java.util.ArrayList;

public class PrinofenOpenApiViewPagerFragmentAdapter extends PagerAdapter {
	private Context context;
	private int currentPage;
	/**
	 * Public so the fragment can find the photo file once the camera returns. Each openCamera call
	 * replaces it.
	 */
	public File captureFile;

	private ArrayList<ArrayList<PrinofenOpenApiGridViewAdapter.GridItem>> pages;

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	private FragmentHolder fragmentHolder;

	public static class FragmentHolder {
		public BaseConversationUiFragment fragment;
	}

	private PrinofenOpenApiGridViewAdapter gridAdapter;

	/**
	 * Static and shared by every instance. Each new page passes the current value to its grid
	 * adapter.
	 */
	public static String[] updateFlags;

	public void setUpdateFlags(String[] flags) {
		updateFlags = flags;
	}

	/**
	 * Count of all items, add slot included, used to pick out the last slot on click.
	 */
	private int totalSlots;
	/**
	 * Count of built-in abilities only. Overall indexes below this value are built-in cells.
	 */
	private int itemCount;

	/**
	 * The pages of the chat's open API grid: the fragment's built-in abilities, then the apps added
	 * in the app management screen (open_status "1"), then the add slot when the fragment has
	 * the OPEN_API_ADD ability; eight slots a page.
	 */
	public PrinofenOpenApiViewPagerFragmentAdapter(BaseConversationUiFragment fragment) {
		context = fragment.getActivity();
		fragmentHolder = new FragmentHolder();
		fragmentHolder.fragment = fragment;
		ArrayList<PrinofenOpenApiGridViewAdapter.GridItem> items = new ArrayList<PrinofenOpenApiGridViewAdapter.GridItem>();
		for (int ability : fragment.getOpenApiAbility()) {
			if (ability != ConversationToolbarView.OPEN_API_ADD) {
				items.add(gridItem(0, ability, null, null));
			}
		}
		itemCount = items.size();
		Cursor cursor = context.getContentResolver().query(PrinofenProviderUris.openapiUri, new String[] { "open_package", "downloadUrl" },
				"open_status = ?", new String[] { OpenApiAppLogic.API_DONE }, "last_operate_time");
		try {
			while (cursor != null && cursor.moveToNext()) {
				items.add(gridItem(1, -1, cursor.getString(0), cursor.getString(1)));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (fragment.containsAbility(ConversationToolbarView.OPEN_API_ADD)) {
			items.add(gridItem(2, ConversationToolbarView.OPEN_API_ADD, null, null));
		}
		totalSlots = items.size();
		pages = new ArrayList<ArrayList<PrinofenOpenApiGridViewAdapter.GridItem>>();
		// Each page copies its sublist, so pages do not depend on the items list. For example, 5
		// abilities, 3 apps and the add slot give 9 items: page 0 holds 8 and page 1 holds 1.
		for (int i = 0; i < items.size(); i += 8) {
			pages.add(new ArrayList<PrinofenOpenApiGridViewAdapter.GridItem>(items.subList(i, Math.min(i + 8, items.size()))));
		}
	}

	private static PrinofenOpenApiGridViewAdapter.GridItem gridItem(int kind, int type, String key, String url) {
		PrinofenOpenApiGridViewAdapter.GridItem item = new PrinofenOpenApiGridViewAdapter.GridItem();
		item.kind = kind;
		item.type = type;
		item.key = key;
		item.url = url;
		return item;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	private Button recordButton;

	/**
	 * Reaches only the record button of the page instantiated last, since each instantiateItem
	 * overwrites the field.
	 */
	public void setRecordButtonVisibility(int visiable) {
		if(recordButton != null) {
			recordButton.setVisibility(visiable);
		}
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_openapi_bottom, null);
		GridView gridView = (GridView) view.findViewById(R.id.conversation_openapi_gridview);
		recordButton = (Button) view.findViewById(R.id.conversation_openapi_recordAudioButton);

		// An inner-class instance tied to the owning fragment, so the record button's touches go
		// to that fragment.
		BaseConversationUiFragment.AudioTouchListener tl = fragmentHolder.fragment.new AudioTouchListener();
		recordButton.setOnTouchListener(tl);
		recordButton.setText(R.string.activity_conversation_record_audio_start);

		setRecordButtonVisibility(View.GONE);

		// Replaced for every page created. Each grid keeps its own adapter, and the field holds
		// the newest one.
		gridAdapter = new PrinofenOpenApiGridViewAdapter(context);
		gridAdapter.setUpdateFlag(updateFlags);
		gridAdapter.setData(pages.get(position));
		gridView.setAdapter(gridAdapter);

		// Pulls currentPage back to the last page when it points past the end.
		if (currentPage > getCount() - 1) {
			currentPage = getCount() - 1;
		}

		gridView.setOnItemClickListener(new OpenItemClickListener());
		((ViewPager) container).addView(view, 0);
		return view;
	}

	private OnOpenApiItemClickListener itemClickListener;

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {

		// Returning null saves no pager state.
		return null;
	}

	public class OpenItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Index of the item across all pages
			int dataPosition = currentPage * 8 + position;
			if (dataPosition < itemCount) {
				if (itemClickListener != null) {
					// The listener is told about every built-in type before any local action,
					// including EXPRESS and VOICE_CONVER, which do nothing here.
					itemClickListener.onOpenApiItemClick(pages.get(currentPage).get(position).type);
				}

				switch (pages.get(currentPage).get(position).type) {
				case ConversationToolbarView.EXPRESS:
					switch (fragmentHolder.fragment.mTypeOfActivity) {
					default:
						break;
					}
					break;
				case ConversationToolbarView.IMAGE:
					switch (fragmentHolder.fragment.mTypeOfActivity) {
					default:
						// The gallery opens only if the SD card is available and has enough space.
						// Each failed check shows its own toast.
						if (NetworkUtil.isSdCardAvailable()) {
							if (NetworkUtil.hasEnoughSpace()) {
								openGallery();
							} else {
								ToastHelper.makeText(fragmentHolder.fragment.getActivity(), R.string.toast_space_not_enough, Toast.LENGTH_SHORT).show();
							}
						} else {
							ToastHelper.makeText(fragmentHolder.fragment.getActivity(), R.string.toast_nosdcard_alert, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					break;
				case ConversationToolbarView.CAMERA:
					switch (fragmentHolder.fragment.mTypeOfActivity) {
					default:
						// The camera uses the same SD card and space checks as the gallery.
						if (NetworkUtil.isSdCardAvailable()) {
							if (NetworkUtil.hasEnoughSpace()) {
								openCamera();
							} else {
								ToastHelper.makeText(fragmentHolder.fragment.getActivity(), R.string.toast_space_not_enough, Toast.LENGTH_SHORT).show();
							}
						} else {
							ToastHelper.makeText(fragmentHolder.fragment.getActivity(), R.string.toast_nosdcard_alert, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					break;
				case ConversationToolbarView.VOICE_CONVER:
					switch (fragmentHolder.fragment.mTypeOfActivity) {
					default:
						break;
					}
					break;
				}
			} else if (dataPosition == totalSlots - 1 && fragmentHolder.fragment.containsAbility(ConversationToolbarView.OPEN_API_ADD)) {
				// The last slot opens the page for adding apps
				Intent intent = new Intent(fragmentHolder.fragment.getActivity(), OpenApiAppAddActivity.class);

				fragmentHolder.fragment.startActivity(intent);
			} else {
				// A regular open API app
				String key = pages.get(currentPage).get(position).key;
				String url = pages.get(currentPage).get(position).url;
				OpenAppLauncher.launch(fragmentHolder.fragment.getActivity(), key, url, BaseConversationUiFragment.REQUEST_CODE_OPEN_API);
			}

		}
	}

	private void openCamera() {
		try {
			// Requests garbage collection before handing off to the camera.
			System.gc();
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			String fileName = String.valueOf(System.currentTimeMillis()) + StoreConfig.jpgSuffix;
			// File name is a millisecond timestamp plus jpgSuffix. The field is public so the
			// camera's result handler can read the photo from this path.
			captureFile = new File(StoreConfig.getPublicDir(StoreConfig.messageImageDirPath), fileName);

			// Prepares the target file before its Uri is given to the camera as EXTRA_OUTPUT,
			// where the photo is written.
			FileUtil.prepareFile(captureFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			fragmentHolder.fragment.startActivityForResult(intent, BaseConversationUiFragment.OPEN_CAMERA_REQUEST);
		} catch (ActivityNotFoundException ex) {
			if (Logger.debugEnabled) {
				Logger.error(getClass().getCanonicalName(), "ActivityNotFoundException", ex);
			}
			// Shows a toast only when no activity can take the capture intent. Other exceptions
			// are not caught.
			Toast.makeText(fragmentHolder.fragment.getActivity(), R.string.toast_conversation_setting_open_camera_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void openGallery() {
		try {
			System.gc();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			fragmentHolder.fragment.startActivityForResult(intent, BaseConversationUiFragment.SHOW_GALARY_IMAGE_ON_ACTIVITY_REQUEST);

		} catch (ActivityNotFoundException ex) {
			if (Logger.debugEnabled) {
				Logger.error(getClass().getCanonicalName(), "ActivityNotFoundException", ex);
			}
			Toast.makeText(fragmentHolder.fragment.getActivity(), R.string.toast_conversation_setting_open_galary_fail, Toast.LENGTH_SHORT).show();
		}
	}

	public void setOnOpenApiItemClickListener(OnOpenApiItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnOpenApiItemClickListener {
		/**
		 * Receives the toolbar type of the tapped built-in cell. App cells and the add slot are
		 * not reported.
		 */
		void onOpenApiItemClick(int mid);
	}
}
