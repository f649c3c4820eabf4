/*
 * Fragment that lists the stores of one city in a pull-to-refresh list, loading them page by page
 * from a remote endpoint through Volley. The city id arrives in the arguments bundle built by
 * newInstance. Creating the view binds it, attaches the adapter over storeList and requests the
 * first page. Pulling down resets paging and reloads from offset zero, pulling up requests the
 * next page, and tapping a store dials its phone number. Requests carry a shared tag so they can
 * be cancelled when the view is destroyed.
 */
package com.privelio.client.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.model.StoreInfo;
import com.privelio.client.model.StoreListResponse;
import com.privelio.client.ui.adapter.StoreListAdapter;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.common.activity.BaseFragment;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreListFragment extends BaseFragment {

    private static final String ARG_CITY_ID = "cityId";

    @Bind(R.id.lv_store)
    PullToRefreshListView lvStore;

    private StoreListAdapter adapter;
    private String cityId;
    /**
     * Offset of the next page to request. It advances by pageSize only after a non-empty page
     * arrives, for example 0, then 10, then 20 after two full pages.
     */
    private int start = 0;
    private int pageSize = 10;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified
     * afterwards; the list is never replaced.
     */
    private List<StoreInfo> storeList = new ArrayList<>();

    /**
     * The city id goes in an arguments Bundle rather than a constructor parameter, so it is still
     * there when the framework recreates the fragment.
     */
    public static StoreListFragment newInstance(String cityId) {
        StoreListFragment fragment = new StoreListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CITY_ID, cityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cityId = getArguments().getString(ARG_CITY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_list, container, false);
        ButterKnife.bind(this, view);
        initListView();
        loadStores();
        return view;
    }

    private void initListView() {
        adapter = new StoreListAdapter(getActivity(), storeList);
        lvStore.setAdapter(this.adapter);
        lvStore.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and notifying the adapter before reloading stops stale rows
                // from showing while the first page is fetched.
                start = 0;
                storeList.clear();
                adapter.notifyDataSetChanged();
                loadStores();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current start value, so after an empty page the same offset is
                // requested again.
                loadStores();
            }
        });
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies position 0
                String tel = storeList.get(position - 1).getTel();
                DeviceUtil.callPhone(getActivity(), tel, 0);
            }
        });
    }

    private void loadStores() {
        // Appends city, offset and page size to the common parameters. For example,
        // start=20&row=10 fetches the third page.
        String requestUrl = GlobalUtil.addCommonParams(getActivity(),
                "http://api.example/NurseWebPhp/public/Api/user/order/store-list")
                + "&cId=" + cityId + "&start=" + start + "&row=" + pageSize;

        Log.d("StoreListFragment", "查询门店列表：" + requestUrl);

        GsonRequest<StoreListResponse> request = new GsonRequest<>(
                requestUrl, StoreListResponse.class,
                new Response.Listener<StoreListResponse>() {
                    @Override
                    public void onResponse(StoreListResponse response) {
                        // The refresh indicator is stopped in both the success and the error
                        // callback.
                        lvStore.onRefreshComplete();
                        // A code of 0 means success. Any other code shows the server's message and
                        // leaves the list and the offset unchanged.
                        if (response.getCode() == 0) {
                            if (!response.getStoreInfoList().isEmpty()) {
                                storeList.addAll(response.getStoreInfoList());
                                start += pageSize;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(getActivity(), response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                lvStore.onRefreshComplete();
                ToastUtil.showShortToast(getActivity(), VolleyUtil.getVolleyErrorMessage(error));
            }
        });

        // The tag links this request to the cancelAll call in onDestroyView.
        request.setTag("STORE_LIST");
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cancelling by tag stops pending responses from being delivered, so their callbacks do
        // not touch lvStore after unbind has cleared it.
        VolleyUtil.getQueue(getActivity()).cancelAll("STORE_LIST");
    }
}
