/*
 * Lets the signed-in user edit their avatar, nickname, gender and birthday, starting from the
 * UserInfo cached in UserRepository. Form edits are mirrored into fields. A new avatar comes from
 * the camera or the gallery, is cropped square by uCrop, and is kept as a local path in avatarUrl.
 * On submit, hasChanges compares the fields with the cached user. If nothing differs the screen
 * closes. A new avatar is first uploaded through CosUploader and then saved with its URL;
 * otherwise the info is saved directly. A successful save writes the fields back into the cached
 * user. The pending camera file is carried across recreation through saved state.
 */
package com.torvovio.gp.online.ui.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.UploadParamData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.UploadApi;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.entity.SaveUserInfoRequest;
import com.torvovio.gp.online.ui.dialog.SingleSelectDialog;
import com.torvovio.gp.online.ui.dialog.BirthdayPickerDialog;
import com.torvovio.gp.online.ui.dialog.PhotoPickerDialog;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.utils.ViewUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.CameraCapture;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.fileupload.CosUploader;
import com.torvovio.gp.online.utils.fileupload.UploadParam;
import com.torvovio.gp.online.utils.fileupload.UploadResult;
import com.torvovio.gp.online.utils.FileUtil;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ImageUtil;
import com.torvovio.gp.online.utils.UriUtils;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * 个人信息设置
 */
public class PersonSetActivity extends BaseActivity {

    /**
     * Used three ways: as the camera permission request code, as the camera case in
     * onActivityResult, and as the photo-source tag that buildCropOptions stores and the
     * crop-retry branch reads back.
     */
    public static final int REQUEST_CAMERA = 0x01;//调用照相机返回图片文件
    /**
     * Matched in onActivityResult for gallery picks and used as the gallery photo-source tag for
     * the crop screen.
     */
    public static final int REQUEST_GALLERY = 0x02;//从相册选择图片

