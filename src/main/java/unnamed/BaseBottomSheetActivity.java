/*
 * Shows content as a bottom sheet inside its own activity, with window animations off and a
 * transparent, edge-to-edge status bar. onCreate builds the content through createContentView,
 * which by default inflates getLayoutResId. It hands the content to a BottomSheetHelper, shows it
 * and then calls initViews; dismissing the sheet finishes the activity. onResume and onPause
 * bracket visible time through startTracking and stopTracking, which report it to
 * onDurationRecorded. Event bus registration happens in onCreate and is undone in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBottomSheetActivity extends HostActivity {
	public BottomSheetHelper sheetHelper;
	public boolean resumed;
	public View rootView;
	public long startElapsed = 0;

	// Starts measuring the visible time of the sheet unless tracking is disabled.
	public final void startTracking() {
		if (trackingDisabled)
			return;

		// Only the first call after a reset records a start, so repeated resumes without a pause
		// keep the earliest time.
		if (startElapsed == 0) {
			startTime = System.currentTimeMillis();
			// elapsedRealtime measures the duration regardless of wall-clock changes; startTime is
			// wall-clock time used only in the report.
			startElapsed = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Hook that receives the wall-clock start and end and the elapsed duration in milliseconds; it
	 * does nothing by default.
	 */
	public void onDurationRecorded(long startTime, long endTime, long duration) {
	}

	public Context getActivityContext() {
		return this;
	}

	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		if (Build.VERSION.SDK_INT < 26) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		final Window w = getWindow();
		if (w != null) w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (w != null) w.setStatusBarColor(Color.TRANSPARENT);
		if (w != null) w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		sheetHelper = new BottomSheetHelper(this);
		View contentView = createContentView(savedInstanceState);
		rootView = contentView;
		if (contentView == null) {
			throw new RuntimeException("BottomActivity not exist contentView");
		}
		sheetHelper.setContentView(contentView);
		// initViews runs only after the content has been attached and shown.
		sheetHelper.show();
		initViews(rootView);
		sheetHelper.setZYSheetListener(new SheetListenerDefaults() {
			@Override
			public void onOpened() {
				BaseBottomSheetActivity.this.onSheetOpened();
			}

			@Override
			public void onDismiss() {
				// Dismissing the sheet ends the activity, so the sheet never closes while the
				// activity stays open.
				BaseBottomSheetActivity.this.finish();
			}

			@Override
			public void onOffsetChanged(int offset, int range) {
				SheetListenerDefaultMethods.onOffsetChanged(this, offset, range);
			}
		});
		// Guarded because EventBus throws when the same subscriber is registered twice.
		if (!EventBusProvider.getDefault().isRegistered(this)) {
			EventBusProvider.getDefault().register(this);
		}

		StatusBarHelper.setStatusBarDarkMode(this, false);
	}

	public long startTime = 0;
	public long endTime = 0;

	// Reports the time spent between startTracking and now, then resets the counters.
	public final void stopTracking() {
		// Does nothing unless startTracking set a start, so a pause without a matching start is
		// ignored.
		if (startElapsed > 0) {
			long sum = SystemClock.elapsedRealtime() - startElapsed;
			long end = endTime = System.currentTimeMillis();
			onDurationRecorded(startTime, end, sum);
			startElapsed = 0;
			startTime = 0;
			endTime = 0;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBusProvider.getDefault().isRegistered(this)) {
			EventBusProvider.getDefault().unregister(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		stopTracking();
	}

	public void onSheetOpened() {
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		startTracking();
	}

	public View createContentView(Bundle savedInstanceState) {
		return LayoutInflater.from(this).inflate(getLayoutResId(), null, false);
	}

	public void initViews(View contentView) {
	}

	public boolean trackingDisabled = false;

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void emptyEvent(BaseEvent baseEvent) {
	}
}
