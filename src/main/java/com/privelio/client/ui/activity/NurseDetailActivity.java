/*
 * Shows one nurse's profile: onCreate reads nurseId and orderNum from the intent, and
 * loadNurseDetail fetches the profile together with a page of comments, then fills the header,
 * comment, training and photo sections. The first successful response binds everything and clears
 * isFirstLoad; later responses, started by the view-more row, only rebind the comment list.
 * nurseInfo, set by that first bind, is the shared state read by the book button, the booking and
 * contact requests and the comment screen, and its isBooking value "0", "1" or "2" decides what
 * the book button does. Every request carries a tag so that onDestroy can cancel it.
 */
package com.privelio.client.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.model.NurseAlbumInfo;
import com.privelio.client.model.NurseCommentInfo;
import com.privelio.client.model.NurseDetail;
import com.privelio.client.model.NurseDetailResponse;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.model.NurseTrainInfo;
import com.privelio.client.ui.adapter.NurseCommentListAdapter;
import com.privelio.client.ui.adapter.NursePhotoAdapter;
import com.privelio.client.ui.adapter.NurseTrainListAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.ui.widget.CommonActionSheet;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.presenter.ValidatePresenter;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonImageViewActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.privelio.common.widget.FlowLayout;
import com.privelio.common.widget.NoScrollListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 妈妈保姆详情页
 */
