/*
 * Form for creating a shipping address or editing an existing one. initData pre-fills the fields
 * from the Intent and reads addressId and areaId, where addressId -1 (no extra) means a new
 * address. areaId is the region id sent to the server: it starts from the Intent, getArea turns it
 * into the region text shown in the picker row, and choosing a region in the BottomDialog replaces
 * it with the county's id. Save checks the fields in a fixed order and stops at the first failure;
 * a successful add or update finishes with result code 1, which the list screen treats as a cue to
 * reload.
 */
package com.valbevan.rebate.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.AddressSelector.BottomDialog;
import com.pelnelix.AddressSelector.OnAddressSelectedListener;
import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.AddressSelector.model.Street;
import com.pelnelix.RepeatClick.CompositeOnClickFastListener;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.BaseCompositeView;
import com.pelnelix.view.TextEditImage;
import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

public class ShopAddressEditActivity extends BaseStatusBarActivity implements OnAddressSelectedListener {

    private ImageView mIvBack;
    private EditText mEtContact;
    private EditText mEtPhoneNumber;
    private EditText mEtPostal;
    private TextEditImage mTeiDetailAddress;
    private Button mBtnSaveAddress;
    private TwoTextImage mTtiPreAddress;
    private BottomDialog dialog;
    /**
     * Name and number read from the last contact picked in onActivityResult; they are also written
     * into the form fields.
     */
    private String userName;
    private String userNumber;
    /**
     * -1 when the Intent carries no id; the save button then adds rather than updates.
     */
    private int addressId;
    /**
     * Sent as "areaid" by both add and update; it changes only through the Intent or
     * onAddressSelected.
     */
    private int areaId;
    private OnClickFastListener onClickFastListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View v) {
            // The back button returns RESULT_OK with an empty Intent; the list screen reloads only
            // on result code 1, so leaving here changes nothing there.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.iv_back:
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.btn_save_address:
                    // Checks run top to bottom, and the first empty or invalid field shows its own
                    // toast and returns before any request is sent.
                    if (mEtContact.getText().length() <= 0) {
                        ToastUtil.showShort(ShopAddressEditActivity.this, "收货人不能为空");
                        return;
                    }
                    if (mEtPhoneNumber.getText().length() <= 0) {
                        ToastUtil.showShort(ShopAddressEditActivity.this, "手机号码不能为空");
                        return;
                    }
                    // Only the length is checked: for example, 10 or 12 characters are rejected
                    // and any 11 characters pass.
                    if (mEtPhoneNumber.getText().length() != 11) {
                        ToastUtil.showShort(ShopAddressEditActivity.this, "请输入正确的手机号码");
                        return;
                    }
                    // The region text is filled by getArea or by a selection in the dialog, so
                    // saving is blocked until one of them has set it.
                    if (mTtiPreAddress.getCenterText().length() <= 0) {
                        ToastUtil.showShort(ShopAddressEditActivity.this, "请选择收货地址");
                        return;
                    }
                    if (mTeiDetailAddress.getCenterEditText().length() <= 0) {
                        ToastUtil.showShort(ShopAddressEditActivity.this, "请填写详细的收货地址");
                        return;
                    }
                    if (mEtPostal.getText().length() <= 0) {
                        ToastUtil.showShort(ShopAddressEditActivity.this, "邮政编码不能为空");
                        return;
                    }
                    if (addressId == -1) {
                        addAddress();
                    } else {
                        updateAddress();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address_edit);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mEtPostal = (EditText) findViewById(R.id.et_postal);
        mTeiDetailAddress = (TextEditImage) findViewById(R.id.tei_detail_address);
        mBtnSaveAddress = (Button) findViewById(R.id.btn_save_address);
        mTtiPreAddress = (TwoTextImage) findViewById(R.id.tti_pre_address);
        initData();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both default to -1 when the list screen's add button opened this screen without extras.
        addressId = intent.getIntExtra("addressId", -1);
        areaId = intent.getIntExtra("areaId", -1);
        mEtContact.setText(intent.getStringExtra("contact"));
        mEtPhoneNumber.setText(intent.getStringExtra("phoneNumber"));
        mTeiDetailAddress.setCenterEditText(intent.getStringExtra("detailAddress"));
        mEtPostal.setText(intent.getStringExtra("postal"));
        // Sent even when areaId is -1; the region row is filled only when the response code is
        // 10200.
        getArea();
    }

    private void getArea() {
        OkGo.<String>get(WebApi.MALL_GET_ADDRESS_BY_AREA)
                .tag(this)
                .params("areaId", areaId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // The whole body is parsed as a single-value response whose result is the
                        // region text for areaId.
                        OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                        }.getType());
                        int code = oneResponse.code;
                        if (code == 10200) {
                            mTtiPreAddress.setCenterText(oneResponse.result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setListener() {
        mIvBack.setOnClickListener(onClickFastListener);
        mBtnSaveAddress.setOnClickListener(onClickFastListener);
        // Each tap builds a new BottomDialog with this activity as its listener; onAddressSelected
        // later dismisses it through the dialog field.
        mTtiPreAddress.setOnClickListener(new CompositeOnClickFastListener() {
            @Override
            public void onFastClick(BaseCompositeView baseCompositeView) {
                dialog = new BottomDialog(ShopAddressEditActivity.this);
                dialog.setOnAddressSelectedListener(ShopAddressEditActivity.this);
                dialog.show();
            }
        });
    }

    /**
     * Sends addressId and the current form values; success here is code 20100, unlike the 10200
     * used by addAddress.
     */
    private void updateAddress() {
        OkGo.<String>post("https://m.mall.example/api/mall/UpdateUserAddress")
                .tag(this)
                .params("id", addressId)
                .params("areaid", areaId)
                .params("contactaddress", mTeiDetailAddress.getCenterEditText())
                .params("contactor", mEtContact.getText().toString())
                .params("contactphone", mEtPhoneNumber.getText().toString())
                .params("postcode", mEtPostal.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 20100) {
                            // Result 1 with no data makes the list screen fetch the list again.
                            setResult(1);
                            finish();
                        } else {
                            ToastUtil.showShort(ShopAddressEditActivity.this, "修改失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Sends areaId as it stands: the selected county's id, or the value received in the Intent if
     * no region was picked. On 10200 the entered fields and the new address's id go back with
     * result 1.
     */
    private void addAddress() {
        OkGo.<String>post("https://m.mall.example/api/mall/AddUserAddress")
                .tag(this)
                .params("areaid", areaId)
                .params("contactaddress", mTeiDetailAddress.getCenterEditText())
                .params("contactor", mEtContact.getText().toString())
                .params("contactphone", mEtPhoneNumber.getText().toString())
                .params("postcode", mEtPostal.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            // The result holds the id the server gave the new address; the cast
                            // unboxes it for the int extra.
                            OneResponse<Integer> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                            }.getType());
                            Intent intent = new Intent();
                            intent.putExtra("contact", mEtContact.getText().toString());
                            intent.putExtra("phoneNumber", mEtPhoneNumber.getText().toString());
                            // The region text currently shown in the picker row, whether it came
                            // from getArea or from the dialog.
                            intent.putExtra("preAddress", mTtiPreAddress.getCenterText());
                            intent.putExtra("detailAddress", mTeiDetailAddress.getCenterEditText());
                            intent.putExtra("postal", mEtPostal.getText().toString());
                            intent.putExtra("addressId", (int) oneResponse.result);
                            // The caller receives the same extras as when it picks a row from its
                            // own list, so both paths can be read alike.
                            intent.putExtra("areaId", areaId);
                            setResult(1, intent);
                            finish();
                        } else {
                            ToastUtil.showShort(ShopAddressEditActivity.this, "添加失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Names are joined with no separator and a null level becomes empty text; for example, a
        // null street leaves just province, city and county run together.
        StringBuilder address = new StringBuilder();
        address.append(province == null ? "" : province.province)
                .append(city == null ? "" : city.city)
                .append(county == null ? "" : county.area)
                .append(street == null ? "" : street.name);
        // 获取的是县级的地址
        areaId = county.areaid;
        // Closes the dialog instance that the picker row's click listener stored in the dialog
        // field.
        dialog.dismiss();
        mTtiPreAddress.setCenterText(address.toString());
    }

    /**
     * 从通讯录选择联系人后，回填联系人姓名和手机号码
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加一个Contact返回的分支
        if (resultCode == RESULT_OK && requestCode == 0) {
            // Used for the second query; the first query goes through managedQuery so the activity
            // manages that cursor.
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // Everything that reads the cursors is inside the try, so any exception thrown there
            // ends in the msg_contact toast.
            cursor.moveToFirst();
            try {
                userName = cursor.getString(cursor.getColumnIndex("display_name"));
                String userId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                // Looks up every phone row whose CONTACT_ID equals the picked contact's _ID.
                Cursor cursors = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{userId}, null);
                // Each valid mobile number overwrites the fields, so the last valid one is kept;
                // for example, a landline then a mobile shows one toast and then fills in the
                // mobile.
                while (cursors.moveToNext()) {
                    userNumber = cursors
                            .getString(cursors
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (HttpUtil.isMobileNUM(userNumber)) {
                        mEtContact.setText(userName);
                        mEtPhoneNumber.setText(userNumber);
                    } else {
                        ToastUtil.showShort(this, "此联系人手机号码不正确");
                    }
                }
            } catch (Exception e) {
                ToastUtil.showLong(this, R.string.msg_contact);
            }
        }
    }

}