    /**
     * Fallback name for the crop output file, used only when File.createTempFile fails.
     */
    private static final String SAMPLE_CROP_IMAGE_NAME = "SampleCropImage";
    /**
     * Bundle key for the pending camera file, so a result arriving after the activity is recreated
     * can still find it.
     */
    private static final String KEY_RESTORE_PHOTO = "extra_restore_photo";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.img_delete)
    ImageView imgDelete;

    /**
     * Created lazily by openCamera or onRestoreInstanceState; stays null if its constructor
     * throws.
     */
    private CameraCapture photoHelper;
    /**
     * Camera file recovered from saved state; onActivityResult falls back to it for deletion when
     * photoHelper is null.
     */
    private File restorePhotoFile;
    /**
     * Holds the in-flight submit chain so it can be cancelled when the progress dialog is
     * dismissed or the activity is destroyed.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Index into the sex option strings; setSex keeps it between 0 and 2.
     */
    private Integer sex;
    /**
     * Holds the stored remote URL or a local cropped path. After a successful upload it
     * holds the uploaded https URL.
     */
    private String avatarUrl;
    /**
     * Kept in step with the EditText by onTextChange, so it reflects typed text as well as what
     * setNickname set.
     */
    private String nickname;
    /**
     * Epoch milliseconds, formatted by setBirthday and sent unchanged in the save request.
     */
    private Long birthday;
    /**
     * Built once by showSexPicker and reused on later taps.
     */
    SingleSelectDialog sexDialog;
    private String[] sexOptions;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before any submit, because submitChanges and onProgressDismiss use it without
        // a null check.
        compositeDisposable = new CompositeDisposable();
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESTORE_PHOTO)) {
            restorePhotoFile = (File) savedInstanceState.getSerializable(KEY_RESTORE_PHOTO);
        }

        titleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftAction(View view) {
                finish();
            }

            @Override
            public void onRightAction(View view) {
                submitChanges();
            }

            @Override
            public void onRightIcon2Action(View view) {

            }
        });
        // Fills the form from the cached user.
        initProgressDialog();
    }

    private void initProgressDialog() {
        // With no cached user every field stays null and the views keep what the layout inflated.
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        if (userInfo != null) {
            setAvatar(userInfo.getAvatar());
            setNickname(userInfo.getName());
            setSex(userInfo.getGender());
            Long birthdayMillis = userInfo.getBirthday();
            // A missing or non-positive stored birthday is replaced by the default date, so the
            // label and picker always have a value.
            if (birthdayMillis == null || birthdayMillis <= 0) {
                birthdayMillis = getDefaultBirthdayMillis();
            }
            setBirthday(birthdayMillis);
            // Hidden after setNickname because setText fires onTextChange, which shows the delete
            // icon for any non-empty name.
            imgDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Calendar months are zero-based, so month 0 is January; hour, minute and second keep the
     * current time, so two calls can return different millis.
     */
    private long getDefaultBirthdayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2002,0, 1);
        return calendar.getTimeInMillis();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.logWarn("onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Without a helper there is no pending camera file and nothing is saved.
        if (photoHelper != null) {
            restorePhotoFile = photoHelper.getPhotoFile();
            Logger.logWarn("onSaveInstanceState , mRestorePhotoFile: " + restorePhotoFile);
            if (restorePhotoFile != null) {
                outState.putSerializable(KEY_RESTORE_PHOTO, restorePhotoFile);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.logWarn("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle without the key yields null here.
        restorePhotoFile = (File) savedInstanceState.getSerializable(KEY_RESTORE_PHOTO);
        if (photoHelper == null && restorePhotoFile != null) {
            // If construction throws, photoHelper stays null and the file is known only through
            // restorePhotoFile.
            try {
                photoHelper = new CameraCapture(PersonSetActivity.this, FileUtil.getSubDir("head"));
            } catch (Exception e) {
            }
        }
        if (photoHelper != null) {
            Logger.logWarn("onRestoreInstanceState , mRestorePhotoFile: " + restorePhotoFile);
            // Gives the helper the file the camera is writing to, so the camera branch of
            // onActivityResult can build a Uri from it.
            photoHelper.setPhotoFile(restorePhotoFile);
        }
    }


    /**
     * One handler for six clickable views, told apart by view id.
     */
    @OnClick({R.id.linear_root, R.id.headContainer, R.id.et_nickname, R.id.img_delete, R.id.linear_sex, R.id.linear_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            //点击头像
            case R.id.headContainer:
                showAvatarPicker();
                break;
            // Tapping the background hides the nickname delete icon and the keyboard.
            case R.id.linear_root:
                ViewUtils.makeGone(imgDelete);
                CommonUtils.hideSoftInput(this);
                break;
            //编辑昵称
            case R.id.et_nickname:
                imgDelete.setVisibility(TextUtils.isEmpty(etNickname.getText().toString()) ? View.GONE : View.VISIBLE);
                break;
            case R.id.img_delete:
                // Setting the empty text also runs onTextChange, which sets nickname to the empty
                // string again.
                setNickname("");
                ViewUtils.makeGone(imgDelete);
                break;
            //选择性别
            case R.id.linear_sex:
                showSexPicker();
                break;
            //选择生日
            case R.id.linear_birthday:
                showBirthdayPicker();
                break;
            default:
                break;
        }
    }

    private void setNickname(String name) {
        this.nickname = name;
        etNickname.setText(name);
    }

    private void setSex(Integer sex) {
        Logger.logDebug("sexual = " + sex);
        // Null or out-of-range values fall back to 0 before indexing, e.g. a stored 5 or -1 is
        // shown and kept as option 0.
        if (sex == null || sex > 2 || sex < 0) {
            sex = 0;
        }
        this.sex = sex;
        tvSex.setText(getSexOptions()[sex]);
    }

    private void setBirthday(long birthdayMillis) {
        this.birthday = birthdayMillis;
        tvBirthday.setText(CommonUtils.formatDate(birthdayMillis, "dd/MM/yyyy"));
    }

    /**
     * Accepts either a remote URL or a local crop path; the default head drawable is the
     * placeholder.
     */
    private void setAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        ImageLoader3.loadUrlDontAnimate(this, this.avatarUrl, imgHead, R.drawable.icon_head_default_large);
    }

    private void submitChanges() {
        // hasChanges is false when no user is cached, so past this check getUserInfo returned a
        // user.
        if (!hasChanges()) {
            finish();
            return;
        }

        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        showProgress("", "");
        Disposable subscribe;
        // The avatar differs from the cached one only after a crop set a local path, so it is
        // uploaded first and the uploaded URL is saved; otherwise the current avatar value is
        // saved as is.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals(userInfo.getAvatar())) {
            subscribe = fetchUploadParam(userInfo.getId(), avatarUrl)
                    .flatMap(this::saveUserInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new UploadResultObserver());
        } else {
            subscribe = saveUserInfo(avatarUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new UploadResultObserver());

        }
        compositeDisposable.add(subscribe);
    }

    @Override
    protected void onProgressDismiss(DialogInterface dialog) {
        // Dismissing the progress dialog disposes the pending upload and save, so no result
        // handler runs; clear keeps the container usable for a later submit.
        compositeDisposable.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    /**
     * Only the path's extension is sent. The chain requests upload parameters on the io scheduler,
     * unwraps them with handleResponse into UploadParamData, then uploads and emits the final URL.
     */
    private Observable<String> fetchUploadParam(Integer userId, String path) {
        String extension = FileUtil.getFileExtension(path);
        return RetrofitClient.getInstance()
                .createService(UploadApi.class)
                .getUploadParams(userId, extension)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .flatMap(this::uploadFile);
    }

    /**
     * Reads nickname, sex and birthday when called; chained after the upload, it receives the
     * uploaded URL as avatarPath.
     */
    private Observable<ExecuteResultData> saveUserInfo(String avatarPath) {
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        SaveUserInfoRequest reqParam = new SaveUserInfoRequest();
        reqParam.setUserId(userInfo.getId());
        reqParam.setName(nickname);
        reqParam.setGender(sex);
        reqParam.setBirthday(birthday);
        reqParam.setHeadImgUrl(avatarPath);
        return RetrofitClient.getInstance()
                .createService(ApiService.class)
                .saveUserInfo(reqParam)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse);
    }

    /**
     * Wraps CosUploader's callback in an Observable that emits one URL and completes, or fails
     * with a BaseErrorInfo.
     */
    private Observable<String> uploadFile(UploadParamData param) {
        return Observable.create(emitter -> {
            UploadParam uploadParam = new UploadParam();
            uploadParam.bucket = param.getBucket();
            uploadParam.cosPath = param.getCosPath();
            uploadParam.sign = param.getSign();
            // The source is read from the field, not from the path passed to fetchUploadParam.
            uploadParam.srcPath = avatarUrl;
            uploadParam.insertOnly = "0";
            uploadParam.sliceFlag = false;
            uploadParam.sliceSize = -1;


            CosUploader.getInstance().upload(getApplicationContext(), uploadParam, new CosUploader.UploadCallback() {

                @Override
                public void onProgress(long uploadedSize, long totalSize) {
                }

                @Override
                public void onResult(UploadResult result) {
                    if (result.code == 0) {
                        // Appends the current time as a query, e.g. ".../a.jpg" becomes
                        // ".../a.jpg?v=<millis>" before toHttps, giving each upload a distinct
                        // URL.
                        String url = result.source_url + "?v=" + System.currentTimeMillis();
                        // Stored in the field so handleSaveResult writes the uploaded URL, not the
                        // local path, into the cached user.
                        avatarUrl = CommonUtils.toHttps(url);
                        emitter.onNext(avatarUrl);
                        emitter.onComplete();
                    } else {
                        // A failed upload becomes an error, so saveUserInfo never runs and onError
                        // reports it.
                        BaseErrorInfo errorInfo = new BaseErrorInfo();
                        errorInfo.code = result.code;
                        errorInfo.message = result.message;
                        emitter.onError(errorInfo);
                    }
                }
            });
        });
    }

    /**
     * True when at least one field differs from the cached user; an empty avatar or a null field
     * never counts as a change.
     */
    private boolean hasChanges() {
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        if (userInfo == null) {
            return false;
        }

        return (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals(userInfo.getAvatar()))
                || (nickname != null && !nickname.equals(userInfo.getName()))
                || (sex != null && !sex.equals(userInfo.getGender()))
                || (birthday != null && !birthday.equals(userInfo.getBirthday()));

    }

    @OnTextChanged(R.id.et_nickname)
    public void onTextChange(Editable s) {
        // Runs on every edit, including setText, keeping nickname and the delete icon in step with
        // the text.
        imgDelete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        nickname = s.toString();
    }

    /**
     * Both submit paths end in saveUserInfo, so onNext receives an ExecuteResultData.
     */
    private class UploadResultObserver extends DisposableObserver<Object> {
        @Override
        public void onNext(Object retRet) {
            handleSaveResult((ExecuteResultData) retRet);
        }

        public void handleSaveResult(ExecuteResultData retData) {
            // Only a non-zero result code is a failure; a null result is treated as success.
            if (retData != null && retData.getResultCode() != 0) {
                Logger.logInfoWithTag("file upload failed", retData.getMessage());
                dismissProgress();
                TSnackbar.show(PersonSetActivity.this, R.string.upload_failed);
            } else {
                // The cached user is updated in place from the form fields, then listeners are
                // told to refresh.
                UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                userInfo.setGender(sex);
                userInfo.setName(nickname);
                userInfo.setBirthday(birthday);
                userInfo.setAvatar(avatarUrl);
                UserRepository.getInstance().notifyRefreshUserInfo();
                dismissProgress();
                // The screen closes once the success snackbar is dismissed.
                TSnackbar.showWithCallback(PersonSetActivity.this, R.string.upload_success, new TSnackbar.DismissCallback() {
                    @Override
                    public void onDismiss(TSnackbar snackbar, int event) {
                        finish();
                    }
                });
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Logger.logError("file upload failed", throwable);
            TSnackbar.show(PersonSetActivity.this, R.string.upload_failed);
            PersonSetActivity.this.dismissProgress();
        }

        @Override
        public void onComplete() {

        }
    }

    private void showAvatarPicker() {
        PhotoPickerDialog dialog = new PhotoPickerDialog(this);
        dialog.setListener((dialog1, which) -> {
            // Item 0 is the camera; any other item opens the gallery picker.
            if (which == 0) {
                // From Android 6 on, camera permission is requested at runtime, and the answer
                // arrives in onRequestPermissionsResult under REQUEST_CAMERA.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(PersonSetActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PersonSetActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            } else {
                ImageUtil.pickImage(PersonSetActivity.this);
            }
        });
        dialog.show();
    }

    private void openCamera() {
        // If creating the helper or starting the capture throws, nothing further happens.
        try {
            if (photoHelper == null) {
                photoHelper = new CameraCapture(PersonSetActivity.this, FileUtil.getSubDir("head"));
            }
            photoHelper.capturePhoto();
        } catch (Exception e) {
        }
    }

    private void showBirthdayPicker() {
        BirthdayPickerDialog datePicker = new BirthdayPickerDialog(this);
        Calendar calendar = Calendar.getInstance();
        // Also sets the field, so once the picker has opened birthday is not null.
        if (birthday == null) {
            birthday = getDefaultBirthdayMillis();
        }
        calendar.setTimeInMillis(birthday);
        // The picker takes one-based months, e.g. Calendar MONTH 0 is passed as 1; the listener
        // subtracts 1 again.
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDateSetListener((year, monthOfYear, dayOfMonth) -> {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.set(year, monthOfYear - 1, dayOfMonth);
            setBirthday(tempCalendar.getTimeInMillis());
        });
        datePicker.show();
    }

    private void showSexPicker() {
        if (sexDialog == null) {
            sexDialog = new SingleSelectDialog(this);
            sexDialog.setDisplayValues(getSexOptions());
            sexDialog.setVisibleCount(3);
            sexDialog.setWrapEnabled(true);
            sexDialog.setListener((dialog1, which) -> {
                setSex(which);
            });
        }
        // The handler uses the calling thread's looper, so selection and show run on the main
        // thread 20 ms later.
        Handler handler = new Handler(msg -> {
            if (sex != null) {
                sexDialog.setSelectedValue(sex);
            }
            sexDialog.show();
            return false;
        });
        handler.sendEmptyMessageDelayed(0x111, 20);
    }

    /**
     * Loaded once and cached; setSex and the picker share this array.
     */
    private String[] getSexOptions() {
        if (sexOptions == null) {
            sexOptions = getResources().getStringArray(R.array.me_select_sex);
        }
        return sexOptions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Only a single granted result opens the camera; a denial or an empty result shows the
            // permission toast.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.showShort(PersonSetActivity.this, getString(R.string.me_edit_camera_permission));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.orhanobut.logger.Logger.w("requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data, new Object[0]);
        // Any cancelled result, whatever its request code, deletes the pending camera file.
        if (resultCode == RESULT_CANCELED) {
            if (photoHelper != null) {
                File photoFile = photoHelper.getPhotoFile();
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            } else if (restorePhotoFile != null && restorePhotoFile.exists()) {
                restorePhotoFile.delete();
            }

            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                // Without a helper the camera result is ignored.
                if (photoHelper != null) {
                    // After recreation the helper holds only the restored file, not its Uri.
                    Uri photoUri = photoHelper.getPhotoUri();
                    if (photoUri == null && photoHelper.getPhotoFile() != null) {
                        photoUri = Uri.fromFile(photoHelper.getPhotoFile());
                    }
                    cropAvatar(photoUri, REQUEST_CAMERA);
                }
                break;
            case REQUEST_GALLERY:
                String pickedPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The picked file's path is resolved before cropping. An empty
                    // path means nothing is cropped.
                    pickedPath = UriUtils.getRealPathKitKat(this, data);
                } else {
                    pickedPath = UriUtils.getRealPathBelowKitKat(this, data);
                }
                if (!TextUtils.isEmpty(pickedPath)) {
                    // The crop reads the original content Uri; the resolved path only serves as
                    // the check.
                    cropAvatar(data.getData(), REQUEST_GALLERY);
                }
                break;
            // crop result
            case 69:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    String resultPath = resultUri.getPath();
                    Logger.logDebug("url = " + resultPath);
                    // Setting the local crop path as the avatar makes hasChanges true and makes
                    // submitChanges upload it.
                    setAvatar(resultPath);
                } else if (resultCode == 4) {
                    // pick again from the source the photo came from
                    int photoSource = data.getIntExtra("com.yalantis.ucrop.PHOTO_SOURCE", REQUEST_CAMERA);
                    if (photoSource == REQUEST_CAMERA) {
                        // The old capture is deleted before a new one is taken.
                        File photoFile = photoHelper != null ? photoHelper.getPhotoFile() : restorePhotoFile;
                        if (photoFile != null && photoFile.exists()) {
                            photoFile.delete();
                        }
                        openCamera();
                    } else if (photoSource == REQUEST_GALLERY) {
                        ImageUtil.pickImage(this);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void cropAvatar(@NonNull Uri source, int requestCode) {
        File saveFile = null;
        try {
            // Output goes to a fresh head_*.jpg file in the cache directory; the fixed-name
            // fallback is overwritten by each later failure.
            saveFile = File.createTempFile("head_", ".jpg", getCacheDir());
            Logger.logDebug("temp file = " + saveFile.getAbsolutePath());
        } catch (IOException e) {
            saveFile = new File(getCacheDir(), SAMPLE_CROP_IMAGE_NAME + ".jpg");
        }
        // Marks the output for deletion when the VM exits.
        saveFile.deleteOnExit();
        UCrop ucrop = UCrop.of(source, Uri.fromFile(saveFile));
        ucrop = applySquareRatio(ucrop);
        ucrop = buildCropOptions(ucrop, requestCode);
        ucrop.start(this);
    }

    private UCrop applySquareRatio(@NonNull UCrop uCrop) {
        // A 1:1 ratio keeps the avatar square.
        return uCrop.withAspectRatio(1f, 1f);
    }

    private UCrop buildCropOptions(@NonNull UCrop uCrop, int tag) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        // With free-style cropping off, the user cannot change the 1:1 ratio.
        options.setFreeStyleCropEnabled(false);
        // Tags the crop with its photo source so a retry result can restart the matching picker.
        options.getOptionBundle().putInt("com.yalantis.ucrop.PHOTO_SOURCE", tag);
        int picMaxLimit = 50;

        // JPEG quality on a 0 to 100 scale, here 50.
        options.setCompressionQuality(picMaxLimit);
        options.setCircleDimmedLayer(false);
        options.setShowCropFrame(true);

        // Color 0 is fully transparent, so the grid is invisible while the frame stays shown.
        options.setCropGridColor(0);
        options.setDimmedLayerColor(Color.parseColor("#b2000000"));


        return uCrop.withOptions(options);
    }
}
