/*
 * Hosts the calculator pages in a swipeable pager, with a side drawer, two action bars and a
 * history panel, and keeps them in step. Page swipes drive the title cross-fade, the background
 * gradient and per-page transitions through onPageScrolled. Drawer slides drive the blurred
 * backdrop and the title fade through onDrawerSlide. The shared MainPagerRepository supplies the
 * page list, and both its selection listener and the download broadcast rebuild the adapter,
 * indicator and drawer from it. onCreate also starts permission requests, open-event reporting, a
 * rating prompt limited to two showings at least a day apart, and the back-press ad; onBackPressed
 * closes history, then the drawer, then lets the page or the ad dialog consume the press.
 */
package com.calculator.online.scientific.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.calculator.ad.abtest.AbtestManager;
import com.calculator.ad.abtest.CommentConfigurationBean;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.calculator.tools.utils.TimeUtils;
import com.calculator.online.scientific.ad.backdialog.BackExitDialog;
import com.calculator.online.scientific.ad.shuffle.AdShuffleController;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.floatview.FloatViewHelper;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.info.AppInfoManager;
import com.calculator.online.scientific.ui.adapter.MainDrawerAdapter;
import com.calculator.online.scientific.ui.adapter.MainPagerAdapter;
import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.online.scientific.ui.fragment.DrawerFragment;
import com.calculator.online.scientific.ui.fragment.NormalCalFragment;
import com.calculator.online.scientific.ui.helper.AppSettingsLauncher;
import com.calculator.online.scientific.ui.helper.BitmapBlurrer;
import com.calculator.online.scientific.ui.helper.DrawerNewsLoader;
import com.calculator.online.scientific.ui.helper.PermissionHelper;
import com.calculator.online.scientific.ui.manager.OrderFunctionManager;
import com.calculator.online.scientific.ui.manager.TopStackDialogManager;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.online.scientific.ui.widget.CalculatorHistoryView;
import com.calculator.online.scientific.ui.widget.CalculatorIndicatorView;
import com.calculator.online.scientific.ui.widget.MainActionBarBelow;
import com.calculator.online.scientific.ui.widget.MainActionBarFore;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.online.scientific.ui.widget.MainPagerBgView;
import com.calculator.scientific.pro.R;

import java.util.List;

