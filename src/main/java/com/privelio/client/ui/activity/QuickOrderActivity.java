/*
 * Collects a service type and a mobile number, then posts a booking request. initData reads the
 * category id, the optional nurse id and the service type from the intent. Type "8" switches to a
 * repair form that hides the type picker and carries cleanItems and otherNeeds; other types let
 * the user pick a type from a dialog. onClick checks the type and the number, stores the number in
 * mobile, and calls submitOrder. submitOrder posts the form and opens the success screen when the
 * code is 0. The request is tagged so onDestroy can cancel it, and onDestroy also dismisses the
 * progress dialog.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.model.QuickOrderResponse;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.Map;

public class QuickOrderActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.et_server_type)
    EditText etServerType;
    @Bind(R.id.et_mobile_number)
    EditText etMobileNumber;
    @Bind(R.id.btn_book_now)
    Button btnBookNow;

    private String cId;
    private String nurseId;
    private String serverType;
    /**
     * serverTypeNames and serverTypeIds are parallel arrays. Both stay null for type 8, where the
     * picker is never wired up.
     */
    private String[] serverTypeNames;
    private String[] serverTypeIds;
    /**
     * Set in onClick just before submitOrder and read later by getParams, so it holds the number
     * that passed the checks.
     */
    private String mobile;
    private String cleanItems;
    private String otherNeeds;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_order);
        ButterKnife.bind(this);

        initToolBar(true);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        cId = intent.getStringExtra("cId");
        nurseId = intent.getStringExtra("nurseId");
        serverType = intent.getStringExtra("serverType");
        if ("8".equals(serverType)) {
            setTitle(R.string.universal_repair);
            etServerType.setVisibility(View.GONE);
            cleanItems = intent.getStringExtra("cleanItems");
            otherNeeds = intent.getStringExtra("otherNeeds");
            etMobileNumber.setHint(R.string.universal_repair_remind);
            btnBookNow.setText(R.string.done);
        } else {
            serverTypeNames = getResources().getStringArray(R.array.server_type_names);
            // Position i in the dialog maps to id i+1, the same offset that is undone when a name
            // is preselected below.
            serverTypeIds = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
            if (!TextUtils.isEmpty(serverType)) {
                // Ids start at 1: a passed serverType of "3" shows serverTypeNames[2]. A
                // non-numeric value makes parseInt throw, and an id past the end of the names
                // array throws as well.
                etServerType.setText(serverTypeNames[Integer.parseInt(serverType) - 1]);
            }
            etServerType.setOnClickListener(this);
        }

        // Prefills the stored mobile number for signed-in users. The user can still edit it before
        // booking.
        if (UserManager.isLogin(this)) {
            etMobileNumber.setText(UserManager.getMobile(this));
        }
        btnBookNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book_now: // 立即约阿姨
                // serverType is empty only when the intent carried none and nothing has been
                // picked from the dialog yet.
                if (TextUtils.isEmpty(serverType)) {
                    ToastUtil.showLongToast(this, R.string.plz_choose_server_type);
                } else {
                    mobile = etMobileNumber.getText().toString();
                    if (TextUtils.isEmpty(mobile)) {
                        ToastUtil.showShortToast(this, R.string.member_mobile_number_error1);
                    } else if (!ValidateUtil.isMatchMobileNumber(mobile)) {
                        ToastUtil.showShortToast(this, R.string.member_mobile_number_error2);
                    } else {
                        // submit
                        submitOrder();
                    }
                }
                break;
            case R.id.et_server_type: // 服务类型
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(serverTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index, so the id and the shown name both come
                        // from the same position.
                        serverType = serverTypeIds[which];
                        etServerType.setText(serverTypeNames[which]);
                    }
                });
                builder.show();
                break;
        }
    }

    private void submitOrder() {
        // Kept in a field so the callbacks and onDestroy can dismiss it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));

        StringRequest request = new StringRequest(Request.Method.POST, "https://nurse.service.example/NurseWebPhp/public/Api/user/order/booking-order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The raw body is parsed here. On success the server's order number is
                        // passed on together with the current serverType.
                        QuickOrderResponse orderResponse = QuickOrderResponse.fromJson(response);
                        if (orderResponse.getCode() == 0) {
                            Intent intent = new Intent(QuickOrderActivity.this, OrderSuccessActivity.class);
                            intent.putExtra("orderNum", orderResponse.getOrderNum());
                            intent.putExtra("serverType",serverType);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShortToast(QuickOrderActivity.this, orderResponse.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                if (!TextUtils.isEmpty(nurseId)) {
                    params.put("nId", nurseId);
                }
                params.put("mobile", mobile);
                params.put("serverType", serverType);
                params.put("cId", cId);
                if ("8".equals(serverType)) {
                    if (!TextUtils.isEmpty(cleanItems)) {
                        params.put("cleanItems",cleanItems);
                    }
                    if (!TextUtils.isEmpty(otherNeeds)) {
                        params.put("otherNeeds",otherNeeds);
                    }
                }
                // Called last, on the finished map, just before it is returned.
                GlobalUtil.addCommonParams(QuickOrderActivity.this, params);
                return params;
            }
        };
        // onDestroy cancels requests by this tag, so a response that arrives after the screen
        // closes is dropped.
        request.setTag("QUICK_ORDER");
        // A 30000 ms timeout with 0 retries, so Volley never sends a slow booking POST a second
        // time.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending booking and closes a dialog that is still showing, so neither
        // callback runs against a destroyed screen.
        VolleyUtil.getQueue(this).cancelAll("QUICK_ORDER");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
