/*
 * Gathers the fields of a new date post: the type, a date and time, a map-picked or typed address,
 * a pay type and a description, plus an optional photo from the camera or the gallery. On publish,
 * validateDateInfo checks the form and stores startTime, address and desc. An asynchronous
 * ECGroupManager call then creates a temporary group named from desc. Its callback calls submit,
 * which uploads the form with the group id and any photo file to /Dating/addDating. The handler
 * opens MyMeetActivity and finishes on success, and re-enables the publish button on failure.
 */
package com.evmenia.community.ui.activity.meet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.community.R;
import com.evmenia.community.ui.activity.meet.map.ChoiceMapActivity;
import com.yuntongxun.ecdemo.common.utils.DateUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增约会页面
 * 
 * @ClassName: MeetAddActivity
 * 
 */
public class MeetAddActivity extends BaseActivity implements View.OnClickListener,
        ECGroupManager.OnCreateGroupListener, CommonPopControl.OnDismiss {

    /**
     * Read once when the activity is built; the year, month, day, hour and minute fields below
     * only seed the pickers with the current moment.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * 相机界面
     */
    private static final int TAKE_PICTURE = 0x000001;
    /**
     * 获取本地图片
     */
    private static final int IMAGE_CODE = 2;
    /**
     * 地图选址
     */
    private static final int REQUEST_CODE_MAP = 3;

    /**
     * The bottom sheet for choosing the photo source, set up once in initView. createTypeDialog
     * declares a local pop of a different type, which hides this field inside that method.
     */
    private PopupWindow pop = null;

    private LinearLayout ll_popup;
    private RelativeLayout parent;
    private Button addDateRecordBtn;// 添加图片按钮
    private ImageView addDatePicImg;// 图像
    private LinearLayout addDatePicLl;// 图像页面布局
    private TextView addDateDateTypeTv;// 约会类型
    private Button addDateDateBtn, addDateTimeBtn;
    private EditText addDateAddressEt;// 地址
    private LinearLayout addDatePayTypeLl;// 付款方式页面布局
    private TextView addDatePayTypeATv, addDatePayTypeMeTv, addDatePayTypeYouTv;// 付款类型
    private EditText descEt;// 约会描述
    private Button addDateBtn;// 约会发布按钮

    /**
     * The image to upload. It is set by the camera and gallery results, and submit adds it only
     * when it is non-null, so a post without a photo sends an empty file list.
     */
    private File tempFile;
    // 弹出框视图
    private View view;
    // 拍照文件名
    private String fileName;
    // 纬度
    private String latitude;
    // 经度
    private String longitude;
    // 约会时间
    private int year = calendar.get(Calendar.YEAR);
    /**
     * The month is zero-based, as Calendar gives it and as DatePickerDialog expects, so it is
     * passed on without adjustment.
     */
    private int monthOfYear = calendar.get(Calendar.MONTH);
    private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    private int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private int minute = calendar.get(Calendar.MINUTE);
    /**
     * This value and choice_time stay null until their picker is confirmed. validateDateInfo joins
     * them into startTime.
     */
    private String choice_date;// 年月日
    private String choice_time;// 时分
    private String startTime;// 整合的约会时间
    private String address;// 约会地点
    private String dateTypeId;// 约会类型ID
    /**
     * Starts as "1", the value set by the first pay-type option. validateDateInfo blanks it for
     * every date type except "1".
     */
    private String payTypeId = "1"; // 付款类型ID
    private String desc;// 描述信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 声明使用自定义标题
        setContentView(R.layout.activity_meet_add);
        initView();
        // The publish handler is created after the views, and before any submit can use it.
        setHandler();
    }

    /**
     * @Title: initView
     * @return: void
     */
    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
        titleTv.setText("新增约会");

        addDateRecordBtn = (Button) findViewById(R.id.adddate_record_btn);
        addDateRecordBtn.setOnClickListener(this);

        addDatePicImg = (ImageView) findViewById(R.id.adddate_pic_img);
        addDatePicLl = (LinearLayout) findViewById(R.id.adddate_pic_ll);

        addDateDateTypeTv = (TextView) findViewById(R.id.adddate_dateType_Tv);
        addDateDateTypeTv.setOnClickListener(this);

        addDateDateBtn = (Button) findViewById(R.id.add_date_date_btn);
        addDateDateBtn.setOnClickListener(this);

        addDateTimeBtn = (Button) findViewById(R.id.add_date_time_btn);
        addDateTimeBtn.setOnClickListener(this);

        Button addDateAddressBtn = (Button) findViewById(R.id.add_date_address_btn);
        addDateAddressBtn.setOnClickListener(this);
        addDateAddressEt = (EditText) findViewById(R.id.add_date_address_et);

        addDatePayTypeLl = (LinearLayout) findViewById(R.id.add_date_pay_type_ll);

        addDatePayTypeATv = (TextView) findViewById(R.id.add_date_paytypeA_tv);
        addDatePayTypeATv.setOnClickListener(this);
        addDatePayTypeMeTv = (TextView) findViewById(R.id.add_date_paytypeMe_tv);
        addDatePayTypeMeTv.setOnClickListener(this);
        addDatePayTypeYouTv = (TextView) findViewById(R.id.add_date_paytypeYou_tv);
        addDatePayTypeYouTv.setOnClickListener(this);

        descEt = (EditText) findViewById(R.id.add_date_desc_et);

        addDateBtn = (Button) findViewById(R.id.add_date_btn);
        addDateBtn.setOnClickListener(this);

        // 底部弹出框
        view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        // A background drawable is set so that, with focusable and outside-touchable on, a touch
        // outside the popup or the back key closes it.
        pop = new PopupWindow(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // parent is the root of the popup layout, so a tap outside the ll_popup panel closes the
        // popup just as cancel does. The popup's items go to this activity's onClick.
        parent.setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);

    }

    /**
     * One handler serves the activity's own views and the popup items, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adddate_record_btn) {
            UiTool.hideKeyboard(this);
            // The panel's slide-in animation is started just before the popup is shown at the
            // bottom of the window that holds the record button.
            ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
            pop.showAtLocation(addDateRecordBtn, Gravity.BOTTOM, 0, 0);

        } else if (view.getId() == R.id.item_popupwindows_camera) { // 拍照
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // The timestamp-based name is kept in a field because onActivityResult
                    // rebuilds the same path from it when the camera returns.
                    fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
                    // 拍照图片保存的 sd card 的存储位置
                    File Path = new File(Environment.getExternalStorageDirectory() + "/temp");
                    // mkdirs creates the temp folder under external storage the first time it is
                    // needed.
                    if (!Path.exists()) {
                        Path.mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 获取图像
                    File filePath = new File(Path, fileName);
                    Uri imageUri = Uri.fromFile(filePath);
                    intent.putExtra("orientation", 0);
                    // With EXTRA_OUTPUT set, the camera writes the picture to this file, so the
                    // TAKE_PICTURE result reads the file and not the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, TAKE_PICTURE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MeetAddActivity.this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MeetAddActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
            }
            // The popup is closed whether or not the camera could be started.
            pop.dismiss();
            ll_popup.clearAnimation();
        } else if (view.getId() == R.id.item_popupwindows_Photo) { // 本地相册
            // ACTION_PICK on the external images URI lets the user choose one picture, and its
            // content URI comes back in onActivityResult under IMAGE_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, IMAGE_CODE);

            pop.dismiss();
            ll_popup.clearAnimation();
        } else if ((view.getId() == R.id.parent) || (view.getId() == R.id.item_popupwindows_cancel)) {
            pop.dismiss();
            ll_popup.clearAnimation();
        } else if (view.getId() == R.id.adddate_dateType_Tv) {
            createTypeDialog();
        } else if (view.getId() == R.id.add_date_date_btn) {
            createDateDialog();
        } else if (view.getId() == R.id.add_date_time_btn) {
            createTimeDialog();
        } else if (view.getId() == R.id.add_date_address_btn) {
            Intent addressIntent = new Intent(this, ChoiceMapActivity.class);
            // The map screen's answer arrives in onActivityResult under REQUEST_CODE_MAP.
            startActivityForResult(addressIntent, REQUEST_CODE_MAP);
        } else if (view.getId() == R.id.add_date_paytypeA_tv) {
            // The three pay-type views work as one radio group: the tapped view gets checkbox2,
            // the other two get checkbox1, and payTypeId becomes "1", "2" or "3".
            addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox2);
            addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox1);
            addDatePayTypeYouTv.setBackgroundResource(R.drawable.date_default_checkbox1);
            payTypeId = "1";
        } else if (view.getId() == R.id.add_date_paytypeMe_tv) {
            addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox2);
            addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox1);
            addDatePayTypeYouTv.setBackgroundResource(R.drawable.date_default_checkbox1);
            payTypeId = "2";
        } else if (view.getId() == R.id.add_date_paytypeYou_tv) {
            addDatePayTypeYouTv.setBackgroundResource(R.drawable.date_default_checkbox2);
            addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox1);
            addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox1);
            payTypeId = "3";
        } else if (view.getId() == R.id.add_date_btn) {
            if (validateDateInfo()) {
                // Disabled so a second group is not created while one is pending;
                // it is enabled again when group creation or publishing fails.
                addDateBtn.setEnabled(false);
                // createGroup returns at once; onCreateGroupComplete gets the result later,
                // because this activity is passed as the listener.
                ECGroupManager ecGroupManager = ECDevice.getECGroupManager();
                // 异步方式，参数二为回调
                ecGroupManager.createGroup(getGroup(), this);
            }
        }

    }

    /**
     * 创建约会类型框
     * 
     * @Title: createTypeDialog
     * @return: void
     */
    private void createTypeDialog() {
        // The activity is passed as the OnDismiss listener, so closing the list calls the empty
        // onDismiss.
        final CommonPopControl pop = new CommonPopControl(this, this);

        final String[] types = getResources().getStringArray(R.array.meet_type);
        pop.bindLayout(types, new CommonPopControl.OnItemClickLis() {

            @Override
            public void onItemClick(int position) {
                // The type id is the list position as a string. For example, the second entry of
                // meet_type gives "1", the only type for which the pay-type row is shown and
                // checked.
                dateTypeId = position + "";
                addDateDateTypeTv.setText(types[position]);
                if (position == 1) {
                    addDatePayTypeLl.setVisibility(View.VISIBLE);
                } else {
                    addDatePayTypeLl.setVisibility(View.GONE);
                }
                pop.dismiss();
            }
        });
        pop.showAsDropDown(addDateDateTypeTv);
    }

    /**
     * 创建日期选择框
     * 
     * @Title: createDateDialog
     * @return: void
     */
    private void createDateDialog() {
        // The listener's parameters hide the fields of the same names, so picking a date never
        // changes the fields, and the dialog opens on today each time. A month index of 2 with day
        // 5 gives "-3-5" after the year, without zero padding.
        DatePickerDialog daDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int tempYear, int monthOfYear, int dayOfMonth) {
                choice_date = tempYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                addDateDateBtn.setText(tempYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, monthOfYear, dayOfMonth);

        DatePicker datePicker = daDialog.getDatePicker();
        // The picker only allows days between these two DateUtil values.
        Long minDate = DateUtil.getCurrentDayTime();
        Long maxDate = DateUtil.getNextMonthDayTime();
        datePicker.setMinDate(minDate);// 设置最小日期
        datePicker.setMaxDate(maxDate);// 设置最大日期
        daDialog.show();
    }

    /**
     * 创建时间框
     * 
     * @Title: createTimeDialog
     * @return: void
     */
    private void createTimeDialog() {
        TimePickerDialog timedialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The time is not zero-padded, e.g. hour 9 and minute 5 give "9:5".
                choice_time = hourOfDay + ":" + minute;
                addDateTimeBtn.setText(hourOfDay + ":" + minute);
            }
        }, hourOfDay, minute, true);
        timedialog.show();

    }

    /**
     * 判断是否能继续
     * 
     * @Title: validateDateInfo
     * @return: boolean
     */
    private boolean validateDateInfo() {
        // Besides checking, this sets startTime, address and desc, and may clear payTypeId.
        // getGroup and submit read those fields, so it must run before them.
        boolean status = false;
        if (StringTool.isNotNull(choice_time)) {
            // With a time, startTime is date plus a space plus time. Without a time it is the date
            // alone, and it stays null when neither is picked, because a date is only required
            // when a time is set.
            startTime = choice_date + " " + choice_time;
        } else {
            startTime = choice_date;
        }
        address = addDateAddressEt.getText().toString();
        desc = descEt.getText().toString();
        // Checks run in order: type, then date (only when a time is picked), then pay type (type
        // "1" only), then description; the first failure shows its toast and stops.
        if (!StringTool.isNotNull(dateTypeId)) {
            UiTool.showToast(this, "约会类型不能为空！");
        } else if (StringTool.isNotNull(choice_time) && !StringTool.isNotNull(choice_date)) {
            UiTool.showToast(this, "约会日期不能为空！");
        } else if ("1".equals(dateTypeId) && !StringTool.isNotNull(payTypeId)) {
            UiTool.showToast(this, "付款类型不能为空！");
        } else {
            // 只有该约会类型需要付款类型
            if (!"1".equals(dateTypeId)) {
                // Once blanked, a later switch to type "1" fails the pay-type check until one of
                // the three options is tapped again.
                payTypeId = "";
            }
            if (!StringTool.isNotNull(desc)) {
                UiTool.showToast(this, "约会描述不能为空！");
            } else {
                status = true;
            }
        }
        return status;
    }

    private void setHandler() {
        // handler is the inherited BaseActivity field that submit hands to NetParam.
        handler = new BaseHandler(this, 1, true) {

            @Override
            public void handleMsg(int returnCode, String detail) {
                // Every response is parsed as a CommonBean. Only returnCode 1 is acted on, the
                // same number submit passes as the last NetParam argument.
                CommonBean bean = JsonTool.paraseObject(detail, CommonBean.class);
                switch (returnCode) {
                case 1:
                    // On success, the user's list of dates is opened and this screen closes. On
                    // failure, the publish button is enabled again. The server's message is shown
                    // in both cases.
                    if (bean.isSuccess) {
                        Intent intent = new Intent();
                        intent.setClass(MeetAddActivity.this, MyMeetActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        addDateBtn.setEnabled(true);
                    }
                    UiTool.showToast(MeetAddActivity.this, bean.message);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void handleFirst() {
                // This closes the progress dialog that submit opens before sending.
                closeProgress();
            }

            @Override
            public void handleError() {
                // Re-enabling here lets the user retry after a failed request.
                addDateBtn.setEnabled(true);
            }

        };

    }

    /**
     * Runs only from onCreateGroupComplete after a successful group creation. latitude and
     * longitude stay null unless a map result arrived, and NO_SHOW_TIMES is always sent empty.
     */
    private void submit(ECGroup ecGroup) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("DATING_DATA_ID", dateTypeId);
        params.put("MONEY_DATA_ID", payTypeId);
        params.put("START_TIME", startTime);
        params.put("LATITUDE", latitude);
        params.put("LONGITUDE", longitude);
        params.put("ADDRESS", address);
        params.put("NO_SHOW_TIMES", "");
        params.put("STATUS", "1");
        params.put("DESC_INFO", desc);
        // The new group's id goes with the post, which links the date to that group.
        params.put("GROUP_ID", ecGroup.getGroupId());
        ArrayList<File> files = new ArrayList<File>();
        if (tempFile != null) {
            files.add(tempFile);
        }
        NetParam netParam = new NetParam(this, "/Dating/addDating", params, files, handler, 1);
        netConnect.addNet(netParam);
    }
    /**
     * 创建群组
     */
    private ECGroup getGroup() {
        // desc must already be set by validateDateInfo, because both the group name and its
        // declaration come from it. The name is "约吧_" plus the description, passed through
        // StringTool.getPrefixString.
        ECGroup group = new ECGroup();
        //群主默认为当前账号
        group.setName(StringTool.getPrefixString("约吧_"+ desc));
        group.setDeclare(desc);
        //设置一个临时群
        group.setScope(ECGroup.Scope.TEMP);
        group.setPermission(ECGroup.Permission.NEED_AUTH);
        group.setOwner(GlobalParams.getUserName());
        
        return group;
        
    }

    @Override
    public void onCreateGroupComplete(ECError ecError, ECGroup ecGroup) {
        // Error code 200 is the only value taken as success. Any other code is logged, the publish
        // button is enabled again, and the user sees a toast.
        if (ecError.errorCode == 200) {
            submit(ecGroup);
        } else {
            Log.e(getClass().getSimpleName(), ecError.errorCode + ecError.errorMsg);
            addDateBtn.setEnabled(true);
            UiTool.showToast(this, "约会发布异常，请稍后再试！");
        }

    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;// 图片地址
        switch (requestCode) {
        case TAKE_PICTURE:// 相机
            if (resultCode == Activity.RESULT_OK) {
                // This local tempFile hides the field, which is only set later through
                // this.tempFile from the media-store path.
                File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
                try {
                    // insertImage copies the photo into the media store and returns its content
                    // URI. The DATA column of that URI then gives the file path of the stored
                    // copy, with uri.getPath() as the fallback when the query returns no cursor.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                            tempFile.getAbsolutePath(), null, null));
                    String[] proj = { MediaStore.Images.Media.DATA };// 获取图片路径
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    } else {
                        path = uri.getPath();
                    }

                    try {
                        // A successful decode replaces the add button and placeholder with the
                        // preview. An IOException here is only printed, and the file is still kept
                        // for upload.
                        Bitmap bitmap = CommonTool.revitionImageSize(path);
                        addDatePicImg.setImageBitmap(bitmap);
                        addDateRecordBtn.setVisibility(View.INVISIBLE);
                        addDatePicLl.setVisibility(View.INVISIBLE);
                        addDatePicImg.setVisibility(View.VISIBLE);
                        addDatePicImg.setOnClickListener(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.tempFile = new File(path);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            break;

        case IMAGE_CODE:// 图库
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri uri = data.getData();
                String[] proj = { MediaStore.Images.Media.DATA };// 获取图片路径
                Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                // The path is read from DATA only when the column exists and a row is present.
                // Otherwise the URI's own path is used, as for file URIs.
                if (cursor != null && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0
                        && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                } else {
                    path = uri.getPath();
                }
                try {
                    Bitmap bitmap = UiTool.loadBitmap(path);
                    addDatePicImg.setImageBitmap(bitmap);
                    addDateRecordBtn.setVisibility(View.INVISIBLE);
                    addDatePicLl.setVisibility(View.INVISIBLE);
                    addDatePicImg.setVisibility(View.VISIBLE);
                    addDatePicImg.setOnClickListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The path is stored even when the preview could not be loaded, so the file is
                // still uploaded.
                tempFile = new File(path);
            }
            break;
        case REQUEST_CODE_MAP:// 获取地址
            // Used whenever the returned Intent has extras. "title" fills the address box and the
            // two coordinates are kept for submit.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String address = bundle.getString("title");
                    addDateAddressEt.setText(address);
                    latitude = bundle.getString("latitude");
                    longitude = bundle.getString("longitude");
                    // validateDateInfo reads address again from the edit box, so what is sent is
                    // the box's text at publish time, which starts as this title but can be
                    // edited.
                    this.address = address;
                }
            }
        default:
            break;

        }
    }
}
