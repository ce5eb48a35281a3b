/*
 * Runs a four-step sign-up wizard. Panels ll_skip_1 to ll_skip_4 are shown one at a time according
 * to step: next and skip move forward, while back and the system back key move back or close the
 * screen. An avatar taken by camera or picked from the gallery is previewed and uploaded to S3,
 * and its URL is recorded. On the last step, collectParams builds the request map from intent
 * extras, form fields and the skip flags. An age check gates the Retrofit signUp call, and a
 * successful response stores the login and opens MainActivity.
 */
package com.zenrafen.live.cam.module.login;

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

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.utils.AmazonS3;
import com.zenrafen.live.cam.utils.ImageUtils;
import com.zenrafen.live.cam.utils.MD5Help;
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
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignFinishActivity extends BaseActivity {

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.etBirthday)
    EditText etBirthday;
    @BindView(R.id.ivPhotoTxt)
    ImageView ivPhotoTxt;

    @BindView(R.id.ll_skip_1)
    LinearLayout ll_skip_1;
    @BindView(R.id.ll_skip_2)
    LinearLayout ll_skip_2;
    @BindView(R.id.ll_skip_3)
    LinearLayout ll_skip_3;
    @BindView(R.id.ll_skip_4)
    LinearLayout ll_skip_4;

    @BindView(R.id.ll_male)
    LinearLayout ll_male;
    @BindView(R.id.ll_female)
    LinearLayout ll_female;
    @BindView(R.id.tv_male)
    TextView tv_male;
    @BindView(R.id.tv_female)
    TextView tv_female;

    /**
     * These are not entered on this screen. collectParams copies them from the launching Intent's
     * extras.
     */
    public String username;
    public String password;
    /**
     * Holds the gender value sent when step 3 is left with next: "1" (the default) or "2", as set
     * by llMale and llFemale.
     */
    public String genderCode = "1";
    public String birthday;
    public String nickname;
    public String nonce;
    public String sign;
    /**
     * The same map is reused between submissions. put overwrites each key, so a retry after an
     * alert sends the same keys with fresh values.
     */
    public Map params = new HashMap();
    /**
     * Tracks the visible panel, from 1 to 4. Each move hides the panel for the current step and
     * shows its neighbour.
     */
    public int step = 1;
    /**
     * Stays null until uploadAvatar or collectParams sets it.
     */
    public String avatarUrl;     // 头像URL


    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_finish;
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(SignFinishActivity.this);
        initBirthdayPicker();
    }

    @OnClick(R.id.tv_skip)
    public void tvSkip() {
        // Skip passes 2 and next passes 1. The value only matters at steps 3 and 4, where it
        // decides whether gender or birthday is sent.
        nextStep(2);
    }

    @OnClick(R.id.ll_male)
    public void llMale() {
        tv_male.setTextColor(getResources().getColor(R.color.cDark_white));
        ll_male.setBackgroundResource(R.drawable.bg_btn_new_round_check);
        tv_female.setTextColor(getResources().getColor(R.color.cDark_black20));
        ll_female.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck);
        genderCode = "1";
    }

    @OnClick(R.id.ll_female)
    public void llFemale() {
        tv_male.setTextColor(getResources().getColor(R.color.cDark_black20));
        ll_male.setBackgroundResource(R.drawable.bg_btn_new_round_uncheck);
        tv_female.setTextColor(getResources().getColor(R.color.cDark_white));
        ll_female.setBackgroundResource(R.drawable.bg_btn_new_round_check);
        genderCode = "2";
    }

    @OnClick(R.id.ivPhotoTxt)
    public void addPhoto() {
        // The dialog is kept so that photoOptionsListener can dismiss it after a choice.
        photoDialog = ShowDialogUtil.showPictureDialog(this, photoOptionsListener);
    }

    @OnClick(R.id.rl_next)
    public void rlNext() {
        nextStep(1);
    }

    @OnClick(R.id.ivBack)
    public void back(){
        previousStep();
    }

    public void previousStep() {
        // At step 1, back closes the screen with the next_in/next_out transition. Steps 2 to 4
        // swap panels and decrement step; any other value does nothing.
        if (step == 1) {
            finish();
            overridePendingTransition(R.anim.next_in, R.anim.next_out);
        } else if (step == 2) {
            ll_skip_1.setVisibility(View.VISIBLE);
            ll_skip_2.setVisibility(View.GONE);
            step--;
        } else if (step == 3) {
            ll_skip_2.setVisibility(View.VISIBLE);
            ll_skip_3.setVisibility(View.GONE);
            step--;
        } else if (step == 4) {
            ll_skip_3.setVisibility(View.VISIBLE);
            ll_skip_4.setVisibility(View.GONE);
            step--;
        }
    }

    /**
     * Steps 1 and 2 ignore skip. Step 3 stores it in genderChosen, and step 4 stores it in
     * birthdayChosen and then submits. For example, next, next, skip, next sends gender "0"
     * together with the field's birthday.
     */
    public void nextStep(int skip) {
        if (step == 1) {
            ll_skip_1.setVisibility(View.GONE);
            ll_skip_2.setVisibility(View.VISIBLE);
            step++;
        } else if (step == 2) {
            ll_skip_2.setVisibility(View.GONE);
            ll_skip_3.setVisibility(View.VISIBLE);
            step++;
        } else if (step == 3) {
            ll_skip_3.setVisibility(View.GONE);
            ll_skip_4.setVisibility(View.VISIBLE);
            genderChosen = skip;
            step++;
        } else if (step == 4) {

            // The dialog is shown before the request. Every exit below (failure, any response, or
            // the minor branch) dismisses it.
            loadingDialog.show();

            birthdayChosen = skip;

            collectParams();

            // An empty field passes without an age check. Otherwise isAdult must find at least 18
            // years, and the check reads the field text even when the birthday was skipped.
            if (TextUtils.isEmpty(birthday) || isAdult(birthday)) {
                LoginApiService api = ServiceGenerator.createService(LoginApiService.class);
                Call<UserLoginBean> call = api.signUp(params);
                call.enqueue(new Callback<UserLoginBean>() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        t.printStackTrace();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        showAlert(getString(R.string.loginfailed));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Retrofit gives a null body for a non-2xx response, which falls through
                        // to the generic loginfailed alert.
                        UserLoginBean userbean = (UserLoginBean) response.body();

                        if (userbean != null) {
                            Mlog.log("userbean-----------" + userbean.toString());
                            // success 1 saves the user, then the credentials, runs afterLogin and
                            // opens MainActivity. 0 with a message shows that message. Any other
                            // value only closes the dialog.
                            if (userbean.getSuccess() == 1) {

                                getAppInstance().saveLoginUser(userbean);

                                getAppInstance().saveAccount(username, password);
                                getAppInstance().afterLogin();

                                Intent intent = new Intent(com.zenrafen.live.cam.module.login.SignFinishActivity.this,
                                        MainActivity.class);
                                startActivity(intent);
                                // Finishing here removes the wizard, so going back from
                                // MainActivity does not return to it.
                                finish();

                            } else if (userbean.getSuccess() == 0 && !TextUtils.isEmpty(userbean.getMessage())) {
                                showAlert(userbean.getMessage());
                            }
                        } else {
                            showAlert(getString(R.string.loginfailed));
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                    }
                });
            } else {
                showAlert(getString(R.string.minor_warning));
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Expects year-month-day separated by '-', with each part an integer; fewer parts or
     * non-digits throw. For example, someone born 2000-05-10 and checked on 2018-05-09 gives year
     * 18, day1 410 and day2 409, so the result is false; on 2018-05-10 both values are 410, so the
     * result is true.
     */
    public static boolean isAdult(String strDatetime) {
        Calendar cal = Calendar.getInstance();
        String [] strings = strDatetime.split("-");
        // Calendar 的月份从0开始
        cal.set(Integer.parseInt(strings[0]),Integer.parseInt(strings[1]) - 1,Integer.parseInt(strings[2]));

        Calendar cal2 = Calendar.getInstance();

        int day1= cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        int day2 = cal2.get(Calendar.MONTH) * 100 + cal2.get(Calendar.DAY_OF_MONTH);
        int year1 = cal.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        int year = year2-year1;
        // A gap of more than 18 calendar years is adult without checking the day. At exactly 18,
        // month and day decide (not the day of year, which a leap day shifts by one).
        if(year>18) {
            return true;
        }
        else if(year<18) {
            return false;
        }
        else {
            return day2-day1>=0?true:false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the gallery pick and 1 is the camera. For 999, a result code of 1000
        // from the child screen is passed up before this screen closes.
        switch (requestCode) {
            // 相册
            case 3:
                if (resultCode == RESULT_OK) {
                    handleGalleryResult(data);
                }
                break;
            // 拍照
            case 1:
                if (resultCode == RESULT_OK) {
                    // photoUri is set by photoOptionsListener when the camera starts. Without it,
                    // there is no file to read.
                    if (photoUri == null) {
                        return;
                    }
                    String path = ShowDialogUtil.getRealPathFromUri(this, photoUri);
                    if (path == null) {
                        AlertDialogUtil.showSimpleDialog(this, getResources().getString(R.string.nopicture), getResources().getString(R.string.dialog_ok));
                        break;
                    }
                    // A path that is a URL is rejected with the downloadpicture alert and is
                    // neither uploaded nor previewed.
                    if (RegexUtils.isUrl(path)) {
                        AlertDialogUtil.showSimpleDialog(this, getResources().getString(R.string.downloadpicture),
                                getResources().getString(R.string.dialog_ok));
                        break;
                    }
                    uploadAvatar(path);
                    showPreview(path);// 显示预览图
                }
                break;
            case 999:
                if (resultCode == 1000) {
                    setResult(1000);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Dialog photoDialog;
    public Uri photoUri;
    public View.OnClickListener photoOptionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_camera:
                    // Stores the camera output Uri so that onActivityResult case 1 can read it
                    // back.
                    photoUri = PictureHelper.takePhoto(SignFinishActivity.this);
                    photoDialog.dismiss();
                    break;
                case R.id.ll_phone:
                    PictureHelper.pickImage(SignFinishActivity.this);
                    photoDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * A null path skips the upload, but showPreview still runs and shows the imagefailed alert.
     */
    private void handleGalleryResult(Intent data) {
        Uri uri = data.getData();
        String picturePath = PictureHelper.getImagePathLegacy(SignFinishActivity.this, uri);
        if (picturePath != null) {
            uploadAvatar(picturePath);
        }
        showPreview(picturePath);
    }

    // 显示预览图
    public final void showPreview(String picturePath) {
        // Works in four stages: it samples the image down from its bounds, re-encodes it as JPEG
        // until it is small enough, decodes the result, and rotates it by the file's EXIF angle.
        if (picturePath != null) {
            //缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(picturePath, options);

            int width = options.outWidth;
            int height = options.outHeight;
            int scale = 1;
            // For example, 1920x1080 is landscape and gives scale 4, while 1080x2400 gives 3. A
            // square image matches neither branch and keeps scale 1.
            if (width > height && width > 480) {
                scale = (int) (width / 480.f);
            } else if (width < height && height > 800) {
                scale = (int) (height / 800.f);
            }
            if (scale <= 0) {
                scale = 1;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(picturePath, options);
            //压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // length/1024 uses integer division, so the loop runs while the JPEG is at least
            // 103424 bytes, lowering quality by 10 after each pass.
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
            // The angle is read from the original file and applied to the decoded bitmap.
            int angle = ImageUtils.readExifRotation(picturePath);
            //旋转角度
            bitmap = ImageUtils.rotateBitmap(bitmap, angle);
            ivPhotoTxt.setImageBitmap(bitmap);
        } else {
            showAlert(getString(R.string.imagefailed));
        }
    }

    @Override
    public void onBackPressed() {
        previousStep();
    }

    // 上传头像到S3
    private void uploadAvatar(String picturePath) {
        // The path must contain a '.'. The suffix from the last dot, such as ".jpg" for photo.jpg,
        // names both the saved file and the S3 key.
        String format = picturePath.substring(picturePath.lastIndexOf("."));
        File file = null;
        try {
            Bitmap bitmap = ImageUtils.getBitmap(picturePath);
            file = Utils.saveBitmapFile(bitmap, format);
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException nothing is uploaded, and avatarUrl keeps its earlier value.
            return;
        }

        File finalFile = file;

        String key = ParamUtil.generateUuid() + format;
        // avatarUrl is set before the upload task runs, so collectParams sends it whether or not
        // the upload has finished.
        avatarUrl = UrlUtil.baseUrl + key;

        new AmazonS3(com.zenrafen.live.cam.module.login.SignFinishActivity.this, finalFile, key).execute();
    }

    public final void collectParams() {
        Intent intent = getIntent();

        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");

        birthday = etBirthday.getText().toString();
        nickname = etNickname.getText().toString();

        String deviceId = ParamUtil.getUid();
        String sessionId = ParamUtil.getSessionId();
        nonce = ParamUtil.generateRandomCode();
        ParamUtil.setDeviceId(nonce);
        sign = MD5Help.md5(nonce + sessionId);
        long time = System.currentTimeMillis();
        String signInfo_ = MD5Help.md5(time + nonce + username + "SIGN_SALT_PLACEHOLDER");
        params.put("username", username);
        params.put("password", password);
        params.put("nickname", nickname);
        // genderChosen and birthdayChosen are 1 only when next left that step. Otherwise gender is
        // sent as "0" and birthday as an empty string.
        if (genderChosen == 1) {
            params.put("gender", genderCode);
        } else {
            params.put("gender", "0");
        }
        if (birthdayChosen == 1) {
            params.put("birthday", birthday);
        } else {
            params.put("birthday", "");
        }
        // The same device id fills both deviceIdfa and deviceUuid.
        params.put("deviceIdfa", deviceId);
        params.put("deviceUuid", deviceId);
        params.put("version", ParamUtil.appId);
        // A null or empty URL becomes "", so the avatar key is always present.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
            params.put("avatar", "");
        }else {
            params.put("avatar", avatarUrl);
        }
        params.put("platform", ParamUtil.platform);
    }

    @OnClick(R.id.etBirthday)
    public void selectBirthday() {
        String time = etBirthday.getText().toString();
        datePicker.show(time);
    }

    public CustomDatePicker datePicker;
    public int genderChosen;
    public int birthdayChosen;

    public final void initBirthdayPicker() {
        // beginLong and endLong bound the dates the picker offers, from 1900-01-01 to the time
        // this method runs.
        long beginLong = DateFormatUtils.str2Long("1900-01-01 00:00:00");
        long endLong = System.currentTimeMillis();

        etBirthday.setHint(R.string.new_hippo_choose_birthday);
        etBirthday.setHintTextColor(getResources().getColor(R.color.cDark_black40));

        datePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The text written here is what collectParams and isAdult read later, so it must
                // split on '-' into year, month and day.
                etBirthday.setText(DateFormatUtils.long2Str(timestamp, false));
                etBirthday.setTextColor(getResources().getColor(R.color.cDark_white));
            }
        }, beginLong, endLong);
        datePicker.setCancelable(true);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);
    }
}
