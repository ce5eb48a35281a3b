/*
 * Lets the signed-in user change their avatar, nickname, gender and birthday, then saves the
 * result to the server and to the locally stored login. initData fills the form from
 * getLoginUserSafe() and attaches the click handlers. A picked or captured image goes through
 * onActivityResult to uploadHeadImage, which starts an upload and records its target URL, and to
 * showCompressedHead, which previews it. Tapping save runs saveListener: it calls
 * collectProfileParams to fill the shared params map, validates the input, then sends editProfile.
 * On success it updates the stored login and finishes.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.OnMultiClickListener;
import com.zenrafen.live.cam.utils.AmazonS3;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.ImageUtils;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.PictureHelper;
import com.zenrafen.live.cam.utils.RegexUtils;
import com.zenrafen.live.cam.utils.ShowDialogUtil;
import com.zenrafen.live.cam.utils.UrlUtil;
import com.zenrafen.live.cam.utils.Utils;
import com.zenrafen.live.cam.utils.datepicker.CustomDatePicker;
import com.zenrafen.live.cam.utils.datepicker.DateFormatUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseActivity {
    @BindView(R.id.headimage)
    CircleImageView civHead;
    @BindView(R.id.etname)
    EditText etname;
    @BindView(R.id.tv_male)
    TextView tv_male;
    @BindView(R.id.iv_male)
    ImageView iv_male;
    @BindView(R.id.ll_male)
    LinearLayout ll_male;
    @BindView(R.id.tv_female)
    TextView tv_female;
    @BindView(R.id.iv_female)
    ImageView iv_female;
    @BindView(R.id.ll_female)
    LinearLayout ll_female;
    /**
     * Holds 1 or 2 once a choice is made; 0 means no gender is stored yet and is the only value
     * for which initData makes the two options clickable.
     */
    public int gender;
    @BindView(R.id.etBirthday)
    TextView etBirthday;
    public String uuid, nickname,birthday;
    public String imageUrl;
    public LoadingDialog loadingDialog;
    public Dialog pictureDialog;
    public CustomDatePicker datePicker;
    /**
     * Set by the camera branch of pictureChooseListener and read when request code 1 returns,
     * since the camera result is read from this URI rather than from the intent.
     */
    public Uri cameraImageUri;
    /**
     * Target URL of the latest avatar upload; when empty, collectProfileParams falls back to the
     * stored avatar URL.
     */
    public String uploadedImageUrl;

    public Calendar c = Calendar.getInstance(Locale.CHINA);

    /**
     * One map reused on every save; collectProfileParams overwrites the same keys each time, so no
     * stale keys build up.
     */
    public Map params = new HashMap();

    /**
     * Set when a new image is chosen; save then asks for confirmation before sending, and clears
     * it once the user confirms.
     */
    public boolean headChanged = false;

    /**
     * Request code 1 is the camera path that uses cameraImageUri, and 3 is the gallery path that
     * reads the URI from the intent; any other code, or a cancelled result, only reaches the final
     * super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // A null URI means no camera capture is pending, so nothing is uploaded or
                    // shown.
                    if (cameraImageUri == null) {
                        return;
                    }
                    String path = ShowDialogUtil.getRealPathFromUri(this, cameraImageUri);
                    if (path == null) {
                        AlertDialogUtil.showSimpleDialog(this, getResources().getString(R.string.nopicture), getResources().getString(R.string.dialog_ok));
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    // A path that is a network URL is not a local file, so the user is told to
                    // download the picture instead of having it uploaded.
                    if (RegexUtils.isNetworkUrl(path)) {
                        AlertDialogUtil.showSimpleDialog(this, getResources().getString(R.string.downloadpicture), getResources().getString(R.string.dialog_ok));
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    // The upload is started before the preview, so the target URL is already set
                    // even if decoding the preview is slow.
                    uploadHeadImage(path);
                    showCompressedHead(path);
                    // The camera branch calls super itself and returns, so the shared super call
                    // at the end does not run a second time.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    handleGalleryResult(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes a reduced copy of the image, recompresses it as JPEG, and shows it rotated by its
     * EXIF angle; a null path shows the image-failed alert instead.
     */
    private void showCompressedHead(String path) {
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = true;
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeFile(path, options);
            int w = options.outWidth;
            int h = options.outHeight;
            float hh = 800f;
            float ww = 480f;
            // Sample down so the image fits roughly within 480x800
            int be = 1;
            // Only the longer side is checked. For example, 4000x3000 gives (int)(4000/480) = 8,
            // and 1000x2000 gives (int)(2000/800) = 2. A square image matches neither branch and
            // keeps a sample size of 1.
            if (w > h && w > ww) {
                be = (int) (w / ww);
            } else if (w < h && h > hh) {
                be = (int) (h / hh);
            }
            // Guards against a zero or negative sample size so the decode below always gets at
            // least 1.
            if (be <= 0) {
                be = 1;
            }
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;
            // Full decode at the chosen sample size; inJustDecodeBounds is turned off again so
            // pixels are actually returned.
            bitmap = BitmapFactory.decodeFile(path, options);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Lower the JPEG quality until the data is at most 100 KB
            int size = 100;
            while (bos.toByteArray().length / 1024 > 100) {
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, size, bos);
                size -= 10;
            }
            // Decodes the compressed bytes again, so the preview shows the image at the reduced
            // JPEG quality.
            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
            bitmap = BitmapFactory.decodeStream(bais, null, null);
            // BitmapFactory ignores the EXIF orientation tag, so the rotation read from the file
            // is applied by hand before the bitmap is shown.
            int degree = ImageUtils.readExifRotation(path);
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            civHead.setImageBitmap(bitmap);
        } else {
            showAlert(getString(R.string.imagefailed));
        }
    }

    /**
     * Turns the gallery URI into a file path. Upload happens only for a non-null path, but the
     * preview is still called so that a null path shows the failure alert.
     */
    private void handleGalleryResult(Intent data) {
        Uri uri = data.getData();
        String imagePath = PictureHelper.getImagePathLegacy(this, uri);
        if (imagePath != null) {
            uploadHeadImage(imagePath);
        }
        showCompressedHead(imagePath);
    }

    /**
     * Sets up a date-only picker limited to 1900-01-01 through the current moment, so a future
     * birthday cannot be chosen. The callback writes the chosen date into etBirthday, which
     * collectProfileParams later reads.
     */
    private void initBirthdayPicker() {
        long beginTimestamp = DateFormatUtils.parseToMillis("1900-01-01 00:00:00");
        long endTimestamp = System
                .currentTimeMillis();

        etBirthday.setHint(getResources().getString(R.string.new_hippo_choose_birthday));
        etBirthday.setHintTextColor(getResources().getColor(R.color.cDark_black40));
        datePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String timeString = DateFormatUtils.formatMillis(timestamp, false);
                etBirthday.setText(timeString);
                etBirthday.setTextColor(getResources().getColor(R.color.cDark_white));
            }
        }, beginTimestamp, endTimestamp);
        datePicker.setCanShowYear(true);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setCanShowAnim(false);
    }

    /**
     * Expects a "year-month-day" string split on '-'; a string with fewer than three numeric parts
     * makes the parse below throw.
     */
    public static boolean isAdult(String maxAge) {
        boolean isAdult = true;
        Calendar calendarBrithday = Calendar.getInstance();
        String[] time = maxAge.split("-");
        // Calendar months are zero-based
        calendarBrithday.set(Integer.parseInt(time[0]), Integer.parseInt(time[1]) - 1, Integer.parseInt(time[2]));
        Calendar calendarToday = Calendar.getInstance();
        // Packs month and day into one number so they compare in a single step: month index 2 with
        // day 5 gives 205, which sorts before month index 2 with day 6 (206).
        int tYear = calendarToday.get(Calendar.MONTH) * 100 + calendarToday.get(Calendar.DAY_OF_MONTH);
        int bYear = calendarBrithday.get(Calendar.MONTH) * 100 + calendarBrithday.get(Calendar.DAY_OF_MONTH);
        // Only calendar years are subtracted here. Someone turning 18 this year is decided by the
        // month-and-day comparison below.
        int age = calendarToday.get(Calendar.YEAR) - calendarBrithday.get(Calendar.YEAR);
        if (age > 18) {
            isAdult = true;
        } else if (age < 18) {
            isAdult = false;
        } else {
            // An age of exactly 18 counts as adult only if today's packed value is not before the
            // birthday's; 204 today against a birthday of 205 gives false.
            isAdult = tYear >= bYear;

        }
        return isAdult;
    }
    /**
     * Marks the avatar as changed, writes a compressed copy to a temp file and starts the upload
     * under a new random name. If the temp file cannot be written, the method stops before any URL
     * is recorded.
     */
    private void uploadHeadImage(String imagePath) {
        headChanged = true;
        // The extension is kept with its dot, so "photo.jpg" gives ".jpg", and it is reused both
        // for the temp file and for the uploaded name.
        int dot = imagePath.lastIndexOf(".");
        String fileExt = imagePath.substring(dot);
        File file = null;
        try {
            file = Utils.saveToTempFile(ImageUtils.loadCompressedBytes(imagePath), fileExt);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String filename = ParamUtil.generateUuid() + fileExt;
        // The URL is derived from the generated name, not returned by the upload, so it is known
        // as soon as execute() is called.
        uploadedImageUrl = UrlUtil.baseUrl + filename;
        Mlog.log("s3  post url=" + uploadedImageUrl);
        AmazonS3 amazonS3 = new AmazonS3(this, file, filename);
        amazonS3.execute();
    }




    /**
     * Reads the form into the fields and into params; saveListener calls it before validating, so
     * nickname and birthday are current when checked.
     */
    public final void collectProfileParams() {
        uuid = getLoginUserSafe().getUuid2();
        nickname = etname.getText().toString();
        birthday = etBirthday.getText().toString();
        params.put("uuid2", uuid);
        params.put("nickname", nickname);
        params.put("gender", gender);
        // Without a new upload, the stored avatar URL is both sent and copied into
        // uploadedImageUrl. The no-confirmation save path then writes that unchanged URL back to
        // the stored login.
        if (TextUtils.isEmpty(uploadedImageUrl)) {
            uploadedImageUrl = getLoginUserSafe().getImageUrl();
            params.put("imgurl", uploadedImageUrl);
        } else {
            params.put("imgurl", uploadedImageUrl);
        }
        params.put("version", ParamUtil.appId);
        params.put("birthday", birthday);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void setFullscreenFlag() {
        super.setFullscreenFlag();
        setTitleAndBack(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setDoneButton(R.string.save, saveListener);
    }

    @OnClick({R.id.chooseimagerel})
    public void onclick(View view) {
        // The dialog is kept in a field so pictureChooseListener can dismiss it after a choice is
        // made.
        pictureDialog = ShowDialogUtil.showPictureDialog(this, pictureChooseListener);
    }

    public View.OnClickListener pictureChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_phone:
                    PictureHelper.pickImage(EditProfileActivity.this);
                    pictureDialog.dismiss();
                    break;
                case R.id.ll_camera:
                    // The returned URI is kept so the camera result in onActivityResult can find
                    // the captured file.
                    cameraImageUri = PictureHelper.takePhoto(EditProfileActivity.this);
                    pictureDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the form from the stored login: avatar, nickname, gender and birthday. Gender and
     * birthday become editable only when no value is stored.
     */
    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(this);
        imageUrl = getLoginUserSafe().getImageUrl();
        int defaultHead=getLoginUserSafe().getDefaultHead();

        // The default head resource serves as both placeholder and error image, so a failed load
        // still shows an avatar.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideApp.with(this).load(imageUrl).placeholder(defaultHead).error(defaultHead).into(civHead);
        }
        else
        {
            GlideApp.with(this).load(defaultHead).into(civHead);
        }
        etname.setText(getLoginUserSafe().getNickname());
        initBirthdayPicker();
        gender = getLoginUserSafe().getGender();
        // A stored gender of 1 or 2 is drawn as selected but gets no click listeners, so it cannot
        // be changed here.
        if (gender == 1) {
            ll_male.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
            ll_female.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
            tv_male.setTextColor(getResources().getColor(R.color.cDark_blue1));
            tv_female.setTextColor(getResources().getColor(R.color.cDark_black40));
            iv_male.setBackgroundResource(R.mipmap.settings_icon_sex_male);
            iv_female.setBackgroundResource(R.mipmap.settings_icon_sex_female_uncheck);
        } else if (gender == 2) {
            ll_male.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
            ll_female.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
            tv_male.setTextColor(getResources().getColor(R.color.cDark_black40));
            tv_female.setTextColor(getResources().getColor(R.color.cDark_pink5));
            iv_male.setBackgroundResource(R.mipmap.settings_icon_sex_male_uncheck);
            iv_female.setBackgroundResource(R.mipmap.settings_icon_sex_female);
        }
        if (gender == 0) {
            ll_male.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onValidClick(View v) {
                    gender = 1;
                    ll_male.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit);
                    ll_female.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                    tv_male.setTextColor(getResources().getColor(R.color.cDark_blue1));
                    tv_female.setTextColor(getResources().getColor(R.color.cDark_black40));
                    iv_male.setBackgroundResource(R.mipmap.settings_icon_sex_male);
                    iv_female.setBackgroundResource(R.mipmap.settings_icon_sex_female_uncheck);
                }
            });
            ll_female.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onValidClick(View v) {
                    gender = 2;
                    ll_male.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck_edit);
                    ll_female.setBackgroundResource(R.drawable.bg_btn_new_round_check_edit_female);
                    tv_male.setTextColor(getResources().getColor(R.color.cDark_black40));
                    tv_female.setTextColor(getResources().getColor(R.color.cDark_pink5));
                    iv_male.setBackgroundResource(R.mipmap.settings_icon_sex_male_uncheck);
                    iv_female.setBackgroundResource(R.mipmap.settings_icon_sex_female);
                }
            });
        }
        // "0000-00-00" is treated the same as an empty birthday; only in that case is the picker
        // attached, so a stored birthday is read-only.
        if (!TextUtils.isEmpty(getLoginUserSafe().getBirthday())&&!TextUtils.equals("0000-00-00",getLoginUserSafe().getBirthday())) {
            etBirthday.setText(getLoginUserSafe().getBirthday());
            etBirthday.setTextColor(getResources().getColor(R.color.cDark_black40));
        } else {
            etBirthday.setHint(getResources().getString(R.string.new_hippo_choose_birthday));
            etBirthday.setHintTextColor(getResources().getColor(R.color.cDark_black40));
            etBirthday.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onValidClick(View v) {
                    datePicker.show(etBirthday.getText().toString());
                }
            });
        }
    }

    /**
     * Validates the nickname and, when a birthday is set, the age. If the avatar changed, it asks
     * for confirmation before sending editProfile with params. Each failed check dismisses the
     * loading dialog it showed first.
     */
    public View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingDialog.show();
            collectProfileParams();

            if(TextUtils.isEmpty(nickname))
            {
                showAlert(getString(R.string.nameempty));
                loadingDialog.dismiss();
            }
            else {
                // An empty birthday skips the age check, so a user with no birthday can still
                // save.
                if (!TextUtils.isEmpty(birthday) && !isAdult(birthday)) {
                    showAlert(getString(R.string.minor_warning));
                    loadingDialog.dismiss();
                } else {
                    if (headChanged) {
                        showAlertDialog(getString(R.string.update_head), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                // Cleared before the request, so a later save after a failure
                                // skips the confirmation.
                                headChanged = false;
                                LoginApiService apiService = ServiceGenerator.createService(LoginApiService.class);
                                Call<UserLoginBean> call = apiService.editProfile(params);
                                call.enqueue(new Callback<UserLoginBean>() {
                                    @Override
                                    public void onResponse(Call<UserLoginBean> call, Response<UserLoginBean> response) {
                                        loadingDialog.dismiss();
                                        UserLoginBean userLoginBean = response.body();
                                        // success 1 updates the stored login and finishes, success
                                        // 0 shows the server message, and a null body or any other
                                        // value only dismisses the loading dialog.
                                        if (userLoginBean != null && userLoginBean.getSuccess() == 1) {
                                            Mlog.log("Editprofile====" + userLoginBean.getImageUrl());
                                            UserLoginBean userLoginParse = getLoginUserSafe();
                                            userLoginParse.setNickname(nickname);
                                            userLoginParse.setBirthday(birthday);
                                            userLoginParse.setGender(gender);

                                            // Called before the login is saved and the screen
                                            // finishes.
                                            beforeFinish();
                                            App.saveUserLogin(userLoginParse);

                                            finish();
                                        } else if (userLoginBean != null && userLoginBean.getSuccess() == 0) {
                                            showAlert(userLoginBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UserLoginBean> call, Throwable t) {
                                        showAlert(getResources().getString(R.string.update_profile_error));
                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        LoginApiService apiService = ServiceGenerator.createService(LoginApiService.class);
                        Call<UserLoginBean> call = apiService.editProfile(params);
                        call.enqueue(new Callback<UserLoginBean>() {
                            @Override
                            public void onResponse(Call<UserLoginBean> call, Response<UserLoginBean> response) {
                                loadingDialog.dismiss();
                                UserLoginBean userLoginBean = response.body();
                                if (userLoginBean != null && userLoginBean.getSuccess() == 1) {
                                    Mlog.log("Editprofile====" + userLoginBean.getImageUrl());
                                    UserLoginBean userLoginParse = getLoginUserSafe();

                                    userLoginParse.setNickname(nickname);
                                    userLoginParse.setBirthday(birthday);
                                    userLoginParse.setGender(gender);
                                    // Unlike the confirmed branch, this path also writes
                                    // uploadedImageUrl back to the stored login, and that value
                                    // was filled by collectProfileParams.
                                    userLoginParse.setImageUrl(uploadedImageUrl);

                                    beforeFinish();
                                    App.saveUserLogin(userLoginParse);

                                    finish();
                                } else if (userLoginBean != null && userLoginBean.getSuccess() == 0) {
                                    showAlert(userLoginBean.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<UserLoginBean> call, Throwable t) {
                                showAlert(getResources().getString(R.string.update_profile_error));
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Gives the status bar a dark colour and lets the library choose dark or light status-bar
        // icons.
        immersionBar = ImmersionBar.with(this).statusBarColor(R.color.cDark_black).autoStatusBarDarkModeEnable(true);
        immersionBar.init();
    }
}
