/*
 * Shows points of interest near the camera target of an AMap view, both as markers and as a list
 * in a drawer, and fetches them from a server over Volley. A fetch starts from the refresh
 * controls or from onCameraChangeFinish. That callback starts one when the view settles more than
 * 1000 m from center, or right after a location fix, and delays it by 800 ms through fetchTask;
 * onCameraChange cancels it. The fields center, zoom and the Boolean flags are shared between the
 * location, camera, marker and fetch paths. A fix sets locateFlag, the next camera finish turns it
 * into scaleAdjust, and the marker rebuild then zooms in. A marker tap selects it and pans without
 * refetching; a second tap opens the detail screen.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.PoiListAdapter;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.PoiListResponse;
import com.neusoft.iln.http.model.PoiVicinityRequest;
import com.neusoft.iln.model.PoiIntro;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapFragment extends BaseFragment implements View.OnClickListener,AMapLocationListener,
		OnCameraChangeListener,OnMapClickListener,OnMapLoadedListener,
		OnMarkerClickListener,LocationSource,OnGeocodeSearchListener{
	private static final String TAG3 ="MapFra";
	private View rootView;
	public DrawerLayout drawerLayout;
	private LocationManagerProxy locationManager;
	private LocationSource.OnLocationChangedListener locationListener;
	private MapView mapView;
	private RelativeLayout infoPanel;
	private TextView poiNameView, typeTagView,poiAddrView,distanceView,detailButton;
	private AlertDialogBuilder dialogBuilder;
	private ConfirmDialog confirmDialog;
	private ListView listView;
	private PoiListAdapter poiAdapter;
	
	private RelativeLayout mapContainer; 
	private RelativeLayout listContainer;

	private ImageView menuButton, locateButton;
	ImageView drawerButton, refreshButton;
	
	private Marker selectedMarker;
	private PoiIntro selectedPoi;
	private String selectedPoiId;
	
	AMap aMap;
	/**
	 * Reference point for the 1000 m move test and for distanceMeters; a location fix, a geocode
	 * result or a qualifying camera stop replaces it.
	 */
	LatLng center=new LatLng(41.735454,123.451996);
	/**
	 * Zoom reused by every animateTo call here; it is set to 16 after a location fix, or taken
	 * from the camera after a drag or a marker selection.
	 */
	float zoom = 8f;
	/**
	 * Point that distanceText measures from; it stays null until a location fix or a geocode
	 * result, and until then every distance reads as the unknown placeholder.
	 */
	private LatLng userLocation;


	 private Boolean mapMode = true;
	 /**
	  * Boxed Booleans here are only compared and assigned with literals, so auto-unboxing never
	  * meets null.
	  */
	 Boolean initialFlag = true;
	 /**
	  * Set by a successful fix, and read and cleared by the next onCameraChangeFinish, so only the
	  * camera stop caused by the fix gets the zoom-16 treatment.
	  */
	 Boolean locateFlag = false;
	 Boolean loadingFlag = false; 
	 private Boolean cameraIdle = false; 
	 private Boolean markerSelected = false;
	 /**
	  * Set by selectMarker so that the pan to a tapped marker does not start a fetch; every
	  * onCameraChangeFinish clears it.
	  */
	 private Boolean skipFetch = false;
	 private Boolean skipNextFetch = false;
	 /**
	  * True from a location-driven camera stop until adjustZoom runs. While it is set,
	  * distanceMeters returns real distances and countNearby toasts and sorts.
	  */
	 private Boolean scaleAdjust = false;
	
	 private int nearbyCount = 0;
	 
	 /**
	  * One marker per entry of pois, in the same order; each carries its PoiIntro as the marker
	  * object so taps can find the data.
	  */
	 private List<Marker> markers = new ArrayList<Marker>();
	 public ConfirmDialog loadingDialog;
	 
	 /**
	  * Replaced, not refilled, by parseResponse, so refreshList has to pass the new reference to
	  * the adapter.
	  */
	 ArrayList<PoiIntro> pois = new ArrayList<PoiIntro>();
	 
	 Handler handler = new MapMessageHandler(this);
	 /**
	  * Builds the request for latlng and sends it only when the network is up. The tag is kept in
	  * requestTag, and the response and error go to the two listener objects. With no network it
	  * shows the failed refresh icon and sends message 100 instead.
	  */
	 final void fetchNearby(LatLng latlng) {
		 PoiVicinityRequest request = buildNearbyRequest(latlng);
		 if (NetworkUtil.isNetworkAvailable()) {
			 loadingFlag = true;
			 showLoadingDialog();
			 ApiRequest req = new ApiRequest(Request.Method.POST, request.getUrl(),
					request.buildBody(), 
					new ImageResponseListener(this),
					new ImageErrorListener(this));
			 RequestManager.getInstance().add(req);
			 requestTag = req.getTag();
		 }else{
		 refreshButton.setImageResource(R.drawable.map_refresh_failed);
		 HandlerUtil.sendMessage(handler, 100);
		 }
	 }

	 private PoiVicinityRequest buildNearbyRequest(LatLng latlng) {
		PoiVicinityRequest request = new PoiVicinityRequest();
		// The distance is sent as the string "3000".
		request.setLongitude(String.valueOf(latlng.longitude));
		request.setLatitude(String.valueOf(latlng.latitude));
		request.setDistance("3000");
		request.initUrl();
		return request;
	} 
	 
	 /**
	  * Parses a raw JSON body. On success it swaps pois for the parsed list and sends message
	  * 2015; if the response is marked failed it sends 2016.
	  */
	 void parseResponse(String json){
		 PoiListResponse response = new PoiListResponse();
		 response.parse(json);
		 
		 if (!response.failed) {
			 pois = (ArrayList<PoiIntro>)response.getPoiList();
			 HandlerUtil.sendMessage(handler, 2015);
		 } else {
			 HandlerUtil.sendMessage(handler, 2016);
		 }
	 }
	 
	 /**
	  * A transport error sends the same 2016 message as a failed parse, so both failures end on
	  * one path.
	  */
	 void onFetchError(VolleyError error) {
		 
		 HandlerUtil.sendMessage(handler, 2016);
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls so the map and its markers survive; the lookups
		// and listener setup run only the first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_near, container, false);
			mapContainer = (RelativeLayout) rootView.findViewById(R.id.ll_map_container);
			listContainer = (RelativeLayout) rootView.findViewById(R.id.ll_list_container);
			listView = (ListView)rootView.findViewById(R.id.lv_near);
			infoPanel = (RelativeLayout) rootView.findViewById(R.id.rl_map_poi_panel);
			poiNameView = (TextView) rootView.findViewById(R.id.tv_map_poi_name);
			poiAddrView = (TextView) rootView.findViewById(R.id.tv_map_poi_addr); 
			typeTagView = (TextView) rootView.findViewById(R.id.tv_map_poi_type);
			distanceView = (TextView) rootView.findViewById(R.id.tv_map_poi_distance);
			detailButton = (TextView) rootView.findViewById(R.id.tv_map_poi_detail);
			mapView = (MapView) rootView.findViewById(R.id.mapView);
			drawerButton = (ImageView) rootView.findViewById(R.id.my_title_left_btn);
			drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawerlayout);
			menuButton = (ImageView) rootView.findViewById(R.id.my_near_menu_btn);
			drawerButton.setOnClickListener(this);
			detailButton.setOnClickListener(this);
			menuButton.setOnClickListener(this);
			initDrawer();
			initMap();
			initList();                                               
		}else{
			// A reused rootView can still be attached to its old container, and a view may have
			// only one parent, so it is detached before being returned again.
			ViewGroup parent=(ViewGroup)rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		// MapView needs its lifecycle forwarded, and this runs on every call, including when the
		// view is reused.
		mapView.onCreate(savedInstanceState);
		Logger.logDebug(TAG3, "显示MapFra");
		dialogBuilder = createDialogBuilder();
		return rootView;
	}
	
	private void initDrawer() {

		drawerLayout.setDrawerListener(new DrawerListener(this));

	}
	
	private void initMap() {
			// The aMap null check makes map setup run once per fragment instance.
			if (aMap == null) {
			aMap = mapView.getMap();
			setupMapUi();
		}
	}
	
	private void initList() {
		 poiAdapter = new PoiListAdapter(context, pois);
		 listView.setAdapter(poiAdapter);
		 // The header view serves as the list's empty view, and a tap on it refetches (see
		 // onClick).
		 RelativeLayout emptyView = (RelativeLayout)rootView.findViewById(R.id.header_view);
		 listView.setEmptyView(emptyView);
		 emptyView.setOnClickListener(this);
		 listView.setOnItemClickListener(new PoiItemClickListener(this));
	}

	/**
	 * Needed after each parse because the adapter still holds the list reference it was given
	 * before.
	 */
	final void refreshList() {
			poiAdapter.setPois(pois);
			poiAdapter.notifyDataSetChanged();
	}
	
	private void setupMapUi() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_my_location));
		myLocationStyle.strokeColor(getResources().getColor(R.color.color_accent));
		myLocationStyle.radiusFillColor(Color.argb(100, 40, 140, 250));
		myLocationStyle.strokeWidth(0.1f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Setting this fragment as the location source and enabling my-location makes the map call
		// activate and deactivate below, and that is where location updates start.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.setOnMapClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapLoadedListener(this);	
		locateButton = (ImageView) rootView.findViewById(R.id.iv_map_location);
		refreshButton = (ImageView) rootView.findViewById(R.id.iv_map_refresh);
		locateButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Actions that fetch, locate or open details are skipped when HandlerUtil reports a fast
		// repeat click. The drawer button and the menu button have no such guard.
		switch (v.getId()) {
		case R.id.my_title_left_btn:
			drawerButton.setImageResource(R.drawable.floatdrawer_button_pressed);
			drawerLayout.openDrawer(listContainer);
			break;
		case R.id.tv_map_poi_detail:
			if (!HandlerUtil.isFastClick()) {
				AnalyticsAgent.onEvent(App.getInstance(), "near_map_poi_info");
				openDetail(selectedPoi);
			}
			break;
		case R.id.iv_map_location:
			if (!HandlerUtil.isFastClick()) {
				requestLocation();
			}
			break;
		case R.id.iv_map_refresh:
			if (!HandlerUtil.isFastClick()) {
				refreshButton.setImageResource(R.drawable.map_refresh_pressed);
				AnalyticsAgent.onEvent(App.getInstance(), "near_map_refresh");
				// Fetches around the camera's current target, not around center, so a manual
				// refresh follows the visible map even when it has moved less than 1000 m.
				fetchNearby(aMap.getCameraPosition().target);
			}
			break;
		case R.id.my_near_menu_btn:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.header_view:
			if (!HandlerUtil.isFastClick()) {
				AnalyticsAgent.onEvent(App.getInstance(), "near_list_refresh");
				fetchNearby(aMap.getCameraPosition().target);
			}
			break;
		default:
			break;
		}
	}
	
	public void showLoadingDialog() {
		// Reuses the cached dialog or builds one, and show runs only if it is not already showing,
		// so repeated fetches never stack dialogs.
		loadingDialog = getLoadingDialog();
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public ConfirmDialog getLoadingDialog() {
			// Built lazily with the progress layout and a key listener. dismissLoading nulls the
			// field, so the next show builds a fresh dialog.
			if (loadingDialog == null) {
				loadingDialog = (ConfirmDialog) new AlertDialogBuilder(context)
						.create();
			View view = LayoutInflater.from(context).inflate(R.layout.request_progress, null);
			loadingDialog.setView(view);
			TextView progressText = (TextView) view.findViewById(R.id.progress);
			progressText.setText("正在获取");
			
			loadingDialog.setOnKeyListener(new DialogKeyListener2(this));
				
				 }
		return loadingDialog;
	}
	
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	private void toggleListMap() {

		// Flips between exactly one visible container, the map or the list, and logs an analytics
		// event for the mode just entered.
		if (mapMode) {
			AnalyticsAgent.onEvent(App.getInstance(), "near_list");
			mapMode = false;
			mapContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);

		} else {
			mapMode = true;
			AnalyticsAgent.onEvent(App.getInstance(), "near_map");
			mapContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);

		}
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
		clearSelection();
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Taps on markers without a PoiIntro object are ignored. A tap on the already selected
		// point opens its detail, and any other tap selects the marker.
		if (marker.getObject() instanceof PoiIntro) {
			PoiIntro  poi = (PoiIntro) marker.getObject();
			if (selectedPoiId != null && selectedPoiId.equals(poi.getId())) {
				if (!HandlerUtil.isFastClick()) {
					AnalyticsAgent.onEvent(App.getInstance(), "near_map_marker_info");
					openDetail(selectedPoi);
				}
			} else {
				AnalyticsAgent.onEvent(App.getInstance(), "near_map_maker");
				selectMarker(marker);
			}
		}
		// Returning true consumes the tap, so the map does not also run its default marker
		// handling.
		return true;
	}

	/**
	 * 选中某个poi的标记
	 */
	private void selectMarker(Marker marker) {
		// 取消原有选中marker
		if (selectedMarker != null && !selectedMarker.equals(marker)) {
			// The previous marker gets its unselected icon back from its own PoiIntro; when the
			// same marker is tapped again, this step is skipped.
			PoiIntro oldPoi = (PoiIntro) selectedMarker.getObject();
			selectedMarker.setIcon(markerIcon(oldPoi.getType(),
					0,oldPoi.getP_class()));
		}
		selectedMarker = marker;
		markerSelected = true;
		// Brings the selected marker above overlapping ones.
		selectedMarker.setToTop();

		selectedPoi = (PoiIntro)marker.getObject();
		selectedPoiId = selectedPoi.getId();

		// 设置图标
		marker.setIcon(markerIcon(selectedPoi.getType(), 1,selectedPoi.getP_class()));

		// 设置标题
		poiNameView.setText(selectedPoi.getName());
		poiAddrView.setText(selectedPoi.getAddr());
		// Latitude and longitude arrive as strings; a value that does not parse throws
		// NumberFormatException here.
		LatLng target = new LatLng(Double.parseDouble(selectedPoi.getLatitude()),Double.parseDouble(selectedPoi.getLongitude()));
		// 地图平移
		skipFetch = true;
		// Keeps the current zoom so the pan only moves the map, and skipFetch above stops this pan
		// from counting as a move.
		zoom = aMap.getCameraPosition().zoom;
		animateTo(CameraUpdateFactory.newLatLngZoom(target, zoom));
		// 标签
		if(selectedPoi.getType()!=null &&selectedPoi.getType().equals("1")){
			typeTagView.setVisibility(View.VISIBLE);
		}else{
			typeTagView.setVisibility(View.GONE);
		}
		String content = distanceText(target);
		
		distanceView.setText(content);
		infoPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Any selected value other than 1 gives the normal icon. For example, type "1" with p_class
	 * "2" and selected 1 gives marker_lottery_recommend_selected.
	 */
	private BitmapDescriptor markerIcon(String type, int selected,
			String p_class) {

		if (selected == 1) {
			return BitmapDescriptorFactory.fromResource(selectedIconRes(type,
					p_class));
		} else {
			return BitmapDescriptorFactory
					.fromResource(typeIconRes(type, p_class));
		}
	}

	private int typeIconRes(String type, String p_class) {

		// Type "1" picks the lottery set and anything else, null included, picks the normal set.
		// Within each set, p_class "1" and "2" choose the free and recommend variants, and any
		// other value, null included, chooses the plain one.
		if (type != null && type.equals("1")) {
			if (p_class != null && p_class.equals("1")) {
				return R.drawable.marker_lottery_free;
			} else if (p_class != null && p_class.equals("2")) {
				return R.drawable.marker_lottery_recommend;
			} else {
				return R.drawable.marker_lottery;
			}

		} else {

			if (p_class != null && p_class.equals("1")) {
				return R.drawable.marker_normal_free;
			} else if (p_class != null && p_class.equals("2")) {
				return R.drawable.marker_normal_recommend;
			} else {
				return R.drawable.marker_normal;
			}
		}

	}

	private int selectedIconRes(String type, String p_class) {

		if (type != null && type.equals("1")) {
			if (p_class != null && p_class.equals("1")) {
				return R.drawable.marker_lottery_free_selected;
			} else if (p_class != null && p_class.equals("2")) {
				return R.drawable.marker_lottery_recommend_selected;
			} else {
				return R.drawable.marker_lottery_selected;
			}

		} else {

			if (p_class != null && p_class.equals("1")) {
				return R.drawable.marker_normal_free_selected;
			} else if (p_class != null && p_class.equals("2")) {
				return R.drawable.marker_normal_recommend_selected;
			} else {
				return R.drawable.marker_normal_selected;
			}
		}
	}

	public void requestLocation() {

		// Does nothing until activate has created locationManager.
		if (aMap != null && locationManager != null) {
			locateButton.setImageResource(R.drawable.map_location_pressed);
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			locationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1, 1000, this);
		}
	}

	private void clearSelection() {
			// The panel is hidden even with nothing selected. The icon is restored only when both
			// the point and its marker are still known.
			infoPanel.setVisibility(View.GONE);
		if (selectedPoi != null) {
			if (selectedMarker != null) {
				selectedMarker.setIcon(markerIcon(selectedPoi.getType(), 0,selectedPoi.getP_class()));
				selectedMarker = null;
			}
			selectedPoi = null;
			selectedPoiId = null;
		}
		markerSelected = false;
	}

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this once my-location is enabled. The listener is kept so fixes can be
		// drawn, and the location proxy is created only once.
		locationListener = listener;
		if (locationManager == null) {
			Logger.logDebug(TAG3, "激活定位");
			locationManager = LocationManagerProxy.getInstance(context);
			locationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1, 1000, this);
		}
	}

	@Override
	public void deactivate() {
		// Stops updates and releases the proxy, then nulls it so a later activate builds a new
		// one.
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	private void animateTo(CameraUpdate target) {

		// Every camera move here runs over 500 ms with no callback. Each one ends in
		// onCameraChangeFinish, which may start a fetch.
		aMap.animateCamera(target, 500,
				null);
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		// Movement that is still going on removes any pending fetchTask, which debounces fetches
		// during drags and animations.
		cameraIdle = false;
		handler.removeCallbacks(fetchTask);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {

		LatLng target = arg0.target;
		cameraIdle = true;
		Logger.logDebug(TAG3, "视图回调");
		Logger.logDebug(TAG3, AMapUtils.calculateLineDistance(center, target) + "|" + zoom);
		Logger.logDebug(TAG3, markerSelected + " show");

		// For example, a drag that stops 1500 m from center fetches at the camera's zoom, while a
		// stop 600 m away does nothing unless a location fix set locateFlag. A stop caused by a
		// marker selection never fetches.
		if ((AMapUtils.calculateLineDistance(center, target) > 1000
				|| locateFlag) && !skipFetch && !skipNextFetch) {
		
			if (locateFlag ) {
				Logger.logDebug(TAG3,"定位回调视图");
				scaleAdjust = true;
				zoom = 16f;// 动画放大
			} else {
				zoom = arg0.zoom;// 拖动地图
			}
			Logger.logDebug(TAG3, "执行获取数据");
			center = target;
			// center moves to the new target at once, so the next 1000 m test is measured from
			// here even before the fetch runs.
			handler.postDelayed(fetchTask, 800);
		}
		// The skip flags and locateFlag each apply to a single camera stop and are cleared after
		// it.
		skipFetch = false;
		skipNextFetch = false;
		locateFlag = false;
	}

	/**
	 * Under 1000 m the distance is rounded up to whole meters, so 423.2 gives "424.0m". Between
	 * 1000 and 5000 m it is shown in kilometers to two decimals, so 2345.6 becomes 234.56, then
	 * 235, then "2.35km". Other distances, and a missing userLocation, keep the placeholder.
	 */
	private String distanceText(LatLng location) {
		
		String content = "未知";
		if (userLocation != null) {
			float dist = AMapUtils.calculateLineDistance(userLocation, location);
			if (dist < 1000) {
				content = String.valueOf(Math.ceil(dist)) + "m";
			} else if (1000 < dist && dist < 5000) {
				float kdist = ((float) Math.round(dist / 10)) / 100.f;
				content = (String.valueOf(kdist) + "km");
			}
		}
		return content;
	}
	
	private Integer distanceMeters(LatLng location) {
		
		// Returns 0 unless the current fetch came from a location fix. In that case it gives the
		// rounded straight-line meters from center, so 249.6 m becomes 250.
		return (center != null && scaleAdjust) ? Math.round(AMapUtils.calculateLineDistance(center, location)) : 0;
	}

	private void adjustZoom() {

		// Runs only once per location-driven fetch. After it, center matches the new camera
		// target, so this animation's own camera stop finds a 0 m move and does not fetch again.
		if (scaleAdjust) {
			Logger.logDebug(TAG3, "比例设置");
			scaleAdjust = false;
			animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (locationListener != null && aLocation != null) {
			// Error code 0 means a valid fix. It is drawn through the map's listener, becomes both
			// center and userLocation, and the camera animates there with locateFlag set so the
			// resulting stop fetches.
			if(aLocation.getAMapException().getErrorCode() == 0){
				AnalyticsAgent.onEvent(App.getInstance(), "near_map_loc");
				locationListener.onLocationChanged(aLocation);
				locateFlag = true;
				center = new LatLng(aLocation.getLatitude(),
						aLocation.getLongitude());
				userLocation = center;
				animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
				Logger.logDebug(TAG3,"定位成功");
			} else {
				// A failed fix and a missing listener or location both send message 16 and show
				// the failure toast.
				HandlerUtil.sendMessage(handler, 16);
				ToastUtil.showResId(App.getInstance(), R.string.locate_failed);
			}
		} else{
			HandlerUtil.sendMessage(handler, 16);
			ToastUtil.showResId(App.getInstance(), R.string.locate_failed);
		}
		
		// The locate button's pressed icon is reset on every outcome.
		locateButton.setImageResource(R.drawable.map_location);
		
	}
	
	private Runnable fetchTask = new MapDataLoadRunnable(this);

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Near");
		AnalyticsAgent.onResume(MapFragment.this.getActivity());
        mapView.onResume();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Near");
		AnalyticsAgent.onPause(MapFragment.this.getActivity());
        mapView.onPause();
        // A loading dialog is not left showing while the fragment is paused.
        dismissLoading();
	}
	
	@Override
	public void onStart() {
		Logger.logDebug(TAG3, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.logDebug(TAG3, "onStop");
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		Logger.logDebug(TAG3, "onDestroy");
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with codes 1 and 1 come back from openDetail. mapMode is forced to false so
		// toggleListMap always switches to the map, and the marker whose point id matches poi_id
		// is then selected.
		if (resultCode == 1 && requestCode == 1) {
			mapMode = false;
			toggleListMap();
			String poiId = data.getStringExtra("poi_id");
			// 显示marker
			for (Marker marker : markers) {
				if (((PoiIntro)marker.getObject()).getId().equals(poiId)) {
					selectMarker(marker);
					break;
				}
			}
		}
		//城市切换
		if (resultCode == 10 && data!=null) {
			 data.getStringExtra("place");
			 String place_code =data.getStringExtra("placeCode");
			 // 解码后的格式为 "经度&纬度"
			 Double placeLat =Double.valueOf(StringUtil.getCityCoordinate(place_code).split("&")[1]);
			 Double placeLng =Double.valueOf(StringUtil.getCityCoordinate(place_code).split("&")[0]);
			 animateTo(CameraUpdateFactory.newLatLngZoom(new LatLng(placeLat, placeLng), zoom));
		}
	}

	void openDetail(PoiIntro poiBundle) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent();
				intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.PoiAct");
		 		Bundle bundle =new Bundle();
		 		// The distance text is written into the point before it is serialized, so the
		 		// detail screen gets the same text the info panel shows.
		 		poiBundle.setDistance(distanceText(new LatLng(Double.parseDouble(poiBundle.getLatitude()), Double.parseDouble(poiBundle.getLongitude()))));
		 		bundle.putSerializable("poi_info", poiBundle);
		 		intent.putExtras(bundle);
		 		// Request code 1 matches the check in onActivityResult.
		 		startActivityForResult(intent, 1);
	}

	final void countNearby() {
		nearbyCount = 0;
		// Fills in display and numeric distances for each point. Type "1" points under 300 m are
		// counted, so one at 250 m counts and one at 300 m does not. When scaleAdjust is false
		// every numeric distance is 0, but the toast and the sort then do not run.
		for (int i = 0; i < pois.size(); i++) {
			 PoiIntro poi = pois.get(i);
			 LatLng loc = new LatLng(Double.parseDouble(poi.getLatitude()), Double.parseDouble(poi.getLongitude()));
			 poi.setDistance(distanceText(loc));
			 poi.setNumdistance(distanceMeters(loc));
			 if ("1".equals(poi.getType()) && poi.getNumdistance() < 300)
				 ++nearbyCount;
		}
		if (scaleAdjust && nearbyCount > 0) {
				ToastUtil.showText(context, "附近" + 300 + "米范围内，发现了" + nearbyCount + "个免费热点哦！");
		}
		// The sort uses PoiIntro's own ordering, and it runs only for location-driven fetches. All
		// of this depends on scaleAdjust still being set, and adjustZoom clears it, so this must
		// run before refreshMarkers.
		if (scaleAdjust && center != null) {
			Collections.sort(pois);
		}
	}

	final void refreshMarkers() {
			// The selection is cleared first, so no field points at a marker that is about to be
			// removed.
			clearSelection();
		if (pois != null && pois.size() > 0) {
			if (markers != null && markers.size() > 0 ) {
				for (int i = 0; i < markers.size(); i++) {
					markers.get(i).remove();
			 	}
				markers.clear();
			}

			// Each point gets a draggable marker with its unselected icon and carries its
			// PoiIntro, which onMarkerClick and onActivityResult depend on.
			for (int i = 0; i < pois.size(); i++) {
				PoiIntro poi = pois.get(i);
				LatLng position = new LatLng(Double.parseDouble(poi.getLatitude()), Double.parseDouble(poi.getLongitude()));
					MarkerOptions currentMarkerOptions = new MarkerOptions();
					currentMarkerOptions.position(position);
					currentMarkerOptions.draggable(true);
					currentMarkerOptions.icon(markerIcon(poi.getType(), 0,poi.getP_class()));
					Marker poiMarker = aMap.addMarker(currentMarkerOptions);
					markers.add(poiMarker);
					poiMarker.setObject(poi);
			 }
				adjustZoom();
		} else {	
			// An empty or null result removes the old markers, leaving none on the map, and shows
			// the nearby-fetch failure toast.
			if (markers != null && markers.size() > 0) {
				for (int i = 0; i < markers.size(); i++) {
					markers.get(i).remove();
				 }
				markers.clear();
			}
			ToastUtil.showResId(context, R.string.map_fetch_nearby_failure);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only code 0 with at least one address moves center and userLocation, to the first
		// address. Every other case animates back to the current center, and codes 22, 23 and 28
		// also show a network toast.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				center = new LatLng(address.getLatLonPoint().getLatitude(),address.getLatLonPoint().getLongitude());
				userLocation = center;
				animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
			} else {
				animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
			}
		} else if (rCode == 22 || rCode == 23 || rCode == 28) {
				showToast("网络连接异常，请检查网络");
				animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
		} else {
			animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null
					&& result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String home_code = result.getRegeocodeAddress()
						.getCity();
				// The city name is mapped to a code, and an empty or null code ends the method
				// with nothing saved. Otherwise a city named N with code C is stored under
				// "location" as "N@C".
				home_code = StringUtil.getCityCodeByName(home_code);
				if (home_code == null || home_code.equals(""))
					return;
				PrefUtil.putString2(context,"location",
						result.getRegeocodeAddress().getCity()
								+ "@" + home_code);
			}
		}else {
			animateTo(CameraUpdateFactory.newLatLngZoom(center, zoom));
		}
	}
	 final void showErrorDialog() {
			// A new dialog is created from the shared builder on each call, and its two buttons go
			// to the place-setting and map-reset click listeners.
			confirmDialog = (ConfirmDialog) dialogBuilder.create();
			Logger.logDebug(TAG3, "dialog create");
			if (!confirmDialog.isShowing()) {
				Logger.logDebug(TAG3, "dialog show");
				 confirmDialog.setTitle(Html.fromHtml(StringUtil.wrapFont("定位失败")));
				 confirmDialog.setMessage(Html.fromHtml("是否前往手动设置地区"));
				 confirmDialog.setButton(ConfirmDialog.BUTTON_NEUTRAL,"确定",new OpenFixPlaceClickListener(this));
				 confirmDialog.setButton(ConfirmDialog.BUTTON_POSITIVE, "取消", new MapResetClickListener(this));
				confirmDialog.show();
			}
		}
	 
	 private AlertDialogBuilder createDialogBuilder() {

			// Lazily created and kept, so onCreateView reuses one builder across view
			// re-creations.
			if (dialogBuilder == null) {
				dialogBuilder = new AlertDialogBuilder(context);
			}
			return dialogBuilder;
		}
}