/**
 * Main screen.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
		DrawerFragment.NavigationDrawerCallbacks, PermissionHelper.PermissionCallback, MainActionBarFore.NavigationListener {
	
	private MainPagerAdapter pagerAdapter;
	private MainPager mainPager;
	private DrawerFragment drawerFragment;
	private CalculatorIndicatorView indicatorView;
	private DrawerLayout drawerLayout;
	
	private MainPagerBgView pagerBgView;
	private MainActionBarFore actionBarFore;
	private MainActionBarBelow actionBarBelow;
	
	/**
	 * True until the first slide callback of a drawer gesture, so the panel reset and blur capture
	 * in onDrawerSlide run once per opening; it is set back to true when the offset returns to 0.
	 */
	private boolean fadeTitleFlag = true;
	private FrameLayout containLayout;
	private ImageView blurBgView;
	private BitmapBlurrer blurHelper;  //背景虚化
	private BackExitDialog adLoader;   //插屏广告(返回)
	
	private CalculatorHistoryView historyView;
	private AdShuffleController adShuffleController;
	private DrawerNewsLoader drawerHelper;
	
	/**
	 * Mirrors the drawer state: set true in onDrawerOpened and false in onDrawerClose.
	 */
	private boolean drawerOpened;
	
	/**
	 * Registered on the repository in onCreate. The adapter and indicator are refreshed before the
	 * jump so the pager sees the current page list, then the drawer highlights the same index.
	 */
	private MainPagerRepository.OnPagerSelectedListener selectionListener = new MainPagerRepository.OnPagerSelectedListener() {
		@Override
		public void onPagerSelected(int index) {
			pagerAdapter.notifyDataSetChanged();
			indicatorView.updateCheckedColors();
			mainPager.setCurrentItem(index, false);
			drawerFragment.updateItem(index);
			
		}
	};
	
	private PermissionHelper permissionHelper;
	/**
	 * Set 200 ms after returning from the app settings screen, then consumed by the next onResume
	 * so the camera status is reported once.
	 */
	private boolean pendingCameraCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Storage permission is requested at startup; results come back through
		// onRequestPermissionsResult to the helper and then to onPermissionResult.
		permissionHelper = new PermissionHelper(this);
		permissionHelper.setCallback(this);
		permissionHelper.requestStoragePermission();
		
		mainPager = (MainPager) findViewById(R.id.main_pager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mainPager.setAdapter(pagerAdapter);
		
		pagerBgView = (MainPagerBgView) findViewById(R.id.iv_bg);
		mainPager.setBgView(pagerBgView);
		
		mainPager.addOnPageChangeListener(this);
		indicatorView = (CalculatorIndicatorView) findViewById(R.id.indicator_view);
		// Must run after setAdapter, because the indicator reads its pages from mainPager.
		refreshIndicator();
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerFragment = (DrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		drawerFragment.setupDrawer(R.id.navigation_drawer, drawerLayout);
		
		actionBarFore = (MainActionBarFore) findViewById(R.id.action_fore);
		actionBarFore.setListener(this);
		actionBarBelow = (MainActionBarBelow) findViewById(R.id.action_below);
		
		containLayout = (FrameLayout) findViewById(R.id.contain_layout);
		blurBgView = (ImageView) findViewById(R.id.iv_blur_bg);
		// Lets updateBlurBackground capture containLayout as a bitmap to blur behind the drawer.
		containLayout.setDrawingCacheEnabled(true);
		
		historyView = (CalculatorHistoryView) findViewById(R.id.history_layout);
		mainPager.setHistoryView(historyView);
		//历史界面关闭回调函数 
		historyView.setHistoryCallBack(new CalculatorHistoryView.HistoryCallback() {
			@Override
			public void onHidden() {
				// The callback is registered before adShuffleController is created further down,
				// so a hide before then must be ignored.
				if (adShuffleController != null) {
					adShuffleController.onHistoryClosed();
				}
			}
		});
		//虚化工具
		blurHelper = new BitmapBlurrer(ScreenUtils.getScreenWidth(ContextHolder.getContext()),
				ScreenUtils.USE_FULL_HEIGHT ? ScreenUtils.getScreenHeight(ContextHolder.getContext())
						: ScreenUtils.getScreenHeight(ContextHolder.getContext()) - ScreenUtils.getStatusBarHeight(ContextHolder.getContext()));
		
		// If the package lookup fails, only the stack trace is printed and startup continues.
		try {
			AppInfoManager.getInstance().init(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//上报开屏
		reportAppOpen();

		adShuffleController = new AdShuffleController(this, historyView);
		
		// A launch that asks for history switches pages after a post, so the pager and its
		// fragments exist first.
		if (getIntent().hasExtra("activity_show_type") && getIntent().getStringExtra("activity_show_type").equals("activity_show_history")) {
			mainPager.post(new Runnable() {
				@Override
				public void run() {
					scrollToHistory();
				}
			});
		}
		
		MainPagerRepository.getInstance().addListener(selectionListener);
		//插屏广告
		adLoader = new BackExitDialog();
		// The ad is requested in advance so showBackDialog can show it on a later back press.
		adLoader.requestBackAd();
		//星级预引导
		ContextHolder.postMain(new Runnable() {
			@Override
			public void run() {
				// The guide is skipped when either stored flag is already set.
				boolean guiderOpen = false;
				if (PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("is_show_grade_guide",
						false) || PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("is_grade_guide_rate_us", false)) {
					guiderOpen = true;
				}
				
				int showTimes = PreferenceUtils.getPreferences("sp_default_multi_process").getInt("show_grade_guide_time", 0);
				Long lastShowTime = PreferenceUtils.getPreferences("sp_default_multi_process").getLong("last_show_grade_guide_time", 0);
				Long curTimes = System.currentTimeMillis();
				
				// More than 86,400,000 ms since the last showing; with no stored time (0) this
				// always passes.
				boolean canShowInterval = (curTimes - lastShowTime) > (24 * 60 * 60 * 1000);
				
				// Together with the interval this limits the prompt to two showings at least a day
				// apart.
				if (!guiderOpen && showTimes < 2 && canShowInterval) {
					// A user qualifies by the stored flag or by a total count above the configured
					// threshold, e.g. threshold 5 and count 6 qualifies.
					boolean isGoodUser = PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("is_good_reputation_user", false) || (OrderFunctionManager.getInstance().getTotalCount() > ((CommentConfigurationBean) (AbtestManager.getInstance().getConfiguration(AbtestManager.typeId301))).getmEnterOtherTimes());
					if (isGoodUser) {
						// A configured value of 0 turns the prompt off; the count and time are
						// stored only when it is shown.
						if (AbtestManager.getInstance().getConfiguration(AbtestManager.typeId301).getIsStoreCommentShow() != 0) {
							SupportUsActivity.start(ContextHolder.getContext());
							PreferenceUtils.getPreferences("sp_default_multi_process").edit()
									.putInt("show_grade_guide_time", ++showTimes)
									.putLong("last_show_grade_guide_time", System.currentTimeMillis())
									.apply();
						}
					}
				}
				
				// Counts entries into this screen. When the count plus one reaches
				// mEnterMainTimes, the good-reputation flag is stored; e.g. with 3, the third
				// entry (stored 2) sets it. The flag was already read above, so it takes effect
				// from the next launch.
				int time = PreferenceUtils.getPreferences("sp_default_multi_process").getInt("count_of_enter_basic_cal", 0);
				if (time + 1 >= ((CommentConfigurationBean) (AbtestManager.getInstance().getConfiguration(AbtestManager.typeId301))).getmEnterMainTimes()) {
					PreferenceUtils.getPreferences("sp_default_multi_process").edit().putBoolean("is_good_reputation_user", true).putInt("count_of_enter_basic_cal", ++time).commit();
				} else {
					PreferenceUtils.getPreferences("sp_default_multi_process").edit().putInt("count_of_enter_basic_cal", ++time).commit();
				}
			}
		});
		
		new TopStackDialogManager().maybeShowDialog(this);
		//广播注册
		try {
			// Registration failures are swallowed; onDestroy's unregister also swallows its error.
			IntentFilter intentFilter = new IntentFilter("action_ab_download");
			registerReceiver(downloadReceiver, intentFilter);
		} catch (Exception e) {}
		//首页是拍照计算时检查相机权限
		checkCameraOnStart();
	}
	//导航栏设置小红点
	public void setNavigationRedDot(boolean mShow) {
		// Toggles the red dot on the drawer icon; the download receiver uses it.
		actionBarFore.setNavigationIconRedDotVisible(mShow);
	}
	
	/**
	 * Overridden without calling super, so the framework's saved view state is not restored into
	 * the views.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle saveInstanceState) {
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// An already running instance handles the same history extra here, directly and without
		// posting.
		if (intent.hasExtra("activity_show_type") && intent.getStringExtra("activity_show_type").equals("activity_show_history")) {
			scrollToHistory();
			LogUtils.log("ccc", "enter history from on new intent");
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The helper decides what each result means and reports back through onPermissionResult.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//权限回调
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		actionBarBelow.onResume();
		
		// Cleared before reporting so each return from settings is reported only once.
		if (pendingCameraCheck) {
			pendingCameraCheck = false;
			reportCameraStatus();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result for request code 3 is tracked as "1" when overlay permission is now granted
		// and "0" otherwise.
		if (requestCode == 3) {
			if (FloatViewHelper.hasOverlayPermission(this)) {
				EventTracker.getInstance().track("t000_flo_f_windows", "1");
			} else {
				EventTracker.getInstance().track("t000_flo_f_windows", "0");
			}
		} else if (requestCode == AppSettingsLauncher.REQUEST_CODE) {
			// The report itself waits for the next onResume that finds the flag set.
			ContextHolder.postMainDelayed(new Runnable() {
				@Override
				public void run() {
					pendingCameraCheck = true;
				}
			}, 200);
		}
	}
	
	private void reportCameraStatus() {
		// Tracked as "1" when camera permission is granted and "0" otherwise.
		if (PermissionHelper.hasCameraPermission(this)) {
			EventTracker.getInstance().track("t000_pho_t_camera", "1");
		} else {
			EventTracker.getInstance().track("t000_pho_t_camera", "0");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		containLayout.destroyDrawingCache();
		
		// After unregistering, the process is killed outright, so nothing in it outlives this
		// activity.
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception ignored) {
		}
		//直接杀进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void onBackPressed() {
		// Back is consumed in order: history panel, drawer, current page, ad dialog. Only when
		// none takes it does the activity finish.
		if (historyView.isShowing()) {
			historyView.dismiss(true);
			adShuffleController.onHistoryClosed();
		} else if (drawerFragment.isDrawerOpen()) {
			drawerFragment.toggleDrawer();
		} else {
			// getItem with the current index gives the visible page's fragment, which may handle
			// back itself.
			if (((BaseFragment) (pagerAdapter.getItem(mainPager.getCurrentItem()))).consumeBackPress()) {
				return;
			}
			// A shown exit ad consumes the press.
			if (adLoader.showBackDialog(this)) {
				return;
			}
			
			super.onBackPressed();
		}
	}
	
	/**
	 * Every touch first resets the current page's display, then dispatches normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		((BaseFragment) (pagerAdapter.getItem(mainPager.getCurrentItem()))).resetDisplay();
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	//抽屉功能选项
	@Override
	public void onNavigationClick() {
		// Opening from the icon is tracked on every toggle.
		drawerFragment.toggleDrawer();
		
		EventTracker.getInstance().track("c000_side_c_open");
	}
	//抽屉里面的点击事件
	@Override
	public void onNavigationItemSelected(int index) {
		// Out-of-range indexes are ignored entirely, drawer left as is.
		if (index >= 0 && index < pagerAdapter.getCount()) {
			mainPager.setCurrentItem(index, true);
			
			String event = null;
			// The page id, not the index, picks the event; ids not listed send nothing.
			int id = MainPagerRepository.getInstance().getPagers().get(index).getmId();
			switch (id) {
			case MainPagerDataBinder.BEAN_ID_MAIN:
				event = "c000_side_c_basic";
				break;
			
			case MainPagerDataBinder.BEAN_ID_SCIENTIFIC:
				event = "c000_side_c_sci";
				break;
			
			case MainPagerDataBinder.BEAN_ID_BMI:
				event = "c000_side_c_bmi";
				break;
			
			case MainPagerDataBinder.BEAN_ID_EQUATION:
				event = "c000_side_c_equ";
				break;
			
			case MainPagerDataBinder.BEAN_ID_SCANNING:
				event = "c000_side_c_pho";
				break;
			}
			
			if (!TextUtils.isEmpty(event)) {
				EventTracker.getInstance().track(event);
			}
			
			drawerFragment.toggleDrawer();
		}
	}
	
	/**
	 * Callback when drawer is sliding
	 * @param slideOffset float in [0.0, 1.0]
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// Clamped to [0, 1] before it reaches the action bar.
		actionBarFore.setPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
		// During a slide the fore title shows the app name, fading in over the page title.
		actionBarFore.getForeTitle().setText(com.base.services.conf.R.string.app_name);
		updateTitleAlpha(slideOffset);
		// The blurred backdrop becomes opaque as the drawer opens fully.
		blurBgView.setAlpha(slideOffset);
		
		// On the first slide callback the page panel is reset and a fresh blur is captured from
		// the current screen.
		if (fadeTitleFlag) {
			fadeTitleFlag = false;
			//重置显示
			if (pagerAdapter.getCurrentFragment() != null) {
				pagerAdapter.getCurrentFragment().onPanelReset();
			}
			updateBlurBackground();
		} else if (slideOffset == 0 && pagerAdapter.getCurrentFragment() != null) {
			fadeTitleFlag = true;
			pagerAdapter.getCurrentFragment().onPanelHidden();
		}
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		// Syncs the drawer's highlighted item with the page shown now.
		drawerFragment.updateItem(mainPager.getCurrentItem());
		drawerOpened = true;
		
		// The first opening creates the loader with the footer view; later openings call showNews
		// on the same footer.
		if (drawerHelper == null) {
			drawerHelper = new DrawerNewsLoader(drawerFragment.getFootView());
		} else {
			drawerHelper.showNews(drawerFragment.getFootView());
		}
		
	}
	
	@Override
	public void onDrawerClose(View drawerView) {
		drawerOpened = false;
		// Relies on onDrawerOpened having created drawerHelper before any close.
		drawerHelper.clearNews();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		List<MainPagerDataBinder> pagers = MainPagerRepository.getInstance().getPagers();
		// On the last page there is no next page: its title is shown fully and the gradient uses
		// only its own colours with offset 0.
		if (position + 1 == pagers.size()) {
			actionBarFore.getBelowTitle().setText(pagers.get(position).getmTitle());
			actionBarFore.getBelowTitle().setAlpha(1.0f);
			actionBarFore.getForeTitle().setAlpha(0);
			
		pagerBgView.updateGradient(0,
				pagers.get(position).getmColorTop(),
				pagers.get(position).getmColorBottom(),
						0,
						0,
			pagers.get(position).getmKeyboardHeight(),
					0);
		} else {
			// Between two pages the below title is the current page and the fore title the next,
			// cross-faded by positionOffset.
			actionBarFore.getBelowTitle().setText(pagers.get(position).getmTitle());
			actionBarFore.getForeTitle().setText(pagers.get(position + 1).getmTitle());
			// E.g. offset 0.5 gives both titles alpha (1 − 5/7) = 2/7 ≈ 0.286.
			updateTitleAlpha(positionOffset);
			
			pagerBgView.updateGradient(positionOffset,
					pagers.get(position).getmColorTop(),
					pagers.get(position).getmColorBottom(),
					pagers.get(position + 1).getmColorTop(),
					pagers.get(position + 1).getmColorBottom(),
					pagers.get(position).getmKeyboardHeight(),
					pagers.get(position + 1).getmKeyboardHeight());
			
			// Only the two visible pages transition: the current one by the offset, the next by 1
			// − offset. The next is skipped at offset 0 so a settled pager does not push it to 1.
			for (int i = 0; i<pagers.size(); i++) {
				if (i == position) {
					pagers.get(i).getmFragment().applyTransition(positionOffset);
				} else if (i == (position + 1) && positionOffset != 0) {
					pagers.get(i).getmFragment().applyTransition(1 - positionOffset);
				}
			}
		}
	}
	
	@Override
	public void onPageSelected(int position) {
			// Menus are rebuilt from the selected page's resources and listeners.
			actionBarBelow.clearMenus();
			actionBarBelow.addMenuIcons(MainPagerRepository.getInstance().getPagers().get(position).getmSubMenuRes());
			actionBarBelow.setMenuListeners(MainPagerRepository.getInstance().getPagers().get(position).getmSubMenuListener());
			
			OrderFunctionManager.getInstance().showOrderDialog(this, position);
			// Landing on the scanning page without camera permission asks for it.
			if (MainPagerRepository.getInstance().getPagers().get(position).getmId() == MainPagerDataBinder.BEAN_ID_SCANNING && !PermissionHelper.hasCameraPermission(this)) {
				requestCameraPermission();
			}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	
	/**
	 * Hiding the bars also lets pager children take touches and locks the drawer.
	 */
	public void setToolbarVisible(boolean visible) {
		actionBarFore.setVisibility(visible ? View.VISIBLE : View.GONE);
		actionBarBelow.setVisibility(visible ? View.VISIBLE : View.GONE);
		
		mainPager.setChildIntercept(!visible);
		drawerFragment.setDrawerEnabled(visible);
	}

	public void refreshIndicator() {
		// Re-binds the indicator to the pager so a changed page list is picked up.
		indicatorView.setPager(mainPager);
		indicatorView.updateCheckedColors();
	}
	
	private void updateTitleAlpha(float slideOffset) {
		// The below title fades from 1 at offset 0 to 0 at 0.7, and the fore title rises from 0 at
		// 0.3 to 1 at 1.0. Both are clamped, and they overlap between 0.3 and 0.7.
		float belowAlpha = (1.0f - slideOffset * 10 / 7.0f);
		if (belowAlpha < 0) {
			belowAlpha = 0;
		} else if (belowAlpha > 1) {
			belowAlpha = 1;
		}
		actionBarFore.getBelowTitle().setAlpha(belowAlpha);
		
		float foreAlpha = (10 * slideOffset - 3) / 7.0f;
		if (foreAlpha < 0) {
			foreAlpha = 0;
		} else if (foreAlpha > 1) {
			foreAlpha = 1;
		}
		actionBarFore.getForeTitle().setAlpha(foreAlpha);
	}
	
	public void updateBlurBackground() {
		// On SDK versions above 17 the old cache is dropped first, so getDrawingCache rebuilds it
		// from the current content.
		if (ScreenUtils.SDK_VERSION > 17) {
			containLayout.destroyDrawingCache();
		}
		//将虚化的照片传入blur中
		blurBgView.setImageBitmap(blurHelper.blur(ContextHolder.getContext(), containLayout.getDrawingCache(true)));
	}

	public void updateHistoryInput(String recordStr, String expression) {
		// The history editor is opened for the current page index.
		historyView.showEditor(mainPager.getCurrentItem(), recordStr, expression);
	}
	
	public void addHistoryItem(HistoryItem item) {
		historyView.addHistoryItem(item);
	}
	
	private void scrollToHistory() {
		// Falls back to index 0 when no page has the main id.
		int currentItem = 0;
		//找出在MainPagerRepository中NORMAL对应的id
		for (int i = 0; i<MainPagerRepository.getInstance().getPagers().size(); i++) {
			if (MainPagerRepository.getInstance().getPagers().get(i).getmId() == MainPagerDataBinder.BEAN_ID_MAIN) {
				currentItem = i;
				break;
			}
		}
		//判断是否在同一界面，否--设置
		if (mainPager.getCurrentItem() != currentItem) {
			// Jumps without animation, and only when not already there.
			mainPager.setCurrentItem(currentItem, false);
		}
		
		// The page's input text is passed as the record string and its result text as the
		// expression; null texts become empty strings.
		if (pagerAdapter.getItem(currentItem) != null && pagerAdapter.getItem(currentItem) instanceof NormalCalFragment) {
			Editable result = ((NormalCalFragment) pagerAdapter.getItem(currentItem)).getInputText();
			Editable expression = ((NormalCalFragment) pagerAdapter.getItem(currentItem)).getResultText();
			
			String res = result == null ? "" : result.toString();
			String exp = expression == null ? "" : expression.toString();
			
			updateHistoryInput(res, exp);
		}
	}
	
	private void reportAppOpen() {
		// The plain open event is sent on every launch.
		EventTracker.getInstance().track("f000_app_f_open");
		SharedPreferences sp = getSharedPreferences("sp_file_uac", MODE_MULTI_PROCESS);
		// A first-ever launch has no earlier open. The event fires on a later open on a day when a
		// previous open also happened and nothing was uploaded yet, so at most once a day.
		long lastEnterTime = sp.getLong("last_enter_app_millis", 0);
		long lastUploadUacTime = sp.getLong("last_upload_uac_enter_app_millis", 0);
		if (TimeUtils.isToday(lastEnterTime) && !TimeUtils.isToday(lastUploadUacTime)) {
			AppsFlyerLib.getInstance().trackEvent(ContextHolder.getContext(), "open_double", null);
			sp.edit().putLong("last_enter_app_millis", System.currentTimeMillis())
					.putLong("last_upload_uac_enter_app_millis", System.currentTimeMillis())
					.commit();
		} else {
			// Otherwise only the last open time moves forward, so a second open on the same day
			// can still fire the event.
			sp.edit().putLong("last_enter_app_millis", System.currentTimeMillis()).commit();
		}
	}

	public MainDrawerAdapter getDrawerAdapter() {
		return drawerFragment.getAdapter();
	}
	//检查是否有权限
	private void checkCameraOnStart() {
		// The pager starts at index 0, so only the first page matters at launch.
		if (MainPagerRepository.getInstance().getPagers().get(0).getmId() == MainPagerDataBinder.BEAN_ID_SCANNING && !PermissionHelper.hasCameraPermission(this)) {
			requestCameraPermission();
		}
	}
	
	private void requestCameraPermission() {
		permissionHelper.requestCameraPermission();
	}
	
	/**
	 * Public entry for callers outside this activity; same request as requestCameraPermission.
	 */
	public void promptCameraPermission() {
		permissionHelper.requestCameraPermission();
	}
	
	@Override
	public void onPermissionResult(int requestCode, List<String> permissions) {
		// For request code 2, a camera request still pending afterwards shows the helper's dialog;
		// otherwise its camera request state is reset.
		if (requestCode == 2) {
			if (permissionHelper.isCameraPending()) {
				permissionHelper.showDialog();
			} else {
				permissionHelper.resetCameraRequests();
			}
		}
	}

	/**
	 * On the download broadcast, reloads the page list and refreshes drawer, pager and indicator.
	 * The red dot appears when the scanning page is now shown and its stored entry flag is still
	 * false.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_ab_download")) {
				MainPagerRepository.getInstance().loadPagers();
				
				drawerFragment.getAdapter().notifyDataSetChanged();
				pagerAdapter.notifyDataSetChanged();
				refreshIndicator();
				// Restores the indicator's position after the reload, since the pager keeps its
				// current item.
				indicatorView.setCurrentIndex(mainPager.getCurrentItem());

				if (MainPagerRepository.getInstance().isScanningShown() && !PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("is_enter_scanning_cal", false)) {
					setNavigationRedDot(true);
				}
			}
		}
	};
}
