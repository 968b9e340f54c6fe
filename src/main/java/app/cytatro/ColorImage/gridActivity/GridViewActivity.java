/*
 * Fetches the drawing image list from the API and shows it in a two-column grid. onCreate shows a
 * blocking progress dialog, sets up the empty grid, and then queues an asynchronous Retrofit call.
 * The response callback dismisses the dialog and either attaches a GridRecyclerView adapter with
 * the returned data or shows a toast. Until the callback runs, the grid has no adapter and shows
 * nothing.
 */
package app.cytatro.ColorImage.gridActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ApiClient;
import app.cytatro.ApiInterface;
import app.cytatro.ColorImage.DrawingImagesModel;
import app.cytatro.R;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GridViewActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    GridRecyclerView adapter;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);

        dialog = new ProgressDialog(GridViewActivity.this);
        dialog.setMessage("Loading...");
        // The dialog cannot be cancelled, so only the two callbacks below can close it.
        dialog.setCancelable(false);

        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }

        recyclerView = findViewById(R.id.gridImagesRecycler_x);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);

        Call<DrawingImagesModel> call = service.getDrawingImages();

        // enqueue returns at once, and Retrofit on Android runs these callbacks on the main
        // thread, so they can touch the views and the dialog.
        call.enqueue(new Callback<DrawingImagesModel>() {
            @Override
            public void onResponse(Call<DrawingImagesModel> call, Response<DrawingImagesModel> response) {
                // The dialog is dismissed before the body is checked, so it closes whether or not
                // data arrived.
                dialog.dismiss();
                DrawingImagesModel model = response.body();
                // Gson turns a null body into the text null, so this log line is safe to run on
                // failed responses.
                Log.d("TAG", "onResponse: images"+new Gson().toJson(model));

                // An unsuccessful response has no body
                if (model != null) {
                    // The application context goes to the adapter, which is why its click handler
                    // adds the new-task flag.
                    adapter =  new GridRecyclerView(getApplication(), model.getData());
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to load the pictures, please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DrawingImagesModel> call, Throwable t) {
                dialog.dismiss();
                // Transport errors arrive here rather than in onResponse, and they show the same
                // message as a response with no body.
                Toast.makeText(getApplicationContext(), "Failed to load the pictures, please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
