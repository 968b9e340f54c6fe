/*
 * Shows stores on a map and in a two-column grid, filtered by category, radius, maximum count and
 * search text. Loading waits for a device position: getCategoryData returns early until
 * str_latitude is filled, then fetches categories and chains into getAllDataLocationLatLng, whose
 * response replaces the markers and grid items. The position comes from a GoogleApiClient
 * connected in onStart; onConnected checks permission and location settings and requests fused
 * updates, and onLocationChanged feeds setLocationData, which restarts the category load or
 * replays a pending current-location tap. After the first category response, spinner changes and
 * taps on a category, the search action, the clear icon and the current-location icon each reload
 * the stores.
 */
package app.cytatro.Maps;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ApiClient;
import app.cytatro.ApiInterface;
import app.cytatro.Learn;
import app.cytatro.R;
import app.cytatro.staticmethod.CheckInternetConection;
import app.cytatro.staticmethod.DialogClasses;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for map readiness, both spinners, view clicks, Play services
 * connection events and fused location updates, so the shared callbacks below tell their sources
 * apart by view id or request code.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, AdapterView.OnItemSelectedListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

   private static final String TAG = "";

   /**
    * Request codes that route the permission answer to onRequestPermissionsResult and the location
    * settings dialog answer to onActivityResult.
    */
   private static final int REQUEST_LOCATION_PERMISSION = 1001, REQUEST_CHECK_SETTINGS = 1000;
   private GoogleMap mMap;
   private ImageView ic_current_location, ic_clear;
   private Activity mActivity;
   private MapsCategoryAdapter mapsCategoryAdapter;
   private SupportMapFragment mapFragment;
   private ArrayList<Maps_Category_Model> categories;
   private ProgressDialog mDialog;
   private Spinner radius, result;
   private ArrayAdapter<CharSequence> radiusAdapter, resultAdapter;
   /**
    * Category term id sent as the first argument of every store request; it starts from the
    * "filter" intent extra and is replaced when a category is tapped.
    */
   private Integer clickItemId;
   private NestedScrollView mapNestedScroll;
   private Map_store_recycler_Adapter map_store_recycler_adapter;
   private IntentFilter myFilter;
   private String TAG_LOCATION = "LocationConnection FavEventsFrag";
   private AlertDialog alertDialogLocation = null;
   private AlertDialog alert = null;
   /**
    * str_latitude and str_longitude hold the last accepted device position as text, with empty
    * meaning none yet; str_current_lat and str_current_lng are sent only with the request that
    * follows a current-location tap, because that request's response empties them again.
    */
   private String str_latitude = "", str_longitude = "", str_current_lat = "", str_current_lng = "";
   /**
    * isCurrentLocationClicked makes the next accepted location replay the current-location tap
    * instead of loading categories; isNotFirstStart stays false until the first category response,
    * so spinner callbacks fired during setup start no store request.
    */
   private boolean isCurrentLocationClicked, isNotFirstStart;
   /**
    * Latest store list from the server; initMarker copies it into listmains, the list handed to
    * the store grid adapter.
    */
   private ArrayList<Maps_Data_Model> mListMarker = new ArrayList<>();
   private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

   protected GoogleApiClient mGoogleApiClient;
   /**
    * Represents a geographical location.
    */
   protected Location mLastLocation;
   protected Status status;
   private ArrayList<Maps_Data_Model> listmains;
   /**
    * Text of the selected spinner entries, sent as the radius and maximum-count arguments; both
    * are first filled by the selection callbacks that follow the preselection in init.
    */
   private String selectedRadious = "", selectedMaxItem = "";
   private LocationRequest mLocationRequest;
   private LocationSettingsRequest.Builder builder;
   private EditText edt_searchbox;
   protected LocationSettingsStates locationSettingsStates;
   RecyclerView recyclerView, maps_store_recycler;
   TextView textView;
   TextView textView2;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_maps);
      mActivity = this;
      listmains = new ArrayList<>();
      categories = new ArrayList<>();
      mDialog = new ProgressDialog(this);
      mDialog.setMessage("Loading...");
      mDialog.setCancelable(false);
      // A missing "filter" extra gives 0, which is then sent as the category id.
      clickItemId = getIntent().getIntExtra("filter", 0);
      init();


      Typeface typeface = ResourcesCompat.getFont(this, R.font.gafata);
      edt_searchbox.setTypeface(typeface);
      edt_searchbox.setInputType(InputType.TYPE_CLASS_TEXT);
      textView2.setTypeface(typeface);
      textView.setTypeface(typeface);

      // The same fragment that init stored in the field; its touch listener stops the
      // NestedScrollView from intercepting touches, so dragging on the map pans the map instead of
      // scrolling the page.
      WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
            .findFragmentById(R.id.map);
      mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
         @Override
         public void onTouch() {
            mapNestedScroll.requestDisallowInterceptTouchEvent(true);
         }
      });

      MapsInitializer.initialize(this);

      // this.mapFragment is the field set in init, not the local above; onMapReady only keeps the
      // map for initMarker.
      this.mapFragment.getMapAsync(this);
      myFilter = new IntentFilter();
      myFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

      // Without Play services no client is built, so setLocationRequest stops after its permission
      // check, no location arrives and getCategoryData keeps returning at its location check.
      if (checkPlayServices()) {
         buildGoogleApiClient();
      }

      edt_searchbox.addTextChangedListener(new TextWatcher() {

               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                  Log.i(TAG, "beforeTextChanged: Before Text changed");
               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
                  Log.i(TAG, "beforeTextChanged: On Text changed");
                  // Only the clear icon's visibility follows the text; the search itself runs from
                  // the keyboard action below.
                  if (edt_searchbox.getText().toString().trim().length() > 0) {
                     ic_clear.setVisibility(View.VISIBLE);
                  } else {
                     ic_clear.setVisibility(View.GONE);
                  }
               }

               @Override
               public void afterTextChanged(Editable s) {
                  Log.i(TAG, "beforeTextChanged: After Text changed");
               }
            }

      );

      // The keyboard's search action reloads the stores with the typed text.
      edt_searchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               getAllDataLocationLatLng();
               return true;
            }
            return false;
         }
      });

      // On first start str_latitude is still empty, so this call only starts the location request;
      // categories and stores load from setLocationData once a position arrives.
      getCategoryData();
   }

   @Override
   public void onBackPressed() {
      // Opens Learn before the default back handling finishes this activity.
      startActivity(new Intent(this, Learn.class));
      super.onBackPressed();
   }

   private void init() {

      edt_searchbox = findViewById(R.id.edt_searchbox);
      ic_current_location = findViewById(R.id.ic_current_location);
      ic_clear = findViewById(R.id.ic_clear);
      ic_clear.setOnClickListener(this);
      ic_current_location.setOnClickListener(this);

      radius = findViewById(R.id.radius);
      result = findViewById(R.id.result);
      textView2 = findViewById(R.id.textView2);
      textView = findViewById(R.id.textView);

      mapNestedScroll = findViewById(R.id.scrollMap);
      mapFragment = (WorkaroundMapFragment) getSupportFragmentManager()
            .findFragmentById(R.id.map);
      recyclerView = findViewById(R.id.map_cat_list);

      // This activity is passed to the category adapter; onClick expects views with id
      // maps_cat_title to carry a Maps_Category_Model as their tag.
      mapsCategoryAdapter = new MapsCategoryAdapter(this, categories, this);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      recyclerView.setLayoutManager(linearLayoutManager);
      recyclerView.setAdapter(mapsCategoryAdapter);

      radiusAdapter = ArrayAdapter.createFromResource(this, R.array.array_radius, android.R.layout.simple_spinner_item);
      radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      radius.setAdapter(radiusAdapter);
      radius.setOnItemSelectedListener(this);

      resultAdapter = ArrayAdapter.createFromResource(this, R.array.array_result, android.R.layout.simple_spinner_item);
      resultAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      result.setAdapter(resultAdapter);
      result.setOnItemSelectedListener(this);

      maps_store_recycler = findViewById(R.id.map_store_recycler);
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
      maps_store_recycler.setLayoutManager(gridLayoutManager);
      map_store_recycler_adapter = new Map_store_recycler_Adapter(this, listmains);
      maps_store_recycler.setAdapter(map_store_recycler_adapter);
      // Preselects the default radius and result-count entries by position; the onItemSelected
      // calls this causes fill selectedRadious and selectedMaxItem without reloading, because
      // isNotFirstStart is still false.
      try {
         radius.setSelection(12);
         result.setSelection(4);
      } catch (Exception e) {
      }
   }


   @Override
   public void onMapReady(GoogleMap googleMap) {
      // Only the map reference is kept here; markers are drawn later by initMarker, which needs
      // mMap to be non-null.
      mMap = googleMap;
      mMap.getUiSettings().setZoomGesturesEnabled(true);
      mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
         @Override
         public void onMapClick(LatLng point) {

         }
      });
   }

   /**
    * Sends the category id, the one-shot current coordinates, "0", the maximum count, the radius
    * and the trimmed search text to the store endpoint, then redraws from the response. Without
    * internet it shows the alert and sends nothing.
    */
   public void getAllDataLocationLatLng() {
      if (!CheckInternetConection.isInternetConnection(mActivity)) {
         DialogClasses.showDialogInternetAlert(mActivity);
         return;
      }
      // The dialog may already be showing from getCategoryData, whose success path leaves it open
      // for this request's callbacks to dismiss.
      if (mDialog != null && !mDialog.isShowing())
         mDialog.show();
      ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
      service.getAllLocation(clickItemId, str_current_lat, str_current_lng,
            "0", selectedMaxItem, selectedRadious, edt_searchbox.getText().toString().trim()).enqueue(new Callback<Maps_data_listmain>() {
         @Override
         public void onResponse(Call<Maps_data_listmain> call, Response<Maps_data_listmain> response) {
            if (mDialog != null && mDialog.isShowing())
               mDialog.dismiss();
            try {
               // The current-location coordinates serve one request only; later reloads from
               // spinners, search or categories send empty coordinates until the icon is tapped
               // again.
               str_current_lng = "";
               str_current_lat = "";
               if (response.body() != null) {
                  mListMarker.clear();
                  mListMarker.addAll(response.body().getListmains());
                  // initMarker runs inside this try, so a store whose lat or lng is not numeric
                  // makes Double.parseDouble throw, which is logged here; listmains is already
                  // updated and the markers added before that store stay on the map.
                  initMarker();
               }
            } catch (Exception e) {
               Log.e("Exception", "Exception to fetch category data " + e.toString());
            }
         }

         @Override
         public void onFailure(Call<Maps_data_listmain> call, Throwable t) {
            if (mDialog != null && mDialog.isShowing())
               mDialog.dismiss();
            Toast.makeText(MapsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
         }
      });
   }

   /**
    * Replaces the map markers and the grid contents with mListMarker. The grid is refreshed even
    * when the map is not ready; in that case the map is requested again and no markers are drawn
    * in this call, since onMapReady only stores the map.
    */
   private void initMarker() {
      if (mMap != null)
         mMap.clear();
      listmains.clear();
      listmains.addAll(mListMarker);
      map_store_recycler_adapter.notifyDataSetChanged();
      if (mMap == null) {
         mapFragment.getMapAsync(this);
         return;
      }
      // Each pass also centres the camera on the first store at zoom 11, so the view ends on store
      // 0 whatever the list order; with an empty list nothing is drawn and the camera keeps its
      // position.
      for (int i = 0; i < mListMarker.size(); i++) {
         LatLng latLng = new LatLng(Double.parseDouble(mListMarker.get(i).getLat()), Double.parseDouble(mListMarker.get(i).getLng()));
         mMap.addMarker(new MarkerOptions()
               .position(latLng)
               .title(mListMarker.get(i).getStore()));

         LatLng firstStore = new LatLng(Double.parseDouble(mListMarker.get(0).getLat()), Double.parseDouble(mListMarker.get(0).getLng()));
         mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(firstStore.latitude, firstStore.longitude), 11f));

      }
   }


   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Both spinners share this handler, told apart by view id; the chosen entry's text is stored
      // as it stands and becomes a request argument.
      switch (parent.getId()) {
         case R.id.radius:
            selectedRadious = parent.getItemAtPosition(position) + "";
            if (isNotFirstStart)
               getAllDataLocationLatLng();
            break;
         case R.id.result:
            selectedMaxItem = parent.getItemAtPosition(position) + "";
            if (isNotFirstStart)
               getAllDataLocationLatLng();
            break;
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
      Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();

   }

   @Override
   protected void onResume() {
      super.onResume();
      mapFragment.onResume();
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.maps_cat_title: {
            Maps_Category_Model data = (Maps_Category_Model) view.getTag();
            // The tapped category's term id becomes the filter for this and every later store
            // request.
            clickItemId = data.getTermId();
            getAllDataLocationLatLng();
            break;
         }
         case R.id.ic_current_location:
            // Clearing the text also hides the clear icon through the text watcher and drops the
            // search term from the next request.
            edt_searchbox.setText("");
            // With no stored position the tap is remembered and a location request starts;
            // setLocationData later calls performClick on this icon, which then lands in the else
            // branch because str_latitude is filled.
            if (str_latitude.isEmpty()) {
               isCurrentLocationClicked = true;
               setLocationRequest();
            } else {
               // Copies the stored position into the one-shot fields so the next request carries
               // the device coordinates; str_latitude is only ever filled from a Location's double
               // by setLocationData, so parsing it back gives that number.
               str_current_lng = str_longitude;
               str_current_lat = str_latitude;
               isCurrentLocationClicked = false;
               if (this.mMap != null)
                  this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(str_current_lat), Double.valueOf(str_current_lng)), 11f));
               getAllDataLocationLatLng();
            }
            break;
         case R.id.ic_clear:
            // Reloads with the search term removed while category, radius and count stay as they
            // were.
            edt_searchbox.setText("");
            getAllDataLocationLatLng();
            break;
      }
   }


   /**
    * Loads the category strip only once a device position exists; otherwise it starts the location
    * request and returns, and setLocationData calls it again when a position is accepted.
    */
   private void getCategoryData() {
      if (!CheckInternetConection.isInternetConnection(mActivity)) {
         DialogClasses.showDialogInternetAlert(mActivity);
         return;
      }
      if (str_latitude.isEmpty()) {
         setLocationRequest();
         return;
      }
      if (mDialog != null && !mDialog.isShowing())
         mDialog.show();
      ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
      service.getMapsCategory().enqueue(new Callback<Maps_Category_list_Model>() {
         @Override
         public void onResponse(Call<Maps_Category_list_Model> call, Response<Maps_Category_list_Model> response) {
            try {
               // Set before the body is checked, so spinner changes reload stores from now on even
               // when the category response was empty or failed to parse.
               isNotFirstStart = true;
               if (response.body() != null && response.body().isStatus()) {
                  // An empty category list leaves the previously shown categories in place.
                  if (response.body().getmData().size() > 0) {
                     categories.clear();
                     categories.addAll(response.body().getmData());
                     mapsCategoryAdapter.notifyDataSetChanged();
                  }
               }
            } catch (Exception e) {
               Log.e("Exception", "Exception to fetch map data " + e.toString());
            }
            // Stores are loaded after every category response, and the dialog shown above is left
            // for that store request to dismiss.
            getAllDataLocationLatLng();
         }

         @Override
         public void onFailure(Call<Maps_Category_list_Model> call, Throwable t) {
            if (mDialog != null && mDialog.isShowing())
               mDialog.dismiss();
            Toast.makeText(MapsActivity.this, "Error " + t.getMessage(), Toast.LENGTH_SHORT).show();
         }
      });
   }


   /**
    * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
    */
   protected synchronized void buildGoogleApiClient() {
      // Registers this activity for connection callbacks without connecting; onStart connects the
      // client, and a client rebuilt after a suspension or failure also waits for onStart.
      mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build();
   }


   @Override
   public void onConnected(Bundle connectionHint) {
      Log.e(TAG_LOCATION, "Successfully Connected connectionHint: " + connectionHint);
      // Location work starts only once connected, because setLocationRequest and
      // getLocationUpdated hand mGoogleApiClient to the settings and fused location APIs.
      setLocationRequest();
   }

   @Override
   public void onConnectionSuspended(int cause) {
      // The connection to Google Play services was lost; the stored location is reset and the
      // client is rebuilt.
      Log.i("", "Connection suspended");
      // With the position cleared, getCategoryData and the current-location icon both go back to
      // requesting a fresh location.
      mLastLocation = null;
      str_latitude = "";
      str_longitude = "";
      buildGoogleApiClient();
   }

   @Override
   public void onConnectionFailed(ConnectionResult result) {
      // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
      // onConnectionFailed.
      Log.i("LocationConnection", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
      mLastLocation = null;
      str_latitude = "";
      str_longitude = "";
      buildGoogleApiClient();
   }

   @Override
   public void onLocationChanged(Location location) {
      Log.e("LocationConnection", "onLocationChanged: " + location);
      Log.e("isRequestFilterOk", "isRequestFilterOk: ");
      mLastLocation = location;
      // Every update, including the periodic ones, passes through setLocationData, so each valid
      // position reloads categories and stores unless a current-location tap is pending.
      setLocationData();
   }

   /**
    * Returns false only on API 23 or later when fine location is not granted; earlier versions
    * grant permissions at install, so true is returned there.
    */
   private boolean checkLocationPermission() {
      boolean returnState = true;

      int locationPermissionState = mActivity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);

      if (Build.VERSION.SDK_INT >= 23 && locationPermissionState != PackageManager.PERMISSION_GRANTED) {
         returnState = false;
      }
      Log.e(TAG_LOCATION, "checkLocationPermission() : " + returnState);
      return returnState;
   }


   /**
    * Returns true only when Play services report SUCCESS; for an error the user can resolve it
    * also shows Google's error dialog before returning false.
    */
   private boolean checkPlayServices() {
      GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
      int result = googleAPI.isGooglePlayServicesAvailable(this);
      if (result != ConnectionResult.SUCCESS) {
         if (googleAPI.isUserResolvableError(result)) {
            googleAPI.getErrorDialog(this, result,
                  PLAY_SERVICES_RESOLUTION_REQUEST).show();
         }
         return false;
      }
      return true;
   }


   /**
    * Makes sure permission is held, then asks Play services whether the device settings allow the
    * high-accuracy request built here; the answer decides whether updates are requested, a
    * settings prompt is shown or nothing happens.
    */
   private void setLocationRequest() {

      if (!checkLocationPermission()) {
         requestLocationPermission();
         return;
      }
      mLocationRequest = LocationRequest.create();
      // 1000 * 60 * 5 = 300000 ms, five minutes between updates; the fastest interval matches it,
      // so updates are not delivered sooner than that.
      mLocationRequest.setInterval(1000 * 60 * 5);
      mLocationRequest.setFastestInterval(1000 * 60 * 5);
      mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

      if (builder != null) {
         builder = null;
      }
      builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
      builder.setAlwaysShow(true);

      // With no client, which is the case when Play services were unavailable, nothing happens
      // after the permission check.
      if (mGoogleApiClient != null) {
         PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
         result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

               status = result.getStatus();
               locationSettingsStates = result.getLocationSettingsStates();
               // The stored position is cleared before each settings result is handled, so until a
               // new location arrives getCategoryData and the current-location icon treat it as
               // unknown.
               str_latitude = "";
               str_longitude = "";
               switch (status.getStatusCode()) {
                  case LocationSettingsStatusCodes.SUCCESS:
                     Log.e("LocationConnection", "LocationSettingsStatusCodes.SUCCESS");
                     getLocationUpdated();
                     break;
                  case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                     Log.e("LocationConnection", "LocationSettingsStatusCodes.RESOLUTION_REQUIRED");
                     try {
                        // Shows the system prompt to turn location on; the user's answer comes
                        // back to onActivityResult under REQUEST_CHECK_SETTINGS.
                        status.startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
                     } catch (IntentSender.SendIntentException e) {
                     }
                     break;
                  case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                     // Settings cannot be changed from here, so no updates are requested and the
                     // position stays empty.
                     Log.e("LocationConnection", "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE");
                     break;
               }
            }
         });
      }
   }

   /**
    * Subscribes this activity to fused location updates and reads the last known location; that
    * reading is only stored in mLastLocation and logged, while str_latitude is filled later by
    * setLocationData from onLocationChanged.
    */
   private void getLocationUpdated() {
      // Permission is checked again because this method is also reached from onActivityResult, not
      // only after the check in setLocationRequest.
      if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         requestLocationPermission();
         return;
      } else {
         try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Log.e("LocationConnection", "getLocationUpdated");
            if (mLastLocation != null)
               Log.e(TAG_LOCATION, "getLocationUpdated: " + mLastLocation.getLatitude() + ", " + mLastLocation.getLongitude());
         } catch (Exception e) {
            Log.e("Exception ", "" + e.toString());
         }
      }
      Log.e("LocationConnection", "getLocationUpdated");
   }

   /**
    * Turns mLastLocation into str_latitude and str_longitude, then continues whatever was waiting
    * for a position. An exact 0.0 latitude or longitude counts as no fix: a location of 0.0, 12.5
    * is rejected and both strings stay empty.
    */
   private void setLocationData() {

      str_latitude = "";
      str_longitude = "";
      if (mLastLocation != null) {
         Log.i(TAG_LOCATION, "setLocationData Lat Lng: " + mLastLocation.getLatitude() + ", " + mLastLocation.getLongitude());
         if (!String.valueOf(mLastLocation.getLatitude()).equals("null") && !String.valueOf(mLastLocation.getLatitude()).isEmpty()
               && !String.valueOf(mLastLocation.getLatitude()).equalsIgnoreCase("0.0") && !String.valueOf(mLastLocation.getLongitude()).equalsIgnoreCase("0.0")) {

            str_latitude = String.valueOf(mLastLocation.getLatitude());
            str_longitude = String.valueOf(mLastLocation.getLongitude());
            if (!str_latitude.isEmpty()) {
               // A pending current-location tap is replayed through performClick, which now takes
               // the branch that uses the stored position; otherwise categories and then stores
               // reload.
               if (isCurrentLocationClicked)
                  ic_current_location.performClick();
               else
                  getCategoryData();

            }
         }
      }
   }


   /**
    * After an earlier denial the rationale dialog comes first and its OK button repeats the
    * request; otherwise the system permission prompt opens at once.
    */
   private void requestLocationPermission() {

      Log.i("", "Location has NOT been granted. Requesting permission.");

      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
         //Show dialog explaining why Location permission is needed, with button to allow user to request the permission again
         Log.i("", "Displaying Location rationale to provide additional context.");
         dialogLocationSetting(false);

      } else {
         ActivityCompat.requestPermissions(this,
               new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
               REQUEST_LOCATION_PERMISSION);
      }

   }

   /**
    * from_result true makes OK open this app's details page in system settings, where the
    * permission can be switched on by hand; false makes OK show the permission prompt again. An
    * open earlier instance is dismissed first so only one shows.
    */
   private void dialogLocationSetting(final boolean from_result) {
      if (alertDialogLocation != null && alertDialogLocation.isShowing()) {
         alertDialogLocation.dismiss();
      }
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.title_location_service));
      builder.setMessage(getString(R.string.msg_location_service_permission))
            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                  if (from_result) {
                     Intent intent = new Intent();
                     intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                     intent.addCategory(Intent.CATEGORY_DEFAULT);
                     intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                     intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                     startActivity(intent);
                  } else {
                     ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                  }
               }
            })
            .setNegativeButton(getString(R.string.btn_cancel), null);
      alertDialogLocation = builder.create();
      alertDialogLocation.show();
   }


   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Log.e("", "onRequestPermissionsResult");
      Log.e(TAG_LOCATION, "requestCode: " + requestCode + ", permissions[]: " + Arrays.toString(permissions) + ", grantResults[]: " + Arrays.toString(grantResults));
      // A grant restarts the chain at setLocationRequest; a denial leaves the position empty, so
      // categories and stores are not loaded.
      if (requestCode == REQUEST_LOCATION_PERMISSION) {
         // Request for Location permission.
         if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission has been granted.
            Log.i("", "Location permission has now been granted. Showing preview.");
            setLocationRequest();

         } else {
            Log.i("", "Location permission was NOT granted.");
         }
      } else {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Check for the REQUEST_CHECK_SETTINGS const
      if (requestCode == REQUEST_CHECK_SETTINGS) {
         // The user turned location on, so updates are requested without checking the settings
         // again.
         if (resultCode == RESULT_OK) {
            Log.e("LocationConnection", "REQUEST_CHECK_SETTINGS.RESULT_OK");
            getLocationUpdated();

         } else if (resultCode == RESULT_CANCELED) {
            // The user was asked to change settings, but chose not to
            Log.e("LocationConnection", "REQUEST_CHECK_SETTINGS.RESULT_CANCELED");
            // Declining leaves the position empty; the next getCategoryData call starts the
            // settings check again.
            mLastLocation = null;
            str_latitude = "";
            str_longitude = "";
         }
      }
   }


   @Override
   protected void onStart() {

      super.onStart();
      Log.e("", "OnStart Call");
      // Connecting leads to onConnected, which begins the location chain; the client is null when
      // Play services were unavailable.
      if (mGoogleApiClient != null) {
         mGoogleApiClient.connect();
         Log.e("", "OnStart connect");
      }
   }

   @Override
   public void onLowMemory() {
      super.onLowMemory();
      mapFragment.onLowMemory();
   }

   @Override
   protected void onPause() {
      super.onPause();
      mapFragment.onPause();
   }

   @Override
   protected void onStop() {
      super.onStop();
      Log.e("", "onStop Call");
      // Clearing mLastLocation does not touch str_latitude, so after a restart the
      // current-location icon can still use the last accepted position.
      if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
         mGoogleApiClient.disconnect();
         Log.e("", "onStop disconnect");
         mLastLocation = null;
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      Log.e("", "onDestroy Call");
      if (mGoogleApiClient != null) {
         mGoogleApiClient.disconnect();
         Log.e("", "onDestroy disconnect");
      }
      // Passes the destroy on to the map fragment after the client is disconnected.
      mapFragment.onDestroy();

   }

}
