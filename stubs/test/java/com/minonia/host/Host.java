/*
 * The host's part of running the app: the JS side of this React Native app is not in the project,
 * so this plays it under Robolectric. It starts MainApplication and MainActivity as the manifest
 * says, runs script lines (see README) and prints what comes back.
 */
package com.minonia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.minonia.YESUA.MainActivity;
import com.minonia.YESUA.R;
import com.minonia.hkidscan.ocr.views.CameraBaseView;
import com.minonia.selfie.base.BaseLivenessActivity;
import com.minonia.selfie.utils.PreferenceUtil;
import com.minonia.selfie.widget.camera.SenseCamera;
import com.sensetime.ssidmobile.sdk.liveness.ShadowLivenessDetector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public class Host {
    private final PrintStream out;
    /** Everything printed, one entry a line, for tests to read. */
    public final List<String> printed = new ArrayList<>();
    private final Deque<Running> activities = new ArrayDeque<>();

    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public Host(PrintStream out) {
        this.out = out;
    }

    /** Starts the launcher activity; the application is already created by Robolectric. */
    public Host start() {
        AndroidKeyStoreProvider.install();
        // The device's front camera, and the online liveness server on this machine
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        try {
            PreferenceUtil.saveOnlineUrl(OnlineServer.url());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        ReactApplicationContext.jsEventReceiver = (name, data) -> print("event " + name + ": " + json(data));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        activities.push(new Running(Robolectric.buildActivity(MainActivity.class, launch).setup(), -1));
        settle();
        return this;
    }

    public List<NativeModule> modules() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getModules();
    }

    public void printModules() {
        for (NativeModule module : modules()) {
            StringBuilder line = new StringBuilder("module ").append(module.getName()).append(':');
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    line.append(' ').append(method.getName());
                }
            }
            print(line.toString());
        }
    }

    public Activity front() {
        return activities.peek().controller.get();
    }

    public void print(String line) {
        printed.add(line);
        out.println(line);
    }

    /** Runs one script line. */
    public void step(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "call": call(arg); break;
            case "intent":
                activities.getLast().controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
            case "click": click(arg); break;
            case "back": back(); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "show": show(arg); break;
            case "qualifiers": RuntimeEnvironment.setQualifiers(arg); break;
            case "enroll": AndroidKeyStoreProvider.enroll(); break;
            case "frames": frames(arg); break;
            case "pause": activities.peek().controller.pause(); break;
            case "resume": activities.peek().controller.resume(); break;
            // For tries only: the stand-in liveness engine accepts the licence for this run
            case "accept-licence": ShadowLivenessDetector.acceptLicenceForTest(); break;
            default: throw new IllegalArgumentException("Unknown command: " + line);
        }
        settle();
    }

    private void call(String arg) throws Exception {
        String[] target = arg.split("\\s+", 2);
        String moduleName = target[0].substring(0, target[0].indexOf('.'));
        String methodName = target[0].substring(target[0].indexOf('.') + 1);
        List<Object> values = new ArrayList<>();
        if (target.length > 1) {
            JSONTokener tokener = new JSONTokener(target[1]);
            while (tokener.more()) {
                values.add(tokener.nextValue());
            }
        }
        for (NativeModule module : modules()) {
            if (!module.getName().equals(moduleName)) {
                continue;
            }
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                    method.invoke(module, arguments(method, values.iterator(), target[0]));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No such module method: " + target[0]);
    }

    private Object[] arguments(Method method, Iterator<Object> values, String name) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (type == Promise.class) {
                args[i] = new HostPromise(name);
            } else if (type == Callback.class) {
                final String label = name + " callback " + i;
                args[i] = (Callback) results -> print(label + ": " + json(results));
            } else if (type == ReadableMap.class) {
                args[i] = readableMap((JSONObject) values.next());
            } else {
                Object value = values.next();
                args[i] = value == JSONObject.NULL ? null : value;
            }
        }
        return args;
    }

    private static ReadableMap readableMap(JSONObject object) throws Exception {
        WritableNativeMap map = new WritableNativeMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                map.putMap(key, (WritableNativeMap) readableMap((JSONObject) value));
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                map.putString(key, String.valueOf(value));
            }
        }
        return map;
    }

    /** A value as JS would see it, in JSON. */
    public static String json(Object value) {
        if (value instanceof ReadableMap) {
            return new JSONObject(((ReadableMap) value).toHashMap()).toString();
        }
        if (value instanceof WritableArray) {
            return new JSONArray(((WritableArray) value).toArrayList()).toString();
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(JSONObject.wrap(item instanceof ReadableMap ? ((ReadableMap) item).toHashMap()
                        : item instanceof WritableArray ? ((WritableArray) item).toArrayList() : item));
            }
            return array.toString();
        }
        return String.valueOf(JSONObject.wrap(value));
    }

    private final class HostPromise implements Promise {
        private final String name;

        HostPromise(String name) {
            this.name = name;
        }

        @Override public void resolve(Object value) { print(name + " resolve: " + json(value)); }
        @Override public void reject(String code, Throwable throwable) { print(name + " reject: " + code + " " + throwable); }
    }

    private Dialog frontDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View frontRoot() {
        Dialog dialog = frontDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
    }

    private void click(String idName) throws Exception {
        int id = R.id.class.getField(idName).getInt(null);
        View view = frontRoot().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("No view " + idName + " on the front window");
        }
        view.performClick();
    }

    private void back() {
        Dialog dialog = frontDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            front().onBackPressed();
        }
    }

    public void waitFor(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Feeds N preview frames (from the picture file, or generated) to the open camera's callback:
     * the selfie screen's SenseCamera, or the front activity's CameraBaseView.
     */
    private void frames(String arg) throws Exception {
        String[] parts = arg.split("\\s+");
        int count = Integer.parseInt(parts[0]);
        String picture = parts.length > 1 ? parts[1] : null;
        Activity front = front();
        if (front instanceof BaseLivenessActivity) {
            SenseCamera camera = ReflectionHelpers.getField(front, "mSenseCamera");
            Camera device = camera == null ? null : ReflectionHelpers.getField(camera, "mCamera");
            if (device == null) {
                throw new IllegalStateException("No open camera on " + front.getClass().getSimpleName());
            }
            byte[] frame = nv21(SenseCamera.DEFAULT_PREVIEW_SIZE.getWidth(),
                    SenseCamera.DEFAULT_PREVIEW_SIZE.getHeight(), picture, true);
            for (int i = 0; i < count; i++) {
                shadowOf(device).invokePreviewCallback(frame);
                Object liveness = ReflectionHelpers.getField(front, "mSTLiveness");
                if (liveness != null) {
                    // The engine tracks on its queue thread, then answers on the main thread
                    Object detector = ReflectionHelpers.getField(liveness, "mDetector");
                    Object queue = ReflectionHelpers.getField(detector, "mLivenessExecuteQueue");
                    HandlerThread thread = ReflectionHelpers.getField(queue, "handlerThread");
                    shadowOf(thread.getLooper()).idle();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            return;
        }
        CameraBaseView view = find(front.getWindow().getDecorView(), CameraBaseView.class);
        Camera camera = view == null ? null : ReflectionHelpers.getField(view, "camera");
        if (camera == null) {
            throw new IllegalStateException("No open camera on " + front.getClass().getSimpleName());
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = nv21(size.width, size.height, picture, false);
        for (int i = 0; i < count; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            settle();
        }
    }

    /**
     * An NV21 frame: the picture file scaled to the size, or, with no file, a dark frame, with a
     * bright face-like oval in the middle when asked for.
     */
    public static byte[] nv21(int width, int height, String pictureFile, boolean face) throws Exception {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        if (pictureFile == null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    double dx = (x - width / 2.0) / (width * 0.22);
                    double dy = (y - height / 2.0) / (height * 0.35);
                    nv21[y * width + x] = (byte) (face && dx * dx + dy * dy <= 1 ? 220 : 20);
                }
            }
            return nv21;
        }
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        scaled.getGraphics().drawImage(javax.imageio.ImageIO.read(new File(pictureFile))
                .getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = scaled.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                nv21[y * width + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = width * height + (y / 2) * width + x;
                    nv21[uv] = (byte) Math.max(0, Math.min(255, Math.round(128 + 0.5 * r - 0.419 * g - 0.081 * b)));
                    nv21[uv + 1] = (byte) Math.max(0, Math.min(255, Math.round(128 - 0.169 * r - 0.331 * g + 0.5 * b)));
                }
            }
        }
        return nv21;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(String file) throws Exception {
        View root = frontRoot();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        print("show " + file + ": " + new JSONArray(texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper, starts activities that were asked for and hands back their results. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity front = front();
            ShadowActivity.IntentForResult started = shadowOf(front).getNextStartedActivityForResult();
            if (started != null) {
                launch(started.intent, started.requestCode);
                continue;
            }
            if (activities.size() > 1 && front.isFinishing()) {
                Running finished = activities.pop();
                int resultCode = shadowOf(front).getResultCode();
                Intent data = shadowOf(front).getResultIntent();
                finished.controller.pause().stop().destroy();
                if (finished.requestCode >= 0) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, front(), "onActivityResult",
                            ClassParameter.from(int.class, finished.requestCode),
                            ClassParameter.from(int.class, resultCode),
                            ClassParameter.from(Intent.class, data));
                }
                activities.peek().controller.resume();
                continue;
            }
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activities.peek().controller.pause();
            activities.push(new Running(Robolectric.buildActivity(type, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
