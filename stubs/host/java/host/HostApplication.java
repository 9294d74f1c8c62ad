/*
 * Device host: the app's Application as it runs under Robolectric. It gives the ApplicationInfo what a
 * device gives and Robolectric does not (a native library directory, which SoLoader reads when Fresco
 * starts), installs the device's gallery, camera and media store (Gallery), turns Bluetooth on with -Devmenia.bluetooth=on, points the app at the server named by -Dserver=URL when given, and then starts the app's own
 * Application. Used by host.DeviceHost and by the tests (@Config(application = HostApplication.class)).
 */
package host;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.ApplicationInfo;

import com.evmenia.common.BaApplication;
import com.evmenia.common.GlobalParams;

import org.robolectric.Shadows;

import java.io.File;

public class HostApplication extends BaApplication {

    @Override
    public void onCreate() {
        ApplicationInfo info = getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File lib = new File(getFilesDir().getParentFile(), "lib");
            lib.mkdirs();
            info.nativeLibraryDir = lib.getAbsolutePath();
        }
        String server = System.getProperty("server");
        if (server != null && !server.isEmpty()) {
            GlobalParams.serverUrl = server;
        }
        if ("on".equals(System.getProperty("evmenia.bluetooth"))) {
            // The device's Bluetooth switch, which a user turns on before a beacon sign-in.
            Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        Gallery.install(this);
        super.onCreate();
    }
}
