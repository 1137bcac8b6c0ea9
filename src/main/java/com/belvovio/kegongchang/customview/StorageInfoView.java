/*
 * Drives a storage panel where the user picks phone storage (type 0) or the SD card (type 1 on
 * click, any non-zero stored value) for video cache. Each area shows its used and free space as a
 * label and a progress bar. getStorageSize measures each storage path's video root folder and free
 * space. The text and progress helpers render those sizes, dividing by 1024 for the GB labels.
 * willUseSize is a pending amount, set through refreshWillUseFileSize, that is added only to the
 * currently selected area.
 */
package com.belvovio.kegongchang.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StorageUtils;

import java.io.File;

public class StorageInfoView {
	private ImageView iv_select_cache_sd;
	private ImageView iv_select_cache_local;
	private LinearLayout ll_sd_cache_root;
	private LinearLayout ll_local_cache_root;
	private TextView tv_system_cache_sd__info;
	private TextView tv_system_cache_local_info;
	/**
	 * While true, the next refreshCacheInfoText draws both labels without willUseSize, then clears
	 * this flag; isFirstProgress does the same for the bars.
	 */
	private boolean isFirst = true;
	private boolean isFirstProgress = true;
	private int storageType;
	private float localUsedSize;
	private float sdAvailableSize;
	private float localAvailableSize;
	private float sdUsedSize;
	/**
	 * Pending size for the selected area; 0 means none, which also clears that area's secondary
	 * progress.
	 */
	private float willUseSize;
	private ProgressBar pb_system_cache_sd_progress;
	private ProgressBar pb_system_cache_local_progress;
	private View v_line_local_cache_root;

	public StorageInfoView(ViewGroup rootView) {
		ll_sd_cache_root = (LinearLayout) rootView
				.findViewById(R.id.ll_sd_cache_root);
		ll_local_cache_root = (LinearLayout) rootView
				.findViewById(R.id.ll_local_cache_root);
		tv_system_cache_sd__info = (TextView) rootView
				.findViewById(R.id.tv_system_cache_sd__info);
		tv_system_cache_local_info = (TextView) rootView
				.findViewById(R.id.tv_system_cache_local_info);
		iv_select_cache_sd = (ImageView) rootView
				.findViewById(R.id.iv_select_cache_sd);
		iv_select_cache_local = (ImageView) rootView
				.findViewById(R.id.iv_select_cache_local);
		pb_system_cache_sd_progress = (ProgressBar) rootView
				.findViewById(R.id.pb_system_cache_sd_progress);
		pb_system_cache_local_progress = (ProgressBar) rootView
				.findViewById(R.id.pb_system_cache_local_progress);
		v_line_local_cache_root = rootView
				.findViewById(R.id.v_line_local_cache_root);

		// A missing preference reads as 0, phone storage, and the check icons are set to match
		// before any click.
		storageType = SharedPrefsUtils.getValue(Constant.STORAGETYPE, 0);
		if (storageType == 0) {
			iv_select_cache_sd
					.setImageResource(R.drawable.check_course_download_select_no);
			iv_select_cache_local
					.setImageResource(R.drawable.check_course_download_select);
		} else {
			iv_select_cache_sd
					.setImageResource(R.drawable.check_course_download_select);
			iv_select_cache_local
					.setImageResource(R.drawable.check_course_download_select_no);
		}

		// Sizes must be read before this first refreshCacheInfo, which consumes isFirst and
		// isFirstProgress to draw both areas with no pending size.
		getStorageSize();
		refreshCacheInfo();
		// Without external storage the SD row is hidden and v_line_local_cache_root is shown in
		// its place.
		if (!StorageUtils.hasExternalStorage()) {
			ll_sd_cache_root.setVisibility(View.GONE);
			v_line_local_cache_root.setVisibility(View.VISIBLE);
		} else {
			ll_sd_cache_root.setVisibility(View.VISIBLE);
			v_line_local_cache_root.setVisibility(View.GONE);
		}
		initEvent();
	}

