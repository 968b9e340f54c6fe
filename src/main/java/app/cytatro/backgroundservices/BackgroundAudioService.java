/*
 * Plays audio through the AudioWife singleton when the service is created or started, and pauses
 * it when the service is destroyed. Binding returns null, so clients can only start and stop it.
 */
package app.cytatro.backgroundservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import nl.changer.audiowife.AudioWife;

public class BackgroundAudioService extends Service {




    @Override
    public void onCreate() {
        super.onCreate();

        AudioWife.getInstance();
        AudioWife.getInstance().play();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        AudioWife.getInstance().play();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioWife.getInstance().pause();
    }
}
