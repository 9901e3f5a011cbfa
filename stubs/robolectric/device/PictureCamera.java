// Stand-in for the device's back camera when the app runs under Robolectric (the launcher window
// and the tests), where there is no camera. It is a Robolectric shadow of android.hardware.Camera,
// named in src/test/resources/robolectric.properties: one back camera opens, previews and focuses
// at once, and takePicture delivers a JPEG of the picture file that the system property
// "calculator.camera.image" names, as a back camera pointed at that picture would: landscape, the
// scene turned a quarter left. Without the property the camera sees a blank white page.
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

    public static final String IMAGE_PROPERTY = "calculator.camera.image";

    @RealObject
    private Camera camera;

    @Implementation
    protected static int getNumberOfCameras() {
        // Always one camera, unlike ShadowCamera, which counts the camera infos added to it.
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    @Override
    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        if (callback != null) {
            // Reports success on the main thread, while ShadowCamera only keeps the callback and a
            // device reports when focusing ends, which can fail.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAutoFocus(true, camera);
                }
            });
        }
    }

    @Override
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               final Camera.PictureCallback jpeg) {
        final byte[] data = frame();
        // The raw callback is never called, unlike android.hardware.Camera, which calls it, with
        // null data when no raw buffer is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, camera);
                }
            }
        });
    }

    /** The sensor's frame: the scene turned a quarter left, on a white 4:3 landscape page. */
    private static byte[] frame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap scene = null;
        if (path != null) {
            try {
                byte[] picture = Files.readAllBytes(Paths.get(path));
                scene = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            } catch (IOException e) {
                Log.e("PictureCamera", path + ": " + e);
            }
        }
        if (scene == null) {
            scene = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            scene.eraseColor(Color.WHITE);
        }
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        Bitmap turned = Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), turn, true);
        int height = Math.max(turned.getHeight(), turned.getWidth() * 3 / 4);
        int width = Math.max(turned.getWidth(), height * 4 / 3 + 1);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        new Canvas(page).drawBitmap(turned, (width - turned.getWidth()) / 2f, (height - turned.getHeight()) / 2f, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
