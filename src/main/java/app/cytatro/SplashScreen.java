/*
 * Shows a splash layout, asks the server for the newest app version, and then either prompts the
 * user to update or opens Learn. onCreate shows a Retry/Exit dialog when no network is connected.
 * In either case it queues the version request through getNewVerson, whose Retrofit callbacks run
 * later on the main thread. A successful response waits SPLASH_TIME_OUT milliseconds, then
 * compares the installed versionName with the server's through isVersionAfter. It shows an update
 * dialog only when the server's version is newer. The alertDialog field doubles as an offline
 * flag: onFailure moves on to Learn only when that dialog was never built.
 */
package app.cytatro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.gson.Gson;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SplashScreen extends MyBaseActivity {

     /**
      * Static and public, and assigned in onCreate only after the version request is queued, so it
      * holds a value once some SplashScreen has been created.
      */
     public static String VERSION_CODE;
     private AppUpdateManager mAppUpdateManager;
     private static final int RC_APP_UPDATE = 1;
     /**
      * Delay in milliseconds between a version response and the update check or the move to Learn.
      */
     private static int SPLASH_TIME_OUT = 2000;
     boolean isForceUpdate = true;
     /**
      * Holds the server's version, or null when the response carried none; the delayed runnable in
      * onResponse reads it.
      */
     String newVersionName = "";
     /**
      * Built only when onCreate finds no network, so a null value here means the device looked
      * online at start.
      */
     AlertDialog.Builder alertDialog;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_splash_screen);
          // The offline dialog cannot be cancelled, so the user must choose Retry or Exit; the
          // version request below still runs, and its failure path sees alertDialog set.
          if (!isNetworkAvailable()) {
               alertDialog = new AlertDialog.Builder(this);
               alertDialog.setCancelable(false);
               alertDialog.setTitle("Connect to a network");
               alertDialog.setMessage("To use Kstyle, turn on mobile data or connect to WI-Fi.");

               alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                         // Retry relaunches this activity from its own intent, which reruns the
                         // network check; transitions are zeroed on both sides so the restart
                         // shows no animation.
                         finish();
                         overridePendingTransition(0, 0);
                         startActivity(getIntent());
                         overridePendingTransition(0, 0);
                    }
               });
               alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                         // The dialog is dismissed first and the activity finishes 100 ms later,
                         // posted on a Handler of the current thread.
                         dialog.dismiss();
                         new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                   finish();
                              }
                         }, 100);
                    }
               });
               alertDialog.show();
          }


          TimeZone.getDefault();

          // Only queues the request; the fields it uses are read in callbacks after onCreate
          // returns.
          getNewVerson();
          VERSION_CODE = "1.5.0";

     }

     /////// Get current version from server
     private void getNewVerson() {
          Log.d("2909log", "onResponse: 200 ");


          Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiClient.serverUrl("https://booking-host.example/index.php/wp-json/booking/api/v1/"))
               .addConverterFactory(ScalarsConverterFactory.create()).build();
          ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
          Call<AppVersionModel> call = api.getAppVersion();
          call.enqueue(new Callback<AppVersionModel>() {
               @Override
               public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response) {
                    Log.d("2909log", "onResponse: 205 " + new Gson().toJson(response.body()));
                    // No version known (an error status or an empty list) opens Learn below.
                    newVersionName = response.body() != null && response.body().data != null && !response.body().data.isEmpty()
                         ? response.body().data.get(0).appVersion : null;

                    Log.d("2909log", "onResponse: 208 " + newVersionName);
                    // The decision waits SPLASH_TIME_OUT (2000 ms), so the splash stays on screen
                    // at least that long after a response.
                    new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {


                              // verName stays null if the package lookup fails, and that sends the
                              // user to Learn.
                              String verName = null;
                              try {
                                   PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                   verName = pInfo.versionName;
                                   Log.d("splashscreen", "run: 123 " + verName);
                              } catch (PackageManager.NameNotFoundException e) {
                                   e.printStackTrace();
                              }

                              // All three must hold: a server version, an installed version, and
                              // the server's version being newer; anything else falls through to
                              // Learn.
                              if (newVersionName != null && verName!=null && isVersionAfter(verName, newVersionName)) {
                                   AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                                   builder.setTitle("Update Cytatro");
                                   builder.setMessage("To use this app, download the latest app");
                                   // Cancelable, so dismissing with back or an outside touch
                                   // leaves the user on the splash with no navigation.
                                   builder.setCancelable(true);
                                   builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                             final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                             Log.d("splashlog", "run: 176 "+appPackageName);

                                             try
                                             {
                                                  // Tries the store app's page through the market:
                                                  // scheme, and opens the Play Store web page when no
                                                  // activity handles that; the splash stays behind
                                                  // either one.
                                                  startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                                             }
                                             catch (ActivityNotFoundException anfe)
                                             {
                                                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                             }
                                        }
                                   });
                                   builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                             // Cancel closes this activity and the activities
                                             // below it in the task that share its affinity.
                                             finishAffinity();
                                        }
                                   });
                                   AlertDialog alert= builder.create();
                                   alert.show();
                              } else {
                                   // finishAffinity after startActivity removes the splash and
                                   // earlier activities of the task, so pressing back from Learn
                                   // does not return here.
                                   Intent intent = new Intent(SplashScreen.this, Learn.class);
                                   startActivity(intent);
                                   finishAffinity();
                              }
                         }
                    }, SPLASH_TIME_OUT);
               }

               @Override
               public void onFailure(Call<AppVersionModel> call, Throwable t) {
                    Log.d("2909log", "onResponse: 213 " + t.getMessage());
                    // Offline, the Retry/Exit dialog above is up; otherwise go on as with no newer version.
                    if (alertDialog == null) {
                         startActivity(new Intent(SplashScreen.this, Learn.class));
                         finishAffinity();
                    }
               }
          });

     }

     /**
      * True only when an active network exists and reports itself connected; this says nothing
      * about whether the server can be reached.
      */
     public boolean isNetworkAvailable() {
          ConnectivityManager connectivityManager
               = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
     }

     /**
      * Returns true when newVersion is later than oldVersion, comparing the first three
      * dot-separated numbers. Example: old 1.4.9 and new 1.5.0 have equal majors, and minor 5 > 4
      * with 1 >= 1, so the result is true. Old 2.0.0 and new 1.9.0 give false: minor 9 > 0 but
      * major 1 < 2, and patch 0 is not > 0. Non-numeric parts give false.
      */
     private boolean isVersionAfter(String oldVersion, String newVersion) {
          String[] oldVersionParts = oldVersion.split("\\.");
          String[] newVersionParts = newVersion.split("\\.");

          try {
               int oldMajor = Integer.parseInt(oldVersionParts[0]);
               int oldMinor = Integer.parseInt(oldVersionParts[1]);
               // Splitting on '-' keeps only the number before a suffix, so the third part of
               // 1.5.0-beta reads as 0.
               int oldPatch = Integer.parseInt(oldVersionParts[2].split("-")[0]);

               int newMajor = Integer.parseInt(newVersionParts[0]);
               int newMinor = Integer.parseInt(newVersionParts[1]);
               int newPatch = Integer.parseInt(newVersionParts[2].split("-")[0]);

               if (newMajor > oldMajor) {
                    return true;
               } else if (newMinor > oldMinor && newMajor >= oldMajor) {
                    return true;
               } else if (newPatch > oldPatch && newMinor >= oldMinor && newMajor >= oldMajor) {
                    return true;
               }

          } catch (NumberFormatException e) {
               return false;
          }
          return false;
     }


}