public class NurseDetailActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_nurse_id)
    TextView tvNurseId;
    @Bind(R.id.iv_nurse_avatar)
    ImageView ivNurseAvatar;
    @Bind(R.id.tv_nurse_name)
    TextView tvNurseName;
    @Bind(R.id.tv_nurse_salary)
    TextView tvNurseSalary;
    @Bind(R.id.rb_nurse_star)
    RatingBar rbNurseStar;
    @Bind(R.id.fl_nurse_info)
    FlowLayout flNurseInfo;
    @Bind(R.id.ll_nurse_desc)
    LinearLayout llNurseDesc;
    @Bind(R.id.tv_nurse_desc)
    TextView tvNurseDesc;
    @Bind(R.id.iv_nurse_type)
    ImageView ivNurseType;
    @Bind(R.id.iv_v)
    ImageView ivV;
    @Bind(R.id.btn_comment)
    Button btnComment;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;
    @Bind(R.id.lv_comments)
    NoScrollListView lvComments;
    @Bind(R.id.ll_view_more_comment)
    LinearLayout llViewMoreComment;
    @Bind(R.id.tv_view_more_comment)
    TextView tvViewMoreComment;
    @Bind(R.id.ll_train)
    LinearLayout llTrain;
    @Bind(R.id.lv_train)
    NoScrollListView lvTrain;
    @Bind(R.id.ll_photos)
    LinearLayout llPhotos;
    @Bind(R.id.gv_photo)
    GridView gvPhoto;
    @Bind(R.id.btn_book_now)
    Button btnBookNow;
    @Bind(R.id.btn_contact_customer_service)
    Button btnContactCustomerService;

    /**
     * Request codes passed to LoginActivity, so onActivityResult knows whether to resume booking
     * or open the comment screen after login.
     */
    private static final int REQUEST_LOGIN_FOR_BOOKING = 1000;
    private static final int REQUEST_LOGIN_FOR_COMMENT = 1001;

    private LayoutInflater layoutInflater;
    private ValidatePresenter validatePresenter;

    /**
     * Null until the first successful detail response reaches bindNurseInfo.
     */
    private NurseInfo nurseInfo;

    /**
     * Stays true until the first successful response. It decides both whether a response rebinds
     * the whole page or only the comments, and whether the full-screen loading and error layouts
     * are used.
     */
    private boolean isFirstLoad = true;

    private List<NurseCommentInfo> commentList = new ArrayList<>();
    private NurseCommentListAdapter commentAdapter;

    /**
     * Nothing in this class changes pageStart, so every request asks for comments from the first
     * one; paging grows pageRowCount instead.
     */
    private int pageStart = 0;
    /**
     * Starts at 3 comments; each view-more click raises it to the shown count plus 3.
     */
    private int pageRowCount = 3;

    private List<NurseTrainInfo> trainList = new ArrayList<>();
    private NurseTrainListAdapter trainAdapter;

    private List<NurseAlbumInfo> albumList = new ArrayList<>();
    private NursePhotoAdapter photoAdapter;
    /**
     * Full-size image URLs for the photo viewer, built from albumList in the same order, so a grid
     * position indexes the matching URL.
     */
    private List<String> imageUrls = new ArrayList<>();

    private String nurseId;
    private String orderNum;
    /**
     * Shared by both POST requests; only the latest dialog is held, and it is dismissed in that
     * request's callbacks and in onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView sets adapters and listeners
        // on the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_detail);
        ButterKnife.bind(this);


        initToolBar(true);

        initView();

        // nurseId is only known once initView has read the intent, so this check must follow it;
        // without an id the page stays empty.
        if (!TextUtils.isEmpty(nurseId))
            loadNurseDetail();

    }

    private void initView() {
        validatePresenter = new ValidatePresenter(this);

        Intent intent = getIntent();
        // Either extra may be absent; a missing orderNum only leaves it out of later requests.
        nurseId = intent.getStringExtra("nurseId");
        orderNum = intent.getStringExtra("orderNum");

        layoutInflater = LayoutInflater.from(this);

        commentAdapter = new NurseCommentListAdapter(this, commentList);
        lvComments.setAdapter(commentAdapter);

        // The comment adapter calls back here when an item's contact action is tapped.
        commentAdapter.setOnContactEmployerClickListener(new NurseCommentListAdapter.OnContactEmployerClickListener() {
            @Override
            public void contactEmployer(View v) {
                showContactEmployerDialog();
            }
        });

        trainAdapter = new NurseTrainListAdapter(this, trainList);
        lvTrain.setAdapter(trainAdapter);

        photoAdapter = new NursePhotoAdapter(this, albumList);
        gvPhoto.setAdapter(photoAdapter);
        // A tapped photo opens the image viewer at that index with the whole URL list, so the user
        // can swipe through all of them.
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NurseDetailActivity.this, CommonImageViewActivity.class);
                intent.putExtra("position", position);
                // The raw ArrayList cast selects the Serializable overload of putExtra for the
                // list.
                intent.putExtra("images", (ArrayList) imageUrls);
                startActivity(intent);
            }
        });

        // This activity is the single click handler for these views; onClick dispatches by view
        // id.
        btnComment.setOnClickListener(this);
        llViewMoreComment.setOnClickListener(this);
        btnBookNow.setOnClickListener(this);
        btnContactCustomerService.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                // A logged-in user goes straight to AddCommentActivity. Otherwise login starts
                // first, and onActivityResult opens the comment screen once
                // REQUEST_LOGIN_FOR_COMMENT returns OK.
                if (UserManager.isLogin(this)) {
                    Intent intent = new Intent(this, AddCommentActivity.class);
                    intent.putExtra("serverType", nurseInfo.getServerType());
                    intent.putExtra("nurseId", nurseId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_FOR_COMMENT);
                }
                break;
            case R.id.ll_view_more_comment:
                // For example, with 3 comments shown the next request asks for 6 from the start,
                // and the response replaces the list rather than appending to it.
                pageRowCount = commentList.size()+3;
                loadNurseDetail();
                break;
            case R.id.btn_book_now:
                handleBookNowClick();
                break;
            case R.id.btn_contact_customer_service:
                contactCustomerService();
                break;

            default:break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues; a cancelled or failed login leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN_FOR_BOOKING) {
                //登陆成功后预约面试
                sendBookingRequest();
            } else if (requestCode == REQUEST_LOGIN_FOR_COMMENT) {
                //登陆成功后去评价
                Intent intent = new Intent(NurseDetailActivity.this, AddCommentActivity.class);
                intent.putExtra("serverType", nurseInfo.getServerType());
                intent.putExtra("nurseId", nurseId);
                startActivity(intent);
            }
        }
    }

    private void loadNurseDetail() {
        // Any detail request still in flight is cancelled first, so after two quick view-more taps
        // only the newer response is handled.
        VolleyUtil.getQueue(this).cancelAll("NURSE_DETAIL");
        String url = GlobalUtil.addCommonParams(this,
                "http://api.service.example/NurseWebPhp/public/Api/user/nurse/nurse-info");
        // The remaining parameters are appended with "&", so the URL returned by addCommonParams
        // is expected to already carry a query string.
        url += "&nId=" + nurseId;
        url += "&start=" + pageStart;
        url += "&row=" + pageRowCount;
        // uid is sent only for a logged-in user, and orderNum only when the intent supplied one.
        if (UserManager.isLogin(this)) {
            url += "&uid=" + UserManager.getId(this);
        }
        if (!TextUtils.isEmpty(orderNum)) {
            url += "&orderNum=" + orderNum;
        }

        LogUtil.d(this, "查询保姆详情:" + url);

        // The full-screen loading layout appears only on the first load; reloads for more comments
        // keep the current page visible.
        if (isFirstLoad)
            showLoadingLayout();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleNurseDetailResponse(response);
                }

                private void handleNurseDetailResponse(JSONObject response) {
                    if (isFirstLoad)
                        dismissLoadingLayout();
                    NurseDetailResponse detailResponse = NurseDetailResponse.fromJson(response.toString());
                    // Code 0 means success. Any other code shows the server message and leaves the
                    // page as it was.
                    if (detailResponse.getCode() == 0) {
                        NurseDetail nurseDetail = detailResponse.getNurseDetail();
                        if (isFirstLoad) {
                            bindNurseDetail(nurseDetail, detailResponse.getCommentCount());
                            isFirstLoad = false;
                        } else {
                            bindCommentList(nurseDetail, detailResponse.getCommentCount());
                        }
                        // Runs after every successful response, so the button label always follows
                        // nurseInfo's current isBooking.
                        updateBookingButton();
                    } else {
                        ToastUtil.showShortToast(NurseDetailActivity.this, detailResponse.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On the first load a failure shows the error layout with a retry that calls
                    // loadNurseDetail again. Later failures only show a message, since the page
                    // already holds data.
                    if (isFirstLoad) {
                        dismissLoadingLayout();
                        showErrorLayout(error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissErrorLayout();
                                loadNurseDetail();
                            }
                        });
                    } else {
                        showVolleyErrorMessage(error);
                    }
                }
            }
        );
        request.setTag("NURSE_DETAIL");
        // 30000 ms timeout with 0 retries, so each request is attempted exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Each optional section is shown only when its list is non-empty; the list contents are
     * replaced in place so the adapters set in initView keep working.
     */
    private void bindNurseDetail(NurseDetail nurseDetail, int commentCount) {
        bindNurseInfo(nurseDetail.getNurseInfo());
        bindCommentList(nurseDetail, commentCount);
        if (!nurseDetail.getTrainInfoList().isEmpty()) {
            llTrain.setVisibility(View.VISIBLE);
            trainList.clear();
            trainList.addAll(nurseDetail.getTrainInfoList());
            trainAdapter.notifyDataSetChanged();
        } else {
            llTrain.setVisibility(View.GONE);
        }

        if (!nurseDetail.getAlbumInfoList().isEmpty()) {
            llPhotos.setVisibility(View.VISIBLE);
            albumList.clear();
            albumList.addAll(nurseDetail.getAlbumInfoList());
            photoAdapter.notifyDataSetChanged();

            // Everything from the first "@" onward is cut off. For example "…/a.jpg@200w" becomes
            // "…/a.jpg", and a URL without "@" is used unchanged.
            for (NurseAlbumInfo albumInfo : albumList) {
                if (albumInfo.getAvatar().contains("@")) {
                    imageUrls.add(albumInfo.getAvatar().substring(0, albumInfo.getAvatar().indexOf("@")));
                } else {
                    imageUrls.add(albumInfo.getAvatar());
                }
            }

        } else {
            llPhotos.setVisibility(View.GONE);
        }
    }

    private void bindNurseInfo(NurseInfo nurseInfo) {
        // Kept in a field, since the booking, comment and contact actions all read this object
        // later.
        this.nurseInfo = nurseInfo;
        setTitle(nurseInfo.getNurseName());
        tvNurseId.setText("ID:" + nurseInfo.getId());
        tvNurseName.setText(nurseInfo.getNurseName());
        tvNurseSalary.setText(nurseInfo.getSalaryText());
        // The star value is multiplied by 5, so 0.8 becomes a rating of 4.0 on the bar.
        rbNurseStar.setRating(nurseInfo.getCommentStarFloat() * 5);
        // ivV is shown only when getIsLevel returns exactly "1"; any other value, including null,
        // hides it.
        ivV.setVisibility("1".equals(nurseInfo.getIsLevel()) ? View.VISIBLE : View.GONE);
        // The icon is looked up by name from the server type; see getServerTypeDrawableRes.
        ivNurseType.setImageResource(getServerTypeDrawableRes(nurseInfo.getServerType()));

        if (!TextUtils.isEmpty(nurseInfo.getNurseDesc())) {
            tvNurseDesc.setText(nurseInfo.getNurseDesc());
        } else {
            // An empty description hides the whole description block, label included.
            llNurseDesc.setVisibility(View.GONE);
        }

        String[] tags = nurseInfo.getTag();
        // Each tag becomes its own view in the flow layout; addNurseTag skips empty ones.
        for (String tag : tags) {
            addNurseTag(tag);
        }

        if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
            // A remote avatar is scaled to 240 by 240, center-cropped and then cut to a circle.
            // Without an avatar URL the default drawable is shown, also cropped to a circle.
            Picasso.with(this)
                    .load(nurseInfo.getAvatar())
                    .transform(new CropCircleTransformation())
                    .centerCrop()
                    .resize(240, 240)
                    .into(ivNurseAvatar);
        } else {
            Picasso.with(this)
                    .load(R.drawable.member_icon_avatar_default)
                    .transform(new CropCircleTransformation())
                    .into(ivNurseAvatar);
        }
    }

    private void addNurseTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // Inflating against flNurseInfo with attach set to false gives the tag the flow
            // layout's layout params, and addView below attaches it.
            TextView view = (TextView) layoutInflater.inflate(R.layout.view_nurse_tag,
                    flNurseInfo, false);
            view.setText(tag);
            flNurseInfo.addView(view);
        }
    }

    /**
     * Replaces the comment list instead of appending to it. This matches loadNurseDetail, which
     * always requests comments from the first one.
     */
    private void bindCommentList(NurseDetail nurseDetail, int commentCount) {
        if (!nurseDetail.getCommentInfoList().isEmpty()) {
            llComment.setVisibility(View.VISIBLE);
            commentList.clear();
            commentList.addAll(nurseDetail.getCommentInfoList());
            commentAdapter.notifyDataSetChanged();

            // For example, 10 comments in total with 6 returned shows the view-more row with 4. A
            // result of zero or less hides the row.
            int remainingComment = commentCount - nurseDetail.getCommentInfoList().size();
            if (remainingComment > 0) {
                llViewMoreComment.setVisibility(View.VISIBLE);
                tvViewMoreComment.setText(String.format(getString(R.string.comment_remaining_number), String.valueOf(remainingComment)));
            } else {
                llViewMoreComment.setVisibility(View.GONE);
            }
        } else {
            llComment.setVisibility(View.GONE);
        }
    }

    /**
     * "0" labels the button as quick order, "1" as book interview and "2" as cancel appointment.
     * Any other value leaves the current label unchanged.
     */
    private void updateBookingButton() {
        if ("0".equals(nurseInfo.getIsBooking())) {
            btnBookNow.setText(R.string.quick_order);
        } else if ("1".equals(nurseInfo.getIsBooking())) {
            btnBookNow.setText(R.string.member_booking_interview);
        } else if ("2".equals(nurseInfo.getIsBooking())) {
            btnBookNow.setText(R.string.member_cancel_appointment);
        }
    }

    /**
     * The action follows the same three isBooking values that updateBookingButton uses for the
     * label.
     */
    private void handleBookNowClick() {
        if ("0".equals(nurseInfo.getIsBooking())) {
            //快速预约
            Intent intent = new Intent(NurseDetailActivity.this, NewQuickOrderActivity.class);
            intent.putExtra("serverType", nurseInfo.getServerType());
            intent.putExtra("cId", nurseInfo.getCityId());
            intent.putExtra("nurseId", nurseInfo.getId());
            startActivity(intent);
        } else if ("1".equals(nurseInfo.getIsBooking())) {
            //预约面试
            if (UserManager.isLogin(this)) {
                sendBookingRequest();
            } else {
                Intent intent = new Intent(NurseDetailActivity.this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN_FOR_BOOKING);
            }
        } else if ("2".equals(nurseInfo.getIsBooking())) {
            //取消预约
            sendBookingRequest();
        }
    }

    /**
     * Asks for a mobile number before contacting the employer. For a logged-in user the field is
     * pre-filled with the stored number and the cursor placed after it.
     */
    private void showContactEmployerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.contact_employer);
        builder.setMessage(R.string.contact_employer_remind);
        View view = LayoutInflater.from(this).inflate(R.layout.view_contact_employer_dialog,
                null);
        final EditText mobileInput = (EditText) view.findViewById(R.id.et_mobile_number);
        if (UserManager.isLogin(this)) {
            mobileInput.setText(UserManager.getMobile(this));
            mobileInput.setSelection(UserManager.getMobile(this).length());
        }
        builder.setView(view);
        // The buttons are set on the built dialog rather than on the builder, and each one calls
        // DialogUtil.blockDialogDismiss before deciding whether the dialog closes.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String mobile = mobileInput.getText().toString();
                        if (validatePresenter.validateMobileNumber(mobile)) {
                            DialogUtil.blockDialogDismiss(dialog, false);
                        } else {
                            DialogUtil.blockDialogDismiss(dialog, true);
                            dialogInterface.dismiss();
                            sendContactEmployerRequest(mobile);
                        }
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        DialogUtil.blockDialogDismiss(dialog, true);
                        dialogInterface.dismiss();
                    }
                });
        // The keyboard is requested only once the dialog is showing, so the input field is
        // attached to a window.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mobileInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        dialog.show();

    }


    /**
     * Posts the common parameters plus the nurse's city id, nurse id, server type and the entered
     * mobile. The progress dialog is dismissed on both success and error.
     */
    private void sendContactEmployerRequest(final String mobile) {
        progressDialog = ProgressDialog.show(this, "",
                getString(R.string.doing));

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.service.example/NurseWebPhp/public/Api/user/order/contact-employer",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleContactEmployerResponse(response);
                    }

                    private void handleContactEmployerResponse(String response) {
                        progressDialog.dismiss();
                        BaseResponse baseResponse = BaseResponse.fromJson(response);
                        if (baseResponse.getCode() == 0) {
                            ToastUtil.showShortToast(NurseDetailActivity.this,
                                    R.string.contact_employer_send_success);
                        } else {
                            ToastUtil.showShortToast(NurseDetailActivity.this,
                                    baseResponse.getMessage());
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
                Map<String, String> map = new ArrayMap<>();
                GlobalUtil.addCommonParams(NurseDetailActivity.this,map);
                map.put("cId", nurseInfo.getCityId());
                map.put("nId", nurseInfo.getId());
                map.put("nType", nurseInfo.getServerType());
                map.put("mobile", mobile);
                return map;
            }
        };
        stringRequest.setTag("CONTACT_EMPLOYER");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }


    /**
     * The act parameter carries the current isBooking value, "1" to book or "2" to cancel, and the
     * local state is switched only after the server answers with code 0.
     */
    private void sendBookingRequest() {
        progressDialog = ProgressDialog.show(this, "",
                getString(R.string.doing));

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.service.example/NurseWebPhp/public/Api/user/user/booking-nurse",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleBookingResponse(response);
                    }

                    private void handleBookingResponse(String response) {
                        progressDialog.dismiss();
                        BaseResponse baseResponse = BaseResponse.fromJson(response);
                        if (baseResponse.getCode() == 0) {
                            // On success the state flips from "1" to "2" or from "2" to "1", and a
                            // message dialog is shown whose OK closes this screen.
                            // updateBookingButton runs right away, before OK is pressed.
                            if ("1".equals(nurseInfo.getIsBooking())) {
                                nurseInfo.setIsBooking("2");
                                DialogUtil.showMessageDialog(NurseDetailActivity.this,
                                        R.string.member_booking_interview_success,
                                        R.string.member_booking_interview_success_remind,
                                        R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                });
                            } else if ("2".equals(nurseInfo.getIsBooking())) {
                                nurseInfo.setIsBooking("1");
                                DialogUtil.showMessageDialog(NurseDetailActivity.this,
                                        R.string.member_cancel_appointment_success,
                                        R.string.member_cancel_appointment_success_remind,
                                        R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                            }
                            updateBookingButton();
                        } else {
                            ToastUtil.showShortToast(NurseDetailActivity.this,
                                    baseResponse.getMessage());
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
                Map<String, String> map = new ArrayMap<>();
                map.put("nurseId", nurseId);
                // userId comes from UserManager, which is why the booking path through
                // handleBookNowClick requires login first.
                map.put("userId", UserManager.getId(NurseDetailActivity.this));
                if (!TextUtils.isEmpty(orderNum)) {
                    map.put("orderNum", orderNum);
                }
                map.put("act", nurseInfo.getIsBooking());
                return map;
            }
        };
        stringRequest.setTag("BOOKING_INTERVIEW");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * For example, server type "2" resolves the drawable "nurse_icon_nurse_type_2" in the client
     * package; getIdentifier returns 0 when no such drawable exists.
     */
    public int getServerTypeDrawableRes(String serverType) {
        String drawableRes = "nurse_icon_nurse_type_" + serverType;
        return getResources().getIdentifier(drawableRes,
                "drawable", "com.privelio.client");
    }

    private void contactCustomerService() {
        // Does nothing until the first detail response has set nurseInfo.
        if (nurseInfo != null) {
            // With no agents the call goes to the city's customer service. Otherwise an action
            // sheet lists the agent names, and the tapped index selects the agent at that position
            // in getAgentInfoList.
            if (nurseInfo.getAgentInfoList().isEmpty()) {
                GlobalUtil.contactCustomerService(this,nurseInfo.getCityId());
            } else {
                new CommonActionSheet.Builder(this)
                        .setCancelableOnTouchOutside(true)
                        .setActionSheetTitle(R.string.plz_choose_contact_which_agent)
                        .setCancelButtonTitle(R.string.cancel)
                        .setOtherButtonTitles(nurseInfo.getAgentNameList(this))
                        .setListener(new CommonActionSheet.CommonActionSheetListener() {
                            @Override
                            public void onDismiss(CommonActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(CommonActionSheet actionSheet, int index) {
                                DeviceUtil.callPhone(NurseDetailActivity.this, nurseInfo.getAgentInfoList().get(index).getMobile(), 0);
                            }
                        })
                .show(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three tags are cancelled so that no response callback touches views after destroy.
        // The progress dialog is dismissed so it does not outlive the activity's window.
        VolleyUtil.getQueue(this).cancelAll("NURSE_DETAIL");
        VolleyUtil.getQueue(this).cancelAll("CONTACT_EMPLOYER");
        VolleyUtil.getQueue(this).cancelAll("BOOKING_INTERVIEW");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
