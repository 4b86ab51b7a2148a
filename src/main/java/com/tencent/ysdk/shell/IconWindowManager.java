/*
 * Manages the floating icon, its float menu and a bottom drop zone that hides the icon, each shown
 * as an application-panel window through the current activity's WindowManager. A lazily created
 * singleton. initIconView builds the EdgeListener helper, the icon view and its dock and move
 * animators once, all sharing one LayoutParams object whose starting x/y come from the position
 * stored for the user. Drag events arrive through windowCallback: moves reposition the icon and
 * show the drop zone, and a release either hides the icon when dropped on the zone or docks it to
 * an edge, then reports the move. Clicking the icon hides it and opens the float menu;
 * closeAllView removes every window and clears the singleton.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class IconWindowManager {
	/**
	 * Cleared by closeAllView, so the next getInstance builds a fresh manager.
	 */
	private static volatile IconWindowManager instance;
	/**
	 * Static, so it outlives the instance; the constructor sets it from the API level,
	 * initIconView may override it from config, and setNotchSupport overrides both.
	 */
	private static boolean notchSupported;
	private WindowManager windowManager;
	private NoCloseListener noCloseListener;
	private WindowManager.LayoutParams iconLayoutParams;
	private EdgeListener.WindowCallback windowCallback;
	private IconView iconView;
	private View barView;
	/**
	 * Window position when a drag began or a message was shown; used to put the icon back and as
	 * the before point in move reports.
	 */
	private Point iconPosition = new Point();
	/**
	 * Guards initIconView; only closeAllView resets it.
	 */
	private boolean iconInitialized;
	private RemoveIconView tabView;
	private Context appContext;
	private IconMover iconMover;
	private ThreadManager executor;
	private FloatMenu floatMenu;
	/**
	 * Null until initIconView runs; several methods dereference it directly, so they rely on that
	 * call having happened.
	 */
	private EdgeListener windowHelper;

	/**
	 * Builds the callbacks and the menu and drop-zone views eagerly; the icon view and window
	 * helper wait for initIconView.
	 */
	private IconWindowManager() {
		DisplayUtils.dpToPx(YSDKCore.getInstance().getPluginContext(), 44.0f);
		windowCallback = new EdgeListener.WindowCallback() {

			@Override
			public void onMoveStart() {
				// Records the start position so a declined close dialog can put the icon back and
				// the move report has a before point.
				if (iconView != null) {
					WindowManager.LayoutParams windowLayoutParams = getIconLayoutParams();
					iconPosition.x = windowLayoutParams.x;
					iconPosition.y = windowLayoutParams.y;
				}
			}

			@Override
			public void onMove(int x, int y) {
				if (iconView != null) {
					iconView.onMoving();
				}
				moveIconTo(x, y);
				refreshTab(x, y);
			}

			@Override
			public void onMoveEnd(int x, int y, int edge) {
				// Dropping the icon on the drop zone hides it and then shows a dialog or just
				// hides the view; any other release places the icon at the release point and docks
				// it to the reported edge.
				if (iconView != null) {
					iconView.onReleased();
					iconView.reset();
					boolean shouldHide = tabView.isIconInside(iconView.getView());
					if (shouldHide) {
						hideIconWindow();
						showIconDelayed();
					} else {
						moveIconTo(x, y);
						iconView.setEdge(edge);
						iconView.dockToEdge(false, iconView);
					}

					reportIconMove();
					// The drop zone is removed after every release, whichever branch ran.
					setViewAttached(tabView, false);
					notifyRedPointChanged();
				}
			}

			@Override
			public void onClick(View view) {
				Logger2.debug("YSDK MyWindowManager", "onClick");
				// Clicks that land while a view animation is running are ignored.
				if (view.getAnimation() != null
						&& view.getAnimation().hasStarted()) {
					return;
				}
				onIconClick();
			}

			@Override
			public void onCancel() {
				if (iconView != null) {
					iconView.reset();
				}
				setViewAttached(tabView, false);
			}
		};

		this.noCloseListener = new NoCloseListener() {
			@Override
			public void onNoCloseClick() {
				Logger2.debug("YSDK MyWindowManager", "onNoCloseClick");
				if (iconView != null) {
					// Visibility is set before updateIconPosition because that method does nothing
					// for a view that is not VISIBLE; the true flag saves the restored start
					// point.
					iconView.restoreState();
					iconView.reset();
					iconView.getView().setVisibility(View.VISIBLE);
					updateIconPosition(iconPosition.x, iconPosition.y, true,
							false);

					iconView.dockToEdge(false, iconView);
				}
			}

			@Override
			public void onCloseClick() {
				hideIconWindow();
				if (iconView != null) {
					iconView.getView().setVisibility(View.GONE);
				}
			}
		};
		this.appContext = YSDKCore.getInstance().getPluginContext();
		YSDKCore.getInstance().getAppContext();
		this.executor = ThreadManager.getInstance();
		this.floatMenu = new FloatMenu(appContext);
		this.tabView = new RemoveIconView(appContext);

		// Defaults cutout handling on for API 28 and above, the same levels where
		// createLayoutParams sets the cutout mode.
		notchSupported = Build.VERSION.SDK_INT >= 28;
	}

	/**
	 * Acts only while a red point is pending: clears the stored flag, hides the badge and sends a
	 * clean request tagged icon_red_point. Dereferences iconView, so initIconView must have run.
	 */
	private void clearRedPoint() {
		if (IconDataStore.getInstance().hasRedPoint()) {
			IconDataStore.getInstance().setRedPoint(false);
			iconView.setRedPointVisible(false);
			reportIconEvent("icon_red_point");
		}
	}

	/**
	 * Attaches the drop zone, which setViewAttached skips if already attached, and highlights it
	 * while the icon overlaps it.
	 */
	private void refreshTab(int x, int y) {
		if (this.tabView != null) {
			setViewAttached(tabView, true);
			getIconLayoutParams();
			tabView.setHighlighted(tabView.isIconInside(iconView.getView()));
			if (this.barView != null) {
				setViewAttached(barView, true);
			}
		}
	}

	/**
	 * Does nothing unless the icon view is VISIBLE. ignoreBounds adds FLAG_LAYOUT_NO_LIMITS so the
	 * window may sit partly off screen. The edge is recomputed from the new point and stored on
	 * the view; with saveIntoStorage the point is saved under the user's open_id.
	 */
	private void updateIconPosition(int x, int y, boolean saveIntoStorage,
			boolean ignoreBounds) {
		if (iconView != null
				&& iconView.getView().getVisibility() == View.VISIBLE) {
			WindowManager.LayoutParams iconParams = getIconLayoutParams();
			iconParams.x = x;
			iconParams.y = y;
			if (ignoreBounds) {
				iconParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			} else {
				iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			}

			int edge = IconEdgeHelper.getIconEdge(iconView.getView(), iconParams.x, iconParams.y, windowHelper.getScreenBounds());
			getWindowManager().updateViewLayout(iconView.getView(),
					iconParams);
			iconView.setEdge(edge);

			if (saveIntoStorage) {
				IconPrefs.setViewPosition(UserApiFacade.getInstance()
						.getLoginRecord().open_id, iconParams.x, iconParams.y);
			}
		}
	}

	/**
	 * Snaps the point to the icon's current edge using the scheme of IconMoveAnimator: zero or
	 * far-side coordinate, helper adjustment, then half the icon's size outward. Example: edge 3,
	 * screen height 1920, icon height 120 and no change from the helper give y = 1800, then 1860.
	 * Edges outside 0 to 3 are placed like the left edge.
	 */
	private void correctIconLocation(Point iconPosition) {
		int screenWidth = DisplayUtils.getScreenWidth(YSDKCore.getInstance()
				.getCurrentActivity());
		int screenHeight = DisplayUtils.getScreenHeight(YSDKCore.getInstance()
				.getCurrentActivity());
		int navWidth = DisplayUtils.getNavBarHeightIfVisible(YSDKCore.getInstance()
				.getCurrentActivity());

		int edge = iconView.getEdge();
		Logger2.debug("YSDK MyWindowManager", "iconViewLocationInitCorrect edge = " + edge);
		// 0 left, 1 right, 2 top, 3 bottom
		switch (edge) {
		case 0:
			iconPosition.x = 0;
			adjustViewLocation(iconView.getView(), iconPosition);
			iconPosition.x = (int) (iconPosition.x - iconView.getIconWidth()/2.0f);
			break;
		case 1:
			iconPosition.x = screenWidth - iconView.getIconWidth() - navWidth;
			adjustViewLocation(iconView.getView(), iconPosition);
			iconPosition.x = (int) (iconPosition.x + iconView.getIconWidth()/2.0f);
			break;
		case 2:
			iconPosition.y = 0;
			adjustViewLocation(iconView.getView(), iconPosition);
			iconPosition.y = (int) (iconPosition.y - iconView.getIconHeight()/2.0f);
			break;
		case 3:
			iconPosition.y = screenHeight - iconView.getIconHeight();
			adjustViewLocation(iconView.getView(), iconPosition);
			iconPosition.y = (int) (iconPosition.y + iconView.getIconHeight()/2.0f);
			break;
		default:
			iconPosition.x = 0;
			adjustViewLocation(iconView.getView(), iconPosition);
			iconPosition.x = (int) (iconPosition.x - iconView.getIconWidth()/2.0f);
			break;
		}
		Logger2.debug("YSDK MyWindowManager", "iconViewLocationInitCorrect location = " + iconPosition.toString());

	}

	private void adjustViewLocation(View iconView, Point iconPosition) {
		if (windowHelper != null) {
			windowHelper.adjustLocation(iconView, iconPosition);
		}
	}

	private void applyTabs(String[] strings) {
		this.floatMenu.setTabs(strings);
	}

	private boolean canShowInActivity(Activity activity) {
		return this.floatMenu.canShowIn(activity);
	}

	private void moveIconTo(int x, int y) {
		updateIconPosition(x, y, false, false);
	}

	/**
	 * Sends a CleanBadgesRequest tagged with s for the logged-in user; the login record must be
	 * non-null.
	 */
	private void reportIconEvent(String s) {
		UserLoginRet loginRecord = UserApiFacade.getInstance().getLoginRecord();
		CleanBadgesRequest request = new CleanBadgesRequest(
				loginRecord.open_id, loginRecord.getAccessToken(),
				ePlatform.getEnum(loginRecord.platform), s);
		RequestManager.getInstance().send(request);
	}

	/**
	 * Exact, case-sensitive match of one comma-separated entry: "a,float_tab" gives true,
	 * "a,float_tabs" gives false. Entries are not trimmed, so " float_tab" does not match.
	 */
	private static boolean containsFloatTab(String regList) {
		boolean f = false;
		String list[] = regList.split(",");
		for (String reg : list) {
			if (reg.equals("float_tab")) {
				f = true;
				break;
			}
		}
		return f;
	}

	/**
	 * Created once and then shared with the animators and the helper, so later writes to x, y or
	 * flags reach all of them. The first call reads iconView's size, so iconView must exist by
	 * then.
	 */
	private WindowManager.LayoutParams getIconLayoutParams() {
		if (iconLayoutParams == null) {
			iconLayoutParams = createLayoutParams();
			iconLayoutParams.width = iconView.getIconWidth();
			iconLayoutParams.height = iconView.getIconHeight();
			
			int locationXFromStorage = IconPrefs
					.getViewX(UserApiFacade.getInstance().getLoginRecord().open_id);
			int locationYFromStorage = IconPrefs
					.getViewY(UserApiFacade.getInstance().getLoginRecord().open_id);
			Point screenPoint = new Point(locationXFromStorage, locationYFromStorage);

			// A stored y of zero or less counts as no saved position and becomes 92 dp; x is used
			// as stored.
			if (locationYFromStorage <= 0) {
				locationYFromStorage = DisplayUtils.dpToPx(
						YSDKCore.getInstance().getPluginContext(), 92.0f);
                screenPoint.y = locationYFromStorage;
			}

			iconLayoutParams.x = screenPoint.x;
			iconLayoutParams.y = screenPoint.y;

			Logger2.debug("YSDK MyWindowManager", "init x : " + screenPoint.x
					+ " , y : " + screenPoint.y + " , locationXFromStorage : "
					+ locationXFromStorage + " , locationYFromStorage : "
					+ locationYFromStorage);

			iconLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}

		return iconLayoutParams;
	}

	/**
	 * Double-checked locking on the volatile field, so only one instance is built even when
	 * threads race on the first call.
	 */
	public static IconWindowManager getInstance() {
		if (instance == null) {
			synchronized (IconWindowManager.class) {
				if (instance == null) {
					instance = new IconWindowManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Positions are formatted as "{120,480}", before from iconPosition and after from the live
	 * layout params.
	 */
	private Map buildMoveParams() {
		Map map = new HashMap();
		String prePosition = "{" + this.iconPosition.x + ","
				+ this.iconPosition.y + "}";
		map.put("iconPrePosition", prePosition);
		WindowManager.LayoutParams windowLayoutParams = getIconLayoutParams();
		String aftPosition = "{" + windowLayoutParams.x + ","
				+ windowLayoutParams.y + "}";
		map.put("iconAftPosition", aftPosition);
		map.put("icon_source", String.valueOf(IconDataStore.getInstance().getIconSource()));
		return map;
	}

	/**
	 * An empty or null URL only logs. Otherwise the image is fetched and decoded on a pool thread
	 * and passed to iconView from that thread; a failure is logged and the icon keeps its current
	 * image.
	 */
	private void loadIconImage(final String url) {
		if (TextUtils.isEmpty(url)) {
			Logger2.warn("YSDK MyWindowManager", "Icon URL is Empty can`t update");
		} else {
			initIconView();
			if (!TextUtils.isEmpty(url)){
				executor.runOnPool(new Runnable() {
					@Override
					public void run() {
						try (InputStream is = new URL(url).openStream()) {
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							if (bitmap != null && iconView != null) {
								iconView.setIconBitmap(bitmap);
							}
						} catch (Exception e) {
							Logger2.error("YSDK MyWindowManager", e);
						}
					}
				});
			}
		}

	}

	/**
	 * Acts only when the size mode is not 0: copies the icon's size into both the window params
	 * and the view's own params, then relayouts. Returns whether it did so.
	 */
	private boolean refreshIconSize() {
		boolean f = false;
		if (iconView != null && iconView.getSizeMode() != 0) {
			WindowManager.LayoutParams iconParams = getIconLayoutParams();
			iconParams.width = iconView.getIconWidth();
			iconParams.height = iconView.getIconHeight();
			ViewGroup.LayoutParams layoutParams = iconView.getView().getLayoutParams();
			layoutParams.width = iconView.getIconWidth();
			layoutParams.height = iconView.getIconHeight();
            iconView.getView().setLayoutParams(layoutParams);
			getWindowManager().updateViewLayout(iconView.getView(),
					iconParams);
			f = true;
		}
		return f;
	}

	/**
	 * Runs after the icon is dropped on the drop zone: either hides the view at once, or shows a
	 * dialog whose noCloseListener keeps or closes the icon.
	 */
	private void showIconDelayed() {
		if (!CloseIconDialog.shouldShowCloseIcon()) {
			if (iconView != null) {
				iconView.getView().setVisibility(View.GONE);
			}
		} else {
			CloseIconDialog dialog = new CloseIconDialog(YSDKCore.getInstance()
					.getCurrentActivity(), noCloseListener);
			DialogUtils.showDialog(dialog);
		}

	}

	/**
	 * One-time setup. The helper is created first because the notch setting, icon view and
	 * animators all take it; the icon view comes before getIconLayoutParams, which reads its size.
	 * YSDK_ICON_NOTCH_SUPPORT_STATUS "1" forces notch support on, "2" forces it off, and any other
	 * value keeps the current setting.
	 */
	private void initIconView() {
		if (!iconInitialized) {
			windowHelper = WindowHelperFactory.create(YSDKCore.getInstance(), windowCallback);
			String strNotchSupported = ConfigReader.getString("YSDK_ICON_NOTCH_SUPPORT_STATUS", "0");
			if ("1".equals(strNotchSupported)) {
				notchSupported = true;
			} else if ("2".equals(strNotchSupported)) {
				notchSupported = false;
			}
			windowHelper.setNotchSupported(notchSupported);
			this.iconView = new DefaultIconView(appContext, windowHelper);
			// Starts at 35% alpha, the same value the move fade ends at.
			this.iconView.getView().setAlpha(0.35f);

			if (this.iconView instanceof MsgBubbleView) {
				MsgIconConfig iconConfig = new MsgIconConfig(
						getIconLayoutParams());
				((MsgBubbleView) this.iconView).setIconConfig(iconConfig);
			}

			this.iconMover = new IconMoveAnimator(windowHelper, getIconLayoutParams(), getWindowManager());
			WindowDockAnimator dockAnim = new WindowDockAnimator(getIconLayoutParams(),
					getWindowManager(), windowHelper);
			this.iconView.setDockAnimator(dockAnim);
			this.iconView.setIconMover(iconMover);
			windowHelper.setLayoutParams(getIconLayoutParams());

			iconInitialized = true;
		}
	}

	private void onIconClick() {
		if (iconView != null) {
			iconMover.onViewAttached(iconView.getView());
		}

		// Read before clearRedPoint changes it, so the report shows the state the user clicked on.
		boolean originRedPoint = IconDataStore.getInstance().getRedPointStatus();
		refreshIconSize();
		hideIconWindow();
		showFloatWindow();
		clearRedPoint();

		if (this.iconView != null) {
			Map<String, String> map = new HashMap<>();
			map.put("icon_source", String.valueOf(IconDataStore.getInstance().getIconSource()));
			map.put("redpoint_status", originRedPoint ? "1" : "0");
			ReportHelper
					.report("YSDK_Icon_CLICK_ICON", 0, "onClick", map,
							ReportAction.Click, "icon");
		}
	}

	private void reportIconMove() {
		Map params = buildMoveParams();
		ReportUtil.report("YSDK_Icon_Move_Icon", 0, "icon move", params,
                System.currentTimeMillis(),true);
	}

	public void onTabClick(int index) {
		this.floatMenu.selectTab(index);
		onIconClick();
	}

	/**
	 * Adds only when the view has no parent and removes only when it has one, so repeated calls do
	 * nothing. addView uses the view's own layout params, which must be set first. WindowManager
	 * errors are logged, not thrown.
	 */
	public void setViewAttached(View view, boolean attached) {
		if (view != null) {
			try {
				if (attached) {
					if (view.getParent() == null) {
						getWindowManager().addView(view,
								view.getLayoutParams());
					}
				} else if (view.getParent() != null) {
					getWindowManager().removeView(view);
				}
			} catch (Exception e) {
				Logger2.error("YSDK MyWindowManager", e);
			}
		}
	}

	public void updateMsgItem(MsgItem msgItem) {
		if (this.iconView instanceof MsgBubbleView) {
			// Reads iconLayoutParams directly, so it must already exist; the saved point is where
			// restoreIconPosition later returns the icon.
			this.iconPosition.x = this.iconLayoutParams.x;
			this.iconPosition.y = this.iconLayoutParams.y;
			((MsgBubbleView) this.iconView).showMessage(msgItem);
		}
	}

	/**
	 * When the list holds float_tab, every occurrence is replaced with the selected tab's reg
	 * name, or kept as float_tab if none is selected, and a menu refresh is posted to the main
	 * thread. Example: "a,float_tab" with tab "b" selected becomes "a,b". The rewritten list then
	 * sets the tabs and is sent as the clean-badges tag.
	 */
	public void showTabs(String regList) {
		if (containsFloatTab(regList)) {
			String cacheName = "float_tab";
			if (floatMenu.getSelectedTab() != null) {
				cacheName = floatMenu.getSelectedTab().getRegName();
			}
			String finalRegList = regList.replace("float_tab", cacheName);
			ThreadManager.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Rechecked because closeAllView may null the menu before this runs on the
					// main thread.
					if (floatMenu != null) {
						floatMenu.refresh();
					}
				}
			});
			regList = finalRegList;
		}
		this.applyTabs(regList.split(","));
		this.reportIconEvent(regList);
	}

	public void setNotchSupport(boolean notchSupport) {
		notchSupported = notchSupport;
		if (windowHelper != null) {
			windowHelper.setNotchSupported(notchSupport);
		}
	}

	/**
	 * Each removal swallows exceptions because the view may not be attached. floatMenu and tabView
	 * are nulled and the singleton cleared, so this object is not used again and getInstance
	 * builds a new one with fresh views.
	 */
	public void closeAllView() {
		Logger2.debug("YSDK MyWindowManager", "closeAllView");
		if (iconView != null) {
			iconView.getView().setVisibility(View.GONE);
			iconView.reset();
			try {
				getWindowManager().removeView(iconView.getView());
			} catch (Exception e) {
				//ignore
			}
			iconView = null;
			iconInitialized = false;
		}

		if (floatMenu != null) {
			floatMenu.setVisibility(View.GONE);
			floatMenu.release();
			try {
				getWindowManager().removeView(floatMenu);
			} catch (Exception e) {
				//ignore
			}
			floatMenu = null;
		}
		if (tabView != null) {
			tabView.setVisibility(View.GONE);
			try {
				getWindowManager().removeView(tabView);
			} catch (Exception e) {
				//ignore
			}
			tabView = null;
		}

		instance = null;
	}

	public void setFloatMenuVisible(boolean visible) {
		initIconView();
		floatMenu.setMenuVisible(visible);
	}

	/**
	 * Panel-type window with translucent format and top-left gravity, so x and y are offsets from
	 * the top-left corner.
	 */
	public WindowManager.LayoutParams createLayoutParams() {
		int windowType;
		windowType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

		WindowManager.LayoutParams layoutParams =  new WindowManager.LayoutParams(windowType);
		// The cutout mode is only set on API 28 and above.
		if (Build.VERSION.SDK_INT >= 28) {
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		return  layoutParams;
	}

	/**
	 * Returns -1 after closeAllView has released the menu.
	 */
	public int getTabIndex(String regString) {
		int index;
		if (this.floatMenu == null) {
			index = -1;
		} else {
			index = this.floatMenu.getTabIndex(regString);
		}
		return index;
	}

	public JSONObject getTabJson() {
		return this.floatMenu.getTabJson();
	}

	public BrowserWrapper loadH5Url(String url) {
		Logger2.debug("YSDK MyWindowManager", "loadUrlInH5Async");
		initIconView();
		return floatMenu.loadUrl(url);

	}

	/**
	 * If the icon is already in its window it is only shown again; one built but never added is
	 * added. initIconView runs before the config checks, so windowHelper exists even when the
	 * icon stays hidden.
	 */
	public synchronized void showIconWindow(String iconUrl) {
		Logger2.debug("YSDK MyWindowManager", "showIconWindow");
		if (iconView != null && iconView.getView().getParent() != null) {
			iconView.show();
		} else {
			if (FreeLoginManager.getInstance().isCloudEnv()){
				return;
			}
			initIconView();
			if (!IconDataStore.getInstance().isIconEnabled()) {
				Logger2.debug("YSDK MyWindowManager","icon can't be showed by config ");
				return;
			}
			if (!IconDataStore.getInstance().isSandboxEnabled()) {
				Logger2.debug("YSDK MyWindowManager","icon can't be showed by sandbox config ");
				return;
			}
			this.floatMenu.notifyChange();

			WindowManager.LayoutParams tabLayoutParams = createLayoutParams();
			tabLayoutParams.gravity = Gravity.BOTTOM;
			tabLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			tabLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			tabView.setLayoutParams(tabLayoutParams);
			tabView.moving = true;

			WindowManager.LayoutParams iconParams = getIconLayoutParams();

			// The stored position is re-snapped against the edge computed from it before the
			// window is added, so the icon opens docked.
			int locationXFromCache = iconParams.x;
			int locationYFromCache = iconParams.y;
			int edge = IconEdgeHelper.getIconEdge(iconView.getView(), iconParams.x, iconParams.y, windowHelper.getScreenBounds());
			iconView.setEdge(edge);
			Point modifiedIconPosition = new Point(locationXFromCache, locationYFromCache);
			correctIconLocation(modifiedIconPosition);
			iconParams.x = modifiedIconPosition.x;
			iconParams.y = modifiedIconPosition.y;
			iconView.getView().setLayoutParams(iconParams);

			// Uses updateViewLayout when already attached, since WindowManager.addView throws for
			// a view that already has a parent.
			if (iconView.getView().getParent() != null) {
				getWindowManager().updateViewLayout(
						this.iconView.getView(), iconParams);
			} else {
				getWindowManager().addView(iconView.getView(),
						iconParams);
			}

			loadIconImage(iconUrl);
			boolean originRedPoint = IconDataStore.getInstance().hasRedPoint();
			iconView.setRedPointVisible(originRedPoint);
			iconView.getView().setVisibility(View.VISIBLE);
			iconView.onShown();

			Map<String, String> map4Report = new HashMap<>();
			map4Report.put("icon_source",
					String.valueOf(IconDataStore.getInstance().getIconSource()));
			map4Report.put("redpoint_status", originRedPoint ? "1" : "0");
			ReportHelper.report("YSDK_Icon_SHOW_ICON", 0, "showIconWindow",
					map4Report, ReportAction.Show, "icon");
		}
	}

	/**
	 * Taken from whichever activity is current on the first call and kept after that.
	 */
	public WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) YSDKCore.getInstance()
					.getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	public void hideFloatWindow() {
		Logger2.debug("YSDK MyWindowManager", "hideFloatWindow");
		if (floatMenu != null) {
			setViewAttached(floatMenu, false);
		}
	}

	/**
	 * Reports a removal event on every call, even when there is no icon.
	 */
	public void hideIconWindow() {
		Logger2.debug("YSDK MyWindowManager", "hideIconWindow");
		if (iconView != null) {
			iconView.hide();
		}

		Map<String, String> map = new HashMap();
		map.put("icon_source", String.valueOf(IconDataStore.getInstance().getIconSource()));
		ReportHelper.report("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync",
				map, ReportAction.Click, "icon");
	}

	public void onPause() {
		Logger2.debug("YSDK MyWindowManager", "onPause");
	}

	public void onResume() {
		Logger2.debug("YSDK MyWindowManager", "onResume");
	}

	/**
	 * Writes the saved start point into the shared params and reshows; iconLayoutParams must
	 * already exist. If the icon is still attached, showIconWindow only calls show and does not
	 * re-snap.
	 */
	public void restoreIconPosition() {
		WindowManager.LayoutParams windowLayoutParams = this.iconLayoutParams;
		windowLayoutParams.x = this.iconPosition.x;
		windowLayoutParams.y = this.iconPosition.y;
		showIconWindow(null);
	}

	/**
	 * Same config gates as showIconWindow. Positions the menu from the helper's edge point,
	 * vertically centred, without FLAG_NOT_FOCUSABLE so the menu can take focus; then attaches it
	 * and reports a show event with a fresh request id, adding the first menu item's title and
	 * source when items exist.
	 */
	public void showFloatWindow() {
		Logger2.debug("YSDK MyWindowManager", "showFloatWindow");
		if (!IconDataStore.getInstance().isIconEnabled()) {
			Logger2.debug("YSDK MyWindowManager","float menu can't be showed by config ");
			return;
		}
		if (!IconDataStore.getInstance().isSandboxEnabled()) {
			Logger2.debug("YSDK MyWindowManager","float menu can't be showed by sandbox config ");
			return;
		}
		initIconView();
		this.floatMenu.prepareShow();
		WindowManager.LayoutParams iconParams = createLayoutParams();
		Point edgePoint = new Point(0,0);
		windowHelper.getEdgePoint(this.floatMenu, edgePoint);
		Logger2.debug("YSDK MyWindowManager", edgePoint.toString());
		this.floatMenu.applyPosition(iconParams, edgePoint);
		iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

		iconParams.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		this.floatMenu.setLayoutParams(iconParams);
		this.floatMenu.setActivitySupported(canShowInActivity(YSDKCore.getInstance()
				.getCurrentActivity()));
		System.currentTimeMillis();
		floatMenu.showing = true;
		setViewAttached(this.floatMenu, true);
		// A random UUID with dashes removed, giving 32 hex characters.
		String reqId = UUID.randomUUID().toString().replace("-", "");
		ReportHelper.ReportEvent reportEvent = new ReportHelper.ReportEvent();
		reportEvent.setEventName("YSDK_Icon_FLOAT_SHOW");
		reportEvent.setResultCode(0);
		reportEvent.setMessage("showFloatWindow");
		reportEvent.setPopWindowType(PopWindowType.FloatWindow);
		reportEvent.setState("1");
		reportEvent.setRequestId(reqId);
		reportEvent.setAction(ReportAction.Show);
		reportEvent.setCategory("floatWindow");
		List<MenuItem> menuItems = IconDataStore.getInstance().getMenuItems();
		if (menuItems != null && menuItems.size() > 0) {
			MenuItem first = menuItems.get(0);
			Map<String, String> extraMap = new HashMap();
			extraMap.put("iconName", first.getTitle());
			extraMap.put("tab_source", String.valueOf(first.getPicUrlSource()));
            reportEvent.setExtraParams(extraMap);
        }
		ReportHelper.report(reportEvent);
	}

	public void notifyRedPointChanged() {
		// Runs initIconView first, so the badge is synced even on an icon that has not been shown
		// yet.
		initIconView();
		if (iconView != null) {
			Log.d(ImmersiveIconUtil.TAG, "Icon notifyStateChange updateViewRed point");
			boolean redPoint = IconDataStore.getInstance().hasRedPoint();
			iconView.setRedPointVisible(redPoint);
		} else {
			Log.d(ImmersiveIconUtil.TAG, "Icon notifyStateChange has no Icon to be show");
		}
	}
}
