/*
 * Shows the signed-in member's profile and lets each field be changed in place. Values come from
 * UserSession and fill the text views. Sex, birthday and address are chosen in a bottom sheet or
 * wheel pickers and sent one field at a time through saveMemberField to MemberPresenter. The
 * avatar is picked from the gallery, compressed with Luban and uploaded. When the presenter
 * answers, showMemberInfo or showMemberUpdate stores the returned member in UserSession, redraws
 * the views and posts UserInfoChangedEvent on EventBus. This activity also receives that event
 * while it is registered, from getLayoutId until onDestroy.
 */
package com.norrerex.app.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.bean.MemberInfo;
import com.norrerex.app.presenter.MemberPresenter;
import com.norrerex.app.view2.MemberView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.bean.AddressBean;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.image.CircleTransform;
import com.raldevan.base.app.model.UserInfoChangedEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.AssetUtil;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoEditActivity extends MvpActivity implements View.OnClickListener, MemberView {

    private ImageView avatarView;
    private TextView phoneTv,sexTv,birthdayTv,addressTv,memberNameTv,companyTv;
    /**
     * Built again on every showAddressPicker call, and read by the confirm and cancel handlers
     * inside its own custom layout.
     */
    OptionsPickerView addressPicker;
    private Uri photoUri;
    private final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private static String cameraImagePath;
    /**
     * Replaced by loadCityData with the fixed-size list from Arrays.asList; its index is the
     * province index the address picker returns as options1.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    /**
     * City names per province, indexed [province][city] in the same order as addressList; a
     * province without cities holds a single "" so the picker always has an entry.
     */
    private final ArrayList<ArrayList<String>> cityNameList = new ArrayList<>();
    /**
     * District names indexed [province][city][district], built in step with cityNameList; missing
     * levels are filled with a single "" entry.
     */
    private final ArrayList<ArrayList<ArrayList<String>>> districtNameList = new ArrayList<>();
    private TimePickerView birthdayPicker;

    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    @Override
    public void getNetData() {

    }

    @Override
    protected int getLayoutId() {
        // Registration here is paired with the unregister in onDestroy; without it editInfo would
        // never receive UserInfoChangedEvent.
        EventBus.getDefault().register(this);
        GrowingAnalytics.getInstance().setActivityPageName(this,"修改用户信息");
        return R.layout.activity_userinfo_edit_layout;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        phoneTv = findViewById(R.id.edit_phone);
        phoneTv.setOnClickListener(this);
        sexTv = findViewById(R.id.sex_tv);
        sexTv.setOnClickListener(this);
        birthdayTv = findViewById(R.id.birthday_tv);
        birthdayTv.setOnClickListener(this);
        addressTv = findViewById(R.id.address_tv);
        addressTv.setOnClickListener(this);
        companyTv = findViewById(R.id.company_tv);
        companyTv.setOnClickListener(this);
        memberNameTv = findViewById(R.id.member_name);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The birthday picker must be built before a tap on birthdayTv can call show(), and the
        // city lists must be filled before showAddressPicker hands them to the picker.
        refreshUserInfo(true);
        initBirthdayPicker();
        loadCityData();
    }

    public MemberPresenter newPresenter() {
        return new MemberPresenter();
    }

    /**
     * Fills every view from the cached UserInfo; case_avatar decides whether Glide reloads the
     * avatar, so field edits redraw text only and an avatar update also reloads the image.
     */
    private void refreshUserInfo(boolean case_avatar){
        UserInfo user = UserSession.getInstance().getUserInfo();
        memberNameTv.setText(CommonUtils.trimOrDefault(MobileUtils.formatText(user.getMember_name())));
        phoneTv.setText(CommonUtils.trimOrDefault(MobileUtils.formatText(user.getMember_mobile())));
        // Sex code "1" shows 男 and "2" shows 女; any other value leaves the text as it was.
        if(TextUtils.equals("1",user.getMember_sex())){
            sexTv.setText("男");
        } else if(TextUtils.equals("2",user.getMember_sex())){
            sexTv.setText("女");
        }
        birthdayTv.setText(user.getMember_birthday());
        addressTv.setText(user.getMember_address());
        companyTv.setText(user.getMember_company());
        if(case_avatar){
            Glide.with(this).load(user.getMember_avatar()).placeholder(R.drawable.touxiang).transform(new CircleTransform(this)).into(avatarView);
        }
    }

    /**
     * Runs for every UserInfoChangedEvent, including the ones this activity posts itself, and
     * redraws the text fields without reloading the avatar.
     */
    @Subscribe
    public void editInfo(UserInfoChangedEvent ev){
        refreshUserInfo(false);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (sexTv == v) {
            // The stored value under "member_sex", or "" if none, is passed as the current choice;
            // the value picked in the sheet is sent unchanged as the new member_sex.
            String curVal = KvStore.getInstance().getString("member_sex", "");
            new BottomSheetDialogFactory().showSexDialog(this, curVal, new BottomSheetDialogFactory.OnOptionSelectListener() {
                @Override
                public void onSelect(String value) {
                    saveMemberField("member_sex", value);
                }
            });
        } else if(birthdayTv == v) {
            birthdayPicker.show();
        } else if(addressTv == v) {
            showAddressPicker();
        } else if (companyTv == v) {
            ActivityNavigator.start(this, EditCompanyActivity.class);
        } else if (phoneTv == v) {
            ActivityNavigator.start(this, EditPhoneActivity.class);
        } else if (avatarView == v) {
            // Request code 100 is matched in onActivityResult to route the picked image to
            // compressAndUpload.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
        }
    }


    /**
     * Does nothing when the path is null or the file is missing. Compression start and errors are
     * ignored, and only a successful compression passes the new file's absolute path to the
     * presenter's uploadAvatar.
     */
    private void compressAndUpload(String filePath) {
        if (filePath != null && new File(filePath).exists()) {
            Luban.with(this).load(filePath).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    ((MemberPresenter) getPresent()).uploadAvatar(UserInfoEditActivity.this, file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }

    /**
     * Each call sends one changed field with the fixed action name and the member_id from KvStore
     * ("" if absent). For example, choosing 女 gives {member_sex=2, Action=saveMemberInfo,
     * member_id=…} to loadMemberInfo, whose reply arrives in showMemberInfo.
     */
    private void saveMemberField(String field_name, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(field_name, value);
        params.put("Action", "saveMemberInfo");
        params.put("member_id", KvStore.getInstance().getString("member_id", ""));
        ((MemberPresenter) getPresent()).loadMemberInfo(this, params);
    }


    /**
     * Reply to a field save: the returned member replaces the session copy, text views are
     * redrawn, and the event tells other subscribers the profile changed.
     */
    @Override
    public void showMemberInfo(MemberInfo memberInfo) {
        UserSession.getInstance().saveUserInfo(memberInfo.getMember());
        refreshUserInfo(false);
        EventBus.getDefault().post(new UserInfoChangedEvent());
    }

    /**
     * Same as showMemberInfo, but redraws with the avatar so an uploaded picture appears.
     */
    @Override
    public void showMemberUpdate(MemberInfo memberInfo) {
        UserSession.getInstance().saveUserInfo(memberInfo.getMember());
        refreshUserInfo(true);
        EventBus.getDefault().post(new UserInfoChangedEvent());
    }

    /**
     * Builds the birthday wheel once. setType shows only the year, month and day wheels, so the
     * hour, minute and second labels never appear. Confirming writes the text at once and saves it
     * as yyyy-MM-dd.
     */
    private void initBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range runs from 23 February 1945 to 28 March
        // 2050; the initial selection is today.
        startDate.set(1945,1,23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050,2,28);
        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Logger.d("========>:"+formatDate(date));
                // The text is updated before the server replies; the later refresh from
                // showMemberInfo overwrites it with the stored value.
                birthdayTv.setText(formatDate(date));
                saveMemberField("member_birthday", formatDate(date));
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                v.findViewById(R.id.one_title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // returnData fires onTimeSelect with the wheel's current date, so the save
                        // happens before the dialog closes; cancel only dismisses it.
                        birthdayPicker.returnData();
                        birthdayPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        birthdayPicker.dismiss();
                    }

                });
            }
        }).setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setOutSideCancelable(true)
                .isDialog(false)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
    }

    /**
     * Builds a new options picker on each tap, loads it with the three parallel lists and shows
     * it; confirm calls returnData, which leads to onOptionsSelect.
     */
    private void showAddressPicker() {
        addressPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins province, city and district names with no separator, guarding each level
                // against empty lists. A province with no cities yields its own name plus "" plus
                // "", because loadCityData stored "" placeholders at those indices.
                String address = (addressList.size() > 0 ? addressList.get(options1).getPickerViewText() : "") +
                        (cityNameList.size() > 0 && cityNameList.get(options1).size() > 0 ? cityNameList.get(options1).get(options2) : "") +
                        (cityNameList.size() > 0
                                && districtNameList.get(options1).size() > 0
                                && districtNameList.get(options1).get(options2).size() > 0 ?
                                districtNameList.get(options1).get(options2).get(options3) : "");
                addressTv.setText(address);
                saveMemberField("member_address", address);
            }
        }).setLayoutRes(R.layout.pickerview_address_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                v.findViewById(R.id.one_title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        addressPicker.returnData();
                        addressPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        addressPicker.dismiss();
                    }

                });
            }
        }).setBgColor(0xffffffff)
         .setTextColorCenter(0xff000000)
         .setContentTextSize(18)
         .setLineSpacingMultiplier(1.8f)
         .setDividerColor(0xff24ad9d)
         .build();
        // The three lists must share outer indices, or the picker's linked wheels would show the
        // wrong cities or districts.
        addressPicker.setPicker(addressList, cityNameList, districtNameList);
        addressPicker.show();
    }

    /**
     * Parses the citydata.json asset into AddressBean provinces and flattens them into the name
     * lists the picker needs, appending one city list and one district list per province.
     */
    private void loadCityData() {
        String json = AssetUtil.readAssetText(this, "citydata.json");
        AddressBean[] addressBeanList = AssetUtil.fromJson(json, AddressBean[].class);
        addressList = Arrays.asList(addressBeanList);
        for (int n = 0; n < addressList.size(); n++) {
            ArrayList<String> cityNameTempList = new ArrayList<>();
            ArrayList<ArrayList<String>> districtNameTempList = new ArrayList<>();
            // A province without children gets one "" city holding one "" district, so indices 0/0
            // stay valid when it is picked.
            if (addressList.get(n).getChildren() == null || addressList.get(n).getChildren().isEmpty()) {
                cityNameTempList.add("");
                ArrayList<String> districtNameTempListChild = new ArrayList<>();
                districtNameTempListChild.add("");
                districtNameTempList.add(districtNameTempListChild);
                cityNameList.add(cityNameTempList);
                districtNameList.add(districtNameTempList);
                continue;
            }
            for (int m = 0; m < addressList.get(n).getChildren().size(); m++) {
                cityNameTempList.add(addressList.get(n).getChildren().get(m).getName());
                ArrayList<String> districtNameTempListChild = new ArrayList<>();
                // A city without children gets one "" district for the same reason; otherwise each
                // child's name is appended in order.
                if (addressList.get(n).getChildren().get(m).getChildren() == null || addressList.get(n).getChildren().get(m).getChildren().size() == 0) {
                    districtNameTempListChild.add("");
                    districtNameTempList.add(districtNameTempListChild);
                    continue;
                }
                for (AddressBean.ChildrenBeanX.ChildrenBean childrenBean : addressList.get(n).getChildren().get(m).getChildren()) {
                    districtNameTempListChild.add(childrenBean.getName());
                }
                districtNameTempList.add(districtNameTempListChild);
            }
            cityNameList.add(cityNameTempList);
            districtNameList.add(districtNameTempList);
        }
    }

    /**
     * For request 100 the path lookup is chosen by API level before upload. For request 200 the
     * path comes from photoUri through UriUtils on Android Q and above, or from cameraImagePath
     * below it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (requestCode == RESULT_OK) {
                return;
            }
            // A null path from either helper makes compressAndUpload do nothing.
            String picturePath = null;
            if (Build.VERSION.SDK_INT >= 19) {  // api >= 19即:SDK_INT >=19
                picturePath = getPathFromDocumentIntent(data);
            } else {  // api < 19 即:SDK_INT < 19
                picturePath = getPathFromIntentData(data);
            }
            compressAndUpload(picturePath);
        } else if (requestCode == 200) {
            String picturePath;
            if (isAndroidQ) {
                picturePath = UriUtils.getPath(this, photoUri);
            } else {
                picturePath = cameraImagePath;
            }
            compressAndUpload(picturePath);
        }
    }

    /**
     * 通过uri获取文件路径(Android4.4以上方法)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getPathFromDocumentIntent(Intent data) {
        // A null Intent gives null. Document URIs from providers other than media or downloads,
        // and schemes other than content or file, also give null.
        if (data == null) {
            return null;
        }
        String path = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {// 如果是document类型的uri, 则通过document id来进行处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {// MediaProvider
                // 使用':'分割
                String id = docId.split(":")[1];
                // Media document ids have the form "image:42"; the part after ':' is the row id,
                // so the selection becomes "_id=42" against external images.
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {// DownloadsProvider
                // The downloads document id is taken as a numeric row id; a non-numeric id makes
                // Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads//public_downloads"),
                        Long.valueOf(docId));
                path = queryDataColumn(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {// 如果是 content 类型的 Uri
            path = queryDataColumn(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {// 如果是 file 类型的 Uri,直接获取图片路径即可
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Runs the query, reads the DATA column of the first row, and closes the cursor. It returns
     * null when the resolver gives no cursor or the cursor has no rows.
     */
    private String queryDataColumn(Uri uri, String selection) {
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 通过uri获取文件路径(Android4.4以下方法)
     */
    private String getPathFromIntentData(Intent data) {
        return queryDataColumn(data.getData(), null);
    }


    /**
     * Formats as yyyy-MM-dd, for example 1990-05-07, using a new formatter per call in the
     * device's default time zone; the millisecond value is logged first.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in getLayoutId, so EventBus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
