/*
 * Runs a face capture screen. A start button builds a camera preview, the front camera's frames go
 * to the face SDK's detect strategy, and a successful result stores one captured image and turns
 * the button into a link to PersonInfoSijiWithFaceActivity. detectStep holds the screen state (0
 * idle with the start button, 1 capturing, 2 captured), and clicks, resume and detection callbacks
 * all branch on it. The camera, its parameters and the strategy are created lazily and shared by
 * startCamera, onPreviewFrame and stopCamera. detectionFinished stops frame handling once a result
 * is accepted.
 */
package sybeto.chengyun.ui.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.lansabex.core.utils.SpUtils;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.stat.Ast;
import com.baidu.idl.face.platform.ui.FaceSDKResSettings;
import com.baidu.idl.face.platform.ui.utils.BrightnessUtils;
import com.baidu.idl.face.platform.ui.utils.CameraPreviewUtils;
import com.baidu.idl.face.platform.ui.utils.CameraUtils;
import com.baidu.idl.face.platform.ui.utils.VolumeUtils;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.Base64Utils;

import java.util.HashMap;
import java.util.Map;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.model.ConsoleConfig;

public class PersonInfoDetectFaceActivity extends BaseActivity implements Camera.ErrorCallback, Camera.PreviewCallback,
    SurfaceHolder.Callback, IDetectStrategyCallback, VolumeUtils.VolumeCallback {

  protected View rootLayout;
  protected FrameLayout surfaceLayout;
  // 摄像头预览宽高
  protected int previewWidth;
  protected int previewHeight;
  // 屏幕宽高
  protected int screenWidth = 0;
  protected int screenHeight = 0;
  // 摄像头预览预览view
  protected SurfaceView surfaceView;
  protected SurfaceHolder surfaceHolder;
  // 摄像头预览层
  protected Camera camera;
  // 摄像头ID
  protected int cameraId;
  // 摄像头角度
  protected int cameraDegree;
  // 摄像头参数
  protected Camera.Parameters cameraParameters;
  // surfaceview宽度
  protected int surfaceWidth = 0;
  // surfaceview高度
  protected int surfaceHeight = 0;
  // 人脸检测视图层
  protected FaceDetectRoundView roundView;
  /****** 开关声音 ***/
  protected BroadcastReceiver volumeReceiver;
  /**
   * Set in initViews from the face config's sound flag and forced off when the music stream is
   * muted; it is copied into each strategy when that strategy is created.
   */
  protected volatile boolean soundEnabled = true;

  protected HashMap<String, String> imageMap = new HashMap<>();

  private Button startButton;

  protected Drawable backgroundDrawable;

  protected IDetectStrategy detectStrategy;
  protected FaceConfig faceConfig;

  protected boolean surfaceReady = false;
  /**
   * Once true, onPreviewFrame and onDetectCompletion return at once; onPause sets it back to
   * false.
   */
  protected volatile boolean detectionFinished = false;
  private int detectStep = 0;

  public static Bitmap decodeBase64ToBitmap(String base64String) {
    // BitmapFactory returns null when the bytes are not a decodable image, so callers can get
    // null.
    byte[] decoderBytes = Base64Utils.decode(base64String, Base64.NO_WRAP);
    Bitmap bitmap = BitmapFactory.decodeByteArray(decoderBytes, 0, decoderBytes.length);
    return bitmap;
  }

  @Override
  protected void initStatusBar() {
    super.initStatusBar();
    // Brightness and keep-screen-on are set here, so they apply before any capture starts.
    increaseBrightness();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void setupSurfaceView() {
    // Any previous SurfaceView is removed and its holder detached first, so surface callbacks only
    // ever come from the current surface.
    surfaceLayout.removeAllViews();

    if (surfaceView != null) {
      surfaceHolder.removeCallback(this);
      surfaceHolder = null;
      surfaceView = null;
    }
    surfaceView = new SurfaceView(this);
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.setSizeFromLayout();
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    surfaceLayout.addView(surfaceView);

    // The preview is three quarters of the screen in each direction, centered, e.g. a 1080x1920
    // screen gives an 810x1440 surface.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.75f),
        (int) (screenHeight * 0.75f), Gravity.CENTER);
    surfaceView.setLayoutParams(lp);
  }

  @Override
  public void initViews() {
    showCenterText().setText("人脸验证");

    // The SDK config is written before faceConfig is read below, so the sound decision sees the
    // values set here.
    configureFaceSdk();
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;

    FaceSDKResSettings.initializeResId();
    faceConfig = FaceSDKManager.getInstance().getFaceConfig();
    AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    soundEnabled = currentVolume > 0 ? faceConfig.isSound() : false;
    rootLayout = findViewById(R.id.detect_root_layout);
    surfaceLayout = (FrameLayout) rootLayout.findViewById(R.id.detect_surface_layout);

    roundView = (FaceDetectRoundView) rootLayout.findViewById(R.id.detect_face_round);
    roundView.setIsActiveLive(false);
    roundView.setTipTopText("请本人操作，点击按钮开始");
    roundView.setShowReady(detectStep == 0);
    startButton = (Button) findViewById(R.id.start_detect);
    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // In step 2 the button passes this activity's extras to the next screen and resets to step
        // 0. In step 0 it builds the surface and opens the camera, moving to step 1. In step 1 the
        // button is hidden, and no branch handles that step.
        if (detectStep == 2) {
          Intent i=new Intent(context, PersonInfoSijiWithFaceActivity.class);
          i.putExtras(getIntent());
          startActivity(i);
          detectStep = 0;

        } else if (detectStep == 0) {
          detectStep = 1;

          roundView.setShowReady(false);
          v.setVisibility(View.GONE);
          setupSurfaceView();
          roundView.setTipTopText("请将脸移入取景框");
          startCamera();

        }
      }
    });
    if (imageMap != null) {
      imageMap.clear();
    }
  }

  /******** 增加亮度 **/

  private void increaseBrightness() {
    BrightnessUtils.setBrightness(this, BrightnessUtils.getScreenBrightness(this) + 100);
  }

  @Override
  public void onResume() {
    super.onResume();
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    volumeReceiver = VolumeUtils.registerVolumeReceiver(this, this);
    // Step 0 restores the idle UI and clears any success image, and step 1 reopens the camera that
    // onPause released. In step 2 the captured result stays on screen.
    if (detectStep == 0) {
      roundView.setSuccessBitmap(null);
      surfaceLayout.removeAllViews();
      roundView.setTipTopText("请本人操作，点击按钮开始");
      roundView.setShowReady(detectStep == 0);
      startButton.setVisibility(View.VISIBLE);

    } else if (detectStep == 1) {
      startCamera();
    }

  }

  // 配置接口参数
  private boolean configureFaceSdk() {

    // Values are written into the SDK's config object and passed back through setFaceConfig, so
    // later reads through FaceSDKManager see them.
    FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

    // Quality and pose thresholds and the liveness action list come from the console config; the
    // values after them are fixed here.
    ConsoleConfig consoleConfig = ConsoleConfigProvider.getInstance(context).getConfig();
    config.setBlurnessValue(consoleConfig.getBlur());
    config.setBrightnessValue(consoleConfig.getIllumination());
    config.setBrightnessMaxValue(consoleConfig.getMaxIllumination());
    config.setOcclusionLeftEyeValue(consoleConfig.getLeftEyeOcclu());
    config.setOcclusionRightEyeValue(consoleConfig.getRightEyeOcclu());
    config.setOcclusionNoseValue(consoleConfig.getNoseOcclu());
    config.setOcclusionMouthValue(consoleConfig.getMouthOcclu());
    config.setOcclusionLeftContourValue(consoleConfig.getLeftCheekOcclu());
    config.setOcclusionRightContourValue(consoleConfig.getRightCheekOcclu());
    config.setOcclusionChinValue(consoleConfig.getChinOcclu());
    config.setHeadPitchValue(consoleConfig.getPitch());
    config.setHeadYawValue(consoleConfig.getYaw());
    config.setHeadRollValue(consoleConfig.getRoll());
    config.setLivenessTypeList(consoleConfig.getActions());
    config.setLivenessRandom(consoleConfig.isFaceVerifyRandom());
    config.setSecType(consoleConfig.getSecType());
    config.setMinFaceSize(200);
    config.setNotFaceValue(0.6f);
    config.setEyeClosedValue(0.7f);
    config.setCacheImageNum(5);
    config.setScale(0.6f);
    config.setCropHeight(640);
    config.setCropWidth(480);
    config.setEnlargeRatio(1.5f);
    config.setOutputImageType(1);
    config.setTimeDetectModule(Long.MAX_VALUE);
    config.setFaceFarRatio(0.4f);
    config.setFaceClosedRatio(1.0f);

    FaceSDKManager.getInstance().setFaceConfig(config);
    // The result is always true, and initViews ignores it.
    return true;

  }

  @Override
  public void onPause() {
    if (detectStrategy != null) {
      detectStrategy.reset();
    }
    super.onPause();
    VolumeUtils.unRegisterVolumeReceiver(this, volumeReceiver);
    volumeReceiver = null;
    // Clearing the flag lets a resumed capture accept frames again.
    detectionFinished = false;
    stopCamera();
  }

  @Override
  public void onStop() {
    super.onStop();

  }

  @Override
  public void finish() {
    super.finish();

  }

  /**
   * Returns null when the device reports no cameras; otherwise it opens the first front-facing
   * camera, or camera 0 if none faces front. Camera.open can throw, which startCamera catches.
   */
  private Camera openFrontCamera() {
    Camera mCamera = null;
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 0) {
      return null;
    }

    int index = 0;
    while (index < numCameras) {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(index, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        break;
      }
      index++;
    }

    if (index < numCameras) {
      mCamera = Camera.open(index);
      // cameraId must be set before getDisplayOrientation reads it in startCamera.
      cameraId = index;
    } else {
      // 未发现前置摄像头，以下代码选择默认摄像头
      mCamera = Camera.open(0);
      cameraId = 0;
    }
    return mCamera;
  }

  protected void startCamera() {
    // 清空已保存的人脸图片

    SpUtils.putString(context, "face_img", "face_img", "");
    // The saved face image is cleared first. The click path calls this before the new surface has
    // a size, and surfaceChanged calls it again afterwards; the camera opened by the first call is
    // reused, so the second call binds the preview to the ready surface.
    if (surfaceView != null && surfaceView.getHolder() != null) {
      surfaceHolder = surfaceView.getHolder();
      surfaceHolder.addCallback(this);
    }

    // 获取摄像头
    if (camera == null) {
      try {
        camera = openFrontCamera();

      } catch (RuntimeException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // If no camera could be opened, the screen returns to step 0 with an error tip and the start
    // button.
    if (null == camera) {
      detectStep = 0;
      surfaceLayout.removeAllViews();
      roundView.setTipTopText("摄像头无法打开，请稍后重试");
      roundView.setShowReady(true);
      startButton.setVisibility(View.VISIBLE);
      return;
    }

    // Parameters are fetched once and kept after stopCamera, so later openings reuse this same
    // object.
    if (cameraParameters == null) {
      cameraParameters = camera.getParameters();
    }

    // 设置图片格式
    cameraParameters.setPictureFormat(ImageFormat.JPEG);
    // 计算摄像头需要旋转的角度
    int rotation = getDisplayOrientation(this);
    camera.setDisplayOrientation(rotation);
    cameraParameters.set("rotation", rotation);

    // An existing strategy gets the new angle here; a strategy created later in onPreviewFrame
    // reads cameraDegree.
    cameraDegree = rotation;
    if (detectStrategy != null) {
      detectStrategy.setPreviewDegree(cameraDegree);
    }

    // 宽高配置
    Point pointPreview =CameraPreviewUtils.getBestPreview(cameraParameters, new Point(screenWidth,
        screenHeight));
    previewWidth = pointPreview.x;
    previewHeight = pointPreview.y;
    // Width and height are swapped for the rotated preview, e.g. a 1280x720 preview gives a rect
    // 720 wide and 1280 tall.
    detectRect.set(0, 0, previewHeight, previewWidth);

    // 设置摄像头参数
    cameraParameters.setPreviewSize(previewWidth, previewHeight);
    // 应用摄像头参数
    camera.setParameters(cameraParameters);

    // stopPreview before startPreview lets a repeated call restart with the new display and
    // callbacks. On failure the camera is released and nulled, and detectStep stays unchanged.
    try {
      camera.setPreviewDisplay(surfaceHolder);
      camera.stopPreview();
      camera.setErrorCallback(this);
      camera.setPreviewCallback(this);
      camera.startPreview();
    } catch (RuntimeException e) {
      e.printStackTrace();
      CameraUtils.releaseCamera(camera);
      camera = null;
    } catch (Exception e) {
      e.printStackTrace();
      CameraUtils.releaseCamera(camera);
      camera = null;
    }
  }

  @Override
  public void onError(int i, Camera camera) {

  }

  protected void stopCamera() {

    // Callbacks are removed before stopping, so no frame or error arrives during release; release
    // runs in finally even if stopping throws.
    if (null != camera) {
      try {
        camera.setErrorCallback(null);
        camera.setPreviewCallback(null);
        camera.stopPreview();
      } catch (RuntimeException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        CameraUtils.releaseCamera(camera);
        camera = null;
      }
    }
    if (surfaceHolder != null) {
      surfaceHolder.removeCallback(this);
    }
    // Dropping the strategy makes onPreviewFrame build and configure a new one on the next
    // capture.
    if (detectStrategy != null) {
      detectStrategy.reset();
      detectStrategy = null;
    }
  }

  /**
   * 计算摄像头相机旋转角度
   */
  private int getDisplayOrientation(Context context) {
    WindowManager windowManager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    int degrees = 0;
    switch (display.getRotation()) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
      default:
        break;
    }
    // For a front camera, mounting angle and display rotation are added and then mirrored:
    // orientation 270 at rotation 0 gives 270, then (360-270)%360=90. A back camera subtracts
    // instead: orientation 90 at rotation 90 gives (90-90+360)%360=0. cameraId must name the
    // opened camera.
    int result = (0 - degrees + 360) % 360;
    if (APIUtils.hasGingerbread()) {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        result = (cameraInfo.orientation + degrees) % 360;
        result = (360 - result) % 360;
      } else {
        result = (cameraInfo.orientation - degrees + 360) % 360;
      }
    }
    return result;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_face_my_detect;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceReady = true;

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Sizes are recorded even for a null surface; startCamera runs only for a real one.
    surfaceWidth = width;
    surfaceHeight = height;
    if (null == holder.getSurface()) {
      return;
    }
    startCamera();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceReady = false;

  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {

    if (detectionFinished) {
      return;
    }
    // 启动识别检测
    if (detectStrategy == null && roundView != null && roundView.getRound() > 0) {
      // 使用SDK里的活体检测模块
      detectStrategy = FaceSDKManager.getInstance().getDetectStrategyModule();
      detectStrategy.setPreviewDegree(cameraDegree);
      detectStrategy.setDetectStrategySoundEnable(soundEnabled);

      // This local rect is the round detection area mapped onto the preview. this.detectRect is
      // the whole rotated preview set in startCamera.
      Rect detectRect = FaceDetectRoundView.getPreviewDetectRect(screenWidth, previewHeight, previewWidth);
      detectStrategy.setDetectStrategyConfig(this.detectRect, detectRect,
          PersonInfoDetectFaceActivity.this);
    }
    if (detectStrategy != null) {
      // Each frame's raw bytes go to the strategy, which was given this activity as its callback.
      detectStrategy.detectStrategy(data);
    }
  }

  /**
   * Set in startCamera before any frame can use it.
   */
  private Rect detectRect = new Rect();

  @Override
  public void volumeChanged() {

  }

  @Override
  public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                 HashMap<String, ImageInfo> base64ImageCropMap,
                                 HashMap<String, ImageInfo> base64ImageSrcMap) {
    if (detectionFinished) {
      return;
    }
    // Every status updates the tip text; only OK and timeout change anything else.
    updateTipText(status, message);

    if (status == FaceStatusNewEnum.OK) {
      // 检测完成，成功。
      detectionFinished = true;

      Ast.getInstance().faceHit("detect");


      startButton.setVisibility(View.VISIBLE);
      startButton.setText("确定");
      if (roundView != null) {

        roundView.setTipTopText("人脸信息采集完毕");

      }
      // Step 2 makes the next click open the following screen.
      detectStep = 2;


      // The source-image map is passed here, not the crop map.
      saveFaceImages(base64ImageSrcMap);

      roundView.setShowReady(false);
    } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {

      // A timeout returns to step 0 and shows the start button again.
      detectStep = 0;

      startButton.setVisibility(View.VISIBLE);


      if (roundView != null) {
        roundView.setTipTopText("请本人操作，点击按钮开始");
        roundView.setShowReady(detectStep == 0);
      }
    }
  }

  private void saveFaceImages(HashMap<String, ImageInfo> base64ImageCropMap) {
    // Keys are split on underscores: the third part must parse as a double and the second as an
    // int, or parsing throws. Only entries whose second part is 4 are saved and shown; when
    // several match, the last one iterated wins, and HashMap order is unspecified.
    for (Map.Entry<String, ImageInfo> entry : base64ImageCropMap.entrySet()) {
      Log.e("BASE64", entry.getKey());
      Double.parseDouble(entry.getKey().split("_")[2]);
      if (Integer.parseInt(entry.getKey().split("_")[1]) == 4) {
        String imageStr = entry.getValue().getBase64();

        Bitmap bitmap = decodeBase64ToBitmap(imageStr);
        // The base64 string replaces the empty value that startCamera stored under face_img.
        SpUtils.putString(context, "face_img", "face_img", imageStr);
        roundView.setSuccessBitmap(bitmap);

      }
    }
    // The camera and the preview surface are removed after the loop, leaving only the success
    // image in the round view.
    stopCamera();
    surfaceLayout.removeAllViews();
  }

  /*** 设置提示信息 ***/
  private void updateTipText(FaceStatusNewEnum faceStatusEnum, String message) {
    // Every branch shows the SDK message unchanged.
    switch (faceStatusEnum) {
      case OK:
        roundView.setTipTopText(message);
        break;
      case DetectRemindCodePitchOutofUpRange:
      case DetectRemindCodePitchOutofDownRange:
      case DetectRemindCodeYawOutofLeftRange:
      case DetectRemindCodeYawOutofRightRange:
        roundView.setTipTopText(message);
        break;
      default:
        roundView.setTipTopText(message);
    }
  }
}