	private void initEvent() {
		ll_sd_cache_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting SD persists type 1 and redraws the SD area with any willUseSize. It
				// then resets the local area to measured values, so the pending size appears only
				// on the chosen side.
				storageType = 1;
				SharedPrefsUtils.putValue(Constant.STORAGETYPE, storageType);
				iv_select_cache_sd
						.setImageResource(R.drawable.check_course_download_select);
				iv_select_cache_local
						.setImageResource(R.drawable.check_course_download_select_no);
				refreshCacheInfo();
				resetLocalCacheInfo();
			}
		});

		ll_local_cache_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the SD handler: the pending size moves to the local area and the SD
				// area is reset to its measured values.
				storageType = 0;
				SharedPrefsUtils.putValue(Constant.STORAGETYPE, storageType);
				iv_select_cache_sd
						.setImageResource(R.drawable.check_course_download_select_no);
				iv_select_cache_local
						.setImageResource(R.drawable.check_course_download_select);
				refreshCacheInfo();
				resetSDCacheInfo();
			}
		});
	}

	/**
	 * 隐藏单选按钮
	 */
	public void hideCheckButtons() {
		iv_select_cache_sd.setVisibility(View.GONE);
		iv_select_cache_local.setVisibility(View.GONE);
	}

	private void refreshCacheInfo() {
		refreshCacheInfoText();
		refreshCacheInfoProgress();
	}

	/**
	 * After the first call only the selected bar is updated, and its secondary progress marks used
	 * plus pending. Example: localUsedSize 2000, localAvailableSize 6000 and willUseSize 500 give
	 * max 8000, progress 2000 and secondary 2500. Float-to-int casts truncate.
	 */
	private void refreshCacheInfoProgress() {
		if (isFirstProgress) {
			pb_system_cache_local_progress
					.setMax((int) (localAvailableSize + localUsedSize));
			pb_system_cache_local_progress.setProgress((int) localUsedSize);
			pb_system_cache_sd_progress.setMax((int) (sdAvailableSize + sdUsedSize));
			pb_system_cache_sd_progress.setProgress((int) sdUsedSize);
			isFirstProgress = false;
		} else {
			if (storageType == 0) {
				pb_system_cache_local_progress
						.setMax((int) (localAvailableSize + localUsedSize));
				pb_system_cache_local_progress.setProgress((int) localUsedSize);
				if (willUseSize == 0) {
					pb_system_cache_local_progress.setSecondaryProgress(0);
				} else {
					pb_system_cache_local_progress
							.setSecondaryProgress((int) (willUseSize + localUsedSize));
				}
			} else {
				pb_system_cache_sd_progress
						.setMax((int) (sdAvailableSize + sdUsedSize));
				pb_system_cache_sd_progress.setProgress((int) sdUsedSize);
				if (willUseSize == 0) {
					pb_system_cache_sd_progress.setSecondaryProgress(0);
				} else {
					pb_system_cache_sd_progress
							.setSecondaryProgress((int) (willUseSize + sdUsedSize));
				}
			}
		}
	}
	
	private void resetSDCacheInfo() {
		pb_system_cache_sd_progress.setSecondaryProgress(0);
		String sdInfo = String.format("SD卡: 已占用 %sGB,剩余 %sGB",
				StorageUtils.getFormatFloat(sdUsedSize / 1024),
				StorageUtils.getFormatFloat(sdAvailableSize / 1024));
		tv_system_cache_sd__info.setText(sdInfo);
	}
	
	private void resetLocalCacheInfo() {
		pb_system_cache_local_progress.setSecondaryProgress(0);
		String localInfo = String.format("手机存储: 已占用 %sGB,剩余 %sGB",
				StorageUtils.getFormatFloat(localUsedSize / 1024),
				StorageUtils.getFormatFloat(localAvailableSize / 1024));
		tv_system_cache_local_info.setText(localInfo);
	}

	/**
	 * Unlike refreshCacheInfoProgress, the primary progress here already includes willUseSize, and
	 * the secondary progress is left as it was.
	 */
	private void refreshRealCacheInfoProgress() {
		if (storageType == 0) {
			pb_system_cache_local_progress
					.setMax((int) (localAvailableSize + localUsedSize));
			pb_system_cache_local_progress
					.setProgress((int) (willUseSize + localUsedSize));
		} else {
			pb_system_cache_sd_progress.setMax((int) (sdAvailableSize + sdUsedSize));
			pb_system_cache_sd_progress.setProgress((int) (willUseSize + sdUsedSize));
		}
	}
	

	/**
	 * Later-branch example: localUsedSize 2048, localAvailableSize 4096 and willUseSize 1024 show
	 * 3072/1024 = 3 used and 3072/1024 = 3 free, each formatted by StorageUtils.getFormatFloat.
	 */
	private void refreshCacheInfoText() {
		if (isFirst) {
			String localInfo = String.format("手机存储: 已占用 %sGB,剩余 %sGB",
					StorageUtils.getFormatFloat(localUsedSize / 1024),
					StorageUtils.getFormatFloat(localAvailableSize / 1024));
			tv_system_cache_local_info.setText(localInfo);
			String sdInfo = String.format("SD卡: 已占用 %sGB,剩余 %sGB",
					StorageUtils.getFormatFloat(sdUsedSize / 1024),
					StorageUtils.getFormatFloat(sdAvailableSize / 1024));
			tv_system_cache_sd__info.setText(sdInfo);
			isFirst = false;
		} else {
			if (storageType == 0) {
				String localInfo = String.format("手机存储: 已占用 %sGB,剩余 %sGB",
						StorageUtils.getFormatFloat((localUsedSize + willUseSize) / 1024),
						StorageUtils.getFormatFloat((localAvailableSize - willUseSize) / 1024));
				tv_system_cache_local_info.setText(localInfo);
			} else {
				String sdInfo = String.format("SD卡: 已占用 %sGB,剩余 %sGB",
						StorageUtils.getFormatFloat((sdUsedSize + willUseSize) / 1024),
						StorageUtils.getFormatFloat((sdAvailableSize - willUseSize) / 1024));
				tv_system_cache_sd__info.setText(sdInfo);
			}
		}
	}

	
	/**
	 * When getStoragePath returns null or the video folder is missing, that area's fields keep
	 * their previous values (0 before the first read) rather than being reset.
	 */
	private void getStorageSize() {
		String storagePath0 = StorageUtils.getStoragePath(0);
		if (storagePath0 != null) {
			File fileVideo = new File(FileUtil
					.getVideoRootPath(0));
			if (fileVideo.exists()) {
				localUsedSize = StorageUtils.getFileSizes(fileVideo);
			}
			localAvailableSize = StorageUtils.getAvailableSize(storagePath0);
		}
		String storagePath1 = StorageUtils.getStoragePath(1);
		if (storagePath1 != null) {
			File fileVideo = new File(FileUtil
					.getVideoRootPath(1));
			if (fileVideo.exists()) {
				sdUsedSize = StorageUtils.getFileSizes(fileVideo);
			}
			sdAvailableSize = StorageUtils.getAvailableSize(storagePath1);
		}
	}

	/**
	 * Replaces the pending size rather than adding to it; passing 0 removes it from the selected
	 * area's label and secondary bar.
	 */
	public void refreshWillUseFileSize(long totalFileSize) {
		willUseSize = totalFileSize;
		refreshCacheInfoText();
		refreshCacheInfoProgress();
	}
	/**
	 * Re-measures storage first. The selected area's label and bar then show measured usage plus
	 * willUseSize, which this method leaves unchanged.
	 */
	public void addWillUseFileSize() {
		getStorageSize();
		refreshRealCacheInfoText();
		refreshRealCacheInfoProgress();
	}

	private void refreshRealCacheInfoText() {
		if (storageType == 0) {
			String localInfo = String.format("手机存储: 已占用 %sGB,剩余 %sGB",
					StorageUtils.getFormatFloat((localUsedSize + willUseSize) / 1024),
					StorageUtils.getFormatFloat((localAvailableSize - willUseSize) / 1024));
			tv_system_cache_local_info.setText(localInfo);
		} else {
			String sdInfo = String.format("SD卡: 已占用 %sGB,剩余 %sGB",
					StorageUtils.getFormatFloat((sdUsedSize + willUseSize) / 1024),
					StorageUtils.getFormatFloat((sdAvailableSize - willUseSize) / 1024));
			tv_system_cache_sd__info.setText(sdInfo);
		}
	}

	/**
	 * refreshCacheInfo draws the selected area with willUseSize. refreshAllCacheInfo then
	 * overwrites both labels and both primary bars with measured values, but leaves the secondary
	 * progress from the first step in place.
	 */
	public void refreshAcquireStorageInfo() {
		getStorageSize();
		refreshCacheInfo();
		refreshAllCacheInfo();
	}

	private void refreshAllCacheInfo() {
		String localInfo = String.format("手机存储: 已占用 %sGB,剩余 %sGB",
				StorageUtils.getFormatFloat(localUsedSize / 1024),
				StorageUtils.getFormatFloat(localAvailableSize / 1024));
		tv_system_cache_local_info.setText(localInfo);
		String sdInfo = String.format("SD卡: 已占用 %sGB,剩余 %sGB",
				StorageUtils.getFormatFloat(sdUsedSize / 1024),
				StorageUtils.getFormatFloat(sdAvailableSize / 1024));
		tv_system_cache_sd__info.setText(sdInfo);
		pb_system_cache_local_progress
				.setMax((int) (localAvailableSize + localUsedSize));
		pb_system_cache_local_progress.setProgress((int) localUsedSize);
		pb_system_cache_sd_progress.setMax((int) (sdAvailableSize + sdUsedSize));
		pb_system_cache_sd_progress.setProgress((int) sdUsedSize);
	}
}
